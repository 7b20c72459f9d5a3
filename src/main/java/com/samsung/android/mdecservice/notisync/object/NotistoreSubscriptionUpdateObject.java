/*
 * Extracts the duration from a subscription-update response: a missing key leaves it at 0 with no
 * log, and a value that cannot be read as an integer is logged at debug level and also leaves 0.
 */
package com.samsung.android.mdecservice.notisync.object;

import com.samsung.android.mdeccommon.tools.MdecLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class NotistoreSubscriptionUpdateObject {

    private static final String LOG_TAG = "mdec/" + NotistoreSubscriptionUpdateObject.class.getName();

    //duration of a subscription
    int duration;

    public NotistoreSubscriptionUpdateObject(JSONObject jsonObj){
        try {
            if (jsonObj.has("duration")) {
                this.duration = jsonObj.getInt("duration");
            }
        } catch (JSONException e) {
            MdecLogger.d(LOG_TAG, "init NotistoreSubscriptionUpdateObject " + e.getMessage());
        }
    }
}
