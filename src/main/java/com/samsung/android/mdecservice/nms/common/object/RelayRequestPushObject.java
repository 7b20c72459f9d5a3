/*
 * Reads a pushed relay request: the sender device id from "from", the relay type from "type", and
 * a "request" string whose meaning depends on that type. For rcscapa_search the request is a
 * number kept as the last update time. For any other type it is JSON array text whose entries'
 * "id" values become RcsContactInfo objects. A JSONException is printed and whatever was read
 * before it is kept, exposed through the getters.
 */
package com.samsung.android.mdecservice.nms.common.object;

import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.attribute.RcsContactInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelayRequestPushObject {
    public static final String LOG_TAG = "RelayRequestObj";
    /**
     * Contacts accumulate, and the list is never cleared, so parsing twice into one instance
     * appends to the earlier contacts.
     */
    private final List<RcsContactInfo> mContactList = new ArrayList<>();
    private String mDeviceId;
    private long mLastUpdateTime;
    private String mRelayType;

    public final static String KEY_OBJ_TYPE = "type";
    public final static String KEY_OBJ_FROM = "from";
    public final static String KEY_OBJ_REQUEST = "request";
    public final static String KEY_OBJ_REQUEST_ID = "id";

    /**
     * The type is read before the request so that the branch below can see it. Keys that are
     * absent leave fields at their previous or default values, with 0 for the update time. For
     * rcscapa_search, a request that is not a number makes Long.parseLong throw
     * NumberFormatException, which this JSONException handler does not catch.
     */
    public void parseJSON(JSONObject jObject) {
        try {
            if (jObject.has(KEY_OBJ_FROM)) {
                mDeviceId = jObject.getString(KEY_OBJ_FROM);
            }
            if (jObject.has(KEY_OBJ_TYPE)) {
                mRelayType = jObject.getString(KEY_OBJ_TYPE);
            }

            if (jObject.has(KEY_OBJ_REQUEST)) {
                String request = jObject.getString(KEY_OBJ_REQUEST);
                if (!TextUtils.isEmpty(request)) {
                    // parsing logic for capa_search type
                    if ("rcscapa_search".equals(mRelayType)) {
                        mLastUpdateTime = Long.parseLong(request);
                    } else {
                        // The request is itself a string holding a JSON array. For example
                        // "[{\"id\":\"a\"},{}]" adds one contact, because entries without an id
                        // are skipped.
                        JSONArray requestJsonArray = new JSONArray(request);
                        for (int i = 0; i < requestJsonArray.length(); i++) {
                            JSONObject jObjQuery = requestJsonArray.getJSONObject(i);
                            if (jObjQuery.has(KEY_OBJ_REQUEST_ID)) {
                                RcsContactInfo rcsContactInfo = new RcsContactInfo(jObjQuery.getString(KEY_OBJ_REQUEST_ID));
                                mContactList.add(rcsContactInfo);
                            }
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

    public long getLastUpdateTime() {
        return mLastUpdateTime;
    }

    public String getRelayType() {
        return mRelayType;
    }
}
