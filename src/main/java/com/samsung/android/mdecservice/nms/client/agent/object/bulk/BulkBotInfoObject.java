/*
 * Assembles a batch of bot info entries into {"BIObjectList":{"BIObject":[...]}} by encoding one
 * BotInfoObject per sync event and collecting the inner objects. encodeJSON must run before
 * getJsonObj, which otherwise returns null.
 */
package com.samsung.android.mdecservice.nms.client.agent.object.bulk;

import com.samsung.android.mdecservice.nms.client.agent.object.chatbot.BotInfoObject;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventCif;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulkBotInfoObject {
    public static final String KEY_ROOT_BOT_INFO_LIST = "BIObjectList";
    public static final String KEY_OBJ_BOT_INFO = "BIObject";

    private final List<SyncEventBase> mSyncList;
    private JSONObject mJsonObj;

    public BulkBotInfoObject(List<SyncEventBase> syncList) {
        this.mSyncList = syncList;
    }

    public void encodeJSON() {
        try {
            mJsonObj = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            // Each event must be a SyncEventCif, or the unchecked cast throws a ClassCastException
            // out of encodeJSON.
            for(SyncEventBase eventBase : mSyncList) {
                SyncEventCif syncEventCif = (SyncEventCif) eventBase;
                BotInfoObject botInfoObject = new BotInfoObject();
                botInfoObject.setBotServiceId(syncEventCif.getBotServiceId());
                botInfoObject.setTimeStamp(syncEventCif.getTimeStamp());
                botInfoObject.setCif(syncEventCif.getCif());
                botInfoObject.encodeJSON();
                // Only the "botInfoObject" member of each encoded result goes into the array. An
                // event whose encoding lacks that key is skipped, so the array can be shorter than
                // the input list.
                if (botInfoObject.getJsonObj().has("botInfoObject"))
                    jsonArray.put(botInfoObject.getJsonObj().get("botInfoObject"));
            }

            jsonObject.put(KEY_OBJ_BOT_INFO, jsonArray);
            mJsonObj.put(KEY_ROOT_BOT_INFO_LIST,jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJsonObj() {
        return mJsonObj;
    }
}
