/*
 * Copies MMS messages from the Android Telephony provider into the CMC buffer database and
 * publishes matching sync events to the message server. For an insert, insertMMSBufferDB validates
 * the row and fills one ContentValues in a fixed chain: the mms row itself, then the addr table,
 * then the part table, then Gear relay lookups in getNmsExclusiveValues. It stores the result and
 * hands it to composeSyncEvent. The payLoadInfoLists field is filled by
 * composeContentValuesFromPart and read by composeSyncEvent, so the part step must run before the
 * event step for the same message. Update and delete events instead read buffer DB rows chosen by
 * mMessageObjectInfo and publish UpdateRequest or DeleteRequest events.
 */
package com.samsung.android.mdecservice.nms.database.google.dbobserver.msg;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.Telephony.Mms;
import android.provider.Telephony.Mms.Addr;
import android.provider.Telephony.Mms.Part;
import android.text.TextUtils;

import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.nms.common.attribute.MessageAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.MmsPayloadInfo;
import com.samsung.android.mdecservice.nms.common.config.CmcSettingAdapter;
import com.samsung.android.mdecservice.nms.common.constants.NmsConstants;
import com.samsung.android.mdecservice.nms.common.event.SyncEventList;
import com.samsung.android.mdecservice.nms.common.event.SyncEventMessage;
import com.samsung.android.mdecservice.nms.common.util.FileUtil;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.constants.NmsProviderConstant;
import com.samsung.android.mdecservice.nms.database.google.dbobserver.MessageObjectInfo;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.database.util.AttributeHelper;
import com.samsung.android.mdecservice.nms.database.util.DatabaseUtil;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;
import com.samsung.android.mdecservice.nms.notification.NotificationManager;

import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * MMS handler for the database observer; fields used but not declared here, such as mResolver,
 * mContext, mDBMan, mClientMan, mRequestedSimSlot and mMessageObjectInfo, come from
 * MessageDbEventRequest.
 */
public class MmsDbEventRequest extends MessageDbEventRequest {
    private static final String LOG_TAG = "MmsDbEventRequest";
    public static final int DEFAULT_CHARSET = 106;
    /**
     * Payloads of the message being inserted; composeContentValuesFromPart replaces the list on
     * every call and composeSyncEvent passes it into the PostMmsRequest event.
     */
    private List payLoadInfoLists = null;

    public MmsDbEventRequest(Context context, INmsClientManager clientMan,
                             INmsDatabaseManagerInternal dbMan, MessageObjectInfo msgObjInfo) {
        super(context, clientMan, dbMan, msgObjInfo);
    }

