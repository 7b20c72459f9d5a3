/*
 * Lets a request build its body as a JSONObject, and turns that object into the string
 * NetworkRequest expects. getRequestBody is final, so a subclass can only supply
 * getJsonRequestBody. NetworkManager.request reads isGzipEnabled to pick compressed or plain JSON
 * sending.
 */
package com.samsung.android.sdk.smp.common.network;

import com.samsung.android.sdk.smp.common.exception.InternalException;

import org.json.JSONObject;

public abstract class NetworkJSonRequest extends NetworkRequest {
    @Override
    public final String getRequestBody() throws InternalException.InvalidDataException {
        JSONObject jsonObject = getJsonRequestBody();
        // A null JSON object means no body, so request sends none.
        if (jsonObject == null) {
            return null;
        }

        return jsonObject.toString();
    }

    protected abstract JSONObject getJsonRequestBody() throws InternalException.InvalidDataException;

    public abstract boolean isGzipEnabled();
}
