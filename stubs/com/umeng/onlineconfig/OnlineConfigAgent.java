// Stand-in for the online-config service's agent: parameters come from the app's own online-setting
// preferences (OnlineConfigSettings); nothing is fetched from a server.
package com.umeng.onlineconfig;

import android.content.Context;

import unnamed.OnlineConfigSettings;

public class OnlineConfigAgent {
	private static final OnlineConfigAgent instance = new OnlineConfigAgent();

	public static OnlineConfigAgent getInstance() {
		return instance;
	}

	public void updateOnlineConfig(Context context) {
		OnlineConfigSettings.getInstance(context);
	}

	public String getConfigParams(Context context, String key) {
		return OnlineConfigSettings.getInstance(context).getOnlineSettingPreferences().getString(key, "");
	}
}
