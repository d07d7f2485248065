/*
 * Dialog that shows a source text and its translation into the device language. Setting the source
 * text fills the source view and starts a translation with automatic source detection. The result
 * callback is reposted through BackgroundExecutor2. It is then shown in the result view, or the
 * dialog is closed for engines without API support. Subclasses must supply the engine.
 */
package com.galvivo.module.translate

import android.app.Dialog
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.widget.TextView

import com.dandanaixc.androie.R
import com.galvivo.bird.R as BirdR
import app.device.ChannelUtil
import executor.BackgroundExecutor2

open class TranslateDialog(context: Context) : Dialog(context, R.style.base_dialog) {

    private var text: String? = null

    init {
        setContentView(R.layout.translate_activity)
    }

    /**
     * The base getter throws, so setSourceText on a dialog that does not override this fails with
     * NullPointerException.
     */
    open val engineType: ITranslateInterface.TranslateEngineType
        get() = throw NullPointerException()

    private fun applyResult(
        engineType: ITranslateInterface.TranslateEngineType,
        sourceLang: String?,
        targetLang: String?,
        translatedText: String?
    ) {
        if (engineType.supportApi) {
            findViewById<TextView>(BirdR.id.translator_result)?.text = translatedText
        } else {
            dismissDialog(translatedText)
        }
    }

    private fun setupViews() {
        val engine = engineType
        findViewById<TextView>(BirdR.id.translator_text)?.text = text ?: ""
        findViewById<TextView>(BirdR.id.translator_result)?.movementMethod = ScrollingMovementMethod.getInstance()

        findViewById<TextView?>(BirdR.id.btnClose)?.setOnClickListener { dismiss() }

        var targetLang = ChannelUtil.getLanguage(context)
        // Turns a locale like zh_CN into zh-CN. A trailing separator such as en_ becomes en- and
        // then en, since every hyphen is then removed.
        targetLang = targetLang.replace("_", "-", false)
        if (targetLang.endsWith("-")) {
            targetLang = targetLang.replace("-", "", false)
        }

        val lang = targetLang

        TranslateManager.translate(engine, "auto", lang, text, object : ITranslateInterface.TranslateListener {
            override fun onTranslateResult(
                engineType: ITranslateInterface.TranslateEngineType,
                fromLang: String?,
                toLang: String?,
                translatedText: String
            ) {
                BackgroundExecutor2.getInstance().post {
                    applyResult(engineType, fromLang, toLang, translatedText)
                }
            }

            override fun onTranslateError(e: Exception?) {}
        })
    }

    private fun dismissDialog(result: String?) {
        dismiss()
    }

    fun setSourceText(text: String?): TranslateDialog {
        this.text = text
        // Each call starts a new translation request for the new text.
        setupViews()
        return this
    }
}
