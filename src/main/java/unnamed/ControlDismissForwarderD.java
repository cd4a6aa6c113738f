package unnamed;

import android.widget.PopupWindow;

import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

/**
 * Forwards the popup's dismissal to ControlActivity.invokeOnPopupDismissed; each factory call
 * makes a new listener bound to that activity.
 */
public final class ControlDismissForwarderD implements PopupWindow.OnDismissListener {
    private final ControlActivity activity;

    private ControlDismissForwarderD(ControlActivity controlActivity) {
        this.activity = controlActivity;
    }

    public static PopupWindow.OnDismissListener lambdaFactory$(ControlActivity controlActivity) {
        return new ControlDismissForwarderD(controlActivity);
    }

    @Override
    public void onDismiss() {
        ControlActivity.invokeOnPopupDismissed(this.activity);
    }
}
