package com.pelrovia.mobile.common.view.classify;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.pelrovia.mobile.common.view.classify.simple.PrimitiveSimpleAdapter;

/**
 * The grid of groups (an item or a folder) that a PrimitiveSimpleAdapter fills. A tap on a folder
 * opens its children in a dialog; a long press starts a drag (see PrimitiveSimpleAdapter).
 */
public class IReaderClassifyView extends RecyclerView {

    private static final int SPAN_COUNT = 4;

    private boolean mEditMode;
    private boolean mDebugAble;

    public IReaderClassifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
    }

    public void setAdapter(PrimitiveSimpleAdapter adapter) {
        adapter.attach(this);
    }

    /**
     * Outside edit mode, the end of a drag (or a long press) tells the adapter through onDragEnd.
     */
    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    /**
     * Logs merges and moves out of folders.
     */
    public void setDebugAble(boolean debugAble) {
        mDebugAble = debugAble;
    }

    public boolean isDebugAble() {
        return mDebugAble;
    }
}
