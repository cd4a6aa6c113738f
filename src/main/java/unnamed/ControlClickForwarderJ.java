package unnamed;

import android.view.View;

import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

/**
 * Forwards each click to ControlActivity.invokeOnDocumentClick; every factory call makes a new
 * listener bound to that activity.
 */
public final class ControlClickForwarderJ implements View.OnClickListener {
    private final ControlActivity activity;

    private ControlClickForwarderJ(ControlActivity controlActivity) {
        this.activity = controlActivity;
    }

    public static View.OnClickListener lambdaFactory$(ControlActivity controlActivity) {
        return new ControlClickForwarderJ(controlActivity);
    }

    @Override
    public void onClick(View view) {
        ControlActivity.invokeOnDocumentClick(this.activity, view);
    }
}
