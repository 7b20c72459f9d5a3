/*
 * Decodes a retrieve-push notification given as a JSON string. The constructor stores the text,
 * and parseJSON reads the resource URL, callback data, index and relay date from the object under
 * the doRetrievePush root key. parseJSON must run before any getter returns data, and it logs the
 * outcome in one debug line.
 */
package com.samsung.android.mdecservice.nms.common.object.push;

import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import org.json.JSONException;
import org.json.JSONObject;

public class DoRetrievePushObject {
    public static final String LOG_TAG = "DoSearchObj";

    public static final String KEY_ROOT_DORETRIEVEPUSH = "doRetrievePush";

    public static final String KEY_OBJ_RESOURCEURL = "resourceURL";

    public static final String KEY_OBJ_CALLBACKDATA = "callbackData";

    public static final String KEY_OBJ_INDEX = "index";

    public static final String KEY_OBJ_PMSGRELAYDATE = "P-MsgRelay-Date";

    private String mCallBackData;

    private String mResourceURL;

    /**
     * Boxed so that a missing index key reads as null and not as zero.
     */
    private Integer mIndex;

    private String mPMsgRelayDate;

    private final String mJsonStr;

    public DoRetrievePushObject(String jsonString) {
        this.mJsonStr = jsonString;
    }

    public void parseJSON() {
        try {
            JSONObject rootObj = new JSONObject(this.mJsonStr);
            // Unlike the optional inner keys, the root key is required: without it getJSONObject
            // throws, no field is set and the debug line is skipped.
            JSONObject jsonObj = rootObj.getJSONObject(KEY_ROOT_DORETRIEVEPUSH);

            if (jsonObj.has(KEY_OBJ_RESOURCEURL)) {
                this.mResourceURL = jsonObj.getString(KEY_OBJ_RESOURCEURL);
            }

            if (jsonObj.has(KEY_OBJ_CALLBACKDATA)) {
                this.mCallBackData = jsonObj.getString(KEY_OBJ_CALLBACKDATA);
            }

            if (jsonObj.has(KEY_OBJ_INDEX)) {
                // If index cannot be read as an int, the exception leaves mPMsgRelayDate unread
                // even when it is present.
                this.mIndex = jsonObj.getInt(KEY_OBJ_INDEX);
            }

            if (jsonObj.has(KEY_OBJ_PMSGRELAYDATE)) {
                this.mPMsgRelayDate = jsonObj.getString(KEY_OBJ_PMSGRELAYDATE);
            }

            // Logged only after every field has been read; absent fields appear as null.
            NMSLog.d(LOG_TAG, "mCallBackData=" + this.mCallBackData + " mResourceURL=" + this.mResourceURL + " mIndex=" + mIndex
                    + " mPMsgRelayDate=" + mPMsgRelayDate);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getCallBackData() {
        return this.mCallBackData;
    }

    public Integer getIndex() {
        return this.mIndex;
    }

    public String getPMsgRelayDate() {
        return this.mPMsgRelayDate;
    }

    public String getResourceURL() {
        return this.mResourceURL;
    }
}
