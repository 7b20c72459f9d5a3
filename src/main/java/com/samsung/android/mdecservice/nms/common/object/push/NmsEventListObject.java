/*
 * Parses a JSON push payload whose root object holds an "nmsEventList" object, keeping its
 * optional callback data, index and relay date, and sorting each entry of its "nmsEvent" array
 * into typed lists by which keys the entry contains. The constructor only stores the string;
 * parseJSON must run before the getters return anything but null or empty lists. parseJSON walks
 * the array and hands each entry to handleNmsEventByEventType, which fills the changed and deleted
 * lists and then delegates to handleNmsEventByEventTypeForRcs for the remaining kinds. JSON errors
 * are caught and printed, never thrown, so a bad payload leaves partial or default results.
 */
package com.samsung.android.mdecservice.nms.common.object.push;

import com.samsung.android.mdecservice.nms.common.object.DdmMsgObject;
import com.samsung.android.mdecservice.nms.common.object.RelayDataObject;
import com.samsung.android.mdecservice.nms.common.object.RelayRequestPushObject;
import com.samsung.android.mdecservice.nms.common.object.RelayResponsePushObject;
import com.samsung.android.mdecservice.nms.common.object.StateMsgObject;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NMS Notification Push Object
 *
 */
public class NmsEventListObject {
    public final static String LOG_TAG = "NmsEventListObj";

    /**
     * The whole payload must be wrapped in this root key; callback data, index and relay date are
     * read from that root object, and the remaining keys from each element of its event array.
     */
    public final static String KEY_ROOT_NMSEVENTLIST = "nmsEventList";
    public final static String KEY_OBJ_CALLBACKDATA = "callbackData";
    public final static String KEY_OBJ_INDEX = "index";
    public final static String KEY_OBJ_PMSGRELAYDATE = "P-MsgRelay-Date";
    public final static String KEY_OBJ_NMSEVENT = "nmsEvent";
    public final static String KEY_OBJ_CHANGED_OBJECT = "changedObject";
    public final static String KEY_OBJ_DELETED_OBJECT = "deletedObject";
    public final static String KEY_OBJ_CHANGED_GROUPINFO_OBJECT = "changedGIObject";
    public final static String KEY_OBJ_DELETED_GROUPINFO_OOBJECT = "deletedGIObject";
    public final static String KEY_OBJ_DDM_MSG_OBJECT = "ddmMsg";
    public final static String KEY_OBJ_CHANGED_STATEMSG_OBJECT = "stateMsg";
    public final static String KEY_OBJ_CHANGED_RELAY_DATA_OBJECT = "relayData";

    public final static String KEY_OBJ_RELAY_REQUEST_OBJECT = "relayRequest";
    public final static String KEY_OBJ_RELAY_RESPONSE_OBJECT = "relayResponse";
    public final static String KEY_OBJ_CHANGED_BIOBJECT = "changedBIObject";
    public final static String KEY_OBJ_DELETED_BIOBJECT = "deletedBIObject";
    public final static String KEY_OBJ_CHANGED_ICON = "changedIcon";

    /**
     * Held unparsed until parseJSON is called.
     */
    private final String mJsonStr;
    private String mCallBackData;
    /**
     * Boxed so that null can mean the index key was absent or parsing failed before reaching it.
     */
    private Integer mIndex;
    private String mPMsgRelayDate;

    /**
     * Each list is only appended to during parsing and never cleared, so calling parseJSON twice
     * on one instance adds every parsed entry a second time.
     */
    private final List<DeletedObject> mDeletedObjectsList = new ArrayList<>();
    private final List<ChangedObject> mChangedObjectsList = new ArrayList<>();
    private final List<ChangedGroupInfoObject> mChangedGIObjectsList = new ArrayList<>();
    private final List<DdmMsgObject> mDdmMsgObjectsList = new ArrayList<>();
    private final List<StateMsgObject> mStateMsgObjectsList = new ArrayList<>();
    private final List<RelayDataObject> mRelayDataObjectsList = new ArrayList<>();

