/*
 * Holds a subscription's push settings, read from the keys push_type, push_token and callbackData,
 * each null when absent. The fields are package-private, so NotistoreSubscriptionObject reads
 * pushToken directly. A read error is logged and leaves the later fields null.
 */
package com.samsung.android.mdecservice.notisync.object;

import com.samsung.android.mdeccommon.tools.MdecLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushRefereceObject {
    private static final String LOG_TAG = "mdec/" + PushRefereceObject.class.getName();
    String pushType;
    String pushToken;
    String callbackData;


    public PushRefereceObject(JSONObject jsonObj){
        try {
            if (jsonObj.has("push_type")) {
                this.pushType = jsonObj.getString("push_type");
            }

            if (jsonObj.has("push_token")) {
                this.pushToken = jsonObj.getString("push_token");
            }

            if (jsonObj.has("callbackData")) {
                this.callbackData = jsonObj.getString("callbackData");
            }
        }catch(JSONException e){
            MdecLogger.e(LOG_TAG, "init PushReference Object exception " + e.getMessage());
        }
    }
}
