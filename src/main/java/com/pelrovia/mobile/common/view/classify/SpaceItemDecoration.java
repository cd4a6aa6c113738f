/*
 * Adds spacing around items in a RecyclerView that uses a GridLayoutManager. The spacing is split
 * across each item's offsets so every gap between neighbours comes to the same total. An optional
 * edge spacing is applied on the outer sides of the grid. The layout manager supplies the
 * orientation and span count, and the item's adapter position selects its column and row.
 */
package com.pelrovia.mobile.common.view.classify;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    private final int edgeSpacing;

    public SpaceItemDecoration(int spacing) {
        this(spacing, 0);
    }

    public SpaceItemDecoration(int spacing, int edgeSpacing) {
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int currentPosition = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();
        // With any other layout manager the offsets are left unchanged.
        if (manager != null && manager instanceof GridLayoutManager) {
            computeOffsets(((GridLayoutManager) manager).getOrientation(),
                    ((GridLayoutManager) manager).getSpanCount(), outRect,
                    currentPosition, itemCount);
        }
    }

    // Left and right are written to outRect, and top and bottom too for a vertical grid.
    private void computeOffsets(int orientation, int spanCount, Rect outRect,
                                int currentPosition, int itemCount) {
        float left = 0, right;
        float bottom = 0;
        // itemWidth is each item's equal share of all horizontal spacing in one row. With spacing
        // 30, 3 spans and no edge spacing, it is 60 / 3 = 20.
        float itemWidth = (spacing * (spanCount - 1) + edgeSpacing * 2)
                / (float) spanCount;
        int positionForColumn = currentPosition % spanCount;
        int positionForRow = currentPosition / spanCount;
        if (orientation == GridLayoutManager.VERTICAL) {
            float top = spacing;
            if (edgeSpacing == 0) {
                // Each item's left grows by column while its right shrinks, so neighbouring
                // offsets add up to spacing. With itemWidth 20 and 3 spans, the columns get
                // left/right of 0/20, 10/10 and 20/0, giving gaps of 20 + 10 = 30.
                left = (positionForColumn * itemWidth) / (spanCount - 1);
                right = itemWidth - left;
                if ((itemCount - 1) / spanCount == positionForRow) {// 最后一行
                    bottom = spacing;
                }
            } else {
                if (currentPosition < spanCount) { // 首行
                    top = edgeSpacing;
                } else if ((itemCount - 1) / spanCount == positionForRow) { // 最后一行
                    bottom = edgeSpacing;
                }
                // The left offset starts at edgeSpacing and moves by column across the inner
                // share. With spacing 30, edgeSpacing 15 and 3 spans, itemWidth is 90 / 3 = 30, so
                // every column gets 15 on each side. This gives a 30 gap between items and 15 at
                // the outer edges.
                left = edgeSpacing + (positionForColumn
                        * (itemWidth - edgeSpacing - edgeSpacing))
                        / (spanCount - 1);
                right = itemWidth - left;
            }
            outRect.top = (int) top;
            outRect.bottom = (int) bottom;
        } else {
            // In horizontal grids only left and right are set. Right defaults to spacing, the last
            // row gets 0 when there is no edge spacing, and the first row gets edgeSpacing on its
            // left.
            right = spacing;
            if (edgeSpacing == 0) {
                float top = itemWidth - (positionForColumn * itemWidth)
                        / (spanCount - 1);
                if ((itemCount - 1) / spanCount == positionForRow) {// 最后一行
                    right = 0;
                }
            } else {
                if (currentPosition < spanCount) { // 首行
                    left = edgeSpacing;
                } else if ((itemCount - 1) / spanCount == positionForRow) { // 最后一行
                    right = edgeSpacing;
                }
                float top = itemWidth - (edgeSpacing + (positionForColumn
                        * (itemWidth - edgeSpacing - edgeSpacing))
                        / (spanCount - 1));
            }
        }
        outRect.left = (int) left;
        outRect.right = (int) right;

    }

}
