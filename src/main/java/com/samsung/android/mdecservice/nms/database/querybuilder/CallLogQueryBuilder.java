/*
 * Keeps the device call log and a local buffer table in step with a message store on a server, and
 * applies changes from the server back to the call log. checkLogDBChange joins the call log with
 * the buffer table on _id. Rows found only in the call log become post requests, rows found only
 * in the buffer become delete requests, and rows in both become retried posts or read-state
 * updates; all of these are published as one event list. doTelephonyDBEvent goes the other way and
 * writes inserts, updates and deletes from the server into the call log and the buffer.
 * tryUpdateCallLog turns server records into DB events and uses suspendedDatas to drop stale ones
 * until the buffer row exists. Both public entry points probe for the optional sec_cmc_device and
 * sec_icc_id columns first, because every projection and value map here depends on that result.
 */
package com.samsung.android.mdecservice.nms.database.querybuilder;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import com.google.android.gms.common.util.ArrayUtils;
import com.samsung.android.mdecservice.nms.common.attribute.CallLogAttribute;
import com.samsung.android.mdecservice.nms.common.config.CmcSettingAdapter;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.constants.NmsConstants;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventCalllog;
import com.samsung.android.mdecservice.nms.common.event.SyncEventList;
import com.samsung.android.mdecservice.nms.common.util.CustomCursorJoiner;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.constants.NmsProviderConstant;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.database.provider.DbHelper;
import com.samsung.android.mdecservice.nms.database.provider.TelephonyStorageAdapter;
import com.samsung.android.mdecservice.nms.database.util.AttributeHelper;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Public calls reach the two stores through the helpers below, which share the cursors and the
 * cached column flags, so those helpers expect the caller to have done the column probe already.
 */
public class CallLogQueryBuilder extends QueryBuilderBase {
    private static final String LOG_TAG = "CallLogQueryBuilder";
    /**
     * Maps a resource URL to the last lastmodseq that tryUpdateCallLog published for a record that
     * has no buffer row yet. insertTelephonyDB removes the entry once the buffer row is written,
     * so the check only guards the window before that insert.
     */
    private final HashMap<String, Integer> suspendedDatas = new HashMap<>();
    /**
     * Lower bound on _id for the call-log delta query. It starts at 1 and is recomputed by
     * setSmallestID before every delta query.
     */
    private int mSmallestID = 1;
    /**
     * logtype values that doAddedLog never posts. No buffer row is written for such rows, so they
     * come up as call-log-only rows on every pass and are filtered again each time.
     */
    private final int[] mBlockedLogType = {250, 350, 400, 600, 700, 900, 950,
            1100, 1200, 1250, 1300, 1400, 1500};
    /**
     * The two column flags move from UNKNOWN to HAS_SPECIFIC_COLUMN or NOT_HAS_SPECIFIC_COLUMN
     * once setHasSpecificColumns has run, and they are never probed again after that.
     */
    private final int UNKNOWN = 0;
    private int mHasSecCmcDevice = UNKNOWN;
    private int mHasSecIccId = UNKNOWN;
    private final int HAS_SPECIFIC_COLUMN = 1;
    private final int NOT_HAS_SPECIFIC_COLUMN = 2;
    /**
     * A buffer row whose retry_count is at or above this value is no longer sent to the server.
     * doAddedLog writes this value directly to mark rows it does not want to sync.
     */
    private static final int MAX_RETRY_COUNT = 5;
    private final TelephonyStorageAdapter mTelephonyStorage;
    private final DbHelper mDbHelper;

    private final String SAMSUNG_DIALER_PACKAGE_NAME = "com.samsung.android.dialer";
    /**
     * Full component string compared with a call-log row's subscription_component_name; rows
     * carrying it are not posted.
     */
    private final String DUO_PAC_NAME = "com.google.android.apps.tachyon/com.google.android.apps.tachyon.telecom.TachyonTelecomConnectionService";

    public CallLogQueryBuilder(final Context context, final INmsClientManager clientMan,
            final INmsDatabaseManagerInternal nmsDbMan) {
        super(context, clientMan, nmsDbMan);
        NMSLog.d(LOG_TAG, "onCreate");
        mTelephonyStorage = new TelephonyStorageAdapter(context);
        mDbHelper = new DbHelper(context);

        IntentFilter filter = new IntentFilter();

        filter.addAction("com.samsung.intent.action.UPDATE_CALLLOG_FROM_GEAR");
        // Instance field initializers run before this constructor body, so the receiver declared
        // further down is already set here. Only senders that hold WRITE_CALL_LOG can deliver this
        // action.
        mContext.registerReceiver(mUpdatefromGearEventReceiver, filter,
                Manifest.permission.WRITE_CALL_LOG, null, Context.RECEIVER_EXPORTED);
    }

    /**
     * Reads the string array extra "ids" (call-log _id values) and sends a server update for each
     * row found in both stores.
     */
    private final BroadcastReceiver mUpdatefromGearEventReceiver = new BroadcastReceiver() {
        @Override

        public void onReceive(final Context context, final Intent intent) {
            NMSLog.d(LOG_TAG, "Received UpsmEvent: " + intent.getAction() +
                    " extra: " + intent.getExtras());

            makeAttributeUpdateRequest(intent.getStringArrayExtra("ids"));
        }
    };

    /**
     * Writes a comma-separated line through NMSLog.stts, but only while NMSUtil.isSttsRunning is
     * true. The flag is reduced to a number: "\\Seen" gives "0", a numeric string gives its
     * integer value ("07" gives "7"), and anything else, including null or "\\Recent", gives "1".
     * INSERT needs a non-null attr because it reads the date and the extended call type; UPDATE
     * ignores attr. Any other op type writes nothing.
     */
    private void addSttsText(final NmsConstants.opType opType,
            final String correlationTag, final CallLogAttribute attr,
            final String flag) {

        if (!NMSUtil.isSttsRunning()) return;
        String temp_flag;

        if ("\\Seen".equals(flag)) {
            temp_flag = "0";
        } else {
            temp_flag = "1";
            try {
                // parseInt throws NumberFormatException for null as well as for non-numeric text,
                // so a missing flag also stays "1".
                temp_flag = String.valueOf(Integer.parseInt(flag));
            } catch (NumberFormatException e) {
                // non-numeric flags are reported as "1"
            }
        }

        if (opType == NmsConstants.opType.INSERT) {
            NMSLog.stts(correlationTag  + "," + attr.getDate()  + "," + attr.getCallTypeExt() +
                    "," + temp_flag + ",");
        } else if (opType == NmsConstants.opType.UPDATE) {
            NMSLog.stts(correlationTag  + "," + temp_flag + ",");
        }
    }

    /**
     * Called after each single add, so a list never grows past 1000 entries. Once that size is
     * passed, the oldest entry at index 0 is dropped; in one pass with more than 1000 events, the
     * earliest events are discarded.
     */
    private void checkMaxListSize(final ArrayList<?> list) {
        if (list.size() > 1000) {
            list.remove(0);
        }
    }

    /**
     * Applies a server delete. It looks up the buffer row holding the event's resource URL and
     * takes its _id. It then deletes every buffer row with that URL and deletes the call-log row
     * with the same _id. The method returns that _id, or 0 when no buffer row matches, in which
     * case neither store is changed.
     */
    private int deleteTelephonyDB(final SyncEventCalllog event) {
        String[] seleArgsVar;
        final String selection = "res_url==?";
        final String[] projection = {"_id"};
        String _idOfDeletedCalllog = null;
        int retrunIdDeletedCalllog = 0;
        Cursor mCursor = null;
        try {
            seleArgsVar = new String[] {event.getResourceUrl()};

            mCursor = mContext.getContentResolver().query(NmsProviderConstant.Uris.BUFFER_DB_CALL_URI,
                    projection,
                    selection,
                    seleArgsVar,
                    null);

            // Only the first matching row's _id is used for the call-log delete, although the
            // buffer delete removes all rows with the URL.
            if (NMSUtil.moveToFirst(mCursor)) {
                _idOfDeletedCalllog = mCursor.getString(
                        mCursor.getColumnIndex("_id"));
                retrunIdDeletedCalllog = Integer.parseInt(_idOfDeletedCalllog);
                mDbHelper.deleteTable(NmsProviderConstant.Uris.BUFFER_DB_CALL_URI,
                        selection, seleArgsVar);

                if (retrunIdDeletedCalllog != 0) {
                    String deleteId = Integer.toString(retrunIdDeletedCalllog);
                    String selection1 = "_id==?";
                    String[] selectionArgs1 = new String[] {deleteId};
                    deleteTelephonyCallLog(selection1, selectionArgs1);
                    NMSLog.d(LOG_TAG, "doTelephonyDBEvent : DELETE, " +
                            retrunIdDeletedCalllog);
                } else {
                    NMSLog.d(LOG_TAG, "there is no record to delete.");
                }
            } else {
                NMSLog.d(LOG_TAG, "cursor is null. Delete action is not completed.");
            }
        } finally {
            NMSUtil.closeCursor(mCursor);
        }
        return retrunIdDeletedCalllog;
    }

