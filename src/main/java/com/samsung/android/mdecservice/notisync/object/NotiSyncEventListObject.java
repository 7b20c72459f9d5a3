/*
 * Parses a notification event list from the nmsEventList wrapper: callback data, index and each
 * nmsEvent entry. Each entry goes to handleNmsEventByEventType, which turns a changedObject into a
 * ChangedObject and a deletedObject into a DeletedObject. These are appended to separate lists in
 * arrival order. An entry with both keys adds to both lists, and one with neither is skipped.
 * Errors inside one entry are logged there and do not stop later entries, but a missing wrapper or
 * an array element that is not an object ends the whole parse.
 */
package com.samsung.android.mdecservice.notisync.object;

import com.samsung.android.mdeccommon.tools.MdecLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotiSyncEventListObject {

    private static final String LOG_TAG = "mdec/" + NotiSyncEventListObject.class.getName();

    private String callbackData;
    private Integer index; //integer

    private List<DeletedObject> deletedObjectList  = new ArrayList<>();
    private List<ChangedObject> changedObjectList  = new ArrayList<>();

    public NotiSyncEventListObject(JSONObject notifyNmsEventListObj){

        parseJsonString(notifyNmsEventListObj);
    }

    private void handleNmsEventByEventType(JSONObject jsonObjNmsEvent){
        try {

            if (jsonObjNmsEvent.has("changedObject")) {
                JSONObject jsonObjChangedEvent = jsonObjNmsEvent.getJSONObject("changedObject");
                ChangedObject changedEvent = new ChangedObject(jsonObjChangedEvent);
                changedObjectList.add(changedEvent);
            }
            
            // If changedObject is present but is not a JSON object, getJSONObject throws and this
            // check is skipped, so that entry's deletedObject is lost.
            if (jsonObjNmsEvent.has("deletedObject")) {
                JSONObject jsonObjDeletedEvent = jsonObjNmsEvent.getJSONObject("deletedObject");
                DeletedObject deletedObjectEvent = new DeletedObject(jsonObjDeletedEvent);
                deletedObjectList.add(deletedObjectEvent);
            }

        }catch(JSONException e){
            MdecLogger.e(LOG_TAG, "handleNmsEventByEventType exception " + e.getMessage());
        }
    }

    private void parseJsonString(JSONObject notifyNmsEventListObj){
        try {
            // The wrapper key is required; without it nothing is parsed and both lists stay empty.
            JSONObject jsonObjNmsEventList = notifyNmsEventListObj.getJSONObject("nmsEventList");
            if (jsonObjNmsEventList.has("callbackData")) {
                this.callbackData = jsonObjNmsEventList.getString("callbackData");
            }

            if (jsonObjNmsEventList.has("index")) {
                this.index = jsonObjNmsEventList.getInt("index");
            }

            if (jsonObjNmsEventList.has("nmsEvent")) {
                JSONArray NmsEventArray = jsonObjNmsEventList.getJSONArray("nmsEvent");

                // Entries are handled in array order, so list order follows the server's event
                // order.
                for (int i = 0; i < NmsEventArray.length(); i++) {
                    JSONObject  jsonObjNmsEvent = NmsEventArray.getJSONObject(i);
                    handleNmsEventByEventType(jsonObjNmsEvent);
                }
            }
        }catch(JSONException e){
            MdecLogger.e(LOG_TAG, "parseJsonString exception " + e.getMessage());
        }
    }
}
