package unnamed;

import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

import java.util.List;

/**
 * Hands the result to ControlActivity.invokeShowImages; an argument that is not a List throws
 * ClassCastException.
 */
public final class ControlListForwarderA implements SingleArgAction {
    private final ControlActivity activity;

    private ControlListForwarderA(ControlActivity controlActivity) {
        this.activity = controlActivity;
    }

    public static SingleArgAction lambdaFactory$(ControlActivity controlActivity) {
        return new ControlListForwarderA(controlActivity);
    }

    @Override
    public void call(Object obj) {
        ControlActivity.invokeShowImages(this.activity, (List) obj);
    }
}
