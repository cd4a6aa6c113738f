// Stand-in for the feedback service: keeps the app's ext info and the unread count, and records that
// the feedback screen was asked for; it opens no screen and sends nothing.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import org.json.JSONObject;

public class FeedbackAPI {
	public static JSONObject appExtInfo;
	public static int unreadCount;
	public static int openCount;

	public static void init(Application application, String appKey) {
	}

	public static void setAppExtInfo(JSONObject info) {
		appExtInfo = info;
	}

	public static void openFeedbackActivity() {
		openCount++;
		unreadCount = 0;
	}

	public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
		callback.onSuccess(unreadCount);
	}
}