    /**
     * Reads the addr rows of message correlationId into from, to, cc and bcc lists and stores them
     * comma-separated. It returns null, which makes insertMMSBufferDB stop without storing
     * anything, when there are no addr rows or an address has a CMAS prefix. The type argument is
     * the message box: only inbox and sent get _to, _from and m_type.
     */
    private ContentValues composeContentValuesFromAddr(String correlationId, int type, ContentValues contentValues) {
        ArrayList<String> toList = new ArrayList<>();
        ArrayList<String> fromList = new ArrayList<>();
        ArrayList<String> ccList = new ArrayList<>();
        ArrayList<String> bccList = new ArrayList<>();

        final String providerUri = "content://mms/{0,number,#}/addr";
        Uri uri = Uri.parse(MessageFormat.format(providerUri, Integer.parseInt(correlationId)));
        String[] projection = {Addr.ADDRESS, Addr.TYPE};
        String selectionMmsAddr = "msg_id=" + correlationId;

        Cursor addrCursor = mResolver.query(uri, projection, selectionMmsAddr, null, null);
        // A message with no address rows is treated as unsyncable, and the caller aborts on null.
        if (addrCursor == null || addrCursor.getCount() <= 0) {
            NMSUtil.closeCursor(addrCursor);
            return null;
        }

        try {
            while (addrCursor.moveToNext()) {
                String address = addrCursor.getString(addrCursor.getColumnIndex(Addr.ADDRESS));
                // Returning here still closes the cursor through the finally block, and the whole
                // message is dropped, not just this address.
                if (NmsConstants.CmasType.isCmasPrefix(address)) {
                    NMSLog.d(LOG_TAG, "Do not sync CMAS message");
                    return null;
                }
                // The placeholder address token is left out of every list.
                if ("insert-address-token".equals(address)) {
                    continue;
                }
                // PDU address types: 137 = from, 151 = to, 130 = cc, 129 = bcc
                int addrType = addrCursor.getInt(addrCursor.getColumnIndex(Addr.TYPE));
                if (addrType == 137) {
                    fromList.add(address);
                } else if (addrType == 151) {
                    toList.add(address);
                } else if (addrType == 130) {
                    ccList.add(address);
                } else if (addrType == 129) {
                    bccList.add(address);
                }
            }
        } finally {
            NMSUtil.closeCursor(addrCursor);
        }
        // bcc and cc are stored for every box, even when their lists are empty;
        // composeMsgAttrBundle later skips empty values.
        contentValues.put("bcc", NMSUtil.getCommaSeparatedNumbers(bccList));
        contentValues.put("cc", NMSUtil.getCommaSeparatedNumbers(ccList));

        switch (type) {
            case Mms.MESSAGE_BOX_INBOX:
                // A received message without a "to" row falls back to this SIM slot's own number.
                // That depends on mRequestedSimSlot having been set by insertMMSBufferDB.
                if (toList.isEmpty()) {
                    contentValues.put("_to", mDBMan.getSimProfileManager().getMsisdn(mRequestedSimSlot));
                    toList.add(mDBMan.getSimProfileManager().getMsisdn(mRequestedSimSlot));
                } else {
                    contentValues.put("_to", NMSUtil.getCommaSeparatedNumbers(toList));
                }
                contentValues.put("_from", NMSUtil.getCommaSeparatedNumbers(fromList));
                contentValues.put("m_type", "IN");
                break;
            case Mms.MESSAGE_BOX_SENT:
                contentValues.put("_to", NMSUtil.getCommaSeparatedNumbers(toList));
                // A sent message without a "from" row uses the own number of the requested slot as
                // sender.
                if (fromList.isEmpty()) {
                    contentValues.put("_from", mDBMan.getSimProfileManager().getMsisdn(mRequestedSimSlot));
                } else {
                    contentValues.put("_from", NMSUtil.getCommaSeparatedNumbers(fromList));
                }
                contentValues.put("m_type", "OUT");
                break;
            // Any other box leaves _to, _from and m_type unset, so the attribute bundle gets null
            // direction and sender.
            default:
                break;
        }
        return contentValues;
    }

