package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.pelrovia.mobile.R;

/**
 * Toasts shown through toast_layout: an icon beside a text.
 */
public class ToastUtil {

    /** The toast telling that no TV is connected. */
    public static void showToast(Context context, int duration) {
        showToast(context, context.getString(R.string.notify_not_connecting), 0, duration);
    }

    public static void showToast(Context context, String text, int iconRes, int duration) {
        ToastLayoutBinding binding = ToastLayoutBinding.inflate(LayoutInflater.from(context));
        binding.imgToast.setImageResource(iconRes);
        binding.textToast.setText(text);
        Toast toast = new Toast(context);
        toast.setView(binding.getRoot());
        toast.setDuration(duration);
        toast.show();
    }
}
