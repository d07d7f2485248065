/*
 * Gives every item half the spacing on each of its four sides, so two neighbours sit one full
 * spacing apart and the grid's outer edge gets half. For example, spacing 15 gives 7 per side by
 * integer division, which is 14 between items.
 */
package com.galvivo.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 积分商品网格的间距
 */
public class GridSpacingIntegralItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridSpacingIntegralItemDecoration(int spacingPx) {
        this.spacing = spacingPx;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
    }
}
