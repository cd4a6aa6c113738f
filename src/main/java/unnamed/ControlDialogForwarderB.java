package unnamed;

import android.content.DialogInterface;

import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

/**
 * Passes the dialog and the value identifying the pressed button or item unchanged to
 * ControlActivity.invokeOnSleepConfirm.
 */
public final class ControlDialogForwarderB implements DialogInterface.OnClickListener {
    private final ControlActivity activity;

    private ControlDialogForwarderB(ControlActivity controlActivity) {
        this.activity = controlActivity;
    }

    public static DialogInterface.OnClickListener lambdaFactory$(ControlActivity controlActivity) {
        return new ControlDialogForwarderB(controlActivity);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ControlActivity.invokeOnSleepConfirm(this.activity, dialogInterface, i);
    }
}
