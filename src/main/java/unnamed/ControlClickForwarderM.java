package unnamed;

import android.view.View;

import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

/**
 * Forwards each click to ControlActivity.invokeOnMenuClick; every factory call makes a new
 * listener bound to that activity.
 */
public final class ControlClickForwarderM implements View.OnClickListener {
    private final ControlActivity activity;

    private ControlClickForwarderM(ControlActivity controlActivity) {
        this.activity = controlActivity;
    }

    public static View.OnClickListener lambdaFactory$(ControlActivity controlActivity) {
        return new ControlClickForwarderM(controlActivity);
    }

    @Override
    public void onClick(View view) {
        ControlActivity.invokeOnMenuClick(this.activity, view);
    }
}
