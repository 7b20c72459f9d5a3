/*
 * Builds the body of a subscription update that carries only a duration. setDuration stores the
 * value, encodeJSON wraps it as {nmsSubscriptionUpdate:{duration}}, and getJsonObj returns the
 * result, or null before encodeJSON has run.
 */
package com.samsung.android.mdecservice.nms.client.agent.object.subscription;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionUpdateObject {
    public final static String KEY_ROOT_NMSSUBUPDATE = "nmsSubscriptionUpdate";
    public final static String KEY_OBJ_DURATION = "duration";

    public static final String LOG_TAG = "SubUpdateObj";

    private JSONObject mJsonObj;
    private Integer mDuration;

    public SubscriptionUpdateObject() {
    }

    public void encodeJSON() {
        try {
            mJsonObj = new JSONObject();
            // nmsSubscriptionUpdate
            JSONObject jRoot = new JSONObject();

            // The duration must be set before encoding because it is unboxed here. Zero or
            // negative values produce an empty nmsSubscriptionUpdate object.
            if (mDuration > 0) {
                jRoot.put(SubscriptionUpdateObject.KEY_OBJ_DURATION, mDuration);
            }

            mJsonObj.put(SubscriptionUpdateObject.KEY_ROOT_NMSSUBUPDATE, jRoot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJsonObj() {
        return mJsonObj;
    }

    public void setDuration(Integer duration) {
        mDuration = duration;
    }
}
