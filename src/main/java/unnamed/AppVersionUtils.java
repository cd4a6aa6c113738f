package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelrovia.mobile.common.update.UpdateAppInfo;

/**
 * The installed app's version, and whether an update offers a newer one.
 */
public class AppVersionUtils {

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getVerName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? "" : info.versionName;
	}

	/**
	 * True when the update's version code is higher than the installed one.
	 */
	public static boolean getUpdate(Context context, UpdateAppInfo updateAppInfo) {
		PackageInfo info = packageInfo(context);
		try {
			return info != null && Integer.parseInt(updateAppInfo.getVersionCode()) > info.versionCode;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
