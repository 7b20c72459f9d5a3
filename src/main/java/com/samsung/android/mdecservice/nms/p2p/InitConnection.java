/*
 * Wraps the first message of the peer link as JSON. setDeviceId followed by encodeJSON builds an
 * object whose P2pInitConnection root holds a DeviceId field. The string constructor followed by
 * isValid and parseJSON reads that field back. JSON errors are printed and swallowed, leaving
 * earlier values in place.
 */
package com.samsung.android.mdecservice.nms.p2p;

import org.json.JSONException;
import org.json.JSONObject;

public class InitConnection {
    public static final String LOG_TAG = "InitConnection";
    public static final String KEY_ROOT_P2P_INITCONN     = "P2pInitConnection";

    public static final String KEY_OBJ_P2P_SD_DEVICE_ID = "DeviceId";

    /**
     * Set only by encodeJSON, so getJsonObj returns null until that has run.
     */
    private JSONObject mJsonObj;
    private String mJsonStr;

    private String mDeviceId;

    public InitConnection(){
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public JSONObject getJsonObj() {
        return mJsonObj;
    }

    public void encodeJSON(){

        try {
            mJsonObj = new JSONObject();
            JSONObject initConn = new JSONObject();
            initConn.put(KEY_OBJ_P2P_SD_DEVICE_ID, mDeviceId);
            mJsonObj.put(KEY_ROOT_P2P_INITCONN, initConn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks only that the text parses and has the root key; the DeviceId field is not required.
     */
    public boolean isValid() {
        boolean valid = false;
        try {
            JSONObject obj = new JSONObject(mJsonStr);
            if (obj.has(KEY_ROOT_P2P_INITCONN)) {
                valid = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valid;
    }

    public void parseJSON(){
        try {
            JSONObject obj = new JSONObject(mJsonStr);
            // A missing root or DeviceId key leaves mDeviceId unchanged instead of raising an
            // error.
            if(obj.has(KEY_ROOT_P2P_INITCONN)) {
                JSONObject initConn = obj.getJSONObject(KEY_ROOT_P2P_INITCONN);
                if (initConn.has(KEY_OBJ_P2P_SD_DEVICE_ID)) {
                    mDeviceId = initConn.getString(KEY_OBJ_P2P_SD_DEVICE_ID);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public InitConnection(String jsonString){

        mJsonStr = jsonString;
    }

    public void setDeviceId(String deviceId)
    {
        mDeviceId = deviceId;
    }

}
