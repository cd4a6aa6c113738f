package com.pelrovia.mobile.common.view.classify;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelrovia.mobile.common.view.classify.simple.PrimitiveSimpleAdapter;

/**
 * A folder cell: its first child group (the IReaderGridLayout) previews the folder's children.
 */
public class IReaderFolder extends FrameLayout {

    public IReaderFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fills the grid with the adapter's view for each of the count children of the group,
     * reusing the views already there; a count of 0 empties it.
     */
    public void bind(PrimitiveSimpleAdapter adapter, int groupPosition, int count) {
        ViewGroup grid = null;
        for (int i = 0; i < getChildCount() && grid == null; i++) {
            if (getChildAt(i) instanceof ViewGroup) {
                grid = (ViewGroup) getChildAt(i);
            }
        }
        for (int i = 0; i < count; i++) {
            View old = grid.getChildAt(i);
            View view = adapter.getView(grid, old, groupPosition, i);
            if (view != old) {
                if (old != null) {
                    grid.removeViewAt(i);
                }
                grid.addView(view, i);
            }
        }
        if (grid.getChildCount() > count) {
            grid.removeViews(count, grid.getChildCount() - count);
        }
    }
}
