/*
 * Binds the icon_message_dialog_layout: a RelativeLayout root holding an ImageView and a TextView,
 * reachable as dialogIcon and dialogMessage. mapBindings fills a three-slot array of root, icon
 * and message, and the constructor casts the slots into fields before scheduling a first pass.
 * There are no variables, so the only state is a dirty bit.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import com.pelrovia.mobile.R;

public class IconMessageDialogLayoutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        // Two ids at slots 1 and 2; with the root at 0, the array size is 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialog_icon, 1);
        sViewsWithIds.put(R.id.dialog_message, 2);
    }
    public final android.widget.ImageView dialogIcon;
    public final android.widget.TextView dialogMessage;
    private final android.widget.RelativeLayout rootLayout;
    /**
     * -1 until the constructor's invalidateAll sets it to 0x1; guarded by this object's lock.
     */
    private long dirtyFlags = -1;

    public IconMessageDialogLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // views of the layout, indexed as in sViewsWithIds (0 is the root)
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.dialogIcon = (android.widget.ImageView) bindings[1];
        this.dialogMessage = (android.widget.TextView) bindings[2];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Removes the tag mapBindings matched on, so the same root cannot be bound twice through
        // bind.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                    dirtyFlags = 0x1L;
        }
        // Requests the pass after leaving the lock; the pass itself takes the lock again to clear
        // the bit.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        // Returns false for every id.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // the layout has no variables, so binding only clears the dirty flags
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing to 0 is what turns hasPendingBindings false.
            this.dirtyFlags = 0;
        }
    }

    public static IconMessageDialogLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static IconMessageDialogLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Attaches to root only when attachToRoot is true; either way the binding for the inflated
        // root is returned.
        return (IconMessageDialogLayoutBinding) DataBindingUtil.inflate(inflater, com.pelrovia.mobile.R.layout.icon_message_dialog_layout, root, attachToRoot, bindingComponent);
    }
    public static IconMessageDialogLayoutBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static IconMessageDialogLayoutBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.pelrovia.mobile.R.layout.icon_message_dialog_layout, null, false), bindingComponent);
    }
    public static IconMessageDialogLayoutBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static IconMessageDialogLayoutBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Checked before construction, so the constructor's slot casts only ever run on a root
        // that carries this layout's tag.
        if (!"layout/icon_message_dialog_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IconMessageDialogLayoutBinding(bindingComponent, view);
    }
}
