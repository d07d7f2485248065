/*
 * Opens a TranslateDialog for a piece of text through an anonymous subclass whose getEngineType
 * returns NONE, shows it, and then hands it the text.
 */
package com.galvivo.module.translate;

import android.content.Context;

/**
 * 翻译一段文字：打开 TranslateDialog（引擎为服务之外的翻译引擎）
 */
public class TranslateHelper {
    public static void translate(Context context, String text) {
        TranslateDialog dialog = new TranslateDialog(context) {
            @Override
            public ITranslateInterface.TranslateEngineType getEngineType() {
                return ITranslateInterface.TranslateEngineType.NONE;
            }
        };
        dialog.show();
        dialog.setSourceText(text);
    }
}
