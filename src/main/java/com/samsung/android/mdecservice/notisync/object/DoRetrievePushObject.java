/*
 * Reads callback data, index and resource URL from a doRetrievePush JSON wrapper. The wrapper key
 * itself is required: without it getJSONObject throws, the error is logged, and all three fields
 * stay null.
 */
package com.samsung.android.mdecservice.notisync.object;

import com.samsung.android.mdeccommon.tools.MdecLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class DoRetrievePushObject {

    private static final String LOG_TAG = "mdec/" + DoRetrievePushObject.class.getName();

    private String callbackData;
    /**
     * Integer, so a missing index stays null.
     */
    private Integer index;
    private String resourceUrl;

    public DoRetrievePushObject(JSONObject jsonObj){
        try {
            JSONObject jsonObjDoRetrievePush = jsonObj.getJSONObject("doRetrievePush");

            if (jsonObjDoRetrievePush.has("callbackData")) {
                this.callbackData = jsonObjDoRetrievePush.getString("callbackData");
            }

            if (jsonObjDoRetrievePush.has("index")) {
                this.index = jsonObjDoRetrievePush.getInt("index");
            }

            if (jsonObjDoRetrievePush.has("resourceURL")) {
                this.resourceUrl = jsonObjDoRetrievePush.getString("resourceURL");
            }
        }catch(JSONException e){
            MdecLogger.e(LOG_TAG, "parseJsonString exception " + e.getMessage());
        }
    }

    /**
     * Null when the key was absent or parsing failed before reaching it.
     */
    public String getresourceUrl() {
        return resourceUrl;
    }
}
