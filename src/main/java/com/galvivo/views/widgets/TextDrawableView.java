/*
 * Text view with helpers that set one compound drawable at its intrinsic size and tint all current
 * drawables. setDrawableLeft and setDrawableTop each clear the other three positions.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 带图标的文字视图
 */
public class TextDrawableView extends AppCompatTextView {

    public TextDrawableView(Context context) {
        super(context);
    }

    public TextDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextDrawableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawableLeft(Drawable drawable) {
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setDrawableTop(Drawable drawable) {
        setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    /** 给四周的图标着色 */
    public void setDrawableColor(int color) {
        // Tints only the drawables already set; a drawable set after this call is not tinted by
        // it.
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) drawable.setTint(color);
        }
    }
}
