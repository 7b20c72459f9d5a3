/*
 * Builds a JSON body that gathers the "stateMsg" entries of a list of RCS sync events under one
 * root key. The constructor keeps the caller's list, and encodeJSON walks that list and fills
 * mJsonObj. getJsonObj returns the result, so encodeJSON must run first or the getter returns
 * null.
 */
package com.samsung.android.mdecservice.nms.client.agent.object.bulk;

import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcs;
import com.samsung.android.mdecservice.nms.common.object.rcs.GroupInfoObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulkStateMsgObject {

    public static final String KEY_ROOT_STATEMSG_LIST = "stateMsgList";

    private final List<SyncEventBase> mSyncList;
    private JSONObject mJsonObj;

    public BulkStateMsgObject(List<SyncEventBase> syncList) {
        mSyncList = syncList;
    }

    public void encodeJSON() {
        try {
            mJsonObj = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObj = new JSONObject();
            for (SyncEventBase syncEventBase : mSyncList) {
                // Each element is cast to SyncEventRcs. An element of another SyncEventBase
                // subtype throws ClassCastException, which the JSONException catch does not
                // handle.
                SyncEventRcs event = (SyncEventRcs) syncEventBase;
                GroupInfoObject groupInfoObject = new GroupInfoObject(
                        event.getRcsGroupAttributeList());
                groupInfoObject.encodeJSON();
                // Events whose encoded group info has no "stateMsg" key are skipped, so the array
                // can be shorter than the list, or empty.
                if (groupInfoObject.getJsonObj().has("stateMsg")) {
                    jsonArray.put(groupInfoObject.getJsonObj()
                            .get("stateMsg"));
                }
            }

            jsonObj.put("stateMsg", jsonArray);
            mJsonObj.put(KEY_ROOT_STATEMSG_LIST, jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJsonObj() {
        return mJsonObj;
    }
}
