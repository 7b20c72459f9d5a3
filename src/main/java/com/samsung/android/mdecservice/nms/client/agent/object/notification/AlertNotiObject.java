/*
 * Wraps an MMS notification object and a type string into an "alertNoti" JSON body. Both setters
 * are meant to run before encodeJSON, whose result getJsonObj returns.
 */
package com.samsung.android.mdecservice.nms.client.agent.object.notification;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertNotiObject {

    public static final String LOG_TAG = "AlertMsgObj";

    public static final String KEY_ROOT_ALERT_NOTI = "alertNoti";
    public static final String KEY_OBJ_NOTI_EVENT = "notiEvent";
    public static final String KEY_OBJ_NOTI_TYPE = "type";

    private String mNotiType;
    public JSONObject mMmsNotiObj;
    private JSONObject mJsonObj;

    public void encodeJSON() {
        try {
            mJsonObj = new JSONObject();
            JSONObject alertObj = new JSONObject();
            // The notification is nested as its string form, not as a JSON object, so a reader
            // must parse "notiEvent" again. setMmsNotiObj must have been called first, because
            // toString is invoked on the stored object.
            alertObj.put(KEY_OBJ_NOTI_EVENT, mMmsNotiObj.toString());
            alertObj.put(KEY_OBJ_NOTI_TYPE, mNotiType);

            mJsonObj.put(KEY_ROOT_ALERT_NOTI, alertObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJsonObj() {
        return mJsonObj;
    }

    public void setMmsNotiObj(JSONObject mmsNotiObj) {
        mMmsNotiObj = mmsNotiObj;
    }

    public void setNotiType(String notiType) {
        mNotiType = notiType;
    }
}