    /**
     * Handles a row that exists in the call log but not in the buffer, with telephonyCursor
     * positioned on it by the joiner. It runs only on the primary device. Three kinds of row are
     * dropped with no buffer row written: blocked logtypes, the fixed connection-service
     * component, and this app's own package. makeTelephonyCV stamps its own package name on rows
     * it writes, so server-made rows are never posted back. Every other row gets a buffer row, so
     * the next join sees it in both stores.
     */
    private SyncEventCalllog doAddedLog(final Cursor telephonyCursor) {
        if (!NmsFeature.isPrimaryDeviceInternal()) {
            return null;
        }
        SyncEventCalllog event = null;
        ContentValues cv = new ContentValues();
        Cursor mCursor;

        boolean isAllowed = false;

        try {
            final int ITEM_LOG_TYPE = telephonyCursor.getInt(
                    telephonyCursor.getColumnIndex("logtype"));
            isAllowed = !ArrayUtils.contains(mBlockedLogType, ITEM_LOG_TYPE);

            if (DUO_PAC_NAME.equals(
                          telephonyCursor.getString(telephonyCursor.getColumnIndex(
                                  "subscription_component_name")))) {
                isAllowed = false;
            }

            if (mContext.getPackageName().equals(
                    telephonyCursor.getString(telephonyCursor.getColumnIndex(
                            "subscription_component_name")))) {
                isAllowed = false;
            }
        } catch (final CursorIndexOutOfBoundsException cioob) {
             cioob.printStackTrace();
             isAllowed = false;
        }

        if (!isAllowed) {
            return null;
        }

        boolean needToSkip = false;

        try {
            // When the ICC id is null, isPreferredSimSlot throws on equals and the catch below
            // treats the row as belonging to the preferred slot, so it is still posted.
            if (mHasSecIccId == HAS_SPECIFIC_COLUMN) {
                needToSkip = !isPreferredSimSlot(
                       telephonyCursor.getString(telephonyCursor.getColumnIndex(
                               "sec_icc_id")));
            }
        } catch (final NullPointerException npex) {
            needToSkip = false;
        }

        final String idOfAddedCalllog = telephonyCursor.getString(telephonyCursor.getColumnIndex(
                "_id"));
        cv.put("_id", idOfAddedCalllog);

        if (needToSkip) {
            NMSLog.d(LOG_TAG, "skip other sim card's data");
            // A row for another SIM is stored with retry_count already at the limit. On the next
            // pass it matches in both stores with no resource URL, and doRetryPost returns null
            // for it, so it is never posted.
            cv.put("retry_count", MAX_RETRY_COUNT);
        } else {
            final String addedDate = telephonyCursor.getString(telephonyCursor.getColumnIndex(
                    "date"));
            // The read state sent to the server is "0" (seen) unless the call is missed. For
            // example, an answered incoming call gets the flag "\\Seen", while a missed call with
            // new=1 gets "\\Recent".
            String addedIsRead = "0";

            // Only missed calls keep their "new" state
            if (telephonyCursor.getString(telephonyCursor.getColumnIndex(
                    "type")).equals(
                    Integer.toString(Calls.MISSED_TYPE))) {
                addedIsRead = telephonyCursor.getString(telephonyCursor.getColumnIndex(
                        "new"));
            }

            final String addedNumber = telephonyCursor.getString(telephonyCursor.getColumnIndex(
                    "number"));
            cv.put("date", addedDate);
            cv.put("date_formated",
                    NMSUtil.getDateFromDateString(addedDate));
            cv.put("new", addedIsRead);

            final String logType =  telephonyCursor.getString(telephonyCursor.getColumnIndex(
                    "logtype"));
            String tag = "x-call-log";
            // logtype 200 or 300 switches the correlation tag source from "x-call-log" to
            // "x-msg-log"; every other logtype uses the call-log tag.
            if (String.valueOf(200).equals(logType) ||
                    String.valueOf(300).equals(logType)) {
                tag = "x-msg-log";
            }

            // The correlation tag is a hash over the date, number, tag kind and call-log _id, with
            // empty strings in the other two positions. doRetryPost later reuses the tag stored
            // here.
            final String correlationTag = NMSUtil.generateHashCode(addedDate, "",
                    addedNumber, tag, idOfAddedCalllog, "");
            cv.put("correlation_tag", correlationTag);

            // The trailing index comments assume this fixed order. The two optional columns are
            // appended only when the probe found them, because the provider rejects unknown
            // columns in a projection.
            final ArrayList<String> projectionList = new ArrayList<>();
            projectionList.add(CallLog.Calls.TYPE); //0
            projectionList.add(CallLog.Calls.NUMBER); //1
            projectionList.add(CallLog.Calls.DATE); //2
            projectionList.add("logtype"); //3
            projectionList.add(CallLog.Calls.DURATION); //4
            projectionList.add("sim_id"); //5
            projectionList.add("presentation"); //6
            projectionList.add("cnap_name"); //7
            projectionList.add("m_content"); //8
            projectionList.add("subscription_id");
            if (mHasSecCmcDevice == HAS_SPECIFIC_COLUMN) {
                projectionList.add("sec_cmc_device");
            }
            if (mHasSecIccId == HAS_SPECIFIC_COLUMN) {
                projectionList.add("sec_icc_id");
            }

            final String[] projection = projectionList.toArray(new String[0]);

            final String selection = "_id==?";
            final String[] selectionArgs = {idOfAddedCalllog};

            mCursor = mTelephonyStorage.queryCallLogfromTelephony(projection, selection, selectionArgs, null);
            final CallLogAttribute attr = AttributeHelper.parseCallLogAttribute(mCursor, mNmsDbMan.getSimProfileManager().getMsisdn(0));
            // A missed call whose "new" column is null is treated as unread and posted as
            // "\\Recent".
            if (addedIsRead == null) addedIsRead = "1";

            // When the attributes cannot be parsed, no event is built, but the buffer row below is
            // still written without a resource URL. The next pass therefore retries the post
            // through doRetryPost.
            if (idOfAddedCalllog != null && correlationTag != null
                    && addedIsRead != null && attr != null) {
                event = (SyncEventCalllog) SyncEventCalllog.getBuilder().setEventTo("eventTypeServer")
                    .setRequestReason("PostRequest").setId(idOfAddedCalllog)
                    .setCorrelationTag(correlationTag)
                    .setCallLogAttribute(attr).setFlag("1".equals(addedIsRead) ? "\\Recent" : "\\Seen").build();
            }
        }

        // The buffer row is written for both posted and skipped rows. It marks the call-log _id as
        // known to the join.
        mContext.getContentResolver().insert(NmsProviderConstant.Uris.BUFFER_DB_CALL_URI, cv);

        return event;
    }

