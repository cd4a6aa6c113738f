package unnamed;

import com.pelrovia.mobile.model.app.APPActivity;

/**
 * Registered as a plain click listener. Each click goes to the static APPActivity.onLongClick with
 * the stored activity.
 */
public final class ActivityLongClickListener implements android.view.View.OnClickListener {
    private final APPActivity value;
    private ActivityLongClickListener(APPActivity value) {
        this.value = value;
    }
    @Override
    public void onClick(android.view.View arg0) {
        APPActivity.onLongClick(value, arg0);
    }
    public static android.view.View.OnClickListener create(APPActivity value) {
        return new ActivityLongClickListener(value);
    }
}
