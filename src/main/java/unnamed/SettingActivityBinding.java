/*
 * Exposes the fifteen views with ids in the setting_activity layout as final fields. Among them
 * are RelativeLayout rows such as auto_connect and button_shake, two custom ToggleButtons, several
 * tip images, the qq_number text and a toolbar. The constructor has mapBindings fill a 17-slot
 * array: slot 0 is the root and slot 1 a tagged LinearLayout without an id. It then casts each
 * slot and starts the binding cycle. With no variables or observed fields, that cycle is one dirty
 * bit that invalidateAll sets and executeBindings clears.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import com.pelrovia.mobile.R;

public class SettingActivityBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        // Numbering starts at 2, not 1, because slot 0 is the root and slot 1 is the LinearLayout
        // found by its tag instead of an id. The highest slot, 16, plus one gives the 17 passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.setting, 3);
        sViewsWithIds.put(R.id.setting_back, 4);
        sViewsWithIds.put(R.id.auto_connect, 5);
        sViewsWithIds.put(R.id.auto_connect_toggle, 6);
        sViewsWithIds.put(R.id.button_shake, 7);
        sViewsWithIds.put(R.id.control_audio_toggle, 8);
        sViewsWithIds.put(R.id.help, 9);
        sViewsWithIds.put(R.id.fb_ll, 10);
        sViewsWithIds.put(R.id.fb_tip, 11);
        sViewsWithIds.put(R.id.qq_rl, 12);
        sViewsWithIds.put(R.id.qq_number, 13);
        sViewsWithIds.put(R.id.reset_rl, 14);
        sViewsWithIds.put(R.id.about, 15);
        sViewsWithIds.put(R.id.about_tip, 16);
    }
    public final android.widget.RelativeLayout about;
    public final android.widget.ImageView aboutTip;
    public final android.widget.RelativeLayout autoConnect;
    /**
     * Both toggles are custom ToggleButton views; the casts below fail if the layout uses another
     * class under these ids.
     */
    public final com.pelrovia.mobile.common.view.ToggleButton autoConnectToggle;
    private final android.widget.RelativeLayout rootLayout;
    public final android.widget.RelativeLayout buttonShake;
    public final com.pelrovia.mobile.common.view.ToggleButton controlAudioToggle;
    public final android.widget.RelativeLayout fbLayout;
    public final android.widget.ImageView fbTip;
    public final android.widget.RelativeLayout help;
    /**
     * Private and without an id; the constructor only clears its tag.
     */
    private final android.widget.LinearLayout toolbarContainer;
    public final android.widget.TextView qqNumber;
    public final android.widget.RelativeLayout qqLayout;
    public final android.widget.RelativeLayout resetLayout;
    public final android.widget.ImageView setting;
    public final android.widget.ImageView settingBack;
    public final android.support.v7.widget.Toolbar toolbar;
    /**
     * -1 at creation, 0x1 after invalidateAll, 0 after executeBindings; every access holds this
     * object's lock.
     */
    private long dirtyFlags = -1;

    public SettingActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // views of the layout, indexed as in sViewsWithIds (0 is the root)
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.about = (android.widget.RelativeLayout) bindings[15];
        this.aboutTip = (android.widget.ImageView) bindings[16];
        this.autoConnect = (android.widget.RelativeLayout) bindings[5];
        this.autoConnectToggle = (com.pelrovia.mobile.common.view.ToggleButton) bindings[6];
        this.buttonShake = (android.widget.RelativeLayout) bindings[7];
        this.controlAudioToggle = (com.pelrovia.mobile.common.view.ToggleButton) bindings[8];
        this.fbLayout = (android.widget.RelativeLayout) bindings[10];
        this.fbTip = (android.widget.ImageView) bindings[11];
        this.help = (android.widget.RelativeLayout) bindings[9];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // The tag is cleared after mapping, so bind refuses this root if called on it again.
        this.rootLayout.setTag(null);
        this.toolbarContainer = (android.widget.LinearLayout) bindings[1];
        // Its tag is cleared too, once mapBindings has used it to place the view in slot 1.
        this.toolbarContainer.setTag(null);
        this.qqNumber = (android.widget.TextView) bindings[13];
        this.qqLayout = (android.widget.RelativeLayout) bindings[12];
        this.resetLayout = (android.widget.RelativeLayout) bindings[14];
        this.setting = (android.widget.ImageView) bindings[3];
        this.settingBack = (android.widget.ImageView) bindings[4];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[2];
        setRootTag(root);
        // Leaves the binding dirty with a rebind requested, so hasPendingBindings is true right
        // after construction.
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
            // Any set bit, including the initial -1, counts as pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Declines every variable id, since the layout declares none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no change can mark the binding dirty.
        return false;
    }

    // the layout has no variables, so binding only clears the dirty flags
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Snapshot and reset happen under one lock, so an invalidateAll arriving after this
            // point stays pending for the next pass.
            this.dirtyFlags = 0;
        }
    }

    public static SettingActivityBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static SettingActivityBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Attaches under root only if attachToRoot is true; the cast fails if the returned binding
        // is of another class.
        return (SettingActivityBinding) DataBindingUtil.inflate(inflater, com.pelrovia.mobile.R.layout.setting_activity, root, attachToRoot, bindingComponent);
    }
    public static SettingActivityBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static SettingActivityBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated with a null parent and not attached; bind then checks the root's tag.
        return bind(inflater.inflate(com.pelrovia.mobile.R.layout.setting_activity, null, false), bindingComponent);
    }
    public static SettingActivityBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static SettingActivityBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Any tag other than layout/setting_activity_0, a null tag included, throws with the tag
        // in the message.
        if (!"layout/setting_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingActivityBinding(bindingComponent, view);
    }
}
