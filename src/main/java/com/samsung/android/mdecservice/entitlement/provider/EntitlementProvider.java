/*
 * Exposes one SQLite database of fourteen tables to other components as ContentProvider URIs,
 * where each table's name is also its URI path. Every query, insert, update and delete maps the
 * URI to a table through the static UriMatcher and runs the statement in a transaction on the
 * helper's database. Exceptions raised inside that transaction are logged and swallowed rather
 * than passed to the caller. Observers of the URI are notified only when rows were written or
 * removed. bulkInsert replaces the whole contents of five of the tables. DatabaseHelper owns the
 * schema and rebuilds every table on any version change, keeping only two global settings values
 * across an upgrade.
 */
package com.samsung.android.mdecservice.entitlement.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.tools.MdecLogger;

/**
 * Stateless apart from the database helper, so each call opens or reuses the helper's database,
 * does one table operation in its own transaction and returns.
 */
public class EntitlementProvider extends ContentProvider {
    /**
     * Also handed to the nested DatabaseHelper through getLogTag, so both log under the same tag.
     */
    private static final String LOG_TAG = "mdec/" + EntitlementProvider.class.getSimpleName();

    /**
     * Authority for every URI registered below; a URI with any other authority gets NO_MATCH and
     * falls through to each switch's empty default branch.
     */
    static final String ENTITLEMENT_PROVIDER = "com.samsung.android.mdecservice.entitlementprovider";

    /**
     * Each of these strings is both the SQL table name used in statements and the path segment a
     * caller puts after the authority.
     */
    private static final String LINES_TABLE      = "lines";
    private static final String DEVICES_TABLE    = "devices";
    private static final String PROVISIONED_DEVICES_TABLE = "provisioned_devices";
    private static final String SINGLESERVERS_TABLE = "singleservers";
    private static final String MULTISERVERS_TABLE  = "multiservers";
    private static final String SAINFO_TABLE = "sainfo";
    private static final String DEFAULTACS_TABLE = "defaultAcs";
    private static final String GLOBALENTITLEMENTSERVER_TABLE = "globalEntitlementServer";
    private static final String ROLLBACKACTIVESERVICES_TABLE = "rollbackActiveServices";
    private static final String DEVICEINFORMATION_TABLE = "deviceInformation";
    private static final String GLOBALSETTINGSDATA_TABLE = "globalSettingsData";
    private static final String RESTRICTEDCOUNTRIES_TABLE = "restrictedCountries";
    private static final String PUSHINFO_TABLE = "pushInfo";
    private static final String PREREGISTEREDDEVICES_TABLE = "preregistered_devices";

    /**
     * Match codes returned by sUriMatcher; they only need to be distinct from one another and from
     * NO_MATCH, because they are compared in switches and never stored.
     */
    private static final int SINGLE_URI = 2;
    private static final int MULTI_URI = 3;
    private static final int LINES = 0;
    private static final int DEVICES = 1;
    private static final int PROVISIONED_DEVICES = 11;
    private static final int SAINFO = 5;
    private static final int DEFAULTACS = 6;
    private static final int GLOBALENTITLEMENTSERVER = 7;
    private static final int ROLLBACKACTIVESERVICES = 8;
    private static final int DEVICEINFORMATION = 9;
    private static final int GLOBALSETTINGSDATA = 10;
    private static final int RESTRICTEDCOUNTRIES = 12;
    private static final int PUSHINFO = 13;
    private static final int PREREGISTEREDDEVICES = 14;

    /**
     * Built with NO_MATCH, so match returns -1 for unregistered URIs. In that case delete and
     * update return 0, insert and query return null, and nothing touches the data.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Assigned in onCreate, which the platform runs before any query, insert, update or delete
     * reaches this provider, so those methods use it without a null check.
     */
    private DatabaseHelper mDatabaseHelper;