    /**
     * Builds one MmsPayloadInfo per part of message msgID, holding its content type, file name and
     * bytes, and skips the SMIL layout part. "text" is always set to an empty string, so body text
     * travels only as a text/plain payload. The method returns null only when a text/plain part
     * has neither stored bytes nor a text column. That return aborts the insert.
     */
    private ContentValues composeContentValuesFromPart(String msgID, ContentValues contentValues) {
        // Lookup 'part' table to retrieve attachments and payload
        String[] projection = {
                Part._ID, Part.CONTENT_TYPE, Part.CONTENT_LOCATION,
                Part._DATA, Part.TEXT};
        // msgID is the mms _id read from the Telephony row, placed directly into the selection.
        String selection_PartTable = Part.MSG_ID + "=" + msgID;
        Cursor partCursor = mResolver.query(NmsConstants.Uris.MMS_PART_URI, projection, selection_PartTable,
                                            null, null);

        // Each call starts a new list; a message whose query returns no rows keeps it empty.
        payLoadInfoLists = new ArrayList<>();
        if (partCursor == null || partCursor.getCount() <= 0) {
            NMSUtil.closeCursor(partCursor);
            contentValues.put("text", "");
            return contentValues;
        }
        // These locals are overwritten on every row, so each payload gets only the values of its
        // own part.
        String contentType = null;
        String fileName = null;
        String path = null;
        byte[] binaryContent = null;
        try {
            while (partCursor.moveToNext()) {
                contentType = partCursor.getString(partCursor.getColumnIndexOrThrow(Part.CONTENT_TYPE));
                fileName = partCursor.getString(partCursor.getColumnIndexOrThrow(Part.CONTENT_LOCATION));
                path = partCursor.getString(partCursor.getColumnIndexOrThrow(Part._DATA));
                String id = partCursor.getString(partCursor.getColumnIndexOrThrow(Part._ID));
                // A name that canEncode reports as ISO-8859-1 is reinterpreted as UTF-8
                // bytes, e.g. "Ã©" (C3 A9) becomes "é".
                if (fileName != null && fileName.length() != 0
                        && NMSUtil.canEncode(fileName, "ISO-8859-1")) {
                    fileName = new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                }
                NMSLog.d(LOG_TAG, "partCursor : contentType= " + contentType
                        + " , fileName= " + fileName + ", path= " + path);
                // Part bytes are read through the per-part provider URI built from the part _id,
                // not from the _data path that is only logged.
                Uri uriPart = Uri.parse("content://mms/part/" + id);
                binaryContent = FileUtil.byteFromUri(mContext, uriPart);
                // A text/plain part with no stored bytes falls back to its text column encoded as
                // UTF-8, so "Hi" becomes a 2-byte payload.
                if (binaryContent.length == 0 && "text/plain".equals(contentType)) {
                    String partText = partCursor.getString(partCursor.getColumnIndex(Part.TEXT));
                    if (partText == null) {
                        NMSLog.d(LOG_TAG, "No Data");
                        // Returning null skips both the buffer DB insert and the sync event.
                        // Payloads collected before this part remain in the list until the next
                        // call replaces it.
                        return null;
                    }
                    binaryContent = partText.getBytes(StandardCharsets.UTF_8);
                }

                // The SMIL part has already been read but is never added as a payload.
                if ("application/smil".equals(contentType)) {
                    continue;
                }
                MmsPayloadInfo mmsPayloadInfo = new MmsPayloadInfo();
                mmsPayloadInfo.setContentType(contentType);
                mmsPayloadInfo.setFileName(fileName);
                mmsPayloadInfo.setBinaryContent(binaryContent);
                payLoadInfoLists.add(mmsPayloadInfo);
            }
        } finally {
            NMSUtil.closeCursor(partCursor);
        }
        // Just set an empty string
        contentValues.put("text", "");
        return contentValues;
    }

