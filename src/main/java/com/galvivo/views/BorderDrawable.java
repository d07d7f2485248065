/*
 * Paints a border over the canvas clip bounds: a light grey stroked rectangle first, then white
 * lines over each edge that stop short of the corners, so only grey corner pieces stay visible.
 * Stroke width and corner inset both come from a one-dp pixel unit set in the constructor, and
 * alpha and color filter go to the one shared Paint, so they affect both colors.
 */
package com.galvivo.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.display.ScreenUtils;

public class BorderDrawable extends Drawable {
    private Paint paint;
    private int unit=1;

    public BorderDrawable(){
        unit = (ScreenUtils.dpToPx(1.0F));
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(4 * unit);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = canvas.getClipBounds();
        paint.setColor(0Xffdddddd);
        canvas.drawRect(bounds, paint);
        // Inset from each corner; if one dp is 3 px, the stroke is 12 px and every white line
        // stops 30 px before each end.
        float offset = 10*unit;
        float strokeWidth = paint.getStrokeWidth();

        // 顶部线
        paint.setColor(Color.WHITE);
        // Top and left lines sit at 0, so half of their stroke lies outside the canvas; bottom and
        // right are moved inward by half the stroke so they stay fully visible.
        canvas.drawLine(bounds.left + offset, 0, bounds.right - offset, 0, paint);
        // 底部线
        canvas.drawLine(bounds.left + offset, bounds.bottom-strokeWidth/2, bounds.right - offset,
                bounds.bottom-strokeWidth/2, paint);

        // 左侧线
        canvas.drawLine(0, bounds.top + offset, 0, bounds.bottom -offset,paint);
        // 右侧线
        canvas.drawLine(bounds.right-strokeWidth/2, bounds.top + offset, bounds.right-strokeWidth/2,
                bounds.bottom -offset,paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