    static {
        // Paths are registered without wildcards, so only the bare table path matches; for example
        // a URI ending in lines/5 gets NO_MATCH rather than the LINES code.
        sUriMatcher.addURI(ENTITLEMENT_PROVIDER, LINES_TABLE, LINES);
        sUriMatcher.addURI(ENTITLEMENT_PROVIDER, DEVICES_TABLE, DEVICES);
        sUriMatcher.addURI(ENTITLEMENT_PROVIDER, PROVISIONED_DEVICES_TABLE, PROVISIONED_DEVICES);
        sUriMatcher.addURI(ENTITLEMENT_PROVIDER, SINGLESERVERS_TABLE, SINGLE_URI);
        sUriMatcher.addURI(ENTITLEMENT_PROVIDER, MULTISERVERS_TABLE, MULTI_URI);
        sUriMatcher.addURI(ENTITLEMENT_PROVIDER, SAINFO_TABLE, SAINFO);
        sUriMatcher.addURI(ENTITLEMENT_PROVIDER, DEFAULTACS_TABLE, DEFAULTACS);
        sUriMatcher.addURI(ENTITLEMENT_PROVIDER, GLOBALENTITLEMENTSERVER_TABLE, GLOBALENTITLEMENTSERVER);
        sUriMatcher.addURI(ENTITLEMENT_PROVIDER, ROLLBACKACTIVESERVICES_TABLE, ROLLBACKACTIVESERVICES);
        sUriMatcher.addURI(ENTITLEMENT_PROVIDER, DEVICEINFORMATION_TABLE, DEVICEINFORMATION);
        sUriMatcher.addURI(ENTITLEMENT_PROVIDER, GLOBALSETTINGSDATA_TABLE, GLOBALSETTINGSDATA);
        sUriMatcher.addURI(ENTITLEMENT_PROVIDER, RESTRICTEDCOUNTRIES_TABLE, RESTRICTEDCOUNTRIES);
        sUriMatcher.addURI(ENTITLEMENT_PROVIDER, PUSHINFO_TABLE, PUSHINFO);
        sUriMatcher.addURI(ENTITLEMENT_PROVIDER, PREREGISTEREDDEVICES_TABLE, PREREGISTEREDDEVICES);
    }

    /**
     * Lets the static nested helper log under the provider's tag.
     */
    static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Create the database helper
     */
    @Override
    public boolean onCreate() {
        // Constructing an SQLiteOpenHelper does not open the file; the database is created,
        // upgraded or downgraded on the first getWritableDatabase or getReadableDatabase call made
        // by a CRUD method.
        mDatabaseHelper = new DatabaseHelper(getContext());
        return false;
    }

    /**
     * Get type
     */
    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * For the five tables handled below, deletes every existing row and then inserts the given
     * rows in the same transaction, so the table ends up either fully replaced or unchanged.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        MdecLogger.i(LOG_TAG, "bulk insert:" + uri);
        // cnt counts rows removed before the new rows go in; it is never returned and only decides
        // whether observers are told about a clear-out.
        int cnt = 0;
        int size = 0;

        // A null array returns before the database is opened. An empty array is different: for a
        // supported table it deletes every row, inserts none, notifies observers because cnt is
        // above zero, and returns 0.
        if (values == null) {
            MdecLogger.d(LOG_TAG, "values is null");
            return 0;
        }

        size = values.length;

