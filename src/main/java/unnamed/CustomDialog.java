/*
 * Collects a dialog's title, message and two buttons in a Builder and applies them to a new
 * CustomDialog only when create() is called. The message goes into the inflated
 * icon_message_dialog_layout body rather than the dialog's own message area, while the title and
 * buttons go through AlertDialog's setters.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;

/**
 * A dialog with a title, a message in icon_message_dialog_layout and two buttons.
 */
public class CustomDialog extends AlertDialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Each setter stores its value and returns the builder so calls chain. Nothing reaches a
     * dialog until create(), so values set after create() do not change a dialog already built.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            // The body is inflated with no parent and then handed to setView, so it becomes the
            // dialog's custom content view.
            IconMessageDialogLayoutBinding body = IconMessageDialogLayoutBinding.inflate(LayoutInflater.from(context));
            body.dialogMessage.setText(message);
            dialog.setTitle(title);
            dialog.setView(body.getRoot());
            // Both buttons are set even if their setters were never called; the text and listener
            // are then passed to setButton as null.
            dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            return dialog;
        }
    }
}
