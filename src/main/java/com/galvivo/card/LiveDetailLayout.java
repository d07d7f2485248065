/*
 * Plain FrameLayout container with only the two-argument constructor used by XML inflation, and no
 * behaviour of its own.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** 影评抽屉的内容区 */
public class LiveDetailLayout extends FrameLayout {
    public LiveDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
