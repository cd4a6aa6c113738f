package unnamed;

import android.view.View;

import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

/**
 * Forwards each click to ControlActivity.invokeOnImageTabClick; every factory call makes a new
 * listener bound to that activity.
 */
public final class ControlClickForwarderN implements View.OnClickListener {
    private final ControlActivity activity;

    private ControlClickForwarderN(ControlActivity controlActivity) {
        this.activity = controlActivity;
    }

    public static View.OnClickListener lambdaFactory$(ControlActivity controlActivity) {
        return new ControlClickForwarderN(controlActivity);
    }

    @Override
    public void onClick(View view) {
        ControlActivity.invokeOnImageTabClick(this.activity, view);
    }
}
