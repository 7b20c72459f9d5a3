/*
 * Turns a batch of app update requests for one message data type into server sync events.
 * makeUpdateRequestForMsg sorts each request bundle into one of three groups. Requests with an
 * object id become delivered updates, and requests naming columns to update are filled with
 * current values from the message provider and the buffer table. The rest are matched by
 * correlation key as read updates. Each buffer row that yields an event is marked Updating and its
 * key recorded in mUpdatedRequestedList; unrecorded requests get FAILURE_RETRY_ERROR callbacks,
 * and all events are published through the client manager in one list.
 */
package com.samsung.android.mdecservice.nms.database.request;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.cmcopenapi.CmcParameter;
import com.samsung.android.mdecservice.nms.common.attribute.MessageAttribute;
import com.samsung.android.mdecservice.nms.common.constants.NmsConstants;
import com.samsung.android.mdecservice.nms.common.event.SyncEventList;
import com.samsung.android.mdecservice.nms.common.event.SyncEventMessage;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.database.util.DatabaseUtil;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateRequestObject extends RequestObjectBase {
    private static final String LOG_TAG = "UpdateRequestObj";

    /**
     * Columns read from buffer rows by makeSyncEvent; date is used only for delivered updates.
     */
    private static final String[] PROJECTION_FOR_UPDATE
            = { "res_url", "date", "correlation_tag", "correlation_id" };

    /**
     * Maps request bundle keys to buffer table column names, so makeSyncEventForReplace can copy
     * changed values into the buffer row; for example, is_read becomes read.
     */
    private static final Map<String, String> mColumnNameTranslator = createMap();

    /**
     * Correlation keys, id preferred over tag, of every request that produced an event;
     * makeUpdateRequestForMsg compares them with the request list to find the failed ones.
     */
    private final List<String> mUpdatedRequestedList = new ArrayList<>();

    private static Map<String, String> createMap() {
        Map<String, String> columnNameTranslator = new HashMap<>();
        columnNameTranslator.put("created_timestamp", "date");
        columnNameTranslator.put("is_read", "read");
        columnNameTranslator.put("text", "body");
        return columnNameTranslator;
    }

    /**
     * Collects every event built in this batch so they are published together.
     */
    private final SyncEventList mSyncList = new SyncEventList("eventTypeServer", "eventTypeMessage");

    public UpdateRequestObject(Context context, INmsClientManager nmsClientMan, INmsDatabaseManagerInternal nmsDbMan,
                               NmsRequestManager nmsRequestMan, String transactionId, String dataType, List<Bundle> requestList) {
        super(context, nmsClientMan, nmsDbMan, nmsRequestMan, transactionId, dataType, requestList);
    }

    /**
     * Sorts one request. With no usable correlation key, checkProperListFromApp has already
     * reported failure and nothing is added. A non-empty object_id takes precedence over column
     * lists. A request with a parts list but no message list reaches makeReplaceBundle, gets null
     * back and is dropped, so it later counts as unmatched.
     */
    private void classifyUpdateList(Bundle request, List<String> correlationTagList, List<Bundle> requestByObjectIdList,
                                    List<Bundle> replaceRequestList) {
        String keyToQuery = checkProperListFromApp(request);
        if(TextUtils.isEmpty(keyToQuery)) {
            return;
        }

        final String parsedObjectId = request.getString("object_id");
        final ArrayList<String> updateColumnMessage = request.getStringArrayList("update_column_list_messages");
        final ArrayList<String> updateColumnParts = request.getStringArrayList("update_column_list_parts");

        if (!TextUtils.isEmpty(parsedObjectId)) {
            Bundle bundle = new Bundle();
            bundle.putString("identifier", keyToQuery);
            bundle.putString("objectID", parsedObjectId);
            requestByObjectIdList.add(bundle);

        } else if ((updateColumnMessage != null && updateColumnMessage.size() > 0)
                        || (updateColumnParts != null && updateColumnParts.size() > 0)) {
            Bundle replaceBundle = makeReplaceBundle(request);
            if (replaceBundle != null) {
                replaceRequestList.add(replaceBundle);
            }

        } else {
            correlationTagList.add(keyToQuery);
        }
    }

    /**
     * Chains three queryReplaceDB calls, each taking the previous bundle: message columns from the
     * message provider, then part columns from that message's parts URI, then res_url from the
     * buffer table. A correlation tag selects by correlation_tag in both places. Without one,
     * correlation_id is matched against mms_message_id in the provider and against correlation_id
     * in the buffer.
     */
    private Bundle makeReplaceBundle(Bundle request) {
        Bundle returnBundle;
        final ArrayList<String> updateColumnListMessage = request.getStringArrayList("update_column_list_messages");
        final ArrayList<String> updateColumnListParts = request.getStringArrayList("update_column_list_parts");
        String idColumn;
        String bufferIdColumn;
        String id;
        if (updateColumnListMessage == null)
            return null;

        String correlationTag = request.getString("correlation_tag");
        String correlationId = request.getString("correlation_id");

        idColumn = TextUtils.isEmpty(correlationTag) ? "mms_message_id"
                                                        : "correlation_tag";
        id = TextUtils.isEmpty(correlationTag) ? correlationId : correlationTag ;
        bufferIdColumn = TextUtils.isEmpty(correlationTag) ? "correlation_id" : "correlation_tag";

        final String selection = idColumn + "=?";

        // The _id is needed to build the parts URI below, and message_box_type is parsed later by
        // makeSyncEventForReplace, so both are always requested.
        updateColumnListMessage.add("_id");
        updateColumnListMessage.add("message_box_type");
        returnBundle = dbHelper.queryReplaceDB(request, NmsConstants.Uris.MSG_CONTENT_PROVIDER_URI,
                updateColumnListMessage.toArray(new String[updateColumnListMessage.size()]), selection, new String[] { id });

        if (updateColumnListParts != null) {
            String messageID = returnBundle.getString("_id");

            returnBundle = dbHelper.queryReplaceDB(returnBundle,
                    Uri.withAppendedPath(NmsConstants.Uris.PARTS_CONTENT_PROVIDER_URI, messageID),
                    updateColumnListParts.toArray(new String[updateColumnListParts.size()]), null, null);
        }

        return dbHelper.queryReplaceDB(returnBundle, DatabaseUtil.getUriForBufferDB(mDataType), new String[]{"res_url"}, bufferIdColumn + "=?", new String[] { id });
    }

    /**
     * Rows without a resource URL are skipped, so they neither get an event nor count as updated.
     * isDelivered selects the \Delivered flag and adds the row's date as an update attribute;
     * otherwise the flag is \Seen.
     */
    private void makeSyncEvent(Uri uri, String selection, String[] selectionArgs, String type, boolean isDelivered) {
        Cursor cursor = null;
        try {
            cursor = mResolver.query(uri, PROJECTION_FOR_UPDATE,
                    selection, selectionArgs, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String resourceUrl = cursor.getString(cursor.getColumnIndex("res_url"));
                    String correlationTag = cursor.getString(cursor.getColumnIndex("correlation_tag"));
                    String correlationId = cursor.getString(cursor.getColumnIndex("correlation_id"));

                    if (!TextUtils.isEmpty(resourceUrl)) {
                        SyncEventMessage.Builder builder = SyncEventMessage.getBuilder();

                        if(isDelivered) {
                            builder.setMessageAttribute(MessageAttribute.getBuilder()
                                    .setDate(NMSUtil.getDateFromDateString(cursor.getString(cursor.getColumnIndex("date"))))
                                    .setAttrForUpdate(true)
                                    .build());
                        }

                        builder.setEventTo("eventTypeServer")
                                .setRequestReason(type)
                                .setFlag(isDelivered ? "\\Delivered" : "\\Seen")
                                .setResourceUrl(resourceUrl)
                                .setCorrelationId(correlationId)
                                .setCorrelationTag(correlationTag)
                                .setTid(mTransactionId);

                        // Sets the buffer row's sync status to Updating before the event is
                        // published.
                        dbHelper.updateSyncStatus(mDataType, cursor.getString(cursor.getColumnIndex("res_url")), "Updating");
                        mUpdatedRequestedList.add(!TextUtils.isEmpty(correlationId) ? correlationId : correlationTag);
                        mSyncList.getSyncEventList().add(builder.build());
                    }
                }
            }
        } finally {
            NMSUtil.closeCursor(cursor);
        }
    }

    /**
     * Builds one event per replace bundle that has a resource URL; bundles without one are skipped
     * and stay unrecorded.
     */
    private void makeSyncEventForReplace(List<Bundle> updateSyncEventList, String type) {
        NMSLog.d(LOG_TAG, "makeSyncEventForReplace");
        for (Bundle bundle : updateSyncEventList) {
            final ArrayList<String> updateColumnList = bundle.getStringArrayList("update_column_list_messages");
            String resourceUrl = bundle.getString("res_url");
            if (TextUtils.isEmpty(resourceUrl)) {
                NMSLog.d(LOG_TAG, "resourceURL is null");
                continue;
            }

            String correlationTag = bundle.getString("correlation_tag");
            String correlationId = bundle.getString("correlation_id");
            String readStatus = bundle.getString("is_read");
            int boxType = Integer.parseInt(bundle.getString("message_box_type"));
            // A read value of exactly "1" gives \Seen; anything else, including a missing value,
            // gives \Recent.
            String flagStatus = !TextUtils.isEmpty(readStatus) && "1".equals(readStatus) ?
                                                                                        "\\Seen" : "\\Recent";

            SyncEventMessage.Builder builder = SyncEventMessage.getBuilder();
            MessageAttribute.Builder attrBuilder = MessageAttribute.getBuilder();

            // Recipients are sent only when that column was requested. Box types 101 and 102 send
            // the whole list as To, box type 100 sends the first entry as From, and other box
            // types send none.
            if (updateColumnList != null && updateColumnList.contains("recipients")) {
                if (boxType == 101 || boxType == 102) {
                        attrBuilder.setTo(bundle.getStringArrayList("recipients"));

                } else if (boxType == 100) {
                    if (bundle.getStringArrayList("recipients") != null) {
                        ArrayList<String> recipientList = bundle.getStringArrayList("recipients");
                        if (recipientList != null)
                            attrBuilder.setFrom(recipientList.get(0));
                    }
                }
            }

            if (updateColumnList != null && updateColumnList.contains("message_box_type"))
                attrBuilder.setBoxType(bundle.getString("message_box_type"));

            attrBuilder.setAttrForUpdate(true)
                    .setDate(NMSUtil.getDateFromDateString(bundle.getString("created_timestamp")))
                    .setSdSimIndex(bundle.getString("sim_slot"))
                    .setReadMsg(readStatus)
                    .setContentType(bundle.getString("content_type"))
                    .setTxtContent(bundle.getString("text"));

            builder.setMessageAttribute(attrBuilder.build());

            builder.setEventTo("eventTypeServer")
                    .setRequestReason(type)
                    .setFlag(flagStatus)
                    .setResourceUrl(resourceUrl)
                    .setCorrelationId(correlationId)
                    .setCorrelationTag(correlationTag)
                    .setTid(mTransactionId);

            ContentValues values = new ContentValues();
            values.put("sync_status", "Updating");

            // Only translated keys present in the bundle are written, so a request that changed
            // just is_read updates read and sync_status in the buffer row.
            for (Map.Entry<String, String> entry:mColumnNameTranslator.entrySet()) {
                if (bundle.getString(entry.getKey()) != null)
                    values.put(entry.getValue(), bundle.getString(entry.getKey()));
            }

            // The row is matched by the resource URL that the event also carries.
            mResolver.update(DatabaseUtil.getUriForBufferDB(mDataType), values,
                    "res_url=?", new String[]{resourceUrl});

            mUpdatedRequestedList.add(!TextUtils.isEmpty(correlationId) ? correlationId : correlationTag);
            mSyncList.getSyncEventList().add(builder.build());
        }
    }

    /**
     * Classifies every request, builds events for each of the three groups, fills failure
     * callbacks, then publishes whatever events were built.
     */
    public void makeUpdateRequestForMsg() {
        NMSLog.d(LOG_TAG, "makeUpdateRequestForMsg : " + mDataType + ", list size=" + mRequestList.size());

        List<String> correlationTagList = new ArrayList<>();
        List<Bundle> requestByObjectIdList = new ArrayList<>();
        List<Bundle> replaceRequestList = new ArrayList<>();
        List<String> correlationTagSelectionArgs = new ArrayList<>();
        final Uri uri = DatabaseUtil.getUriForBufferDB(mDataType);

        for (int i = 0; i < mRequestList.size(); i++) {
            classifyUpdateList(mRequestList.get(i), correlationTagList, requestByObjectIdList, replaceRequestList);
        }

        // mms_noti and mms both use UpdateMmsRequest; every other type uses UpdateRequest.
        String reason = mDataType.equals("mms_noti") || mDataType.equals("mms")
                                                ? "UpdateMmsRequest" : "UpdateRequest";
        String selection = null;
        String[] selectionArgs = null;
        // The "in (...)" clauses get one "?" placeholder per list entry
        if (correlationTagList.size() != 0) {
            if (mDataType.equals("sms")
                    || mDataType.equals("wap")
                    || mDataType.equals("mms_noti")) {
                // With three keys, char[2] becomes "?,?," and the clause ends "?,?,?)".
                selection = "correlation_tag in ("
                        + new String(new char[correlationTagList.size() - 1]).replace("\0", "?,")
                        + "?)";
                selectionArgs = correlationTagList.toArray(new String[correlationTagList.size()]);
            } else if (mDataType.equals("mms")) {
                // The keys are added twice because the same list fills both in clauses, so three
                // keys give six arguments.
                correlationTagSelectionArgs.addAll(correlationTagList);
                correlationTagSelectionArgs.addAll(correlationTagList);

                selection = "correlation_tag in ("
                        + new String(new char[correlationTagList.size() - 1]).replace("\0", "?,")
                        + "?) OR "
                        + "correlation_id in ("
                        + new String(new char[correlationTagList.size() - 1]).replace("\0", "?,")
                        + "?)";
                selectionArgs = correlationTagSelectionArgs.toArray(new String[correlationTagSelectionArgs.size()]);

            }

            makeSyncEvent(uri, selection, selectionArgs, reason, false);
        }

        // Object-id requests are matched only by correlation_tag, using the identifier stored by
        // classifyUpdateList, and are sent as delivered updates.
        if (requestByObjectIdList.size() != 0) {
            selection = "correlation_tag in ("
                    + new String(new char[requestByObjectIdList.size() - 1]).replace("\0", "?,")
                    + "?)";
            ArrayList<String> arrayFromBundle = NMSUtil.bundleListToArrayList("identifier", requestByObjectIdList);
            selectionArgs = arrayFromBundle.toArray(new String[requestByObjectIdList.size()]);
            makeSyncEvent(uri, selection, selectionArgs, reason, true);
        }

        if (replaceRequestList.size() != 0)
            makeSyncEventForReplace(replaceRequestList, reason);

        // No request produced an event, so every request is failed and handed to
        // notifyErrorResultToApp.
        if (mUpdatedRequestedList.size() == 0) {
            for (Bundle request : mRequestList) {
                request.putInt("result", CmcParameter.ErrorCode.FAILURE_RETRY_ERROR);
                mCallbackList.add(request);
            }
            notifyErrorResultToApp();
        } else if(mUpdatedRequestedList.size() < mRequestList.size()) {
            // Example: with three requests and two recorded keys, the request whose tag and id are
            // both absent from mUpdatedRequestedList gets FAILURE_RETRY_ERROR. This branch only
            // fills mCallbackList and does not call notifyErrorResultToApp.
            for(Bundle request : mRequestList) {
                final String correlationTag = request.getString("correlation_tag");
                final String correlationId = request.getString("correlation_id");

                if(!mUpdatedRequestedList.contains(correlationTag)
                        && !mUpdatedRequestedList.contains(correlationId)) {
                    request.putInt("result", CmcParameter.ErrorCode.FAILURE_RETRY_ERROR);
                    mCallbackList.add(request);
                }
            }
        }

        // Events are published even when some requests failed; an empty list is not sent.
        if (mSyncList.getSyncEventList().size() > 0)
            mNmsClientMan.publishSyncEventList(mSyncList);
    }
}
