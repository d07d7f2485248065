/*
 * Keeps at most one image overlay in the shared showing field: show dismisses any earlier overlay,
 * then adds a black, match-parent ImageView to the activity content, and dismiss detaches that
 * view from its parent.
 */
package com.galvivo.views

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.helper.ImageLoader

/** 大图预览：盖在页面上，点一下关闭 */
class PreviewImageView {
    companion object {
        private var showing: View? = null

        /**
         * Checks attachment rather than the field, so a view that other code removed reads as not
         * showing.
         */
        fun isShowing(): Boolean = showing?.parent != null

        fun show(activity: Activity, url: String?, anchor: View?) {
            dismiss()
            val image = ImageView(activity)
            image.setBackgroundColor(0xff000000.toInt())
            image.setOnClickListener { dismiss() }
            ImageLoader.load(image, url)
            activity.addContentView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            showing = image
        }

        fun dismiss() {
            (showing?.parent as? ViewGroup)?.removeView(showing)
            showing = null
        }
    }
}