    /**
     * Gathers the attribute Bundle that AttributeHelper.parseMmsSmsAttribute turns into a
     * MessageAttribute. It reads thread, creator, app_id, read and msg_box from the mms cursor and
     * everything else from the ContentValues built earlier, so it must run after
     * getNmsExclusiveValues.
     */
    private Bundle composeMsgAttrBundle(Cursor mmsCursor, ContentValues contentValues) {
        Long tmp_thread_id = mmsCursor.getLong(mmsCursor.getColumnIndex("thread_id"));
        String from = contentValues.getAsString("_from");
        String msgContext = "multimedia-message";
        // A cell-broadcast sender is replaced by the localized header string, and the message
        // context becomes cb-message.
        if (NmsConstants.CmasType.isCbPrefix(from)) {
            from = mContext.getString(R.string.cb_msg_header);
            msgContext = "cb-message";
        }
        String messageType = contentValues.getAsString("m_type");
        String toListStr = contentValues.getAsString("_to");
        // The stored "_to" is split back on commas, so "+111,+222" gives two entries; a missing
        // value gives an empty list.
        ArrayList<String> toList = (toListStr != null ? new ArrayList<>(Arrays.asList(toListStr.split(",")))
                : new ArrayList<>());
        Bundle bundle = new Bundle();
        bundle.putString("direction", messageType);
        bundle.putString("from", from);
        bundle.putString("dateTime", contentValues.getAsString("date_formated"));
        bundle.putString("mmsSize", contentValues.getAsString("m_size"));
        bundle.putString("subject", contentValues.getAsString("sub"));
        bundle.putString("textMessage", contentValues.getAsString("text"));
        bundle.putString("threadId", String.valueOf(tmp_thread_id));
        bundle.putString("threadMute", String.valueOf(NotificationManager.isMuteThread(tmp_thread_id)));
        bundle.putInt("sdSimIndex", mRequestedSimSlot);
        // sdSimIndex is always the requested slot, while simIndex carries the slot only on a
        // dual-SIM device and is -1 otherwise.
        bundle.putInt("simIndex", mDBMan.getSimProfileManager().hasDualSimInDualSimDevice()
                ? mRequestedSimSlot : -1);
        bundle.putString("notiStatus", String.valueOf(NotificationManager.getNotificationStatus(mRequestedSimSlot)));
        bundle.putString("msgContext", msgContext);
        bundle.putString("ownNum", mDBMan.getSimProfileManager().getMsisdn(mRequestedSimSlot));
        bundle.putStringArrayList("toList", toList);
        String bcc = contentValues.getAsString("bcc");
        // The bcc and cc lists are added only when non-empty, so empty address kinds are absent
        // from the bundle rather than present as empty lists.
        if (!TextUtils.isEmpty(bcc)) {
            ArrayList<String> bccList = (bcc != null ? new ArrayList<>(Arrays.asList(bcc.split(","))) : new ArrayList<>());
            bundle.putStringArrayList("bccList", bccList);
        }
        String cc = contentValues.getAsString("cc");
        if (!TextUtils.isEmpty(cc)) {
            ArrayList<String> ccList = (cc != null ? new ArrayList<>(Arrays.asList(cc.split(","))) : new ArrayList<>());
            bundle.putStringArrayList("ccList", ccList);
        }
        // For Gear plugin creators or app_id "-1", relayCreator carries the creator package found
        // by getNmsExclusiveValues. It is "Watch" when no provider row supplied one.
        if ("com.samsung.android.gearoplugin".equals(mmsCursor.getString(
                mmsCursor.getColumnIndex("creator")))
                || "com.samsung.android.geargplugin".equals(mmsCursor.getString(
                mmsCursor.getColumnIndex("creator")))
                || "-1".equals(mmsCursor.getString(mmsCursor.getColumnIndex("app_id")))) {
            if (TextUtils.isEmpty(contentValues.getAsString("creator"))) {
                bundle.putString("relayCreator", "Watch");
            } else {
                bundle.putString("relayCreator",
                                 contentValues.getAsString("creator"));
            }
        }
        // A read message is flagged \Seen and an unread one \Recent. A sent message is always
        // \Delivered, whatever its read state.
        String status_flag = "1".equals(mmsCursor.getString(mmsCursor.getColumnIndex("read")))
                ? "\\Seen" : "\\Recent";
        int msgBox = mmsCursor.getInt(mmsCursor.getColumnIndex("msg_box"));
        if (Mms.MESSAGE_BOX_SENT == msgBox) {
            status_flag = "\\Delivered";
        }
        bundle.putString("status_flag", status_flag);
        return bundle;
    }

