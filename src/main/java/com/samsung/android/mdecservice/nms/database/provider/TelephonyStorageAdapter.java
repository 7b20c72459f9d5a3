/*
 * Wraps the app's ContentResolver for writes to caller-given URIs and for call log queries on a
 * fixed URI. Insert, update and delete catch SQLiteFullException and return null or 0. A caller
 * therefore cannot tell a full disk from a write that matched nothing. The two queries catch
 * nothing, and the caller owns any cursor they return.
 */
package com.samsung.android.mdecservice.nms.database.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.mdecservice.nms.common.constants.NmsConstants;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import java.util.Arrays;

public class TelephonyStorageAdapter {

    public static final String LOG_TAG = TelephonyStorageAdapter.class.getSimpleName();

    private final Context mContext;
    private ContentResolver mResolver = null;

    public TelephonyStorageAdapter(Context context) {
        mContext = context;
        mResolver = mContext.getContentResolver();
    }

    /**
     * Returns the new row's URI from the provider, or null when storage is full.
     */
    public Uri insertToAndroidDB(Uri TelephonyURI, ContentValues values) {
        try {
            NMSLog.d(LOG_TAG,"insertToAndroidDB uri :" + TelephonyURI);
            return mResolver.insert(TelephonyURI, values);
        } catch (SQLiteFullException e) {
            //ignore SQLiteFullException
        }
        return null;
    }

    /**
     * Returns the number of rows changed; 0 means either no row matched or storage was full.
     */
    public int update(Uri TelephonyURI, ContentValues values, String whereClause, String[] whereArgs) {
        int count = 0;
        try {
            NMSLog.d(LOG_TAG, "updateTelephonyDB: Uri = " + TelephonyURI);
            count = mResolver.update(TelephonyURI, values, whereClause, whereArgs);
            NMSLog.d(LOG_TAG, "update success : " + count);
        } catch(SQLiteFullException e) {
            //ignore SQLiteFullException
            NMSLog.d(LOG_TAG, "update failed, SQLiteFullException");
        }
        return count;
    }

    /**
     * Returns the number of rows deleted; 0 covers both no match and full storage.
     */
    public int delete(Uri TelephonyURI, String whereClause, String[] whereArgs) {
        int count = 0;
        try {
            NMSLog.d(LOG_TAG, "deleteTelephonyDB: Uri = " + TelephonyURI);
            count = mResolver.delete(TelephonyURI, whereClause,whereArgs);
            NMSLog.d(LOG_TAG, "delete success : " + count);
        } catch(SQLiteFullException e) {
            //ignore SQLiteFullException
            NMSLog.d(LOG_TAG, "delete failed, SQLiteFullException");
        }
        return count;
    }

    /**
     * Always queries CALLLOG_URI; the returned cursor, which may be null, has to be closed by the
     * caller.
     */
    public Cursor queryCallLogfromTelephony(final String[] projection, final String whereClaus,
                                            final String[] selectionArgs, final String sortOrder) {
        NMSLog.d(LOG_TAG, "queryCallLogfromTelephony: "+
                " whereClaus: " + whereClaus + " selectionArgs: " + Arrays.toString(selectionArgs));

        return mResolver.query(NmsConstants.Uris.CALLLOG_URI, projection, whereClaus,
                selectionArgs, sortOrder);
    }

    /**
     * Uses the Bundle-based query so the caller can pass limit and offset arguments in queryArgs;
     * no cancellation signal is given.
     */
    public Cursor queryCallLogfromTelephonyWithLimit(String[] projection, Bundle queryArgs) {
        NMSLog.d(LOG_TAG, "queryCallLogfromTelephonyWithLimit");
        return mResolver.query(NmsConstants.Uris.CALLLOG_URI, projection,queryArgs,null);
    }
}
