/*
 * Loads a bitmap from a URL, samples five pixels from it and turns them into a diagonal gradient.
 * The gradient is applied to this view by an ImageRequest into a ColorTarget. The new gradient is
 * the request's placeholder and the gradient from the previous load is its error drawable, so
 * lastDrawable carries state from one load to the next. The ColorTarget is created on the first
 * successful sample and reused afterwards.
 */
package com.galvivo.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import transform.ImageTransforms;
import target.ColorTarget;

import image.ImageCallback;
import image.ImageManager;
import image.ImageRequest;

public class ImageColorDrawableView extends AppCompatImageView {

    /**
     * Null until the first gradient is built, so the first request has no error drawable.
     */
    private Drawable lastDrawable;

    private Drawable gradientDrawable;
    private ColorTarget colorTarget;

    public ImageColorDrawableView(Context context) {
        super(context);
    }

    public ImageColorDrawableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageColorDrawableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private SparseArray<Drawable> drawableCache = new SparseArray<>();

    public void loadColorGradient(String url) {
        ImageManager.getInstance().loadBitmap(getContext(), url, new ImageCallback() {
            @Override
            public void onBitmapLoaded(@Nullable Bitmap original) {
                super.onBitmapLoaded(original);
                try {
                    int width = original.getWidth();
                    int height = original.getHeight();
                    int[] colors = new int[5];
                    for (int i = 0; i < colors.length; i++) {
                        // Samples along the diagonal in integer steps: for a 503 by 300 bitmap, x
                        // is 0, 100, 200, 300, 400 and y is 0, 60, 120, 180, 240.
                        colors[i] = original.getPixel(width / 5 * i, height / 5 * i);
                    }
                    if(colorTarget == null){
                        colorTarget = new ColorTarget(ImageColorDrawableView.this);
                    }
                    gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
                    ImageRequest.with(ImageColorDrawableView.this.getContext()).placeholder(gradientDrawable).error(lastDrawable).transform(ImageTransforms.getDefault()).into(colorTarget);
                    lastDrawable = gradientDrawable;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
