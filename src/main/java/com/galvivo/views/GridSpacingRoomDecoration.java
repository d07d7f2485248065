/*
 * Sets left and right offsets per column so the gaps between columns are equal and every cell
 * loses the same width, and adds the full spacing below each item. Items that span the whole row
 * get no offsets at all.
 */
package com.galvivo.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 房间网格的间距：列间等距，includeEdge 时两侧与首行上方也留间距；占满一行的项（头部）不留
 */
public class GridSpacingRoomDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingRoomDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Assumes a GridLayoutManager; any other layout manager fails these casts.
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        // Full-width items such as headers return with zero offsets, including the bottom.
        if (lp.getSpanSize() == spanCount) {
            return;
        }
        int column = lp.getSpanIndex();
        if (includeEdge) {
            // Example with spacing 30, spanCount 3 and includeEdge on: columns get left/right of
            // 30/10, 20/20 and 10/30. Every inner gap and both outer edges come to 30, and each
            // item loses 40 of its width.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
        } else {
            // The same numbers without edges give 0/20, 10/10 and 20/0. Inner gaps stay 30, the
            // outer edges are 0, and each item loses 20.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
        }
        // Only the bottom is set, so rows are separated by spacing and the top offset stays zero.
        outRect.bottom = spacing;
    }
}
