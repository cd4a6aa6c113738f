/*
 * Static wrappers around Android's Log and Toast. Each log level has an overload taking a tag and
 * one that logs under the fixed tag "MultiscreenHelper".
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class MultiscreenLogger {
    /**
     * Android requires this call on a thread with a Looper, normally the main thread.
     */
    public static void toast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    public static void debug(String tag, String content) {
        Log.d(tag, content);
    }

    public static void debug(String content) {
        Log.d("MultiscreenHelper", content);
    }

    public static void info(String content) {
        Log.i("MultiscreenHelper", content);
    }

    public static void info(String tag, String content) {
        Log.i(tag, content);
    }

    public static void error(String tag, String content) {
        Log.e(tag, content);
    }

    public static void error(String content) {
        Log.e("MultiscreenHelper", content);
    }

    public static void verbose(String tag, String content) {
        Log.v(tag, content);
    }

    public static void verbose(String content) {
        Log.v("MultiscreenHelper", content);
    }
}
