package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

/**
 * Forwards every touch to ControlActivity.invokeOnInputTouch; its return value tells the view
 * whether the event was consumed.
 */
public final class ControlTouchForwarderD implements View.OnTouchListener {
    private final ControlActivity activity;

    private ControlTouchForwarderD(ControlActivity controlActivity) {
        this.activity = controlActivity;
    }

    public static View.OnTouchListener lambdaFactory$(ControlActivity controlActivity) {
        return new ControlTouchForwarderD(controlActivity);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return ControlActivity.invokeOnInputTouch(this.activity, view, motionEvent);
    }
}
