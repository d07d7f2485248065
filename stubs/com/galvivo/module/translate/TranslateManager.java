package com.galvivo.module.translate;

/**
 * Stand-in for the outside translation engines: it answers nothing (an empty translation from an engine
 * without a translation API), so the app's dialog closes as its code does.
 */
public class TranslateManager {
    public static void translate(ITranslateInterface.TranslateEngineType engine, String from, String to, String text,
                                 ITranslateInterface.TranslateListener listener) {
        listener.onTranslateResult(ITranslateInterface.TranslateEngineType.NONE, from, to, "");
    }
}
