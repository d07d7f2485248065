/*
 * Looks up a string resource through the application context held by AppContext.
 */
package resource;

import app.helper.AppContext;

public class ResourceHelper {
    public static String getString(int resId) {
        return AppContext.getContext().getString(resId);
    }
}
