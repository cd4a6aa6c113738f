package unnamed;

import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

import java.util.List;

/**
 * Hands the result to ControlActivity.invokeShowAudios; an argument that is not a List throws
 * ClassCastException.
 */
public final class ControlListForwarderB implements SingleArgAction {
    private final ControlActivity activity;

    private ControlListForwarderB(ControlActivity controlActivity) {
        this.activity = controlActivity;
    }

    public static SingleArgAction lambdaFactory$(ControlActivity controlActivity) {
        return new ControlListForwarderB(controlActivity);
    }

    @Override
    public void call(Object obj) {
        ControlActivity.invokeShowAudios(this.activity, (List) obj);
    }
}