        // The replace runs as one transaction, so a failed insert also undoes the delete that came
        // before it.
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        db.beginTransaction();
        try {

            switch (sUriMatcher.match(uri)) {
                case LINES:
                    // A null where clause deletes all rows, and SQLiteDatabase returns how many
                    // were removed.
                    cnt = db.delete(LINES_TABLE, null, null);
                    for (ContentValues value : values) {
                        // SQLiteDatabase.insert returns -1 rather than throwing when a row cannot
                        // be written. The thrown exception jumps to the catch before
                        // setTransactionSuccessful, so endTransaction rolls back the delete and
                        // any rows already inserted.
                        if (db.insert(LINES_TABLE, null, value) <= 0) {
                            throw new SQLException("Failed to insert row into : " + uri);
                        }
                    }
                    break;
                case DEVICES:
                    cnt = db.delete(DEVICES_TABLE, null, null);
                    for (ContentValues value : values) {
                        if (db.insert(DEVICES_TABLE, null, value) <= 0) {
                            throw new SQLException("Failed to insert row into : " + uri);
                        }
                    }
                    break;
                case PROVISIONED_DEVICES:
                    cnt = db.delete(PROVISIONED_DEVICES_TABLE, null, null);
                    for (ContentValues value : values) {
                        if (db.insert(PROVISIONED_DEVICES_TABLE, null, value) <= 0) {
                            throw new SQLException("Failed to insert row into : " + uri);
                        }
                    }
                    break;
                case RESTRICTEDCOUNTRIES:
                    cnt = db.delete(RESTRICTEDCOUNTRIES_TABLE, null, null);
                    for (ContentValues value : values) {
                        if (db.insert(RESTRICTEDCOUNTRIES_TABLE, null, value) <= 0) {
                            throw new SQLException("Failed to insert row into : " + uri);
                        }
                    }
                    break;
                case PREREGISTEREDDEVICES:
                    cnt = db.delete(PREREGISTEREDDEVICES_TABLE, null, null);
                    for (ContentValues value : values) {
                        if (db.insert(PREREGISTEREDDEVICES_TABLE, null, value) <= 0) {
                            throw new SQLException("Failed to insert row into : " + uri);
                        }
                    }
                    break;
                // URIs of the other nine tables, and unmatched ones, write nothing here, yet the
                // transaction still commits and size still holds the array length.
                default:
            }
            // Reached only when every insert for the chosen table succeeded; without this call
            // endTransaction would roll everything back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            MdecLogger.e(LOG_TAG,"Could not insert table");
            e.printStackTrace();
            // Both counters are zeroed so that a rolled-back replace neither notifies observers
            // nor reports rows.
            size = 0;
            cnt = 0;
        } finally {
            // Commits if the transaction was marked successful and rolls back otherwise.
            db.endTransaction();
        }

        // Example: replacing a table that held 3 rows with an empty array gives size 0 and cnt 3,
        // so observers are still notified that the rows are gone.
        if(size > 0 || cnt > 0) {
            notifyChange(uri);
        }

