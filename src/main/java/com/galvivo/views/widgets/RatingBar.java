/*
 * Subclass of the platform RatingBar that adds only the context and XML constructors, so platform
 * behaviour applies unchanged.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;

/** 评分星（5 颗，可半颗） */
public class RatingBar extends android.widget.RatingBar {
    public RatingBar(Context context) {
        super(context);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
