/*
 * Holds a message with a resource URL, a type and a binary body. These are filled either by the
 * setters or by parseJSON from a JSON object whose "message" field carries the body as Base64
 * text.
 */
package com.samsung.android.mdecservice.nms.common.object;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class DdmMsgObject {
    public static final String LOG_TAG = "DdmMsgObj";

    /**
     * JSON keys of a ddm message
     */
    public static final String KEY_OBJ_RESOURCEURL = "resourceURL";
    public static final String KEY_OBJ_MESSAGE = "message";
    public static final String KEY_OBJ_TYPE = "type";

    private String mResourceURL;
    private String mType;
    private byte[] mMessage;

    public void setDdmResourceURL(String resourceURL) {
        mResourceURL = resourceURL;
    }

    public void setDdmType(String type) {
        mType = type;
    }

    public void setDdmMsg(byte[] ddmMessage) {
        mMessage = ddmMessage;
    }

    public String getResourceURL() {
        return mResourceURL;
    }

    public String getType() {
        return mType;
    }

    public byte[] getMessage() {
        return mMessage;
    }
    
    public void parseJSON(JSONObject dmJsonObj) {
        try {

            // Keys absent from the JSON leave the values from earlier setters or parses in place.
            if (dmJsonObj.has(KEY_OBJ_RESOURCEURL)) {
                mResourceURL = dmJsonObj.getString(KEY_OBJ_RESOURCEURL);
            }
            if (dmJsonObj.has(KEY_OBJ_MESSAGE)) {
                String msgStr = dmJsonObj.getString(KEY_OBJ_MESSAGE);
                if (msgStr != null) {
                    // Malformed Base64 makes decode throw IllegalArgumentException, which reaches
                    // the caller because only JSONException is caught here.
                    mMessage = Base64.decode(msgStr, Base64.NO_WRAP);
                }
            }
            if (dmJsonObj.has(KEY_OBJ_TYPE)) {
                mType = dmJsonObj.getString(KEY_OBJ_TYPE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
