/*
 * Collects a dialog's title, message, button labels and an intent action and data through chained
 * setters, then shows an AlertDialog on the given activity. Pressing the positive button starts an
 * activity with an Intent built from the action and data. The negative button has no listener of
 * its own and only closes the dialog.
 */
package com.galvivo.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

/**
 * 简单提示框：确认后按 action + data 打开页面
 */
public class SampleActivityDialog {

    /**
     * Each setter stores one value and returns the same builder, so calls chain; nothing is
     * checked until show runs.
     */
    public static class Builder {
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private String action;
        private Uri data;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setData(Uri data) {
            this.data = data;
            return this;
        }

        /**
         * Title, message and labels are read when show runs, but action and data are read from
         * this builder only when the positive button is clicked.
         */
        public AlertDialog show(Activity activity) {
            return new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setNegativeButton(negativeText, null)
                    .setPositiveButton(positiveText, (dialog, which) -> activity.startActivity(new Intent(action, data)))
                    .show();
        }
    }
}
