/*
 * Encodes an action name and a boolean status under "settingDefault". Setters fill the fields,
 * encodeJSON builds the body, and getJsonObj returns it.
 */
package com.samsung.android.mdecservice.nms.client.agent.object.notification;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgDefaultSettingObject {
    public static final String LOG_TAG = "MsgDefaultSettingObj";

    public static final String KEY_ROOT_SETTINGDEFAULT = "settingDefault";
    public static final String KEY_OBJ_ACTION = "action";
    public static final String KEY_OBJ_STATUS = "status";

    private String mAction;
    /**
     * Defaults to false, so encodeJSON writes "status":false unless setStatus(true) was called.
     */
    private boolean mStatus;
    private JSONObject mJsonObj;

    public void encodeJSON() {
        try {
            mJsonObj = new JSONObject();
            JSONObject childObj = new JSONObject();
            // A null action drops the "action" key.
            childObj.put(KEY_OBJ_ACTION, mAction);
            childObj.put(KEY_OBJ_STATUS, mStatus);

            mJsonObj.put(KEY_ROOT_SETTINGDEFAULT, childObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJsonObj() {
        return mJsonObj;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public void setStatus(boolean status) {
        mStatus = status;
    }
}
