/*
 * Wraps an app-settings string as the single value of "msgAppSettingExt". encodeJSON builds the
 * object from the value given to setAppSettings, and getJsonObj returns it.
 */
package com.samsung.android.mdecservice.nms.client.agent.object.notification;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgAppSettingExtObject {
    public static final String LOG_TAG = "MsgAppSettingExtObj";

    public static final String KEY_ROOT_MSGAPPSETTING = "msgAppSettingExt";

    private String mAppSettings;
    private JSONObject mJsonObj;

    public void encodeJSON() {
        try {
            mJsonObj = new JSONObject();
            // The settings go in as a plain string, not as nested JSON. A null string leaves the
            // object empty.
            mJsonObj.put(KEY_ROOT_MSGAPPSETTING, mAppSettings);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJsonObj() {
        return mJsonObj;
    }

    public void setAppSettings(String appSettings) {
        mAppSettings = appSettings;
    }
}
