/*
 * Exposes one SQLite table, gears, through the Android ContentProvider interface. A static
 * UriMatcher maps the table URI to the code GEARS, and delete, insert, query and update each open
 * the database through the inner SQLiteOpenHelper. Each runs the table call inside a transaction,
 * logs and swallows any SQLiteException, and does nothing for other URIs. Delete and update then
 * call MdecGearActivationManager.onChangedGearManagerDB only when more than zero rows changed,
 * while insert calls it every time. mDatabaseHelper is set only in onCreate, which the platform
 * runs before the other methods.
 */
package com.samsung.android.mdecservice.entitlement.gm;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.samsung.android.mdeccommon.tools.MdecLogger;

public class GmContentProvider extends ContentProvider {

    private static final String LOG_TAG = "mdec/" + GmContentProvider.class.getSimpleName();

    /**
     * Assigned once in onCreate; every data method dereferences it without a null check.
     */
    private DatabaseHelper mDatabaseHelper;

    private static final UriMatcher sUriMatcher =
            new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Match code for Gears.TABLE_URI, that is CONTENT_URI plus /gears; any other path, including
     * the bare authority, yields NO_MATCH (-1) and falls to each switch's default branch.
     */
    private static final int GEARS = 1;
    static {
        sUriMatcher.addURI(GmContentProviderContract.AUTHORITY,
                GmContentProviderContract.Gears.TABLE_NAME, GEARS);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        MdecLogger.d(LOG_TAG, "delete:" + uri);
        // Stays 0 for an unmatched URI or a failed delete, and that also skips the notification
        // below.
        int ret = 0;

        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        // If a SQLiteException is thrown, setTransactionSuccessful is skipped and endTransaction
        // in finally rolls the work back; otherwise the transaction commits.
        db.beginTransaction();
        try {
            switch (sUriMatcher.match(uri)) {
                case GEARS:
                    ret = db.delete(GmContentProviderContract.Gears.TABLE_NAME,
                            selection, selectionArgs);
                    break;
                default:
                    break;
            }
            db.setTransactionSuccessful();
        }
        catch (SQLiteException e) {
            MdecLogger.e(LOG_TAG, "Could not delete table");
        }
        finally {
            db.endTransaction();
        }

        // Example: a selection matching three rows returns 3 and notifies, while one matching no
        // rows returns 0 and sends nothing.
        if (ret > 0) {
            MdecGearActivationManager.onChangedGearManagerDB(getContext());
        }

        return ret;
    }

    @Override
    public String getType(Uri uri) {
        // Throws for every URI, so callers cannot obtain a MIME type from this provider.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        MdecLogger.d(LOG_TAG, "insert:" + uri);
        // Returns the request URI unchanged, not a URI for the new row, so callers cannot learn
        // the new _ID from the result.
        Uri ret = uri;
        // The row ID from SQLiteDatabase.insert, which is -1 when the insert fails, is only
        // logged.
        long row;

        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            switch (sUriMatcher.match(uri)) {
                case GEARS:
                    row = db.insert(GmContentProviderContract.Gears.TABLE_NAME, null, values);
                    MdecLogger.d(LOG_TAG, "insert row is :" + row);
                    break;
                default:
                    break;
            }
            db.setTransactionSuccessful();
        }
        catch (SQLiteException e) {
            MdecLogger.e(LOG_TAG, "Could not insert table");
        }
        finally {
            db.endTransaction();
        }

        // Runs after every insert, whether or not the URI matched and whether or not the row went
        // in.
        MdecGearActivationManager.onChangedGearManagerDB(getContext());

        return ret;
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; SQLiteOpenHelper opens or creates the database file on the first
        // getReadableDatabase or getWritableDatabase call, and that is when
        // DatabaseHelper.onCreate or onUpgrade runs.
        mDatabaseHelper = new GmContentProvider.DatabaseHelper(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MdecLogger.i(LOG_TAG, "query " + uri);
        // Stays null for an unmatched URI or a failed query, and that null is what the caller
        // receives.
        Cursor cursor = null;

        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        db.beginTransaction();
        try {
            switch (sUriMatcher.match(uri)) {
                case GEARS:
                    cursor = db.query(GmContentProviderContract.Gears.TABLE_NAME,
                            projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                default:
                    break;
            }

            db.setTransactionSuccessful();
        }
        catch (SQLiteException e) {
            MdecLogger.e(LOG_TAG, "Could not insert table");
        }
        finally {
            db.endTransaction();
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        MdecLogger.d(LOG_TAG, "update:" + uri);
        int ret = 0;

        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            switch (sUriMatcher.match(uri)) {
                case GEARS:
                    ret = db.update(GmContentProviderContract.Gears.TABLE_NAME, values,
                            selection, selectionArgs);
                    break;
                default:
                    break;
            }

            db.setTransactionSuccessful();
        }
        catch (SQLiteException e) {
            MdecLogger.e(LOG_TAG, "Could not update table");
        }
        finally {
            db.endTransaction();
        }

        MdecLogger.d(LOG_TAG, "update row number is " + ret);

        // Notifies when at least one row changed. An update touching no rows sends nothing.
        if (ret > 0) {
            MdecGearActivationManager.onChangedGearManagerDB(getContext());
        }

        return ret;
    }

    /**
     * Creates the gears table when the database file is new and rebuilds it when DATABASE_VERSION
     * rises.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, GmContentProviderContract.DATABASE_NAME, null,
                    GmContentProviderContract.DATABASE_VERSION);
          MdecLogger.d(LOG_TAG, "DatabaseHelper constructor");
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            MdecLogger.d(LOG_TAG, "DatabaseHelper onCreate()");
            // CREATE TABLE IF NOT EXISTS lets this same call serve as the rebuild step that
            // onUpgrade runs after dropping the table.
            db.execSQL(GmContentProviderContract.CREATE_GEARS_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any upgrade drops the table with all its rows before recreating it; for example, a
            // database at version 1 opened with version 2 ends up with an empty gears table.
            if (newVersion > oldVersion) {
                MdecLogger.d(LOG_TAG, "DB update re-create db : "
                        + oldVersion + " -> " + newVersion);
                db.execSQL("DROP TABLE IF EXISTS " + GmContentProviderContract.Gears.TABLE_NAME);
                onCreate(db);
            }
        }
    }
}
