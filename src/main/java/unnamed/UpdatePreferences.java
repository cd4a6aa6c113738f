/*
 * Keeps the update check's state in one private preferences file: the newest version seen on the
 * server, the time of the last check, and the download id. isNeedToPoint compares the stored time
 * with the clock, and isVersionCodeNewer compares the stored code with the installed versionCode.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * What the update check remembers: the latest version seen on the server, when it was checked,
 * and the id of the update's download.
 */
public class UpdatePreferences {
	private static final String NAME = "pelrovia_update";
	private static final String VERSION_CODE = "version_code";
	private static final String VERSION_NAME = "version_name";
	private static final String CHECK_DATE = "check_date";
	private static final String DOWNLOAD_ID = "download_id";
	/** The server is asked again once a day. */
	private static final long CHECK_INTERVAL = 24 * 60 * 60 * 1000L;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void updateVersion(Context context, int versionCode, String versionName) {
		prefs(context).edit().putInt(VERSION_CODE, versionCode).putString(VERSION_NAME, versionName).apply();
	}

	public static void updateDate(Context context, long time) {
		prefs(context).edit().putLong(CHECK_DATE, time).apply();
	}

	/**
	 * Returns -1 when no download id was saved; getLong returns a primitive, so the boxed result
	 * is never null.
	 */
	public static Long getDownloadId(Context context) {
		return prefs(context).getLong(DOWNLOAD_ID, -1L);
	}

	public static void updateDownloadId(Context context, long downloadId) {
		prefs(context).edit().putLong(DOWNLOAD_ID, downloadId).apply();
	}

	public static boolean isNeedToPoint(Context context) {
		// A check that never happened reads as time 0, so the first call is always due. For
		// example, a check 23 hours ago gives false, and one exactly 24 hours ago gives true.
		return System.currentTimeMillis() - prefs(context).getLong(CHECK_DATE, 0L) >= CHECK_INTERVAL;
	}

	public static boolean isVersionCodeNewer(Context context) {
		try {
			int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			// With no stored version, -1 is compared, so the result is false for any installed
			// versionCode of -1 or more.
			return prefs(context).getInt(VERSION_CODE, -1) > installed;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
