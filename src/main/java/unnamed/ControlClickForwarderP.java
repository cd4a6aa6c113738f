package unnamed;

import android.view.View;

import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

/**
 * Forwards each click to ControlActivity.invokeOnOpenImageClick; every factory call makes a new
 * listener bound to that activity.
 */
public final class ControlClickForwarderP implements View.OnClickListener {
    private final ControlActivity activity;

    private ControlClickForwarderP(ControlActivity controlActivity) {
        this.activity = controlActivity;
    }

    public static View.OnClickListener lambdaFactory$(ControlActivity controlActivity) {
        return new ControlClickForwarderP(controlActivity);
    }

    @Override
    public void onClick(View view) {
        ControlActivity.invokeOnOpenImageClick(this.activity, view);
    }
}
