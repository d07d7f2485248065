/*
 * Returns a new default Gson instance on every call, with no custom settings.
 */
package o7;

import com.google.gson.Gson;

public class GsonFactory {
    public static Gson create() {
        return new Gson();
    }
}
