/*
 * Image view that adds no behaviour to AppCompatImageView and draws as a plain image.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片（这里显示为普通图片）
 */
public class CustomRoundImageView extends AppCompatImageView {

    public CustomRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
