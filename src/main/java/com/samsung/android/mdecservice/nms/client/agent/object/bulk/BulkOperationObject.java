/*
 * Builds the JSON body for a bulk insert, update or delete of message, RCS or call-log sync
 * events. encodeJSON walks the event list and calls makeJson for each index. makeJson pulls
 * attributes, flag, correlation values and resource URL from the typed event and hands them to
 * makeInsert, makeUpdate or makeDelete; entries that come back null are dropped from the batch.
 * makeJson records each event's flag in mFlag, and makeUpdate may set mIsBulkAttributeUpdate;
 * encodeJSON reads both only after the loop, to pick the wrapper shape. getJsonObj is null until
 * encodeJSON runs.
 */
package com.samsung.android.mdecservice.nms.client.agent.object.bulk;

import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.attribute.Attribute;
import com.samsung.android.mdecservice.nms.common.constants.NmsConstants;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventCalllog;
import com.samsung.android.mdecservice.nms.common.event.SyncEventMessage;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcs;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulkOperationObject {

    private static final String KEY_ROOT_BULK_UPDATE = "bulkUpdate";
    private static final String KEY_ROOT_BULK_DELETE = "bulkDelete";
    /**
     * Root key used instead of "bulkUpdate" once a call-log update carrying attributes has been
     * encoded.
     */
    private static final String KEY_ROOT_BULK_ATTRIBUTE_UPDATE = "objectUpdateList";

    private static final String KEY_OBJ_UPDATE = "objectUpdate";
    private static final String KEY_ROOT_OBJECTS = "objectList";
    private static final String KEY_ROOT_OBJECT = "object";
    private static final String KEY_OBJ_OBJECTS = "objects";
    private static final String KEY_OBJ_OBJECT_REFRENCE = "objectReference";
    private static final String KEY_OBJ_UPDATE_REFERENCE = "objectUpdateReference";
    private static final String KEY_OBJ_ATTRS = "attributes";
    private static final String KEY_OBJ_ATTR = "attribute";
    private static final String KEY_OBJ_FLAGS = "flags";
    private static final String KEY_OBJ_FLAG = "flag";
    private static final String KEY_OBJ_OBJECT_OPERATION = "operation";
    private static final String KEY_OBJ_CORRELATIONTAG = "correlationTag";
    private static final String KEY_OBJ_CORRELATIONID = "correlationId";
    private static final String KEY_OBJ_RESOURCE_URL = "resourceURL";


    /**
     * Value written to "operation" for a flag-only bulk update.
     */
    private static final String OPERATION_UPDATE_FLAG = "UpdateFlag";

    /**
     * Set by makeUpdate and never reset. Once any call-log event with attributes is encoded, the
     * whole UPDATE batch is wrapped as an attribute update list, including entries that carry only
     * a resourceURL.
     */
    private boolean mIsBulkAttributeUpdate = false;
    private final List<SyncEventBase> mSyncList;
    private final NmsConstants.opType mOpType;
    private final NmsConstants.DataType mDataType;
    private final String LOG_TAG;
    /**
     * Flag of the event most recently processed by makeJson. The make* methods read it as the
     * current event's flag, and a flag-only bulk update writes the last value into its single
     * batch-level flags block.
     */
    private String mFlag = null;
    private JSONObject mJsonObj;


    /**
     * The event list is kept by reference, so reordering in encodeJSON is visible to the caller.
     * The log tag embeds both enum values so log lines show which kind of batch produced them.
     */
    public BulkOperationObject(List<SyncEventBase> syncList, NmsConstants.opType opType, NmsConstants.DataType dataType, int requestType) {
        mSyncList = syncList;
        mOpType = opType;
        mDataType = dataType;
        this.LOG_TAG = "BulkOpObj<" + opType.toString() + "," + dataType.toString() + ">Object";
    }

    /**
     * Casts the event at index to the event class for mDataType; an entry of another class throws
     * ClassCastException. Each type supplies a different subset: RCS events give no correlation
     * tag and call-log events no correlation id, which decides which of them can satisfy
     * makeInsert's rule that at least one be present. Returns null for unsupported data or op
     * types.
     */
    private JSONObject makeJson(int index){
        TreeMap<String,String[]> attrMap = null;
        String flag;
        String correlationTag = null;
        String correlationId = null;
        String resourceUrl = null;


        if(mDataType == NmsConstants.DataType.MSG){
            SyncEventMessage syncEventMessage  = (SyncEventMessage)mSyncList.get(index);
            if(syncEventMessage.getMessageAttribute() != null) {
                // Copying into a TreeMap makes the attributes come out sorted by name.
                attrMap= new TreeMap<>(syncEventMessage.getMessageAttribute().getAttributeMap());
            }
            flag = syncEventMessage.getFlag();
            correlationTag = syncEventMessage.getCorrelationTag();
            correlationId = syncEventMessage.getCorrelationId();
            resourceUrl = syncEventMessage.getResourceUrl();

        } else if (mDataType == NmsConstants.DataType.RCS) {
            SyncEventRcs syncEventRcs = (SyncEventRcs)mSyncList.get(index);
            Attribute attribute = syncEventRcs.getRcsMessageAttribute();
            if(attribute != null) {
                Map<String,String[]> attrMapBase = attribute .getAttributeMap();
                // Misc attributes are merged into the map returned by getAttributeMap before the
                // sorted copy is taken, overriding base entries that have the same name.
                if(attribute.hasMiscAttrs()) {
                    attrMapBase.putAll(attribute.getMiscAttributeMap());
                }
                attrMap = new TreeMap<>(attrMapBase);
            }
            flag = syncEventRcs.getFlag();
            correlationId = syncEventRcs.getCorrelationId();
            resourceUrl = syncEventRcs.getResourceUrl();

        } else if (mDataType == NmsConstants.DataType.CALL_LOG) {
            SyncEventCalllog syncEventCalllog = (SyncEventCalllog)mSyncList.get(index);
            if(syncEventCalllog.getCallLogAttribute() != null) {
                attrMap = new TreeMap<>(syncEventCalllog.getCallLogAttribute().getAttributeMap());
            }
            flag = syncEventCalllog.getFlag();
            correlationTag = syncEventCalllog.getCorrelationTag();
            resourceUrl = syncEventCalllog.getResourceUrl();

        } else {
            NMSLog.d(LOG_TAG,"wrong datatype" + mDataType);
            return null;
        }

        // Set before dispatch so the make* methods see this event's flag, even when they go on to
        // reject the event.
        mFlag = flag;

        switch (mOpType) {
            case INSERT :
                return makeInsert(attrMap,correlationId,correlationTag);
            case UPDATE :
                return makeUpdate(attrMap,correlationId,correlationTag,resourceUrl);
            case DELETE :
                return makeDelete(correlationId,correlationTag,resourceUrl);
            default :
                NMSLog.d(LOG_TAG,"wrong opType" + mOpType);
                return null;
        }
    }


    public void encodeJSON() {
        try {
            mJsonObj = new JSONObject();
            JSONObject insertCoreObj = new JSONObject();
            JSONObject updateCoreObj = new JSONObject();
            JSONArray objectsArray = new JSONArray();

            // Call-log inserts are sent in reverse list order. Collections.reverse reorders the
            // caller's list in place, so calling encodeJSON a second time reverses it back.
            if(mOpType == NmsConstants.opType.INSERT && mDataType == NmsConstants.DataType.CALL_LOG){
                Collections.reverse(mSyncList);
            }

            // Rejected events are skipped, so the array can be shorter than mSyncList and its
            // positions need not match list indices.
            for (int i = 0; i < mSyncList.size(); i++) {
                JSONObject jsonObject = makeJson(i);
                if(jsonObject != null) {
                    objectsArray.put(jsonObject);
                }
            }

            switch (mOpType) {
                case INSERT :
                    // Insert shape: {"objectList":{"object":[...]}}.
                    insertCoreObj.put(KEY_ROOT_OBJECT, objectsArray);
                    mJsonObj.put(KEY_ROOT_OBJECTS, insertCoreObj);
                    break;
                case UPDATE :
                    // With attribute mode the shape is
                    // {"objectUpdateList":{"objectUpdateReference":[...]}}. Otherwise it is
                    // {"bulkUpdate":{"objects":{"objectReference":[...]},"operation":"UpdateFlag","flags":{"flag":[mFlag]}}}.
                    if(mIsBulkAttributeUpdate) {
                        insertCoreObj.put(KEY_OBJ_UPDATE_REFERENCE,objectsArray);
                        mJsonObj.put(KEY_ROOT_BULK_ATTRIBUTE_UPDATE,insertCoreObj);
                    } else {
                        updateCoreObj.put(KEY_OBJ_OBJECT_REFRENCE, objectsArray);

                        JSONObject objArray = new JSONObject();
                        JSONArray flags = new JSONArray();
                        // The flags array is attached before mFlag is added to it; this works
                        // because org.json holds the array by reference. The one flag sent is
                        // whatever the last makeJson call left in mFlag.
                        objArray.put(KEY_OBJ_FLAG, flags);
                        flags.put(mFlag);

                        insertCoreObj.put(KEY_OBJ_OBJECTS, updateCoreObj);
                        insertCoreObj.put(KEY_OBJ_OBJECT_OPERATION, OPERATION_UPDATE_FLAG);
                        insertCoreObj.put(KEY_OBJ_FLAGS, objArray);
                        mJsonObj.put(KEY_ROOT_BULK_UPDATE, insertCoreObj);
                    }
                    break;

                case DELETE :
                    // Delete shape: {"bulkDelete":{"objects":{"objectReference":[...]}}}.
                    updateCoreObj.put(KEY_OBJ_OBJECT_REFRENCE, objectsArray);
                    insertCoreObj.put(KEY_OBJ_OBJECTS, updateCoreObj);
                    mJsonObj.put(KEY_ROOT_BULK_DELETE, insertCoreObj);
                    break;
                default:
                    NMSLog.d(LOG_TAG,"wrong opType" + mOpType);
                    break;
            }
        } catch (JSONException e) {
            // On JSONException mJsonObj stays as the partly built object created at the top of the
            // method.
            e.printStackTrace();
        }
    }


    /**
     * Needs non-empty attributes, a flag, and a correlation id or tag. For example, a call-log
     * event with attributes, flag and tag passes without an id, while an RCS event needs its
     * correlationId because its tag is always null here. Output:
     * {"attributes":{"attribute":[{"name":...,"value":[...]}]},"flags":{"flag":[flag]}} plus
     * whichever correlation values are present.
     */
    private JSONObject makeInsert(TreeMap<String,String[]> attrMap,String correlationId,String correlationTag) {
        try {
            if(NMSUtil.isNullOrEmpty(attrMap) || TextUtils.isEmpty(mFlag) || (TextUtils.isEmpty(correlationId) && TextUtils.isEmpty(correlationTag))) {
                NMSLog.d(LOG_TAG,"mandatory field is missing at SyncEventList");
                return null;
            }
            JSONObject coobObj = new JSONObject();
            JSONArray attrArray = new JSONArray();
            JSONObject attrs = new JSONObject();

            for (Map.Entry<String, String[]> entry : attrMap.entrySet()) {
                JSONObject attr = new JSONObject();
                JSONArray valArray = new JSONArray();
                String[] vals = entry.getValue();
                // Every value is copied, empty strings included, in array order.
                for(String val : vals) {
                    valArray.put(val);
                }
                attr.put("name", entry.getKey());
                attr.put("value", valArray);
                attrArray.put(attr);
            }

            coobObj.put(KEY_OBJ_ATTR, attrArray);
            attrs.put(KEY_OBJ_ATTRS, coobObj);

            JSONArray flags = new JSONArray();
            JSONObject flg = new JSONObject();

            flags.put(mFlag);
            flg.put(KEY_OBJ_FLAG, flags);
            attrs.put(KEY_OBJ_FLAGS, flg);


            // When both correlation values exist, both are sent.
            if(!TextUtils.isEmpty(correlationTag)) {
                attrs.put(KEY_OBJ_CORRELATIONTAG, correlationTag);
            }
            if(!TextUtils.isEmpty(correlationId)) {
                attrs.put(KEY_OBJ_CORRELATIONID, correlationId);
            }

            return attrs;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Every type needs a flag and a resource URL; MSG events also need a correlation id or tag.
     * RCS events, and events without an attribute object, produce only {"resourceURL":...}.
     */
    private JSONObject makeUpdate(TreeMap<String,String[]> attrMap, String correlationId,String correlationTag, String resourceUrl) {
        try {
            if(TextUtils.isEmpty(mFlag) || TextUtils.isEmpty(resourceUrl) ) {
                NMSLog.d(LOG_TAG,"mandatory field is missing at SyncEventList");
                return null;
            }

            if(mDataType == NmsConstants.DataType.MSG && TextUtils.isEmpty(correlationId) && TextUtils.isEmpty(correlationTag)) {
                NMSLog.d(LOG_TAG,"mandatory field is missing at SyncEventList");
                return null;
            }

            JSONObject objectLeaf = new JSONObject();

            // attrMap is null when the event had no attribute object, which falls through to the
            // URL-only form.
            if((mDataType == NmsConstants.DataType.MSG  || mDataType == NmsConstants.DataType.CALL_LOG) && attrMap != null) {
                JSONObject coobObj = new JSONObject();
                JSONArray attrArray = new JSONArray();
                JSONObject objUpdate = new JSONObject();

                for (Map.Entry<String, String[]> entry : attrMap.entrySet()) {
                    JSONObject attr = new JSONObject();
                    JSONArray valArray = new JSONArray();
                    String[] vals = entry.getValue();
                    for(String val : vals) {
                        valArray.put(val);
                    }
                    attr.put("name", entry.getKey());
                    attr.put("value", valArray);
                    attrArray.put(attr);
                }
                coobObj.put(KEY_OBJ_ATTR, attrArray);

                if (mDataType == NmsConstants.DataType.CALL_LOG) {
                    // Call-log attribute update:
                    // {"resourceURL":...,"objectUpdate":{"attributes":{...},"flags":{"flag":[flag]}}}.
                    // It also switches the whole batch to the objectUpdateList wrapper.
                    mIsBulkAttributeUpdate = true;
                    JSONObject flgObj = new JSONObject();
                    JSONArray flags = new JSONArray();

                    flags.put(mFlag);
                    flgObj.put(KEY_OBJ_FLAG, flags);

                    objUpdate.put(KEY_OBJ_ATTRS, coobObj);
                    objUpdate.put(KEY_OBJ_FLAGS, flgObj);

                    objectLeaf.put(KEY_OBJ_RESOURCE_URL, resourceUrl);
                    objectLeaf.put(KEY_OBJ_UPDATE, objUpdate);

                } else {
                    // An MSG attribute update puts the attributes beside the URL with no
                    // per-object flag; the flag goes in the batch-level flags block instead.
                    objectLeaf.put(KEY_OBJ_ATTRS, coobObj);
                    objectLeaf.put(KEY_OBJ_RESOURCE_URL, resourceUrl);
                }
            } else {
                objectLeaf.put(KEY_OBJ_RESOURCE_URL, resourceUrl);
            }


            return objectLeaf;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only the resource URL is sent. Correlation values are checked only for MSG events, which are
     * rejected when both are empty.
     */
    private JSONObject makeDelete(String correlationId,String correlationTag, String resourceUrl) {
        try {
            if(TextUtils.isEmpty(resourceUrl)) {
                NMSLog.d(LOG_TAG,"mandatory field is missing at SyncEventList");
                return null;
            }
            if(mDataType == NmsConstants.DataType.MSG && TextUtils.isEmpty(correlationId) && TextUtils.isEmpty(correlationTag)) {
                NMSLog.d(LOG_TAG,"mandatory field is missing at SyncEventList");
                return null;
            }

            JSONObject objJsonObject = new JSONObject();
            objJsonObject.put(KEY_OBJ_RESOURCE_URL, resourceUrl);
            return objJsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public JSONObject getJsonObj() {
        return mJsonObj;
    }
}
