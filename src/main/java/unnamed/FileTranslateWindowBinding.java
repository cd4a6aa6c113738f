/*
 * Exposes the six views with ids in the file_translate_window layout, five TextViews and a
 * RecyclerView, as final fields. The constructor has mapBindings fill a 7-slot array from the
 * static table. It then casts each slot, clears the root's layout tag and schedules the first
 * binding pass. The layout has no variables, so setVariable and onFieldChange decline everything
 * and the pass only resets the dirty bit.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import com.pelrovia.mobile.R;

public class FileTranslateWindowBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 6, one per id. Slot 0 is the root LinearLayout, hence the size of 7 below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageVideo, 1);
        sViewsWithIds.put(R.id.audio, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
        sViewsWithIds.put(R.id.no_media_tips, 4);
        sViewsWithIds.put(R.id.openImage, 5);
        sViewsWithIds.put(R.id.openAudio, 6);
    }
    public final android.widget.TextView audio;
    public final android.widget.TextView imageVideo;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView noMediaTips;
    public final android.widget.TextView openAudio;
    public final android.widget.TextView openImage;
    public final android.support.v7.widget.RecyclerView recyclerView;
    /**
     * Bits of pending work, guarded by this object's lock: -1 at creation, 0x1 after
     * invalidateAll, 0 after executeBindings.
     */
    private long dirtyFlags = -1;

    public FileTranslateWindowBinding(DataBindingComponent bindingComponent, View root) {
        // No observed local fields (the third argument is 0), matching onFieldChange returning
        // false.
        super(bindingComponent, root, 0);
        // views of the layout, indexed as in sViewsWithIds (0 is the root)
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.audio = (android.widget.TextView) bindings[2];
        this.imageVideo = (android.widget.TextView) bindings[1];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag here means a later bind on the same root sees null and throws.
        this.rootLayout.setTag(null);
        this.noMediaTips = (android.widget.TextView) bindings[4];
        this.openAudio = (android.widget.TextView) bindings[6];
        this.openImage = (android.widget.TextView) bindings[5];
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[3];
        setRootTag(root);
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
            // Any non-zero bit counts as pending work.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields there is nothing to mark dirty, so false is returned for any
        // input.
        return false;
    }

    // the layout has no variables, so binding only clears the dirty flags
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // After this the binding reports no pending work until invalidateAll runs again.
            this.dirtyFlags = 0;
        }
    }

    public static FileTranslateWindowBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FileTranslateWindowBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FileTranslateWindowBinding) DataBindingUtil.inflate(inflater, com.pelrovia.mobile.R.layout.file_translate_window, root, attachToRoot, bindingComponent);
    }
    public static FileTranslateWindowBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FileTranslateWindowBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Passes null as the parent, so the view is not attached anywhere; the caller adds the
        // root from the returned binding.
        return bind(inflater.inflate(com.pelrovia.mobile.R.layout.file_translate_window, null, false), bindingComponent);
    }
    public static FileTranslateWindowBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FileTranslateWindowBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not exactly layout/file_translate_window_0, a null tag
        // included.
        if (!"layout/file_translate_window_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FileTranslateWindowBinding(bindingComponent, view);
    }
}
