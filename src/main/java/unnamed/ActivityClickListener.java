package unnamed;

import com.pelrovia.mobile.model.app.APPActivity;

/**
 * Forwards each click on a view to the static APPActivity.onClick, together with the stored
 * activity.
 */
public final class ActivityClickListener implements android.view.View.OnClickListener {
    private final APPActivity value;
    private ActivityClickListener(APPActivity value) {
        this.value = value;
    }
    @Override
    public void onClick(android.view.View arg0) {
        APPActivity.onClick(value, arg0);
    }
    public static android.view.View.OnClickListener create(APPActivity value) {
        return new ActivityClickListener(value);
    }
}
