/*
 * Shows a theme-supplied skin drawable whose resource id comes from the skin_src XML attribute,
 * laid out in one of four fill modes. The XML fill_mode is the fallback. For the five page
 * background skins, the theme's own fill-mode string (fill, contain, cover or repeat) takes
 * precedence. Repeat tiles the drawable as the background, and the other modes set it as the image
 * with a matching scale type. Only one of the two slots holds the drawable at a time. refreshSkin
 * repeats the lookup with a reset fallback.
 */
package com.galvivo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.dandanaixc.androie.R;

import p8.ThemeResolver;

import theme.FragmentVisibility;

import app.display.ScreenUtils;

public class MaxImageView extends AppCompatImageView implements FragmentVisibility {


    /**
     * Zero means no skin was given: readAttributes then applies nothing, but refreshSkin still
     * passes the value to the theme lookup.
     */
    private int skinResId;

    private int fillMode;

    public MaxImageView(@NonNull Context context) {
        super(context);
        readAttributes(null);
    }

    public MaxImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public MaxImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.galvivo.bird.R.styleable.j1);
            skinResId = typedArray.getResourceId(com.galvivo.bird.R.styleable.j1_skin_src, 0);
            // Without a skin the array is recycled here, because the early return skips the
            // recycle below.
            if (skinResId == 0) {
                typedArray.recycle();
                return;
            }
            fillMode = typedArray.getInt(com.galvivo.bird.R.styleable.j1_fill_mode, 0);
            typedArray.recycle();
            setSkinDrawable(skinResId);
        }
    }

    private int getFillModeForResource(int resource) {
        int resId = -1;
        if (resource == R.drawable.skin_home_page_bg_img) {
            resId = R.id.skin_home_page_bg_fill_mode;
        } else if (resource == R.drawable.skin_rank_page_bg_img) {
            resId = R.id.skin_rank_page_bg_fill_mode;
        } else if (resource == R.drawable.skin_room_page_bg_img) {
            resId = R.id.skin_room_page_bg_fill_mode;
        } else if (resource == R.drawable.skin_mine_page_bg_img) {
            resId = R.id.skin_mine_page_bg_fill_mode;
        } else if (resource == R.drawable.skin_detail_page_bg_img) {
            resId = R.id.skin_detail_page_bg_fill_mode;
        }
        // A page skin whose theme string is missing or unrecognised falls through to the stored
        // fillMode.
        if (resId != -1) {
            String fillMode = ThemeResolver.getInstance().getStringValue(resId);
            // fill, contain, cover, repeat
            if ("fill".equals(fillMode)) {
                return 1;
            }
            if ("contain".equals(fillMode)) {
                return 0;
            }
            if ("cover".equals(fillMode)) {
                return 2;
            }
            if ("repeat".equals(fillMode)) {
                return 3;
            }
        }
        return this.fillMode;
    }

    private void setSkinDrawable(int resource) {
        Drawable drawable = ThemeResolver.getInstance().getDrawable(resource);
        if (drawable == null) {
            setBackground(null);
            setImageDrawable(null);
            return;
        }
        fillMode = getFillModeForResource(resource);
        // 0 contain, 1 fill, 2 cover, 3 repeat
        if (fillMode == 3) {
            // Bounds are the full screen width and a third of its height. The casts below require
            // the skin to be a BitmapDrawable in repeat mode.
            drawable.setBounds(0, 0, ScreenUtils.getWidth(), ScreenUtils.getHeight() / 3);
            ((BitmapDrawable) drawable).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            ((BitmapDrawable) drawable).setDither(true);
            setBackground(drawable);
        } else {
            if (fillMode == 1) {
                setScaleType(ImageView.ScaleType.FIT_XY);
                setImageDrawable(drawable);
            } else if (fillMode == 2) {
                setScaleType(ImageView.ScaleType.CENTER_CROP);
                setImageDrawable(drawable);
            } else {
                setScaleType(ImageView.ScaleType.FIT_START);
                setImageDrawable(drawable);
            }

        }
        // Clears whichever slot was not used, so a drawable from an earlier mode does not stay
        // behind or over the new one.
        if (fillMode == 3) {
            setImageDrawable(null);
        } else {
            setBackground(null);
        }
    }

    @Override
    public void refreshSkin() {
        // Resetting to 0 makes contain the fallback on refresh, instead of the fill_mode read from
        // XML.
        fillMode = 0;
        setSkinDrawable(skinResId);
    }
}
