/*
 * Mirrors RCS chat and file-transfer messages stored as rows in the telephony MMS provider into
 * the RCS buffer database, and publishes matching sync events to the server. For an insert,
 * handleInsertEventFromTelephony loads the telephony row and insertRCSBufferDB validates it,
 * writes a first buffer-DB row, then gathers group-chat ids, addresses and part data into one
 * ContentValues. That ContentValues becomes an RcsMessageAttribute inside a "PostRcsRequest"
 * event. For updates and deletes, the matching buffer-DB rows are read back and turned into
 * "UpdateRequest" or "DeleteRequest" events, plus a separate payload delete for file transfers. A
 * small FileState value is also held and changed through transitFileState.
 */
package com.samsung.android.mdecservice.nms.database.google.dbobserver.msg;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.attribute.RcsMessageAttribute;
import com.samsung.android.mdecservice.nms.common.constants.NmsConstants;
import com.samsung.android.mdecservice.nms.common.event.SyncEventList;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcs;
import com.samsung.android.mdecservice.nms.common.util.FileUtil;
import com.samsung.android.mdecservice.nms.common.util.ImageUtil;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.common.util.VideoUtil;
import com.samsung.android.mdecservice.nms.database.constants.NmsProviderConstant;
import com.samsung.android.mdecservice.nms.database.google.dbobserver.MessageObjectInfo;
import com.samsung.android.mdecservice.nms.database.google.util.DecodeRecipients;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.database.util.DatabaseUtil;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;
import com.samsung.android.mdecservice.nms.notification.NotificationManager;

