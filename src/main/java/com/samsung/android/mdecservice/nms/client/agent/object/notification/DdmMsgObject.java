/*
 * Packs a raw message payload and its type into a "ddmMsg" JSON body, with the bytes carried as
 * Base64 text. The setters supply both values before encodeJSON, whose result getJsonObj returns.
 */
package com.samsung.android.mdecservice.nms.client.agent.object.notification;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class DdmMsgObject {

    public static final String LOG_TAG = "DdmMsgObj";

    public static final String KEY_ROOT_DDM_MESSAGE = "ddmMsg";
    public static final String KEY_OBJ_DDM_TYPE = "type";
    public static final String KEY_OBJ_MESSAGE = "message";

    private String mDdmType;
    private byte[] mDdmMsg;
    private JSONObject mJsonObj;

    public void encodeJSON() {
        try {
            mJsonObj = new JSONObject();
            JSONObject childObj = new JSONObject();
            childObj.put(KEY_OBJ_DDM_TYPE, mDdmType);
            // NO_WRAP keeps the Base64 text on one line with no line breaks, so the JSON string
            // holds it as one unbroken value. Every three bytes of input encode as four
            // characters.
            childObj.put(KEY_OBJ_MESSAGE, Base64.encodeToString(mDdmMsg, Base64.NO_WRAP));

            mJsonObj.put(KEY_ROOT_DDM_MESSAGE, childObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJsonObj() {
        return mJsonObj;
    }

    public void setDdmMsg(byte[] ddmMsg) {
        mDdmMsg = ddmMsg;
    }

    public void setDdmType(String ddmType) {
        mDdmType = ddmType;
    }
}
