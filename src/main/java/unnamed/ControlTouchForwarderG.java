package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

/**
 * Forwards every touch to ControlActivity.invokeOnPagerTouch; its return value tells the view
 * whether the event was consumed.
 */
public final class ControlTouchForwarderG implements View.OnTouchListener {
    private final ControlActivity activity;

    private ControlTouchForwarderG(ControlActivity controlActivity) {
        this.activity = controlActivity;
    }

    public static View.OnTouchListener lambdaFactory$(ControlActivity controlActivity) {
        return new ControlTouchForwarderG(controlActivity);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return ControlActivity.invokeOnPagerTouch(this.activity, view, motionEvent);
    }
}
