/*
 * Holds one Gson instance that every caller of getGson shares.
 */
package utils;

import com.google.gson.Gson;

/** 共用的 Gson */
public class GsonProvider {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
