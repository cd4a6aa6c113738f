// Stand-in for the online-config service's logger: writes to the Android log.
package com.umeng.onlineconfig;

import android.util.Log;

public class OnlineConfigLog {
	public static void w(String tag, String msg, Throwable e) {
		Log.w(tag, msg, e);
	}
}
