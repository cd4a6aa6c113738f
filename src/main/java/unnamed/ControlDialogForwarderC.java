package unnamed;

import android.content.DialogInterface;

import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

/**
 * Captures no activity, so one shared instance serves all dialogs; it forwards to
 * ControlActivity.invokeDismissDialog.
 */
public final class ControlDialogForwarderC implements DialogInterface.OnClickListener {
    private static final ControlDialogForwarderC INSTANCE = new ControlDialogForwarderC();

    private ControlDialogForwarderC() {
    }

    public static DialogInterface.OnClickListener lambdaFactory$() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ControlActivity.invokeDismissDialog(dialogInterface, i);
    }
}
