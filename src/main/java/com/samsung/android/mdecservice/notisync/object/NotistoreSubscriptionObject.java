/*
 * Parses a subscription response: push reference and filter as nested objects, plus duration,
 * index, client correlator and resource URL. Absent keys leave primitives at 0 and references
 * null. A JSONException is logged at debug level, and the remaining keys go unread. The update
 * command reads its duration, returns it to callers and stores it.
 */
package com.samsung.android.mdecservice.notisync.object;

import com.samsung.android.mdeccommon.tools.MdecLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class NotistoreSubscriptionObject {

    private static final String LOG_TAG = "mdec/" + NotistoreSubscriptionObject.class.getName();

    PushRefereceObject pushReference;
    FilterObject filter;

    //duration of a subscription
    int duration;
    /**
     * long, so an index beyond int range is kept intact.
     */
    long index;

    String clientCorrelator;
    String resourceUrl;

    public NotistoreSubscriptionObject(JSONObject jsonObj){
        try {
            if (jsonObj.has("pushReference")) {
                this.pushReference = new PushRefereceObject(jsonObj.getJSONObject("pushReference"));
            }

            if (jsonObj.has("filter")) {
                this.filter = new FilterObject(jsonObj.getJSONObject("filter"));
            }

            if (jsonObj.has("duration")) {
                // A response without duration leaves 0 here, and getDuration reports that 0 as is.
                this.duration = jsonObj.getInt("duration");
            }

            if (jsonObj.has("index")) {
                this.index = jsonObj.getLong("index");
            }

            if (jsonObj.has("clientCorrelator")) {
                this.clientCorrelator = jsonObj.getString("clientCorrelator");
            }

            if (jsonObj.has("resourceURL")) {
                this.resourceUrl = jsonObj.getString("resourceURL");
            }
        }catch(JSONException e){
            MdecLogger.d(LOG_TAG, "init NotistoreSubscriptionObject " + e.getMessage());
        }
    }

    public int getDuration() {
        return duration;
    }

    public long getIndex() {
        return index;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    /**
     * Returns null when no pushReference was given or it lacked push_token.
     */
    public String getPushToken() {
        return pushReference == null ? null : pushReference.pushToken;
    }
}
