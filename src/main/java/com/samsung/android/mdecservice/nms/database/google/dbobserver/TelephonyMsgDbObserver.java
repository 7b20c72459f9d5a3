/*
 * Mirrors changes in the telephony SMS and MMS tables into the buffer database through the event
 * request classes. Each content change cancels and re-posts one sync on the handler, so a burst of
 * changes yields a single syncAll 200 ms after the last one. A sync first treats rows whose _id is
 * above the stored high-water mark as inserts. It then checks every buffer row tied to a telephony
 * row against the telephony read states: a vanished row becomes a delete, and a newly read one
 * becomes an update. The marks mLastSmsId and mLastMmsId only grow, and SMS is synced before MMS
 * and RCS.
 */
package com.samsung.android.mdecservice.nms.database.google.dbobserver;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;

import com.samsung.android.mdecservice.nms.common.config.DefaultMessageAppTracker;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.constants.NmsProviderConstant;
import com.samsung.android.mdecservice.nms.database.google.dbobserver.msg.MessageDbEventRequest;
import com.samsung.android.mdecservice.nms.database.google.dbobserver.msg.MmsDbEventRequest;
import com.samsung.android.mdecservice.nms.database.google.dbobserver.msg.RcsDbEventRequest;
import com.samsung.android.mdecservice.nms.database.google.dbobserver.msg.SmsDbEventRequest;
import com.samsung.android.mdecservice.nms.database.manager.NmsDatabaseManager;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Watches the telephony SMS and MMS tables (the default messaging app's store when it is not the
 * vendor app, which reports its own changes) and hands every new, read or deleted row to
 * {@link SmsDbEventRequest}, {@link MmsDbEventRequest} or {@link RcsDbEventRequest}, which write
 * the buffer DB and publish the server sync events. RCS rows are the MMS rows whose transaction
 * id carries an RCS address ("proto:" / "sip:").
 */
public class TelephonyMsgDbObserver {
    private static final String LOG_TAG = "TelephonyMsgDbObserver";
    /**
     * Quiet period before a sync. Changes at 0 ms and 150 ms give one sync at 350 ms.
     */
    private static final long SYNC_DELAY_MS = 200L;

    private final Context mContext;
    private final Handler mHandler;
    private final INmsClientManager mClientMan;
    private final NmsDatabaseManager mDbMan;
    /**
     * Highest SMS _id already handed on. Only rows above it are treated as new.
     */
    private long mLastSmsId;
    private long mLastMmsId;

    /**
     * One Runnable instance is kept so removeCallbacks can find and cancel the queued sync. A new
     * lambda on each change would not match it.
     */
    private final Runnable mSyncRunnable = this::syncAll;

    private final ContentObserver mObserver;

