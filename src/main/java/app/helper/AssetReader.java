/*
 * Reads an app asset file as one string, returning an empty string if opening or reading fails.
 */
package app.helper;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 从 asset 文件中读取文本
 */
public class AssetReader {
    public static String readAsset(Context context, String fileName) {
        try (InputStreamReader inputStreamReader = new InputStreamReader(
                context.getResources().getAssets().open(fileName))) {
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            String line = "";
            String result = "";
            // Lines are joined without their line breaks, so a file with lines "a" and "b" yields
            // "ab".
            while ((line = bufReader.readLine()) != null) {
                result += line;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
