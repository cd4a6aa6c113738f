package unnamed;

import android.content.DialogInterface;

import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

/**
 * Passes the dialog and the value identifying the pressed button or item unchanged to
 * ControlActivity.invokeRequestStoragePermission.
 */
public final class ControlDialogForwarderA implements DialogInterface.OnClickListener {
    private final ControlActivity activity;

    private ControlDialogForwarderA(ControlActivity controlActivity) {
        this.activity = controlActivity;
    }

    public static DialogInterface.OnClickListener lambdaFactory$(ControlActivity controlActivity) {
        return new ControlDialogForwarderA(controlActivity);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ControlActivity.invokeRequestStoragePermission(this.activity, dialogInterface, i);
    }
}
