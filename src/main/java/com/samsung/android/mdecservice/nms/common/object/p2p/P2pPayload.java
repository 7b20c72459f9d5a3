/*
 * Wraps one binary attachment with its file name and content type so it can travel as JSON.
 * encodeJson turns the three fields into {"P2PPayload": {...}}, with the bytes as Base64 text, and
 * stores that for getJsonObj. parseJson reverses this from the string given to the string
 * constructor and also accepts an unwrapped object. Which constructor is used decides the
 * direction an instance serves.
 */
package com.samsung.android.mdecservice.nms.common.object.p2p;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class P2pPayload {

    public static final String KEY_ROOT_P2P_P2PPAYLOAD = "P2PPayload";

    public static final String KEY_OBJ_FILE_NAME = "FileName";

    public static final String KEY_OBJ_CONTENT_TYPE = "ContentType";

    public static final String KEY_OBJ_BINARY_DATA = "BinaryData";

    private String mFileName;

    private String mContentType;

    private byte[] mBinaryContent;

    private String mJsonStr;

    private JSONObject mJsonObj;

    public P2pPayload(String fileName, String contentType, byte[] binaryContent) {
        this.mFileName = fileName;
        this.mContentType = contentType;
        this.mBinaryContent = binaryContent;
    }

    public void encodeJson() {
        try {
            mJsonObj = new JSONObject();
            JSONObject jsonObj = new JSONObject();

            mJsonObj.put(KEY_OBJ_FILE_NAME, this.mFileName);
            mJsonObj.put(KEY_OBJ_CONTENT_TYPE, this.mContentType);
            // Flag 0 is Base64.DEFAULT, which breaks long output into lines; parseJson decodes
            // with the same flag, so the bytes survive the round trip.
            String binaryStr = Base64.encodeToString(this.mBinaryContent, 0);
            mJsonObj.put(KEY_OBJ_BINARY_DATA, binaryStr);

            // put returns the wrapper, so mJsonObj ends as the outer object and not the inner
            // fields.
            mJsonObj = jsonObj.put(KEY_ROOT_P2P_P2PPAYLOAD, this.mJsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parseJson() {
        try {
            JSONObject jsonObj = new JSONObject(this.mJsonStr);

            // Keys missing from the JSON leave their fields null, the byte array included.
            if (jsonObj.has(KEY_ROOT_P2P_P2PPAYLOAD)) {
                jsonObj = jsonObj.getJSONObject(KEY_ROOT_P2P_P2PPAYLOAD);
            }
            if (jsonObj.has(KEY_OBJ_FILE_NAME)) {
                mFileName = jsonObj.getString(KEY_OBJ_FILE_NAME);
            }
            if (jsonObj.has(KEY_OBJ_CONTENT_TYPE)) {
                mContentType = jsonObj.getString(KEY_OBJ_CONTENT_TYPE);
            }
            
            if( jsonObj.has(KEY_OBJ_BINARY_DATA)) {
                mBinaryContent = Base64.decode(jsonObj.getString(KEY_OBJ_BINARY_DATA), 0);
            }
            
        } catch (JSONException e) {
            // A JSON error stops the parse, and fields read before it keep their values.
            e.printStackTrace();
        }
    }

    public P2pPayload(String jsonStr) {
        this.mJsonStr = jsonStr;
    }

    public byte[] getBinaryContent() {
        return mBinaryContent;
    }

    public String getContentType() {
        return mContentType;
    }

    public String getFileName() {
        return mFileName;
    }

    /**
     * Null until encodeJson has run.
     */
    public JSONObject getJsonObj() {
        return mJsonObj;
    }
}
