package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.pelrovia.mobile.R;

/**
 * Holds the views of activity_video_preview: the VideoView, a frame image, a play button, and a
 * toolbar with back, plus the private root.
 */
public class VideoPreviewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public final ImageView back;
    private final RelativeLayout rootLayout;
    public final ImageView play;
    public final RelativeLayout toolbar;
    public final ImageView videoFrame;
    public final VideoView videoView;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All bits are set initially, so the binding reports pending until executeBindings() clears it.
     */
    private long mDirtyFlags = -1L;

    // view ids mapped to their binding indices
    static {
        // Each number is the bindings slot the constructor casts for that id.
        sViewsWithIds.put(R.id.videoView, 1);
        sViewsWithIds.put(R.id.video_frame, 2);
        sViewsWithIds.put(R.id.play, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.back, 5);
    }

    public VideoPreviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 6 slots: the root at 0, and 5 as the highest mapped id.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.back = (ImageView) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.play = (ImageView) bindings[3];
        this.toolbar = (RelativeLayout) bindings[4];
        this.videoFrame = (ImageView) bindings[2];
        // This throws ClassCastException if videoView is not a VideoView in the layout.
        this.videoView = (VideoView) bindings[1];
        setRootTag(root);
        // Only called once all final fields are set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with 0x1.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checked under the same lock that writes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are bound, so this is always false.
        switch (variableId) {
            default:
                return false;
        }
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false for any local field id.
        switch (localFieldId) {
            default:
                return false;
        }
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Read and reset together, so an invalidateAll after the reset leaves the flags at 1.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }


    public static VideoPreviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    public static VideoPreviewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Passes null and false, so the view is neither parented nor attached before bind checks
        // it.
        return bind(inflater.inflate(R.layout.activity_video_preview, null, false), bindingComponent);
    }


    /**
     * Inflates the layout with the default binding component.
     *
     * @param inflater       The LayoutInflater used to inflate the binding layout.
     * @param parent         An optional parent to be used as the parent of the generated root View.
     * @param attachToParent Whether the root View should be attached to the parent.
     * @return The expanded binding layout.
     */
    public static VideoPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }


    /**
     * @param parent           An optional parent to be used as the parent of the generated root View.
     * @param attachToParent   Whether the root View should be attached to the parent.
     * @param bindingComponent The optional bindingComponent to pass through to data binding.
     * @return The expanded binding layout.
     */
    public static VideoPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
        return (VideoPreviewBinding) DataBindingUtil.inflate(inflater, R.layout.activity_video_preview, parent, attachToParent, bindingComponent);
    }


    public static VideoPreviewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    public static VideoPreviewBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag or one from another layout throws RuntimeException.
        if (!"layout/activity_video_preview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VideoPreviewBinding(bindingComponent, view);
    }

}