import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class RcsDbEventRequest extends MessageDbEventRequest {
    private static final String LOG_TAG = "RcsDbEventRequest";
    /**
     * Per-request file-transfer state; it starts at IDLE and changes only through
     * transitFileState.
     */
    private FileState mFileState = FileState.IDLE;

    private static final String ORIGINAL_FILE_NAME = "file_transfer_original";
    private static final String THUMBNAIL_FILE_NAME = "file_transfer_thumbnail";
    private static final String TEMP_FILENAME_POSTFIX = "_cmc_temp";
    /**
     * Columns read back from the buffer DB by composeUpdateDeleteSyncEvent and
     * deletePayloadFromServerIfExists; each one is looked up there by name.
     */
    private static final String[] RCS_UPDATE_DELETE_PROJECTION_FROM_INTERNAL_DB = {
            "correlation_tag",
            "correlation_id",
            "res_url",
            "msg_context",
            "payload_url",
            "read"
    };

    public RcsDbEventRequest(Context context, INmsClientManager clientMan,
            INmsDatabaseManagerInternal dbMan, MessageObjectInfo msgObjInfo) {
        super(context, clientMan, dbMan, msgObjInfo);
    }

    /**
     * This function will compose the content values from the
     * MMS address table, if the address has CMAS numbers
     * then null is returned and the sync event will not be published.
     */
    private ContentValues composeContentValuesFromAddr(String telephonyId,
            int messageType, ContentValues contentValues) {
        final Uri mmsAddrUri = Uri.parse(MessageFormat.format("content://mms/{0,number,#}/addr",
                Integer.parseInt(telephonyId)));
        final String[] projection = new String[] {
                "address", "type"
        };
        final String mmsFromSelection = "msg_id=" + telephonyId;

        ArrayList<String> to = new ArrayList<>();
        ArrayList<String> from = new ArrayList<>();
        ArrayList<String> cc = new ArrayList<>();
        ArrayList<String> bcc = new ArrayList<>();
        Set<String> participants = new LinkedHashSet<>();

        Cursor cursor = mResolver.query(mmsAddrUri, projection, mmsFromSelection,
                null, null);
        // A null or empty address cursor returns null, the same result as a CMAS message, so the
        // caller publishes nothing for this message.
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    String addr = cursor.getString(
                            cursor.getColumnIndex("address"));
                    // Do not sync CMAS message
                    if (NmsConstants.CmasType.isCmasPrefix(addr)) {
                        NMSLog.d(LOG_TAG, "Do not sync CMAS message");
                        // Returns straight out of the loop; the finally block still closes the
                        // cursor.
                        return null;
                    }
                    // Placeholder rows with this token carry no real number and are not put in any
                    // list.
                    if ("insert-address-token".equals(addr)) {
                        continue;
                    }
                    int recipientType = cursor.getInt(
                            cursor.getColumnIndex("type"));

                    // PDU address types: 137 FROM, 151 TO, 130 CC, 129 BCC
                    if (recipientType == 137) {
                        from.add(addr);
                    } else if (recipientType == 151) {
                        to.add(addr);
                    } else if (recipientType == 130) {
                        cc.add(addr);
                    } else if (recipientType == 129) {
                        bcc.add(addr);
                    }
                }
            } finally {
                NMSUtil.closeCursor(cursor);
            }
        } else {
            NMSUtil.closeCursor(cursor);
            return null;
        }
        contentValues.put("bcc",
                NMSUtil.getCommaSeparatedNumbers(bcc));
        contentValues.put("cc",
                NMSUtil.getCommaSeparatedNumbers(cc));

        // Set all the target address (TO, FROM, BCC and CC) to participants
        participants.addAll(to);
        participants.addAll(from);
        participants.addAll(bcc);
        participants.addAll(cc);

        contentValues.put("participants",
                NMSUtil.getCommaSeparatedNumbers(
                        new ArrayList<>(participants)));

        // Message box: 1 inbox, 2 sent
        if (messageType == 2) {
            contentValues.put("_to",
                    NMSUtil.getCommaSeparatedNumbers(to));
            // A sent message with no FROM row is given this device's own number for the slot in
            // mRequestedSimSlot, which insertRCSBufferDB sets first.
            if (from.isEmpty()) {
                contentValues.put("_from",
                        mDBMan.getSimProfileManager().getMsisdn(mRequestedSimSlot));
            } else {
                contentValues.put("_from",
                        NMSUtil.getCommaSeparatedNumbers(from));
            }
            contentValues.put("m_type", "OUT");
        } else if (messageType == 1) {
            if (to.isEmpty()) {
                contentValues.put("_to",
                        mDBMan.getSimProfileManager().getMsisdn(mRequestedSimSlot));
                // The own number is added to the list after participants was already built, so it
                // shows up in "_to" but not in "participants".
                to.add(mDBMan.getSimProfileManager().getMsisdn(mRequestedSimSlot));
            } else {
                contentValues.put("_to",
                        NMSUtil.getCommaSeparatedNumbers(to));
            }
            contentValues.put("_from",
                    NMSUtil.getCommaSeparatedNumbers(from));
            contentValues.put("m_type", "IN");
        }

        return contentValues;
    }

    /**
     * This function will compose the content values for rcs messages
     * to set the contribution_id, conversation_id and chat_id.
     */
    private ContentValues composeContentValuesFromCanonicalAddr(ContentValues contentValues) {

        Cursor canonicalAddressCursor = null;
        Cursor threadCursor = null;
        try {
            // Reads "thread_id" that insertRCSBufferDB put in earlier; the thread's
            // space-separated "recipient_ids" lead to canonical addresses.
            final String threadID = contentValues.getAsString("thread_id");
            final String[] threadProjection = new String[] {
                    "recipient_ids"
            };
            final String selectionClause = "_id=?";
            String contributionId;

            threadCursor = mResolver.query(NmsConstants.Uris.THREAD_URI,
                    threadProjection, selectionClause, new String[] {threadID}, null);

            if (NMSUtil.moveToFirst(threadCursor)) {
                List<String> recipientIds = Arrays.asList(threadCursor.getString(
                        threadCursor.getColumnIndex("recipient_ids")).split(" "));
                // Builds one placeholder per recipient id: for "3 7" the array holds one NUL,
                // which becomes "?,", giving "_id in (?,?)"; for one id the array is empty and the
                // clause is "_id in (?)".
                String selectIdClause = "_id in ("
                        + new String(new char[recipientIds.size() - 1]).replace("\0", "?,") + "?)";

                String[] idArgs =
                        recipientIds.toArray(new String[recipientIds.size()]);

                canonicalAddressCursor = mResolver.query(
                        NmsConstants.Uris.CANONICAL_ADDR_URI,
                        new String[] {"address"}, selectIdClause, idArgs, null);

                // Only the first canonical address row is decoded; the contribution id taken from
                // it is also used as chat_id and conversation_id.
                if (NMSUtil.moveToFirst(canonicalAddressCursor)) {
                    final String decodedContributionId = canonicalAddressCursor.getString(
                            canonicalAddressCursor.getColumnIndexOrThrow("address"));
                    DecodeRecipients decodedRecipients =
                            new DecodeRecipients(decodedContributionId);
                    contentValues.put("contribution_id",
                            decodedRecipients.getContributionId());
                    contributionId = decodedRecipients.getContributionId();

                    contentValues.put("chat_id", contributionId);

                    contentValues.put("conversation_id",
                            contributionId);
                    NMSLog.d(LOG_TAG, "decodedContributionId = " + contributionId);
                }
            }
        } finally {
            // Both cursors are closed here whether or not either query returned rows; if the
            // thread row is missing, contentValues comes back unchanged.
            NMSUtil.closeCursor(canonicalAddressCursor);
            NMSUtil.closeCursor(threadCursor);
        }
        return contentValues;
    }

    /**
     * This function will compose the content values from the
     * PART DB, parts with content type application/smil are skipped.
     */
    private ContentValues composeContentValuesFromPart(String telephonyId,
            int messageType, ContentValues contentValues) {

        Cursor cursor = null;
        // Walks every part of the message: each named part overwrites "name", "content_type" and
        // the path keys in contentValues, while fileDataContentValues collects the telephony path
        // and uri keys across parts.
        final String mmsPartUriSelection = "mid=" + telephonyId;
        final String[] projection = new String[] {
                "_id", "ct", "cl",
                "_data", "text", "name", "cid"
        };
        ContentValues fileDataContentValues = new ContentValues();

        cursor = mResolver.query(NmsConstants.Uris.MMS_PART_URI,
                projection, mmsPartUriSelection, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    String contentType = cursor.getString(
                            cursor.getColumnIndexOrThrow("ct"));
                    // SMIL layout parts carry no user content and are skipped before any key is
                    // written.
                    if ("application/smil".equals(contentType)) {
                        // SMIL content type can skipped
                        continue;
                    } else if ("text/plain".equals(contentType)) {
                        contentValues.put("body",
                                cursor.getString(cursor.getColumnIndex("text")));
                    }

                    // For a chat message only the text body matters, so it returns after the first
                    // non-SMIL part; fileDataContentValues is never written to the buffer DB in
                    // that case.
                    if ("im".equals(mMessageObjectInfo.getRcsType())) {
                        return contentValues;
                    }
                    contentValues.put("content_type", contentType);
                    String partInfo;
                    // Incoming parts take their file name from "name", other directions from the
                    // content-location column "cl"; a part with neither is skipped.
                    if ("IN".equals(mMessageObjectInfo.getDirection())) {
                        partInfo = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    } else {
                        partInfo = cursor.getString(
                                cursor.getColumnIndexOrThrow("cl"));
                    }

                    if (partInfo == null || partInfo.length() == 0) {
                        continue;
                    }

                    // Re-decode an ISO-8859-1 encoded part name as UTF-8.
                    if (NMSUtil.canEncode(partInfo, "ISO-8859-1")) {
                        String decodedPartName =
                                new String(partInfo.getBytes(StandardCharsets.ISO_8859_1),
                                        StandardCharsets.UTF_8);
                        partInfo = decodedPartName;
                    }

                    contentValues.put("name", partInfo);
                    NMSLog.d(LOG_TAG, "partCursor : fileName= " + partInfo);
                    String fileIdentifier =
                            cursor.getString(cursor.getColumnIndexOrThrow("cid"));
                    String partId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                    // Path creation must run before composeFileInfoBufferDb, which reads
                    // "original_path", "thumbnail_path" and "content_type" from contentValues.
                    contentValues = getThumbnailOriginFilePath(
                            contentValues, fileIdentifier, partId);
                    // store file path info in buffer db for MMS
                    fileDataContentValues = composeFileInfoBufferDb(contentValues,
                            fileDataContentValues, messageType, fileIdentifier, partId);
                }
            } finally {
                NMSUtil.closeCursor(cursor);
            }
        } else {
            NMSUtil.closeCursor(cursor);
        }

        // One update, keyed by telephony_id, stores the paths and uris collected from all parts on
        // the row that insertRCSBufferDB inserted.
        if (fileDataContentValues.size() != 0) {
            mContext.getContentResolver().update(NmsProviderConstant.Uris.BUFFER_DB_RCS_MESSAGES_URI,
                    fileDataContentValues, "telephony_id=?", new String[] {telephonyId});
        }

        return contentValues;
    }

    private ContentValues composeFileInfoBufferDb(ContentValues value1,
            ContentValues fileDataContentValues, int messageType,
            String fileIdentifier, String partId) {

        String originalPath = value1.getAsString("original_path");
        String thumbnailPath = value1.getAsString("thumbnail_path");
        String contenttype = value1.getAsString("content_type");

        NMSLog.d(LOG_TAG, "fileIdentifier :" + fileIdentifier
                +     ", messageType :" + messageType
                + ", contentType : " + contenttype
                + ", partId : " + partId
                + ", originalpath : " + originalPath
                + ", thumbnailPath : " + thumbnailPath);

        // A sent message (box 2) has both paths created from the same part, so thumbnail and
        // original share one part uri.
        if (2 == messageType) {
            fileDataContentValues.put("telephony_thumbnail_path", thumbnailPath);
            fileDataContentValues.put("telephony_thumbnail_uri", "content://mms/part/" + partId);
            fileDataContentValues.put("telephony_original_path", originalPath);
            fileDataContentValues.put("telephony_original_uri", "content://mms/part/" + partId);
        } else {
            // In any other box a part is either the thumbnail or the original, chosen by whether
            // its content id contains the thumbnail marker.
            if (fileIdentifier.contains(THUMBNAIL_FILE_NAME)) {
                fileDataContentValues.put("telephony_thumbnail_path", thumbnailPath);
                fileDataContentValues.put("telephony_thumbnail_uri", "content://mms/part/"
                        + partId);
            } else {
                fileDataContentValues.put("telephony_original_path", originalPath);
                fileDataContentValues.put("telephony_original_uri", "content://mms/part/"
                        + partId);

            }
        }
        // Overwritten on each part, so the last part's content type is what gets stored.
        fileDataContentValues.put("content_type", contenttype);

        return fileDataContentValues;
    }

    /**
     * This function will notify the server
     * with the syncEvent for new message.
     */
    private void composeInsertSyncEvent(Cursor telCursor, ContentValues contentValues) {
        final SyncEventList syncEventList = new SyncEventList(
                "eventTypeServer",
                "eventTypeRcs");

        RcsMessageAttribute attr =
                composeRcsMsgAttribute(telCursor, contentValues);

        // Flag precedence: "\\Recent" by default, "\\Seen" when read is "1", and "\\Delivered" for
        // box 2 whatever the read value.
        String flag = "\\Recent";
        if ("1".equals(
                telCursor.getString(telCursor.getColumnIndex("read")))) {
            flag = "\\Seen";
        }
        if (telCursor.getInt(telCursor.getColumnIndex("msg_box")) == 2) {
            flag = "\\Delivered";
        }

        if (attr != null) {
            // The insert event has no correlation tag; it is tied to the message only by its
            // "correlation_id", which was taken from the telephony m_id.
            SyncEventRcs rcsInfo =
                    getSyncEventBuilder(null,
                            contentValues.getAsString("correlation_id"))
                            .setRequestReason("PostRcsRequest")
                            .setFlag(flag)
                            .setRcsMessageAttribute(attr).build();
            if (rcsInfo != null) {
            syncEventList.getSyncEventList().add(rcsInfo);
            }
        }
        // Nothing is published when the attribute or event could not be built.
        if (syncEventList.getSyncEventList().size() > 0) {
           mClientMan.publishSyncEventList(syncEventList);
        }
    }

    /**
     * This function will compose the rcs attr.
     */
    private RcsMessageAttribute composeRcsMsgAttribute(Cursor telCursor,
            ContentValues contentValues) {
        RcsMessageAttribute.Builder builder = new RcsMessageAttribute.Builder();
        final String threadId =
                telCursor.getString(telCursor.getColumnIndex("thread_id"));
        // Mute state is looked up only when there is a thread id; otherwise null is passed and the
        // attribute carries no mute value.
        final String isMuteThread = TextUtils.isEmpty(threadId)
                ? null : String.valueOf(NotificationManager.isMuteThread(Long.parseLong(threadId)));
        // A slot of -1 (no slot bound to the selected mode) gives a null notification status.
        final String notiStatus = mRequestedSimSlot == -1
                ? null : String.valueOf(NotificationManager.getNotificationStatus(
                        mRequestedSimSlot));
        final String participants = contentValues.getAsString("participants");
        // "participants" is a comma-joined list, so "a,b" becomes [a, b]; a missing value gives an
        // empty list.
        ArrayList<String> recipientList = participants != null
                ? new ArrayList<>(Arrays.asList(participants.split(",")))
                : new ArrayList<>();

        // Telephony MMS dates are in seconds, so three zeros are appended before parsing as
        // milliseconds; "12" becomes "12000".
        builder.setDirection(contentValues.getAsString("m_type"))
                .setDate(NMSUtil.getDateFromDateString(
                        contentValues.getAsString("date") + "000"))
                .setTxtContent(contentValues
                        .getAsString("body"))
                .setChatId(contentValues.getAsString("chat_id"))
                .setContributionID(
                        contentValues.getAsString("contribution_id"))
                .setConversationID(
                        contentValues.getAsString("conversation_id"))
                .setThreadId(contentValues
                        .getAsString("thread_id"))
                .setThreadMute(isMuteThread)
                .setNotiStatus(notiStatus)
                .setImdnMessageID(
                        contentValues.getAsString("correlation_id"))
                .setSimIndex(String.valueOf(mRequestedSimSlot))
                .setSdSimIndex(String.valueOf(mDBMan.getSimProfileManager()
                        .hasDualSimInDualSimDevice() ? mRequestedSimSlot : -1))
                .setSubject(contentValues
                        .getAsString("sub"))
                .setIsGroupChat(contentValues
                        .getAsString("is_group_chat"))
                .setMsgContext(contentValues
                        .getAsString("msg_context"))
                .setContentType(contentValues
                        .getAsString("content_type"))
                .setParticipants(recipientList)
                .setFrom(TextUtils.isEmpty(
                        contentValues.getAsString("_from"))
                        ? ""
                        : contentValues.getAsString("_from"))
                .setTo(new ArrayList<>(Arrays.asList(NMSUtil.emptyIfNull(contentValues.getAsString(
                        "_to")).split(","))));

        // File-transfer fields come only for "ft-message"; file size and thumbnail size both reuse
        // "m_size", and the thumbnail content type reuses the part's content type.
        if ("ft-message"
                .equals(contentValues.getAsString("msg_context"))) {
            builder.setFileName(contentValues
                            .getAsString("name"))
                    .setFilePath(contentValues
                            .getAsString("original_path"))
                    .setFileSize(contentValues
                            .getAsString("m_size"))
                    .setAttrType(RcsMessageAttribute.AttrType.ATTR_FT)
                    .setThumbFilePath(contentValues
                            .getAsString("thumbnail_path"))
                    .setThumbFileName(contentValues
                            .getAsString("thumbnail_file_name"))
                    .setThumbContentType(contentValues
                            .getAsString("content_type"))
                    .setThumbFileSize(contentValues
                            .getAsString("m_size"));
        } else {
            builder.setAttrType(RcsMessageAttribute.AttrType.ATTR_IM);
        }
        return builder.build();
    }

    /**
     * Reads the matching messages from the buffer DB and publishes
     * Update (Seen) or Delete sync events for them to the server.
     */
    private void composeUpdateDeleteSyncEvent(String type) {
        // Any type other than "delete" is sent as an update request.
        String requestReason = "delete".equals(type)
                ? "DeleteRequest" : "UpdateRequest";
        final SyncEventList syncEventList = new SyncEventList(
                "eventTypeServer",
                "eventTypeRcs");

        Cursor cursor = null;
        try {
            // Get the message from internal DB to get correlation tag and correlation id
            cursor = mResolver.query(DatabaseUtil.getUriForBufferDB("rcs"),
                    RCS_UPDATE_DELETE_PROJECTION_FROM_INTERNAL_DB,
                    mMessageObjectInfo.getWhere(), mMessageObjectInfo.getWhereArgs(), null);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // For updates, rows already marked read in the buffer DB are skipped, so no
                    // second Seen event is sent for them.
                    if ("update".equals(type)) {
                        if ("1".equals(cursor.getString(cursor.getColumnIndexOrThrow("read")))) {
                            NMSLog.e(LOG_TAG, "CMC DB read status is already READ_STATUS");
                            continue;
                        }
                    }
                    // A file-transfer delete first publishes its own event for the payload on the
                    // server, then the message delete below is queued.
                    if ("delete".equals(type) && isFtObject(cursor)) {
                        deletePayloadFromServerIfExists(cursor);
                    }
                    // The server object id is derived from the same resource url set on the event.
                    SyncEventRcs.Builder builder = getSyncEventBuilder(
                            cursor.getString(cursor.getColumnIndex("correlation_tag")),
                            cursor.getString(cursor.getColumnIndex("correlation_id")))
                            .setRequestReason(requestReason).setResourceUrl(cursor
                            .getString(cursor.getColumnIndex("res_url")))
                            .setObjectId(NMSUtil.getObjectID(
                                    cursor.getString(cursor.getColumnIndex("res_url"))));

                    if ("update".equals(type)) {
                        builder.setFlag("\\Seen");
                    }

                    SyncEventRcs rcsEvent = builder.build();
                    if (rcsEvent != null) {
                        syncEventList.getSyncEventList().add(rcsEvent);
                    }
                }
            }
        } finally {
            NMSUtil.closeCursor(cursor);
        }
        // All rows go out in one list, published only if at least one event was built.
        if (syncEventList.getSyncEventList().size() > 0) {
            mClientMan.publishSyncEventList(syncEventList);
        }
    }

    /**
     * Publishes on its own, outside the caller's list, and only when the row has a non-empty
     * payload url.
     */
    private void deletePayloadFromServerIfExists(Cursor cursor) {
        String payloadUrl = cursor
                .getString(cursor.getColumnIndexOrThrow("payload_url"));

        SyncEventRcs syncEventRcs = null;
        if (!TextUtils.isEmpty(payloadUrl)) {
            syncEventRcs = getSyncEventBuilder(
                    cursor.getString(cursor.getColumnIndex("correlation_tag")),
                    cursor.getString(cursor.getColumnIndex("correlation_id")))
                    .setRequestReason("DeleteRequest")
                    .setResourceUrl(payloadUrl).build();
        }

        if (syncEventRcs != null) {
            mClientMan.publishSyncEvent(syncEventRcs);
        }
    }

    /**
     * This function will set the original and thumbnail paths for receiving
     * and sending messages; the paths and thumbnail file name are filled
     * in contentvalues.
     */
    private ContentValues getThumbnailOriginFilePath(ContentValues contentValues,
            String fileIdentifier,
            String partId) {
        // Outgoing parts always get an original path. Media thumbnails are generated from the part
        // and written under the name plus "_cmc_temp", so "a.jpg" becomes "a.jpg_cmc_temp"; other
        // types get a second media file under the plain name as the thumbnail.
        String originalFilePath = null;
        String thumnailFilePath = null;

        String contentType = contentValues.getAsString("content_type");
        String fileName = contentValues.getAsString("name");

        Bitmap thumbnailImage = null;
        if ("OUT".equals(mMessageObjectInfo.getDirection())) {
            originalFilePath = FileUtil.createMediaFileAndGetFilePath(mContext, partId, fileName);
            if (contentType != null && contentType.startsWith("image")) {
                fileName = fileName + TEMP_FILENAME_POSTFIX;
                thumbnailImage = ImageUtil
                        .getImageThumbnail(mContext, Uri.parse("content://mms/part/" + partId));
                thumnailFilePath =
                        FileUtil.getPathFromBitmap(mContext, thumbnailImage, fileName);
            } else if (contentType != null && contentType.startsWith("video")) {
                fileName = fileName + TEMP_FILENAME_POSTFIX;
                Bitmap bitmap = VideoUtil
                        .createVideoThumbnail(mContext, Uri.parse("content://mms/part/" + partId));
                thumnailFilePath = FileUtil.getPathFromBitmap(mContext, bitmap, fileName);
            } else {
                thumnailFilePath =
                        FileUtil.createMediaFileAndGetFilePath(mContext, partId, fileName);

            }


        } else { // INCOMING CASE
            // Incoming parts fill only one of the two paths, chosen by the thumbnail marker in the
            // content id; the other is stored as null.
            if (fileIdentifier.contains(THUMBNAIL_FILE_NAME)) {
                thumnailFilePath =
                        FileUtil.createMediaFileAndGetFilePath(mContext, partId, fileName);
            } else {
                originalFilePath =
                        FileUtil.createMediaFileAndGetFilePath(mContext, partId, fileName);
            }
        }

        NMSLog.d(LOG_TAG, "originalPath : " + originalFilePath + ", thumbnailPath : "
                + thumnailFilePath);
        contentValues.put("original_path", originalFilePath);
        contentValues.put("thumbnail_path", thumnailFilePath);
        // Holds the suffixed name when a thumbnail image was generated and the plain part name
        // otherwise.
        contentValues.put("thumbnail_file_name", fileName);

        return contentValues;
    }

    /**
     * True only for a non-null cursor whose "msg_context" is "ft-message", the value
     * getMessageContext gives for "ft".
     */
    private boolean isFtObject(Cursor cursor) {
        return cursor != null && "ft-message".equals(cursor.getString(
                cursor.getColumnIndexOrThrow("msg_context")));
    }

    /**
     * Every RCS event built here is addressed to the server and carries the transaction id of this
     * request's message object info.
     */
    SyncEventRcs.Builder getSyncEventBuilder(String correlationTag, String correlationId) {
        SyncEventRcs.Builder builder = SyncEventRcs.getBuilder();
        builder.setEventTo("eventTypeServer")
                .setCorrelationTag(correlationTag)
                .setCorrelationId(correlationId)
                .setTid(mMessageObjectInfo.getTransactionId());
        return builder;
    }

    @Override
    public void handleInsertEventFromTelephony(String telephonyId) {

        Cursor cursor = null;
        try {
            // Start adding message into our DB if it is GOOD MESSAGE
            cursor = mResolver.query(
                    Telephony.Mms.CONTENT_URI,
                    null,
                    "_id=?",
                    new String[] {
                            telephonyId
                    }, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Get the complete telephony db message row
                cursor.moveToNext();
                insertRCSBufferDB(cursor);
            }
        } finally {
            NMSUtil.closeCursor(cursor);
        }
    }

    /**
     * Order matters: the slot is resolved first because the address and attribute steps read
     * mRequestedSimSlot. The buffer-DB insert runs once, before subject, size and the later keys
     * are added; further buffer-DB changes go only through the chat_id update and the part-path
     * update.
     */
    public void insertRCSBufferDB(Cursor cursor) {
        if (!isValidData(cursor)) {
            return;
        }

        final int subId = cursor.getInt(cursor.getColumnIndexOrThrow("sub_id"));
        mRequestedSimSlot = mDBMan.getSimProfileManager().getSimSlotBoundToSelectedModeBySubId(
                subId);
        int messageType = cursor.getInt(
                cursor.getColumnIndex("msg_box"));
        final String telephonyId = cursor.getString(
                cursor.getColumnIndex("_id"));
        NMSLog.d(LOG_TAG, "MESSAGE_TYPE = " + messageType + ", _id = " + telephonyId);

        ContentValues contentValues = new ContentValues();
        final Uri uri = NmsProviderConstant.Uris.BUFFER_DB_RCS_MESSAGES_URI;

        contentValues.put("telephony_id", telephonyId);
        contentValues.put("date",
                cursor.getString(cursor.getColumnIndex("date")));
        contentValues.put("read",
                cursor.getShort(cursor.getColumnIndexOrThrow("read")));
        contentValues.put("correlation_id",
                cursor.getString(cursor.getColumnIndexOrThrow("m_id")));
        contentValues.put("thread_id",
                cursor.getString(cursor.getColumnIndex("thread_id")));
        contentValues.put("msg_context",
                getMessageContext(mMessageObjectInfo.getRcsType()));
        mContext.getContentResolver().insert(uri, contentValues);
        // A non-empty subject is put as "sub", after the same ISO-8859-1 to UTF-8 re-decode used
        // for part names.
        String subject = cursor.getString(cursor.getColumnIndex("sub"));
        // A non-empty subject is put as "sub"; an empty one leaves it unset and the event
        // carries no subject.
        if (subject != null && subject.length() != 0) {
            // If the subject is ISO-8859-1 encoded, convert it to UTF-8
            if (NMSUtil.canEncode(subject, "ISO-8859-1")) {
                subject = new String(subject.getBytes(StandardCharsets.ISO_8859_1),
                        StandardCharsets.UTF_8);
            }
            contentValues.put("sub", subject);
        }
        NMSLog.d(LOG_TAG, "Encoded subject :  " + subject);
        contentValues.put("m_size",
                cursor.getLong(cursor.getColumnIndex("m_size")));

        // These keys were put before the insert; putting them again replaces the values, and
        // "read" is now the string form, which composeInsertSyncEvent compares with "1".
        contentValues.put("date",
                cursor.getString(cursor.getColumnIndex("date")));
        contentValues.put("read",
                cursor.getString(cursor.getColumnIndex("read")));

        final String trId = cursor.getString(cursor.getColumnIndex("tr_id"));
        contentValues.put("is_group_chat", "false");
        // A transaction id containing "sip:" in any case, such as "SIP:abc", marks a group chat;
        // only then are the chat ids filled from canonical addresses and chat_id written to the
        // buffer row.
        if (!TextUtils.isEmpty(trId) && trId.toLowerCase().contains("sip:")) {
            contentValues.put("is_group_chat", "true");
            contentValues = composeContentValuesFromCanonicalAddr(contentValues);

            ContentValues chatIdValue = new ContentValues();
            chatIdValue.put("chat_id",
                    contentValues.getAsString("chat_id"));

            mContext.getContentResolver().update(uri, chatIdValue,
                    "telephony_id=?", new String[] {telephonyId});
        }
        ContentValues addrContentValues =
                composeContentValuesFromAddr(telephonyId, messageType, contentValues);

        // A null result (CMAS sender or no address rows) stops here, after the buffer-DB row was
        // already inserted, so no insert event is published.
        if (addrContentValues == null) {
            return;
        }

        contentValues = composeContentValuesFromPart(
                telephonyId, messageType, addrContentValues);

        composeInsertSyncEvent(cursor, contentValues);
    }

    @Override
    protected boolean isValidData(Cursor cursor) {
        if (!super.isValidData(cursor)) {
            return false;
        }
        final int msgBox = cursor.getInt(cursor.getColumnIndex("msg_box"));
        // Message box: 0 all, 3 drafts, 4 outbox, 5 failed
        if (msgBox == 0 ||
                msgBox == 3 ||
                msgBox == 4 ||
                msgBox == 5) {
            NMSLog.d(LOG_TAG, "not handled type.");
            return false;
        }
        String correlationID = cursor.getString(
                cursor.getColumnIndex("m_id"));
        if (correlationID == null) {
            NMSLog.d(LOG_TAG, "correlationID is null.");
            return false;
        }

        return true;
    }

    /**
     * Setting the current state again is a no-op with no log; any other state replaces it, with no
     * check on which transitions are allowed.
     */
    public void transitFileState(FileState fileState) {
        if (mFileState == fileState) {
            return;
        }

        NMSLog.d(LOG_TAG, "transitFileState: new [" + fileState + "], old [" + mFileState + "] ");

        mFileState = fileState;
    }

    /**
     * "im" maps to "chat-message", "ft" to "ft-message", and any other type to null, which leaves
     * the message context unset.
     */
    private String getMessageContext(String msgType) {
        String msgContext;

        switch (msgType) {
            case "im":
                msgContext = "chat-message";
                break;
            case "ft":
                msgContext = "ft-message";
                break;
            default:
                msgContext = null;

        }

        return msgContext;
    }

    public FileState getCurrentFileState() {
        return mFileState;
    }

    /**
     * Delete and update events need no telephony id; both rely on the selection in the message
     * object info to find buffer-DB rows.
     */
    @Override
    public void handleDeleteEventFromTelephony() {
        composeUpdateDeleteSyncEvent("delete");
    }

    @Override
    public void handleUpdateEventFromTelephony() {
        composeUpdateDeleteSyncEvent("update");
    }

    /**
     * States of this request's file transfer, set only through transitFileState and read through
     * getCurrentFileState.
     */
    public enum FileState {
        /**
         * Initial state.
         */
        IDLE,
        /**
         * Insert event received for an IM or FT message.
         */
        IM_RECEIVED,
        /**
         * THUMBNAIL insert event received.
         */
        THUMBNAIL_RECEIVED,
        /**
         * ORIGINAL insert event received.
         */
        ORIGINAL_RECEIVED;
    }
}
