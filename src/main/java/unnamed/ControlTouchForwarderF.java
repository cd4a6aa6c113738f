package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

/**
 * Forwards every touch to ControlActivity.invokeOnDocumentTouch; its return value tells the view
 * whether the event was consumed.
 */
public final class ControlTouchForwarderF implements View.OnTouchListener {
    private final ControlActivity activity;

    private ControlTouchForwarderF(ControlActivity controlActivity) {
        this.activity = controlActivity;
    }

    public static View.OnTouchListener lambdaFactory$(ControlActivity controlActivity) {
        return new ControlTouchForwarderF(controlActivity);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return ControlActivity.invokeOnDocumentTouch(this.activity, view, motionEvent);
    }
}
