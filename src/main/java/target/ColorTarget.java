/*
 * Wraps one ImageView and passes each drawable given to setDrawable straight into it.
 */
package target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 把图片设给一个 ImageView
 */
public class ColorTarget {
    private final ImageView view;

    public ColorTarget(ImageView view) {
        this.view = view;
    }

    public void setDrawable(Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
