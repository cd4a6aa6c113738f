package unnamed;

import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

/**
 * Forwards each long press to ControlActivity.onLongClick. Its result decides whether the press is
 * consumed.
 */
public final class ControlLongClickListener implements android.view.View.OnLongClickListener {
    private final ControlActivity value;

    private ControlLongClickListener(ControlActivity value) {
        this.value = value;
    }

    @Override
    public boolean onLongClick(android.view.View arg0) {
        return ControlActivity.onLongClick(value, arg0);
    }

    public static android.view.View.OnLongClickListener create(ControlActivity value) {
        return new ControlLongClickListener(value);
    }
}
