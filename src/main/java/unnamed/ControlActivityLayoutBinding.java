/*
 * Holds typed references to the 35 views with ids in the control_activity_layout screen, so
 * callers can reach them without looking them up. The static table gives each resource id an array
 * slot. The constructor has mapBindings walk the inflated tree into a 36-slot array and casts each
 * slot into a final field. The layout declares no variables, so the binding cycle only tracks one
 * dirty bit: invalidateAll sets it and requests a rebind, and executeBindings clears it. Instances
 * come from the inflate overloads, or from bind on an already inflated view that carries this
 * layout's tag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import com.pelrovia.mobile.R;

public class ControlActivityLayoutBinding extends ViewDataBinding {

    /**
     * Null because this layout includes no other layouts; mapBindings receives it as is.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        // Each value is the array slot mapBindings fills for that id. Slots run 1 to 35 with no
        // gaps and slot 0 is the root, which gives the array size of 36 used below. Adding a view
        // with an id means adding an entry here, raising that size, and adding a field and its
        // cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.click_device, 2);
        sViewsWithIds.put(R.id.device_name, 3);
        sViewsWithIds.put(R.id.setting, 4);
        sViewsWithIds.put(R.id.new_tips, 5);
        sViewsWithIds.put(R.id.to_device_list, 6);
        sViewsWithIds.put(R.id.main_layout, 7);
        sViewsWithIds.put(R.id.power_btn, 8);
        sViewsWithIds.put(R.id.power_icon, 9);
        sViewsWithIds.put(R.id.power_text, 10);
        sViewsWithIds.put(R.id.voice_down, 11);
        sViewsWithIds.put(R.id.voice_down_icon, 12);
        sViewsWithIds.put(R.id.voice_down_text_one, 13);
        sViewsWithIds.put(R.id.voice_down_text_two, 14);
        sViewsWithIds.put(R.id.voice_up, 15);
        sViewsWithIds.put(R.id.voice_up_icon, 16);
        sViewsWithIds.put(R.id.voice_up_text_one, 17);
        sViewsWithIds.put(R.id.voice_up_text_two, 18);
        sViewsWithIds.put(R.id.tv_remoteInputMethodButton, 19);
        sViewsWithIds.put(R.id.input_icon, 20);
        sViewsWithIds.put(R.id.input_text, 21);
        sViewsWithIds.put(R.id.tv_application, 22);
        sViewsWithIds.put(R.id.application_icon, 23);
        sViewsWithIds.put(R.id.application_text, 24);
        sViewsWithIds.put(R.id.file_transfer_screen, 25);
        sViewsWithIds.put(R.id.document_icon, 26);
        sViewsWithIds.put(R.id.document_text, 27);
        sViewsWithIds.put(R.id.viewPagerInCA, 28);
        sViewsWithIds.put(R.id.change_mode_img_layout, 29);
        sViewsWithIds.put(R.id.change_mode_img, 30);
        sViewsWithIds.put(R.id.home, 31);
        sViewsWithIds.put(R.id.back, 32);
        sViewsWithIds.put(R.id.menu, 33);
        sViewsWithIds.put(R.id.fadingTextView, 34);
        sViewsWithIds.put(R.id.inputMothodEdit, 35);
    }
    public final android.widget.ImageView applicationIcon;
    public final android.widget.TextView applicationText;
    /**
     * Field names do not all match their ids: backButton is R.id.back, viewPager is
     * R.id.viewPagerInCA, remoteInputMethodButton is R.id.tv_remoteInputMethodButton and
     * inputMethodEdit is R.id.inputMothodEdit.
     */
    public final android.widget.ImageView backButton;
    public final android.widget.ImageView changeModeImg;
    public final android.widget.RelativeLayout changeModeImgLayout;
    public final android.widget.RelativeLayout clickDevice;
    public final android.widget.TextView deviceName;
    public final android.widget.ImageView documentIcon;
    public final android.widget.TextView documentText;
    public final com.pelrovia.mobile.common.view.FadingTextView fadingTextView;
    public final android.widget.ImageView fileTransferScreen;
    public final android.widget.ImageView home;
    public final android.widget.ImageView inputIcon;
    public final com.pelrovia.mobile.common.view.InputMethodAssistEditText inputMethodEdit;
    public final android.widget.TextView inputText;
    public final android.widget.LinearLayout mainLayout;
    /**
     * Kept private; only the constructor touches it, to clear its tag.
     */
    private final android.widget.RelativeLayout rootLayout;
    public final android.widget.ImageView menu;
    public final android.widget.ImageView newTips;
    public final android.widget.ImageView powerButton;
    public final android.widget.ImageView powerIcon;
    public final android.widget.TextView powerText;
    public final android.widget.ImageView setting;
    public final android.widget.ImageView toDeviceList;
    public final android.support.v7.widget.Toolbar toolbar;
    public final android.widget.ImageView tvApplication;
    public final android.widget.ImageView remoteInputMethodButton;
    public final com.pelrovia.mobile.model.CustomViewPager.CrViewPager viewPager;
    public final android.widget.ImageView voiceDown;
    public final android.widget.ImageView voiceDownIcon;
    public final android.widget.TextView voiceDownTextOne;
    public final android.widget.TextView voiceDownTextTwo;
    public final android.widget.ImageView voiceUp;
    public final android.widget.ImageView voiceUpIcon;
    public final android.widget.TextView voiceUpTextOne;
    public final android.widget.TextView voiceUpTextTwo;
    /**
     * Bit set of pending work, read and written only under this object's lock. It starts as all
     * ones (-1), so hasPendingBindings is true even before the constructor's invalidateAll narrows
     * it to 0x1.
     */
    private long dirtyFlags = -1;

    public ControlActivityLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument is the count of observed local fields. It is zero because nothing
        // here is observed, which matches onFieldChange returning false.
        super(bindingComponent, root, 0);
        // views of the layout, indexed as in sViewsWithIds (0 is the root)
        final Object[] bindings = mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds);
        // Each cast assumes the view class used in the layout. If the XML changes a view's class,
        // construction fails with a ClassCastException.
        this.applicationIcon = (android.widget.ImageView) bindings[23];
        this.applicationText = (android.widget.TextView) bindings[24];
        this.backButton = (android.widget.ImageView) bindings[32];
        this.changeModeImg = (android.widget.ImageView) bindings[30];
        this.changeModeImgLayout = (android.widget.RelativeLayout) bindings[29];
        this.clickDevice = (android.widget.RelativeLayout) bindings[2];
        this.deviceName = (android.widget.TextView) bindings[3];
        this.documentIcon = (android.widget.ImageView) bindings[26];
        this.documentText = (android.widget.TextView) bindings[27];
        this.fadingTextView = (com.pelrovia.mobile.common.view.FadingTextView) bindings[34];
        this.fileTransferScreen = (android.widget.ImageView) bindings[25];
        this.home = (android.widget.ImageView) bindings[31];
        this.inputIcon = (android.widget.ImageView) bindings[20];
        this.inputMethodEdit = (com.pelrovia.mobile.common.view.InputMethodAssistEditText) bindings[35];
        this.inputText = (android.widget.TextView) bindings[21];
        this.mainLayout = (android.widget.LinearLayout) bindings[7];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout tag string once mapBindings has read it. After this, calling bind on
        // the same root finds a null tag and throws.
        this.rootLayout.setTag(null);
        this.menu = (android.widget.ImageView) bindings[33];
        this.newTips = (android.widget.ImageView) bindings[5];
        this.powerButton = (android.widget.ImageView) bindings[8];
        this.powerIcon = (android.widget.ImageView) bindings[9];
        this.powerText = (android.widget.TextView) bindings[10];
        this.setting = (android.widget.ImageView) bindings[4];
        this.toDeviceList = (android.widget.ImageView) bindings[6];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        this.tvApplication = (android.widget.ImageView) bindings[22];
        this.remoteInputMethodButton = (android.widget.ImageView) bindings[19];
        this.viewPager = (com.pelrovia.mobile.model.CustomViewPager.CrViewPager) bindings[28];
        this.voiceDown = (android.widget.ImageView) bindings[11];
        this.voiceDownIcon = (android.widget.ImageView) bindings[12];
        this.voiceDownTextOne = (android.widget.TextView) bindings[13];
        this.voiceDownTextTwo = (android.widget.TextView) bindings[14];
        this.voiceUp = (android.widget.ImageView) bindings[15];
        this.voiceUpIcon = (android.widget.ImageView) bindings[16];
        this.voiceUpTextOne = (android.widget.TextView) bindings[17];
        this.voiceUpTextTwo = (android.widget.TextView) bindings[18];
        // setRootTag attaches this binding to the root view, and invalidateAll then schedules the
        // first executeBindings pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                    // Assigns rather than ORs, since with no variables a single bit is the only
                    // state to mark.
                    dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings runs, and true again after each
            // invalidateAll.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Rejects every variable id because the layout declares none. A caller passing a variable
        // gets false and nothing is stored.
        boolean variableSet = false;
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
            // The snapshot and the clear happen under one lock. An invalidateAll that races with
            // this pass is either seen now or leaves its bit set for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static ControlActivityLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default component; the four-argument form lets a caller supply its own.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ControlActivityLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under root, attaching it only if attachToRoot is
        // true, and returns its binding. The cast fails if that binding is of another class.
        return (ControlActivityLayoutBinding) DataBindingUtil.inflate(inflater, com.pelrovia.mobile.R.layout.control_activity_layout, root, attachToRoot, bindingComponent);
    }
    public static ControlActivityLayoutBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ControlActivityLayoutBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then runs the tag check in bind. The
        // caller places the returned root itself.
        return bind(inflater.inflate(com.pelrovia.mobile.R.layout.control_activity_layout, null, false), bindingComponent);
    }
    public static ControlActivityLayoutBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ControlActivityLayoutBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // A root inflated for this layout carries the tag layout/control_activity_layout_0. Any
        // other view fails here, as does a root this class already bound, and the message shows
        // the tag found.
        if (!"layout/control_activity_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ControlActivityLayoutBinding(bindingComponent, view);
    }
}
