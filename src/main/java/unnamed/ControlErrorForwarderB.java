package unnamed;

import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

/**
 * Captures nothing, so one shared instance serves all callers; the argument must be a Throwable.
 */
public final class ControlErrorForwarderB implements SingleArgAction {
    private static final ControlErrorForwarderB INSTANCE = new ControlErrorForwarderB();

    private ControlErrorForwarderB() {
    }

    public static SingleArgAction lambdaFactory$() {
        return INSTANCE;
    }

    @Override
    public void call(Object obj) {
        ControlActivity.invokeLogAudioLoadError((Throwable) obj);
    }
}
