// Stand-in for the old feedback service's reply model: the fields and JSON form its subclasses use.
package com.umeng.fb.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a reply's fields and maps them to and from JSON; a missing or unknown type throws.
 */
public class Reply {
	public enum TYPE {
		NEW_FEEDBACK, DEV_REPLY, USER_REPLY
	}

	protected String fromUser;
	protected String contact;
	protected String content;
	protected String appkey;
	protected TYPE g;

	public Reply(String fromUser, String contact, String content, String appkey, TYPE type) {
		this.fromUser = fromUser;
		this.contact = contact;
		this.content = content;
		this.appkey = appkey;
		this.g = type;
	}

	public Reply(JSONObject obj) throws JSONException {
		this(obj.optString("user_id"), obj.optString("contact"), obj.optString("content"),
				obj.optString("appkey"), TYPE.valueOf(obj.getString("type")));
	}

	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("user_id", fromUser);
			obj.put("contact", contact);
			obj.put("content", content);
			obj.put("appkey", appkey);
			obj.put("type", g.name());
		} catch (JSONException e) {
			return null;
		}
		return obj;
	}
}
