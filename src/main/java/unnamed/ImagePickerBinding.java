package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrovia.mobile.R;

/**
 * Holds the views of activity_image_picker: a RecyclerView and an empty-state layout with its tips
 * text, plus the root.
 */
public class ImagePickerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public final LinearLayout emptyLayout;
    public final TextView emptyTips;
    public final View rootView;
    private final LinearLayout rootLayout;
    public final RecyclerView recyclerView;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Initialized to -1L, every bit set, so the binding is pending from the start.
     */
    private long mDirtyFlags = -1L;

    // view ids mapped to their binding indices
    static {
        // Slot numbers here must match the bindings indices in the constructor.
        sViewsWithIds.put(R.id.recyclerView, 1);
        sViewsWithIds.put(R.id.empty_layout, 2);
        sViewsWithIds.put(R.id.empty_tips, 3);
    }

    public ImagePickerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 4 slots: the root at 0, and ids at 1 to 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.emptyLayout = (LinearLayout) bindings[2];
        this.emptyTips = (TextView) bindings[3];
        // rootView and rootLayout both read slot 0, so they are one object.
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        setRootTag(root);
        // Runs once all final fields hold their views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the whole value with 0x1, so any earlier bits are dropped.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                // True for any nonzero flags; only executeBindings() sets them back to 0.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id falls through to false.
        switch (variableId) {
            default:
                return false;
        }
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every local field id falls through to false.
        switch (localFieldId) {
            default:
                return false;
        }
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The value is captured and cleared under the same lock that invalidateAll uses.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }


    public static ImagePickerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    public static ImagePickerBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated unattached with a null parent, then routed through bind and its tag check.
        return bind(inflater.inflate(R.layout.activity_image_picker, null, false), bindingComponent);
    }


    /**
     * Inflates the layout with the default binding component.
     *
     * @param inflater       The LayoutInflater used to inflate the binding layout.
     * @param parent         An optional parent to be used as the parent of the generated root View.
     * @param attachToParent Whether the root View should be attached to the parent.
     * @return The expanded binding layout.
     */
    public static ImagePickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }


    /**
     * @param parent           An optional parent to be used as the parent of the generated root View.
     * @param attachToParent   Whether the root View should be attached to the parent.
     * @param bindingComponent The optional bindingComponent to pass through to data binding.
     * @return The expanded binding layout.
     */
    public static ImagePickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
        return (ImagePickerBinding) DataBindingUtil.inflate(inflater, R.layout.activity_image_picker, parent, attachToParent, bindingComponent);
    }


    public static ImagePickerBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    public static ImagePickerBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must equal this exact string. A null tag or another layout's tag throws.
        if (!"layout/activity_image_picker_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ImagePickerBinding(bindingComponent, view);
    }

}
