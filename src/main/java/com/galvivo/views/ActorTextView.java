/*
 * Plain AppCompatTextView with only the XML constructor, so it can be inflated from layouts but
 * not built in code from a context alone.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 详情页的演员一行
 */
public class ActorTextView extends AppCompatTextView {

    public ActorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
