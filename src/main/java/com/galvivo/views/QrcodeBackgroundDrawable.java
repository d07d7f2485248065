/*
 * Draws a white rounded rectangle that fills its bounds, with a corner radius of one twentieth of
 * the height; for example, a 200px height gives 10px corners.
 */
package com.galvivo.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 二维码的白色圆角底
 */
public class QrcodeBackgroundDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QrcodeBackgroundDrawable() {
        paint.setColor(0xffffffff);
    }

    @Override
    public void draw(Canvas canvas) {
        // The radius follows the height alone, so a wide, short shape gets small corners.
        float radius = getBounds().height() / 20f;
        canvas.drawRoundRect(new RectF(getBounds()), radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the rounded corners, and any alpha that is set, leave
        // pixels see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
