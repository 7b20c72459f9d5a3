/*
 * Carries a peer-to-peer request made of a body object, an optional list of payload objects, and
 * three strings for request reason, event type and URL. One constructor takes these parts for
 * encodeJSON, which builds a JSON tree wrapped under a P2PContainer key and keeps it for
 * getJsonObj. The other constructor takes a JSON string for parseJSON, which fills the same fields
 * the getters read. Encoding and parsing report JSON errors only by printing a stack trace.
 */
package com.samsung.android.mdecservice.nms.common.object.p2p;

import com.samsung.android.mdecservice.nms.common.util.NMSUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class P2pContainer {

    public static final String KEY_OBJ_REQUEST_REASON = "RequestReason";
    public static final String KEY_OBJ_EVENT_TYPE = "EventType";
    public static final String KEY_OBJ_P2P_URL = "P2pUrl";
    public static final String KEY_OBJ_NMS_BODY = "Body";
    public static final String KEY_OBJ_NMS_PAYLOADS = "Payloads";

    public static final String KEY_ROOT_P2P_CONTAINER = "P2PContainer";

    private String mRequestReason;
    private String mEventType;
    private String mP2pUrl;
    private JSONObject mBody;
    private List<JSONObject> mPayloads;

    private String mJsonStr;
    private JSONObject mJsonObj;

    /**
     * Used on the sending side; mJsonStr stays null here, so parseJSON is meant for instances
     * built from a string.
     */
    public P2pContainer(JSONObject body, List<JSONObject> payloads, String requestReason, String eventType,
            String p2pUrl) {
        this.mBody = body;
        this.mPayloads = payloads;
        this.mRequestReason = requestReason;
        this.mEventType = eventType;
        this.mP2pUrl = p2pUrl;
    }

    public void encodeJSON() {
        try {
            // mJsonObj first holds the inner fields and is then replaced by the outer wrapper, so
            // getJsonObj returns {"P2PContainer": {...}}.
            mJsonObj = new JSONObject();
            JSONObject jsonObj = new JSONObject();
            mJsonObj.put(KEY_OBJ_REQUEST_REASON, this.mRequestReason);
            mJsonObj.put(KEY_OBJ_EVENT_TYPE, this.mEventType);
            mJsonObj.put(KEY_OBJ_P2P_URL, this.mP2pUrl);
            mJsonObj.put(KEY_OBJ_NMS_BODY, this.mBody);

            // The Payloads key is written only when NMSUtil.isNullOrEmpty is false for the list,
            // so a receiver that parses the result gets null from getPayloads, not an empty list.
            if (!NMSUtil.isNullOrEmpty(this.mPayloads)) {
                JSONArray payloadsArray = new JSONArray(this.mPayloads);
                mJsonObj.put(KEY_OBJ_NMS_PAYLOADS, payloadsArray);
            }
            // JSONObject.put returns the object it was called on, so this assigns the new wrapper
            // and not the inner object.
            mJsonObj = jsonObj.put(KEY_ROOT_P2P_CONTAINER, this.mJsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parseJSON() {
        try {
            JSONObject jsonObj = new JSONObject(mJsonStr);
            // Both the wrapped form that encodeJSON writes and a bare inner object are accepted;
            // any key that is missing leaves its field unchanged.
            if (jsonObj.has(KEY_ROOT_P2P_CONTAINER)) {
                jsonObj = jsonObj.getJSONObject(KEY_ROOT_P2P_CONTAINER);
            }
            if (jsonObj.has(KEY_OBJ_REQUEST_REASON)) {
                mRequestReason = jsonObj.getString(KEY_OBJ_REQUEST_REASON);
            }
            if (jsonObj.has(KEY_OBJ_EVENT_TYPE)) {
                mEventType = jsonObj.getString(KEY_OBJ_EVENT_TYPE);
            }
            if (jsonObj.has(KEY_OBJ_P2P_URL)) {
                mP2pUrl = jsonObj.getString(KEY_OBJ_P2P_URL);
            }
            if (jsonObj.has(KEY_OBJ_NMS_BODY)) {
                mBody = jsonObj.getJSONObject(KEY_OBJ_NMS_BODY);
            }
            if (jsonObj.has(KEY_OBJ_NMS_PAYLOADS)) {
                // A fresh list replaces any earlier one, and its elements are taken as JSON
                // objects in the order that encodeJSON wrote them.
                mPayloads = new ArrayList<>();
                JSONArray payloadArray = jsonObj.getJSONArray(KEY_OBJ_NMS_PAYLOADS);
                for (int i = 0; i < payloadArray.length(); i++) {
                    mPayloads.add((JSONObject) payloadArray.get(i));
                }
            }

        } catch (JSONException e) {
            // On a JSON error, fields read before the bad key keep their new values and later ones
            // stay as they were.
            e.printStackTrace();
        }
    }

    public P2pContainer(String jsonStr) {
        this.mJsonStr = jsonStr;
    }

    public JSONObject getBody() {
        return this.mBody;
    }

    public String getEventType() {
        return this.mEventType;
    }

    /**
     * Set only by encodeJSON; it is null for an instance that has only been parsed.
     */
    public JSONObject getJsonObj() {
        return mJsonObj;
    }

    public String getP2pUrl() {
        return this.mP2pUrl;
    }

    public List<JSONObject> getPayloads() {
        return this.mPayloads;
    }

    public String getRequestReason() {
        return this.mRequestReason;
    }

}