    private List<RelayRequestPushObject> mRelayRequestPushObjects = new ArrayList<>();
    private final List<RelayResponsePushObject> mRelayResponsePushObjects = new ArrayList<>();
    private final List<ChangedBotInfoObject> mChangedBotInfoObjectsList = new ArrayList<>();
    private final List<DeletedBotInfoObject> mDeletedBotInfoObjectsList = new ArrayList<>();
    private final List<ChangedIconObject> mChangedIconObjectsList = new ArrayList<>();

    /**
     * NmsEventListObject Constructor.
     *
     * @param jsonStr JSON String
     */
    public NmsEventListObject(String jsonStr) {
        // No parsing happens here, so an invalid string is not detected until parseJSON runs.
        this.mJsonStr = jsonStr;
    }

    /**
     * handleNmsEventByEventType.
     *
     * @param nmsEventObj nmsEventObj
     */
    private void handleNmsEventByEventType(JSONObject nmsEventObj) {
        // One try block covers this whole method, so a JSONException while reading the changed
        // section skips the deleted section and the RCS handler for this event only; the exception
        // does not reach the loop in parseJSON.
        try {
            // An event may carry several of these keys at once; each key present adds one entry to
            // its own list, so one event can feed several lists.
            if (nmsEventObj.has(KEY_OBJ_CHANGED_OBJECT)) {
                JSONObject chagedObject = nmsEventObj.getJSONObject(KEY_OBJ_CHANGED_OBJECT);
                if (chagedObject != null) {
                    ChangedObject co = new ChangedObject();
                    co.parseJSON(chagedObject);

                    mChangedObjectsList.add(co);
                }
            }

            if (nmsEventObj.has(KEY_OBJ_DELETED_OBJECT)) {
                JSONObject deletedObject = nmsEventObj.getJSONObject(KEY_OBJ_DELETED_OBJECT);
                if (deletedObject != null) {
                    DeletedObject dobj = new DeletedObject();
                    dobj.parseJSON(deletedObject);

                    mDeletedObjectsList.add(dobj);
                }
            }
            // Runs only if both sections above finished without a JSONException; the RCS handler
            // has its own try block, so its failures never undo entries already added here.
            handleNmsEventByEventTypeForRcs(nmsEventObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * handleNmsEventByEventTypeForRcs.
     *
     * @param nmsEventObj nmsEventObj
     */
    private void handleNmsEventByEventTypeForRcs(JSONObject nmsEventObj) {
        // A JSONException at any key ends processing of the later keys for this event, while
        // entries added for earlier keys stay in their lists.
        try {
            if (nmsEventObj.has(KEY_OBJ_CHANGED_GROUPINFO_OBJECT)) {
                JSONObject chagedObject = nmsEventObj.getJSONObject(KEY_OBJ_CHANGED_GROUPINFO_OBJECT);
                if (chagedObject != null) {
                    ChangedGroupInfoObject gi = new ChangedGroupInfoObject();
                    gi.parseJSON(chagedObject);

                    mChangedGIObjectsList.add(gi);
                }
            }

            if (nmsEventObj.has(KEY_OBJ_DDM_MSG_OBJECT)) {
                JSONObject ddmMsgObject = nmsEventObj.getJSONObject(KEY_OBJ_DDM_MSG_OBJECT);
                if (ddmMsgObject != null) {
                    DdmMsgObject ddmMsgObj = new DdmMsgObject();
                    ddmMsgObj.parseJSON(ddmMsgObject);

                    mDdmMsgObjectsList.add(ddmMsgObj);
                }
            }

            if (nmsEventObj.has(KEY_OBJ_CHANGED_STATEMSG_OBJECT)) {
                JSONObject stateMsgObject = nmsEventObj.getJSONObject(KEY_OBJ_CHANGED_STATEMSG_OBJECT);
                if (stateMsgObject != null) {
                    StateMsgObject stateMsgObj = new StateMsgObject();
                    // Unlike most kinds here, state messages are filtered: the object is kept only
                    // when its parseJSON reports PASS, so a rejected entry is silently dropped.
                    NMSUtil.Result ret = stateMsgObj.parseJSON(stateMsgObject);
                    if (ret == NMSUtil.Result.PASS) {
                        mStateMsgObjectsList.add(stateMsgObj);
                    }
                }
            }

            if (nmsEventObj.has(KEY_OBJ_CHANGED_RELAY_DATA_OBJECT)) {
                JSONObject relayDataObject = nmsEventObj.getJSONObject(KEY_OBJ_CHANGED_RELAY_DATA_OBJECT);
                if (relayDataObject != null) {
                    RelayDataObject relayDataObj = new RelayDataObject();
                    // Same PASS filter as for state messages; any other result drops the relay
                    // data entry.
                    NMSUtil.Result ret = relayDataObj.parseJSON(relayDataObject);
                    if (ret == NMSUtil.Result.PASS) {
                        mRelayDataObjectsList.add(relayDataObj);
                    }
                }
            }
            // Relay request and response, bot info and icon entries are added whatever their
            // parseJSON does, as no result is checked.
            if (nmsEventObj.has(KEY_OBJ_RELAY_REQUEST_OBJECT)) {
                JSONObject relayRequestObject = nmsEventObj.getJSONObject(KEY_OBJ_RELAY_REQUEST_OBJECT);

                if (relayRequestObject != null) {
                    RelayRequestPushObject relayRequestPushObj = new RelayRequestPushObject();
                    relayRequestPushObj.parseJSON(relayRequestObject);
                    mRelayRequestPushObjects.add(relayRequestPushObj);
                }
            }
            if (nmsEventObj.has(KEY_OBJ_RELAY_RESPONSE_OBJECT)) {
                JSONObject relayResponseObject = nmsEventObj.getJSONObject(KEY_OBJ_RELAY_RESPONSE_OBJECT);

                if (relayResponseObject != null) {
                    RelayResponsePushObject relayResponsePushObject = new RelayResponsePushObject();
                    relayResponsePushObject.parseJSON(relayResponseObject);
                    mRelayResponsePushObjects.add(relayResponsePushObject);
                }
            }
            if (nmsEventObj.has(KEY_OBJ_CHANGED_BIOBJECT)) {
                JSONObject changedBiObject = nmsEventObj.getJSONObject(KEY_OBJ_CHANGED_BIOBJECT);

                if (changedBiObject != null) {
                    ChangedBotInfoObject changedBotInfoObject = new ChangedBotInfoObject();
                    changedBotInfoObject.parseJSON(changedBiObject);
                    mChangedBotInfoObjectsList.add(changedBotInfoObject);
                }
            }
            if (nmsEventObj.has(KEY_OBJ_DELETED_BIOBJECT)) {
                JSONObject deletedBiObject = nmsEventObj.getJSONObject(KEY_OBJ_DELETED_BIOBJECT);

                if (deletedBiObject != null) {
                    DeletedBotInfoObject deletedBotInfoObject = new DeletedBotInfoObject();
                    deletedBotInfoObject.parseJSON(deletedBiObject);
                    mDeletedBotInfoObjectsList.add(deletedBotInfoObject);
                }
            }
            if (nmsEventObj.has(KEY_OBJ_CHANGED_ICON)) {
                JSONObject changedIconObj = nmsEventObj.getJSONObject(KEY_OBJ_CHANGED_ICON);

                if (changedIconObj != null) {
                    ChangedIconObject changedIconObject = new ChangedIconObject();
                    changedIconObject.parseJSON(changedIconObj);
                    mChangedIconObjectsList.add(changedIconObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * parseJSON.
     */
    public void parseJSON() {
        try {
            // A payload that is not valid JSON or lacks an object under "nmsEventList" throws
            // here, so all fields stay null and every list stays empty.
            JSONObject obj = (new JSONObject(mJsonStr)).getJSONObject(KEY_ROOT_NMSEVENTLIST);
            if (obj.has(KEY_OBJ_CALLBACKDATA)) {
                mCallBackData = obj.getString(KEY_OBJ_CALLBACKDATA);
            }
            if (obj.has(KEY_OBJ_INDEX)) {
                // getInt also accepts a number written as a string, such as "5"; a non-numeric
                // value throws and ends parsing before the relay date and events are read.
                mIndex = obj.getInt(KEY_OBJ_INDEX);
            }
            if (obj.has(KEY_OBJ_PMSGRELAYDATE)) {
                mPMsgRelayDate = obj.getString(KEY_OBJ_PMSGRELAYDATE);
            }
            if (obj.has(KEY_OBJ_NMSEVENT)) {
                JSONArray nmsEventObjs = obj.getJSONArray(KEY_OBJ_NMSEVENT);
                for (int i = 0; i < nmsEventObjs.length(); i++) {
                    // If element i is not a JSON object, getJSONObject throws here and the outer
                    // catch ends the loop: with three events and a bad second one, only the first
                    // is kept. Errors inside an event are caught by the handler and do not stop
                    // the loop.
                    handleNmsEventByEventType(nmsEventObjs.getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * getCallBackData.
     *
     * @return callBackData.
     */
    public String getCallBackData() {
        return mCallBackData;
    }

    /**
     * getIndex.
     *
     * @return index.
     */
    public Integer getIndex() {
        // Null when the payload had no index or parsing failed before it was read.
        return mIndex;
    }

    /**
     * getPMsgRelayDate.
     *
     * @return PMsgRelayDate.
     */
    public String getPMsgRelayDate() {
        return mPMsgRelayDate;
    }

    /**
     * getDeletedObjectsList.
     *
     * @return deletedObjectsList.
     */
    public List<DeletedObject> getDeletedObjectsList() {
        // Returns the internal list itself, so changes made by the caller alter this object's
        // state; the same holds for every list getter below.
        return mDeletedObjectsList;
    }

    /**
     * getChangedObjectsList.
     *
     * @return changedObjectsList.
     */
    public List<ChangedObject> getChangedObjectsList() {
        return mChangedObjectsList;
    }

    /**
     * getChangedGroupInfoObjectsList.
     *
     * @return changedGIObjectsList.
     */
    public List<ChangedGroupInfoObject> getChangedGroupInfoObjectsList() {
        return mChangedGIObjectsList;
    }

    /**
     * getDdmMsgObjectsList.
     *
     * @return ddmMsgObjectsList.
     */
    public List<DdmMsgObject> getDdmMsgObjectsList() {
        return mDdmMsgObjectsList;
    }

    /**
     * getStateMsgObjectsList.
     *
     * @return stateMsgObjectsList.
     */
    public List<StateMsgObject> getStateMsgObjectsList() {
        return mStateMsgObjectsList;
    }

    /**
     * getRelayDataObjectsList.
     *
     * @return relayDataObjectsList.
     */
    public List<RelayDataObject> getRelayDataObjectsList() {
        return mRelayDataObjectsList;
    }

    /**
     * getRelayRequestObjectsList.
     *
     * @return RelayRequestPushObjectsList.
     */
    public List<RelayRequestPushObject> getRelayRequestObjectsList() {
        return mRelayRequestPushObjects;
    }

    /**
     * getRelayResponseObjectsList.
     *
     * @return RelayResponsePushObjectsList.
     */
    public List<RelayResponsePushObject> getRelayResponseObjectsList() {
        return mRelayResponsePushObjects;
    }

    /**
     * getChangedBotInfoObjectsList.
     *
     * @return changedBotInfoObjectsList.
     */
    public List<ChangedBotInfoObject> getChangedBotInfoObjectsList() {
        return mChangedBotInfoObjectsList;
    }

    /**
     * getDeletedBotInfoObjectsList.
     *
     * @return deletedBotInfoObjectsList.
     */
    public List<DeletedBotInfoObject> getDeletedBotInfoObjectsList() {
        return mDeletedBotInfoObjectsList;
    }

    /**
     * getChangedIconObjectsList.
     *
     * @return changedIconObjectsList.
     */
    public List<ChangedIconObject> getChangedIconObjectsList() {
        return mChangedIconObjectsList;
    }
}
