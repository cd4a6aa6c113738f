package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrovia.mobile.R;
import com.pelrovia.mobile.common.view.classify.IReaderClassifyView;

/**
 * Holds the views of activity_app. Five children are looked up by id, and the root is exposed as
 * rootView and kept privately as rootLayout.
 */
public class AppBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public final RelativeLayout appNoData;
    public final ImageView appNoDataIcon;
    public final SwipeRefreshLayout appRefresh;
    public final IReaderClassifyView classifyView;
    public final TextView complete;
    private final RelativeLayout rootLayout;
    public final View rootView;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * -1L is nonzero, so a new instance reports pending bindings until executeBindings() resets the flags to 0.
     */
    private long mDirtyFlags = -1L;

    // view ids mapped to their binding indices
    static {
        // These numbers are the bindings slots cast in the constructor. The map and the casts must
        // change together.
        sViewsWithIds.put(R.id.complete, 1);
        sViewsWithIds.put(R.id.app_refresh, 2);
        sViewsWithIds.put(R.id.classify_view, 3);
        sViewsWithIds.put(R.id.app_no_data, 4);
        sViewsWithIds.put(R.id.app_no_data_icon, 5);
    }

    public AppBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 6 covers slots 0 through 5, where slot 0 is the root and 5 is the highest
        // mapped id.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.appNoData = (RelativeLayout) bindings[4];
        this.appNoDataIcon = (ImageView) bindings[5];
        this.appRefresh = (SwipeRefreshLayout) bindings[2];
        // This throws ClassCastException unless the view under classify_view is an
        // IReaderClassifyView.
        this.classifyView = (IReaderClassifyView) bindings[3];
        this.complete = (TextView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Called after all final fields are assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, so -1L becomes 1.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The instance lock is taken so a concurrent reset or invalidate is seen consistently.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted here.
        switch (variableId) {
            default:
                return false;
        }
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and zeroed in one locked step, so a concurrent invalidateAll is never
        // lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }


    public static AppBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    public static AppBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Passes null as parent and false for attaching, then applies the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_app, null, false), bindingComponent);
    }


    /**
     * Inflates the layout with the default binding component.
     *
     * @param inflater       The LayoutInflater used to inflate the binding layout.
     * @param parent         An optional parent to be used as the parent of the generated root View.
     * @param attachToParent Whether the root View should be attached to the parent.
     * @return The expanded binding layout.
     */
    public static AppBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }


    /**
     * @param parent           An optional parent to be used as the parent of the generated root View.
     * @param attachToParent   Whether the root View should be attached to the parent.
     * @param bindingComponent The optional bindingComponent to pass through to data binding.
     * @return The expanded binding layout.
     */
    public static AppBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
        return (AppBinding) DataBindingUtil.inflate(inflater, R.layout.activity_app, parent, attachToParent, bindingComponent);
    }


    public static AppBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    public static AppBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for a null tag as well as a mismatched one.
        if (!"layout/activity_app_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AppBinding(bindingComponent, view);
    }

}
