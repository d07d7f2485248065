/*
 * Bare Dialog with a protected constructor; isSupported returns true for any context and the click
 * handler does nothing.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class EmptyDialog extends Dialog implements View.OnClickListener {

    protected EmptyDialog(Context context) {
        super(context);
    }

    public static boolean isSupported(Context context){
        return true;
    }

    @Override
    public void onClick(View v) {

    }
}
