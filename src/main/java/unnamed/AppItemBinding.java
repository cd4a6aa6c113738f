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
 * Holds the views of app_item_view: an image and a name text, plus the private root.
 */
public class AppItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public final ImageView appInfosImage;
    public final TextView appInfosNameText;
    private final RelativeLayout rootLayout;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * -1L is nonzero, so a new instance is pending until executeBindings() sets the flags to 0.
     */
    private long mDirtyFlags = -1L;

    // view ids mapped to their binding indices
    static {
        // Slots 1 and 2 here match the constructor casts for the image and text.
        sViewsWithIds.put(R.id.app_infos_image, 1);
        sViewsWithIds.put(R.id.app_infos_name_text, 2);
    }

    public AppItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 3 slots: the root at 0, with the image and name at 1 and 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.appInfosImage = (ImageView) bindings[1];
        this.appInfosNameText = (TextView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Follows every final field assignment.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags become exactly 1 regardless of earlier bits.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True for any nonzero value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is handled.
        switch (variableId) {
            default:
                return false;
        }
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local field id is handled.
        switch (localFieldId) {
            default:
                return false;
        }
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The read and the zeroing share one lock with invalidateAll.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }


    public static AppItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    public static AppItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated with a null parent and no attaching, and still subject to bind's tag check.
        return bind(inflater.inflate(R.layout.app_item_view, null, false), bindingComponent);
    }


    /**
     * Inflates the layout with the default binding component.
     *
     * @param inflater       The LayoutInflater used to inflate the binding layout.
     * @param parent         An optional parent to be used as the parent of the generated root View.
     * @param attachToParent Whether the root View should be attached to the parent.
     * @return The expanded binding layout.
     */
    public static AppItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }


    /**
     * @param parent           An optional parent to be used as the parent of the generated root View.
     * @param attachToParent   Whether the root View should be attached to the parent.
     * @param bindingComponent The optional bindingComponent to pass through to data binding.
     * @return The expanded binding layout.
     */
    public static AppItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
        return (AppItemBinding) DataBindingUtil.inflate(inflater, R.layout.app_item_view, parent, attachToParent, bindingComponent);
    }


    public static AppItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    public static AppItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or mismatched tag throws before any binding is built.
        if (!"layout/app_item_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AppItemBinding(bindingComponent, view);
    }

}
