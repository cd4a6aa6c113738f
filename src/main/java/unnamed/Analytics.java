/*
 * Sends app events to MobclickAgent, by event id alone or with one key-value attribute.
 */
package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the app's events to the analytics agent.
 */
public class Analytics {
	public static void onEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}

	public static void onEvent(Context context, String eventId, String key, String value) {
		// The attribute becomes a single-entry map.
		Map<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		MobclickAgent.onEvent(context, eventId, map);
	}
}