    /**
     * Handles a buffer row whose call-log row is gone, with bufferCursor positioned on it. A row
     * that was never acknowledged (no valid resource URL), or whose retries are used up, is just
     * removed from the buffer. Otherwise retry_count is raised and a DeleteRequest is returned,
     * and the row stays. For example, with retry_count 4 the row becomes 5 and one more request is
     * sent; on the next pass, 5 >= 5 removes the row locally. That allows at most five requests.
     */
    private SyncEventCalllog doDeleteLog(final Cursor bufferCursor) {
        if (!NmsFeature.isPrimaryDeviceInternal()) {
            return null;
        }
        SyncEventCalllog event = null;
        String deletedId = bufferCursor.getString(bufferCursor.getColumnIndex(
                "_id"));
        String[] selectionArgs = {deletedId};
        final int retryCount = bufferCursor.getInt(bufferCursor.getColumnIndex(
                "retry_count"));
        final String resUrl = bufferCursor.getString(bufferCursor.getColumnIndex(
                "res_url"));

        if (!NMSUtil.isValidResourceUrl(resUrl) || MAX_RETRY_COUNT <= retryCount) {
            NMSLog.d(LOG_TAG, "checkLogDBChange : delete invalid or expired buffer DB ID " + deletedId);
            mDbHelper.deleteTable(NmsProviderConstant.Uris.BUFFER_DB_CALL_URI,
                    "_id==?", selectionArgs);
        } else {
            ContentValues cv = new ContentValues();
            cv.put("retry_count", retryCount + 1);
            mContext.getContentResolver().update(NmsProviderConstant.Uris.BUFFER_DB_CALL_URI, cv,
                    "_id==?",
                    selectionArgs);
            event = (SyncEventCalllog) SyncEventCalllog.getBuilder().setEventTo("eventTypeServer")
                    .setRequestReason("DeleteRequest").setResourceUrl(resUrl).build();
        }

        return event;
    }

    /**
     * Handles a row present in both stores whose buffer entry has no valid resource URL, meaning
     * an earlier post was not acknowledged. The current call-log row is read again to rebuild the
     * attributes, while the correlation tag and read state come from the buffer row. The method
     * returns null once retry_count has reached the limit or when any input is missing.
     */
    private SyncEventCalllog doRetryPost(final Cursor bufferCursor) {
        SyncEventCalllog event = null;
        String retryId = bufferCursor.getString(bufferCursor.getColumnIndex(
                "_id"));
        String retryTag = bufferCursor.getString(bufferCursor.getColumnIndex(
                "correlation_tag"));
        String retryIsRead = bufferCursor.getString(bufferCursor.getColumnIndex(
                "new"));

        final int retryCount = bufferCursor.getInt(bufferCursor.getColumnIndex(
                "retry_count"));

        if (MAX_RETRY_COUNT > retryCount) {
            final ArrayList<String> projectionList = new ArrayList<>();
            projectionList.add(CallLog.Calls.TYPE); //0
            projectionList.add(CallLog.Calls.NUMBER); //1
            projectionList.add(CallLog.Calls.DATE); //2
            projectionList.add("logtype"); //3
            projectionList.add(CallLog.Calls.DURATION); //4
            projectionList.add("sim_id"); //5
            projectionList.add("presentation"); //6
            projectionList.add("cnap_name"); //7
            projectionList.add("m_content"); //8
            projectionList.add("subscription_id");
            if (mHasSecCmcDevice == HAS_SPECIFIC_COLUMN) {
                projectionList.add("sec_cmc_device");
            }
            if (mHasSecIccId == HAS_SPECIFIC_COLUMN) {
                projectionList.add("sec_icc_id");
            }

            final String[] projection = projectionList.toArray(new String[0]);

            final String selection = "_id==?";
            final String[] selectionArgs = {retryId};

            Cursor mCursor = mTelephonyStorage.queryCallLogfromTelephony(projection, selection, selectionArgs, null);
            CallLogAttribute mAttr = AttributeHelper.parseCallLogAttribute(mCursor, mNmsDbMan.getSimProfileManager().getMsisdn(0));
            if (retryId != null && retryTag != null && retryIsRead != null && mAttr != null) {
                event = (SyncEventCalllog) SyncEventCalllog.getBuilder().setEventTo("eventTypeServer")
                        .setRequestReason("PostRequest").setId(retryId)
                        .setCorrelationTag(retryTag)
                        .setCallLogAttribute(mAttr).setFlag("1".equals(retryIsRead) ? "\\Recent" : "\\Seen").build();
            } else {
                NMSLog.d(LOG_TAG, "CallAttr is null");
                event = null;
            }
        }
        return event;
    }

    /**
     * Handles a row present in both stores whose post was acknowledged. The only change sent
     * upstream is a call that was unread in the buffer ("1") and is now read in the call log
     * ("0"); every other difference is ignored. Within the retry limit, retry_count is raised and
     * a "\\Seen" UpdateRequest is returned, and the same change is found again on each pass while
     * the buffer still says "1". After the limit, the call-log value is copied into the buffer,
     * which ends the detection with no request.
     */
    private SyncEventCalllog doUpdateLog(final Cursor bufferCursor, final Cursor telephonyCursor) {
        ContentValues cv;
        SyncEventCalllog event = null;
        final boolean isBufferUnread = bufferCursor.getString(bufferCursor.getColumnIndex(
                "new")).
            equals("1");

        if (isBufferUnread && telephonyCursor.getString(telephonyCursor.getColumnIndex(
                "new")).equals("0")) {
            final String deletedId = bufferCursor.getString(bufferCursor.getColumnIndex(
                    "_id"));
            final String[] updatedId = {deletedId};
            final int retryCount = bufferCursor.getInt(bufferCursor.getColumnIndex(
                    "retry_count"));
            if (MAX_RETRY_COUNT <= retryCount) {
                NMSLog.d(LOG_TAG, "checkLogDBChange : locally update expired buffer DB ID " +
                        Arrays.toString(updatedId));
                cv = new ContentValues();
                cv.put("new",
                        telephonyCursor.getString(telephonyCursor.getColumnIndex(
                        "new")));
                mContext.getContentResolver().update(NmsProviderConstant.Uris.BUFFER_DB_CALL_URI,
                        cv, "_id==?", updatedId);
            } else {
                cv = new ContentValues();
                cv.put("retry_count", retryCount + 1);
                mContext.getContentResolver().update(NmsProviderConstant.Uris.BUFFER_DB_CALL_URI,
                        cv, "_id==?", updatedId);
                event = (SyncEventCalllog) SyncEventCalllog.getBuilder().setEventTo("eventTypeServer")
                        .setRequestReason("UpdateRequest").setResourceUrl(
                                bufferCursor.getString(bufferCursor.getColumnIndex(
                                    "res_url")))
                        .setFlag("\\Seen").build();
            }
        }
        return event;
    }

    /**
     * Loads the call-log row for a buffer _id for use by doTelephonyDBEvent UPDATE. It returns
     * null for id 0 or when the row's type is 1400, 1450 or 1500. A row that does not exist gives
     * back an empty, non-null cursor; putIfDifferent then puts nothing, so only the seen flags can
     * be written. The caller owns the returned cursor. The projection covers every key that
     * makeTelephonyCV compares, under the same column-presence conditions, plus NEW for
     * isForkedCall and makeBufferCV.
     */
    private Cursor getCursorIfNotRemote(int id) {
        if (id == 0) return null;

        Cursor telephonyCursor;
        final ArrayList<String> projectionList = new ArrayList<>();
        projectionList.add(CallLog.Calls.TYPE);
        projectionList.add(CallLog.Calls.NEW);
        projectionList.add(CallLog.Calls.DATE);
        projectionList.add(CallLog.Calls.DURATION);
        projectionList.add(CallLog.Calls.NUMBER);
        projectionList.add("logtype");
        projectionList.add("sim_id");
        projectionList.add("presentation");
        projectionList.add("cnap_name");
        projectionList.add("m_content");
        projectionList.add("subscription_id");

        if (mHasSecCmcDevice == HAS_SPECIFIC_COLUMN) {
            projectionList.add("sec_cmc_device");
        }
        if (mHasSecIccId == HAS_SPECIFIC_COLUMN) {
            projectionList.add("sec_icc_id");
        }

        final String[] projection = projectionList.toArray(new String[0]);

        final String selection = CallLog.Calls._ID + "==?";
        final String[] selectionArgs = {Integer.toString(id)};

        telephonyCursor = mTelephonyStorage.queryCallLogfromTelephony(projection, selection, selectionArgs, null);
        if (telephonyCursor != null && telephonyCursor.getCount() > 0) {
            telephonyCursor.moveToFirst();
            final int callLogCallType = telephonyCursor.getInt(telephonyCursor.getColumnIndex(
                    "type"));
            // skip call types that belong to a remote device
            if (callLogCallType == 1400 ||
                    callLogCallType == 1450 ||
                    callLogCallType == 1500) {
                NMSLog.d(LOG_TAG, "local DB is remotely type. do nothing.");
                NMSUtil.closeCursor(telephonyCursor);
                telephonyCursor = null;
            }
        }
        return telephonyCursor;
    }

