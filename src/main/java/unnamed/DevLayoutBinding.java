/*
 * Gives typed access to the ten views with ids in the dev_layout screen, among them a ListView, a
 * RadarView and a toolbar. mapBindings collects them into an 11-slot array, with slot 0 the root
 * LinearLayout, and the constructor casts each slot into a final field. With no layout variables,
 * the binding cycle is only a dirty bit that invalidateAll sets and executeBindings clears.
 * Instances come from the inflate overloads, or from bind on a view tagged for this layout.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrovia.mobile.R;
import com.pelrovia.mobile.common.RadarView;

public class DevLayoutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 10, one per id. Slot 0 belongs to the root, which gives the array size of 11
        // passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.control_page, 2);
        sViewsWithIds.put(R.id.radar_view, 3);
        sViewsWithIds.put(R.id.phone_wifi_info, 4);
        sViewsWithIds.put(R.id.txt_scan_load_remind, 5);
        sViewsWithIds.put(R.id.dev_list, 6);
        sViewsWithIds.put(R.id.layout_help, 7);
        sViewsWithIds.put(R.id.txt_reset_scan, 8);
        sViewsWithIds.put(R.id.txt_net_detection, 9);
        sViewsWithIds.put(R.id.txt_link_direction, 10);
    }

    private final android.widget.LinearLayout rootLayout;
    public final android.widget.ImageView controlPage;
    public final android.widget.ListView devList;
    public final android.widget.LinearLayout layoutHelp;
    public final TextView phoneWifiInfo;
    public final RadarView radarView;
    public final android.support.v7.widget.Toolbar toolbar;
    public final TextView txtLinkDirection;
    public final TextView txtNetDetection;
    public final TextView txtResetScan;
    public final TextView txtScanLoadRemind;
    /**
     * Starts as -1, with every bit set, and the constructor's invalidateAll resets it to 0x1. It
     * is accessed only under this object's lock.
     */
    private long dirtyFlags = -1;

    public DevLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // views of the layout, indexed as in sViewsWithIds (0 is the root)
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.controlPage = (android.widget.ImageView) bindings[2];
        this.devList = (android.widget.ListView) bindings[6];
        this.layoutHelp = (android.widget.LinearLayout) bindings[7];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Drops the layout tag after mapping, so this root cannot pass bind's tag check a second
        // time.
        this.rootLayout.setTag(null);
        this.phoneWifiInfo = (android.widget.TextView) bindings[4];
        // RadarView is cast from slot 3. A layout that puts another view class under
        // R.id.radar_view fails here.
        this.radarView = (RadarView) bindings[3];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        this.txtLinkDirection = (android.widget.TextView) bindings[10];
        this.txtNetDetection = (android.widget.TextView) bindings[9];
        this.txtResetScan = (android.widget.TextView) bindings[8];
        this.txtScanLoadRemind = (android.widget.TextView) bindings[5];
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, so hasPendingBindings reports true until
        // the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                    dirtyFlags = 0x1L;
        }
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
            // Always false, since there is no variable for any id to set.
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
            // Reads and clears in one locked step, so a concurrent invalidateAll is either seen
            // now or left pending.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static DevLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DevLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast fails if DataBindingUtil returns a binding of another class for this layout.
        return (DevLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.dev_layout, root, attachToRoot, bindingComponent);
    }

    public static DevLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static DevLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without any parent and then goes through bind, so a tag mismatch surfaces as
        // the RuntimeException there.
        return bind(inflater.inflate(R.layout.dev_layout, null, false), bindingComponent);
    }

    public static DevLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DevLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Equality is tested on the string literal, so a view with no tag fails the check instead
        // of throwing a NullPointerException.
        if (!"layout/dev_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DevLayoutBinding(bindingComponent, view);
    }
}
