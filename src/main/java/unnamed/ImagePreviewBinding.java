package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelrovia.mobile.R;
import com.pelrovia.mobile.common.view.media.ImageViewPager;

/**
 * Holds the views of activity_image_preview: the pager, a toolbar with back and select controls,
 * and the root. The root is exposed only through the private rootLayout field.
 */
public class ImagePreviewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public final ImageView back;
    private final RelativeLayout rootLayout;
    public final CheckBox selectBox;
    public final RelativeLayout toolbar;
    public final ImageViewPager viewPager;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * -1L is nonzero, so hasPendingBindings returns true until executeBindings() zeroes it.
     */
    private long mDirtyFlags = -1L;

    // view ids mapped to their binding indices
    static {
        // These slots must agree with the casts in the constructor.
        sViewsWithIds.put(R.id.viewPager, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.back, 3);
        sViewsWithIds.put(R.id.selectBox, 4);
    }

    public ImagePreviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 5 slots: the root at 0 and the four mapped ids at 1 to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.back = (ImageView) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // This throws ClassCastException if selectBox is not a CheckBox in the layout.
        this.selectBox = (CheckBox) bindings[4];
        this.toolbar = (RelativeLayout) bindings[2];
        this.viewPager = (ImageViewPager) bindings[1];
        setRootTag(root);
        // Placed after every final field is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resets to exactly 1, whatever bits were set before.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the lock shared with invalidateAll and executeBindings().
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so the result is always false.
        switch (variableId) {
            default:
                return false;
        }
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, whatever localFieldId is passed.
        switch (localFieldId) {
            default:
                return false;
        }
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under one lock keeps a concurrent invalidateAll from slipping
        // between the two.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }


    public static ImagePreviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    public static ImagePreviewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // A null parent and no attaching, with the result checked by bind.
        return bind(inflater.inflate(R.layout.activity_image_preview, null, false), bindingComponent);
    }


    /**
     * Inflates the layout with the default binding component.
     *
     * @param inflater       The LayoutInflater used to inflate the binding layout.
     * @param parent         An optional parent to be used as the parent of the generated root View.
     * @param attachToParent Whether the root View should be attached to the parent.
     * @return The expanded binding layout.
     */
    public static ImagePreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }


    /**
     * @param parent           An optional parent to be used as the parent of the generated root View.
     * @param attachToParent   Whether the root View should be attached to the parent.
     * @param bindingComponent The optional bindingComponent to pass through to data binding.
     * @return The expanded binding layout.
     */
    public static ImagePreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
        return (ImagePreviewBinding) DataBindingUtil.inflate(inflater, R.layout.activity_image_preview, parent, attachToParent, bindingComponent);
    }


    public static ImagePreviewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    public static ImagePreviewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than this string, including null, throws RuntimeException.
        if (!"layout/activity_image_preview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ImagePreviewBinding(bindingComponent, view);
    }

}
