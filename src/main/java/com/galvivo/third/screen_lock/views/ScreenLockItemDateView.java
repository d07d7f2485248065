/*
 * Shows today's date as month, day and full weekday name in the Chinese locale. The text is built
 * from the clock on each refreshView, never cached, so it only changes when refresh or refreshView
 * is called.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期（M月d日 星期）
 */
public abstract class ScreenLockItemDateView extends ScreenLockBaseItemView {

    public ScreenLockItemDateView(Context context) {
        super(context);
    }

    public ScreenLockItemDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockItemDateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setupItemModel(View rootView) {
        // Runs inside the base constructor; refreshView fills the text at once so the view is not
        // blank after inflation.
        itemModel = new DateModel(this);
        refreshView();
    }

    public static class DateModel implements ItemModel {
        private final ScreenLockItemDateView view;

        public DateModel(ScreenLockItemDateView view) {
            this.view = view;
        }

        @Override
        public String getText() {
            // A new formatter is made on each call; Locale.CHINA makes EEEE produce the Chinese
            // weekday name.
            return new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(new Date());
        }
    }
}