        // On success the result is the length of the input array; a rolled-back transaction gives 0.
        return size;
    }

    /**
     * Delete data
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes matching rows from the table picked by the URI; a null selection removes every
        // row in that table.
        MdecLogger.i(LOG_TAG, "delete:" + uri);
        int ret = 0;
        // A single delete statement is already atomic in SQLite, so the transaction here only
        // keeps the same shape as the other methods.
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Only one branch runs, so the += works as a plain assignment from the count
            // SQLiteDatabase returns.
            switch (sUriMatcher.match(uri)) {
                case LINES:
                    ret += db.delete(LINES_TABLE, selection, selectionArgs);
                    break;
                case DEVICES:
                    ret += db.delete(DEVICES_TABLE, selection, selectionArgs);
                    break;
                case PROVISIONED_DEVICES:
                    ret += db.delete(PROVISIONED_DEVICES_TABLE, selection, selectionArgs);
                    break;
                case SINGLE_URI:
                    ret += db.delete(SINGLESERVERS_TABLE, selection, selectionArgs);
                    break;
                case MULTI_URI:
                    ret += db.delete(MULTISERVERS_TABLE, selection, selectionArgs);
                    break;
                case SAINFO:
                    ret += db.delete(SAINFO_TABLE, selection, selectionArgs);
                    break;
                case DEFAULTACS:
                    ret += db.delete(DEFAULTACS_TABLE, selection, selectionArgs);
                    break;
                case GLOBALENTITLEMENTSERVER:
                    ret += db.delete(GLOBALENTITLEMENTSERVER_TABLE, selection, selectionArgs);
                    break;
                case ROLLBACKACTIVESERVICES:
                    ret += db.delete(ROLLBACKACTIVESERVICES_TABLE, selection, selectionArgs);
                    break;
                case DEVICEINFORMATION:
                    ret += db.delete(DEVICEINFORMATION_TABLE, selection, selectionArgs);
                    break;
                case GLOBALSETTINGSDATA:
                    ret += db.delete(GLOBALSETTINGSDATA_TABLE, selection, selectionArgs);
                    break;
                case RESTRICTEDCOUNTRIES:
                    ret += db.delete(RESTRICTEDCOUNTRIES_TABLE, selection, selectionArgs);
                    break;
                case PUSHINFO:
                    ret += db.delete(PUSHINFO_TABLE, selection, selectionArgs);
                    break;
                case PREREGISTEREDDEVICES:
                    ret += db.delete(PREREGISTEREDDEVICES_TABLE, selection, selectionArgs);
                    break;
                default:
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The exception is not rethrown; the caller sees the count as it stood when the
            // failure happened, which is 0 if the delete itself threw.
            MdecLogger.e(LOG_TAG,"Could not delete table");
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        // No notification when nothing matched, so observers are not woken by no-op deletes.
        if(ret > 0) {
            notifyChange(uri);
        }

        return ret;
    }

    /**
     * Insert into database
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts one row into the table picked by the URI. The returned Uri is the table URI
        // itself, not one with the new row id appended.
        MdecLogger.i(LOG_TAG, "insert:" + uri);
        // Stays 0 for an unmatched URI and becomes -1 when SQLiteDatabase.insert fails, so the
        // rowId > 0 checks below treat both cases as nothing written.
        long rowId = 0;
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        db.beginTransaction();
        Uri ret = null;
        try {
            switch (sUriMatcher.match(uri)) {
                case LINES:
                    rowId = db.insert(LINES_TABLE, null, values);
                    break;
                case DEVICES:
                    rowId = db.insert(DEVICES_TABLE, null, values);
                    break;
                case PROVISIONED_DEVICES:
                    rowId = db.insert(PROVISIONED_DEVICES_TABLE, null, values);
                    break;
                case SINGLE_URI:
                    rowId = db.insert(SINGLESERVERS_TABLE, null, values);
                    break;
                case MULTI_URI:
                    rowId = db.insert(MULTISERVERS_TABLE, null, values);
                    break;
                case SAINFO:
                    rowId = db.insert(SAINFO_TABLE, null, values);
                    break;
                case DEFAULTACS:
                    rowId = db.insert(DEFAULTACS_TABLE, null, values);
                    break;
                case GLOBALENTITLEMENTSERVER:
                    rowId = db.insert(GLOBALENTITLEMENTSERVER_TABLE, null, values);
                    break;
                case ROLLBACKACTIVESERVICES:
                    rowId = db.insert(ROLLBACKACTIVESERVICES_TABLE, null, values);
                    break;
                case DEVICEINFORMATION:
                    rowId = db.insert(DEVICEINFORMATION_TABLE, null, values);
                    break;
                case GLOBALSETTINGSDATA:
                    rowId = db.insert(GLOBALSETTINGSDATA_TABLE, null, values);
                    break;
                case RESTRICTEDCOUNTRIES:
                    rowId = db.insert(RESTRICTEDCOUNTRIES_TABLE, null, values);
                    break;
                case PUSHINFO:
                    rowId = db.insert(PUSHINFO_TABLE, null, values);
                    break;
                case PREREGISTEREDDEVICES:
                    rowId = db.insert(PREREGISTEREDDEVICES_TABLE, null, values);
                    break;
                default:
            }
            // Set only when a row was written, so an unmatched URI or a failed insert gets null
            // back.
            ret = rowId > 0 ? uri : null;
            // A failed insert still commits the empty transaction; no row exists to roll back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            MdecLogger.e(LOG_TAG,"Could not insert table");
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        // Tested on rowId rather than ret, so observers hear about a row whenever one was written.
        if(rowId > 0) {
            notifyChange(uri);
        }

        return ret;
    }

    /**
     * Passing a null observer means no registered observer is skipped when the change is delivered
     * through the ContentResolver.
     */
    public void notifyChange(Uri uri) {
        MdecLogger.d(LOG_TAG, "notifyChange : " + uri.toString());
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /**
     * Query from database
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // Returns rows of one table chosen by the URI, passing projection, selection and sort
        // order straight to SQLiteDatabase.query with no grouping.
        MdecLogger.d(LOG_TAG, "query " + uri);
        // Selection, arguments and sort order come from the caller and go to SQLite unchanged;
        // only the table name is fixed by the URI match.
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        Cursor ret = null;
        // SQLiteCursor fills its window lazily, so most rows are read when the caller first moves
        // the returned cursor, after this transaction has already ended.
        db.beginTransaction();
        try {
            switch (sUriMatcher.match(uri)) {
                case LINES:
                    ret = db.query(LINES_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case DEVICES:
                    ret = db.query(DEVICES_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case PROVISIONED_DEVICES:
                    ret = db.query(PROVISIONED_DEVICES_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case SINGLE_URI:
                    ret = db.query(SINGLESERVERS_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case MULTI_URI:
                    ret = db.query(MULTISERVERS_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case SAINFO:
                    ret = db.query(SAINFO_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case DEFAULTACS:
                    ret = db.query(DEFAULTACS_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case GLOBALENTITLEMENTSERVER:
                    ret = db.query(GLOBALENTITLEMENTSERVER_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case ROLLBACKACTIVESERVICES:
                    ret = db.query(ROLLBACKACTIVESERVICES_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case DEVICEINFORMATION:
                    ret = db.query(DEVICEINFORMATION_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case GLOBALSETTINGSDATA:
                    ret = db.query(GLOBALSETTINGSDATA_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case RESTRICTEDCOUNTRIES:
                    ret = db.query(RESTRICTEDCOUNTRIES_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case PUSHINFO:
                    ret = db.query(PUSHINFO_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case PREREGISTEREDDEVICES:
                    ret = db.query(PREREGISTEREDDEVICES_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                default:
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            MdecLogger.e(LOG_TAG,"Could not query table");
        } finally {
            db.endTransaction();
        }
        // Null for an unmatched URI or when the query threw; otherwise the caller owns the cursor
        // and must close it.
        return ret;
    }

    /**
     * Update database
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Applies the values to every row matching the selection in the table picked by the URI; a
        // null selection updates every row.
        MdecLogger.i(LOG_TAG, "update:" + uri);
        // Holds the number of rows SQLiteDatabase reports as changed, and is what the caller
        // receives.
        int ret = 0;
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            switch (sUriMatcher.match(uri)) {
                case LINES:
                    ret += db.update(LINES_TABLE, values, selection, selectionArgs);
                    break;
                case DEVICES:
                    ret += db.update(DEVICES_TABLE, values, selection, selectionArgs);
                    break;
                case PROVISIONED_DEVICES:
                    ret += db.update(PROVISIONED_DEVICES_TABLE, values, selection, selectionArgs);
                    break;
                case SINGLE_URI:
                    ret += db.update(SINGLESERVERS_TABLE, values, selection, selectionArgs);
                    break;
                case MULTI_URI:
                    ret += db.update(MULTISERVERS_TABLE, values, selection, selectionArgs);
                    break;
                case SAINFO:
                    ret += db.update(SAINFO_TABLE, values, selection, selectionArgs);
                    break;
                case DEFAULTACS:
                    ret += db.update(DEFAULTACS_TABLE, values, selection, selectionArgs);
                    break;
                case GLOBALENTITLEMENTSERVER:
                    ret += db.update(GLOBALENTITLEMENTSERVER_TABLE, values, selection, selectionArgs);
                    break;
                case ROLLBACKACTIVESERVICES:
                    ret += db.update(ROLLBACKACTIVESERVICES_TABLE, values, selection, selectionArgs);
                    break;
                case DEVICEINFORMATION:
                    ret += db.update(DEVICEINFORMATION_TABLE, values, selection, selectionArgs);
                    break;
                case GLOBALSETTINGSDATA:
                    ret += db.update(GLOBALSETTINGSDATA_TABLE, values, selection, selectionArgs);
                    break;
                case RESTRICTEDCOUNTRIES:
                    ret += db.update(RESTRICTEDCOUNTRIES_TABLE, values, selection, selectionArgs);
                    break;
                case PUSHINFO:
                    ret += db.update(PUSHINFO_TABLE, values, selection, selectionArgs);
                    break;
                case PREREGISTEREDDEVICES:
                    ret += db.update(PREREGISTEREDDEVICES_TABLE, values, selection,
                            selectionArgs);
                    break;
                default:
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The exception is not rethrown, so a failed update reports 0 rows to the caller.
            MdecLogger.e(LOG_TAG,"Could not update table");
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        // Same rule as delete: observers are notified only when at least one row changed.
        if(ret > 0) {
            notifyChange(uri);
        }

        return ret;
    }

    /**
     * Owns the schema of the single database file. Any change to DATABASE_VERSION, up or down,
     * drops and recreates every table instead of migrating it column by column.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * Opened from the app's default database directory under this file name.
         */
        private static final String DATABASE_NAME = "samsung_mdec_service.db";
        /**
         * The framework compares this with the version stored in the file; a higher value here
         * runs onUpgrade and a lower one runs onDowngrade. A schema change in onCreate therefore
         * reaches existing installs only if this number changes.
         */
        private static final int DATABASE_VERSION = 44;

        /**
         * Only records name and version; the file is not opened until a database getter is called.
         */
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            MdecLogger.i(getLogTag(), "DatabaseHelper constructor");
        }

        /**
         * Drops all fourteen tables that onCreate creates, so a rebuild leaves no table in an old
         * shape. IF EXISTS keeps the drop from failing when an older file lacks one of them; a new
         * table must be added both here and in onCreate.
         */
        private void dropTable(SQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS " + LINES_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + DEVICES_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + PROVISIONED_DEVICES_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + SINGLESERVERS_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + MULTISERVERS_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + SAINFO_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + DEFAULTACS_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + GLOBALENTITLEMENTSERVER_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + ROLLBACKACTIVESERVICES_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + DEVICEINFORMATION_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + GLOBALSETTINGSDATA_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + RESTRICTEDCOUNTRIES_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + PUSHINFO_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + PREREGISTEREDDEVICES_TABLE);
        }

        /**
         * Reads one column from the first row SQLite returns, with no ORDER BY, so it is meant for
         * tables holding a single row. Returns an empty string when the table is empty, the table
         * is missing, or the column is absent, since getColumnIndexOrThrow throws and the catch
         * keeps the default. Returns null when the stored value is SQL NULL.
         */
        private String getValueFromTable(SQLiteDatabase db, String tableName, String columnName) {
            Cursor cursor = null;
            String value = "";

            try {
                // tableName is concatenated into the SQL, so callers pass only the table constants
                // above.
                cursor = db.rawQuery("SELECT * FROM " + tableName, null);
                // moveToFirst is needed before getString; reading an unpositioned cursor would
                // throw.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    value = cursor.getString(cursor.getColumnIndexOrThrow(columnName));
                }
            } catch (Exception e) {
                MdecLogger.e(getLogTag(), "getValueFromTable error is occurred");
                e.printStackTrace();
            } finally {
                // Closing in finally frees the cursor on every path, including the one where the
                // column lookup throws.
                if (cursor != null) {
                    cursor.close();
                }
            }

            return value;
        }

        /**
         * Called by the framework only when the file has no schema yet, and called directly after
         * dropTable on upgrade and downgrade. Every table gets an autoincrement _id key.
         * ContentValues keys must match the column names exactly; an unknown column makes insert
         * return -1.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            MdecLogger.i(getLogTag(), "DatabaseHelper onCreate()");
            // lines keeps LINE_ACTIVE as an INTEGER flag; the other columns are free text, because
            // SQLite does not check their content.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + LINES_TABLE
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "IMPU TEXT," +
                    "LINE_ID TEXT," +
                    "LINE_NAME TEXT," +
                    "OWNER_DEVICE_ID TEXT," +
                    "OWNER_USER_ID TEXT," +
                    "LINE_ACTIVE INTEGER," +
                    "MSISDN TEXT," +
                    "MCC TEXT," +
                    "MNC TEXT," +
                    "SIM_DATA TEXT," +
                    "CREATED_AT TEXT," +
                    "MODIFIED_AT TEXT)");

            // devices differs from provisioned_devices and preregistered_devices. It names its
            // services column ACTIVE_SERVICES instead of DEVICE_ACTIVE_SERVICES and adds
            // DEVICE_PD_MCC, DEVICE_PD_MNC and ADDED_AT. Values built for one of these tables
            // therefore fail to insert into the others.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + DEVICES_TABLE
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "AUTH_UID TEXT," +
                    "LINE_ID TEXT," +
                    "DEVICE_ID TEXT," +
                    "ACCOUNT_TYPE TEXT," +
                    "MODEL_NUMBER TEXT," +
                    "DEVICE_NAME TEXT," +
                    "DEVICE_ACTIVE INTEGER," +
                    "DEVICE_APPLICATION_DATA TEXT," +
                    "DEVICE_DEVICE_DATA TEXT," +
                    "DEVICE_PUSH_TYPE TEXT," +
                    "DEVICE_PUSH_TOKEN TEXT," +
                    "DEVICE_TYPE TEXT," +
                    "ACTIVE_SERVICES TEXT," +
                    "LINE_OWNER_DEVICE_ID TEXT," +
                    "DEVICE_PD_MSISDN TEXT," +
                    "DEVICE_PD_MCC TEXT," +
                    "DEVICE_PD_MNC TEXT," +
                    "CMC_VERSION TEXT," +
                    "ADDED_AT TEXT," +
                    "IS_LINE_OWNER INTEGER)");

            // Same columns as preregistered_devices below, so one ContentValues shape serves both
            // tables.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + PROVISIONED_DEVICES_TABLE
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "AUTH_UID TEXT," +
                    "LINE_ID TEXT," +
                    "DEVICE_ID TEXT," +
                    "ACCOUNT_TYPE TEXT," +
                    "MODEL_NUMBER TEXT," +
                    "DEVICE_NAME TEXT," +
                    "DEVICE_ACTIVE INTEGER," +
                    "DEVICE_APPLICATION_DATA TEXT," +
                    "DEVICE_DEVICE_DATA TEXT," +
                    "DEVICE_PUSH_TYPE TEXT," +
                    "DEVICE_PUSH_TOKEN TEXT," +
                    "DEVICE_TYPE TEXT," +
                    "DEVICE_ACTIVE_SERVICES TEXT," +
                    "LINE_OWNER_DEVICE_ID TEXT," +
                    "DEVICE_PD_MSISDN TEXT," +
                    "CMC_VERSION TEXT," +
                    "IS_LINE_OWNER INTEGER)");

            // singleservers and multiservers can be read, inserted into, updated and deleted
            // through their URIs, but bulkInsert does not handle them.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + SINGLESERVERS_TABLE
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "LOCAL_ACS_URI TEXT," +
                    "ES_URI TEXT);");

            db.execSQL("CREATE TABLE IF NOT EXISTS " + MULTISERVERS_TABLE
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "LINE_ID TEXT," +
                    "NMS_URI TEXT," +
                    "PCSCF_URI TEXT);");

            // Holds access tokens and similar account data, and like every table here it is
            // discarded on any version change.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + SAINFO_TABLE
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "USER_ID TEXT," +
                    "ACCESS_TOKEN TEXT," +
                    "API_SERVER_URL TEXT," +
                    "MCC TEXT," +
                    "REGION_MCC TEXT," +
                    "CC TEXT," +
                    "BIRTHDAY TEXT);");

            db.execSQL("CREATE TABLE IF NOT EXISTS " + DEFAULTACS_TABLE
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "DEFAULT_ACS TEXT);");

            db.execSQL("CREATE TABLE IF NOT EXISTS " + GLOBALENTITLEMENTSERVER_TABLE
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "SERVER_ADDRESS TEXT);");

            db.execSQL("CREATE TABLE IF NOT EXISTS " + ROLLBACKACTIVESERVICES_TABLE
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "DEVICE_ID TEXT," +
                    "ACTIVE_SERVICES TEXT);");

            db.execSQL("CREATE TABLE IF NOT EXISTS " + DEVICEINFORMATION_TABLE
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "WIFI_MAC TEXT);");

            // The only table whose data survives an upgrade; onUpgrade carries over CMC_DEVICE_ID
            // and CMC_OOBE_HISTORY, while CMC_LINES and CMC_DEVICES are lost.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + GLOBALSETTINGSDATA_TABLE
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "CMC_DEVICE_ID TEXT," +
                    "CMC_OOBE_HISTORY TEXT," +
                    "CMC_LINES TEXT," +
                    "CMC_DEVICES TEXT);");

            db.execSQL("CREATE TABLE IF NOT EXISTS " + RESTRICTEDCOUNTRIES_TABLE
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "RESTRICTED_COUNTRY TEXT);");

            db.execSQL("CREATE TABLE IF NOT EXISTS " + PUSHINFO_TABLE
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "PUSH_TYPE TEXT," +
                    "PUSH_TOKEN TEXT);");

            // Column list is identical to provisioned_devices, including DEVICE_ACTIVE_SERVICES
            // and the absence of ADDED_AT.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + PREREGISTEREDDEVICES_TABLE
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "AUTH_UID TEXT," +
                    "LINE_ID TEXT," +
                    "DEVICE_ID TEXT," +
                    "ACCOUNT_TYPE TEXT," +
                    "MODEL_NUMBER TEXT," +
                    "DEVICE_NAME TEXT," +
                    "DEVICE_ACTIVE INTEGER," +
                    "DEVICE_APPLICATION_DATA TEXT," +
                    "DEVICE_DEVICE_DATA TEXT," +
                    "DEVICE_PUSH_TYPE TEXT," +
                    "DEVICE_PUSH_TOKEN TEXT," +
                    "DEVICE_TYPE TEXT," +
                    "DEVICE_ACTIVE_SERVICES TEXT," +
                    "LINE_OWNER_DEVICE_ID TEXT," +
                    "DEVICE_PD_MSISDN TEXT," +
                    "CMC_VERSION TEXT," +
                    "IS_LINE_OWNER INTEGER)");
        }

        /**
         * A downgrade keeps no data: every table is dropped and recreated empty, unlike onUpgrade,
         * which carries two settings values over.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (newVersion < oldVersion) {
                MdecLogger.i(getLogTag(), "DB downgrade re-create db : "
                        + oldVersion + " -> " + newVersion);
                dropTable(db);
                onCreate(db);
            }
        }

        /**
         * Both values must be read before dropTable destroys the table. Only the first row is
         * read, and a file older than the globalSettingsData table yields empty strings, so
         * nothing is migrated from it.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (newVersion > oldVersion) {
                MdecLogger.i(getLogTag(), "DB update re-create db : "
                        + oldVersion + " -> " + newVersion);
                // SQLiteOpenHelper runs onUpgrade inside its own transaction, so an exception here
                // leaves the file at its old version with its old tables.
                String deviceId = getValueFromTable(db,
                        GLOBALSETTINGSDATA_TABLE, "CMC_DEVICE_ID");
                String oobeHistory = getValueFromTable(db,
                        GLOBALSETTINGSDATA_TABLE, "CMC_OOBE_HISTORY");
                dropTable(db);
                onCreate(db);

                // TextUtils.isEmpty covers both the empty string returned on failure and the null
                // returned for a stored NULL.
                boolean isEmptyDeviceId = TextUtils.isEmpty(deviceId);
                boolean isEmptyOobeHistory = TextUtils.isEmpty(oobeHistory);
                // With neither value present the recreated table is left with no rows, instead of
                // holding one row full of NULLs.
                if (isEmptyDeviceId && isEmptyOobeHistory) {
                    return;
                }

                // Example: with CMC_DEVICE_ID of "d1" and an empty history, the single new row
                // holds "d1" and CMC_OOBE_HISTORY stays NULL.
                ContentValues values = new ContentValues();
                if (!isEmptyDeviceId) {
                    MdecLogger.i(getLogTag(), "deviceId is migrated : " + deviceId);
                    values.put("CMC_DEVICE_ID", deviceId);
                }

                if (!isEmptyOobeHistory) {
                    MdecLogger.i(getLogTag(),
                            "oobeHistory is migrated : " + MdecLogger.inspector(oobeHistory));
                    values.put("CMC_OOBE_HISTORY", oobeHistory);
                }

                // Writes one row into the freshly created globalSettingsData table; the returned
                // row id is not checked, so a failed insert only loses the migrated values.
                db.insert(GLOBALSETTINGSDATA_TABLE, null, values);
            }
        }
    }
}
