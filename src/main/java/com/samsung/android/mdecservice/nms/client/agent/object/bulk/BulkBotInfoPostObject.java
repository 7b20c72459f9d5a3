/*
 * Produces a bulk bot info upload body, {"BIObjectList":{"BIObject":[...]}}, in the same layout
 * BulkBotInfoObject builds, with one entry per CIF sync event. getJsonObj returns null until
 * encodeJSON has been called.
 */
package com.samsung.android.mdecservice.nms.client.agent.object.bulk;

import com.samsung.android.mdecservice.nms.client.agent.object.chatbot.BotInfoObject;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventCif;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulkBotInfoPostObject {
    public static final String KEY_ROOT_BOT_INFO_LIST = "BIObjectList";
    public static final String KEY_OBJ_BOT_INFO = "BIObject";

    private final List<SyncEventBase> mSyncList;
    private JSONObject mJsonObj;

    public BulkBotInfoPostObject(List<SyncEventBase> syncList) {
        this.mSyncList = syncList;
    }

    /**
     * A JSONException from any entry aborts the loop and is printed, leaving mJsonObj as an empty
     * object with no list key.
     */
    public void encodeJSON() {
        try {
            mJsonObj = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            for(SyncEventBase eventBase : mSyncList) {
                SyncEventCif syncEventCif = (SyncEventCif) eventBase;
                BotInfoObject botInfoObject = new BotInfoObject();
                botInfoObject.setBotServiceId(syncEventCif.getBotServiceId());
                botInfoObject.setTimeStamp(syncEventCif.getTimeStamp());
                botInfoObject.setCif(syncEventCif.getCif());
                botInfoObject.encodeJSON();
                // Events whose BotInfoObject encoding produced no "botInfoObject" key are left out
                // rather than added as empty entries. An element that is not a SyncEventCif throws
                // a ClassCastException before this point.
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
