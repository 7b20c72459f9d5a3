/*
 * Builds alert notifications for SMS delivery reports, MMS delivery and read reports, and MMS
 * notification indications, and publishes them to the server side as SyncEventNoti events through
 * INmsClientManager. User settings (auto retrieve, notifications on or off, vibration, ringtone,
 * per SIM) come from a preference content provider through getValue, and thread data comes from
 * the telephony provider. sendMmsDdm and sendSmsDDm compute a title and description, then
 * sendAlertNoti adds the mute state and alert mask and publishes. Every method shares the static
 * context and client manager that the constructor stores, so an instance must be built before the
 * static methods can work.
 */
package com.samsung.android.mdecservice.nms.notification;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.Telephony;

import com.google.android.mms.pdu.DeliveryInd;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.ReadOrigInd;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.nms.common.attribute.MmsNotificationInfo;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.event.SyncEventNoti;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class NotificationManager {
    /**
     * Preference keys are passed as the selection argument to the provider; each _SIM2 key is used
     * when the SIM index is 1.
     */
    private static final String KEY_AUTO_RETREIVE = "pref_key_mms_auto_retrieval";
    /**
     * getValue queries this provider with the value type as the selection and the key as its
     * single argument.
     */
    private static final Uri MSG_PREFERENCE = Uri.parse("content://com.android.mms.csc.PreferenceProvider/key");
    private static final String KEY_NOTIFICATION_STATUS = "pref_key_enable_notifications";
    private static final String KEY_NOTIFICATION_STATUS_SIM2 = "pref_key_enable_notifications_sim2";
    private static final String KEY_VIBRATE_STATUS = "pref_key_vibrateWhen_checkbox";
    private static final String KEY_VIBRATE_STATUS_SIM2 = "pref_key_vibrateWhen_checkbox_sim2";
    private static final String KEY_RINGTONE = "pref_key_ringtone";
    private static final String KEY_RINGTONE_SIM2 = "pref_key_ringtone_sim2";
    private static final String LOG_TAG = "NotiMgr";

    /**
     * Both static fields are overwritten by each constructor call, so the latest instance's
     * context and manager serve all static callers.
     */
    @SuppressLint("StaticFieldLeak")
    private static INmsClientManager mNmsClientMan;

    @SuppressLint("StaticFieldLeak")
    private static Context mContext;

    public NotificationManager(Context context, INmsClientManager nmsClientMgr) {
        mContext = context;
        mNmsClientMan = nmsClientMgr;
    }

    /**
     * Defaults to true: getValue returns the passed default when no row is found or the query
     * fails. A stored false, or any value other than Boolean true, gives false.
     */
    public static boolean getAutoRetreive() {
        Object result = getValue(KEY_AUTO_RETREIVE, "BOOLEAN", true);
        if (result == null) {
            NMSLog.d(LOG_TAG, "getAutoRetreive(): result == null, return true");
            return true;
        } else if (result.equals(true)) {
            return true;
        }
        return false;
    }

    // notiType: 0 = SMS delivery report, 1 = MMS delivery report, 2 = MMS read report, 3 = MMS notification
    public static String getDdmTitle(int notiType, String subject) {
        String title = "";
        switch (notiType) {
            case 0:
                title = mContext.getString(R.string.delivery_report_label);
                break;
            case 1:
                title = mContext.getString(R.string.delivery_report_label);
                break;
            case 2:
                title = mContext.getString(R.string.read_report_label);
                break;
            case 3:
                title = subject;
                break;
            default:
                break;
        }
        return title;
    }

    /**
     * The result is always prefixed with the sender and " : ". For type 3 the size is rounded up
     * to whole kilobytes: 1500 bytes gives (1500+1023)/1024 = 2, and 1024 gives exactly 1.
     */
    public static String getDdmDescription(int notiType, int status, long expiry, long msgSize, String from) {
        String description = null;
        switch (notiType) {
            case 0:
                description = getSmsDeliveryStatusString(status);
                break;
            case 1:
                description = getMmsDeliveryStatusString(status);
                break;
            case 2:
                description = getMmsReadStatusString(status);
                break;
            case 3:
                String size = mContext.getString(R.string.message_size_label)
                        + " "
                        + String.format("%d", ((msgSize + 1023) / 1024))
                        + "\u200E" + mContext.getString(R.string.kilobyte);

                description = size + "\n" + mContext.getString(
                        R.string.expire_on, NotificationUtil.formatTimeStampString(mContext, 1000L * expiry, true));
                break;
            default:
                break;
        }
        return from + " : " + description;
    }

    /**
     * Maps 0, 64, 32 and 70 to the delivered, failed, pending and expired labels. Any other status
     * returns null.
     */
    private static String getSmsDeliveryStatusString(int status) {
        String str = null;
        if (status == 0) {
            str = mContext.getString(R.string.status_report_delivered);
        } else if (status == 64) {
            str = mContext.getString(R.string.status_failed);
        } else if (status == 32) {
            str = mContext.getString(R.string.status_pending);
        } else if (status == 70) {
            str = mContext.getString(R.string.status_expired);
        }
        return str;
    }

    /**
     * Maps 128 to read and 129 to unread. Any other status returns null.
     */
    private static String getMmsReadStatusString(int status) {
        String str = null;
        if (status == 128) {
            str = mContext.getString(R.string.status_read);
        } else if (status == 129) {
            str = mContext.getString(R.string.status_unread);
        }
        return str;
    }

    /**
     * 130 gives rejected, 129 and 134 give delivered, and 128 gives expired. Unlike the two
     * mappers above, every other status (including 0) falls through to the failed label instead of
     * null.
     */
    private static String getMmsDeliveryStatusString(int status) {
        String str;
        if (status == 130) {
            str = mContext.getString(R.string.status_rejected);
        } else if (status == 129 ||
                status == 134) {
            str = mContext.getString(R.string.status_report_delivered);
        } else if (status == 128) {
            str = mContext.getString(R.string.status_expired);
        } else {
            str = mContext.getString(R.string.status_failed);
        }
        return str;
    }

    /**
     * Index 1 selects the second SIM's key. Any other index, including 0 or negative values, reads
     * the primary key. The default is true.
     */
    public static boolean getNotificationEnabled(int mSimIndex) {
        Object result;
        if (mSimIndex == 1) {
            result = getValue(KEY_NOTIFICATION_STATUS_SIM2, "BOOLEAN", true);
        } else {
            result = getValue(KEY_NOTIFICATION_STATUS, "BOOLEAN", true);
        }
        if (result == null) {
            NMSLog.d(LOG_TAG, "getNotificationStatus(): result null");
            return true;
        }
        if (result.equals(true)) {
            return true;
        }
        return false;
    }

    /**
     * Returns -1 when notifications are off; otherwise a bit mask with 2 for a non-empty ringtone
     * and 1 for vibration. For example, ringtone set with vibration gives 3, vibration only gives
     * 1, and neither gives 0, which means enabled but silent. All three settings are read on every
     * call, even when notifications turn out to be off.
     */
    public static int getNotificationStatus(int simIndex) {
        boolean isNotificationEnabled = getNotificationEnabled(simIndex);
        boolean isVibrateEnabled = getVibrateStatus(simIndex);
        String strRingTonePath = getRingtoneValue(simIndex);

        int notifyAlert = 0;
        if (isNotificationEnabled) {
            // An empty ringtone path counts the same as no ringtone.
            if (strRingTonePath != null && !strRingTonePath.isEmpty()) {
                notifyAlert = 2; //Sound
            }
            if (isVibrateEnabled) {
                notifyAlert = notifyAlert | 1; //Vibration
            }
        } else {
            notifyAlert = -1; //None
        }
        return notifyAlert;
    }

    /**
     * Index 1 reads the second SIM's ringtone. The default is null, and a stored empty string is
     * returned as is.
     */
    public static String getRingtoneValue(int mSimIndex) {
        Object result;
        if (mSimIndex == 1) {
            result = getValue(KEY_RINGTONE_SIM2, "STRING", null);
        } else {
            result = getValue(KEY_RINGTONE, "STRING", null);
        }

        if (result == null) {
            NMSLog.d(LOG_TAG, "getRingtoneValue(): result null");
        } else {
            return (String) result;
        }
        return null;
    }

    /**
     * Looks up the thread of the original sent MMS by matching the report's Message-ID against
     * stored MMS rows of message type 128. Types other than 134 and 136 return -1 without a query,
     * and -1 is also returned unless exactly one row matches.
     */
    public static long getThreadId(Object genericPdu, int type) {
        String msgId = null;
        if (type == 134) {
            // Precondition: type 134 must come with a DeliveryInd and 136 with a ReadOrigInd,
            // since the cast is unchecked.
            DeliveryInd delivInd = (DeliveryInd) genericPdu;
            msgId = new String(delivInd.getMessageId(), StandardCharsets.UTF_8);
        } else if (type == 136) {
            ReadOrigInd readOrigInd = (ReadOrigInd) genericPdu;
            msgId = new String(readOrigInd.getMessageId(), StandardCharsets.UTF_8);
        }

        if (msgId == null) {
            return -1;
        }

        // The ID is quoted and escaped here because it is inlined into the selection string rather
        // than bound as an argument.
        msgId = DatabaseUtils.sqlEscapeString(msgId);
        Uri uri = Telephony.Mms.CONTENT_URI;
        String[] proj = new String[]{Telephony.Mms.THREAD_ID};
        String where = "(" + Telephony.Mms.MESSAGE_ID + "=" + msgId + " AND "
                + Telephony.Mms.MESSAGE_TYPE + "=" + 128;

        Cursor threadCursor = null;
        try {
            ContentResolver cr = mContext.getContentResolver();
            threadCursor = cr.query(uri, proj, where, null, null);

            if (threadCursor != null) {
                NMSLog.d(LOG_TAG, "cursor count " + threadCursor.getCount());
                if ((threadCursor.getCount() == 1) && threadCursor.moveToFirst()) {
                    return threadCursor.getLong(0);
                }
            }
            // Reached both when the query gives no cursor and when it gives zero or more than one
            // row.
            NMSLog.d(LOG_TAG, "cursor is null");
            return -1;
        } finally {
            // Closes the cursor on every path, including the early return of the thread ID.
            NMSUtil.closeCursor(threadCursor);
        }
    }

    /**
     * Generic preference read: type is both the provider selection and the decoder for column 0
     * (STRING, INT, BOOLEAN or LONG, any case). result is the default that is returned unchanged
     * when there is no row, the type is unknown, or the query throws. A BOOLEAN is true only when
     * the stored int is exactly 1.
     */
    public static Object getValue(String text, String type, Object result) {
        ContentResolver contentResolver = mContext.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(MSG_PREFERENCE, null, type,
                    new String[]{text}, null);
            if (cursor != null && cursor.moveToFirst()) {
                if ("STRING".equalsIgnoreCase(type)) {
                    result = cursor.getString(0);
                } else if ("INT".equalsIgnoreCase(type)) {
                    result = cursor.getInt(0);
                } else if ("BOOLEAN".equalsIgnoreCase(type)) {
                    if (1 == cursor.getInt(0)) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else if ("LONG".equalsIgnoreCase(type)) {
                    result = cursor.getLong(0);
                }
            }
        } catch (Exception e) {
            NMSLog.d(LOG_TAG, "It doesn't support PreferenceProvider");
        } finally {
            NMSUtil.closeCursor(cursor);
        }
        return result;
    }

    public static boolean getVibrateStatus(int mSimIndex) {
        Object result;
        if (mSimIndex == 1) {
            result = getValue(KEY_VIBRATE_STATUS_SIM2, "BOOLEAN", true);
        } else {
            result = getValue(KEY_VIBRATE_STATUS, "BOOLEAN", true);
        }

        if (result == null) {
            NMSLog.d(LOG_TAG, "getVibrateStatus(): result null");
            return true;
        }

        if (result.equals(true)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads is_mute for the thread from the MmsSms threads view. Any value above 0 means muted. No
     * row, a query exception or an unset context all give false.
     */
    public static boolean isMuteThread(long threadId) {
        int isMuteThread = 0;
        Cursor cursor = null;

        if (mContext == null) {
            return false;
        }
        String[] threads = new String[]{"is_mute"};

        try {
            // threadId is a long, so inlining it into the selection needs no escaping.
            cursor = mContext.getContentResolver().query(Uri.withAppendedPath(Telephony.MmsSms.CONTENT_URI, "threads"),
                    threads, Telephony.Threads._ID + "=" + threadId, null, null);
            if (NMSUtil.moveToFirst(cursor)) {
                isMuteThread = cursor.getInt(cursor.getColumnIndex("is_mute"));
            }
        } catch (SQLiteException e) {
            NMSLog.e(LOG_TAG, "isMuteThread thread_id=" + threadId + "exception e : " + e.getMessage());
        } catch (Exception e) {
            NMSLog.e(LOG_TAG, "isMuteThread exception e : " + e.getMessage());
        } finally {
            NMSUtil.closeCursor(cursor);
        }

        if (isMuteThread > 0) {
            return true;
        }
        return false;
    }

    /**
     * Publishes only when NmsFeature reports the service initialized and a client manager is set.
     * Otherwise the event is built, logged as skipped and dropped.
     */
    public static void requestNotiSyncEvent(String action, List<String> notiList) {
        SyncEventNoti notiEvent = SyncEventNoti.getBuilder()
                .setEventTo("eventTypeServer")
                .setRequestReason("PostNotiRequest")
                .setAction(action)
                .setNotiList(notiList).build();

        if (NmsFeature.isNmsInitialized() && mNmsClientMan != null) {
            mNmsClientMan.publishSyncEvent(notiEvent);
        } else {
            NMSLog.d(LOG_TAG, "Nms Service is not initialized");
        }
    }

    /**
     * Gathers the thread's mute state and the SIM's alert mask, which takes several provider
     * queries, then packs everything into one server-bound event. Unlike requestNotiSyncEvent, it
     * checks only that a client manager is set.
     */
    private static void sendAlertNoti(int simIndex, String notiType, int notiStatus, String from, long threadId,
                                      long expiry, String time, String title, String description, String resourceId) {
        boolean isMuted = isMuteThread(threadId);
        int alertType = getNotificationStatus(simIndex); // -1 : disabled, bit 1 : sound, bit 0 : vibration
        MmsNotificationInfo alertNotiInfo = new MmsNotificationInfo(
                alertType, simIndex, notiType, time, notiStatus, expiry, threadId,
                isMuted, title, description, from, resourceId);

        SyncEventNoti notiEvent = SyncEventNoti.getBuilder()
                .setEventTo("eventTypeServer")
                .setRequestReason("PostAlertNotiRequest")
                .setMmsNotiInfo(alertNotiInfo)
                .build();

        if (mNmsClientMan != null) {
            mNmsClientMan.publishSyncEvent(notiEvent);
        } else {
            NMSLog.d(LOG_TAG, "Nms Service is not initialized");
        }
    }

    /**
     * Dispatches on the PDU message type: 134 is a delivery report whose recipients come from the
     * To list, 136 is a read report from its sender, and 130 is an MMS notification. The thread
     * lookup and the auto retrieve setting are read before the dispatch, whatever the type.
     */
    public static void sendMmsDdm(GenericPdu genericPdu, int simIndex) {
        String from = null;
        String time = "";
        int status = 0;
        int pduType = genericPdu.getMessageType();
        String description;
        int notiType = 0;
        String subject = null;
        String resourceId = "";
        String notiCategory = "Ddm";
        long expiry = 0;
        long size = 0;
        long threadId = 0;
        boolean autoRetreive = getAutoRetreive();
        threadId = getThreadId(genericPdu, pduType);
        if (pduType == 134) {
            notiType = 1;
            if (genericPdu instanceof DeliveryInd) {
                DeliveryInd deliveryInd = (DeliveryInd) genericPdu;
                status = deliveryInd.getStatus();
                // getDate is in seconds; appending "000" to its decimal text turns it into
                // milliseconds, e.g. 12 becomes "12000".
                time = NMSUtil.getDateFromDateString(deliveryInd.getDate() + "000");
                EncodedStringValue[] mAddr = deliveryInd.getTo();
                if (mAddr == null || mAddr.length <= 0) {
                    from = null;
                } else {
                    // Several recipients are joined into one string by EncodedStringValue.concat.
                    from = EncodedStringValue.concat(mAddr);
                }
            }
        } else if (pduType == 136) {
            notiType = 2;
            if (genericPdu instanceof ReadOrigInd) {
                ReadOrigInd readOrigInd = (ReadOrigInd) genericPdu;
                status = readOrigInd.getReadStatus();
                time = NMSUtil.getDateFromDateString(readOrigInd.getDate() + "000");
            }
            from = genericPdu.getFrom().getString();
        } else if (pduType == 130) {
            // With auto retrieve on, no alert is sent for an MMS notification.
            if (autoRetreive) {
                NMSLog.d(LOG_TAG, "auto retrieve on");
                return;
            }
            // The notification is stamped with the current time rather than a date taken from the
            // PDU.
            time = NMSUtil.getDateFromDateString(String.valueOf(System.currentTimeMillis()));
            from = genericPdu.getFrom().getString();
            notiType = 3;
            EncodedStringValue encodedStringValueSubject = genericPdu instanceof NotificationInd ? ((NotificationInd) genericPdu).getSubject() : null;
            // A missing subject becomes an empty string, which getDdmTitle returns as the title
            // for type 3.
            subject = encodedStringValueSubject == null ? "" : encodedStringValueSubject.getString();
            notiCategory = "MmsNoti";
            if (genericPdu instanceof NotificationInd) {
                NotificationInd noti = (NotificationInd) genericPdu;
                expiry = noti.getExpiry();
                size = noti.getMessageSize();
                // The PDU's content location is decoded as UTF-8 and sent as the resource ID.
                resourceId = new String(noti.getContentLocation(), StandardCharsets.UTF_8);
            }
        } else {
            // Any other type still sends an alert, with an empty category and notiType left at 0.
            notiCategory = "";
        }
        description = getDdmDescription(notiType, status, expiry, size, from);
        subject = getDdmTitle(notiType, subject);

        // At this point subject holds the computed title, and description already carries the
        // sender prefix.
        sendAlertNoti(simIndex, notiCategory, status, from, threadId, 0, time, subject, description, resourceId);
    }

    /**
     * An instance method, unlike the rest: it builds an SMS delivery report alert whose status
     * goes through the SMS status mapping, and it passes the caller's expiry through unchanged.
     */
    public void sendSmsDDm(int status, String from, int simIndex, String time, long threadId, long expiry) {
        String description = null;

        int notiType = 0;
        description = getDdmDescription(notiType, status, 0, 0, from);

        String notiCategory = "Ddm";
        String subject = getDdmTitle(notiType, null);
        String resourceId = "";
        sendAlertNoti(simIndex, notiCategory, status, from, threadId, expiry, time, subject, description,
                resourceId);
    }

    /**
     * Returns the context from the most recent constructor call, or null if none has run.
     */
    public static Context getContext() {
        return mContext;
    }
}
