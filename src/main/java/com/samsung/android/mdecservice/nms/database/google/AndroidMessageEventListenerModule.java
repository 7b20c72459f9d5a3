/*
 * Applies server sync results to a local buffer database and relays RCS messages between that
 * buffer and the messaging service. Post, update and delete completion callbacks find buffer rows
 * by correlation_id or correlation_tag, or by res_url, and write res_url, object_id, sync_status,
 * read or lastmodseq through a ContentResolver. Server push updates refresh rcs rows and then mark
 * the threads they belong to as read through MessagingServiceClientExecutor. Pending RCS messages
 * are written to the buffer and either sent at once through GoogleRcsMessageSender (chat) or, for
 * finished file transfers, a GetRcsPayloadRequest is published; handleGetBinaryDataCompleted later
 * stores the downloaded path and sends the message with the file. handleRelayDataObject goes the
 * other way and publishes a PostRcsRequest for a file-transfer row found by its message id.
 */
package com.samsung.android.mdecservice.nms.database.google;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.attribute.RcsMessageAttribute;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.constants.MessageAgentType;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventList;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcs;
import com.samsung.android.mdecservice.nms.common.object.RelayDataObject;
import com.samsung.android.mdecservice.nms.common.object.rcs.RcsMessageObject;
import com.samsung.android.mdecservice.nms.common.util.FileUtil;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.constants.NmsProviderConstant;
import com.samsung.android.mdecservice.nms.database.google.androidmessage.GoogleMessageSenderFactory;
import com.samsung.android.mdecservice.nms.database.google.androidmessage.GoogleRcsMessageSender;
import com.samsung.android.mdecservice.nms.database.google.androidmessage.MessagingServiceClientExecutor;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.database.provider.DbHelper;
import com.samsung.android.mdecservice.nms.database.request.NmsRequestManager;
import com.samsung.android.mdecservice.nms.database.util.DatabaseUtil;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class AndroidMessageEventListenerModule {

    private static final String LOG_TAG = "AndroidMsgEventListenerModule";
    /**
     * Helper built from the context in the constructor; it reads data types and single columns
     * from the buffer and inserts relayed RCS objects.
     */
    private final DbHelper mDbHelper;
    /**
     * Resolver passed in by the caller and used by the post, delete and update completion
     * handlers; the push, relay and download paths use mContext.getContentResolver() instead.
     */
    private final ContentResolver mResolver;
    private final INmsDatabaseManagerInternal mDBMan;
    private final INmsClientManager mClientMan;
    protected Context mContext;

    public AndroidMessageEventListenerModule(Context context, INmsDatabaseManagerInternal dbMan,
            INmsClientManager clientMan, NmsRequestManager reqManager, ContentResolver resolver) {
        this.mContext = context;
        this.mDBMan = dbMan;
        this.mClientMan = clientMan;
        this.mResolver = resolver;
        mDbHelper = new DbHelper(this.mContext);
    }

    /**
     * Handles a bulk SMS/MMS post result: each response row marks its buffer row as Posted, and
     * every baseline row is deleted from the buffer table named by providerName.
     */
    public void processBulkPostCompletedXms(String requestId, List<ContentValues> response,
            List<ContentValues> baseline, String providerName) {
        if ((!NMSUtil.isNullOrEmpty(response) && response.size() > 0)) {
            int sz = response.size();
            for (int i = 0; i < sz; i++) {
                // Each response row is matched on correlation_id when it has one, otherwise on
                // correlation_tag, and only that one column is used in the where clause.
                String columnId = TextUtils.isEmpty(
                        response.get(i).getAsString("correlation_id"))
                        ? "correlation_tag"
                        : "correlation_id";
                String where = columnId + "=?";
                String[] selectionArgs = {response.get(i).getAsString(columnId)};
                ContentValues values = new ContentValues();
                values.put("res_url",
                        response.get(i).getAsString("res_url"));
                // The object id is derived from the same res_url that is stored, so the two
                // columns stay consistent for the row.
                values.put("object_id",
                        NMSUtil.getObjectID(
                                response.get(i).getAsString("res_url")));
                values.put("sync_status",
                        "Posted");
                final String lastModSeqStr = response.get(i)
                        .getAsString("lastmodseq");
                // A lastmodseq of zero or below is not written, so the row keeps whatever sequence
                // it already had.
                if (lastModSeqStr != null && Integer.parseInt(lastModSeqStr) > 0) {
                    values.put("lastmodseq", lastModSeqStr);
                }
                mResolver.update(DatabaseUtil.getUriForBufferDB(providerName), values, where, selectionArgs);
            }
        }
        if (!NMSUtil.isNullOrEmpty(baseline) && baseline.size() > 0) {
            // Builds two IN lists with one placeholder per baseline row each; for 3 rows the char
            // array holds 2 NULs, giving "?,?," plus "?" = "?,?,?" in both lists.
            String where = "correlation_tag in (" + new String(new char[baseline.size() - 1]).replace("\0", "?,") + "?) OR correlation_id in (" + new String(new char[baseline.size() - 1]).replace("\0", "?,") + "?)";
            List<String> columnName1 = new ArrayList<>();
            for (int i = 0; i < baseline.size(); i++) {
                String columnId = TextUtils.isEmpty(
                        baseline.get(i).getAsString("correlation_id"))
                        ? "correlation_tag"
                        : "correlation_id";
                // Each baseline row contributes one value, taken from correlation_id if present,
                // else correlation_tag, and the same value is tried against both columns.
                columnName1.add(baseline.get(i).getAsString(columnId));
            }
            List<String> mergedList = new ArrayList<>();
            mergedList.addAll(columnName1);
            // The value list is added twice because the where clause has two IN lists of the same
            // length; baseline values a,b give the arguments a,b,a,b.
            mergedList.addAll(columnName1);
            String[] mergedArr = mergedList.toArray(new String[mergedList.size()]);
            mResolver.delete(DatabaseUtil.getUriForBufferDB(providerName), where, mergedArr);
        }
    }

    /**
     * Marks one posted SMS or MMS buffer row as Posted and stores its resource URL, object id and,
     * when positive, its lastmodseq.
     */
    public void processPostCompletedXms(String tid, String resourceURL, String objectId,
            String correlationTag, String correlationId, String lastModSeq, String contentType,
            int messageId, MessageAgentType messageAgentType) {
        // With neither correlation value there is no key to select the row by, so nothing is
        // updated.
        if (TextUtils.isEmpty(correlationTag) && TextUtils.isEmpty(correlationId)) {
            NMSLog.e(LOG_TAG, "resource update skipped");
            return;
        }

        // Match on correlation_id when present, otherwise on correlation_tag

        String providerName = messageAgentType == MessageAgentType.SMS_AGENT ?
                "sms" : "mms";
        // arg names the column to match and arg1 holds the value for it; the table is "sms" for
        // SMS_AGENT and "mms" for every other agent type.
        String arg1;
        String arg = TextUtils.isEmpty(correlationId)
                ? "correlation_tag"
                : "correlation_id";
        if ("correlation_tag".equals(arg)) {
            arg1 = correlationTag;
        } else {
            arg1 = correlationId;
        }
        String where = arg + "=?";
        String[] selectionArgs = {arg1};
        ContentValues values = new ContentValues();
        values.put("res_url", resourceURL);
        values.put("object_id", objectId);
        values.put("sync_status",
                "Posted");
        // Zero or negative lastmodseq values are left out so they do not overwrite a stored
        // sequence.
        if (lastModSeq != null && Integer.parseInt(lastModSeq) > 0) {
            values.put("lastmodseq", lastModSeq);
        }
        mResolver.update(DatabaseUtil.getUriForBufferDB(providerName), values, where, selectionArgs);
    }

    /**
     * Resolves the buffer data type for a batch of pushed events by asking DbHelper about each
     * event's resource URL in turn, then dispatches on the request reason.
     */
    public void processPushEventFromServer(SyncEventList syncEventList) {
        String dataType = "unknown";
        String requestReason = "UpdateRequest";

        List<SyncEventBase> eventList = syncEventList.getSyncEventList();
        // The loop stops at the first event whose lookup gives a type other than "unknown";
        // requestReason and dataType then both come from the event at which the loop stopped.
        for (SyncEventBase eventBase : eventList) {
            requestReason = eventBase.getRequestReason();

            Bundle bundle = new Bundle();
            bundle.putString("resourceURL", eventBase.getResourceUrl());
            dataType = mDbHelper.getDataTypeFromBufferDB(bundle);
            if (dataType != "unknown") {
                break;
            }
        }

        // Only "UpdateRequest" is acted on; any other reason leaves the buffer untouched.
        switch (requestReason) {
            case "UpdateRequest":
                processUpdatePushEventFromServer(dataType, eventList);
                break;
            default:
                break;
        }
    }

    /**
     * Single-event form for callers that already know the request reason and data type; it wraps
     * the event in a one-element list and shares the update path.
     */
    public void processPushEventFromServer(String requestReason, String dataType,
            SyncEventBase syncEventBase) {

        switch(requestReason) {
            case "UpdateRequest":
                processUpdatePushEventFromServer(dataType, Arrays.asList(syncEventBase));
                break;

            default:
                break;
        }
    }

    /**
     * Applies pushed updates to rcs rows matched by res_url and then marks the affected threads as
     * read; for any other data type only the mark-as-read step runs.
     */
    private void processUpdatePushEventFromServer(String dataType, List<SyncEventBase> eventList) {
        if ("rcs".equals(dataType)) {
            for (SyncEventBase eventBase : eventList) {
                // In the rcs branch every event is cast to SyncEventRcs, so an event of another
                // subtype would throw ClassCastException here.
                SyncEventRcs syncEventRcs = (SyncEventRcs) eventBase;
                RcsMessageAttribute rcsMessageAttribute = syncEventRcs.getRcsMessageAttribute();

                ContentValues values = new ContentValues();

                // The date is stored only when the attribute carries one, converted from the
                // server timestamp to milliseconds; upload_status is likewise set only when
                // present.
                if (rcsMessageAttribute != null && !TextUtils.isEmpty(
                        rcsMessageAttribute.getDate())) {
                    values.put("date",
                            NMSUtil
                                    .convertTimeStampToMilliseconds(rcsMessageAttribute.getDate()));
                }
                if (!TextUtils.isEmpty(syncEventRcs.getPayloadUploadStatus())) {
                    values.put("upload_status",
                            syncEventRcs.getPayloadUploadStatus());
                }
                // lastmodseq is always put, even when the event carries no value, so the update
                // always has at least this column.
                values.put("lastmodseq",
                        syncEventRcs.getLastModSeq());

                if (!NMSUtil.isNullOrEmpty(values)) {

                    int updatedRows = mContext.getContentResolver()
                            .update(DatabaseUtil
                                            .getUriForBufferDB(dataType),
                                    values,
                                    "res_url"
                                            + "=?", new String[] {
                                            syncEventRcs.getResourceUrl()});

                    NMSLog.d(LOG_TAG, "Update table :" + updatedRows);
                }
            }
        }

        // Runs after the row updates so the thread lookup sees rows that the push has just
        // refreshed.
        callMarkAsRead(dataType, eventList);
    }

    /**
     * Looks up the thread_id of every buffer row whose res_url is among the events' URLs and asks
     * the messaging service to mark each of those threads as read.
     */
    private void callMarkAsRead(String dataType, List<SyncEventBase> eventList) {
        List<String> args = new ArrayList<>();
        for (SyncEventBase eventBase : eventList) {
            args.add(eventBase.getResourceUrl());
        }

        // A set is used so a thread is marked once no matter how many of its messages were pushed;
        // three events across two threads give two markAsRead calls.
        Set<String> ids = new HashSet<>();
        // One "?" placeholder per resource URL
        try (Cursor cursor = mContext.getContentResolver().query(
                DatabaseUtil.getUriForBufferDB(dataType),
                new String[] {
                        "thread_id" }, "res_url" + " in ("
                        + new String(new char[args.size() - 1]).replace("\0", "?,") + "?)",
                args.toArray(new String[args.size()]), null)) {
            while (cursor != null && cursor.moveToNext()) {
                ids.add(cursor.getString(cursor.getColumnIndexOrThrow(
                        "thread_id")));
            }
        }
        NMSLog.d(LOG_TAG, "update threads" + ids.toString());
        for (String id : ids) {
            // thread_id is read as a string and parsed as a long, so a non-numeric value would
            // throw NumberFormatException here.
            MessagingServiceClientExecutor.getInstance(mContext).markAsRead(Long.parseLong(id));
        }
    }

    /**
     * Marks a posted RCS row as Posted and stores its resource URL; unlike the SMS/MMS path it
     * writes no object_id or lastmodseq.
     */
    public void processPostCompletedRCS(String requestId, String resourceURL, String objectId,
            String correlationTag, String correlationId, String payloadUrl, String contentType,
            int messageId) {

        if (TextUtils.isEmpty(correlationTag) && TextUtils.isEmpty(correlationId)) {
            NMSLog.e(LOG_TAG, "resource update skipped");
            return;
        }

        // Match on correlation_id when present, otherwise on correlation_tag

        String arg = TextUtils.isEmpty(correlationId)
                ? "correlation_tag"
                : "correlation_id";
        String arg1;
        if ("correlation_tag".equals(arg)) {
            arg1 = correlationTag;
        } else {
            arg1 = correlationId;
        }
        String where = arg + "=?";
        String[] selectionArgs = {arg1};
        ContentValues values = new ContentValues();
        values.put("res_url", resourceURL);
        values.put("sync_status",
                "Posted");
        // payload_url is only written when given, so an empty value keeps the stored one.
        if (!TextUtils.isEmpty(payloadUrl)) {
            values.put("payload_url", payloadUrl);
        }

        mResolver.update(DatabaseUtil.getUriForBufferDB("rcs"),
                values, where, selectionArgs);
    }

    /**
     * Stores the resource URL and, if present, the file URL of a posted file transfer in the RCS
     * messages table; sync_status is not changed here.
     */
    public void processFtPostCompleted(String requestId, String resourceURL, String objectId,
            String correlationTag, String correlationId, String fileUrl, int messageId,
            String contentType, RcsMessageAttribute rcsMessageAttribute) {
        NMSLog.d(LOG_TAG, "processFtPostCompleted");

        String arg = TextUtils.isEmpty(correlationId)
                ? "correlation_tag"
                : "correlation_id";
        String arg1;
        if ("correlation_tag".equals(arg)) {
            arg1 = correlationTag;
        } else {
            arg1 = correlationId;
        }
        final int updateRowCount;

        // The check uses the value chosen for the where clause, so it returns when correlation_id
        // is empty and correlation_tag is empty too.
        if (TextUtils.isEmpty(arg1)) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("res_url", resourceURL);
        if (!TextUtils.isEmpty(fileUrl)) {
            values.put("payload_url", fileUrl);
        }

        updateRowCount = mContext.getContentResolver().update(NmsProviderConstant.Uris.BUFFER_DB_RCS_MESSAGES_URI, values,
                arg + "=?", new String[] {arg1});
        NMSLog.d(LOG_TAG, " ids updated " + updateRowCount + " rows for the uri: " +
                NmsProviderConstant.Uris.BUFFER_DB_RCS_MESSAGES_URI) ;
    }

    /**
     * Entry point for an RCS message fetched from the server; only a pending message with a
     * correlation tag goes on to the relay step.
     */
    public void processRcsMessage(String tId, final RcsMessageObject rcsMessageObject, List<String> responses,
            boolean isSearchResult, boolean isFtFullObjectRequired) {
        final String resourceURL = rcsMessageObject.getResourceURL();
        final String objectId = rcsMessageObject.getObjectID();
        final String correlationTag = rcsMessageObject.getCorrelationTag();
        final String correlationId = rcsMessageObject.getCorrelationId();
        final String lastModSeq = rcsMessageObject.getLastModSeq();

        // Messages with no flags are dropped, and a message flagged "\\Pending" is dropped unless
        // this is the primary device.
        if(NMSUtil.isNullOrEmpty(responses)
                || (responses.contains("\\Pending") && !NmsFeature.isPrimaryDeviceInternal())) {
            NMSLog.d(LOG_TAG, "invalid flag or Ignore PENDING msg for SD");
            return;
        }
        NMSLog.d(LOG_TAG, "onGetRcsCompleted: tid=" + tId + " resourceUrl= " + NMSLog.hideLog(resourceURL, false)
                + " objectId= " + objectId + " correlationTag= " + correlationTag
                + " lastmodseq= " + lastModSeq + "correlationId " + correlationId
                + " isSearchResult=" + isSearchResult + " isDownload=" + isFtFullObjectRequired);

        // For search results a lastmodseq already recorded for this resource URL means the message
        // was handled before, so it is skipped.
        if (isSearchResult && rcsMessageObject.getLastModSeq() != null && mDBMan.isDuplicatedLastModSeq("rcs", resourceURL, rcsMessageObject.getLastModSeq())) {
            return;
        }

        // A first flag of "\\Pending" also passes the contains check above, so the relay is
        // reached only on the primary device.
        if (!TextUtils.isEmpty(correlationTag) && Objects.equals(responses.get(0), "\\Pending")) {
            processRelayRequest(rcsMessageObject);
        }
    }

    /**
     * Stores the pending message in the buffer and relays it according to its message context:
     * file transfers wait for a finished upload, chat messages are sent at once.
     */
    private void processRelayRequest(final RcsMessageObject rcsMessageObject) {
        if (rcsMessageObject == null || TextUtils.isEmpty(
                rcsMessageObject.getCorrelationTag()) || rcsMessageObject.getAttr() == null) {
            NMSLog.i("AndroidMsgEventListenerModule", "invalid data");
            return;
        }

        // The buffer insert is skipped for a lastmodseq seen before, but the relay below still
        // runs, so a repeated delivery is relayed again without a second row.
        if (!mDBMan.isDuplicatedLastModSeq("rcs",
                rcsMessageObject.getResourceURL(), rcsMessageObject.getLastModSeq())) {
            mDbHelper.writeToBuffer(rcsMessageObject);
            NMSLog.e("AndroidMsgEventListenerModule", "inserted request for relay");
        }

        if ("ft-message".equals(
                rcsMessageObject.getAttr().getMsgContext())) {
            // Other upload states leave the file transfer in the buffer without any further action
            // here.
            if (Objects.equals(rcsMessageObject.getUploadStatus(), "finished")) {
                // Upload finished: mark the row finished and request the payload download
                ContentValues values = new ContentValues();
                values.put("sync_status", "finished");
                // The current time in milliseconds is appended so each download gets its own
                // external file name.
                values.put("telephony_original_path",
                        FileUtil.getExternalFilePath(mContext,
                                "downloaded_file_from_sd" + System.currentTimeMillis(), null));
                mContext.getContentResolver()
                        .update(DatabaseUtil.getUriForBufferDB("rcs"), values,
                                "correlation_tag" + "=?",
                                new String[] {rcsMessageObject.getCorrelationTag()});
                // Called after the update so the query inside it reads the new
                // telephony_original_path into the request attribute.
                requestDownloadPayload(rcsMessageObject);
            }

        } else if ("chat-message".equals(
                rcsMessageObject.getAttr().getMsgContext())) {
            // Chat messages are relayed directly
            GoogleRcsMessageSender googleRcsMessageSender =
                    (GoogleRcsMessageSender) GoogleMessageSenderFactory
                    .createGoogleMessageSender(mContext, mClientMan, mDBMan,
                            "rcs");
            googleRcsMessageSender.sendGoogleMessage(rcsMessageObject.getCorrelationTag(),
                    rcsMessageObject.getResourceURL(), rcsMessageObject.getObjectID(),
                    rcsMessageObject.getAttr(), null);
        }
    }

    /**
     * Reads the buffered row for the message's correlation tag and, when it has a payload URL,
     * publishes a server event asking for that payload.
     */
    private void requestDownloadPayload(RcsMessageObject rcsMessageObject) {
        NMSLog.d(LOG_TAG, "requestDownloadPayload");
        String[] proj = {
                "payload_url",
                "correlation_id",
                "content_type",
                "file_name",
                "telephony_original_path",
                "telephony_thumbnail_path"};
        try (Cursor cursor = mContext.getContentResolver()
                .query(NmsProviderConstant.Uris.BUFFER_DB_RCS_MESSAGES_URI, proj,
                        "correlation_tag" + "=?", new String[] {rcsMessageObject.getCorrelationTag()},
                        null)) {
            // No matching row, or one with an empty payload_url, means there is nothing to
            // download, so no event is published.
            if (!NMSUtil.moveToFirst(cursor)) {
                return;
            }

            String payloadUrl = cursor.getString(
                    cursor.getColumnIndexOrThrow("payload_url"));
            if (TextUtils.isEmpty(payloadUrl)) {
                return;
            }

            // Ask the server for the payload of this message
            SyncEventRcs.Builder syncEventBuilderRcs = SyncEventRcs.getBuilder();
            // The correlation id doubles as the transaction id, and the resource URL of the event
            // is the payload URL, not the message URL.
            syncEventBuilderRcs.setEventTo("eventTypeServer")
                    .setCorrelationTag(rcsMessageObject.getCorrelationTag())
                    .setCorrelationId(rcsMessageObject.getCorrelationId()).setTid(
                    rcsMessageObject.getCorrelationId()).setRcsMessageAttribute(
                    parseAttrs(cursor, "download_payload")).setResourceUrl(
                    payloadUrl).setRequestReason("GetRcsPayloadRequest");
            mClientMan.publishSyncEvent(syncEventBuilderRcs.build());
        }
    }

    /**
     * Builds an attribute from the current cursor row; the cursor's projection must include
     * correlation_id, content_type, file_name, telephony_original_path and
     * telephony_thumbnail_path, or getColumnIndexOrThrow throws IllegalArgumentException.
     */
    private RcsMessageAttribute parseAttrs(Cursor cursor, String attrType) {
        RcsMessageAttribute rcsMessageAttribute = RcsMessageAttribute.getBuilder().setImdnMessageID(
                cursor.getString(cursor.getColumnIndexOrThrow("correlation_id"))).setContentType(
                cursor.getString(cursor.getColumnIndexOrThrow("content_type"))).setFileName(
                cursor.getString(cursor.getColumnIndexOrThrow("file_name"))).setFilePath(
                cursor.getString(cursor.getColumnIndexOrThrow("telephony_original_path"))).setThumbFilePath(
                cursor.getString(cursor.getColumnIndexOrThrow("telephony_thumbnail_path"))).setAttrType(
                RcsMessageAttribute.getAttrType(attrType, false)).build();
        // attrType is the label passed by the caller, "download_payload" or "upload_payload",
        // mapped through RcsMessageAttribute.getAttrType.
        return rcsMessageAttribute;
    }

    /**
     * Handles a finished payload download: stores the file path on the row with this correlation
     * tag, fills in the attribute from the buffer and, for a download-payload attribute, sends the
     * message with the file.
     */
    public void handleGetBinaryDataCompleted(int responseCode, String requestId,
            RcsMessageAttribute attr, String objectId, String correlationId,
            String correlationTag,
            String filePath) {

        NMSLog.d(LOG_TAG,
                "handleGetBinaryDataCompleted: coId = " + correlationId + " coTag = "
                        + correlationTag + " objectId = " + objectId + " attr type = " + attr
                        .getAttrType() + ", filePath = " + filePath);

        ContentValues values = new ContentValues();
        values.put("telephony_original_path", filePath);
        // The path is written before the column reads below, and each column is fetched with its
        // own query by correlation id and tag.
        mContext.getContentResolver().update((DatabaseUtil.getUriForBufferDB(
                "rcs")), values, "correlation_tag" + "=?",
                new String[] {correlationTag});

        String contentType = mDbHelper.queryBufferDBRCS(
                "content_type", correlationId, correlationTag);
        String resUrl = mDbHelper.queryBufferDBRCS(
                "res_url", correlationId, correlationTag);
        String chatId = mDbHelper.queryBufferDBRCS(
                "chat_id", correlationId, correlationTag);
        String toList = mDbHelper.queryBufferDBRCS(
                "_to", correlationId, correlationTag);
        // The recipient column is a comma-separated string, so "a,b" becomes the list [a, b]; the
        // passed attribute object is changed in place.
        if (toList != null) {
            attr.setToList(new ArrayList<>(Arrays.asList(toList.split(","))));
        }
        attr.setChatId(chatId);

        Bundle data;
        switch (attr.getAttrType()) {

            // Only a download-payload attribute leads to a send; the Bundle carries the file name
            // taken from the path, the content type and the full path.
            case ATTR_DOWNLOAD_PAYLOAD:
                data = new Bundle();
                data.putString("file_name",
                        FileUtil.getFileName(filePath));
                data.putString("content_type", contentType);
                data.putString("file_path", filePath);
                GoogleRcsMessageSender googleRcsMessageSender =
                        (GoogleRcsMessageSender) GoogleMessageSenderFactory
                                .createGoogleMessageSender(mContext, mClientMan, mDBMan,
                                        "rcs");
                googleRcsMessageSender.sendGoogleMessage(correlationTag, resUrl, objectId, attr,
                        data);
                break;

            default:
                NMSLog.d(LOG_TAG, "handleGetBinaryDataCompleted: no match: return");
                break;
        }
    }

    /**
     * Handles a delete result: rows named in the response are deleted by res_url, while baseline
     * rows only have sync_status cleared to an empty string.
     */
    public void processDeleteCompletedMessage(String requestId, List<ContentValues> response,
            List<ContentValues> baseline, String providerName) {

        if (!NMSUtil.isNullOrEmpty(response) && response.size() > 0) {
            List<String> correlationTagList = new ArrayList<>();
            // Rows are matched by resource URL
            for (ContentValues values : response) {
                correlationTagList.add(
                        values.getAsString("res_url"));
            }
            // One placeholder per response row, built the same way as the other IN lists; two rows
            // give "?,?".
            String where =
                    "res_url" + " in (" + new String(new char[correlationTagList.size() - 1])
                            .replace("\0", "?,") + "?)";
            String[] selectionArgs = correlationTagList.toArray(
                    new String[correlationTagList.size()]);
            mResolver.delete(
                    DatabaseUtil.getUriForBufferDB(providerName),
                    where, selectionArgs);
        }

        if (!NMSUtil.isNullOrEmpty(baseline) && baseline.size() > 0) {
            String where = "correlation_tag in (" + new String(new char[baseline.size() - 1]).replace("\0", "?,") + "?) OR correlation_id in (" + new String(new char[baseline.size() - 1]).replace("\0", "?,") + "?)";
            List<String> columnName = new ArrayList<>();

            for (int i = 0; i < baseline.size(); i++) {
                String columnId = TextUtils.isEmpty(
                        baseline.get(i).getAsString("correlation_id"))
                        ? "correlation_tag"
                        : "correlation_id";
                columnName.add(baseline.get(i).getAsString(columnId));
            }

            // The values are added twice to match the two IN lists in the where clause.
            List<String> mergedList = new ArrayList<>();
            mergedList.addAll(columnName);
            mergedList.addAll(columnName);

            String[] mergedArr = mergedList.toArray(new String[mergedList.size()]);

            ContentValues values = new ContentValues();
            values.put("sync_status", "");
            mResolver.update(DatabaseUtil.getUriForBufferDB(providerName), values, where,
                    mergedArr);
        }
    }

    /**
     * Handles an update result: rows named in the response are marked read with sync_status
     * Updated, and baseline rows have sync_status cleared.
     */
    public void processUpdateCompletedMessage(String requestId, List<ContentValues> response,
            List<ContentValues> baseline, String providerName) {

        if (!NMSUtil.isNullOrEmpty(response) && response.size() > 0) {
            List<String> correlationTagList = new ArrayList<>();
            // Rows are matched by resource URL
            for (ContentValues values : response) {
                correlationTagList.add(
                        values.getAsString("res_url"));
            }
            String where =
                    "res_url" + " in (" + new String(new char[correlationTagList.size() - 1])
                            .replace("\0", "?,") + "?)";
            String[] selectionArgs = correlationTagList.toArray(
                    new String[correlationTagList.size()]);
            ContentValues values = new ContentValues();
            values.put("read", "1");
            values.put("sync_status",
                    "Updated");
            mResolver.update(DatabaseUtil.getUriForBufferDB(providerName), values, where,
                    selectionArgs);
        }

        if (!NMSUtil.isNullOrEmpty(baseline) && baseline.size() > 0) {
            String where = "correlation_tag in (" + new String(new char[baseline.size() - 1]).replace("\0", "?,") + "?) OR correlation_id in (" + new String(new char[baseline.size() - 1]).replace("\0", "?,") + "?)";
            List<String> columnName = new ArrayList<>();

            for (int i = 0; i < baseline.size(); i++) {
                String columnId = TextUtils.isEmpty(
                        baseline.get(i).getAsString("correlation_id"))
                        ? "correlation_tag"
                        : "correlation_id";
                columnName.add(baseline.get(i).getAsString(columnId));
            }

            // Both IN lists take the same values, so the list is doubled to fill every
            // placeholder.
            List<String> mergedList = new ArrayList<>();
            mergedList.addAll(columnName);
            mergedList.addAll(columnName);

            String[] mergedArr = mergedList.toArray(new String[mergedList.size()]);

            ContentValues values = new ContentValues();
            values.put("sync_status", "");
            mResolver.update(DatabaseUtil.getUriForBufferDB(providerName), values, where,
                    mergedArr);
        }
    }

    /**
     * Publishes a PostRcsRequest for a relayed file transfer, looked up in the RCS messages table
     * by the relayed MessageId; any other relay data is ignored.
     */
    public void handleRelayDataObject(RelayDataObject relayDataObject) {
        NMSLog.d(LOG_TAG, "handleRelayDataObject");
        SyncEventList syncEventList = new SyncEventList("eventTypeServer", "eventTypeRcs");
        if (!relayDataObject.isFtRelayData()) {
            return;
        }
        // Only the first element of the MessageId attribute array is used; an empty value ends the
        // method before any query.
        String messageId = ((String[]) relayDataObject.getAttributeMap().get("MessageId"))[0];
        Cursor cursor = null;
        String[] proj = {
                "payload_url",
                "res_url",
                "correlation_id",
                "correlation_tag",
                "content_type",
                "file_name",
                "telephony_original_path",
                "telephony_thumbnail_path"};
        if (TextUtils.isEmpty(messageId)) {
            return;
        }
        try {
            cursor = mContext.getContentResolver()
                    .query(NmsProviderConstant.Uris.BUFFER_DB_RCS_MESSAGES_URI, proj,
                            "correlation_id" + "=?", new String[] {messageId}, null);
            // The cursor is closed in the finally block on every path, including this early
            // return.
            if (!NMSUtil.moveToFirst(cursor)) {
                return;
            }
            String payloadUrl = cursor.getString(cursor.getColumnIndex("payload_url"));
            String objectId = NMSUtil.getObjectID(cursor.getString(cursor.getColumnIndex("res_url")));
            RcsMessageAttribute rcsMessageAttribute = parseAttrs(cursor, "upload_payload");
            // Both the payload URL and an object id derived from res_url are needed; without
            // either, nothing is published.
            if (!TextUtils.isEmpty(payloadUrl) && !TextUtils.isEmpty(objectId)) {
                // Post the relayed file transfer to the server
                SyncEventRcs.Builder syncEventBuilderRcs = SyncEventRcs.getBuilder();
                syncEventBuilderRcs.setEventTo("eventTypeServer")
                        .setCorrelationTag(cursor.getString(cursor.getColumnIndex("correlation_tag")))
                        .setCorrelationId(messageId).setTid(messageId).setObjectId(objectId)
                        .setRcsMessageAttribute(rcsMessageAttribute)
                        .setResourceUrl(payloadUrl).setRequestReason("PostRcsRequest");
                syncEventList.getSyncEventList().add(syncEventBuilderRcs.build());
                // The list holds this single event when it is published.
                mClientMan.publishSyncEventList(syncEventList);
            }
        } finally {
            NMSUtil.closeCursor(cursor);
        }
    }

    public void handleSuccessResponse() {

    }

    public void handleFailureResponse() {

    }
}
