package unnamed;

import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

/**
 * Forwards each click to the static ControlActivity.onClick, passing the activity given to create.
 */
public final class ControlClickListener implements android.view.View.OnClickListener {
    private final ControlActivity value;

    private ControlClickListener(ControlActivity value) {
        this.value = value;
    }

    @Override
    public void onClick(android.view.View arg0) {
        ControlActivity.onClick(value, arg0);
    }

    public static android.view.View.OnClickListener create(ControlActivity value) {
        return new ControlClickListener(value);
    }
}
