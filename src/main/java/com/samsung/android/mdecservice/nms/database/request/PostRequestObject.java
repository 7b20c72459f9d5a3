/*
 * Turns an app's post request for SMS, MMS, MMS notification or WAP push messages into server sync
 * events by reading each message's rows from the message content providers. makePostRequestForMsg
 * walks the request bundles, and for each one makeBundle runs a type-specific sequence of table
 * reads through queryMsgDB; each read adds fields to one working Bundle, and composeSyncEvent
 * turns the finished Bundle into a SyncEventMessage. A table step can end the sequence by
 * returning null, which the next step or makeBundle turns into a failed entry. The parts step
 * stores MMS payloads in payLoadInfoLists, and composeSyncEvent reads them for the same entry, so
 * the two must run in that order for each entry. Composed events are published as one list, while
 * failed entries are marked with a retry error and collected in mCallbackList.
 */
package com.samsung.android.mdecservice.nms.database.request;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.cmcopenapi.CmcParameter;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.nms.common.attribute.MessageAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.MmsPayloadInfo;
import com.samsung.android.mdecservice.nms.common.constants.NmsConstants;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventList;
import com.samsung.android.mdecservice.nms.common.event.SyncEventMessage;
import com.samsung.android.mdecservice.nms.common.util.FileUtil;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.database.util.AttributeHelper;
import com.samsung.android.mdecservice.nms.database.util.DatabaseUtil;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;
import com.samsung.android.mdecservice.nms.notification.NotificationManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PostRequestObject extends RequestObjectBase {
    private static final String LOG_TAG = "PostRequestObj";
    /**
     * Column sets requested from each provider. The getColumnIndex lookups below depend on these
     * names being present, and the conversation lookup reads its two columns by position 0 and 1,
     * so that order matters.
     */
    private static final String[] MESSAGE_PROJECTION_FROM_CONTENT_PROVIDER;
    private static final String[] CONVERSATION_PROJECTION_FROM_CONTENT_PROVIDER;
    private static final String[] MMS_ADDR_PROJECTION_FROM_CONTENT_PROVIDER;
    private static final String[] PARTS_PROJECTION_FROM_CONTENT_PROVIDER;
    private static final String[] WAP_PROJECTION_FROM_CONTENT_PROVIDER;
    /**
     * MMS payloads gathered by getDatafromPartsTable for the entry being processed. Each parts
     * read replaces it with a new list, and composeSyncEvent attaches it only when the data type
     * is "mms".
     */
    private List payLoadInfoLists;

    /**
     * Tables that queryMsgDB can read; makeBundle picks which of them run, and in what order, for
     * each data type.
     */
    private enum MSG_DB_TYPE {
        MESSAGE,
        PARTS,
        MMS_ADDR,
        WAP,
        CONVERSATION;
    }

    static {
        MESSAGE_PROJECTION_FROM_CONTENT_PROVIDER = new String[]{"_id", "conversation_id", "message_size", "message_box_type", "is_read", "recipients", "created_timestamp", "sim_slot", "protocol", "delivered_timestamp", "group_id", "subject", "mms_expiry_timestamp", "mms_content_location", "mms_message_id", "message_type", "cmc_prop"};
        PARTS_PROJECTION_FROM_CONTENT_PROVIDER = new String[]{"_id", "text", "size", "message_id", "content_type", "file_name", "_data", "content_uri"};
        MMS_ADDR_PROJECTION_FROM_CONTENT_PROVIDER = new String[]{"type", "address"};
        WAP_PROJECTION_FROM_CONTENT_PROVIDER = new String[]{"href"};
        CONVERSATION_PROJECTION_FROM_CONTENT_PROVIDER = new String[]{"smsmms_thread_id", "im_thread_id"};
    }

    public PostRequestObject(Context context, INmsClientManager nmsClientMan, INmsDatabaseManagerInternal nmsDbMan, NmsRequestManager nmsReqMan, String txId, String dataType, List<Bundle> bundleList) {
        super(context, nmsClientMan, nmsDbMan, nmsReqMan, txId, dataType, bundleList);
    }

    /**
     * Fills b with data for request entry index from the tables its data type needs. MESSAGE
     * always runs first because it stores idList and conversaionIdList, and the PARTS, MMS_ADDR,
     * WAP and CONVERSATION steps read those to find their rows. Returns null when any step fails.
     * A data type not listed here leaves b with only the request fields, and the caller still
     * counts it as valid.
     */
    private Bundle makeBundle(Bundle b, int index, boolean insertNeeded) {
        switch (mDataType) {
            case "sms":
                b.putString("msgContext", "pager-message");
                // relayCreator is taken from the original request entry rather than from b, since
                // b holds only the fields copied in makePostRequestForMsg.
                if (!TextUtils.isEmpty(mRequestList.get(index).getString("creator"))) {
                    b.putString("relayCreator", mRequestList.get(index).getString("creator"));
                }
                try {
                    b = queryMsgDB(MSG_DB_TYPE.MESSAGE, b, insertNeeded);
                    b = queryMsgDB(MSG_DB_TYPE.PARTS, b, insertNeeded);
                    b = queryMsgDB(MSG_DB_TYPE.CONVERSATION, b, insertNeeded);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            case "mms":
                b.putString("msgContext", "multimedia-message");
                try {
                    b = queryMsgDB(MSG_DB_TYPE.MESSAGE, b, insertNeeded);
                    b = queryMsgDB(MSG_DB_TYPE.MMS_ADDR, b, insertNeeded);
                    b = queryMsgDB(MSG_DB_TYPE.PARTS, b, insertNeeded);
                    b = queryMsgDB(MSG_DB_TYPE.CONVERSATION, b, insertNeeded);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            case "mms_noti":
                b.putString("msgContext", "mmsnoti-message");
                try {
                    b = queryMsgDB(MSG_DB_TYPE.MESSAGE, b, insertNeeded);
                    b = queryMsgDB(MSG_DB_TYPE.MMS_ADDR, b, insertNeeded);
                    b = queryMsgDB(MSG_DB_TYPE.CONVERSATION, b, insertNeeded);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            case "wap":
                b.putString("msgContext", "wap-message");
                try {
                    b = queryMsgDB(MSG_DB_TYPE.MESSAGE, b, insertNeeded);
                    b = queryMsgDB(MSG_DB_TYPE.PARTS, b, insertNeeded);
                    // WAP runs after PARTS so the href can be appended to the textMessage that the
                    // parts step already set.
                    b = queryMsgDB(MSG_DB_TYPE.WAP, b, insertNeeded);
                    b = queryMsgDB(MSG_DB_TYPE.CONVERSATION, b, insertNeeded);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            default:
                NMSLog.d(LOG_TAG, "Not handled dataType");
                break;
        }
        return b;
    }

    /**
     * Dispatches to the reader for one table and returns its bundle, which may be null. The throw
     * on a null input is how a failed earlier step stops the chain, since makeBundle catches it.
     */
    private Bundle queryMsgDB(MSG_DB_TYPE type, Bundle b, boolean isInsertNeeded) {
        Bundle returnB = b;
        if (b == null) {
            throw new NullPointerException("Bundle is null!!");
        }
        NMSLog.d(LOG_TAG, "queryMsgDB type=" + type + ", b=" + b.toString() + ", isInsertNeeded = " + isInsertNeeded);
        switch (type) {
            case MESSAGE:
                returnB = getDatafromMessageTable(b, isInsertNeeded);
                break;
            case PARTS:
                returnB = getDatafromPartsTable(b);
                break;
            case MMS_ADDR:
                returnB = getDatafromAddrTable(b);
                break;
            case WAP:
                returnB = getDatafromWAPTable(b);
                break;
            case CONVERSATION:
                returnB = getDatafromConversationTable(b);
                break;
            default:
                NMSLog.d(LOG_TAG, "no such type" + type);
                break;
        }
        return returnB;
    }

    /**
     * Copies addressing, read state, time and ids from the message rows into b, or returns null
     * when the rows cannot form one post. With one row its values are used directly. With several
     * rows sharing the correlation key, every row must have a group_id and message_type 10, and
     * each row's id, conversation id and recipients are collected. Returns b unchanged on a null
     * cursor. A null result reaches addMmsDataFromMessageTable, whose put calls then throw
     * NullPointerException.
     */
    private Bundle addCommonDataFromMessageTable(Cursor messageCursor, Bundle b) {
        String timeStamp;
        if (messageCursor == null) {
            return b;
        }
        int isRead = 0;
        ArrayList<String> idList = new ArrayList();
        ArrayList<String> conversationIdList = new ArrayList();
        ArrayList<String> recipientsList = new ArrayList();
        // Several rows for one correlation tag are only valid for a group SMS
        if (messageCursor.getCount() > 1) {
            // The rows arrive newest first, so after the loop timeStamp holds the
            // created_timestamp of the last row read, which is the oldest one. read_status stays 0
            // for groups.
            timeStamp = "";
            while (messageCursor.moveToNext()) {
                if (messageCursor.getString(messageCursor.getColumnIndex("group_id")) == null) {
                    NMSLog.d(LOG_TAG, "duplicated correlationTag exists even if Message is not groupSMS.");
                    return null;
                }
                if (messageCursor.getInt(messageCursor.getColumnIndex("message_type")) != 10) {
                    NMSLog.d(LOG_TAG, "Message type is not SMS");
                    return null;
                } else {
                    NMSLog.d(LOG_TAG, "Handle Group SMS");
                    idList.add(messageCursor.getString(messageCursor.getColumnIndex("_id")));
                    conversationIdList.add(messageCursor.getString(messageCursor.getColumnIndex("conversation_id")));
                    recipientsList.add(messageCursor.getString(messageCursor.getColumnIndex("recipients")));
                    timeStamp = messageCursor.getString(messageCursor.getColumnIndex("created_timestamp"));
                }
            }
        } else {
            // getDatafromMessageTable never passes a cursor with zero rows, so this single
            // moveToNext lands on the only row.
            messageCursor.moveToNext();
            idList.add(messageCursor.getString(messageCursor.getColumnIndex("_id")));
            conversationIdList.add(messageCursor.getString(messageCursor.getColumnIndex("conversation_id")));
            recipientsList.add(messageCursor.getString(messageCursor.getColumnIndex("recipients")));
            isRead = messageCursor.getInt(messageCursor.getColumnIndex("is_read"));
            timeStamp = messageCursor.getString(messageCursor.getColumnIndex("created_timestamp"));
        }
        // Box type, SIM slot and protocol are read from the first row, which is the newest because
        // the query sorts in descending order.
        messageCursor.moveToFirst();
        b.putInt("boxType", messageCursor.getInt(messageCursor.getColumnIndex("message_box_type")));
        NMSLog.d(LOG_TAG, "box type = " + b.getInt("boxType"));
        // Only box types 100, 101 and 102 are handled. Any other value makes the entry fail by
        // returning null.
        if (b.getInt("boxType") == 102 || b.getInt("boxType") == 100 || b.getInt("boxType") == 101) {
            int simSlot = this.mNmsDbMan.getSimProfileManager().getSimSlotBoundToSelectedModeByPhoneId(messageCursor.getInt(messageCursor.getColumnIndex("sim_slot")));
            // For a group, or for box type 101 or 102, the MSISDN of the bound SIM slot is the
            // sender and the stored recipients are the receivers. For a single row with box type
            // 100 the roles flip: the recipient column becomes from, and the MSISDN becomes the
            // only toList entry.
            if (messageCursor.getCount() > 1 || b.getInt("boxType") == 102 || b.getInt("boxType") == 101) {
                b.putString("from", this.mNmsDbMan.getSimProfileManager().getMsisdn(simSlot));
                b.putStringArrayList("toList", recipientsList);
            } else if (b.getInt("boxType") == 100) {
                b.putStringArrayList("toList", new ArrayList(Arrays.asList(this.mNmsDbMan.getSimProfileManager().getMsisdn(simSlot))));
                b.putString("from", recipientsList.get(0));
            }
            b.putInt("protocol", messageCursor.getInt(messageCursor.getColumnIndex("protocol")));
            b.putInt("read_status", isRead);
            b.putString("dateTime", NMSUtil.getDateFromDateString(timeStamp));
            b.putStringArrayList("idList", idList);
            b.putStringArrayList("conversaionIdList", conversationIdList);
            int simSlotIndex = messageCursor.getInt(messageCursor.getColumnIndex("sim_slot"));
            // simIndex is the slot only on a dual-SIM device and -1 otherwise. sdSimIndex always
            // keeps the raw slot, and composeSyncEvent later uses it for the notification status.
            int dualIndex = this.mNmsDbMan.getSimProfileManager().hasDualSimInDualSimDevice() ? simSlotIndex : -1;
            b.putInt("simIndex", dualIndex);
            b.putInt("sdSimIndex", simSlotIndex);
            return b;
        }
        NMSLog.d(LOG_TAG, "Unhandled BoxType");
        return null;
    }

    /**
     * Adds MMS-related columns of the first row to b. It runs for every data type, so SMS and WAP
     * bundles also carry ownNum, expiry, content location and cmc_prop. It expects a non-null b.
     */
    private Bundle addMmsDataFromMessageTable(Cursor messageCursor, Bundle b) {
        if (messageCursor == null) {
            return b;
        }
        messageCursor.moveToFirst();
        String subject = messageCursor.getString(messageCursor.getColumnIndex("subject"));
        // When every character of the subject fits in ISO-8859-1, those bytes are re-read as
        // UTF-8. For example, the two characters Ã and © (bytes C3 A9) become é.
        if (subject != null && subject.length() != 0 && NMSUtil.canEncode(subject, "ISO-8859-1")) {
            subject = new String(subject.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }
        NMSLog.d(LOG_TAG, "Encoded subject :  " + subject);
        String msgSize = NMSUtil.bytes2kb(messageCursor.getLong(messageCursor.getColumnIndex("message_size")));
        NMSLog.d(LOG_TAG, "msgSize= " + msgSize + "KB");
        // mmsSize is left out when the converted size is empty or "0".
        if (!TextUtils.isEmpty(msgSize) && !"0".equals(msgSize)) {
            b.putString("mmsSize", msgSize);
        }
        if (!TextUtils.isEmpty(subject)) {
            b.putString("subject", subject);
        }
        int ownNumIndex = this.mNmsDbMan.getSimProfileManager().getSimSlotBoundToSelectedModeByPhoneId(messageCursor.getInt(messageCursor.getColumnIndex("sim_slot")));
        b.putString("ownNum", this.mNmsDbMan.getSimProfileManager().getMsisdn(ownNumIndex));
        b.putString("mms_expiry_timestamp", messageCursor.getString(messageCursor.getColumnIndexOrThrow("mms_expiry_timestamp")));
        String mms_content_location = messageCursor.getString(messageCursor.getColumnIndexOrThrow("mms_content_location"));
        if (!TextUtils.isEmpty(mms_content_location)) {
            // Carriage returns and line feeds are removed so the location is a single line.
            mms_content_location = mms_content_location.replace("\r", "").replace("\n", "");
        }
        b.putString("mms_content_location", mms_content_location);
        b.putString("mms_cmc_prop", messageCursor.getString(messageCursor.getColumnIndexOrThrow("cmc_prop")));
        return b;
    }

    /**
     * Finds the message rows for the request's correlation key, fills b from them, and can also
     * record the post in the buffer database. The key is correlation_tag matched against the
     * correlation_tag column or, when the tag is empty, correlation_id matched against
     * mms_message_id. Returns null when no row matches. A null cursor leaves b as it was.
     */
    private Bundle getDatafromMessageTable(Bundle b, boolean isInsertNeeded) {
        String tag = b.getString("correlation_tag");
        String id = b.getString("correlation_id");
        String key = TextUtils.isEmpty(tag) ? id : tag;
        String db_key = TextUtils.isEmpty(tag) ? "mms_message_id" : "correlation_tag";
        String creator = b.getString("creator");
        Cursor messageCursor = this.mResolver.query(NmsConstants.Uris.MSG_CONTENT_PROVIDER_URI, MESSAGE_PROJECTION_FROM_CONTENT_PROVIDER, db_key + "=?", new String[]{key}, "created_timestamp DESC");
        if (messageCursor != null && messageCursor.getCount() == 0) {
            NMSLog.d(LOG_TAG, "getDatafromMessageTable: no message row for key");
            messageCursor.close();
            return null;
        }
        if (messageCursor != null) {
            try {
                // The common step runs first, and its result, which may be null, is the bundle the
                // MMS step fills.
                b = addMmsDataFromMessageTable(messageCursor, addCommonDataFromMessageTable(messageCursor, b));
                // Rewinds after the loops above so the buffer row takes its date and read state
                // from the newest row.
                messageCursor.moveToFirst();
                if (isInsertNeeded) {
                    // Only mms_noti entries get a text value, the literal "mms_noti". Other types
                    // pass null, so no text column is written.
                    ContentValues contentValues = composeContentValueForBufferDB(messageCursor, tag, id, creator, this.mDataType.equals("mms_noti") ? "mms_noti" : null);
                    this.mResolver.insert(DatabaseUtil.getUriForBufferDB(this.mDataType), contentValues);
                }
            } catch (Throwable t) {
                try {
                    messageCursor.close();
                } catch (Throwable closeError) {
                    t.addSuppressed(closeError);
                }
                throw t;
            }
        }
        if (messageCursor != null) {
            messageCursor.close();
        }
        return b;
    }

    /**
     * Builds the buffer-database row for a post: date and read from the cursor's current row, the
     * correlation tag and id as given, and sync_status fixed at "Posting". creator and text are
     * added only when non-null. The cursor must already be on a row.
     */
    public ContentValues composeContentValueForBufferDB(Cursor cursor, String tag, String correlation_id, String creator, String text) {
        NMSLog.d(LOG_TAG, "composeContentValueForBufferDB");
        ContentValues values = new ContentValues();
        values.put("date", cursor.getString(cursor.getColumnIndex("created_timestamp")));
        values.put("read", cursor.getString(cursor.getColumnIndex("is_read")));
        values.put("correlation_tag", tag);
        values.put("correlation_id", correlation_id);
        values.put("sync_status", "Posting");
        if (creator != null) {
            values.put("creator", creator);
        }
        if (text != null) {
            values.put("text", text);
        }
        return values;
    }

    /**
     * Reads the parts of the first message id. For "mms" each part becomes an MmsPayloadInfo in
     * payLoadInfoLists. For other types each part's text is stored as textMessage, so with several
     * parts the last one read wins. Returns null when no id is present, or when an empty
     * text/plain part has no text value.
     */
    private Bundle getDatafromPartsTable(Bundle b) {
        String messageIdStr = null;
        ArrayList<String> idList = b.getStringArrayList("idList");
        if (!(idList == null || b.getStringArrayList("conversaionIdList") == null)) {
            messageIdStr = idList.get(0);
        }
        if (TextUtils.isEmpty(messageIdStr)) {
            NMSLog.d(LOG_TAG, "getDatafromPartsTable: no Id, mandatory value for query DB");
            return null;
        }
        // A fresh list per call keeps payloads from a previous entry out of this entry's event.
        this.payLoadInfoLists = new ArrayList();
        Cursor partsCursor = this.mResolver.query(Uri.withAppendedPath(NmsConstants.Uris.PARTS_CONTENT_PROVIDER_URI, messageIdStr), PARTS_PROJECTION_FROM_CONTENT_PROVIDER, null, null, null);
        if (partsCursor != null) {
            try {
                while (partsCursor.moveToNext()) {
                    byte[] content;
                    String fileName;
                    if (this.mDataType.equals("mms")) {
                        Uri partUri = Uri.parse(partsCursor.getString(partsCursor.getColumnIndexOrThrow("content_uri")));
                        String contentType = partsCursor.getString(partsCursor.getColumnIndexOrThrow("content_type"));
                        fileName = partsCursor.getString(partsCursor.getColumnIndexOrThrow("file_name"));
                        String size = partsCursor.getString(partsCursor.getColumnIndexOrThrow("size"));
                        // File names get the same ISO-8859-1 to UTF-8 re-read as the subject, then
                        // lose their line breaks.
                        if (fileName != null && fileName.length() != 0 && NMSUtil.canEncode(fileName, "ISO-8859-1")) {
                            fileName = new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).replace("\r", "").replace("\n", "");
                        }
                        NMSLog.d(LOG_TAG, "partCursor : contentType= " + contentType + " , fileName= " + fileName + ", size = " + size);
                        content = FileUtil.byteFromUri(this.mContext, partUri);
                        // A text/plain part whose stored content reads as empty falls back to its
                        // text column, encoded as UTF-8.
                        if (content.length == 0 && "text/plain".equals(contentType)) {
                            String text = partsCursor.getString(partsCursor.getColumnIndex("text"));
                            if (text == null) {
                                NMSLog.d(LOG_TAG, "No Data");
                                // Closed here because this early return skips the close below.
                                partsCursor.close();
                                return null;
                            }
                            content = text.getBytes(StandardCharsets.UTF_8);
                        }
                        MmsPayloadInfo payLoadInfo = new MmsPayloadInfo();
                        payLoadInfo.setContentType(contentType);
                        payLoadInfo.setFileName(fileName);
                        payLoadInfo.setBinaryContent(content);
                        payLoadInfo.setPayloadSize(size);
                        this.payLoadInfoLists.add(payLoadInfo);
                    } else {
                        b.putString("textMessage", partsCursor.getString(partsCursor.getColumnIndex("text")));
                    }
                }
            } catch (Throwable t) {
                try {
                    partsCursor.close();
                } catch (Throwable closeError) {
                    t.addSuppressed(closeError);
                }
                throw t;
            }
            partsCursor.close();
        }
        return b;
    }

    /**
     * Sorts the MMS address rows of the first message id into from, to, cc and bcc by type code:
     * 137 is from, 151 is to, 130 is cc and 129 is bcc, and other codes are ignored. Each list is
     * put only when non-empty, so these values replace the from and toList set by the common step
     * only when rows of that kind exist. Only the first from address is kept.
     */
    private Bundle getDatafromAddrTable(Bundle b) {
        String messageIdStr = null;
        ArrayList<String> idList = b.getStringArrayList("idList");
        if (!(idList == null || b.getStringArrayList("conversaionIdList") == null)) {
            messageIdStr = idList.get(0);
        }
        if (TextUtils.isEmpty(messageIdStr)) {
            NMSLog.d(LOG_TAG, "getDatafromAddrTable: no Id, mandatory value for query DB");
            return null;
        }
        try (Cursor addrCursor = this.mResolver.query(Uri.withAppendedPath(NmsConstants.Uris.MMS_ADDR_CONTENT_PROVIDER_URI, messageIdStr), MMS_ADDR_PROJECTION_FROM_CONTENT_PROVIDER, null, null, null)) {
            List<String> toList = new ArrayList();
            List<String> fromList = new ArrayList();
            List<String> ccList = new ArrayList();
            List<String> bccList = new ArrayList();
            if (addrCursor != null) {
                while (addrCursor.moveToNext()) {
                    String addr = addrCursor.getString(addrCursor.getColumnIndex("address"));
                    NMSLog.d(LOG_TAG, "address=" + addr);
                    // Rows holding the placeholder "insert-address-token" are skipped.
                    if (!"insert-address-token".equals(addr)) {
                        switch (addrCursor.getInt(addrCursor.getColumnIndex("type"))) {
                            case 129:
                                bccList.add(addr);
                                break;
                            case 130:
                                ccList.add(addr);
                                break;
                            case 137:
                                fromList.add(addr);
                                break;
                            case 151:
                                toList.add(addr);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            if (!NMSUtil.isNullOrEmpty((List) fromList)) {
                b.putString("from", fromList.get(0));
            }
            if (!NMSUtil.isNullOrEmpty((List) toList)) {
                b.putStringArrayList("toList", (ArrayList) toList);
            }
            if (!NMSUtil.isNullOrEmpty((List) bccList)) {
                b.putStringArrayList("bccList", (ArrayList) bccList);
            }
            if (!NMSUtil.isNullOrEmpty((List) ccList)) {
                b.putStringArrayList("ccList", (ArrayList) ccList);
            }
        }
        return b;
    }

    /**
     * For WAP push, appends the last href found for the first message id to the parts text,
     * separated by a newline, so body "Hi" and href "h" give "Hi\nh". With no href the text stays
     * as it was. from is always replaced by the push sender string resource.
     */
    private Bundle getDatafromWAPTable(Bundle b) {
        String messageIdStr = null;
        ArrayList<String> idList = b.getStringArrayList("idList");
        if (!(idList == null || b.getStringArrayList("conversaionIdList") == null)) {
            messageIdStr = idList.get(0);
        }
        if (TextUtils.isEmpty(messageIdStr)) {
            NMSLog.d(LOG_TAG, "getDatafromWAPTable: no Id, mandatory value for query DB");
            return null;
        }
        String href = null;
        try (Cursor addrCursor = this.mResolver.query(Uri.withAppendedPath(NmsConstants.Uris.WPM_CONTENT_PROVIDER_URI, messageIdStr), WAP_PROJECTION_FROM_CONTENT_PROVIDER, null, null, null)) {
            if (addrCursor != null) {
                while (addrCursor.moveToNext()) {
                    href = addrCursor.getString(addrCursor.getColumnIndex("href"));
                }
            }
        }
        if (!TextUtils.isEmpty(href)) {
            String tempBody = b.getString("textMessage");
            if (!TextUtils.isEmpty(tempBody)) {
                href = tempBody + "\n" + href;
            }
            NMSLog.d(LOG_TAG, "queryMessageDb() parts body = " + href);
            b.putString("textMessage", href);
        }
        b.putString("from", this.mContext.getString(R.string.push_message_sender));
        return b;
    }

    /**
     * The _id searched is the first conversaionIdList entry. When no row matches, threadId is not set and the
     * bundle still counts as valid.
     */
    private Bundle getDatafromConversationTable(Bundle b) {
        String conversationIdStr = null;
        ArrayList<String> idList = b.getStringArrayList("idList");
        ArrayList<String> conversationIdList = b.getStringArrayList("conversaionIdList");
        if (!(idList == null || conversationIdList == null)) {
            conversationIdStr = conversationIdList.get(0);
        }
        if (TextUtils.isEmpty(conversationIdStr)) {
            NMSLog.d(LOG_TAG, "getDatafromConversationTable: no conversationId, mandatory value for query DB");
            return null;
        }
        String selection = "_id = ?";
        String[] selectionArgs = new String[]{conversationIdStr};
        Cursor conversationsCursor = this.mResolver.query(NmsConstants.Uris.CONVERSATION_CONTENT_PROVIDER_URI, CONVERSATION_PROJECTION_FROM_CONTENT_PROVIDER, selection, selectionArgs, null);
        if (NMSUtil.moveToFirst(conversationsCursor)) {
            // The larger of the two thread ids becomes threadId, so 12 and 40 give "40".
            long smsMmsId = conversationsCursor.getLong(0);
            long imId = conversationsCursor.getLong(1);
            if (smsMmsId < imId) {
                smsMmsId = imId;
            }
            NMSLog.d(LOG_TAG, "queryMessageDb() conversations threadId = " + smsMmsId);
            b.putString("threadId", String.valueOf(smsMmsId));
        }
        if (conversationsCursor != null) {
            conversationsCursor.close();
        }
        return b;
    }

    /**
     * Builds and publishes sync events for each request bundle. A null request list, or a cb or
     * cmas data type, is answered with an error at once. Each entry that cannot be read or
     * composed gets result FAILURE_RETRY_ERROR and goes to mCallbackList, while the other entries'
     * events are published together at the end.
     */
    public void makePostRequestForMsg(boolean isInsertNeeded) {
        if (this.mRequestList == null || "cb".equals(this.mDataType) || "cmas".equals(this.mDataType)) {
            NMSLog.d(LOG_TAG, "Bundle List from app is null or CMC doesn't support CB,CMAS sync.");
            notifyErrorResultToApp();
            return;
        }
        NMSLog.d(LOG_TAG, "makePostRequestForMsg : transactionId=" + this.mTransactionId + ", dataType =" + this.mDataType + ", list size=" + this.mRequestList.size());
        SyncEventList syncEventList = new SyncEventList("eventTypeServer", "eventTypeMessage");
        for (int index = 0; index < this.mRequestList.size(); index++) {
            // When checkProperListFromApp gives an empty result, the method returns at once.
            // Events already composed for earlier entries are not published, and later entries are
            // not processed.
            if (TextUtils.isEmpty(checkProperListFromApp(this.mRequestList.get(index)))) {
                return;
            }
            Bundle b = new Bundle();
            // Only these request fields are copied into the working bundle. fallbackFailed becomes
            // the string "true" or "false", and it is false when absent.
            b.putString("correlation_tag", this.mRequestList.get(index).getString("correlation_tag"));
            b.putString("correlation_id", this.mRequestList.get(index).getString("correlation_id"));
            b.putString("fallbackFailed", String.valueOf(this.mRequestList.get(index).getBoolean("fallbackFailed")));
            if (this.mRequestList.get(index).getStringArrayList("idList") != null) {
                b.putStringArrayList("idList", this.mRequestList.get(index).getStringArrayList("idList"));
            }
            if (this.mRequestList.get(index).getStringArrayList("conversaionIdList") != null) {
                b.putStringArrayList("conversaionIdList", this.mRequestList.get(index).getStringArrayList("conversaionIdList"));
            }
            Bundle tempBundle = makeBundle(b, index, isInsertNeeded);
            boolean isValidData = tempBundle == null ? false : true;
            if (isValidData) {
                SyncEventBase event = composeSyncEvent(this.mTransactionId, tempBundle, this.mDataType, this.mRequestList.get(index));
                if (event != null) {
                    syncEventList.getSyncEventList().add(event);
                } else {
                    this.mRequestList.get(index).putInt("result", CmcParameter.ErrorCode.FAILURE_RETRY_ERROR);
                    this.mCallbackList.add(this.mRequestList.get(index));
                }
            } else {
                NMSLog.d(LOG_TAG, "Bundle is not proper(null). cannot completed makePostRequest");
                this.mRequestList.get(index).putInt("result", CmcParameter.ErrorCode.FAILURE_RETRY_ERROR);
                this.mCallbackList.add(this.mRequestList.get(index));
            }
        }
        // The app gets the error notification only when the callback list is as long as the
        // request list, that is, when every entry failed.
        if (!NMSUtil.isNullOrEmpty(this.mCallbackList) && this.mCallbackList.size() == this.mRequestList.size()) {
            notifyErrorResultToApp();
        }
        if (syncEventList.getSyncEventList().size() > 0) {
            this.mNmsClientMan.publishSyncEventList(syncEventList);
        }
    }

    /**
     * Turns one filled bundle into a server-bound SyncEventMessage. The flag starts as \Recent and
     * becomes \Seen when read_status is 1. Box type 102 or 101 then overrides it with \Delivered
     * or \Failed, so a read message with box type 102 gets \Delivered. Returns null for a WAP
     * bundle with box type 102, which the caller marks as failed.
     */
    public SyncEventBase composeSyncEvent(String tId, Bundle b, String dataType, Bundle arguments) {
        NMSLog.d(LOG_TAG, "composeSyncEvent");
        String flag = "\\Recent";
        int boxType = b.getInt("boxType");
        if (dataType.equals("wap") && b.getInt("boxType") == 102) {
            NMSLog.d(LOG_TAG, "WAP cannot be SENT TYPE");
            return null;
        }
        if (b.getInt("read_status") == 1) {
            flag = "\\Seen";
        }
        if (boxType == 102) {
            flag = "\\Delivered";
        }
        if (boxType == 101) {
            flag = "\\Failed";
        }
        String requestReason = "PostRequest";
        // wap and any other type keep the default reason "PostRequest".
        switch (dataType) {
            case "sms":
                requestReason = "PostRequest";
                break;
            case "mms":
                requestReason = "PostMmsRequest";
                break;
            case "mms_noti":
                requestReason = "PostMmsNotiRequest";
                break;
        }
        // Box types 101 and 102 give direction OUT; every other value, including 100, gives IN.
        b.putString("direction", boxType != 102 && boxType != 101 ? "IN" : "OUT");
        b.putString("notiStatus", String.valueOf(NotificationManager.getNotificationStatus(b.getInt("sdSimIndex"))));
        if (b.getString("threadId") != null) {
            b.putString("threadId", b.getString("threadId"));
            System.out.println("Reach Long " + b.getString("threadId"));
            // threadId was written with String.valueOf from a long, so parsing it back cannot fail
            // on that path.
            b.putString("threadMute", String.valueOf(NotificationManager.isMuteThread(Long.parseLong(b.getString("threadId")))));
        }
        // When the attribute parse gives null, the builder is built without any of these settings.
        MessageAttribute msgAttr = AttributeHelper.parseMmsSmsAttribute(dataType, b);
        SyncEventMessage.Builder builder = SyncEventMessage.getBuilder();
        if (msgAttr != null) {
            msgAttr.setMiscMsgAttr(arguments);
            builder.setEventTo("eventTypeServer").setRequestReason(requestReason).setFlag(flag).setCorrelationTag(b.getString("correlation_tag")).setCorrelationId(b.getString("correlation_id")).setTid(tId).setMessageAttribute(msgAttr);
            if (dataType.equals("mms")) {
                // Payloads are attached only for mms. They are the list from this entry's parts
                // read, which makeBundle ran just before.
                builder.setPayLoadInfos(this.payLoadInfoLists);
            }
        }
        return builder.build();
    }
}
