package com.galvivo.module.translate;

/**
 * Stand-in for the outside translation engines' interface: the engine types and the result listener.
 */
public interface ITranslateInterface {

    enum TranslateEngineType {
        /** the plain stand-in engine: no translation API behind it */
        NONE(false);

        public final boolean supportApi;

        TranslateEngineType(boolean supportApi) {
            this.supportApi = supportApi;
        }
    }

    interface TranslateListener {
        void onTranslateResult(TranslateEngineType engineType, String fromLang, String toLang, String translatedText);

        void onTranslateError(Exception e);
    }
}
