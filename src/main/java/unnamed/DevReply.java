/*
 * Models a feedback reply from the developer side, adding a user name to the inherited reply data.
 * It is parsed from JSON and serialized back under the "user_name" key.
 */
package unnamed;

import com.umeng.fb.model.Reply;

import org.json.JSONException;
import org.json.JSONObject;

public class DevReply extends Reply{
    protected String userName;
    public DevReply(JSONObject obj) throws JSONException{
        super(obj);
        if(g != Reply.TYPE.DEV_REPLY){
            //reject replies of any other type
            throw new JSONException(DevReply.class.getName() + ".type must be " + Reply.TYPE.DEV_REPLY);
        }
        // A missing "user_name" key becomes an empty string rather than null.
        userName = obj.optString("user_name","");
    }

    @Override
    public JSONObject toJson() {
        JSONObject jobj = super.toJson();
        // Returns null both when the parent yields no JSON and when adding the name fails.
        if(jobj != null){
            try {
                jobj.put("user_name",userName);
                return jobj;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
