/*
 * Models a reply of type NEW_FEEDBACK that carries a thread value. It can be built from sender,
 * contact, content and app key, or parsed from JSON, and it writes the thread under the "thread"
 * key.
 */
package unnamed;

import com.umeng.fb.model.Reply;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFeedbackReply extends Reply{
    protected String thread;

    public NewFeedbackReply(String from_user, String contact, String content, String appkey) {
        super(from_user, contact, content, appkey, Reply.TYPE.NEW_FEEDBACK);
        // A new feedback takes its sender id as the thread value.
        thread = from_user;
    }

    NewFeedbackReply(JSONObject obj) throws JSONException {
        super(obj);
        if(g != Reply.TYPE.NEW_FEEDBACK){
            //reject replies of any other type
            throw new JSONException(NewFeedbackReply.class.getName() + ".type must be " + Reply.TYPE.NEW_FEEDBACK);
        }
       // With no default given, an absent "thread" key yields an empty string.
       thread = obj.optString("thread");
    }

    @Override
    public JSONObject toJson() {
        JSONObject jobj = super.toJson();
        try {
            jobj.put("thread",thread);
        } catch (JSONException e) {
            // On failure the parent's JSON is still returned, without the thread key.
            e.printStackTrace();
        }
        return jobj;
    }
}
