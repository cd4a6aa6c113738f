/*
 * Parses an online-config server reply into public fields. The fields are filled only when
 * "success" equals "ok". Otherwise, or on any parse error, they keep their defaults: no data, zero
 * rate and version, and a null umid.
 */
package unnamed;

import com.umeng.onlineconfig.OnlineConfigLog;

import org.json.JSONObject;

public class OnlineConfigResponse extends BaseResponse {
    public JSONObject data = null;
    public boolean hasData = false;
    public int sampleRate;
    public long serverDataVersion;
    public String umid;

    public OnlineConfigResponse(JSONObject jsonObject) {
        super(jsonObject);
        if (jsonObject != null) {
            parse(jsonObject);
        }
    }

    private void parse(JSONObject jsonObject) {
        try {
            // getString throws when "success" is missing; the catch below logs it and leaves every
            // field at its default.
            boolean isOk = jsonObject.getString("success").equals("ok");
            if (isOk) {
                data = jsonObject.optJSONObject("data");
                if (data != null) {
                    hasData = true;
                }
                // An absent "sp" key gives a sample rate of 0.
                sampleRate = jsonObject.optInt("sp");
                serverDataVersion = jsonObject.optLong("server_data_version");
                // The explicit null default keeps an absent umid distinguishable from an empty
                // one.
                umid = jsonObject.optString("umid", null);
            }
        } catch (Exception e) {
            OnlineConfigLog.w("OnlineConfigAgent", "fail to parse online config response", e);
        }
    }
}
