package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

/**
 * Forwards every touch to ControlActivity.invokeOnApplicationTouch; its return value tells the
 * view whether the event was consumed.
 */
public final class ControlTouchForwarderE implements View.OnTouchListener {
    private final ControlActivity activity;

    private ControlTouchForwarderE(ControlActivity controlActivity) {
        this.activity = controlActivity;
    }

    public static View.OnTouchListener lambdaFactory$(ControlActivity controlActivity) {
        return new ControlTouchForwarderE(controlActivity);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return ControlActivity.invokeOnApplicationTouch(this.activity, view, motionEvent);
    }
}
