/*
 * Builds the JSON body for a bulk group-info update from RCS sync events. encodeJSON turns each
 * event's group attribute list into JSON through RcsUpdateObject. It keeps only results that
 * contain an "updateGroupInfo" member and pairs each with the event's resource URL, giving
 * {"updateGIObjectList":{"updateGroupInfoRef":[{"updateGroupInfo":...,"resourceURL":...}]}}.
 * getJsonObj returns null until encodeJSON has run.
 */
package com.samsung.android.mdecservice.nms.client.agent.object.bulk;

import com.samsung.android.mdecservice.nms.common.attribute.RcsGroupInfoAttribute;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcs;
import com.samsung.android.mdecservice.nms.common.object.rcs.RcsUpdateObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulkGroupInfoUpdateObject {

    public static final String KEY_ROOT_GROUPINFO_UPDATELIST = "updateGIObjectList";
    public static final String KEY_OBJ_GROUPINFO_REF = "updateGroupInfoRef";
    public static final String KEY_OBJ_GROUPINFO_RESURL = "resourceURL";

    private final List<SyncEventBase> mSyncList;
    private JSONObject mJsonObj;

    public BulkGroupInfoUpdateObject(List<SyncEventBase> syncList) {
        mSyncList = syncList;
    }

    public void encodeJSON(){
        try {
            mJsonObj = new JSONObject();

            JSONArray updateGroupInfoRefArray = new JSONArray();
            JSONObject refJsonObj = new JSONObject();
            for(SyncEventBase base : mSyncList){
                // Every entry must be a SyncEventRcs; an event of another class throws
                // ClassCastException here.
                SyncEventRcs event = (SyncEventRcs)base;
                ArrayList<RcsGroupInfoAttribute> attrList = (ArrayList<RcsGroupInfoAttribute>) event.getRcsGroupAttributeList();
                RcsUpdateObject rcsUpdateObj = new RcsUpdateObject(attrList);
                rcsUpdateObj.encodeJSON();

                // Events whose encoding has nothing to update are left out, so the array can be
                // shorter than the event list, or empty.
                if(rcsUpdateObj.getJsonObj().has("updateGroupInfo")){
                    JSONObject updateGroupInfoJsonObj = new JSONObject();
                    updateGroupInfoJsonObj.put("updateGroupInfo",
                            rcsUpdateObj.getJsonObj().get("updateGroupInfo"));
                    updateGroupInfoJsonObj.put(KEY_OBJ_GROUPINFO_RESURL, event.getResourceUrl());

                    updateGroupInfoRefArray.put(updateGroupInfoJsonObj);
                }
            }
            refJsonObj.put(KEY_OBJ_GROUPINFO_REF, updateGroupInfoRefArray);
            mJsonObj.put(KEY_ROOT_GROUPINFO_UPDATELIST, refJsonObj);
        } catch (JSONException e) {
            // On JSONException mJsonObj keeps whatever was built before the failure.
            e.printStackTrace();
        }
    }

    public JSONObject getJsonObj(){
        return mJsonObj;
    }
}