    /**
     * Returns an empty string when the telecom service is unavailable, and
     * makeMissedCallsNotification then uses its fallback package.
     */
    private String getDefaultDialerPackage() {
        TelecomManager telecomManager = (TelecomManager)mContext.getSystemService(Context.TELECOM_SERVICE);
        return telecomManager != null ? telecomManager.getDefaultDialerPackage() : "";
    }

    /**
     * Finishes a server insert. The call-log row already exists here; this writes its buffer row
     * and clears the suspended entry so later updates for the URL are no longer checked against
     * it.
     */
    private void insertTelephonyDB(final ContentValues telephonyCV,
            final ContentValues bufferCV, final SyncEventCalllog event) {
        mContext.getContentResolver().insert(NmsProviderConstant.Uris.BUFFER_DB_CALL_URI, bufferCV);
        suspendedDatas.remove(event.getResourceUrl());
        // The return value is not needed. The call is made because, if this insert left two buffer
        // rows with the same URL, removeDuplicatedDB keeps the newest and deletes the others from
        // both stores.
        queryBufferDBwithResUrl(event.getResourceUrl());

        final String unread = "0";
        // NEW is only in the map when the event was "\\Seen" (then it is "0"). So any inserted
        // missed call not flagged seen gives get() null here and refreshes the missed-call
        // notification.
        if (!unread.equals(telephonyCV.get(CallLog.Calls.NEW)) &&
                Integer.toString(Calls.MISSED_TYPE).equals(telephonyCV.get(CallLog.Calls.TYPE))) {
            makeMissedCallsNotification();
        }
    }

    /**
     * Returns true when the local row is still unread, is not a missed call, and the server
     * reports the disposition INCOMING or REJECTED. updateTelephonyDB then refreshes the
     * missed-call notification. A null or empty cursor gives false, which is always the case for
     * INSERT because no row is loaded yet.
     */
    private boolean isForkedCall(
            final SyncEventCalllog calllogAttr, final Cursor mCursor) {
        final String unread = "1";
        boolean isForkedCall = false;
        if (mCursor != null && mCursor.getCount() > 0) {
            if (unread.equals(mCursor.getString(
                    mCursor.getColumnIndex("new"))) &&
                    !Integer.toString(Calls.MISSED_TYPE).equals(
                    mCursor.getString(mCursor.getColumnIndex(
                            "type"))) &&
                    ("INCOMING".equals(
                    calllogAttr.getCallLogAttribute().getCallDisposition()) ||
                    "REJECTED".equals(
                    calllogAttr.getCallLogAttribute().getCallDisposition()))) {
                isForkedCall = true;
            }
        }
        return isForkedCall;
    }

    /**
     * Returns true except when the device has two SIMs and is not in both-SIM mode. In that case
     * it finds the slot whose ICC id equals secIccId and returns true only if that slot is the
     * active single-mode SIM. For example, with a match in slot 1 and slot 0 active it returns
     * false; with no match the index stays -1.
     */
    private boolean isPreferredSimSlot(final String secIccId) {
        boolean returnVal = true;
        boolean mode = mNmsDbMan.getSimProfileManager().isBothMode();

        if (!mode && mNmsDbMan.getSimProfileManager().hasDualSimInDualSimDevice()) {
            String iccId;
            int simSlotIndex = -1;
            for (int i = 0; i < NmsFeature.getPhoneCount(); i++) {
                iccId = CmcSettingAdapter.getSimIccidOnPd(i);
                if (secIccId.equals(iccId)) {
                    simSlotIndex = i;
                    break;
                }
            }

            returnVal = simSlotIndex == mNmsDbMan.getSimProfileManager()
                    .getActiveSimForSingleModeSync();
        }

        return returnVal;
    }

    /**
     * Null or empty ids do nothing. Otherwise both stores are queried for the same ids, sorted
     * ascending, and each pair of rows becomes one "\\Seen" UpdateRequest carrying the duration,
     * disposition and call type. All requests are published as a single list.
     */
    private void makeAttributeUpdateRequest(final String[] ifIds) {
        if (NMSUtil.isNullOrEmpty(ifIds)) {
            return;
        }

        NMSLog.d(LOG_TAG, "update calllog from Gear, " + Arrays.toString(ifIds));
        SyncEventList updateCallEventList = new SyncEventList("eventTypeServer",
                "eventTypeCall");

        final String[] projection = {
                CallLog.Calls.DURATION,
                CallLog.Calls.TYPE,
                "logtype"
        };
        // Builds one placeholder per id: n-1 NUL characters, each replaced by " OR _id=?". For 3
        // ids this gives "_id=? OR _id=? OR _id=?".
        final String selection = CallLog.Calls._ID + "=?" +
                new String(new char[ifIds.length-1]).replace("\0", " OR " + CallLog.Calls._ID +"=?");

        Cursor telephonyCursor = mTelephonyStorage.queryCallLogfromTelephony(
                projection, selection, ifIds, CallLog.Calls._ID + " ASC");
        Cursor bufferCursor = mContext.getContentResolver().query(
                NmsProviderConstant.Uris.BUFFER_DB_CALL_URI,
                new String[]{"res_url"},
                selection, ifIds, CallLog.Calls._ID + " ASC");

        if (bufferCursor != null && telephonyCursor != null) {
            NMSLog.d(LOG_TAG, "telephonyCursor" + telephonyCursor.getCount()
                    + ", bufferCursor" + bufferCursor.getCount());
            if (telephonyCursor.getCount() != 0 && bufferCursor.getCount() != 0) {
                // Both cursors start before their first row and advance together, so rows are
                // paired by position, not by comparing _id values. The pairing matches ids only
                // when every id is present in both stores. The loop stops after either cursor's
                // last row, so it handles min(count) pairs.
                while (!telephonyCursor.isLast() && !bufferCursor.isLast()) {
                    telephonyCursor.moveToNext();
                    bufferCursor.moveToNext();

                    CallLogAttribute callAttribute = CallLogAttribute.getBuilder()
                            .setCallDuration(telephonyCursor.getString(
                                    telephonyCursor.getColumnIndex(CallLog.Calls.DURATION)))
                            .setCallDisposition(telephonyCursor.getString(
                                    telephonyCursor.getColumnIndex(CallLog.Calls.TYPE)))
                            .setCallType(telephonyCursor.getString(
                                    telephonyCursor.getColumnIndex(
                                        "logtype")))
                            .removeDirection()
                            .build();

                    // Direction and message context are stripped, so the update carries only
                    // duration, disposition and call type.
                    callAttribute.removeMsgContext();

                    SyncEventCalllog event = (SyncEventCalllog)SyncEventCalllog.getBuilder()
                            .setEventTo("eventTypeServer")
                            .setRequestReason("UpdateRequest")
                            .setResourceUrl(bufferCursor.getString(
                                    bufferCursor.getColumnIndex("res_url")))
                            .setFlag("\\Seen")
                            .setCallLogAttribute(callAttribute)
                            .build();

                    updateCallEventList.getSyncEventList().add(event);
                }
            }

            if (updateCallEventList.getSyncEventList().size() > 0) {
                mNmsClientMan.publishSyncEventList(updateCallEventList);
            }
        }

        NMSUtil.closeCursor(telephonyCursor);
        NMSUtil.closeCursor(bufferCursor);
    }

    /**
     * Builds the buffer row for a server insert or update. The raw server date goes into
     * date_formated and its millisecond value into date. For "new", "\\Seen" forces "0". On INSERT
     * with another flag, the value is copied from the re-queried call-log row, or "1" when that
     * row is missing. On UPDATE with another flag, "new" is left out, so the stored value is kept.
     */
    private ContentValues makeBufferCV(final SyncEventCalllog calllogAttr,
            final Cursor mCursor, NmsConstants.opType opType) {
        ContentValues bufferCV = new ContentValues();

        if (calllogAttr.getCallLogAttribute() != null && calllogAttr.getCallLogAttribute().getDate() != null) {
            bufferCV.put("date_formated",
                    calllogAttr.getCallLogAttribute().getDate());
            bufferCV.put("date",
                    NMSUtil.convertTimeStampToMilliseconds(calllogAttr.getCallLogAttribute().getDate()));
        }

        if ("\\Seen".equals(calllogAttr.getFlag())) {
            bufferCV.put("new", "0");
        } else if (opType == NmsConstants.opType.INSERT) {
            if (mCursor != null && mCursor.getCount() > 0) {
                bufferCV.put("new",
                        mCursor.getString(mCursor.getColumnIndex(
                                "new")));
            } else {
                bufferCV.put("new", "1");
            }
        }
        if (calllogAttr.getCorrelationTag() != null) {
            bufferCV.put("correlation_tag",
                    calllogAttr.getCorrelationTag());
        }
        if (calllogAttr.getResourceUrl() != null) {
            bufferCV.put("res_url",
                    calllogAttr.getResourceUrl());
        }
        if (calllogAttr.getLastModSeq() != null) {
            bufferCV.put("lastmodseq",
                    calllogAttr.getLastModSeq());
        }

        // Every server-side write resets the retry counter. This entry also makes the map
        // non-empty in all cases, so the caller's size check always passes.
        bufferCV.put("retry_count", 0);
        return bufferCV;
    }

