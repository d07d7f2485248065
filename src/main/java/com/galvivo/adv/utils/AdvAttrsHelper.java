/*
 * Reads the adv_position attribute from an ad view's XML attributes into an int, defaulting to 0.
 */
package com.galvivo.adv.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.galvivo.adv.R;

/**
 * 广告视图的 XML 属性：adv_position 广告出现的位置（默认 0）
 */
public class AdvAttrsHelper {
    private int position;

    public AdvAttrsHelper(Context context, AttributeSet attrs) {
        // Without XML attributes, for example a view created in code, position keeps its default
        // of 0.
        if (attrs == null) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdvView);
        position = typedArray.getInt(R.styleable.AdvView_adv_position, 0);
        // The TypedArray is recycled once its value has been read.
        typedArray.recycle();
    }

    public int getPosition() {
        return position;
    }
}
