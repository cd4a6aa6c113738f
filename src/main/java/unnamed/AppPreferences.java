/*
 * Reads and writes the app's settings in one SharedPreferences file, private to the app. Each call
 * fetches the file again, and every write uses apply, so later reads in the process see the new
 * value while the disk write happens in the background. Unset values read as feedback count 0,
 * auto-connect on, vibration off and no serial number.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings: feedback count, auto-connect, vibration and the last TV's serial number.
 */
public class AppPreferences {
	/**
	 * Changing this name or any key below leaves values saved under the old one unread.
	 */
	private static final String NAME = "pelrovia_settings";
	private static final String FB_NUM = "fb_num";
	private static final String AUTO_CONNECT = "auto_connect";
	private static final String OPEN_SHOCK = "open_shock";
	private static final String DEV_SERIAL_NUM = "dev_serial_num";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static int readFbNum(Context context) {
		return prefs(context).getInt(FB_NUM, 0);
	}

	public static void writeFbNum(Context context, int num) {
		prefs(context).edit().putInt(FB_NUM, num).apply();
	}

	public static boolean getAutoConnect(Context context) {
		return prefs(context).getBoolean(AUTO_CONNECT, true);
	}

	public static void saveAutoConnect(boolean autoConnect, Context context) {
		prefs(context).edit().putBoolean(AUTO_CONNECT, autoConnect).apply();
	}

	public static boolean getOpenShock(Context context) {
		return prefs(context).getBoolean(OPEN_SHOCK, false);
	}

	public static void saveOpenShock(boolean openShock, Context context) {
		prefs(context).edit().putBoolean(OPEN_SHOCK, openShock).apply();
	}

	public static String getDevSerialNum(Context context) {
		// Null means no TV serial number is saved.
		return prefs(context).getString(DEV_SERIAL_NUM, null);
	}

	public static void saveDevSerialNum(String serialNum, Context context) {
		prefs(context).edit().putString(DEV_SERIAL_NUM, serialNum).apply();
	}

	public static void clearDevSerialNum(Context context) {
		// Afterwards getDevSerialNum returns null again.
		prefs(context).edit().remove(DEV_SERIAL_NUM).apply();
	}
}
