/*
 * Collects group info for several RCS sync events into {"GIObjectList":{"GIObject":[...]}},
 * encoding one GroupInfoObject per event from its group attribute list. getJsonObj returns null
 * until encodeJSON has run.
 */
package com.samsung.android.mdecservice.nms.client.agent.object.bulk;

import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcs;
import com.samsung.android.mdecservice.nms.common.object.rcs.GroupInfoObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulkGroupInfoObject {
    public static final String KEY_ROOT_GROUPINFO_LIST = "GIObjectList";
    public static final String KEY_OBJ_GROUPINFO_OBJECT = "GIObject";

    private final List<SyncEventBase> mSyncList;
    private JSONObject mJsonObj;

    public BulkGroupInfoObject(List<SyncEventBase> syncList) {
        this.mSyncList = syncList;
    }

    public void encodeJSON() {
        try {
            mJsonObj = new JSONObject();
            JSONArray jArr = new JSONArray();
            JSONObject jPayLoad = new JSONObject();
            // Each event must be a SyncEventRcs, or the cast throws a ClassCastException out of
            // this method. A JSONException is instead printed and leaves mJsonObj as an empty
            // object.
            for(SyncEventBase eventBase : this.mSyncList){
                SyncEventRcs syncEventRcs = (SyncEventRcs) eventBase;
                GroupInfoObject groupInfoObject = new GroupInfoObject(syncEventRcs.getRcsGroupAttributeList());
                groupInfoObject.encodeJSON();
                // Only the "groupInfoObject" member of each encoding is kept. Events whose
                // encoding lacks it are dropped, so the array may hold fewer entries than the
                // list.
                if (groupInfoObject.getJsonObj().has("groupInfoObject"))
                    jArr.put(groupInfoObject.getJsonObj().get("groupInfoObject"));
            }

            jPayLoad.put(KEY_OBJ_GROUPINFO_OBJECT, jArr);
            mJsonObj.put(KEY_ROOT_GROUPINFO_LIST, jPayLoad);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJsonObj() {
        return mJsonObj;
    }
}
