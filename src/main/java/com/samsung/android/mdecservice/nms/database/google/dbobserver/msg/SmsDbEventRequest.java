/*
 * Mirrors SMS rows from the telephony provider into a local buffer database and turns each change
 * into sync events published through the client manager. For inserts,
 * handleInsertEventFromTelephony loads the row, insertBufferDB validates it, resolves the SIM slot
 * into the inherited mRequestedSimSlot, builds and stores the buffer values, and then publishes a
 * post or update event. The slot must be set before the compose helpers run, because they read it
 * for the MSISDN and the SIM fields. Update and delete events read buffer rows that match the
 * where clause held in mMessageObjectInfo and publish one request per row.
 */
package com.samsung.android.mdecservice.nms.database.google.dbobserver.msg;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.TextUtils;

import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.nms.common.attribute.MessageAttribute;
import com.samsung.android.mdecservice.nms.common.config.CmcSettingAdapter;
import com.samsung.android.mdecservice.nms.common.constants.NmsConstants;
import com.samsung.android.mdecservice.nms.common.event.SyncEventList;
import com.samsung.android.mdecservice.nms.common.event.SyncEventMessage;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.constants.NmsProviderConstant;
import com.samsung.android.mdecservice.nms.database.google.dbobserver.MessageObjectInfo;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.database.util.AttributeHelper;
import com.samsung.android.mdecservice.nms.database.util.DatabaseUtil;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;
import com.samsung.android.mdecservice.nms.notification.NotificationManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Handles SMS rows; the shared query plumbing, the resolver fields and the projection used for
 * update and delete come from MessageDbEventRequest.
 */
public class SmsDbEventRequest extends MessageDbEventRequest {

    private static final String LOG_TAG = "SmsDbEventRequest";
    private static final String DUPLICATION_CHECK_PROJECTION_SMS[] = {
            "date",
            "body",
            "address",
    };
    private static final String DUPLICATION_CHECK_PROJECTION_WAP[] = {
            "date",
            "thread_id",
    };

    private static final String DDM_PROJECTION_FROM_TELEPHONY[] = {
            "status",
            "address",
            "thread_id",
            "_id",
            "sim_slot",
            "delivery_date", // For Delivery date
    };

    public SmsDbEventRequest(Context context, INmsClientManager clientMan,
            INmsDatabaseManagerInternal dbMan, MessageObjectInfo messageObjectInfo) {
        super(context, clientMan, dbMan, messageObjectInfo);
    }

    /**
     * Checks run in order from cheapest to costliest: the base-class check, then the message type,
     * then a buffer database query for duplicates, then the address prefix. Each failing check
     * logs and rejects the row.
     */
    @Override
    protected boolean isValidData(Cursor msgCursor) {
        if (!super.isValidData(msgCursor)) {
            return false;
        }
        // Type 2 is a sent message and type 1 is an inbox message, following the Telephony.Sms
        // constants. Drafts, outbox, failed and queued rows are all rejected here.
        int type = msgCursor.getInt(msgCursor.getColumnIndex("type"));
        switch (type) {
            case Telephony.Sms.MESSAGE_TYPE_SENT:
            case Telephony.Sms.MESSAGE_TYPE_INBOX:
                break;
            default: // Only inbox and sent messages are handled.
                NMSLog.d(LOG_TAG, "not handled type.");
                return false;
        }
        // A true result also covers rows whose date, body or address is still empty, so incomplete
        // rows are skipped rather than synced.
        if (checkIfMessageExistsAfterDelay(msgCursor)) {
            NMSLog.d(LOG_TAG, "Message is already exist in BufferDB ");
            return false;
        }
        // Rows whose address matches CmasType.isCmasPrefix are never stored or sent to the server.
        if (NmsConstants.CmasType.isCmasPrefix(
                msgCursor.getString(msgCursor.getColumnIndex("address")))) {
            NMSLog.d(LOG_TAG, "Do not sync CMAS message");
            return false;
        }
        return true;
    }

