// Stand-in for the online-config service's base response that OnlineConfigResponse extends.
package unnamed;

import org.json.JSONObject;

public class BaseResponse {
	public BaseResponse(JSONObject jsonObject) {
	}
}
