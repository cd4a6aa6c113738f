package unnamed;

import android.view.View;

import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

/**
 * Forwards each click to ControlActivity.invokeOnSettingClick; every factory call makes a new
 * listener bound to that activity.
 */
public final class ControlClickForwarderC implements View.OnClickListener {
    private final ControlActivity activity;

    private ControlClickForwarderC(ControlActivity controlActivity) {
        this.activity = controlActivity;
    }

    public static View.OnClickListener lambdaFactory$(ControlActivity controlActivity) {
        return new ControlClickForwarderC(controlActivity);
    }

    @Override
    public void onClick(View view) {
        ControlActivity.invokeOnSettingClick(this.activity, view);
    }
}