    public TelephonyMsgDbObserver(Context context, Looper looper, INmsClientManager clientMan,
            NmsDatabaseManager dbMan) {
        mContext = context;
        // Observer callbacks and syncAll both run on this looper.
        mHandler = new Handler(looper);
        mClientMan = clientMan;
        mDbMan = dbMan;
        // Rows present before the service started are not uploaded again.
        mLastSmsId = queryMaxId(Telephony.Sms.CONTENT_URI);
        mLastMmsId = queryMaxId(Telephony.Mms.CONTENT_URI);
        mObserver = new ContentObserver(mHandler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // bursts of changes are handled once
                mHandler.removeCallbacks(mSyncRunnable);
                mHandler.postDelayed(mSyncRunnable, SYNC_DELAY_MS);
            }
        };
        // With descendants included, changes to a single row URI under the table also trigger a
        // sync.
        mContext.getContentResolver().registerContentObserver(Telephony.Sms.CONTENT_URI, true,
                mObserver);
        mContext.getContentResolver().registerContentObserver(Telephony.Mms.CONTENT_URI, true,
                mObserver);
    }

    /**
     * Cancels a queued sync and stops further callbacks. A sync already running is not
     * interrupted.
     */
    public void onDestroy() {
        mHandler.removeCallbacks(mSyncRunnable);
        mContext.getContentResolver().unregisterContentObserver(mObserver);
    }

    /**
     * The rows are sorted by _id descending, so the first row holds the maximum. An empty table or
     * a RuntimeException gives 0, so every row then counts as new.
     */
    private long queryMaxId(Uri uri) {
        try (Cursor c = mContext.getContentResolver().query(uri, new String[] {"_id"}, null,
                null, "_id DESC")) {
            return NMSUtil.moveToFirst(c) ? c.getLong(0) : 0L;
        } catch (RuntimeException e) {
            NMSLog.e(LOG_TAG, "queryMaxId " + uri + ": " + e);
            return 0L;
        }
    }

    /**
     * Each event gets its own random transaction id.
     */
    private static String newTid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Builds a one-argument selection. For example, info("telephony_id", "42", ...) gives
     * "telephony_id=?" with the argument ["42"].
     */
    private static MessageObjectInfo info(String idColumn, String id, String direction,
            String rcsType) {
        return new MessageObjectInfo(newTid(), idColumn + "=?", new String[] {id}, direction,
                rcsType);
    }

    void syncAll() {
        // While syncing is skipped, the marks still move up to the current maximum, so rows
        // written in the meantime are not uploaded later when syncing resumes.
        if (!NmsFeature.isPrimaryDeviceInternal() || DefaultMessageAppTracker.isSmDefault()) {
            NMSLog.d(LOG_TAG, "not the primary device or the vendor app is default: skip");
            mLastSmsId = Math.max(mLastSmsId, queryMaxId(Telephony.Sms.CONTENT_URI));
            mLastMmsId = Math.max(mLastMmsId, queryMaxId(Telephony.Mms.CONTENT_URI));
            return;
        }
        // A RuntimeException in syncSms skips syncMms for this round. Marks already advanced keep
        // the progress made so far.
        try {
            syncSms();
            syncMms();
        } catch (RuntimeException e) {
            NMSLog.e(LOG_TAG, "sync failed: " + e);
        }
    }

    private void syncSms() {
        // new rows
        try (Cursor c = mContext.getContentResolver().query(Telephony.Sms.CONTENT_URI,
                new String[] {"_id", "type"}, "_id>?", new String[] {String.valueOf(mLastSmsId)},
                "_id ASC")) {
            // Rows come in ascending _id order. The mark is raised before the handler runs, so a
            // row whose handler throws is not picked up again.
            while (c != null && c.moveToNext()) {
                String id = c.getString(0);
                mLastSmsId = Math.max(mLastSmsId, c.getLong(0));
                // Only inbox rows are "IN". Every other SMS type, such as sent, outbox, draft or
                // failed, counts as "OUT".
                String direction = c.getInt(1) == Telephony.Sms.MESSAGE_TYPE_INBOX ? "IN" : "OUT";
                new SmsDbEventRequest(mContext, mClientMan, mDbMan, info("_id", id, direction, null))
                        .handleInsertEventFromTelephony(id);
            }
        }
        // Keys are the telephony _id as text. A buffer id missing from the map means the telephony
        // row is gone.
        Map<String, Integer> telephonyRead = readStates(Telephony.Sms.CONTENT_URI);
        for (String[] row : bufferRows(NmsProviderConstant.Uris.BUFFER_DB_SMS_URI, "_id")) {
            String id = row[0];
            Integer read = telephonyRead.get(id);
            // The delete event is handled while the buffer row still exists, and the row is
            // removed only afterwards.
            if (read == null) {
                new SmsDbEventRequest(mContext, mClientMan, mDbMan, info("_id", id, null, null))
                        .handleDeleteEventFromTelephony();
                mContext.getContentResolver().delete(NmsProviderConstant.Uris.BUFFER_DB_SMS_URI,
                        "_id=?", new String[] {id});
            } else if (read == 1 && !"1".equals(row[1])) {
                new SmsDbEventRequest(mContext, mClientMan, mDbMan, info("_id", id, null, null))
                        .handleUpdateEventFromTelephony();
                markRead(NmsProviderConstant.Uris.BUFFER_DB_SMS_URI, "_id", id);
            }
        }
    }

    private void syncMms() {
        try (Cursor c = mContext.getContentResolver().query(Telephony.Mms.CONTENT_URI,
                new String[] {"_id", "msg_box", "tr_id"}, "_id>?",
                new String[] {String.valueOf(mLastMmsId)}, "_id ASC")) {
            while (c != null && c.moveToNext()) {
                String id = c.getString(0);
                mLastMmsId = Math.max(mLastMmsId, c.getLong(0));
                // msg_box inbox gives "IN", and any other box gives "OUT".
                String direction = c.getInt(1) == Telephony.Mms.MESSAGE_BOX_INBOX ? "IN" : "OUT";
                // RCS rows go to the RCS buffer table, keyed by telephony_id, with their im/ft
                // type taken from the parts. Other rows go to the MMS table, keyed by _id.
                if (isRcs(c.getString(2))) {
                    new RcsDbEventRequest(mContext, mClientMan, mDbMan,
                            info("telephony_id", id, direction, rcsType(id)))
                            .handleInsertEventFromTelephony(id);
                } else {
                    new MmsDbEventRequest(mContext, mClientMan, mDbMan,
                            info("_id", id, direction, null)).handleInsertEventFromTelephony(id);
                }
            }
        }
        // One read map serves both the MMS and the RCS buffer tables, since both hold telephony
        // MMS ids.
        Map<String, Integer> telephonyRead = readStates(Telephony.Mms.CONTENT_URI);
        for (String[] row : bufferRows(NmsProviderConstant.Uris.BUFFER_DB_MMS_URI, "_id")) {
            String id = row[0];
            Integer read = telephonyRead.get(id);
            if (read == null) {
                new MmsDbEventRequest(mContext, mClientMan, mDbMan, info("_id", id, null, null))
                        .handleDeleteEventFromTelephony();
                mContext.getContentResolver().delete(NmsProviderConstant.Uris.BUFFER_DB_MMS_URI,
                        "_id=?", new String[] {id});
            } else if (read == 1 && !"1".equals(row[1])) {
                new MmsDbEventRequest(mContext, mClientMan, mDbMan, info("_id", id, null, null))
                        .handleUpdateEventFromTelephony();
                markRead(NmsProviderConstant.Uris.BUFFER_DB_MMS_URI, "_id", id);
            }
        }
        // RCS buffer rows are matched through telephony_id against the same MMS read map.
        for (String[] row : bufferRows(NmsProviderConstant.Uris.BUFFER_DB_RCS_MESSAGES_URI,
                "telephony_id")) {
            String id = row[0];
            Integer read = telephonyRead.get(id);
            if (read == null) {
                new RcsDbEventRequest(mContext, mClientMan, mDbMan,
                        info("telephony_id", id, null, null)).handleDeleteEventFromTelephony();
                mContext.getContentResolver().delete(
                        NmsProviderConstant.Uris.BUFFER_DB_RCS_MESSAGES_URI, "telephony_id=?",
                        new String[] {id});
            } else if (read == 1 && !"1".equals(row[1])) {
                new RcsDbEventRequest(mContext, mClientMan, mDbMan,
                        info("telephony_id", id, null, null)).handleUpdateEventFromTelephony();
                markRead(NmsProviderConstant.Uris.BUFFER_DB_RCS_MESSAGES_URI, "telephony_id", id);
            }
        }
    }

    /**
     * The match ignores case. "proto:" counts only as a prefix and "sip:" anywhere, so "Proto:x"
     * and "a-SIP:b" are both RCS. A null id is not RCS.
     */
    static boolean isRcs(String trId) {
        if (trId == null) {
            return false;
        }
        String lower = trId.toLowerCase();
        return lower.startsWith("proto:") || lower.contains("sip:");
    }

    /** "ft" when the message has a part other than text or SMIL, else "im". */
    private String rcsType(String mmsId) {
        // Parts of text/plain and image/jpeg give "ft". Parts that are only text/plain and
        // application/smil, no parts at all, or a failed query give "im". A part with a null
        // content type is ignored.
        try (Cursor c = mContext.getContentResolver().query(Uri.parse("content://mms/" + mmsId
                + "/part"), new String[] {"ct"}, null, null, null)) {
            while (c != null && c.moveToNext()) {
                String ct = c.getString(0);
                if (ct != null && !"text/plain".equals(ct) && !"application/smil".equals(ct)) {
                    return "ft";
                }
            }
        } catch (RuntimeException e) {
            NMSLog.e(LOG_TAG, "rcsType: " + e);
        }
        return "im";
    }

    /**
     * Loads every row of the table, not only the changed ones, so each sync reads the whole read
     * state.
     */
    private Map<String, Integer> readStates(Uri uri) {
        Map<String, Integer> map = new HashMap<>();
        try (Cursor c = mContext.getContentResolver().query(uri, new String[] {"_id", "read"},
                null, null, null)) {
            while (c != null && c.moveToNext()) {
                map.put(c.getString(0), c.getInt(1));
            }
        }
        return map;
    }

    /** Buffer rows tied to a telephony row: {telephony id, read}. */
    private List<String[]> bufferRows(Uri uri, String idColumn) {
        List<String[]> rows = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        try (Cursor c = mContext.getContentResolver().query(uri, new String[] {idColumn, "read"},
                idColumn + ">0", null, null)) {
            while (c != null && c.moveToNext()) {
                String id = c.getString(0);
                if (id != null && seen.add(id)) {
                    rows.add(new String[] {id, c.getString(1)});
                }
            }
        }
        return rows;
    }

    /**
     * Updates every buffer row with that id, including duplicates that bufferRows collapsed into
     * one entry.
     */
    private void markRead(Uri uri, String idColumn, String id) {
        ContentValues cv = new ContentValues();
        cv.put("read", 1);
        mContext.getContentResolver().update(uri, cv, idColumn + "=?", new String[] {id});
    }
}
