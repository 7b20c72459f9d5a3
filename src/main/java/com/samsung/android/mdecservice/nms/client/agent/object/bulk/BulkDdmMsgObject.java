/*
 * Builds a bulk DDM message body {"ddmMsgList":{"ddmMsg":[...]}} from notification sync events,
 * encoding each one through DdmMsgObject and tagging it with the event's resource URL. getJsonObj
 * is null until encodeJSON runs.
 */
package com.samsung.android.mdecservice.nms.client.agent.object.bulk;

import com.samsung.android.mdecservice.nms.client.agent.object.notification.DdmMsgObject;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventNoti;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulkDdmMsgObject {
    public static final String KEY_ROOT_DDM_MESSAGELIST = "ddmMsgList";
    public static final String KEY_OBJ_DDM_RESURL = "resourceURL";

    private final List<SyncEventBase> mSyncList;
    private JSONObject mJsonObj;

    public BulkDdmMsgObject(List<SyncEventBase> syncList) {
        this.mSyncList = syncList;
    }

    public void encodeJSON() {
        try {
            mJsonObj = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            // Each element must be a SyncEventNoti; any other type throws an uncaught
            // ClassCastException.
            for(SyncEventBase eventBase : mSyncList) {
                SyncEventNoti syncEventNoti = (SyncEventNoti) eventBase;
                DdmMsgObject ddmMsgObject = new DdmMsgObject();
                ddmMsgObject.setDdmMsg(syncEventNoti.getDdmMsg());
                ddmMsgObject.setDdmType(syncEventNoti.getDdmType());
                ddmMsgObject.encodeJSON();
                // A missing "ddmMsg" member is not skipped here. getJSONObject throws, the
                // exception is printed and encoding stops, leaving mJsonObj as an empty object.
                JSONObject Obj = ddmMsgObject.getJsonObj().getJSONObject("ddmMsg");
                // The URL is written into the encoded message object itself, so each array entry
                // carries both the message fields and resourceURL.
                Obj.put(KEY_OBJ_DDM_RESURL, eventBase.getResourceUrl());
                jsonArray.put(Obj);
            }
            jsonObject.put("ddmMsg", jsonArray);
            mJsonObj.put(KEY_ROOT_DDM_MESSAGELIST,jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJsonObj() {
        return mJsonObj;
    }
}
