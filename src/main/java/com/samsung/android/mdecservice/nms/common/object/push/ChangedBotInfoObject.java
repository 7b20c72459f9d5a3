/*
 * Holds the fields of one changed bot-info entry from a push notification: resource URL,
 * timestamp, CIF and bot service id, all kept as strings. parseJSON copies each key that is
 * present from an already parsed object, and the getters return the results. A key that is absent
 * leaves the earlier value, which is null on a fresh instance.
 */
package com.samsung.android.mdecservice.nms.common.object.push;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangedBotInfoObject {
    public static final String LOG_TAG = "ChagedBIObj";

    public static final String KEY_OBJ_RESOURCE_URL = "resourceURL";

    public static final String KEY_OBJ_TIME_STAMP = "timestamp";

    public static final String KEY_OBJ_CIF = "CIF";

    public static final String KEY_OBJ_BOT_SERVICEID = "botserviceId";

    private String mResourceURL;

    private String mTimeStamp;

    private String mCif;

    private String mBotServiceId;

    /**
     * The object must be non-null; the keys are read in declaration order, so an error on one
     * leaves every later key unread.
     */
    public void parseJSON(JSONObject jsonObj) {
        try {
            if (jsonObj.has(KEY_OBJ_RESOURCE_URL)) {
                this.mResourceURL = jsonObj.getString(KEY_OBJ_RESOURCE_URL);
            }
            if (jsonObj.has(KEY_OBJ_TIME_STAMP)) {
                this.mTimeStamp = jsonObj.getString(KEY_OBJ_TIME_STAMP);
            }
            if (jsonObj.has(KEY_OBJ_CIF)) {
                this.mCif = jsonObj.getString(KEY_OBJ_CIF);
            }
            if (jsonObj.has(KEY_OBJ_BOT_SERVICEID)) {
                this.mBotServiceId = jsonObj.getString(KEY_OBJ_BOT_SERVICEID);
            }
        } catch (JSONException e) {
            // Errors are only printed, so callers must treat a null getter result as missing data.
            e.printStackTrace();
        }

    }

    public String getResourceURL() {
        return this.mResourceURL;
    }

    public String getTimeStamp() {
        return this.mTimeStamp;
    }

    public String getCif() {
        return this.mCif;
    }

    public String getBotServiceId() {
        return this.mBotServiceId;
    }
}