    /**
     * Counts call-log rows that are new, missed and not yet read. It then broadcasts the count and
     * the first matching number in the call log's default sort order. The broadcast goes to the
     * default dialer when that package has a receiver for the action, otherwise to the fixed
     * fallback dialer package. It is sent even when the count is 0. The return value is the count.
     */
    private int makeMissedCallsNotification() {
        String defaultDialer = getDefaultDialerPackage();
        int missedCalls = 0;
        String number = "";
        String selectionArgs[] = null;
        selectionArgs = new String[]{
                "1",
                Integer.toString(Calls.MISSED_TYPE),
                "0"};
        if (mTelephonyStorage == null) {
            return missedCalls;
        }

        Cursor mCursor = mTelephonyStorage.queryCallLogfromTelephony(new String[] {CallLog.Calls.NUMBER},
        CallLog.Calls.NEW + "=? AND " + CallLog.Calls.TYPE + "=? AND " +
                CallLog.Calls.IS_READ + " =?", selectionArgs, CallLog.Calls.DEFAULT_SORT_ORDER);

        if (mCursor != null) {
            missedCalls = mCursor.getCount();
        }

        if (NMSUtil.moveToFirst(mCursor)) {
            number = mCursor.getString(mCursor.getColumnIndex(CallLog.Calls.NUMBER));
        }

        NMSLog.d(LOG_TAG, "makeMissedCallNoti : send intent, count " + missedCalls + ", latestNum " + NMSLog.hideLog(number, false) + ", defaultDialer " + defaultDialer);

        Intent missedCallNotiIntent = new Intent(TelecomManager.ACTION_SHOW_MISSED_CALLS_NOTIFICATION);
        int flags = Intent.FLAG_RECEIVER_FOREGROUND;

        missedCallNotiIntent.setFlags(flags);

        // Asks the package manager on a copy of the intent so the real intent gets its package
        // only after the check.
        if (!TextUtils.isEmpty(defaultDialer) &&
                mContext.getPackageManager().queryBroadcastReceivers(
                        new Intent(missedCallNotiIntent).setPackage(defaultDialer), 0).size() > 0) {
            missedCallNotiIntent.setPackage(defaultDialer);
            NMSLog.d(LOG_TAG, "default dialer can receive it.");
        } else {
            missedCallNotiIntent.setPackage(SAMSUNG_DIALER_PACKAGE_NAME);
            NMSLog.d(LOG_TAG, "default dialer can't receive it.set samsung dialer");
        }
        missedCallNotiIntent.putExtra(TelecomManager.EXTRA_NOTIFICATION_COUNT, missedCalls);
        if (!TextUtils.isEmpty(number)) {
            missedCallNotiIntent.putExtra(TelecomManager.EXTRA_NOTIFICATION_PHONE_NUMBER, number);
        }

        mContext.sendBroadcast(missedCallNotiIntent);
        NMSUtil.closeCursor(mCursor);

        return missedCalls;
    }

    /**
     * Converts the server attributes into call-log columns. With a cursor (UPDATE), each column is
     * put only if it differs from the stored value; without one (INSERT), every non-null value is
     * put. For example, if only the duration changes from "30" to "45", the map holds the duration
     * plus the component name. When the device name is one of the two listed values, the decoded
     * disposition and call type are used instead of the extended ones.
     */
    private ContentValues makeTelephonyCV(final SyncEventCalllog calllogAttr,
            final Cursor mCursor) {
        ContentValues telephonyCV = new ContentValues();
        boolean isGear = false;
        String deviceName = null;

        if (calllogAttr.getCallLogAttribute() != null) {
            deviceName = calllogAttr.getCallLogAttribute().getDeviceName();
            if (!TextUtils.isEmpty(deviceName)) {
                if ("Galileo".equals(deviceName) || "Watch".equals(deviceName)) {
                    isGear = true;
                }
                if (mHasSecCmcDevice == HAS_SPECIFIC_COLUMN) {
                    telephonyCV = putIfDifferent(telephonyCV,
                            "sec_cmc_device", mCursor,
                            deviceName);
                }
            }
            telephonyCV = putIfDifferent(telephonyCV, CallLog.Calls.DATE, mCursor,
                    NMSUtil.convertTimeStampToMilliseconds(
                            calllogAttr.getCallLogAttribute().getDate()));
            telephonyCV = putIfDifferent(telephonyCV, CallLog.Calls.DURATION, mCursor,
                    calllogAttr.getCallLogAttribute().getCallDuration());
            String number;

            // The other party's number is "From" for direction "IN" and "To" for every other
            // direction, including a null one; the literal "empty" is stored as an empty string.
            if (calllogAttr.getCallLogAttribute().getDirection() != null &&
                    "IN".equals(
                            calllogAttr.getCallLogAttribute().getDirection())) {
                number = calllogAttr.getCallLogAttribute().getFrom();
            } else {
                number = calllogAttr.getCallLogAttribute().getTo();
            }

            telephonyCV = putIfDifferent(telephonyCV, CallLog.Calls.NUMBER, mCursor,
                    "empty".equals(number) ? "" : number);
            if (calllogAttr.getCallLogAttribute().getCallDispositionExt() == null ||
                    TextUtils.isEmpty(calllogAttr.getCallLogAttribute().getCallDispositionExt())
                    || isGear) {
                telephonyCV = putIfDifferent(telephonyCV, CallLog.Calls.TYPE, mCursor,
                        calllogAttr.getCallLogAttribute().getDecodedCallDisposition());
            } else {
                telephonyCV = putIfDifferent(telephonyCV, CallLog.Calls.TYPE, mCursor,
                        calllogAttr.getCallLogAttribute().getCallDispositionExt());
            }
            if (calllogAttr.getCallLogAttribute().getCallTypeExt() == null ||
                    TextUtils.isEmpty(calllogAttr.getCallLogAttribute().getCallTypeExt())
                    || isGear) {
                telephonyCV = putIfDifferent(telephonyCV,
                        "logtype", mCursor,
                        calllogAttr.getCallLogAttribute().getDecodedCallType());
            } else {
                telephonyCV = putIfDifferent(telephonyCV,
                        "logtype", mCursor,
                        calllogAttr.getCallLogAttribute().getCallTypeExt());
            }
            telephonyCV = putIfDifferent(telephonyCV,
                    "sim_id", mCursor,
                    calllogAttr.getCallLogAttribute().getSimid());
            telephonyCV = putIfDifferent(telephonyCV,
                    "presentation", mCursor,
                    calllogAttr.getCallLogAttribute().getPresentation());
            telephonyCV = putIfDifferent(telephonyCV,
                    "cnap_name", mCursor,
                    calllogAttr.getCallLogAttribute().getCnapName());

            telephonyCV = putIfDifferent(telephonyCV,
                    "m_content", mCursor,
                    calllogAttr.getCallLogAttribute().getMContent());

            telephonyCV = putIfDifferent(telephonyCV,
                    "subscription_id", mCursor,
                    calllogAttr.getCallLogAttribute().getSubscriptionId());

            if (mHasSecIccId == HAS_SPECIFIC_COLUMN) {
                telephonyCV = putIfDifferent(telephonyCV,
                        "sec_icc_id", mCursor,
                        calllogAttr.getCallLogAttribute().getSecIccId());
            }

            // The component name is stamped only when some data column changed. doAddedLog
            // recognises this package there and does not post these rows back.
            if (telephonyCV.size() != 0) {
                telephonyCV.put("subscription_component_name", mContext.getPackageName());
            }
        }

        // The seen flags are set after the size check, so a change that is only a read-state
        // change leaves subscription_component_name untouched. The two values are written even
        // when they already match.
        if ("\\Seen".equals(calllogAttr.getFlag())) {
            telephonyCV.put(CallLog.Calls.NEW, "0");
            telephonyCV.put(CallLog.Calls.IS_READ, "1");
        }

        return telephonyCV;
    }

