/*
 * Models a reply typed USER_REPLY with no fields of its own, built from sender, contact, content
 * and app key, or parsed from JSON.
 */
package unnamed;

import com.umeng.fb.model.Reply;

import org.json.JSONException;
import org.json.JSONObject;

public class UserReply extends Reply{
    public UserReply(String from_user, String contact, String content, String appkey) {
        super(from_user, contact, content, appkey, Reply.TYPE.USER_REPLY);
    }

    /**
     * Parsing throws JSONException when the inherited type check against USER_REPLY fails.
     */
    UserReply(JSONObject obj) throws JSONException {
        super(obj);
        if(g != Reply.TYPE.USER_REPLY){
            //reject replies of any other type
            throw new JSONException(UserReply.class.getName() + ".type must be " + Reply.TYPE.USER_REPLY);
        }
    }

    @Override
    public JSONObject toJson() {
        return super.toJson();
    }
}
