// Stand-in for the online-config service's agent: updateOnlineConfig fetches the service's answer from
// a static file (stubs/www/onlineconfig/config.json, its host on loopback through stubs/hosts), parses
// it with the app's OnlineConfigResponse and keeps each data entry in the online-setting preferences
// (OnlineConfigSettings), where getConfigParams reads it. A failed fetch leaves what is stored.
package com.umeng.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONObject;

import unnamed.OnlineConfigResponse;
import unnamed.OnlineConfigSettings;

public class OnlineConfigAgent {
	private static final String CONFIG_URL = "http://www.onlineconfig.example/onlineconfig/config.json";
	private static final OnlineConfigAgent instance = new OnlineConfigAgent();

	public static OnlineConfigAgent getInstance() {
		return instance;
	}

	/**
	 * Fetches on a thread of its own (Android refuses network on the main thread) and returns when
	 * the answer is stored, so that parameters read next are the fetched ones.
	 */
	public void updateOnlineConfig(Context context) {
		final SharedPreferences preferences = OnlineConfigSettings.getInstance(context).getOnlineSettingPreferences();
		Thread fetch = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					OnlineConfigResponse response = new OnlineConfigResponse(new JSONObject(get(CONFIG_URL)));
					if (response.hasData) {
						SharedPreferences.Editor editor = preferences.edit();
						for (Iterator<String> keys = response.data.keys(); keys.hasNext(); ) {
							String key = keys.next();
							editor.putString(key, response.data.getString(key));
						}
						editor.commit();
					}
				} catch (Exception e) {
					OnlineConfigLog.w("OnlineConfigAgent", "fail to fetch online config", e);
				}
			}
		}, "OnlineConfigAgent");
		fetch.start();
		try {
			fetch.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static String get(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	public String getConfigParams(Context context, String key) {
		return OnlineConfigSettings.getInstance(context).getOnlineSettingPreferences().getString(key, "");
	}
}
