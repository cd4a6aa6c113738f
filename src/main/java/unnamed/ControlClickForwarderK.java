package unnamed;

import android.view.View;

import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

/**
 * Forwards each click to ControlActivity.invokeOnHomeClick; every factory call makes a new
 * listener bound to that activity.
 */
public final class ControlClickForwarderK implements View.OnClickListener {
    private final ControlActivity activity;

    private ControlClickForwarderK(ControlActivity controlActivity) {
        this.activity = controlActivity;
    }

    public static View.OnClickListener lambdaFactory$(ControlActivity controlActivity) {
        return new ControlClickForwarderK(controlActivity);
    }

    @Override
    public void onClick(View view) {
        ControlActivity.invokeOnHomeClick(this.activity, view);
    }
}
