/*
 * Turns a group-chat state message into an RcsGroupInfoAttribute. The message must carry a chat id
 * and a stateMsgEvent object, with an optional resource URL; the event holds an optional timestamp
 * and a required status object. Under status, up to five participant categories (Left, Removed,
 * Joined, Added, Declined) are parsed into participant lists and handed to the builder with the
 * category name. The result is stored in mRcsGroupInfoAttribute only when parseJSON reaches the
 * end, and getGroupAttr returns it.
 */
package com.samsung.android.mdecservice.nms.common.object;

import com.samsung.android.cmcopenapi.rcs.RcsGroupParticipantType;
import com.samsung.android.mdecservice.nms.common.attribute.RcsGroupInfoAttribute;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StateMsgObject {
    public static final String LOG_TAG = "StateMsgObject";

    protected static final String KEY_ATTR_STATUS = "status";
    protected static final String KEY_ATTR_STATUS_MSG_EVENT = "stateMsgEvent";
    protected static final String KEY_ATTR_PARTICIPANT_ADDRESS = "address";
    protected static final String KEY_ATTR_PARTICIPANT_NAME = "name";
    protected static final String KEY_ATTR_PARTICIPANT_OWN = "yourown";
    /**
     * Null until a parse succeeds. A later failing parse leaves the previous result in place.
     */
    protected RcsGroupInfoAttribute mRcsGroupInfoAttribute;

    /**
     * Each element needs name and address, and "yourown" defaults to "false". A bad element is
     * skipped on its own, so for three entries where the middle one lacks an address, the list
     * holds two participants.
     */
    private List<RcsGroupParticipantType> parseParticipantArray(JSONArray array) {
        List<RcsGroupParticipantType> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject partiObj = array.getJSONObject(i);
                RcsGroupParticipantType partiInfo = new RcsGroupParticipantType(partiObj.getString(KEY_ATTR_PARTICIPANT_NAME),
                        partiObj.getString(KEY_ATTR_PARTICIPANT_ADDRESS),
                        partiObj.has(KEY_ATTR_PARTICIPANT_OWN) ? partiObj.getString(KEY_ATTR_PARTICIPANT_OWN) : "false");
                list.add(partiInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Returns FAIL when chatId or stateMsgEvent is missing, when status is missing, or on any
     * JSONException, such as stateMsgEvent or status not being an object, or a category not being
     * an array.
     */
    public NMSUtil.Result parseJSON(JSONObject jObject) {
        try {
            RcsGroupInfoAttribute.Builder builder = RcsGroupInfoAttribute.getRcsBuilder();
            if (jObject.has("chatId") && jObject.has(KEY_ATTR_STATUS_MSG_EVENT)) {
                builder.setChatId(jObject.getString("chatId"));
                if (jObject.has("resourceURL")) {
                    builder.setResourceUrl(jObject.getString("resourceURL"));
                }
            } else {
                NMSLog.e(LOG_TAG, "parseJSON: invalid stateMsg");
                return NMSUtil.Result.FAIL;
            }

            JSONObject stateObj = jObject.getJSONObject(KEY_ATTR_STATUS_MSG_EVENT);
            if (stateObj.has("timestamp")) {
                builder.setTimestamp(stateObj.getString("timestamp"));
            }

            if (!stateObj.has(KEY_ATTR_STATUS)) {
                NMSLog.e(LOG_TAG, "parseJSON: invalid stateMsgEvent");
                return NMSUtil.Result.FAIL;
            }
            JSONObject statusObj = stateObj.getJSONObject(KEY_ATTR_STATUS);
            // Categories are checked in a fixed order. Each one found is parsed separately and
            // tagged with its own name when passed to the builder.
            if (statusObj.has("Left")) {
                ArrayList<RcsGroupParticipantType> list =
                        (ArrayList<RcsGroupParticipantType>) parseParticipantArray(statusObj.getJSONArray("Left"));
                // An empty result, whether from an empty array or from every element failing, is
                // not passed on, so that category is left out entirely.
                if (!list.isEmpty()) {
                    builder.setParticipants(list, "Left");
                }
            }

            if (statusObj.has("Removed")) {
                ArrayList<RcsGroupParticipantType> list =
                        (ArrayList<RcsGroupParticipantType>) parseParticipantArray(statusObj.getJSONArray("Removed"));
                if (!list.isEmpty()) {
                    builder.setParticipants(list, "Removed");
                }
            }

            if (statusObj.has("Joined")) {
                ArrayList<RcsGroupParticipantType> list =
                        (ArrayList<RcsGroupParticipantType>) parseParticipantArray(statusObj.getJSONArray("Joined"));
                if (!list.isEmpty()) {
                    builder.setParticipants(list, "Joined");
                }
            }

            if (statusObj.has("Added")) {
                ArrayList<RcsGroupParticipantType> list =
                        (ArrayList<RcsGroupParticipantType>) parseParticipantArray(statusObj.getJSONArray("Added"));
                if (!list.isEmpty()) {
                    builder.setParticipants(list, "Added");
                }
            }

            if (statusObj.has("Declined")) {
                ArrayList<RcsGroupParticipantType> list =
                        (ArrayList<RcsGroupParticipantType>) parseParticipantArray(statusObj.getJSONArray("Declined"));
                if (!list.isEmpty()) {
                    builder.setParticipants(list, "Declined");
                }
            }
            // The builder is built only after every category succeeds, so a JSONException partway
            // leaves mRcsGroupInfoAttribute unchanged.
            mRcsGroupInfoAttribute = builder.build();
        } catch (JSONException e) {
            e.printStackTrace();
            return NMSUtil.Result.FAIL;
        }

        return NMSUtil.Result.PASS;
    }

    public RcsGroupInfoAttribute getGroupAttr() {
        return mRcsGroupInfoAttribute;
    }

}
