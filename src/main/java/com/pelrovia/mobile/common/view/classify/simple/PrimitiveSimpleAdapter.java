package com.pelrovia.mobile.common.view.classify.simple;

import android.app.Dialog;
import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.pelrovia.mobile.R;
import com.pelrovia.mobile.common.view.classify.IReaderClassifyView;
import com.pelrovia.mobile.common.view.classify.IReaderFolder;

import unnamed.ViewSnapshotDrawable;

/**
 * The data behind an IReaderClassifyView: groups, each a single item or a folder of children.
 * The main adapter shows the groups; a tap on a folder shows its children through the sub adapter
 * in a dialog (layout dialog_classify_folder). A long press starts a drag, drawn as a
 * ViewSnapshotDrawable. Passing over items reorders; releasing an item (not a folder) over another
 * group merges it into that group; releasing a child outside the dialog's list moves it to the top
 * level and closes the dialog.
 */
public abstract class PrimitiveSimpleAdapter {

    private static final String TAG = "IReaderClassifyView";
    private static final int SUB_SPAN_COUNT = 3;

    private final ItemAdapter mMainAdapter = new ItemAdapter(true);
    private final ItemAdapter mSubAdapter = new ItemAdapter(false);
    private IReaderClassifyView mView;
    private Dialog mFolderDialog;

    /** A drag ended (or a long press was released) outside edit mode; childPosition -1 is a group. */
    protected abstract void onDragEnd(ViewHolder holder, int groupPosition, int childPosition);

    /** A tap on an item; childPosition -1 is a top-level item. */
    protected abstract void onChildClick(ViewHolder holder, int groupPosition, int childPosition);

    /** Called before onDragEnd for the same item. */
    protected abstract void updateChildState(ViewHolder holder, int groupPosition, int childPosition);

    /** Moves a child within the open folder, as onItemMove does for groups. */
    protected abstract void onChildMove(Object groupItem, int itemFromPosition, int itemToPosition);

    protected abstract Object getGroupAt(int position);

    /** Moves a child out of its folder to the top level. */
    protected abstract int onMoveOutOfFolder(int groupPosition, Object group, int childPosition);

    protected abstract ViewHolder createViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindGroupHolder(ViewHolder holder, int groupPosition);

    protected abstract void bindChildHolder(ViewHolder holder, int groupPosition, int childPosition);

    /** Called once the folder dialog shows; its content holds text_title and edit_title. */
    protected abstract void showFolderDialog(Dialog dialog, int groupPosition);

    protected abstract void onDialogDismissed(Dialog dialog);

    protected abstract int getGroupCount();

    protected abstract int getChildCount(int groupPosition);

    /** True when a tap on the group opens it as a folder. */
    protected abstract boolean isGroup(int groupPosition, View view);

    /** True when the group is a single item, which may be merged into another group. */
    protected abstract boolean isChildPosition(int groupPosition, int childPosition);

    /** Moves a group; toPosition indexes the list after the removal. */
    protected abstract void onItemMove(int fromPosition, int toPosition);

    protected abstract void onMoveIntoFolder(int itemFromPosition, int groupToPosition);

    /** The preview of a folder's child in its cell (IReaderFolder). */
    public abstract View getView(ViewGroup parent, View convertView, int groupPosition, int childPosition);

    public ItemAdapter getMainAdapter() {
        return mMainAdapter;
    }

    public ItemAdapter getSubAdapter() {
        return mSubAdapter;
    }

    public void notifyItemInsert(int position) {
        mMainAdapter.notifyItemInserted(position);
    }

    public void notifyDataSetChanged() {
        mMainAdapter.notifyDataSetChanged();
    }

    /**
     * Called by IReaderClassifyView.setAdapter.
     */
    public void attach(IReaderClassifyView view) {
        mView = view;
        mMainAdapter.attach(view);
    }

    private void openFolder(int groupPosition) {
        final Dialog dialog = new Dialog(mView.getContext()) {
            @Override
            protected void onStop() {
                super.onStop();
                mSubAdapter.mRecyclerView.setAdapter(null);
                mSubAdapter.mGroup = -1;
                mFolderDialog = null;
                onDialogDismissed(this);
                // Shows the folder's new order and name in its cell.
                notifyDataSetChanged();
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_classify_folder);
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.sub_list);
        list.setLayoutManager(new GridLayoutManager(list.getContext(), SUB_SPAN_COUNT));
        mSubAdapter.mGroup = groupPosition;
        mSubAdapter.attach(list);
        mFolderDialog = dialog;
        dialog.show();
        showFolderDialog(dialog, groupPosition);
    }

