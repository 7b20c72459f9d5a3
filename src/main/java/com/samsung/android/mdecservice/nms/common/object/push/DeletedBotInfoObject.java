/*
 * Holds the resource URL and bot service id of a deleted-bot entry from a push notification.
 * parseJSON copies each from the given object only when its key is present, so a missing key
 * leaves null, and a JSON error is only printed.
 */
package com.samsung.android.mdecservice.nms.common.object.push;

import org.json.JSONException;
import org.json.JSONObject;

public class DeletedBotInfoObject {
    public static final String KEY_OBJ_RESOURCE_URL = "resourceURL";

    public static final String KEY_OBJ_BOT_SERVICEID = "botserviceId";

    private String mResourceURL;

    private String mBotServiceId;

    public void parseJSON(JSONObject jsonObj) {
        try {
            if (jsonObj.has(KEY_OBJ_RESOURCE_URL)) {
                this.mResourceURL = jsonObj.getString(KEY_OBJ_RESOURCE_URL);
            }
            if (jsonObj.has(KEY_OBJ_BOT_SERVICEID)) {
                this.mBotServiceId = jsonObj.getString(KEY_OBJ_BOT_SERVICEID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getResourceURL() {
        return this.mResourceURL;
    }

    public String getBotServiceId() {
        return this.mBotServiceId;
    }
}
