/*
 * Shared names for the gears database: the provider authority and URIs, the database file name and
 * version, and the table's columns with the CREATE statement built from them. GmContentProvider
 * reads DATABASE_NAME, DATABASE_VERSION and CREATE_GEARS_TABLE to open and build the database, and
 * its UriMatcher combines AUTHORITY with Gears.TABLE_NAME.
 */
package com.samsung.android.mdecservice.entitlement.gm;

import android.net.Uri;

public class GmContentProviderContract {

    public static final String AUTHORITY =
            "com.samsung.android.mdecservice.entitlement.gmcontentprovider";
    public static final Uri CONTENT_URI = Uri.parse(
            "content://" + AUTHORITY);
    public static final String DATABASE_NAME = "samsung_mdec_gear.db";
    /**
     * Raising this number makes the provider's helper drop and recreate the gears table, which
     * discards every stored row.
     */
    public static final int DATABASE_VERSION = 2;

    /**
     * _ID autoincrements; the flag-like columns are INTEGER and the rest are TEXT.
     */
    public static final String CREATE_GEARS_TABLE =
            "CREATE TABLE IF NOT EXISTS "
                    + Gears.TABLE_NAME + '('
                    + Gears.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + Gears.COL_DEVICE_NAME + " TEXT,"
                    + Gears.COL_BT_ID + " TEXT,"
                    + Gears.COL_WIFI_MAC + " TEXT,"
                    + Gears.COL_ONE_NUMBER + " INTEGER,"
                    + Gears.COL_SERVICE_TYPE + " TEXT,"
                    + Gears.COL_ACTIVATE + " INTEGER,"
                    + Gears.COL_ENABLE + " INTEGER,"
                    + Gears.COL_HAS_ES + " INTEGER)";

    public static final int GEARS = 1;

    public static class Gears {

        /**
         * TABLE_NAME is a compile-time constant, so its later declaration still supplies the
         * string here; the result is CONTENT_URI followed by /gears.
         */
        public final static Uri TABLE_URI = Uri.parse(CONTENT_URI + "/" + Gears.TABLE_NAME);

        public static final String TABLE_NAME = "gears";

        public final static String COL_ID = "_ID";
        public final static String COL_DEVICE_NAME = "DEVICE_NAME";
        public final static String COL_BT_ID = "BT_ID";
        public final static String COL_WIFI_MAC = "WIFI_MAC";
        public final static String COL_ONE_NUMBER = "ONE_NUMBER";
        public final static String COL_SERVICE_TYPE = "SERVICE_TYPE";
        public final static String COL_ACTIVATE = "ACTIVATE";
        public final static String COL_ENABLE = "ENABLE";
        public final static String COL_HAS_ES = "HAS_ES";

    }
}
