/*
 * Shows or hides the soft keyboard for a given view through InputMethodManager. A null view does
 * nothing.
 */
package ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** 界面小工具 */
public class ChannelUtil {

    public static void hideKeyboard(View view) {
        if (view == null)
            return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding works through the view's window token, not through the view itself.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(View view) {
        if (view == null)
            return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as one the user did not explicitly ask for.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
