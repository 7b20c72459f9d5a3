/*
 * Routes content URIs under the buffer authority to a lazily created persister by turning each
 * path into an integer code that query, insert, update and delete pass on. Unknown paths make
 * match throw IllegalArgumentException before the persister is touched. Any write that reports at
 * least one row calls notifyChange on the request URI, and query cursors register on that same
 * URI, so open cursors see those changes. The row-count and thread-id paths use their own
 * persister queries, and every other query code goes to the generic table query.
 */
package com.samsung.android.mdecservice.nms.database.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.database.constants.NmsProviderConstant;

/**
 * The buffer database behind {@link NmsProviderConstant#CONTENT_URI}: every path is matched to the
 * table code {@link NmsBufferDBPersister} maps to its SQLite table.
 */
public class NmsBufferDBProvider extends ContentProvider {
    private static final String LOG_TAG = "NmsBufferDBProvider";

    /**
     * These codes are passed unchanged to the persister.
     */
    static final int SMS = 1;
    static final int CALLLOG = 3;
    static final int MMS = 4;
    static final int WPM = 6;
    static final int MMS_SMS_WPM = 11;
    static final int MMS_PART = 12;
    static final int MMS_SMS = 33;
    static final int RCS = 46;
    static final int CONTACT = 47;
    static final int RCS_GROUPS = 48;
    static final int CIF = 49;
    static final int ROW_COUNT = 100;
    static final int THREAD_IDS = 101;
    static final int SMS_CONVERSATION = 102;
    static final int MMS_CONVERSATION = 103;

    private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String a = NmsProviderConstant.AUTHORITY;
        sMatcher.addURI(a, "smsmessages", SMS);
        sMatcher.addURI(a, "calllog", CALLLOG);
        sMatcher.addURI(a, "mmsmessage", MMS);
        sMatcher.addURI(a, "wapmessages", WPM);
        sMatcher.addURI(a, "mmssmswpm", MMS_SMS_WPM);
        sMatcher.addURI(a, "mmspartmessage", MMS_PART);
        sMatcher.addURI(a, "mmssms", MMS_SMS);
        sMatcher.addURI(a, "rcscommon", RCS);
        sMatcher.addURI(a, "rcscontact", CONTACT);
        sMatcher.addURI(a, "rcsgroups", RCS_GROUPS);
        sMatcher.addURI(a, "chatbotinfo", CIF);
        sMatcher.addURI(a, "rowcount", ROW_COUNT);
        sMatcher.addURI(a, "threadids", THREAD_IDS);
        // The # wildcard matches one numeric segment, so smsmessages/conversation/5 gives
        // SMS_CONVERSATION, while a non-numeric segment gives no match and makes match throw.
        sMatcher.addURI(a, "smsmessages/conversation/#", SMS_CONVERSATION);
        sMatcher.addURI(a, "mmsmessage/conversation/#", MMS_CONVERSATION);
    }

    private NmsBufferDBPersister mPersister;

    @Override
    public boolean onCreate() {
        // Nothing is built here; the persister is created on first use in persister().
        return true;
    }

    /**
     * Synchronized so that concurrent calls cannot race on the null check and the assignment of
     * mPersister.
     */
    private synchronized NmsBufferDBPersister persister() {
        if (mPersister == null) {
            mPersister = NmsBufferDBPersister.getInstance(getContext());
        }
        return mPersister;
    }

    private static int match(Uri uri) {
        int code = sMatcher.match(uri);
        if (code == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return code;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        int code = match(uri);
        Cursor cursor;
        switch (code) {
            case ROW_COUNT:
                cursor = persister().queryRowCountForMsg(projection, selection, selectionArgs, sortOrder);
                break;
            case THREAD_IDS:
                cursor = persister().queryMessageThreadIdList(projection, selection, selectionArgs,
                        sortOrder);
                break;
            case SMS_CONVERSATION:
            case MMS_CONVERSATION:
                // Conversation URIs are accepted only by delete.
                throw new IllegalArgumentException("Query not supported: " + uri);
            default:
                cursor = persister().queryTable(code, projection, selection, selectionArgs, sortOrder);
                break;
        }
        // A null cursor is returned as is, with no notification registered.
        if (cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = match(uri);
        long rowId = persister().insertTable(uri, code, values);
        // A row id of zero or less, such as -1, counts as failure, so null is returned and no
        // change is notified.
        if (rowId <= 0) {
            NMSLog.d(LOG_TAG, "insert: nothing inserted into " + uri);
            return null;
        }
        Uri inserted = ContentUris.withAppendedId(uri, rowId);
        // The notification uses the table URI, not the returned one; inserting row 7 returns
        // .../smsmessages/7 but notifies .../smsmessages.
        getContext().getContentResolver().notifyChange(uri, null);
        return inserted;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int code = match(uri);
        int count = 0;
        // Null entries are skipped, and only rows with a positive id are counted, so three values
        // with one null give at most 2. One notification is sent after the loop rather than one
        // per row.
        for (ContentValues cv : values) {
            if (cv != null && persister().insertTable(uri, code, cv) > 0) {
                count++;
            }
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = match(uri);
        int count;
        if (code == SMS_CONVERSATION || code == MMS_CONVERSATION) {
            // The conversation code is swapped for its base table code, so
            // mmsmessage/conversation/9 passes MMS (4), along with the full URI that still carries
            // the numeric segment.
            count = persister().deleteConversation(uri, code == SMS_CONVERSATION ? SMS : MMS,
                    selection, selectionArgs);
        } else {
            count = persister().deleteTable(uri, code, selection, selectionArgs);
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = match(uri);
        // Unlike query, update passes conversation codes 102 and 103 straight to updateTable.
        int count = persister().updateTable(uri, code, values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
