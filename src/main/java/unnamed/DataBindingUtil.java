/*
 * Turns a layout id into its generated binding. setContentView and both inflate overloads first
 * obtain the layout's root view, then hand it with the layout id to bind, whose switch picks the
 * binding class. The component passed along is the null from getDefaultComponent unless a caller
 * gives its own to the five-argument inflate.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrovia.mobile.R;

/**
 * Inflates binding layouts and builds the binding class of each layout id.
 */
public class DataBindingUtil {

    /** No component is set in this app, so the bindings get none. */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        // setContentView places the layout under android.R.id.content. Its last child is taken as
        // the layout's root, since that is the view just added.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return bind(getDefaultComponent(), content.getChildAt(content.getChildCount() - 1), layoutId);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        // Delegates with the default component, which is null.
        return inflate(inflater, layoutId, parent, attachToParent, getDefaultComponent());
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, DataBindingComponent bindingComponent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        // With a null parent, or attachToParent false, inflate returned the layout root itself,
        // which is then used as is.
        if (parent != null && attachToParent) {
            // inflate returned the parent; the layout's root is its last child
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return bind(bindingComponent, view, layoutId);
    }

    /**
     * The binding of layoutId over view, or null for a layout that has no binding.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Each case maps a layout resource to the static bind of its generated binding. The cast
        // to T is unchecked, so a caller that expects a different binding type gets a
        // ClassCastException where it uses the result, not inside this method.
        switch (layoutId) {
            case R.layout.about_layout:
                return (T) AboutBinding.bind(view, bindingComponent);
            case R.layout.activity_app:
                return (T) AppBinding.bind(view, bindingComponent);
            case R.layout.activity_image_picker:
                return (T) ImagePickerBinding.bind(view, bindingComponent);
            case R.layout.activity_main:
                return (T) MainBinding.bind(view, bindingComponent);
            case R.layout.activity_media_dir:
                return (T) MediaDirBinding.bind(view, bindingComponent);
            case R.layout.activity_image_preview:
                return (T) ImagePreviewBinding.bind(view, bindingComponent);
            case R.layout.activity_video_preview:
                return (T) VideoPreviewBinding.bind(view, bindingComponent);
            case R.layout.app_item_view:
                return (T) AppItemBinding.bind(view, bindingComponent);
            case R.layout.control_activity_layout:
                return (T) ControlActivityLayoutBinding.bind(view, bindingComponent);
            case R.layout.dev_layout:
                return (T) DevLayoutBinding.bind(view, bindingComponent);
            case R.layout.file_translate_window:
                return (T) FileTranslateWindowBinding.bind(view, bindingComponent);
            case R.layout.icon_message_dialog_layout:
                return (T) IconMessageDialogLayoutBinding.bind(view, bindingComponent);
            case R.layout.item_i_reader_folder:
                return (T) ItemIReaderFolderBinding.bind(view, bindingComponent);
            case R.layout.setting_activity:
                return (T) SettingActivityBinding.bind(view, bindingComponent);
            case R.layout.toast_layout:
                return (T) ToastLayoutBinding.bind(view, bindingComponent);
            case R.layout.wsq_layout:
                return (T) WsqLayoutBinding.bind(view, bindingComponent);
            // A null here also becomes the result of setContentView and inflate for that layout.
            default:
                return null;
        }
    }
}
