package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向进度条：按 percent（0..1）画出已用部分
 */
public class ProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float percent;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF3F7CF5);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setPercent(float percent) {
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    public float getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * percent, getHeight(), paint);
    }
}