    /**
     * A null val is never put. A null cursor puts every value. Otherwise the cursor is rewound to
     * its first row and the value is put only if it differs from the stored string, and an empty
     * cursor puts nothing. ckey has to be in the cursor's projection.
     */
    private ContentValues putIfDifferent(final ContentValues cv, final String ckey,
            final Cursor mCursor, final String val) {
        if (val != null && (mCursor == null ||
                (mCursor.moveToFirst() &&
                        !val.equals(mCursor.getString(mCursor.getColumnIndex(ckey)))))) {
            cv.put(ckey, val);
        }
        return cv;
    }

    /**
     * Receives the cursor of buffer rows that share one resource URL, still before its first row.
     * It keeps the row with the largest lastmodseq, and the first row wins a tie, since the
     * comparison is strict. The other rows are deleted from the buffer and from the call log. For
     * example, with (_id 10, lms 5), (12, 9) and (15, 9), row 12 is kept and rows 10 and 15 are
     * deleted. When no lastmodseq is above 0, null is returned and nothing is deleted.
     */
    private String removeDuplicatedDB(final Cursor cursor) {
        String _idOfLargestLMS = "";
        long largestLMS = 0;
        ArrayList<String> deletedIdList = new ArrayList<>();
        ArrayList<Long> deletedLMSList = new ArrayList<>();
        while (cursor.moveToNext()) {
            final long updatedLMS = Long.parseLong(cursor.getString(cursor.
                    getColumnIndexOrThrow("lastmodseq")));
            final String updatedId = cursor.getString(cursor.
                    getColumnIndexOrThrow("_id"));

            deletedIdList.add(updatedId);
            deletedLMSList.add(updatedLMS);

            if(largestLMS < updatedLMS) {
                largestLMS = updatedLMS;
                _idOfLargestLMS = updatedId;
            }
        }
        NMSLog.d(LOG_TAG, "removeDuplicatedDB : IdList " + deletedIdList.toString() +
                ", seqList " + deletedLMSList.toString() +
                ", largestLMS " + largestLMS +
                ", its rowID " + _idOfLargestLMS + ". delete other DBs");

        if (TextUtils.isEmpty(_idOfLargestLMS)) return null;

        boolean isUnreadMissedCall = false;

        // _id values are distinct, and the caller passes at least two rows, so at least one id
        // remains and the placeholder count below is never negative.
        deletedIdList.remove(_idOfLargestLMS);
        final String[] localProjection = new String[]{
                CallLog.Calls.NEW,
                CallLog.Calls.TYPE
        };
        // For 2 remaining ids the clause becomes "_id in (?,?)": one "?," per NUL character plus a
        // closing "?)".
        final String localSelection = CallLog.Calls._ID + " in (" +
                new String(new char[deletedIdList.size()-1]).replace("\0", "?,")
                + "?)";
        final String[] localSelectionArgs = deletedIdList.toArray(new String[deletedIdList.size()]);

        mDbHelper.deleteTable(NmsProviderConstant.Uris.BUFFER_DB_CALL_URI,
                localSelection, localSelectionArgs);

        Cursor iscallmissedCursor = null;

        // The call-log rows are checked for an unread missed call before they are deleted below;
        // once they are gone, their state can no longer be read.
        try {
            iscallmissedCursor = mTelephonyStorage.queryCallLogfromTelephony(
                    localProjection, localSelection, localSelectionArgs, null);
            while (iscallmissedCursor != null && iscallmissedCursor.moveToNext()) {
                if (!"0".equals(iscallmissedCursor.getString(iscallmissedCursor.getColumnIndex(
                        "new"))) &&
                            Calls.MISSED_TYPE == iscallmissedCursor.getInt(iscallmissedCursor.getColumnIndex(
                                    "type"))) {
                    isUnreadMissedCall = true;
                    NMSLog.d(LOG_TAG, "one of duplicated data is unread missed call. remove and notify.");
                    break;
                }
            }
        } finally {
            NMSUtil.closeCursor(iscallmissedCursor);
        }
        mTelephonyStorage.delete(NmsConstants.Uris.CALLLOG_URI,
                localSelection, localSelectionArgs);
        if (isUnreadMissedCall) {
            makeMissedCallsNotification();
        }
        return _idOfLargestLMS;
    }

    /**
     * Probes each optional column with a throwaway query. The provider throwing
     * IllegalArgumentException means the column is absent; any query that returns without throwing
     * counts as present. Both probes run every time this is called, and callers call it only while
     * either flag is still UNKNOWN.
     */
    private void setHasSpecificColumns() {
        Cursor specificColumnCursor = null;

        try {
            String columnName = "sec_cmc_device";
            String[] projection = {columnName};
            specificColumnCursor = mTelephonyStorage.queryCallLogfromTelephony(projection, null, null, null);
            mHasSecCmcDevice = HAS_SPECIFIC_COLUMN;
        } catch (final IllegalArgumentException ex) {
            mHasSecCmcDevice =  NOT_HAS_SPECIFIC_COLUMN;
        } finally {
            NMSUtil.closeCursor(specificColumnCursor);
        }

        try {
            String columnName = "sec_icc_id";
            String[] projection = {columnName};
            specificColumnCursor = mTelephonyStorage.queryCallLogfromTelephony(projection, null, null, null);
            mHasSecIccId = HAS_SPECIFIC_COLUMN;
        } catch (final IllegalArgumentException ex) {
            mHasSecIccId = NOT_HAS_SPECIFIC_COLUMN;
        } finally {
            NMSUtil.closeCursor(specificColumnCursor);
        }
    }

    /**
     * Updates the buffer row first. The call log is written only if that update did not return -1
     * and there is call-log data. The missed-call notification is refreshed for a forked call or a
     * row just marked seen.
     */
    private void updateTelephonyDB(final int _idOfCalllog, final ContentValues telephonyCV,
            final ContentValues bufferCV, final boolean isFromksy) {

        final String whereClause = "_id==?";
        final String[] whereArgs = {String.valueOf(_idOfCalllog)};

        if (mContext.getContentResolver().update(NmsProviderConstant.Uris.BUFFER_DB_CALL_URI,
                        bufferCV, whereClause, whereArgs) != -1 && telephonyCV.size() != 0) {
            updateTelephonyCallLog(NmsConstants.Uris.CALLLOG_URI, telephonyCV, whereClause, whereArgs);

            final String unread = "0";
            if (isFromksy || unread.equals(telephonyCV.get(CallLog.Calls.NEW))) {
                NMSLog.d(LOG_TAG, "update missed noti. forked?" + isFromksy);
                makeMissedCallsNotification();
            }
            // When the update did not set NEW, the flag passed here is null, and addSttsText
            // reports it as "1".
            addSttsText(NmsConstants.opType.UPDATE, bufferCV.getAsString(
                    "res_url"), null,
                    telephonyCV.getAsString(CallLog.Calls.NEW));
        } else {
            NMSLog.d(LOG_TAG, "update BufferDB is not completed.");
        }

    }

