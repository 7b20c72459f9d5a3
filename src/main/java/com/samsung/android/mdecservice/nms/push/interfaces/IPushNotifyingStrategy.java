/*
 * Matches a parsed push by its root JSON key and handles it; match is tested first.
 */
package com.samsung.android.mdecservice.nms.push.interfaces;

import org.json.JSONObject;

public interface IPushNotifyingStrategy {
    boolean isStrategyKeyMatched(JSONObject pushJsonObject);
    void processJsonObject(JSONObject pushJsonObject);
}
