/*
 * Lays out child views in a fixed grid of equally sized cells, with a pixel gap between
 * neighbouring cells and the view's padding around the outside. The row count, column count and
 * gap come from XML attributes in the constructor. onMeasure splits the available space into cells
 * and gives every child the same exact size. onLayout then places children row by row using that
 * size. Two helpers recompute the bounds of the first and second cells from the current view size.
 */
package com.pelrovia.mobile.common.view.classify;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.CellBounds;
import com.pelrovia.mobile.R;

public class IReaderGridLayout extends ViewGroup {

    /**
     * Rows and columns set how many cells divide each axis, and spacing is the gap in pixels
     * between adjacent cells only, since the outer edges use padding.
     */
    private int rowCount;
    private int columnCount;

    private int spacing;

    public IReaderGridLayout(Context context) {
        this(context, null);
    }

    public IReaderGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IReaderGridLayout(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IReaderGridLayout, defStyleAttr, 0);
        // Rows and columns each default to 2,
        // and spacing defaults to 0.
        rowCount = a.getInt(R.styleable.IReaderGridLayout_rowCount, 2);
        columnCount = a.getInt(R.styleable.IReaderGridLayout_columnCount, 2);
        spacing = a.getDimensionPixelSize(R.styleable.IReaderGridLayout_spacing, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Cells are sized only when neither axis is AT_MOST. For example, a width of 1000 with 20
        // padding on each side, 2 columns and spacing 40 gives (1000 - 40 - 40) / 2 = 460 per
        // child, and integer division drops any leftover pixel.
        if(widthMode != MeasureSpec.AT_MOST && heightMode != MeasureSpec.AT_MOST) {
            int childWidth = (measureWidth - getPaddingLeft() - getPaddingRight() - (columnCount - 1) * spacing) / columnCount;
            int childHeight = (measureHeight - getPaddingTop() - getPaddingBottom() - (rowCount - 1) * spacing) / rowCount;

            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
                int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
                child.measure(childWidthMeasureSpec,
                        childHeightMeasureSpec);
            }
            setMeasuredDimension(measureWidth, measureHeight);
        } else {
            // The inherited measuring does not measure the children here.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        int row = 0;
        int col;
        int left;
        int top;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // Children fill left to right, and row advances after the last column. With 2 columns
            // and 460-wide cells, child 3 is at column 1 of row 1, so left = 1 * (460 + 40) + 20 =
            // 520.
            col = i % columnCount;
            // The pitch comes from each child's own measured size, which matches the grid because
            // onMeasure gave every child the same exact size.
            left = col * (child.getMeasuredWidth() + spacing) + getPaddingLeft();
            top = row * (child.getMeasuredHeight() + spacing) + getPaddingTop();
            if (col == columnCount - 1) {
                row++;
            }
            child.layout(left, top, (left + child.getMeasuredWidth()),
                    (top + child.getMeasuredHeight()));
        }
    }

    /**
     * Returns the top-left cell using the same formula as onMeasure but with the laid-out width
     * and height, so the result is only meaningful after layout has run.
     */
    CellBounds getChangeInfo() {
        CellBounds cellBounds = new CellBounds();
        cellBounds.left = getPaddingLeft();
        cellBounds.top = getPaddingTop();
        cellBounds.width = (getWidth() - getPaddingLeft() - getPaddingRight() - (columnCount - 1) * spacing) / columnCount;
        cellBounds.height = (getHeight() - getPaddingTop() - getPaddingBottom() - (rowCount - 1) * spacing) / rowCount;
        return cellBounds;
    }

    CellBounds getSecondItemChangeInfo() {
        CellBounds cellBounds = new CellBounds();
        cellBounds.width = (getWidth() - getPaddingLeft() - getPaddingRight() - (columnCount - 1) * spacing) / columnCount;
        cellBounds.height = (getHeight() - getPaddingTop() - getPaddingBottom() - (rowCount - 1) * spacing) / rowCount;
        // The second cell sits in the first row, one cell width plus one gap to the right of the
        // first cell.
        cellBounds.left = getPaddingLeft() + cellBounds.width + spacing;
        cellBounds.top = getPaddingTop();
        return cellBounds;
    }
}