    /**
     * Publishes one event for a new message. When getNmsExclusiveValues found an object ID, the
     * message already exists on the server, so only an UpdateRequest with \Delivered and the date
     * is sent to its res_url. Otherwise a PostMmsRequest carries the parsed attribute, status flag
     * and payloads. If attribute parsing or a builder returns null, nothing is published.
     */
    private void composeSyncEvent(Cursor mmsCursor, ContentValues contentValues) {
        SyncEventList mmsEventList = new SyncEventList("eventTypeServer", "eventTypeMessage");
        if (!TextUtils.isEmpty(contentValues.getAsString("object_id"))) {
            MessageAttribute attribute = MessageAttribute.getBuilder()
                    .setDate(contentValues.getAsString("date_formated"))
                    .setAttrForUpdate(true).build();
            SyncEventMessage mmsEventMessage = SyncEventMessage.getBuilder().setMessageAttribute(attribute)
                    .setResourceUrl(contentValues.getAsString("res_url"))
                    .setCorrelationTag(contentValues.getAsString("correlation_tag"))
                    .setEventTo("eventTypeServer")
                    .setRequestReason("UpdateRequest")
                    .setFlag("\\Delivered").build();
            if (mmsEventMessage != null) {
                mmsEventList.getSyncEventList().add(mmsEventMessage);
            }
        } else {
            Bundle mmsEventQueue = composeMsgAttrBundle(mmsCursor, contentValues);
            MessageAttribute mmsMessageAttribute = AttributeHelper.parseMmsSmsAttribute(
                    "mms", mmsEventQueue);

            if (mmsMessageAttribute != null) {
                SyncEventMessage mmsEventMessage = null;
                // getNmsExclusiveValues stores exactly one of correlation_tag or correlation_id,
                // and this branch sends whichever was stored.
                if (contentValues.getAsString("correlation_tag") != null) {
                    mmsEventMessage = SyncEventMessage.getBuilder()
                            .setEventTo("eventTypeServer")
                            .setRequestReason("PostMmsRequest")
                            .setFlag(mmsEventQueue.getString("status_flag"))
                            .setPayLoadInfos(payLoadInfoLists)
                            .setCorrelationTag(contentValues.getAsString("correlation_tag"))
                            .setMessageAttribute(mmsMessageAttribute).build();
                } else {
                    mmsEventMessage = SyncEventMessage.getBuilder()
                            .setEventTo("eventTypeServer")
                            .setRequestReason("PostMmsRequest")
                            .setFlag(mmsEventQueue.getString("status_flag"))
                            .setPayLoadInfos(payLoadInfoLists)
                            .setCorrelationId(contentValues.getAsString("correlation_id"))
                            .setMessageAttribute(mmsMessageAttribute).build();
                }
                if (mmsEventMessage != null) {
                    mmsEventList.getSyncEventList().add(mmsEventMessage);
                }
            }
        }

        // An empty list means no event was built, and nothing is sent.
        if (mmsEventList.getSyncEventList().size() > 0) {
            mClientMan.publishSyncEventList(mmsEventList);
        }
    }

    /**
     * A "delete" action becomes DeleteRequest and any other action becomes UpdateRequest. One
     * event is built per buffer DB row matching mMessageObjectInfo's where clause, and all events
     * go out in a single list.
     */
    private void composeUpdateDeleteSyncEvent(String action) {
        String reason = "UpdateRequest";
        if ("delete".equals(action)) {
            reason = "DeleteRequest";
        }
        SyncEventList mmsEventList = new SyncEventList("eventTypeServer", "eventTypeMessage");
        Cursor mmsBufferDbCursor = null;
        // One builder is reused across rows; every field set inside the loop is set again for each
        // row before build, so no value carries over between messages.
        SyncEventMessage.Builder mmsEventBuilder = SyncEventMessage.getBuilder();
        try {
            mmsBufferDbCursor = mResolver.query(DatabaseUtil.getUriForBufferDB("mms"),
                    MessageDbEventRequest.UPDATE_DELETE_PROJECTION_FROM_INTERNAL_DB,
                    mMessageObjectInfo.getWhere(), mMessageObjectInfo.getWhereArgs(), null);
            if (mmsBufferDbCursor != null && mmsBufferDbCursor.getCount() > 0) {
                while (mmsBufferDbCursor.moveToNext()) {
                    // On update, rows already marked read in the buffer DB are skipped so no
                    // repeated \Seen event is sent.
                    if ("update".equals(action)
                            && "1".equals(mmsBufferDbCursor.getString(
                            mmsBufferDbCursor.getColumnIndexOrThrow("read")))) {
                        NMSLog.e(LOG_TAG, "CMC DB read status is already READ_STATUS");
                        continue;
                    }
                    mmsEventBuilder.setEventTo("eventTypeServer")
                            .setCorrelationTag(mmsBufferDbCursor.getString(
                                    mmsBufferDbCursor.getColumnIndex("correlation_tag")))
                            .setCorrelationId(mmsBufferDbCursor.getString(
                                    mmsBufferDbCursor.getColumnIndex("correlation_id")))
                            .setRequestReason(reason)
                            .setResourceUrl((mmsBufferDbCursor.getString(
                                    mmsBufferDbCursor.getColumnIndex("res_url"))));
                    // Update events carry the \Seen flag; delete events are built without a flag.
                    if ("update".equals(action)) {
                        mmsEventBuilder.setFlag("\\Seen");
                    }
                    SyncEventMessage mmsEventMessage = mmsEventBuilder.build();
                    if (mmsEventMessage != null) {
                        mmsEventList.getSyncEventList().add(mmsEventMessage);
                    }
                }
            }
        } finally {
            NMSUtil.closeCursor(mmsBufferDbCursor);
        }

        if (mmsEventList.getSyncEventList().size() > 0) {
            mClientMan.publishSyncEventList(mmsEventList);
        }
    }

