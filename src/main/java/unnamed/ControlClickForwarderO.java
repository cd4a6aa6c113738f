package unnamed;

import android.view.View;

import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

/**
 * Forwards each click to ControlActivity.invokeOnAudioTabClick; every factory call makes a new
 * listener bound to that activity.
 */
public final class ControlClickForwarderO implements View.OnClickListener {
    private final ControlActivity activity;

    private ControlClickForwarderO(ControlActivity controlActivity) {
        this.activity = controlActivity;
    }

    public static View.OnClickListener lambdaFactory$(ControlActivity controlActivity) {
        return new ControlClickForwarderO(controlActivity);
    }

    @Override
    public void onClick(View view) {
        ControlActivity.invokeOnAudioTabClick(this.activity, view);
    }
}
