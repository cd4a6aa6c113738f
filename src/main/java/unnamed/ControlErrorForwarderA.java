package unnamed;

import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

/**
 * Captures nothing, so one shared instance serves all callers; the argument must be a Throwable.
 */
public final class ControlErrorForwarderA implements SingleArgAction {
    private static final ControlErrorForwarderA INSTANCE = new ControlErrorForwarderA();

    private ControlErrorForwarderA() {
    }

    public static SingleArgAction lambdaFactory$() {
        return INSTANCE;
    }

    @Override
    public void call(Object obj) {
        ControlActivity.invokeLogImageLoadError((Throwable) obj);
    }
}
