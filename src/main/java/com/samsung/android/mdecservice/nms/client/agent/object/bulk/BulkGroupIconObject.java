/*
 * Handles bulk group icon traffic in both directions. Built from a list of RCS sync events, it
 * encodes either an icon update list (encodeJSON) or a single relay request for the first event's
 * group chat (encodeAttrRelay), and stores the result for getJsonObj. Built from a server JSON
 * response, parseResponseJson turns each entry of "updateIconResponses" into a Bundle holding the
 * group chat id and a translated result code, which getResponseBundles returns. Each instance uses
 * only the fields its own constructor sets; the fields that belong to the other constructor stay
 * null.
 */
package com.samsung.android.mdecservice.nms.client.agent.object.bulk;

import android.os.Bundle;

import com.samsung.android.mdecservice.nms.client.http.HttpResponse;
import com.samsung.android.mdecservice.nms.client.http.HttpResponseBox;
import com.samsung.android.mdecservice.nms.common.attribute.RcsGroupIconAttribute;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcs;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulkGroupIconObject {
    public static final String KEY_ROOT_GROUP_ICON_UPDATE = "updateIconList";
    public static final String KEY_ROOT_GROUP_ICON_UPDATE_RESPONSE = "updateIconResponses";
    public static final String KEY_ROOT_GROUP_ICON_RELAY = "relayData";
    public static final String KEY_OPERATION_UPLOAD_ICON = "uploadIcon";
    public static final String KEY_OBJ_OBJECT_OPERATION = "operation";
    public static final String KEY_OBJ_ATTRS = "attributes";
    public static final String KEY_OBJ_ATTR = "attribute";
    public static final String KEY_OBJ_CRITERION_NAME = "name";
    public static final String KEY_OBJ_CRITERION_VALUE = "value";
    public static final String KEY_ATTR_NAME_CHAT_ID = "chatId";
    public static final String KEY_ATTR_GROUP_CHAT_ID = "groupChatId";
    public static final String KEY_RESP_CODE = "code";

    public static final String KEY_GROUP_ICON_CHANGED_ICON = "changedIcon";
    public static final String KEY_GROUP_ICON_FAILED_ICON = "failedIcon";

    private final String LOG_TAG = BulkGroupIconObject.class.getName();
    private List<SyncEventBase> mSyncList;
    private JSONObject mJsonObj;
    private JSONObject mResJsonObj;
    /**
     * Only the JSONObject constructor creates this list, so getResponseBundles returns null on an
     * instance built from a sync list.
     */
    private List<Bundle> mResponseBundles = null;

    public BulkGroupIconObject(List<SyncEventBase> syncList) {
        this.mSyncList = syncList;
    }

    /**
     * Copies the attribute map into a TreeMap so the keys are added to the JSON object in
     * ascending order. Keys must be strings, and a null key makes the TreeMap copy throw.
     */
    private JSONObject encodeAttrInfo(RcsGroupIconAttribute rcsGroupInfoAttribute) throws JSONException {
        TreeMap sortedMap = new TreeMap<>(rcsGroupInfoAttribute.getAttrMap());
        JSONObject jObject = new JSONObject();
        for(Map.Entry m : (Set<Map.Entry>) sortedMap.entrySet()) {
            jObject.put((String) m.getKey(), m.getValue());
        }
        return jObject;
    }



    /**
     * Reads only the first sync event, so an empty list throws an IndexOutOfBoundsException before
     * the try block. The result is
     * {"relayData":{"attributes":{"attribute":[{"name":"chatId","value":[groupChatId]}]},"operation":"uploadIcon"}}.
     */
    public void encodeAttrRelay() {
        mJsonObj = new JSONObject();
        JSONObject resourceObj = new JSONObject();
        RcsGroupIconAttribute rcsGroupInfoAttribute = ((SyncEventRcs)this.mSyncList.get(0)).getRcsGroupIconAttribute();
        try {
            JSONObject attributesObj = new JSONObject();
            JSONArray polcyArr = new JSONArray();

            JSONObject subObj = new JSONObject();
            subObj.put(KEY_OBJ_CRITERION_NAME, KEY_ATTR_NAME_CHAT_ID);

            JSONArray criterionValue = new JSONArray();
            criterionValue.put(rcsGroupInfoAttribute.getGroupChatId());
            subObj.put(KEY_OBJ_CRITERION_VALUE, criterionValue);
            polcyArr.put(subObj);
            attributesObj.put(KEY_OBJ_ATTR, polcyArr);
            resourceObj.put(KEY_OBJ_ATTRS, attributesObj);
            resourceObj.put(KEY_OBJ_OBJECT_OPERATION, KEY_OPERATION_UPLOAD_ICON);
            mJsonObj.put(KEY_ROOT_GROUP_ICON_RELAY, resourceObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every event must be a SyncEventRcs. The output is {"updateIconList":[...]} with one sorted
     * attribute object per event, in list order; an empty list gives an empty array.
     */
    public void encodeJSON() {
        try {
            mJsonObj = new JSONObject();
            JSONArray jArr = new JSONArray();
            for(SyncEventBase eventBase : this.mSyncList) {
                SyncEventRcs syncEventRcs = (SyncEventRcs)eventBase;
                RcsGroupIconAttribute rcsGroupInfoAttribute = syncEventRcs.getRcsGroupIconAttribute();
                JSONObject jPayload = encodeAttrInfo(rcsGroupInfoAttribute);
                jArr.put(jPayload);
            }
            mJsonObj.put(KEY_ROOT_GROUP_ICON_UPDATE, jArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public BulkGroupIconObject(JSONObject jsonObject) {
        this.mResJsonObj = jsonObject;
        mResponseBundles = new ArrayList<>();
    }

    public JSONObject getJsonObj() {
        return mJsonObj;
    }

    /**
     * Only logs and returns when the response is null, and adds no bundles when it lacks
     * "updateIconResponses". A JSONException is rethrown as a RuntimeException, so bundles added
     * before the failing entry stay in the list.
     */
    public void parseResponseJson() {
        if(this.mResJsonObj == null) {
            NMSLog.e(LOG_TAG, "invalid json response");
            return;
        }

        if(this.mResJsonObj.has(KEY_ROOT_GROUP_ICON_UPDATE_RESPONSE)) {
            try {
                JSONArray jsonArray = this.mResJsonObj.getJSONArray(KEY_ROOT_GROUP_ICON_UPDATE_RESPONSE);
                int httpResp;
                String groupChatId;
                JSONObject jsonObject;
                String changedObj;
                HttpResponse httpResponse;
                Bundle resultBundle;
                StringBuilder logMsg = new StringBuilder();

                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    // The code is read as a string and then parsed, so both "200" and 200 in the
                    // JSON are accepted. A non-numeric code throws a NumberFormatException, which
                    // the catch block does not handle.
                    httpResp = Integer.parseInt(jsonObject.getString(KEY_RESP_CODE));
                    httpResponse =  new HttpResponse(httpResp, HttpResponseBox.getReasonByCode(httpResp));
                    resultBundle = new Bundle();
                    // successful entries report the chat id under changedIcon, failed ones under failedIcon
                    if (HttpResponseBox.OK.equals(httpResponse)) {
                        changedObj = jsonObject.getJSONObject(KEY_GROUP_ICON_CHANGED_ICON).getString(KEY_ATTR_GROUP_CHAT_ID);
                    } else {
                        changedObj = jsonObject.getJSONObject(KEY_GROUP_ICON_FAILED_ICON).getString(KEY_ATTR_GROUP_CHAT_ID);
                    }


                    groupChatId = changedObj;
                    resultBundle.putString("msg_context", "group_icon");
                    resultBundle.putString("group_chat_id", groupChatId);
                    // The result is whatever HttpResponseBox.translateErrorCodeToCmcError returns
                    // for this response, stored alongside msg_context "group_icon" and the group
                    // chat id taken from whichever branch matched.
                    resultBundle.putInt("result",
                            HttpResponseBox.translateErrorCodeToCmcError(httpResponse));
                    mResponseBundles.add(resultBundle);

                    logMsg.append("httpResp=").append(httpResponse).append(" groupChatId=").append(groupChatId).append("/");
                }
                NMSLog.d(LOG_TAG, logMsg.toString());

            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public List<Bundle> getResponseBundles() {
        return mResponseBundles;
    }
}
