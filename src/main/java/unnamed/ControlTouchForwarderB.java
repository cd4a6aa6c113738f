package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

/**
 * Forwards every touch to ControlActivity.invokeOnVoiceDownTouch; its return value tells the view
 * whether the event was consumed.
 */
public final class ControlTouchForwarderB implements View.OnTouchListener {
    private final ControlActivity activity;

    private ControlTouchForwarderB(ControlActivity controlActivity) {
        this.activity = controlActivity;
    }

    public static View.OnTouchListener lambdaFactory$(ControlActivity controlActivity) {
        return new ControlTouchForwarderB(controlActivity);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return ControlActivity.invokeOnVoiceDownTouch(this.activity, view, motionEvent);
    }
}
