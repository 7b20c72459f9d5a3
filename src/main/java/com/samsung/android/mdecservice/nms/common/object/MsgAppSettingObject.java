/*
 * Wraps a single app-settings string under the "msgAppSetting" key. encodeJSON builds that one-key
 * object from the stored string, and parseJSON reads the string back from the raw JSON given to
 * the constructor.
 */
package com.samsung.android.mdecservice.nms.common.object;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgAppSettingObject {
    public static final String LOG_TAG = "MsgAppSettingObj";

    public static final String KEY_ROOT_MSGAPPSETTING = "msgAppSetting";
    private String mAppSettings;
    private JSONObject mJsonObj;
    private String mJsonStr;

    
    public void encodeJSON() {
        try {
            mJsonObj = new JSONObject();
            // If mAppSettings is null, put removes the key, so the result is an empty object.
            mJsonObj.put(KEY_ROOT_MSGAPPSETTING, mAppSettings);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parseJSON() {
        try {
            JSONObject jsonObject = new JSONObject(mJsonStr);
            // A missing key keeps the current value, which is null unless setAppSettings was
            // called.
            if(jsonObject.has(KEY_ROOT_MSGAPPSETTING)) {
                mAppSettings = jsonObject.getString(KEY_ROOT_MSGAPPSETTING);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public MsgAppSettingObject(String jsonStr) {
        mJsonStr = jsonStr;
    }

    public MsgAppSettingObject() {
    }

    public String getAppSettings() {
        return mAppSettings;
    }

    public JSONObject getJsonObj() {
        return mJsonObj;
    }


    public void setAppSettings(String mAppSettings) {
        this.mAppSettings = mAppSettings;
    }
}
