/*
 * Draws a progress arc that starts at the top of the view and runs clockwise, its sweep
 * proportional to percent. Each setter stores its value and invalidates, so the next draw uses it.
 * A progressType of -1 switches the arc to the error colour.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形下载进度：percent 为 0..1（大于 1 按百分数），progressType -1 为出错
 */
public class ProgressCircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float percent;
    private int progressType;

    public ProgressCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setPercent(float percent) {
        // Values above 1 are read as percentages, so 45 becomes 0.45, while 0.45 and exactly 1
        // stay as given.
        this.percent = percent > 1 ? percent / 100f : percent;
        invalidate();
    }

    public float getPercent() {
        return percent;
    }

    public void setProgressType(int progressType) {
        this.progressType = progressType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the oval by the stroke width so the 3dp stroke is not clipped at the view's
        // edges.
        float inset = paint.getStrokeWidth();
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(progressType == -1 ? 0xFFE53935 : 0xFFFF7500);
        canvas.drawArc(rect, -90, 360 * percent, false, paint);
    }
}
