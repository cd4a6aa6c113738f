/*
 * Writes to android.util.Log under one tag only while a static flag is on. show() turns the flag
 * on and init() turns it off, so nothing is logged before show() is called.
 */
package unnamed;

import android.util.Log;

/**
 * The app's log: off until show() is called; messages may carry String.format arguments.
 */
public class LogConfig {
	private static final String TAG = "PelroVia";
	private static boolean shown;

	public static void init() {
		shown = false;
	}

	public static void show() {
		shown = true;
	}

	public static void d(String msg, Object... args) {
		if (shown) Log.d(TAG, format(msg, args));
	}

	public static void i(String msg, Object... args) {
		if (shown) Log.i(TAG, format(msg, args));
	}

	public static void v(String msg, Object... args) {
		if (shown) Log.v(TAG, format(msg, args));
	}

	public static void w(String msg, Object... args) {
		if (shown) Log.w(TAG, format(msg, args));
	}

	public static void e(String msg, Throwable e) {
		if (shown) Log.e(TAG, msg, e);
	}

	public static void object(Object object) {
		if (shown) Log.d(TAG, String.valueOf(object));
	}

	private static String format(String msg, Object... args) {
		// With no arguments the message is logged as is, so a literal % needs no escaping. With
		// arguments, the message must be a valid format string.
		return args.length == 0 ? msg : String.format(msg, args);
	}
}
