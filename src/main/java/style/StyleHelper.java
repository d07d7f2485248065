/*
 * Keeps a color set through setColor. The constructor, init, setSize and draw do nothing, so the
 * helper never paints anything.
 */
package style;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * 视图的外观样式（圆角遮罩颜色）；暂无样式属性，不绘制
 */
public class StyleHelper {

    public int color = Color.WHITE;

    public StyleHelper(boolean enabled) {
    }

    public void init(Context context, AttributeSet attrs) {
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSize(int w, int h) {
    }

    public void draw(Canvas canvas) {
    }
}
