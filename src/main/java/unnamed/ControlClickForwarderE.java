package unnamed;

import android.view.View;

import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

/**
 * Forwards each click to ControlActivity.invokeOnVoiceDownClick; every factory call makes a new
 * listener bound to that activity.
 */
public final class ControlClickForwarderE implements View.OnClickListener {
    private final ControlActivity activity;

    private ControlClickForwarderE(ControlActivity controlActivity) {
        this.activity = controlActivity;
    }

    public static View.OnClickListener lambdaFactory$(ControlActivity controlActivity) {
        return new ControlClickForwarderE(controlActivity);
    }

    @Override
    public void onClick(View view) {
        ControlActivity.invokeOnVoiceDownClick(this.activity, view);
    }
}
