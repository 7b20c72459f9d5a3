/*
 * Builds the request body for deleting several bot info objects at once, listing each event's
 * resource URL as {"deleteBIObjectList":{"botInfoRef":[{"resourceURL":...},...]}}. Call encodeJSON
 * before getJsonObj, which returns null until then.
 */
package com.samsung.android.mdecservice.nms.client.agent.object.bulk;

import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventCif;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulkBotInfoDeleteObject {
    public static final String KEY_ROOT_BOT_INFO_LIST = "deleteBIObjectList";
    public static final String KEY_OBJ_BOT_INFO_REF = "botInfoRef";
    public static final String KEY_OBJ_RESOURCE_URL = "resourceURL";

    private final List<SyncEventBase> mSyncList;
    private JSONObject mJsonObj;

    public BulkBotInfoDeleteObject(List<SyncEventBase> syncList) {
        this.mSyncList = syncList;
    }

    /**
     * Every list element must be a SyncEventCif; any other type throws a ClassCastException that
     * is not caught here. An empty list yields an empty botInfoRef array. A null resource URL
     * leaves that entry as an empty object, since JSONObject.put drops null values.
     */
    public void encodeJSON() {
        try {
            mJsonObj = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            for(SyncEventBase eventBase : mSyncList) {
                SyncEventCif syncEventCif = (SyncEventCif) eventBase;
                JSONObject resourceURLObj = new JSONObject();
                resourceURLObj.put(KEY_OBJ_RESOURCE_URL, syncEventCif.getResourceUrl());
                jsonArray.put(resourceURLObj);
            }

            jsonObject.put(KEY_OBJ_BOT_INFO_REF, jsonArray);
            mJsonObj.put(KEY_ROOT_BOT_INFO_LIST,jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJsonObj() {
        return mJsonObj;
    }
}
