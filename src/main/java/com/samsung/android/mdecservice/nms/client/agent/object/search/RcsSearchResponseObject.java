/*
 * Parses a search response string into typed result objects as soon as it is constructed. The
 * constructor stores the string and calls parseJson, which picks one of four root lists and hands
 * it to the matching list parser. Each list parser records the optional cursor, keeps the raw
 * array in mAttributes and appends converted entries to mRcsObjects. Callers then read the cursor,
 * the object list and the detected object type through the getters, which return whatever parsing
 * left behind.
 */
package com.samsung.android.mdecservice.nms.client.agent.object.search;

import com.samsung.android.mdecservice.nms.common.constants.NmsConstants;
import com.samsung.android.mdecservice.nms.common.object.RelayDataObject;
import com.samsung.android.mdecservice.nms.common.object.StateMsgObject;
import com.samsung.android.mdecservice.nms.common.object.rcs.GroupInfoObject;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RcsSearchResponseObject {
    private final static String KEY_ROOT_GIO_LIST = "GIObjectList";
    private final static String KEY_ROOT_BOTINFO_LIST = "BIObjectList";
    private final static String KEY_ROOT_STATEMSG_LIST = "stateMsgList";
    private static final String KEY_ROOT_RELAYDATA_LIST = "relayDataList";

    private final static String KEY_OBJ_CURSOR = "cursor";
    private final static String KEY_OBJ_GIO = "GIObject";
    private static final String KEY_OBJ_BIO = "BIObject";
    private static final String KEY_OBJ_STATE_MSG = "stateMsg";
    private static final String KEY_OBJ_RELAY_DATA = "relayData";
    public static final String LOG_TAG = "RcsSearchResponseObject";

    private final String mJsonStr;
    private String mCursor;
    private JSONArray mAttributes;
    /**
     * Package-private and returned as-is by getParsedRcsObjects, so callers see and can change the
     * same list this object filled.
     */
    ArrayList<Object> mRcsObjects;
    /**
     * Stays null unless the root held the group-info, state-message or relay-data list.
     */
    private NmsConstants.RcsObjectType mRcsObjectType;

    public RcsSearchResponseObject(String jsonStr) {
        mJsonStr = jsonStr;
        mCursor = null;
        mAttributes = new JSONArray();
        mRcsObjects = new ArrayList<Object>();
        // Parsing happens here, so a constructed instance already holds its results. Input that is
        // not valid JSON leaves the cursor null, the list empty and the type null, because the
        // exception is caught inside parseJson.
        parseJson();
    }

    private void parseJson() {
        try {
            JSONObject jRoot = new JSONObject(mJsonStr);
            // The root keys are tested in a fixed order and only the first one present is parsed:
            // a root holding both GIObjectList and stateMsgList yields only group-info objects.
            if(jRoot.has(KEY_ROOT_GIO_LIST)) {
                parseGioObjectListJson(jRoot);
                mRcsObjectType = NmsConstants.RcsObjectType.GROUP_INFO;
            } else  if(jRoot.has(KEY_ROOT_STATEMSG_LIST)) {
                parseStateMsgObjectListJson(jRoot);
                mRcsObjectType =  NmsConstants.RcsObjectType.STATE_MSG;
            } else if (jRoot.has(KEY_ROOT_RELAYDATA_LIST)) {
                parseRelayDataListJson(jRoot);
                mRcsObjectType =  NmsConstants.RcsObjectType.RELAY_DATA;
            } else if(jRoot.has(KEY_ROOT_BOTINFO_LIST)) {
                parseBioObjectListJson(jRoot);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads GIObjectList as an object with an optional cursor string and an optional GIObject
     * array. Each array element becomes a GroupInfoObject and is kept only when its own
     * parseJsonEle reports PASS, so entries that fail are dropped without notice.
     */
    private void parseGioObjectListJson(JSONObject jRoot) {
        try {
            JSONObject jGioList = jRoot.getJSONObject(KEY_ROOT_GIO_LIST);

            if(jGioList.has(KEY_OBJ_CURSOR)) {
                mCursor = jGioList.getString(KEY_OBJ_CURSOR);
                NMSLog.d(LOG_TAG, "mCursor=" + mCursor);
            }

            if(jGioList.has(KEY_OBJ_GIO)) {
                mAttributes = jGioList.getJSONArray(KEY_OBJ_GIO);
                // A JSONException on one element ends the loop through the outer catch, keeping
                // the entries added before it and skipping the rest.
                for (int i = 0; i < mAttributes.length(); i++) {
                    GroupInfoObject groupInfoObject = new GroupInfoObject(mAttributes.getJSONObject(i));
                    if (groupInfoObject.parseJsonEle() == NMSUtil.Result.PASS) {
                        mRcsObjects.add(groupInfoObject);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseBioObjectListJson(JSONObject jRoot) {
        try {
            JSONObject jBioList = jRoot.getJSONObject(KEY_ROOT_BOTINFO_LIST);

            if(jBioList.has(KEY_OBJ_CURSOR)) {
                mCursor = jBioList.getString(KEY_OBJ_CURSOR);
                NMSLog.d(LOG_TAG, "mCursor=" + mCursor);
            }

            if(jBioList.has(KEY_OBJ_BIO)) {
                mAttributes = jBioList.getJSONArray(KEY_OBJ_BIO);
                for (int i = 0; i < mAttributes.length(); i++) {
                    // Each entry is rebuilt from its string form, so the stored JSONObject is a
                    // separate instance from the element inside mAttributes, and no check is
                    // applied to its content.
                    JSONObject botinfo = new JSONObject(mAttributes.getJSONObject(i).toString());

                    mRcsObjects.add(botinfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as the group-info parser, but entries become StateMsgObject instances filled
     * through parseJSON and kept only on PASS.
     */
    private void parseStateMsgObjectListJson(JSONObject jRoot) {
        try {
            JSONObject jStateMsgList = jRoot.getJSONObject(KEY_ROOT_STATEMSG_LIST);

            if(jStateMsgList.has(KEY_OBJ_CURSOR)) {
                mCursor = jStateMsgList.getString(KEY_OBJ_CURSOR);
                NMSLog.d(LOG_TAG, "mCursor=" + mCursor);
            }

            if(jStateMsgList.has(KEY_OBJ_STATE_MSG)) {
                mAttributes = jStateMsgList.getJSONArray(KEY_OBJ_STATE_MSG);
                for (int i = 0; i < mAttributes.length(); i++) {
                    StateMsgObject stateMsg = new StateMsgObject();
                    if (stateMsg.parseJSON(mAttributes.getJSONObject(i)) == NMSUtil.Result.PASS) {
                        mRcsObjects.add(stateMsg);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same shape again for relayDataList, producing RelayDataObject entries that are kept only
     * when parseJSON returns PASS.
     */
    private void parseRelayDataListJson(JSONObject jRoot) {
        try {
            JSONObject jRelayDataList = jRoot.getJSONObject(KEY_ROOT_RELAYDATA_LIST);

            if(jRelayDataList.has(KEY_OBJ_CURSOR)) {
                mCursor = jRelayDataList.getString(KEY_OBJ_CURSOR);
                NMSLog.d(LOG_TAG, "mCursor=" + mCursor);
            }

            if(jRelayDataList.has(KEY_OBJ_RELAY_DATA)) {
                mAttributes = jRelayDataList.getJSONArray(KEY_OBJ_RELAY_DATA);
                for (int i = 0; i < mAttributes.length(); i++) {
                    RelayDataObject relayData = new RelayDataObject();
                    if (relayData.parseJSON(mAttributes.getJSONObject(i)) == NMSUtil.Result.PASS) {
                        mRcsObjects.add(relayData);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when the chosen list carried no cursor, or when parsing failed before reaching it.
     */
    public String getCursor() {
        return mCursor;
    }


    public List<Object> getParsedRcsObjects() { return mRcsObjects; }

    public NmsConstants.RcsObjectType getRcsObjectType() {
        return mRcsObjectType;
    }
}