    /**
     * For messages created by a Gear plugin or with app_id "-1", looks up the Gear message
     * provider row whose itemId is this mms _id. That row supplies correlationTag, objectId and
     * the creator package. It then stores m_id, either correlation_tag or correlation_id (the
     * m_id), object_id and res_url. The last two are null when no row was found.
     */
    private ContentValues getNmsExclusiveValues(Cursor mmsCursor, ContentValues contentValues) {
        String correlationTag = null;
        String objectId = null;
        String resURL = null;
        String creator = mmsCursor.getString(mmsCursor.getColumnIndex("creator"));

        NMSLog.d(LOG_TAG, "creator Package  = " + creator);

        if ("com.samsung.android.gearoplugin".equals(creator)
                || "com.samsung.android.geargplugin".equals(creator)
                || "-1".equals(mmsCursor.getString(mmsCursor.getColumnIndex("app_id")))) {
            // should POST new MMS from Gear Message Provider Relay
            NMSLog.d(LOG_TAG,
                     "should POST new MMS from Gear Message Provider Relay");

            Uri providerUri = null;
            Cursor itemIdCursor = null;
            String selection = "itemId=?";
            String selectionArgs[] = new String[] {mmsCursor.getString(mmsCursor
                                                                               .getColumnIndex("_id"))};
            // With app_id "-1" and a creator that is not one of the Gear plugins, providerUri
            // stays null, no lookup runs and the message is posted like a Telephony one.
            if ("com.samsung.android.gearoplugin".equals(creator)) {
                providerUri = NmsConstants.Uris.MMS_MESSAGE_PROVIDER_GEARO_URI;

            } else if ("com.samsung.android.geargplugin".equals(creator)) {
                providerUri = NmsConstants.Uris.MMS_MESSAGE_PROVIDER_GEARG_URI;
            }

            if (providerUri != null) {
                try {
                    itemIdCursor = mResolver.query(providerUri, new String[] {
                            "correlationTag", "objectId", "creator"}, selection,
                                                   selectionArgs, null);
                    if (NMSUtil.moveToFirst(itemIdCursor)) {
                        correlationTag = itemIdCursor.getString(itemIdCursor
                                                                        .getColumnIndexOrThrow("correlationTag"));
                        objectId = itemIdCursor.getString(itemIdCursor
                                                                  .getColumnIndexOrThrow("objectId"));
                        String creatorPkg = itemIdCursor.getString(itemIdCursor
                                                                           .getColumnIndexOrThrow("creator"));
                        NMSLog.d(LOG_TAG,
                                 "correlationTag = " + correlationTag
                                         + ", objectId = " + objectId + ", creator = " + creatorPkg
                                         + "  from MsgProvider ");
                        contentValues.put("creator", creatorPkg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    NMSUtil.closeCursor(itemIdCursor);
                }
            }
        } else {
            // should POST new MMS from Telephony with M_ID(correlationId)
            NMSLog.d(LOG_TAG, "should POST new MMS from Telephony with M_ID(correlationId)");
        }

        // res_url is the server address of the line-active SIM slot plus "box:", the line ID and
        // "/objects/" plus the object ID, e.g. "<addr>box:<line>/objects/42". It uses the
        // line-active slot, not mRequestedSimSlot.
        if (!TextUtils.isEmpty(objectId)) {
            resURL = mClientMan.getNmsMsgServerAddr(CmcSettingAdapter.getLineActiveSimSlot(), 1)
                    + "box:" + mClientMan.getLineId(CmcSettingAdapter.getLineActiveSimSlot()) + "/objects/"
                    + objectId;
            NMSLog.d(LOG_TAG,
                     "objtID from MsgProvider : " + objectId + ", UPDATE PUT to server Flag Delivered " + resURL);

        }
        NMSLog.d(LOG_TAG, "correlationId : Message ID : " + mmsCursor.getString(mmsCursor
                                                                                        .getColumnIndex("m_id")));

        contentValues.put("m_id", mmsCursor.getString(mmsCursor
                                                                    .getColumnIndex("m_id")));

        // A null tag covers both non-Gear messages and Gear messages without a provider row; both
        // use m_id as correlation_id.
        if (correlationTag != null) {
            contentValues.put("correlation_tag", correlationTag);
        } else {
            contentValues.put("correlation_id", mmsCursor.getString(mmsCursor
                                                                                  .getColumnIndex("m_id")));
        }

        // object_id and res_url are stored even when null; composeSyncEvent chooses update or post
        // by whether object_id is empty.
        contentValues.put("object_id", objectId);
        contentValues.put("res_url", resURL);
        return contentValues;
    }

    /**
     * Loads the full mms row with this _id and passes it, positioned on its first row, to
     * insertMMSBufferDB; the cursor is closed here afterwards.
     */
    @Override
    public void handleInsertEventFromTelephony(String id) {
        Cursor msgCursor = null;
        try {
            msgCursor = mResolver.query(Mms.CONTENT_URI, null,
                                        BaseColumns._ID + "=?",
                                        new String[] {id}, null);

            if (msgCursor != null && msgCursor.getCount() > 0) {
                // The _id selection matches at most one row, so only the first is used.
                msgCursor.moveToNext();
                insertMMSBufferDB(msgCursor);
            }
        } finally {
            NMSUtil.closeCursor(msgCursor);
        }
    }

    /**
     * Public entry that takes a cursor already positioned on an mms row with all the columns read
     * here and in the helpers. The steps run validate, then base columns, addresses, parts and NMS
     * values, then insert and publish. A null from the address or part step stops the chain before
     * anything is stored or sent.
     */
    public void insertMMSBufferDB(Cursor mmsCursor) {
        if (!isValidData(mmsCursor)) {
            return;
        }
        int subscriptionId = mmsCursor.getInt(mmsCursor.getColumnIndexOrThrow(Mms.SUBSCRIPTION_ID));
        // The slot must be set before the compose steps, which use it for own-number fallbacks,
        // SIM index and notification status.
        mRequestedSimSlot = mDBMan.getSimProfileManager().getSimSlotBoundToSelectedModeBySubId(subscriptionId);

        int msgBox = mmsCursor.getInt(mmsCursor.getColumnIndex(Mms.MESSAGE_BOX));
        // The size is converted by bytes2kb and is logged as a KB value.
        String mmsSize = NMSUtil.bytes2kb(mmsCursor.getLong(mmsCursor.getColumnIndex(Mms.MESSAGE_SIZE)));
        String correlationId = mmsCursor.getString(mmsCursor.getColumnIndex(Mms._ID));
        NMSLog.d(LOG_TAG, "MESSAGE_TYPE = " + msgBox + ", _id = "
                + correlationId + ", msgSize= " + mmsSize + "KB");

        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", correlationId);
        contentValues.put("thread_id", mmsCursor.getString(mmsCursor.getColumnIndex(Mms.THREAD_ID)));
        contentValues.put("date", mmsCursor.getString(mmsCursor.getColumnIndex(Mms.DATE)));
        // The mms date column is in seconds; appending "000" turns it into a millisecond string,
        // so "123" becomes "123000" before formatting.
        contentValues.put("date_formated",
                          NMSUtil.getDateFromDateString(mmsCursor.getString(
                                  mmsCursor.getColumnIndex(Mms.DATE)) + "000"));
        contentValues.put("read", mmsCursor.getString(mmsCursor.getColumnIndex(Mms.READ)));
        contentValues.put("m_size", mmsSize);
        String subject = mmsCursor.getString(mmsCursor.getColumnIndex(Mms.SUBJECT));
        // A non-empty subject is stored as "sub", re-decoded first when it is ISO-8859-1 text.
        if (subject != null && subject.length() != 0) {
            if (NMSUtil.canEncode(subject, "ISO-8859-1")) {
                subject = new String(subject.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
            contentValues.put("sub", subject);
        }
        NMSLog.d(LOG_TAG, "Encoded subject :  " + subject);
        // Lookup addresses for the Mms and store them under appropriate
        // categories
        ContentValues contentValuesAfterAddr = composeContentValuesFromAddr(correlationId, msgBox, contentValues);
        // Null means no addresses or a CMAS sender; such a message is neither stored nor synced.
        if (contentValuesAfterAddr == null) {
            return;
        }
        ContentValues contentValuesAfterPart = composeContentValuesFromPart(correlationId, contentValuesAfterAddr);
        if (contentValuesAfterPart == null) {
            return;
        }
        // The buffer DB row is written before the event is published, and both use the same
        // values.
        ContentValues outputContentValues = getNmsExclusiveValues(mmsCursor, contentValuesAfterPart);
        // Insert this to CMC internal DB
        mContext.getContentResolver().insert(NmsProviderConstant.Uris.BUFFER_DB_MMS_URI, outputContentValues);
        // Publish sync event to the server
        composeSyncEvent(mmsCursor, outputContentValues);
    }

    /**
     * Adds MMS rules to the superclass check. Rows in the all, drafts, outbox or failed boxes are
     * rejected. Rows without m_id are rejected too, because getNmsExclusiveValues stores m_id as
     * the correlation ID.
     */
    @Override
    protected boolean isValidData(Cursor mmsCursor) {
        if (!super.isValidData(mmsCursor)) {
            return false;
        }
        int msgBox = mmsCursor.getInt(mmsCursor.getColumnIndex(Mms.MESSAGE_BOX));

        if (Mms.MESSAGE_BOX_ALL == msgBox || Mms.MESSAGE_BOX_DRAFTS == msgBox
                || Mms.MESSAGE_BOX_OUTBOX == msgBox || Mms.MESSAGE_BOX_FAILED == msgBox) {
            NMSLog.d(LOG_TAG, "not handled type.");
            return false;
        }
        if (mmsCursor.getString(mmsCursor.getColumnIndex(Mms.MESSAGE_ID)) == null) {
            NMSLog.d(LOG_TAG, "correlationID is null.");
            return false;
        }
        return true;
    }

    /**
     * Takes no id: the rows to delete are chosen by mMessageObjectInfo's where clause against the
     * buffer DB.
     */
    @Override
    public void handleDeleteEventFromTelephony() {
        composeUpdateDeleteSyncEvent("delete");
    }

    /**
     * Publishes \Seen updates for the matching buffer DB rows that are not already marked read
     * there.
     */
    @Override
    public void handleUpdateEventFromTelephony() {
        composeUpdateDeleteSyncEvent("update");
    }

}