    /**
     * synchronized, so two passes never interleave over the cursors, mSmallestID or the column
     * flags. The delta call-log query starts at mSmallestID. When the buffer has rows, mSmallestID
     * is the smallest call-log _id stored in the buffer, so a buffer row does not show up as
     * buffer-only merely because the call-log query cut it off. Returns true when any row produced
     * work, and publishes the collected events once both cursors are closed.
     */
    public synchronized boolean checkLogDBChange() {
        if (mHasSecCmcDevice == UNKNOWN || mHasSecIccId == UNKNOWN) {
            setHasSpecificColumns();
        }

        final Cursor telephonyCursor = queryDeltaCallLogfromTelephony();

        final Cursor bufferCursor = mContext.getContentResolver()
                .query(NmsProviderConstant.Uris.BUFFER_DB_CALL_URI,
                new String[]{"new",
                        "_id",
                        "retry_count",
                        "res_url",
                        "correlation_tag"},
                null, null, CallLog.Calls._ID + " ASC");

        if (telephonyCursor == null || bufferCursor == null) {
            NMSLog.d(LOG_TAG, "cursor is null.");
            NMSUtil.closeCursor(telephonyCursor);
            NMSUtil.closeCursor(bufferCursor);
            return false;
        }

        // Match telephonyDB & bufferDB
        final CustomCursorJoiner joiner = new CustomCursorJoiner(
                telephonyCursor,
                new String[] {CallLog.Calls._ID},
                bufferCursor,
                new String[] {"_id"},
                CustomCursorJoiner.JoinColumnType.INT,
                CustomCursorJoiner.OrderType.ASC);

        final ArrayList<String> addedLogId = new ArrayList<>();
        final ArrayList<String> deletedLogId = new ArrayList<>();
        final ArrayList<String> updatedLogId = new ArrayList<>();
        final ArrayList<String> incompleteEvent = new ArrayList<>();
        SyncEventList eventList = new SyncEventList("eventTypeServer",
                "eventTypeCall");

        for (CustomCursorJoiner.Result result : joiner) {
            switch (result) {
            case LEFT: //Makes POST request
                final SyncEventCalllog postEvent = doAddedLog(telephonyCursor);
                if (postEvent != null) {
                    addedLogId.add(postEvent.getId());
                    checkMaxListSize(addedLogId);
                    eventList.getSyncEventList().add(postEvent);
                    checkMaxListSize(eventList.getSyncEventList());
                    addSttsText(NmsConstants.opType.INSERT, postEvent.getCorrelationTag(),
                            postEvent.getCallLogAttribute(), postEvent.getFlag());
                }
                break;
            case RIGHT:
                //Makes DELETE request
                final SyncEventCalllog deleteEvent = doDeleteLog(bufferCursor);
                if (deleteEvent != null) {
                    final String deletedID = bufferCursor.getString(
                            bufferCursor.getColumnIndex("_id"));
                    deletedLogId.add(deletedID);
                    checkMaxListSize(deletedLogId);
                    eventList.getSyncEventList().add(deleteEvent);
                    checkMaxListSize(eventList.getSyncEventList());
                }
                break;
            case BOTH:
                final String critialCheck1 = bufferCursor.getString(
                        bufferCursor.getColumnIndex("res_url"));
                // A missing or invalid resource URL means the earlier post was never acknowledged,
                // so the row is posted again instead of being checked for updates.
                if (critialCheck1 == null || !NMSUtil.isValidResourceUrl(critialCheck1)) {
                //Retry POST request
                    final SyncEventCalllog retryEvent = doRetryPost(bufferCursor);
                    if(retryEvent != null) {
                        eventList.getSyncEventList().add(retryEvent);
                        checkMaxListSize(eventList.getSyncEventList());

                        final String incompletedID = retryEvent.getId();
                        incompleteEvent.add(incompletedID);
                        checkMaxListSize(incompleteEvent);
                    }
                    break;
                }
                //Makes UPDATE request
                SyncEventCalllog updateEvent = doUpdateLog(bufferCursor, telephonyCursor);
                if (updateEvent != null) {
                    final String updatedID = bufferCursor.getString(
                            bufferCursor.getColumnIndex("_id"));
                    updatedLogId.add(updatedID);
                    checkMaxListSize(updatedLogId);
                    eventList.getSyncEventList().add(updateEvent);
                    checkMaxListSize(eventList.getSyncEventList());
                    final String temp_flag = updateEvent.getFlag();
                    final String temp_id = bufferCursor.getString(bufferCursor.getColumnIndex(
                            "res_url"));
                    addSttsText(NmsConstants.opType.UPDATE, temp_id, null, temp_flag);
                }
                break;
            }
        }

        boolean checkDbChange = false;
        if (!addedLogId.isEmpty() || !deletedLogId.isEmpty()
                || !updatedLogId.isEmpty() || !incompleteEvent.isEmpty()) {
            checkDbChange = true;
        }

        if (checkDbChange) {
            NMSLog.d(LOG_TAG, "added " + addedLogId.size() + " deleted " + deletedLogId.size()
                    + " updated " + updatedLogId.size() + " incompleted " + incompleteEvent.size());
            NMSLog.d(LOG_TAG, "checkLogDBChange : Added ID = "
                    + (addedLogId.isEmpty() ? "none" : addedLogId.toString())
                    + ", Deleted ID = "
                    + (deletedLogId.isEmpty() ? "none" : deletedLogId.toString())
                    + ", Updated ID = "
                    + (updatedLogId.isEmpty() ? "none" : updatedLogId.toString())
                    + ", Incompleted ID = "
                    + (incompleteEvent.isEmpty() ? "none" : incompleteEvent.toString()));
        }

        NMSUtil.closeCursor(telephonyCursor);
        NMSUtil.closeCursor(bufferCursor);

        if (eventList.getSyncEventList().size() > 0) {
            mNmsClientMan.publishSyncEventList(eventList);
        }

        return checkDbChange;
    }

    /**
     * Applies one server event to the call log and buffer and returns the call-log _id it touched,
     * or 0. Non-call-log events return 0. DELETE removes the row by resource URL. UPDATE first
     * looks up the buffer row by URL and loads the call-log row, and stops with 0 when either is
     * missing or the row is a remote type. INSERT writes a new call-log row when there is data,
     * then the buffer row with the same _id.
     */
    public int doTelephonyDBEvent(final NmsConstants.opType opType,
            final SyncEventBase event) {
        if (!(event instanceof SyncEventCalllog)) return 0;

        int _idOfCalllog = 0;
        final SyncEventCalllog calllogAttr = (SyncEventCalllog) event;
        Cursor mCursor = null;
        ContentValues telephonyCV = new ContentValues();
        boolean isForkedCall = false;

        if (mHasSecCmcDevice == UNKNOWN || mHasSecIccId == UNKNOWN) {
            setHasSpecificColumns();
        }

        if (opType == NmsConstants.opType.DELETE) {
            //Delete a call log from item column
            _idOfCalllog = deleteTelephonyDB(calllogAttr);
        } else {
            if (opType == NmsConstants.opType.UPDATE) {
                _idOfCalllog = queryBufferDBwithResUrl(event.getResourceUrl());
                mCursor = getCursorIfNotRemote(_idOfCalllog);
                if (mCursor == null) {
                    return 0;
                }
            }

            if (calllogAttr.getCallLogAttribute() != null) {
                 telephonyCV = makeTelephonyCV(calllogAttr, mCursor);
                 // For INSERT the cursor is still null here, so only the full value set is built
                 // and the forked check is false.
                 isForkedCall = isForkedCall(calllogAttr, mCursor);
            }

            if (opType == NmsConstants.opType.INSERT && telephonyCV.size() != 0) {
                //Add a new call log into item
                try {
                    // The new row's _id is the last path segment of the returned URI. A null URI
                    // throws NullPointerException, which the catch below turns into an id of 0, so
                    // no buffer row is written.
                    Uri resultUri = mTelephonyStorage.insertToAndroidDB(NmsConstants.Uris.CALLLOG_URI, telephonyCV);
                    final int insertedId = Integer.parseInt(resultUri.getLastPathSegment());
                    if (insertedId != 0) {
                        String[] projection = new String[] {CallLog.Calls.NEW};
                        String selection = "_id==?";
                        String[] selectionArgs = {Integer.toString(insertedId)};

                        // Re-reads the inserted row's NEW value so makeBufferCV copies the
                        // provider's stored read state into the buffer.
                        mCursor = mTelephonyStorage.queryCallLogfromTelephony(projection, selection, selectionArgs, null);
                        mCursor.moveToFirst();
                    }

                    addSttsText(NmsConstants.opType.INSERT, calllogAttr.getCorrelationTag(),
                            calllogAttr.getCallLogAttribute(), calllogAttr.getFlag());
                    _idOfCalllog = insertedId;
                } catch (NullPointerException npe) {
                    // insertion not completed; the id stays 0
                }
            }

            String operType = "UPDATE, ";
            if (opType == NmsConstants.opType.INSERT) {
                operType = "INSERT, ";
            }
            NMSLog.d(LOG_TAG, "doTelephonyDBEvent : " + operType + _idOfCalllog +
                    ", updated fileds are " + telephonyCV.size());

            if (_idOfCalllog != 0) {
                try {
                    final ContentValues bufferCV = makeBufferCV(calllogAttr, mCursor, opType);
                    if (bufferCV.size() != 0) {
                        // The buffer row takes the call-log _id as its own _id; this is what the
                        // join in checkLogDBChange matches on.
                        bufferCV.put("_id", _idOfCalllog);
                        if (opType == NmsConstants.opType.INSERT) {
                            //Add a new call log into bufferDB
                            insertTelephonyDB(telephonyCV, bufferCV, calllogAttr);
                        } else if (opType == NmsConstants.opType.UPDATE) {
                            //Update an existing call log to item & bufferDB
                            updateTelephonyDB(_idOfCalllog, telephonyCV, bufferCV, isForkedCall);
                        }
                    }
                } finally {
                    NMSUtil.closeCursor(mCursor);
                }
            } else {
                NMSUtil.closeCursor(mCursor);
            }
        }
        return _idOfCalllog;
    }

