package unnamed;

import android.view.View;

import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

/**
 * Forwards each click to ControlActivity.invokeOnAppClick; every factory call makes a new listener
 * bound to that activity.
 */
public final class ControlClickForwarderI implements View.OnClickListener {
    private final ControlActivity activity;

    private ControlClickForwarderI(ControlActivity controlActivity) {
        this.activity = controlActivity;
    }

    public static View.OnClickListener lambdaFactory$(ControlActivity controlActivity) {
        return new ControlClickForwarderI(controlActivity);
    }

    @Override
    public void onClick(View view) {
        ControlActivity.invokeOnAppClick(this.activity, view);
    }
}
