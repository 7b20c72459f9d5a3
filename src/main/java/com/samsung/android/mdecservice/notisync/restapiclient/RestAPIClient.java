/*
 * One request operation: takes JSON parameters and returns the parsed notification-store response.
 */
package com.samsung.android.mdecservice.notisync.restapiclient;

import org.json.JSONObject;

public interface RestAPIClient {

    public NotiSyncHttpResponse request(JSONObject params);
}
