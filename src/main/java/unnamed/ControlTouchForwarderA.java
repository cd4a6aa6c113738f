package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

/**
 * Forwards every touch to ControlActivity.invokeOnPowerTouch; its return value tells the view
 * whether the event was consumed.
 */
public final class ControlTouchForwarderA implements View.OnTouchListener {
    private final ControlActivity activity;

    private ControlTouchForwarderA(ControlActivity controlActivity) {
        this.activity = controlActivity;
    }

    public static View.OnTouchListener lambdaFactory$(ControlActivity controlActivity) {
        return new ControlTouchForwarderA(controlActivity);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return ControlActivity.invokeOnPowerTouch(this.activity, view, motionEvent);
    }
}
