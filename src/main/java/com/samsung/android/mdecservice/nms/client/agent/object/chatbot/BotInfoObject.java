/*
 * Holds a chatbot's service ID, CIF and timestamp and converts them to and from JSON under the
 * "botInfoObject" key. Setters feed encodeJSON, which stores its result for getJsonObj. The string
 * constructor feeds parseJSON, which fills the same fields plus the resource URL so the getters
 * and getObjectID can read them. The two directions share the fields but not the JSON object,
 * because parsing never sets mJsonObj.
 */
package com.samsung.android.mdecservice.nms.client.agent.object.chatbot;

import com.samsung.android.mdecservice.nms.common.util.NMSUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BotInfoObject {
    public static final String LOG_TAG = "BotInfoObject";

    public static final String KEY_ROOT_BOT_INFO_OBJ = "botInfoObject";
    public static final String KEY_OBJ_BOT_SERVICEID = "botserviceId";
    public static final String KEY_OBJ_CIF = "CIF";
    public static final String KEY_OBJ_TIME_STAMP = "timestamp";
    /**
     * Read when parsing but never written by encodeJSON.
     */
    protected static final String KEY_OBJ_RESOURCE_URL = "resourceURL";

    private JSONObject mJsonObj;
    private String mJsonStr;

    private String mBotServiceId;

    private String mCif;

    private String mTimeStamp;
    private String mResourceURL;

    /**
     * Leaves mJsonStr unset, for instances that are filled through the setters and then encoded.
     */
    public BotInfoObject() {
    }

    public BotInfoObject(String jsonStr) {
        mJsonStr = jsonStr;
    }

    public void encodeJSON() {
        try {
            // JSONObject.put drops a key whose value is null, so an unset field leaves its key out
            // rather than writing null.
            mJsonObj = new JSONObject();
            JSONObject childObj = new JSONObject();
            childObj.put(KEY_OBJ_BOT_SERVICEID, mBotServiceId);
            childObj.put(KEY_OBJ_CIF, mCif);
            childObj.put(KEY_OBJ_TIME_STAMP, mTimeStamp);

            mJsonObj.put(KEY_ROOT_BOT_INFO_OBJ, childObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parseJSON() {
        try {
            JSONObject jsonObj = new JSONObject(mJsonStr);

            if (jsonObj.has(KEY_ROOT_BOT_INFO_OBJ)) {
                JSONObject childObj = jsonObj.getJSONObject(KEY_ROOT_BOT_INFO_OBJ);
                // The resource URL is read here and again in parseJSONEle from the same object, so
                // both reads give the same value.
                if (childObj.has(KEY_OBJ_RESOURCE_URL)) {
                    mResourceURL = childObj.getString(KEY_OBJ_RESOURCE_URL);
                }
                // The input's root must hold "botInfoObject". If it doesn't, nothing is parsed and
                // all fields keep their earlier values.
                parseJSONEle(jsonObj.getJSONObject(KEY_ROOT_BOT_INFO_OBJ));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each key is copied only if present, so absent keys leave their fields untouched. A
     * JSONException on one key stops the later keys from being read.
     */
    public void parseJSONEle(JSONObject jsonObj) {
        try {
            if (jsonObj.has(KEY_OBJ_RESOURCE_URL)) {
                mResourceURL = jsonObj.getString(KEY_OBJ_RESOURCE_URL);
            }
            if (jsonObj.has(KEY_OBJ_CIF)) {
                mCif = jsonObj.getString(KEY_OBJ_CIF);
            }

            if (jsonObj.has(KEY_OBJ_TIME_STAMP)) {
                mTimeStamp = jsonObj.getString(KEY_OBJ_TIME_STAMP);
            }

            if (jsonObj.has(KEY_OBJ_BOT_SERVICEID)) {
                mBotServiceId = jsonObj.getString(KEY_OBJ_BOT_SERVICEID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getBotServiceId() {
        return mBotServiceId;
    }

    public String getCif() {
        return mCif;
    }

    public JSONObject getJsonObj() {
        return mJsonObj;
    }

    /**
     * Derives the ID from the parsed resource URL, so it depends on parseJSON having found one.
     */
    public String getObjectID() {
        return NMSUtil.getObjectID(mResourceURL);
    }

    public String getResourceURL() {
        return mResourceURL;
    }

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setBotServiceId(String botServiceId) {
        mBotServiceId = botServiceId;
    }

    public void setCif(String cif) {
        mCif = cif;
    }

    public void setTimeStamp(String timeStamp) {
        mTimeStamp = timeStamp;
    }
}
