package unnamed;

import android.view.View;

import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

/**
 * Forwards each click to ControlActivity.invokeOnBackClick; every factory call makes a new
 * listener bound to that activity.
 */
public final class ControlClickForwarderL implements View.OnClickListener {
    private final ControlActivity activity;

    private ControlClickForwarderL(ControlActivity controlActivity) {
        this.activity = controlActivity;
    }

    public static View.OnClickListener lambdaFactory$(ControlActivity controlActivity) {
        return new ControlClickForwarderL(controlActivity);
    }

    @Override
    public void onClick(View view) {
        ControlActivity.invokeOnBackClick(this.activity, view);
    }
}
