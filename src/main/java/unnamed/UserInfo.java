/*
 * Holds a user's age group, gender, contact pairs and developer remarks, and converts them to and
 * from JSON. Parsing fills every field, with defaults for absent keys. Serializing writes only the
 * fields that are set, so an empty UserInfo produces "{}".
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *  Add user's information, include their age , gender and(or) contact info
 */

public class UserInfo {
    private static final String TAG = UserInfo.class.getName();
    /**
     * User's age group, -1 if not set
     */
    int ageGroup = -1;
    /**
     * User's gender
     */
    String gender = "";
    /**
     * User's contact information, defined as key/value pairs.
     */
    Map<String, String> contact ;
    /**
     *  developer may include some extra information about user.
     */
    Map<String, String> remark ;

    public UserInfo() {
        contact = new HashMap<String, String>();
        remark = new HashMap<String, String>();
    }


    /**
     * Keys that are missing or not JSON objects leave the maps empty instead of failing, so only a
     * bad value inside "contact" or "remark" can throw.
     */
    UserInfo(JSONObject obj) throws JSONException {
        ageGroup = obj.optInt("age_group", -1);
        gender = obj.optString("gender", "");

        contact = new HashMap<String, String>();
        remark = new HashMap<String, String>();

        JSONObject contactobj = obj.optJSONObject("contact");
        if (contactobj != null) {
            Iterator<String> it = contactobj.keys();
            while (it.hasNext()) {
                String k = it.next();
                contact.put(k, contactobj.getString(k));
            }
        }

        JSONObject remarkobj = obj.optJSONObject("remark");
        // Logs the raw remark object, printing "null" when the key is absent.
        MultiscreenLogger.debug(TAG, remarkobj + "");
        if (remarkobj != null) {
            Iterator<String> it = remarkobj.keys();
            while (it.hasNext()) {
                String k = it.next();
                remark.put(k, remarkobj.getString(k));
            }
        }
    }

    public JSONObject toJson(){
        JSONObject json = new JSONObject();
        try{
            // Any negative age, including the -1 default, is left out of the output.
            if(ageGroup > -1){
                json.put("age_group", ageGroup);
            }

            // Both a null and an empty gender are skipped.
            if(!TextUtils.isEmpty(gender)){
                json.put("gender", gender);
            }

            // The null check is needed because setContact and setRemark accept null.
            if(contact != null && contact.size() > 0) {
                JSONObject contactobj = new JSONObject();
                for (Map.Entry<String, String> entry : contact.entrySet()) {
                    contactobj.put(entry.getKey(), entry.getValue());
                }
                json.put("contact", contactobj);
            }

            if(remark != null && remark.size() > 0) {
                JSONObject remarkobj = new JSONObject();
                for (Map.Entry<String, String> entry : remark.entrySet()) {
                    remarkobj.put(entry.getKey(), entry.getValue());
                }
                json.put("remark", remarkobj);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return json;
    }

    public int getAgeGroup() {
        return ageGroup;
    }

    public void setAgeGroup(int ageGroup) {
        this.ageGroup = ageGroup;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Returns the live map, so a caller's edits change what toJson later writes.
     */
    public Map<String, String> getContact() {
        return contact;
    }
    /**
     * Stores the given reference as is; passing null makes toJson omit the contact block.
     */
    public void setContact(Map<String, String> contact) {
        this.contact = contact;
    }

    public Map<String, String> getRemark() {
        return remark;
    }
    public void setRemark(Map<String, String> remark) {
        this.remark = remark;
    }
}
