/*
 * Parses a server response whose JSON root holds a "reference" object, keeping its resource and
 * payload URLs for later lookup. Callers must run parseJSON before the getters; until then, or
 * when parsing fails, the getters return null.
 */
package com.samsung.android.mdecservice.nms.client.agent.object;

import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseObject {

    public static final String KEY_ROOT_OBJECT = "reference";
    public static final String KEY_OBJ_RESOURCE_URL = "resourceURL";
    public static final String KEY_OBJ_PAYLOAD_URL = "payloadURL";
    public static final String LOG_TAG = "ResponseObj";

    private final String mJsonStr;
    String mResourceURL;
    String mPayloadURL;

    public ResponseObject(String jsonStr) {
        this.mJsonStr = jsonStr;
    }

    /**
     * Throws nothing. Malformed text or a missing "reference" member raises JSONException, which
     * is printed, and both URLs stay null. Each URL is read only when its key is present, so an
     * absent key leaves that field unchanged.
     */
    public void parseJSON() {
        try {
            JSONObject jsonObject = new JSONObject(mJsonStr);
            JSONObject referenceObject = jsonObject.getJSONObject(KEY_ROOT_OBJECT);
            if(referenceObject.has(KEY_OBJ_RESOURCE_URL))
                mResourceURL = referenceObject.getString(KEY_OBJ_RESOURCE_URL);
            if(referenceObject.has(KEY_OBJ_PAYLOAD_URL))
                mPayloadURL = referenceObject.getString(KEY_OBJ_PAYLOAD_URL);

            NMSLog.i(LOG_TAG, "mResourceURL=" + NMSLog.hideLog(mResourceURL, false)
                            + " mPayloadURL=" + NMSLog.hideLog(mPayloadURL, false));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getObjectID() {
        return NMSUtil.getObjectID(mResourceURL);
    }

    public String getPayloadURL() {
		if (mPayloadURL != null) return mPayloadURL;
		return null;
    }

    public String getResourceURL() {
        if (mResourceURL != null) return mResourceURL;
        return null;
    }

}
