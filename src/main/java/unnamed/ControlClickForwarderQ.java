package unnamed;

import android.view.View;

import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

/**
 * Forwards each click to ControlActivity.invokeOnOpenMusicClick; every factory call makes a new
 * listener bound to that activity.
 */
public final class ControlClickForwarderQ implements View.OnClickListener {
    private final ControlActivity activity;

    private ControlClickForwarderQ(ControlActivity controlActivity) {
        this.activity = controlActivity;
    }

    public static View.OnClickListener lambdaFactory$(ControlActivity controlActivity) {
        return new ControlClickForwarderQ(controlActivity);
    }

    @Override
    public void onClick(View view) {
        ControlActivity.invokeOnOpenMusicClick(this.activity, view);
    }
}