    /**
     * Looks up the buffer table; when several rows share the URL, duplicates are removed as a side
     * effect.
     */
    public int queryBufferDBwithResUrl(final String resourceUrl) {
        return queryBufferDBwithResUrl(NmsProviderConstant.Uris.BUFFER_DB_CALL_URI, resourceUrl);
    }

    /**
     * Recomputes the lower bound, then returns every column for call-log rows with _id at or above
     * it, in ascending _id order. doAddedLog needs the full column set and the join needs the
     * ascending order.
     */
    public Cursor queryDeltaCallLogfromTelephony() {
        setSmallestID();
        final String selection = CallLog.Calls._ID + ">=?";
        final String[] selectionArgs = new String[] {String.valueOf(mSmallestID)};
        return mTelephonyStorage.queryCallLogfromTelephony(null, selection, selectionArgs, CallLog.Calls._ID + " ASC");
    }

    /**
     * Uses the smallest call-log _id stored in the buffer when it is above 0. Otherwise it takes
     * the _id of the last row of a call-log query limited to 1000 rows. When that query returns no
     * row, the previous value is kept, starting at 1.
     */
    public void setSmallestID() {
        int smallestBufferDbId = mDbHelper.queryBufferDBSmallestTelephonyId(NmsProviderConstant.Uris.BUFFER_DB_CALL_URI);
        if (smallestBufferDbId > 0) {
            mSmallestID = smallestBufferDbId;
            NMSLog.d(LOG_TAG, "get smallest ID from bufferDB: " + mSmallestID);
            return;
        }

        final String[] projection = new String[] {Calls._ID};
        Cursor mCursor = null;
        Bundle queryArgs = new Bundle();
        queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, 1000);

        mCursor = mTelephonyStorage.queryCallLogfromTelephonyWithLimit(projection, queryArgs);
        if (NMSUtil.moveToLast(mCursor)) {
            try {
                mSmallestID = mCursor.getInt(mCursor.getColumnIndex(Calls._ID));
                NMSLog.d(LOG_TAG, "get smallest ID from TPDB : " + mSmallestID);
            } finally {
                NMSUtil.closeCursor(mCursor);
            }
        } else {
            NMSUtil.closeCursor(mCursor);
        }
    }

    /*
     * return _id of Addded/Updated CallLog
     */
    public int tryUpdateCallLog(String lastModSeq, String flag,
            String resourceUrl, String correlationTag,
            CallLogAttribute callAttribute, int id) {
        // Publishes a DB event for one server record. For id 0 and a URL not yet suspended, it
        // records the URL's lastmodseq and publishes an InsertRequest. A suspended URL whose
        // recorded lastmodseq is equal or higher is dropped and 0 is returned. Anything else
        // becomes an UpdateRequest, and a suspended entry is raised to the new value. For example,
        // an insert at 7 followed by 7 is dropped; 9 is published and recorded. lastModSeq has to
        // fit in an int here, because parseInt throws for larger values.
        SyncEventCalllog event;
        String lastModSeqVal = "0";
        if (lastModSeq != null) {
            lastModSeqVal = lastModSeq;
        }
        if (id == 0 && !suspendedDatas.containsKey(resourceUrl)) {
            //Add a new call log into bufferDB
            suspendedDatas.put(resourceUrl, Integer.parseInt(lastModSeqVal));
            event = (SyncEventCalllog) SyncEventCalllog.getBuilder().setEventTo("eventTypeDb")
                .setRequestReason("InsertRequest").setFlag(flag)
                .setLastModSeq(Long.parseLong(lastModSeqVal))
                .setResourceUrl(resourceUrl).setCorrelationTag(correlationTag)
                .setCallLogAttribute(callAttribute).build();

            mNmsClientMan.publishSyncEvent(event);
            NMSLog.d(LOG_TAG, "no such DB record. insert it");
        } else if (suspendedDatas.containsKey(resourceUrl) && suspendedDatas.get(resourceUrl) >= Integer.parseInt(lastModSeqVal)) {
            NMSLog.d(LOG_TAG, "(before DB update)duplicated or old data. ignore it.");
            id = 0;
        } else {
            //Publish update call log request to DB
            event = (SyncEventCalllog) SyncEventCalllog.getBuilder().setEventTo("eventTypeDb")
                .setRequestReason("UpdateRequest").setFlag(flag)
                .setLastModSeq(Long.parseLong(lastModSeqVal))
                .setResourceUrl(resourceUrl).setCorrelationTag(correlationTag)
                .setCallLogAttribute(callAttribute).build();
            mNmsClientMan.publishSyncEvent(event);

            if (suspendedDatas.containsKey(resourceUrl))
                suspendedDatas.replace(resourceUrl, Integer.parseInt(lastModSeqVal));
        }
        return id;

    }

    /**
     * An invalid URL gives 0. Exactly one match returns its _id. More than one match in the buffer
     * table returns the _id that removeDuplicatedDB keeps. No match, or several matches in any
     * other table, gives 0.
     */
    public int queryBufferDBwithResUrl(final Uri targetUri, final String resUrl) {
        NMSLog.d(LOG_TAG, "queryBufferDBwithResUrl, uri :" + targetUri + ", resourceurl : " + resUrl);
        if (!NMSUtil.isValidResourceUrl(resUrl)) {
            return 0;
        }

        final String resUrlSelection = "res_url=?";
        final String[] resUrlSelectionArgs = {resUrl};
        final String[] projection = {"_id",
            "lastmodseq"};
        int _idOfDbItem = 0;

        Cursor resUrlCursor = mContext.getContentResolver().query(targetUri,
                projection, resUrlSelection, resUrlSelectionArgs, CallLog.Calls._ID + " ASC");

        if (resUrlCursor != null) {
            try {
                // getCount does not move the cursor, so removeDuplicatedDB receives it before its
                // first row and its moveToNext loop visits every row.
                if (resUrlCursor.getCount() == 1) {
                    resUrlCursor.moveToNext();
                    final int columnIndex = resUrlCursor.getColumnIndex("_id");
                    _idOfDbItem = resUrlCursor.getInt(columnIndex);
                } else if (resUrlCursor.getCount() > 1 && NmsProviderConstant.Uris.BUFFER_DB_CALL_URI.equals(targetUri)) {
                    // duplicated rows: keep the one with the largest LMS
                    final String largestLMSRowId = removeDuplicatedDB(resUrlCursor);
                    if (!TextUtils.isEmpty(largestLMSRowId)) {
                        _idOfDbItem = Integer.parseInt(largestLMSRowId);
                    }
                }
            } finally {
                NMSUtil.closeCursor(resUrlCursor);
            }
        }

        return _idOfDbItem;
    }

    /**
     * Deletes call-log rows through the telephony storage adapter instead of this class's content
     * resolver.
     */
    private void deleteTelephonyCallLog(final String where, final String[] selectionArgs) {
        mTelephonyStorage.delete(NmsConstants.Uris.CALLLOG_URI, where, selectionArgs);
    }

    /**
     * Updates call-log rows through the telephony storage adapter at the URI given by
     * updateTelephonyDB.
     */
    private void updateTelephonyCallLog(final Uri localUri, final ContentValues telephonyCV,
            final String whereClause, final String[] whereArgs) {
        mTelephonyStorage.update(localUri, telephonyCV, whereClause, whereArgs);
    }
}
