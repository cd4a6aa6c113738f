package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrovia.mobile.R;

/**
 * Holds the views of about_layout. Eleven children are looked up by id and exposed as final
 * fields, and the root is kept as both rootLayout and rootView.
 */
public class AboutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public final TextView businessQq;
    public final ImageView newTip;
    public final RelativeLayout shareLayout;
    public final TextView shareName;
    public final RelativeLayout thanksLayout;
    public final TextView thanksName;
    public final View rootView;
    public final RelativeLayout updateLayout;
    public final TextView updateName;
    public final TextView version;
    public final RelativeLayout voteLayout;
    public final TextView voteName;
    private final LinearLayout rootLayout;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1L, with every bit set, so hasPendingBindings reports true from construction
     * until executeBindings() clears it.
     */
    private long mDirtyFlags = -1L;

    // view ids mapped to their binding indices
    static {
        // Each value here is the slot the constructor reads from bindings. An id moved to another
        // number must be moved in the constructor casts too.
        sViewsWithIds.put(R.id.version, 1);
        sViewsWithIds.put(R.id.business_qq, 2);
        sViewsWithIds.put(R.id.update_lay, 3);
        sViewsWithIds.put(R.id.update_name, 4);
        sViewsWithIds.put(R.id.new_tip, 5);
        sViewsWithIds.put(R.id.vote_layout, 6);
        sViewsWithIds.put(R.id.vote_name, 7);
        sViewsWithIds.put(R.id.share_layout, 8);
        sViewsWithIds.put(R.id.share_name, 9);
        sViewsWithIds.put(R.id.thanks_layout, 10);
        sViewsWithIds.put(R.id.thanks_name, 11);
    }

    public AboutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 12 is one more than the highest slot, 11, because slot 0 holds the root
        // layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        // Each cast throws ClassCastException if the layout puts a different view type under that
        // id.
        this.businessQq = (TextView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.newTip = (ImageView) bindings[5];
        this.shareLayout = (RelativeLayout) bindings[8];
        this.shareName = (TextView) bindings[9];
        this.thanksLayout = (RelativeLayout) bindings[10];
        this.thanksName = (TextView) bindings[11];
        // rootView and rootLayout are the same element, bindings[0], cast to two types.
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        this.updateLayout = (RelativeLayout) bindings[3];
        this.updateName = (TextView) bindings[4];
        this.version = (TextView) bindings[1];
        this.voteLayout = (RelativeLayout) bindings[6];
        this.voteName = (TextView) bindings[7];
        setRootTag(root);
        // This runs last so the flags are set only after every final field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets the flags to exactly 0x1 and drops any other bits, so the initial -1L becomes 1.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, whether -1L or 0x1, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is handled, so this always returns false.
        switch (variableId) {
            default:
                return false;
        }
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local field id is handled, so this always returns false.
        switch (localFieldId) {
            default:
                return false;
        }
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The read and the reset share one lock. An invalidateAll either lands before and is
        // cleared, or lands after and stays pending.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }


    public static AboutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    public static AboutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the tag check
        // there applies.
        return bind(inflater.inflate(R.layout.about_layout, null, false), bindingComponent);
    }


    /**
     * Inflates the layout with the default binding component.
     *
     * @param inflater       The LayoutInflater used to inflate the binding layout.
     * @param parent         An optional parent to be used as the parent of the generated root View.
     * @param attachToParent Whether the root View should be attached to the parent.
     * @return The expanded binding layout.
     */
    public static AboutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }


    /**
     * @param parent           An optional parent to be used as the parent of the generated root View.
     * @param attachToParent   Whether the root View should be attached to the parent.
     * @param bindingComponent The optional bindingComponent to pass through to data binding.
     * @return The expanded binding layout.
     */
    public static AboutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
        return (AboutBinding) DataBindingUtil.inflate(inflater, R.layout.about_layout, parent, attachToParent, bindingComponent);
    }


    public static AboutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    public static AboutBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or different tag fails the equals check and throws. A null view throws
        // NullPointerException at getTag.
        if (!"layout/about_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AboutBinding(bindingComponent, view);
    }

}
