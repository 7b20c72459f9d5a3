/*
 * Collects PayloadPart objects and encodes them as {"payloadInfo":{"payloadPart":[...]}}. Callers
 * add parts through the list returned by getPayloadPartList and then call encodeJSON before
 * getJsonObj, which returns null until the first encode.
 */
package com.samsung.android.mdecservice.nms.common.attribute;

import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayloadInfo {
    public static final String LOG_TAG = PayloadInfo.class.getSimpleName();

    // root tag
    private final static String KEY_ROOT_PAYLOAD_INFO = "payloadInfo";
    private final static String KEY_ATTR_NAME_PAYLOAD_PART = "payloadPart";

    private JSONObject mJsonObject;
    private List<PayloadPart> mPayloadPartList = null;

    public PayloadInfo() {
        mPayloadPartList = new ArrayList<PayloadPart>();
    }

    /**
     * Each part is encoded first and its JSON placed at index i, so array order follows list
     * order. A part that skipped encoding contributes whatever its getJSON returns. JSON errors
     * are logged and rethrown.
     */
    public void encodeJSON() throws JSONException {
        if (mPayloadPartList == null) {
            return;
        }

        mJsonObject = new JSONObject();

        JSONObject payloadInfoObject = new JSONObject();
        final JSONArray payloadPartArray = new JSONArray();

        try {
            for (int i = 0; i < mPayloadPartList.size(); i++) {
                PayloadPart payloadPart = mPayloadPartList.get(i);
                payloadPart.encodeJSON();
                payloadPartArray.put(i, payloadPart.getJSON());
            }
            payloadInfoObject.put(KEY_ATTR_NAME_PAYLOAD_PART,  payloadPartArray);
            mJsonObject.put(KEY_ROOT_PAYLOAD_INFO, payloadInfoObject);
        } catch (JSONException e) {
            NMSLog.e(LOG_TAG, "error in encoding json!");
            throw e;
        }

    }

    public JSONObject getJsonObj(){
        return mJsonObject;
    }

    /**
     * Returns the internal list itself, so additions made through it are what the next encodeJSON
     * sees.
     */
    public List<PayloadPart> getPayloadPartList() {
        return mPayloadPartList;
    }
}