    private void log(String message) {
        if (mView.isDebugAble()) {
            Log.d(TAG, message);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The main adapter lists the groups; the sub adapter lists the children of the open folder.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ViewHolder> {
        private final boolean mMain;
        private int mGroup = -1;
        private int mDragPosition = -1;
        private RecyclerView mRecyclerView;

        ItemAdapter(boolean main) {
            mMain = main;
        }

        /**
         * The adapter position of the item being dragged, or -1.
         */
        public int getDragPosition() {
            return mDragPosition;
        }

        void attach(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
            recyclerView.setAdapter(this);
            new ItemTouchHelper(new DragCallback(this)).attachToRecyclerView(recyclerView);
        }

        @Override
        public int getItemCount() {
            if (mMain) {
                return getGroupCount();
            }
            return mGroup < 0 ? 0 : getChildCount(mGroup);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return PrimitiveSimpleAdapter.this.createViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            if (mMain) {
                bindGroupHolder(holder, position);
                IReaderFolder folder = findFolder(holder.itemView);
                if (folder != null) {
                    folder.bind(PrimitiveSimpleAdapter.this, position, getChildCount(position));
                }
            } else {
                bindChildHolder(holder, mGroup, position);
            }
            holder.itemView.setOnClickListener(v -> onClick(holder));
        }

        private void onClick(ViewHolder holder) {
            int position = holder.getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (!mMain) {
                onChildClick(holder, mGroup, position);
            } else if (isGroup(position, holder.itemView)) {
                openFolder(position);
            } else {
                onChildClick(holder, position, -1);
            }
        }

        private IReaderFolder findFolder(View view) {
            if (view instanceof IReaderFolder) {
                return (IReaderFolder) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    IReaderFolder folder = findFolder(group.getChildAt(i));
                    if (folder != null) {
                        return folder;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Drags within one list. The dragged view stays hidden in its slot while its snapshot follows
     * the finger; what happens on release is decided from where the snapshot was and carried out
     * once ItemTouchHelper is done with the view (clearView).
     */
    private class DragCallback extends ItemTouchHelper.Callback {
        private final ItemAdapter mAdapter;
        private ViewHolder mDragged;
        private ViewSnapshotDrawable mShadow;
        private float mDx;
        private float mDy;
        private int mFrom = -1;
        private int mMergeTo = -1;
        private boolean mOut;

        DragCallback(ItemAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from,
                              RecyclerView.ViewHolder to) {
            int fromPosition = from.getAdapterPosition();
            int toPosition = to.getAdapterPosition();
            if (mAdapter.mMain) {
                onItemMove(fromPosition, toPosition);
            } else {
                onChildMove(getGroupAt(mAdapter.mGroup), fromPosition, toPosition);
            }
            mAdapter.notifyItemMoved(fromPosition, toPosition);
            mAdapter.mDragPosition = toPosition;
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
            super.onSelectedChanged(holder, actionState);
            if (holder != null) {
                mDragged = (ViewHolder) holder;
                mFrom = -1;
                mDx = 0;
                mDy = 0;
                mAdapter.mDragPosition = holder.getAdapterPosition();
                mShadow = new ViewSnapshotDrawable(holder.itemView);
                holder.itemView.setVisibility(View.INVISIBLE);
            } else if (mDragged != null) {
                onRelease(mDragged.itemView);
            }
        }

        private void onRelease(View view) {
            RecyclerView list = mAdapter.mRecyclerView;
            float x = view.getLeft() + mDx + view.getWidth() / 2f;
            float y = view.getTop() + mDy + view.getHeight() / 2f;
            mFrom = mDragged.getAdapterPosition();
            mMergeTo = -1;
            mOut = false;
            if (mAdapter.mMain) {
                if (isChildPosition(mFrom, -1)) {
                    for (int i = 0; i < list.getChildCount(); i++) {
                        View child = list.getChildAt(i);
                        if (child != view && x >= child.getLeft() && x < child.getRight()
                                && y >= child.getTop() && y < child.getBottom()) {
                            mMergeTo = list.getChildAdapterPosition(child);
                        }
                    }
                }
            } else {
                mOut = x < 0 || y < 0 || x > list.getWidth() || y > list.getHeight();
            }
            if (mMergeTo >= 0 || mOut) {
                // The item leaves its slot, so its snapshot does not fly back there.
                mShadow = null;
            }
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder holder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // The view is not moved; its snapshot is drawn in onChildDrawOver.
        }

        @Override
        public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder holder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (holder != mDragged || mShadow == null) {
                return;
            }
            if (isCurrentlyActive) {
                mDx = dX;
                mDy = dY;
            }
            c.save();
            c.translate(holder.itemView.getLeft() + dX, holder.itemView.getTop() + dY);
            c.drawRect(0, 0, mShadow.getIntrinsicWidth(), mShadow.getIntrinsicHeight(), mShadow.getPaint());
            mShadow.draw(c);
            c.restore();
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setVisibility(View.VISIBLE);
            if (viewHolder != mDragged) {
                return;
            }
            ViewHolder holder = mDragged;
            mDragged = null;
            mShadow = null;
            mAdapter.mDragPosition = -1;
            if (mFrom < 0) {
                return;
            }
            int group = mAdapter.mMain ? mFrom : mAdapter.mGroup;
            int child = mAdapter.mMain ? -1 : mFrom;
            if (!mView.isEditMode()) {
                updateChildState(holder, group, child);
                onDragEnd(holder, group, child);
            }
            if (mMergeTo >= 0) {
                log("merge " + mFrom + " into " + mMergeTo);
                onMoveIntoFolder(mFrom, mMergeTo);
                notifyDataSetChanged();
            } else if (mOut) {
                log("move child " + child + " out of folder " + group);
                onMoveOutOfFolder(group, getGroupAt(group), child);
                mFolderDialog.dismiss();
            }
        }
    }
}
