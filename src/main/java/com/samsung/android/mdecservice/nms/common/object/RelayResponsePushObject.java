/*
 * Reads a pushed relay response: the target device id from "to", the relay type from "type", and a
 * "response" string. For the rcs_enabled type the response is a flag. For any other type it is
 * JSON array text whose entries become RcsContactInfo objects carrying optional feature bits, an
 * update time and availability. A JSONException is printed, and contacts added before it stay in
 * the list.
 */
package com.samsung.android.mdecservice.nms.common.object;

import com.samsung.android.mdecservice.nms.common.attribute.RcsContactInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelayResponsePushObject {
    public static final String LOG_TAG = "RelayRequestObj";
    public final static String KEY_OBJ_TYPE = "type";
    public final static String KEY_OBJ_TO = "to";
    public final static String KEY_OBJ_RESPONSE = "response";
    public final static String KEY_OBJ_RESPONSE_ID = "id";
    public final static String KEY_OBJ_RESPONSE_TIME = "time";
    public final static String KEY_OBJ_RESPONSE_FEATURES = "features";
    public final static String KEY_OBJ_RESPONSE_AVAILABLE_FEATURES = "available_features";
    public final static String KEY_OBJ_RESPONSE_AVAILABLE = "available";
    /**
     * Contacts accumulate across parseJSON calls and are never cleared.
     */
    private final List<RcsContactInfo> mContactList = new ArrayList<>();
    private String mDeviceId;
    private String mRelayType;
    private boolean mRcsEnabled;

    /**
     * The type is read before the response so that the branch below can see it. A missing response
     * leaves both the flag and the contact list unchanged.
     */
    public void parseJSON(JSONObject jObject) {
        try {
            if (jObject.has(KEY_OBJ_TO)) {
                mDeviceId = jObject.getString(KEY_OBJ_TO);
            }
            if (jObject.has(KEY_OBJ_TYPE)){
                mRelayType = jObject.getString(KEY_OBJ_TYPE);
            }
            if (jObject.has(KEY_OBJ_RESPONSE)) {
                String response = jObject.getString(KEY_OBJ_RESPONSE);
                if ("rcs_enabled".equals(mRelayType)) {
                    // Only the exact text "true" enables RCS. "TRUE", "1" or any other string
                    // leaves the flag false.
                    mRcsEnabled = Boolean.TRUE.equals(response != null && response.equals("true"));
                } else {
                    // The response is a string holding a JSON array. Entries without an id are
                    // skipped.
                    JSONArray responseJsonArray = new JSONArray(response);
                    for (int i = 0; i < responseJsonArray.length(); i++) {
                        JSONObject jObjQuery = responseJsonArray.getJSONObject(i);
                        if (jObjQuery.has(KEY_OBJ_RESPONSE_ID)) {
                            RcsContactInfo rcsContactInfo = new RcsContactInfo(jObjQuery.getString(KEY_OBJ_RESPONSE_ID));
                            // "features" fills both features and available features. A following
                            // "available_features" then overrides only the latter. So {features:5,
                            // available_features:1} gives 5 and 1, while {features:5} alone gives
                            // 5 for both. Reordering these two blocks would break that override.
                            if (jObjQuery.has(KEY_OBJ_RESPONSE_FEATURES)) {
                                rcsContactInfo.setFeatures(jObjQuery.getLong(KEY_OBJ_RESPONSE_FEATURES));
                                rcsContactInfo.setAvailableFeatures(jObjQuery.getLong(KEY_OBJ_RESPONSE_FEATURES));
                            }
                            if (jObjQuery.has(KEY_OBJ_RESPONSE_AVAILABLE_FEATURES)) {
                                rcsContactInfo.setAvailableFeatures(
                                        jObjQuery.getLong(KEY_OBJ_RESPONSE_AVAILABLE_FEATURES));
                            }
                            if (jObjQuery.has(KEY_OBJ_RESPONSE_TIME)) {
                                // A non-numeric time, or a non-numeric feature value above, throws
                                // JSONException. That ends the loop, and this contact is never
                                // added.
                                rcsContactInfo.setLastUpdateTime(jObjQuery.getLong(KEY_OBJ_RESPONSE_TIME));
                            }
                            if (jObjQuery.has(KEY_OBJ_RESPONSE_AVAILABLE)) {
                                rcsContactInfo.setAvailable(jObjQuery.getBoolean(KEY_OBJ_RESPONSE_AVAILABLE));
                            }
                            // Contacts are added with whichever optional fields were present, and
                            // the rest stay at RcsContactInfo's own defaults.
                            mContactList.add(rcsContactInfo);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<RcsContactInfo> getContactList() {
        return mContactList;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public boolean getRcsEnabled() {
        return mRcsEnabled;
    }

    public String getRelayType() {
        return mRelayType;
    }
}