    /**
     * Returns true when the buffer database already holds a row with the same date, body and
     * address. It also returns true when any of those three columns is empty, because a partly
     * written telephony row cannot be matched yet.
     */
    private boolean checkIfMessageExistsAfterDelay(Cursor msgCursor) {
        String date = msgCursor.getString(msgCursor.getColumnIndex("date"));
        String body = msgCursor.getString(msgCursor.getColumnIndex("body"));
        String address = msgCursor.getString(msgCursor.getColumnIndex("address"));
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(body) || TextUtils.isEmpty(address)) {
            NMSLog.d(LOG_TAG, "telephony DB Column is not filled yet. : " + date + "," + body + ","
                    + address);
            return true;
        }
        Cursor cursor = null;
        try {
            String where = "date" + "=? AND " + "body" + "=? AND " + "address" + "=?";
            String[] whereArgs = new String[] {
                    date, body, address
            };
            cursor = mContext.getContentResolver().query(NmsProviderConstant.Uris.BUFFER_DB_SMS_URI,
                    new String[] { "date" }, where, whereArgs, null);
            // moveToFirst serves as the existence test. A null cursor or one with no rows gives
            // false, meaning the message is new.
            return NMSUtil.moveToFirst(cursor);
        } finally {
            NMSUtil.closeCursor(cursor);
        }
    }

    /**
     * Loads the telephony row with the given _id, using all columns because the later steps read
     * type, creator, app_id, protocol, read and seen. Only the first match is used; if nothing
     * matches, nothing happens.
     */
    @Override
    public void handleInsertEventFromTelephony(String rowId) {
        Cursor msgCursor = null;
        try {
            msgCursor = mResolver.query(Telephony.Sms.CONTENT_URI,
                    null, "_id=?", new String[] {
                            rowId
                    }, null);
            if (msgCursor != null && msgCursor.getCount() > 0) {
                msgCursor.moveToNext();
                insertBufferDB(msgCursor);
            }
        } finally {
            NMSUtil.closeCursor(msgCursor);
        }
    }

    /**
     * Order matters here: validation, then slot lookup, then value building, then insert, then
     * sync event. composeInsertBufferData and composeMsgAttrBundle both depend on
     * mRequestedSimSlot being set first.
     */
    public void insertBufferDB(Cursor msgCursor) {

        if (!isValidData(msgCursor)) {
            return;
        }

        int subId = msgCursor
                .getInt(msgCursor
                .getColumnIndexOrThrow(Telephony.TextBasedSmsColumns.SUBSCRIPTION_ID));
        // Maps the telephony subscription id to a SIM slot. That slot selects the own MSISDN used
        // for _from or _to, and it fills sdSimIndex and simIndex in the event bundle.
        mRequestedSimSlot = mDBMan.getSimProfileManager()
                .getSimSlotBoundToSelectedModeBySubId(subId);

        // Receives the counterpart address chosen in composeInsertBufferData and is passed on to
        // generateCorrelationTag.
        ArrayList<String> toList = new ArrayList<>();

        ContentValues values = composeInsertBufferData(msgCursor, toList);
        // Adds correlation_tag, object_id and res_url, and sometimes creator. These decide whether
        // composeInsertSyncEvent sends a post or an update.
        values = getNmsExclusiveValues(msgCursor, toList, values);
        values.put("address", msgCursor.getString(msgCursor.getColumnIndex("address")));

        // The row is inserted before the event is published, so the buffer database already holds
        // the message when later update or delete events query it.
        mContext.getContentResolver().insert(NmsProviderConstant.Uris.BUFFER_DB_SMS_URI, values);

        // make SyncEvent.
        composeInsertSyncEvent(msgCursor, values);

    }

    /**
     * Fills the direction-dependent fields. Type 1 becomes "IN", with _from set to the telephony
     * address and _to set to this SIM's MSISDN. Type 2 becomes "OUT", with the roles swapped. Any
     * other type leaves type, _from, _to and the dates unset, but isValidData has already excluded
     * such rows. The common columns are copied for every row.
     */
    private ContentValues composeInsertBufferData(Cursor msgCursor, ArrayList<String> threadList) {
        ContentValues values = new ContentValues();

        int type = msgCursor.getInt(msgCursor.getColumnIndex("type"));
        if (type == 1) {
            values.put("type", "IN");
            values.put("_from", msgCursor.getString(msgCursor.getColumnIndex("address")));
            values.put("_to", mDBMan.getSimProfileManager().getMsisdn(mRequestedSimSlot));
            values.put("date", msgCursor.getString(msgCursor.getColumnIndex("date")));
            // date_formated is the formatted form of the raw date and is the value later used for
            // hashing and for the server dateTime.
            values.put("date_formated",
                    NMSUtil.getDateFromDateString(
                    msgCursor.getString(msgCursor.getColumnIndex("date"))));
            threadList.add(mDBMan.getSimProfileManager().getMsisdn(mRequestedSimSlot));
        } else if (type == 2) {
            values.put("_to", msgCursor.getString(msgCursor.getColumnIndex("address")));
            values.put("date", msgCursor.getString(msgCursor.getColumnIndex("date")));
            values.put("date_formated",
                    NMSUtil.getDateFromDateString(
                    msgCursor.getString(msgCursor.getColumnIndex("date"))));
            threadList.add(msgCursor.getString(msgCursor.getColumnIndex("address")));
            values.put("type", "OUT");
            values.put("_from", mDBMan.getSimProfileManager().getMsisdn(mRequestedSimSlot));
        }
        values.put("_id", msgCursor.getString(msgCursor.getColumnIndex("_id")));
        values.put("thread_id", msgCursor.getString(msgCursor.getColumnIndex("thread_id")));
        values.put("read", msgCursor.getString(msgCursor.getColumnIndex("read")));
        values.put("seen", msgCursor.getString(msgCursor.getColumnIndex("seen")));
        values.put("body", msgCursor.getString(msgCursor.getColumnIndex("body")));
        values.put("address", msgCursor.getString(msgCursor.getColumnIndex("address")));

        return values;
    }

    /**
     * Rows created by either of the two plugin creator packages, or rows with app_id "-1", take
     * their identifiers from a message provider. All other rows get a correlation tag generated
     * locally. resourceUrl is built only when an object id was found, so local rows keep res_url
     * null.
     */
    private ContentValues getNmsExclusiveValues(Cursor msgCursor,
            ArrayList<String> toList,
            ContentValues values) {

        String resourceUrl = null;
        String correlationId = null;
        String objectId = null;

        String creator = msgCursor.getString(msgCursor.getColumnIndex("creator"));
        NMSLog.d(LOG_TAG, "creator Package  = " + creator
                + ", MessageType : " + msgCursor.getInt(msgCursor.getColumnIndex("type")));

        if ("com.samsung.android.gearoplugin".equals(creator)
                || "com.samsung.android.geargplugin".equals(creator)
                || "-1".equals(msgCursor.getString(msgCursor.getColumnIndex("app_id")))) {
            NMSLog.d(LOG_TAG, "should POST new SMS from Gear Message Provider Relay");
            Cursor cursorMessageProvider = null;
            try {
                String itemId = msgCursor.getString(msgCursor.getColumnIndex("_id"));
                String where = "itemId" + "=?";
                String[] whereArgs = new String[] { itemId };
                // When app_id is "-1" but the creator is neither package, Uri stays null. No
                // lookup is made, and correlation_tag, object_id and res_url are stored as null.
                Uri Uri = null;
                if ("com.samsung.android.gearoplugin".equals(creator)) {
                    Uri = NmsConstants.Uris.SMS_MESSAGE_PROVIDER_GEARO_URI;
                } else if ("com.samsung.android.geargplugin".equals(creator)) {
                    Uri = NmsConstants.Uris.SMS_MESSAGE_PROVIDER_GEARG_URI;
                }

                if (Uri != null) {
                    try {
                        cursorMessageProvider = mResolver
                                .query(Uri,
                                        new String[] {
                                                "correlationTag",
                                                "objectId",
                                                "creator"
                                        }, where, whereArgs, null);
                        // Only the first provider row for this itemId is read. Its creator
                        // replaces the telephony creator and is saved so composeMsgAttrBundle can
                        // report it as relayCreator.
                        if (NMSUtil.moveToFirst(cursorMessageProvider)) {
                            correlationId = cursorMessageProvider.getString(
                                    cursorMessageProvider.getColumnIndexOrThrow("correlationTag"));
                            objectId = cursorMessageProvider.getString(
                                    cursorMessageProvider.getColumnIndexOrThrow("objectId"));
                            creator = cursorMessageProvider.getString(
                                    cursorMessageProvider.getColumnIndexOrThrow("creator"));
                            NMSLog.d(LOG_TAG, "correlationTag = " + correlationId
                                    + ", objectId = " + objectId
                                    + ", creator = " + creator
                                    + "  from MsgProvider ");
                            values.put("creator", creator);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                NMSUtil.closeCursor(cursorMessageProvider);
            }
        } else {// Should Create CorrelationTAG from Telephony
            NMSLog.d(LOG_TAG, "should POST new SMS from Telephony. Generate CorrelationTAG");

            int type = msgCursor.getInt(msgCursor.getColumnIndex("type"));
            correlationId = generateCorrelationTag(type, toList, values);
        }

        if (!TextUtils.isEmpty(objectId)) {
            // Result shape: server address + "box:" + line id + "/objects/" + objectId. For
            // objectId "42" this ends in "/objects/42". Both the server address and the line id
            // use the line's active SIM slot, not mRequestedSimSlot.
            resourceUrl = mClientMan.getNmsMsgServerAddr(CmcSettingAdapter.getLineActiveSimSlot(),
                    1) + "box:"
                    + mClientMan.getLineId(CmcSettingAdapter.getLineActiveSimSlot())
                    + "/objects/"
                    + objectId;
            NMSLog.d(LOG_TAG, "objtID from MsgProvider : " + objectId
                    + ", UPDATE PUT to server Flag Delivered "
                    + resourceUrl);
        }
        values.put("correlation_tag", correlationId);
        values.put("object_id", objectId);
        values.put("res_url", resourceUrl);
        return values;
    }

    /**
     * Builds the tag by hashing the formatted date, addresses, body, content URL and message
     * context. A sent message hashes its _to address. An inbox message hashes its _from address,
     * or no address with context "cb-message" when _from matches isCbPrefix. Any other type
     * returns null. threadList is not read here.
     */
    private String generateCorrelationTag(int msgType, ArrayList<String> threadList,
            ContentValues destValues) {
        String correlationTag = null;
        if (msgType == Telephony.Sms.MESSAGE_TYPE_SENT) {
            correlationTag = NMSUtil.generateHashCode(
                    destValues.getAsString("date_formated"), // DateTime
                    destValues.getAsString("_to"), // ToAddress
                    "",
                    destValues.getAsString("body"), // body
                    "", // contentUrl
                    "pager-message"); // msgContext
        } else if (msgType == Telephony.Sms.MESSAGE_TYPE_INBOX) {
            if (NmsConstants.CmasType.isCbPrefix(
                    destValues.getAsString("_from"))) {
                correlationTag = NMSUtil.generateHashCode(
                        destValues.getAsString("date_formated"), // DateTime
                        "", // ToAddress
                        "",
                        destValues.getAsString("body"), // body
                        "", // contentUrl
                        "cb-message");
            } else {
                correlationTag = NMSUtil.generateHashCode(
                        destValues.getAsString("date_formated"), // DateTime
                        "", // ToAddress
                        destValues.getAsString("_from"), // FromAddress
                        destValues.getAsString("body"), // body
                        "", // contentUrl
                        "pager-message"); // msgContext
            }

        }
        return correlationTag;
    }

    /**
     * The telephony query only reads the subscription id and logs it. The event itself is built
     * from buffer database rows that match the same where clause.
     */
    @Override
    public void handleUpdateEventFromTelephony() {
        Cursor msgCursor = null;
        String[] projection = new String[] {
                Telephony.TextBasedSmsColumns.SUBSCRIPTION_ID
        };
        try {
            msgCursor = mResolver.query(Telephony.Sms.CONTENT_URI, projection,
                    mMessageObjectInfo.getWhere(), mMessageObjectInfo.getWhereArgs(), null);
            if (msgCursor != null && msgCursor.getCount() > 0) {
                msgCursor.moveToNext();
                NMSLog.d(LOG_TAG
                        , "SubId from TelephonyDB : "
                        + msgCursor.getInt(msgCursor
                        .getColumnIndexOrThrow(Telephony.TextBasedSmsColumns.SUBSCRIPTION_ID)));
            }
        } finally {
            NMSUtil.closeCursor(msgCursor);
        }
        composeUpdateDeleteSyncEvent("update");
    }

    @Override
    public void handleDeleteEventFromTelephony() {
        composeUpdateDeleteSyncEvent("delete");
    }

    /**
     * A non-empty object_id means the server already holds the message, so an UpdateRequest sets
     * the \Delivered flag on res_url. Otherwise a PostRequest carries the full attributes built
     * from composeMsgAttrBundle. If attribute parsing returns null, nothing is published.
     */
    private void composeInsertSyncEvent(
            Cursor msgCursor, ContentValues values) {
        SyncEventMessage message = null;

        SyncEventList lists = new SyncEventList("eventTypeServer", "eventTypeMessage");

        if (!TextUtils.isEmpty(values.getAsString("object_id"))) {
            NMSLog.d(LOG_TAG, "Update BT relayed Message");
            MessageAttribute objAttr = MessageAttribute.getBuilder()
                    .setDate(values.getAsString("date_formated"))
                    .setAttrForUpdate(true)
                    .build();
            message = SyncEventMessage.getBuilder()
                    .setMessageAttribute(objAttr)
                    .setResourceUrl(values.getAsString("res_url"))
                    .setCorrelationTag(values.
                            getAsString("correlation_tag"))
                    .setEventTo("eventTypeServer")
                    .setRequestReason("UpdateRequest")
                    .setFlag("\\Delivered")
                    .setTid(mMessageObjectInfo.getTransactionId())
                    .build();
            if (message != null) {
                lists.getSyncEventList().add(message);
            }
        } else {
            //msgAttrBundle
            String creator = msgCursor.getString(msgCursor.getColumnIndex("creator"));
            String appId = msgCursor.getString(msgCursor.getColumnIndex("app_id"));
            Bundle msgAttrBundle = null;
            // protocol is read as an int and passed on, so composeMsgAttrBundle stores it in the
            // bundle as a string.
            msgAttrBundle = composeMsgAttrBundle("sms",
                    creator, appId, values, msgCursor.getInt(msgCursor.getColumnIndex("protocol")));
            MessageAttribute msgAttribute = null;

            msgAttribute = AttributeHelper.parseMmsSmsAttribute(
                    msgAttrBundle.getString("uri_type"), msgAttrBundle);

            if (msgAttribute != null) {
                message = SyncEventMessage.getBuilder()
                        .setEventTo("eventTypeServer")
                        .setRequestReason("PostRequest")
                        .setFlag(msgAttrBundle.getString("status_flag"))
                        .setCorrelationTag(values.getAsString("correlation_tag"))
                        .setMessageAttribute(msgAttribute)
                        .setTid(mMessageObjectInfo.getTransactionId())
                        .build();
                if (message != null) {
                    lists.getSyncEventList().add(message);
                }
            } else {
                return;
            }
        }

        if (lists.getSyncEventList().size() > 0) {
            mClientMan.publishSyncEventList(lists);
        }
    }

    /**
     * Translates buffer values into the key/value bundle that AttributeHelper parses. For
     * dbMsgType "sms", the context is "pager-message", or "cb-message" when the address matches
     * isCbPrefix. In that case the from field is replaced by a localized header string.
     */
    private Bundle composeMsgAttrBundle(String dbMsgType, String creator,
            String appId, ContentValues values, int protocol) {

        Bundle msgAttrBundle = new Bundle();
        msgAttrBundle.putString("uri_type", "sms");
        String from = values.getAsString("_from");
        ArrayList<String> toList = new ArrayList<>();
        String to = values.getAsString("_to");
        // A comma-separated _to becomes one list entry per address, so "a,b" gives ["a", "b"]. A
        // null _to gives an empty list.
        if (to != null) {
            toList.addAll(Arrays.asList(to.split(",")));
        }

        // The flag starts as \Seen when read is "1" and \Recent otherwise, and outgoing messages
        // override it to \Delivered. For example, an unread incoming message gets \Recent, while
        // any "OUT" message gets \Delivered whatever its read value.
        String flag = "1".equals(values.getAsString("read"))
                ? "\\Seen" : "\\Recent";

        String MsgType;

        switch (dbMsgType) {
            case "sms":
                MsgType = "pager-message";
                if ("OUT".equals(values.getAsString("type"))) {
                    flag = "\\Delivered";
                }
                if (NmsConstants.CmasType.isCbPrefix(
                        values.getAsString("address"))) {
                    from = mContext.getString(R.string.cb_msg_header);
                    MsgType = "cb-message";
                }
                // Relayed messages report relayCreator as the provider-supplied creator, or
                // "Watch" when no creator was saved in values.
                if ("com.samsung.android.gearoplugin".equals(creator)
                        || "com.samsung.android.geargplugin".equals(creator)
                        || "-1".equals(appId)) {
                    // need to fill relayCreator
                    if (TextUtils.isEmpty(
                            values.getAsString("creator"))) {
                        msgAttrBundle.putString("relayCreator", "Watch");
                    } else {
                        msgAttrBundle.putString("relayCreator", values.getAsString("creator"));
                    }
                }
                break;
            case "wap":
                MsgType = "wap-message";
                break;
            default:
                MsgType = "pager-message";
        }

        msgAttrBundle.putString("direction", values
                .getAsString("type"));
        msgAttrBundle.putString("from", from);

        msgAttrBundle.putString("dateTime", values
                .getAsString("date_formated"));
        msgAttrBundle.putString("textMessage", values
                .getAsString("body"));
        msgAttrBundle.putStringArrayList("toList", toList);
        msgAttrBundle.putString("threadId", values
                .getAsString("thread_id"));
        // thread_id must be a numeric string here, or Long.parseLong throws. The result is the
        // thread's mute state from NotificationManager, stored as "true" or "false".
        String muteStatus = String.valueOf(NotificationManager.isMuteThread(
                Long.parseLong(values
                        .getAsString("thread_id")
                )));
        msgAttrBundle.putString("threadMute", muteStatus);

        msgAttrBundle.putInt("sdSimIndex", mRequestedSimSlot);
        // simIndex stays -1 unless the device has two active SIMs. sdSimIndex always carries the
        // resolved slot.
        int simIndex = -1;
        if (mDBMan.getSimProfileManager().hasDualSimInDualSimDevice()) {
            simIndex = mRequestedSimSlot;
        }
        msgAttrBundle.putInt("simIndex", simIndex);

        String status = String.valueOf(NotificationManager
                .getNotificationStatus(mRequestedSimSlot));
        msgAttrBundle.putString("notiStatus", status);
        msgAttrBundle.putString("protocol", String.valueOf(protocol));
        msgAttrBundle.putString("msgContext", MsgType);
        msgAttrBundle.putString("status_flag", flag);

        return msgAttrBundle;
    }

    /**
     * Builds one request per matching buffer row. A "delete" type gives DeleteRequest with no
     * flag; any other type gives UpdateRequest with \Seen. In an update, rows already marked read
     * are skipped, so marking an already-read message read sends nothing.
     */
    private void composeUpdateDeleteSyncEvent(String type) {

        String reason = "delete".equals(type)
                ? "DeleteRequest"
                        : "UpdateRequest";
        SyncEventList lists = new SyncEventList("eventTypeServer", "eventTypeMessage");

        Cursor cursor = null;
        // A single builder is reused across rows. Each iteration sets the fields again before
        // build, and the flag is set only for updates.
        SyncEventMessage.Builder messageBuilder = SyncEventMessage.getBuilder();

        try {
            cursor = mResolver.query(DatabaseUtil.
                    getUriForBufferDB("sms")
                    , UPDATE_DELETE_PROJECTION_FROM_INTERNAL_DB
                    , mMessageObjectInfo.getWhere()
                    , mMessageObjectInfo.getWhereArgs()
                    , null);
            // A null cursor or empty result leaves the list empty, and nothing is published.
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String readStatus = cursor.getString(cursor.getColumnIndexOrThrow("read"));
                        if ("update".equals(type)
                                && "1".equals(readStatus)) {
                            NMSLog.e(LOG_TAG, "CMC DB read status is already READ_STATUS");
                            continue;
                        }
                        messageBuilder
                                .setEventTo("eventTypeServer")
                                .setCorrelationTag(cursor.getString(cursor.getColumnIndex(
                                        "correlation_tag")))
                                .setCorrelationId(cursor.getString(cursor.getColumnIndex(
                                        "correlation_id")))
                                .setRequestReason(reason)
                                .setResourceUrl(cursor.getString(cursor.getColumnIndex(
                                        "res_url")))
                                .setTid(mMessageObjectInfo.getTransactionId());

                        if ("update".equals(type)) {
                            messageBuilder.setFlag("\\Seen");
                        }
                        SyncEventMessage message = messageBuilder.build();
                        if (message != null) {
                            lists.getSyncEventList().add(message);
                        }
                    }
                }
            }
        } finally {
            NMSUtil.closeCursor(cursor);
        }

        // Publishing happens after the cursor is closed and only when at least one event was
        // built.
        if (lists.getSyncEventList().size() > 0) {
            mClientMan.publishSyncEventList(lists);
        }
    }

}
