/*
 * Binds the toast layout's views to fields. The constructor maps the root, the image and the text
 * into an array through mapBindings, and sViewsWithIds fixes the index of each id. The layout
 * declares no variables, so setVariable refuses everything and executeBindings only clears the
 * dirty flags that invalidateAll sets. Each static inflate and bind overload ends in a bind call
 * or in DataBindingUtil.inflate, and bind rejects any view whose tag is not this layout's tag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrovia.mobile.R;

/**
 * An inflated binding class for toast_layout.xml.
 */
public class ToastLayoutBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is kept for the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_toast, 1);
        sViewsWithIds.put(R.id.text_toast, 2);
    }
    // views
    public final ImageView imgToast;
    private final RelativeLayout rootLayout;
    public final TextView textToast;
    /**
     * Starts at -1, so the binding counts as pending even before invalidateAll runs.
     */
    private long mDirtyFlags = -1;

    public ToastLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are three slots: the root at 0, the image at 1 and the text at 2.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.imgToast = (ImageView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind checked on the root; setRootTag then stores this binding
        // on the view.
        this.rootLayout.setTag(null);
        this.textToast = (TextView) bindings[2];

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means a rebind is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared under the same lock that invalidateAll uses; with no
            // variables, there is nothing to apply.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ToastLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ToastLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ToastLayoutBinding)DataBindingUtil.inflate(inflater, R.layout.toast_layout, root, attachToRoot, bindingComponent);
    }
    public static ToastLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ToastLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.toast_layout, null, false), bindingComponent);
    }
    public static ToastLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ToastLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view that carries this layout's tag is accepted; any other view, including one
        // with no tag, throws.
        if (!"layout/toast_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ToastLayoutBinding(bindingComponent, view);
    }
}
