/*
 * Binds the item_i_reader_folder layout. It holds a folder view, its background, a grid, a tag
 * label and a delete label, plus an included app_item_view inside a FrameLayout. Unlike the other
 * layouts here, this binding owns a child AppItemBinding: invalidateAll, hasPendingBindings and
 * executeBindings all pass through to it. Changes the child reports arrive in onFieldChange as
 * local field 0 and set dirty bit 0x1. The layout itself has no variables, so setVariable declines
 * every id.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelrovia.mobile.R;
import com.pelrovia.mobile.common.view.classify.IReaderFolder;
import com.pelrovia.mobile.common.view.classify.IReaderGridLayout;

public class ItemIReaderFolderBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Eight slots: 0 is the root, 1 the FrameLayout container, 2 the included binding, and 3
        // to 7 the views listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // Declares that the view in slot 1 contains the app_item_view layout, whose binding
        // mapBindings stores in slot 2.
        sIncludes.setIncludes(1, new String[] {"app_item_view"}, new int[] {2}, new int[] {R.layout.app_item_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.i_reader_folder, 3);
        sViewsWithIds.put(R.id.i_reader_folder_bg, 4);
        sViewsWithIds.put(R.id.i_reader_folder_grid, 5);
        sViewsWithIds.put(R.id.i_reader_folder_tag, 6);
        sViewsWithIds.put(R.id.app_delete, 7);
    }
    public final android.widget.TextView appDelete;
    public final IReaderFolder iReaderFolder;
    public final View iReaderFolderBg;
    public final AppItemBinding appItemView;
    public final android.widget.FrameLayout appItemContainer;
    public final IReaderGridLayout iReaderFolderGrid;
    public final android.widget.TextView iReaderFolderTag;
    private final android.widget.RelativeLayout rootLayout;
    /**
     * Two bits: 0x1 for a change the included item reports, 0x2 for a full invalidation. Starting
     * at -1 sets both.
     */
    private long dirtyFlags = -1;

    public ItemIReaderFolderBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field, the included binding, which onFieldChange sees as localFieldId
        // 0.
        super(bindingComponent, root, 1);
        // views of the layout, indexed as in sViewsWithIds (0 is the root, 2 the included item)
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.appDelete = (android.widget.TextView) bindings[7];
        this.iReaderFolder = (IReaderFolder) bindings[3];
        this.iReaderFolderBg = (View) bindings[4];
        this.appItemContainer = (FrameLayout) bindings[1];
        // Slot 1 has no entry in sViewsWithIds, so it is found by its tag, which is cleared once
        // mapped.
        this.appItemContainer.setTag(null);
        this.iReaderFolderGrid = (IReaderGridLayout) bindings[5];
        this.iReaderFolderTag = (TextView) bindings[6];
        this.appItemView = (AppItemBinding) bindings[2];
        // Registers the child, so its change notifications reach onFieldChange.
        setContainedBinding(this.appItemView);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                    dirtyFlags = 0x2L;
        }
        // Invalidates the child too, so a full rebind refreshes its views as well.
        appItemView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending if either this binding or the child has dirty bits. For example, with this
        // binding at 0 and the child dirty, the result is still true.
        if (appItemView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeAppItemView((AppItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppItemView(AppItemBinding AppItemView, int fieldId) {
        switch (fieldId) {
            // Only field id 0 sets the change bit; any other field id reports no change.
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Visits the child on every pass, whatever bits were set.
        executeBindingsOn(appItemView);
    }

    public static ItemIReaderFolderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemIReaderFolderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast fails if DataBindingUtil yields a binding of another class for this layout.
        return (ItemIReaderFolderBinding) DataBindingUtil.inflate(inflater, R.layout.item_i_reader_folder, root, attachToRoot, bindingComponent);
    }

    public static ItemIReaderFolderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemIReaderFolderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_i_reader_folder, null, false), bindingComponent);
    }

    public static ItemIReaderFolderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemIReaderFolderBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root not tagged layout/item_i_reader_folder_0 is rejected before any slot casts run.
        if (!"layout/item_i_reader_folder_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemIReaderFolderBinding(bindingComponent, view);
    }
}
