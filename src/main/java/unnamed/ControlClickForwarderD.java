package unnamed;

import android.view.View;

import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

/**
 * Forwards each click to ControlActivity.invokeOnSleepClick; every factory call makes a new
 * listener bound to that activity.
 */
public final class ControlClickForwarderD implements View.OnClickListener {
    private final ControlActivity activity;

    private ControlClickForwarderD(ControlActivity controlActivity) {
        this.activity = controlActivity;
    }

    public static View.OnClickListener lambdaFactory$(ControlActivity controlActivity) {
        return new ControlClickForwarderD(controlActivity);
    }

    @Override
    public void onClick(View view) {
        ControlActivity.invokeOnSleepClick(this.activity, view);
    }
}
