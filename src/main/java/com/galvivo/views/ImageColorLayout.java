/*
 * FrameLayout whose setImageRes sets the given drawable as the background, replacing any earlier
 * one; passing null removes the background.
 */
package com.galvivo.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 首页的彩色头部背景
 */
public class ImageColorLayout extends FrameLayout {

    public ImageColorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageRes(Drawable drawable) {
        setBackground(drawable);
    }
}
