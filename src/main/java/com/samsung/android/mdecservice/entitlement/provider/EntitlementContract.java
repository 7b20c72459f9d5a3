/*
 * Holds the constants that tie a content provider's URIs to its SQLite tables: an authority and
 * base content URI, a database file name and version, one integer code per table, a CREATE TABLE
 * statement for most tables, and a nested class per table giving its table name, column names and
 * content URI. Each CREATE statement is assembled from its nested class's constants, so the SQL
 * and the names used in queries and ContentValues come from the same strings. Each TABLE_URI
 * appends the table name to CONTENT_URI, and the classes with buildUri append a row id on top of
 * that. Every member is static final, so no state is shared and no call order is needed.
 */
package com.samsung.android.mdecservice.entitlement.provider;

import android.content.ContentUris;
import android.net.Uri;

public class EntitlementContract {

    /**
     * Every TABLE_URI and every buildUri result starts with this authority, so changing it changes
     * every address that clients resolve.
     */
    public static final String AUTHORITY = "com.samsung.android.mdecservice.entitlementprovider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    /**
     * As a compile-time int constant it is inlined into any class that reads it, so changing it
     * needs those classes recompiled as well.
     */
    public static final int DATABASE_VERSION = 44;
    public static final String DATABASE_NAME = "samsung_mdec_service.db";

    /**
     * Fifteen distinct codes, 0 through 14, one per table class below; because each value is
     * unique, any switch keyed on them tells the tables apart, and a new table needs a fresh value
     * such as 15 rather than a reused one.
     */
    public static final int LINES = 0;
    public static final int DEVICES = 1;
    public static final int SINGLESERVERS = 2;
    public static final int MULTISERVERS = 3;
    public static final int FCMS = 4;
    public static final int SAINFO = 5;
    public static final int DEFAULTACS = 6;
    public static final int GLOBAL_ES = 7;
    public static final int ROLLBACKACTIVESERVICES = 8;
    public static final int DEVICEINFORMATION = 9;
    public static final int GLOBALSETTINGSDATA = 10;
    public static final int PROVISIONED_DEVICES = 11;
    public static final int RESTRICTED_COUNTRIES = 12;
    public static final int PUSHINFO = 13;
    public static final int PREREGISTERED_DEVICES = 14;

    /**
     * Built by concatenating Lines constants, so renaming a column constant renames the SQL column
     * too. IF NOT EXISTS makes running it against a database that already has the table a no-op
     * instead of an error. Like every table here, _id is INTEGER PRIMARY KEY AUTOINCREMENT, which
     * in SQLite aliases the rowid and stops ids of deleted rows from being reused: with rows 1, 2
     * and 3, deleting 3 and inserting again yields 4, not 3. CREATED_AT and MODIFIED_AT are TEXT,
     * so ordering by them compares strings, not numbers.
     */
    public static final String CREATE_LINES_TABLE = "CREATE TABLE IF NOT EXISTS " +
            Lines.TABLE_NAME + "(" +
            Lines.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            Lines.COL_IMPU + " TEXT," +
            Lines.COL_LINE_ID + " TEXT," +
            Lines.COL_LINE_NAME + " TEXT," +
            Lines.COL_LINE_OWNER_DEVICE_ID + " TEXT," +
            Lines.COL_LINE_OWNER_USER_ID + " TEXT," +
            Lines.COL_LINE_ACTIVE + " INTEGER," +
            Lines.COL_MSISDN + " TEXT," +
            Lines.COL_MCC + " TEXT," +
            Lines.COL_MNC + " TEXT," +
            Lines.COL_SIM_DATA + " TEXT," +
            Lines.COL_CREATED_AT + " TEXT," +
            Lines.COL_MODIFIED_AT + " TEXT)";

    /**
     * LINE_ID relates a device to a line only by value; there is no FOREIGN KEY clause, so SQLite
     * accepts a device whose LINE_ID matches no row in lines, and deleting a line leaves its
     * devices in place. DEVICE_ACTIVE and IS_LINE_OWNER are the only INTEGER columns besides _id,
     * so read them with Cursor.getInt.
     */
    public static final String CREATE_DEVICES_TABLE = "CREATE TABLE IF NOT EXISTS " +
            Devices.TABLE_NAME + "(" +
            Devices.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            Devices.COL_AUTH_UID + " TEXT," +
            Devices.COL_LINE_ID + " TEXT," +
            Devices.COL_DEVICE_ID + " TEXT," +
            Devices.COL_ACCOUNT_TYPE + " TEXT," +
            Devices.COL_MODEL_NUMBER + " TEXT," +
            Devices.COL_DEVICE_NAME + " TEXT," +
            Devices.COL_DEVICE_ACVITE + " INTEGER," +
            Devices.COL_DEVICE_APPLICATION_DATA + " TEXT," +
            Devices.COL_DEVICE_DEVICE_DATA + " TEXT," +
            Devices.COL_DEVICE_PUSH_TYPE + " TEXT," +
            Devices.COL_DEVICE_PUSH_TOKEN + " TEXT," +
            Devices.COL_DEVICE_TYPE + " TEXT," +
            Devices.COL_ACTIVE_SERVICES + " TEXT," +
            Devices.COL_LINE_OWNER_DEVICE_ID + " TEXT," +
            Devices.COL_PD_MSISDN + " TEXT," +
            Devices.COL_PD_MCC + " TEXT," +
            Devices.COL_PD_MNC + " TEXT," +
            Devices.COL_CMC_VERSION + " TEXT," +
            Devices.COL_ADDED_AT + " TEXT," +
            Devices.COL_IS_LINE_OWNER + " INTEGER)";

    /**
     * Same layout as the devices table minus DEVICE_PD_MCC, DEVICE_PD_MNC and ADDED_AT. A
     * ContentValues filled with devices columns must drop those three before inserting here;
     * otherwise SQLite rejects the insert because the column does not exist.
     */
    public static final String CREATE_PREREGISTERED_DEVICES_TABLE = "CREATE TABLE IF NOT EXISTS " +
            PreregisteredDevices.TABLE_NAME + "(" +
            PreregisteredDevices.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            PreregisteredDevices.COL_AUTH_UID + " TEXT," +
            PreregisteredDevices.COL_LINE_ID + " TEXT," +
            PreregisteredDevices.COL_DEVICE_ID + " TEXT," +
            PreregisteredDevices.COL_ACCOUNT_TYPE + " TEXT," +
            PreregisteredDevices.COL_MODEL_NUMBER + " TEXT," +
            PreregisteredDevices.COL_DEVICE_NAME + " TEXT," +
            PreregisteredDevices.COL_DEVICE_ACVITE + " INTEGER," +
            PreregisteredDevices.COL_DEVICE_APPLICATION_DATA + " TEXT," +
            PreregisteredDevices.COL_DEVICE_DEVICE_DATA + " TEXT," +
            PreregisteredDevices.COL_DEVICE_PUSH_TYPE + " TEXT," +
            PreregisteredDevices.COL_DEVICE_PUSH_TOKEN + " TEXT," +
            PreregisteredDevices.COL_DEVICE_TYPE + " TEXT," +
            PreregisteredDevices.COL_ACTIVE_SERVICES + " TEXT," +
            PreregisteredDevices.COL_LINE_OWNER_DEVICE_ID + " TEXT," +
            PreregisteredDevices.COL_PD_MSISDN + " TEXT," +
            PreregisteredDevices.COL_CMC_VERSION + " TEXT," +
            PreregisteredDevices.COL_IS_LINE_OWNER + " INTEGER)";

    /**
     * Column for column identical to preregistered_devices, so the same ContentValues keys work
     * for both tables; a change to one statement or class has to be made to the other to keep that
     * true.
     */
    public static final String CREATE_PROVISIONED_DEVICES_TABLE = "CREATE TABLE IF NOT EXISTS " +
            ProvisionedDevices.TABLE_NAME + "(" +
            ProvisionedDevices.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            ProvisionedDevices.COL_AUTH_UID + " TEXT," +
            ProvisionedDevices.COL_LINE_ID + " TEXT," +
            ProvisionedDevices.COL_DEVICE_ID + " TEXT," +
            ProvisionedDevices.COL_ACCOUNT_TYPE + " TEXT," +
            ProvisionedDevices.COL_MODEL_NUMBER + " TEXT," +
            ProvisionedDevices.COL_DEVICE_NAME + " TEXT," +
            ProvisionedDevices.COL_DEVICE_ACVITE + " INTEGER," +
            ProvisionedDevices.COL_DEVICE_APPLICATION_DATA + " TEXT," +
            ProvisionedDevices.COL_DEVICE_DEVICE_DATA + " TEXT," +
            ProvisionedDevices.COL_DEVICE_PUSH_TYPE + " TEXT," +
            ProvisionedDevices.COL_DEVICE_PUSH_TOKEN + " TEXT," +
            ProvisionedDevices.COL_DEVICE_TYPE + " TEXT," +
            ProvisionedDevices.COL_ACTIVE_SERVICES + " TEXT," +
            ProvisionedDevices.COL_LINE_OWNER_DEVICE_ID + " TEXT," +
            ProvisionedDevices.COL_PD_MSISDN + " TEXT," +
            ProvisionedDevices.COL_CMC_VERSION + " TEXT," +
            ProvisionedDevices.COL_IS_LINE_OWNER + " INTEGER)";

    /**
     * Two URI columns and no key besides _id; nothing in the schema limits how many rows the table
     * holds, so a reader expecting one value has to choose a row itself.
     */
    public static final String CREATE_SERVICE_SINGLE_SERVERS = "CREATE TABLE IF NOT EXISTS " +
            SingleServers.TABLE_NAME + "(" +
            SingleServers.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            SingleServers.COL_LOCAL_ACS_URI + " TEXT," +
            SingleServers.COL_ES_URI + " TEXT);";

    /**
     * Tied to a line only through the LINE_ID text column, with no UNIQUE constraint, so two rows
     * may carry the same LINE_ID and a lookup by line can return several.
     */
    public static final String CREATE_SERVICE_MULTI_SERVERS = "CREATE TABLE IF NOT EXISTS " +
            MultiServers.TABLE_NAME + "(" +
            MultiServers.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            MultiServers.COL_LINE_ID + " TEXT," +
            MultiServers.COL_NMS_URI + " TEXT," +
            MultiServers.COL_PCSCF_URI + " TEXT);";

    /**
     * Every column, BIRTHDAY included, is TEXT, so values come back as strings and sort lexically.
     * MCC here and MCC in lines share the same SQL name, so a query joining the two tables must
     * qualify that column by table.
     */
    public static final String CREATE_SA_INFO = "CREATE TABLE IF NOT EXISTS " +
            SaInfo.TABLE_NAME + "(" +
            SaInfo.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            SaInfo.COL_USER_ID + " TEXT," +
            SaInfo.COL_ACCESS_TOKEN + " TEXT," +
            SaInfo.COL_API_SERVER_URL + " TEXT," +
            SaInfo.COL_MCC + " TEXT," +
            SaInfo.COL_REGION_MCC + " TEXT," +
            SaInfo.COL_CC + " TEXT," +
            SaInfo.COL_BIRTHDAY + " TEXT);";

    /**
     * A single TEXT column besides _id, as with defaultAcs below; row count is not limited by the
     * schema.
     */
    public static final String CREATE_GLOBAL_ES = "CREATE TABLE IF NOT EXISTS " +
            GlobalEntitlementServer.TABLE_NAME + "(" +
            GlobalEntitlementServer.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            GlobalEntitlementServer.COL_SERVER_ADDRESS + " TEXT);";

    public static final String CREATE_DEFAULT_ACS = "CREATE TABLE IF NOT EXISTS " +
            DefaultAcs.TABLE_NAME + "(" +
            DefaultAcs.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            DefaultAcs.COL_DEFAULT_ACS + " TEXT);";

    /**
     * Uses ACTIVE_SERVICES as its column name, the same string as Devices.COL_ACTIVE_SERVICES, not
     * the DEVICE_ACTIVE_SERVICES used by the preregistered and provisioned tables.
     */
    public static final String CREATE_ROLLBACK_ACTIVE_SERVICES = "CREATE TABLE IF NOT EXISTS " +
            RollbackActiveServices.TABLE_NAME + "(" +
            RollbackActiveServices.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            RollbackActiveServices.COL_DEVICE_ID + " TEXT," +
            RollbackActiveServices.COL_ACTIVE_SERVICES + " TEXT);";

    public static final String CREATE_DEVICE_INFORMATION = "CREATE TABLE IF NOT EXISTS " +
            DeviceInformation.TABLE_NAME + "(" +
            DeviceInformation.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            DeviceInformation.COL_WIFI_MAC + " TEXT);";

    /**
     * All four data columns are TEXT; any structured value kept in CMC_LINES or CMC_DEVICES is
     * opaque to SQLite and has to be parsed by whoever reads it.
     */
    public static final String CREATE_GLOBAL_SETTINGS_DATA = "CREATE TABLE IF NOT EXISTS " +
            GlobalSettingsData.TABLE_NAME + "(" +
            GlobalSettingsData.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            GlobalSettingsData.COL_CMC_DEVICE_ID + " TEXT," +
            GlobalSettingsData.COL_CMC_OOBE_HISTORY + " TEXT," +
            GlobalSettingsData.COL_CMC_LINES + " TEXT," +
            GlobalSettingsData.COL_CMC_DEVICES + " TEXT);";

    /**
     * No UNIQUE constraint on the country column, so inserting the same value twice yields two
     * rows, and a row count is not a count of distinct countries.
     */
    public static final String CREATE_RESTRICTED_COUNTRIES = "CREATE TABLE IF NOT EXISTS " +
            RestrictedCountries.TABLE_NAME + "(" +
            RestrictedCountries.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            RestrictedCountries.COL_RESTRICTED_COUNTRY + " TEXT);";

    /**
     * Type and token are separate TEXT columns with no constraint between them, so either can be
     * null while the other is set.
     */
    public static final String CREATE_PUSH_INFO = "CREATE TABLE IF NOT EXISTS " +
            PushInfo.TABLE_NAME + "(" +
            PushInfo.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            PushInfo.COL_PUSH_TYPE + " TEXT," +
            PushInfo.COL_PUSH_TOKEN + " TEXT);";

    /**
     * Column constants are the exact SQL names; COL_ID is "_id", the name Android's CursorAdapter
     * requires for the row id column.
     */
    public static final class Lines {
        public static final String TABLE_NAME = "lines";
        public static final String COL_ID = "_id";
        public static final String COL_IMPU = "IMPU";
        public static final String COL_LINE_ID = "LINE_ID";
        public static final String COL_LINE_NAME = "LINE_NAME";
        public static final String COL_LINE_OWNER_DEVICE_ID = "OWNER_DEVICE_ID";
        public static final String COL_LINE_OWNER_USER_ID = "OWNER_USER_ID";
        public static final String COL_LINE_ACTIVE = "LINE_ACTIVE";
        public static final String COL_MSISDN = "MSISDN";
        public static final String COL_MCC = "MCC";
        public static final String COL_MNC = "MNC";
        public static final String COL_SIM_DATA = "SIM_DATA";
        public static final String COL_CREATED_AT = "CREATED_AT";
        public static final String COL_MODIFIED_AT = "MODIFIED_AT";

        public static final Uri TABLE_URI =
                Uri.parse(CONTENT_URI.toString() + "/" + TABLE_NAME);

        public static final Uri buildUri(long id) {
            return ContentUris.withAppendedId(TABLE_URI, id);
        }
    }

    public static final class Devices {
        public static final String TABLE_NAME = "devices";
        public static final String COL_ID = "_id";
        public static final String COL_AUTH_UID = "AUTH_UID";
        public static final String COL_LINE_ID = "LINE_ID";
        public static final String COL_DEVICE_ID = "DEVICE_ID";
        public static final String COL_ACCOUNT_TYPE = "ACCOUNT_TYPE";
        public static final String COL_MODEL_NUMBER = "MODEL_NUMBER";
        public static final String COL_DEVICE_NAME = "DEVICE_NAME";
        /**
         * Stored column is DEVICE_ACTIVE, one of the INTEGER columns in the devices table.
         */
        public static final String COL_DEVICE_ACVITE = "DEVICE_ACTIVE";
        public static final String COL_DEVICE_APPLICATION_DATA = "DEVICE_APPLICATION_DATA";
        public static final String COL_DEVICE_DEVICE_DATA = "DEVICE_DEVICE_DATA";
        public static final String COL_DEVICE_PUSH_TYPE = "DEVICE_PUSH_TYPE";
        public static final String COL_DEVICE_PUSH_TOKEN = "DEVICE_PUSH_TOKEN";
        public static final String COL_DEVICE_TYPE = "DEVICE_TYPE";
        /**
         * Maps to ACTIVE_SERVICES, while the constant of the same name in PreregisteredDevices and
         * ProvisionedDevices maps to DEVICE_ACTIVE_SERVICES.
         */
        public static final String COL_ACTIVE_SERVICES = "ACTIVE_SERVICES";
        public static final String COL_LINE_OWNER_DEVICE_ID = "LINE_OWNER_DEVICE_ID";
        public static final String COL_PD_MSISDN = "DEVICE_PD_MSISDN";
        public static final String COL_PD_MCC = "DEVICE_PD_MCC";
        public static final String COL_PD_MNC = "DEVICE_PD_MNC";
        public static final String COL_CMC_VERSION = "CMC_VERSION";
        public static final String COL_ADDED_AT = "ADDED_AT";
        public static final String COL_IS_LINE_OWNER = "IS_LINE_OWNER";

        public static final Uri TABLE_URI =
                Uri.parse(CONTENT_URI.toString() + "/" + TABLE_NAME);

        public static final Uri buildUri(long id) {
            return ContentUris.withAppendedId(TABLE_URI, id);
        }
    }

    /**
     * Mirrors Devices without COL_PD_MCC, COL_PD_MNC and COL_ADDED_AT, so code written against
     * Devices that names those constants will not compile against this class.
     */
    public static final class PreregisteredDevices {
        public static final String TABLE_NAME = "preregistered_devices";
        public static final String COL_ID = "_id";
        public static final String COL_AUTH_UID = "AUTH_UID";
        public static final String COL_LINE_ID = "LINE_ID";
        public static final String COL_DEVICE_ID = "DEVICE_ID";
        public static final String COL_ACCOUNT_TYPE = "ACCOUNT_TYPE";
        public static final String COL_MODEL_NUMBER = "MODEL_NUMBER";
        public static final String COL_DEVICE_NAME = "DEVICE_NAME";
        public static final String COL_DEVICE_ACVITE = "DEVICE_ACTIVE";
        public static final String COL_DEVICE_APPLICATION_DATA = "DEVICE_APPLICATION_DATA";
        public static final String COL_DEVICE_DEVICE_DATA = "DEVICE_DEVICE_DATA";
        public static final String COL_DEVICE_PUSH_TYPE = "DEVICE_PUSH_TYPE";
        public static final String COL_DEVICE_PUSH_TOKEN = "DEVICE_PUSH_TOKEN";
        public static final String COL_DEVICE_TYPE = "DEVICE_TYPE";
        /**
         * Here the same constant name maps to DEVICE_ACTIVE_SERVICES, so reading a row from
         * devices and writing it to this table by constant name needs this key renamed.
         */
        public static final String COL_ACTIVE_SERVICES = "DEVICE_ACTIVE_SERVICES";
        public static final String COL_LINE_OWNER_DEVICE_ID = "LINE_OWNER_DEVICE_ID";
        public static final String COL_PD_MSISDN = "DEVICE_PD_MSISDN";
        public static final String COL_CMC_VERSION = "CMC_VERSION";
        public static final String COL_IS_LINE_OWNER = "IS_LINE_OWNER";

        public static final Uri TABLE_URI =
                Uri.parse(CONTENT_URI.toString() + "/" + TABLE_NAME);

        public static final Uri buildUri(long id) {
            return ContentUris.withAppendedId(TABLE_URI, id);
        }
    }

    /**
     * Constant for constant the same as PreregisteredDevices; only TABLE_NAME, and so TABLE_URI,
     * differ.
     */
    public static final class ProvisionedDevices {
        public static final String TABLE_NAME = "provisioned_devices";
        public static final String COL_ID = "_id";
        public static final String COL_AUTH_UID = "AUTH_UID";
        public static final String COL_LINE_ID = "LINE_ID";
        public static final String COL_DEVICE_ID = "DEVICE_ID";
        public static final String COL_ACCOUNT_TYPE = "ACCOUNT_TYPE";
        public static final String COL_MODEL_NUMBER = "MODEL_NUMBER";
        public static final String COL_DEVICE_NAME = "DEVICE_NAME";
        public static final String COL_DEVICE_ACVITE = "DEVICE_ACTIVE";
        public static final String COL_DEVICE_APPLICATION_DATA = "DEVICE_APPLICATION_DATA";
        public static final String COL_DEVICE_DEVICE_DATA = "DEVICE_DEVICE_DATA";
        public static final String COL_DEVICE_PUSH_TYPE = "DEVICE_PUSH_TYPE";
        public static final String COL_DEVICE_PUSH_TOKEN = "DEVICE_PUSH_TOKEN";
        public static final String COL_DEVICE_TYPE = "DEVICE_TYPE";
        public static final String COL_ACTIVE_SERVICES = "DEVICE_ACTIVE_SERVICES";
        public static final String COL_LINE_OWNER_DEVICE_ID = "LINE_OWNER_DEVICE_ID";
        public static final String COL_PD_MSISDN = "DEVICE_PD_MSISDN";
        public static final String COL_CMC_VERSION = "CMC_VERSION";
        public static final String COL_IS_LINE_OWNER = "IS_LINE_OWNER";

        public static final Uri TABLE_URI =
                Uri.parse(CONTENT_URI.toString() + "/" + TABLE_NAME);

        public static final Uri buildUri(long id) {
            return ContentUris.withAppendedId(TABLE_URI, id);
        }
    }

    /**
     * Like the classes below, it offers TABLE_URI but no buildUri; a row URI for it can be made
     * with ContentUris.withAppendedId(TABLE_URI, id).
     */
    public static final class SingleServers {
        public static final String TABLE_NAME = "singleservers";
        public static final String COL_ID = "_id";
        public static final String COL_LOCAL_ACS_URI = "LOCAL_ACS_URI";
        public static final String COL_ES_URI = "ES_URI";

        public static final Uri TABLE_URI =
                Uri.parse(CONTENT_URI.toString() + "/" + TABLE_NAME);
    }

    public static final class MultiServers {
        public static final String TABLE_NAME = "multiservers";
        public static final String COL_ID = "_id";
        public static final String COL_LINE_ID = "LINE_ID";
        public static final String COL_NMS_URI = "NMS_URI";
        public static final String COL_PCSCF_URI = "PCSCF_URI";

        public static final Uri TABLE_URI =
                Uri.parse(CONTENT_URI.toString() + "/" + TABLE_NAME);
    }

    public static final class Fcms {
        public static final String TABLE_NAME = "fcm";
        public static final String COL_ID = "_id";
        public static final String COL_FCM_PUSH_TOKEN = "FCM_PUSH_TOKEN";

        public static final Uri TABLE_URI =
                Uri.parse(CONTENT_URI.toString() + "/" + TABLE_NAME);
    }

    public static final class SaInfo {
        public static final String TABLE_NAME = "sainfo";
        public static final String COL_ID = "_id";
        public static final String COL_USER_ID = "USER_ID";
        public static final String COL_ACCESS_TOKEN = "ACCESS_TOKEN";
        public static final String COL_API_SERVER_URL = "API_SERVER_URL";
        public static final String COL_MCC = "MCC";
        public static final String COL_REGION_MCC = "REGION_MCC";
        public static final String COL_CC = "CC";
        public static final String COL_BIRTHDAY = "BIRTHDAY";

        public static final Uri TABLE_URI =
                Uri.parse(CONTENT_URI.toString() + "/" + TABLE_NAME);
    }

    public static final class DefaultAcs {
        /**
         * The table name is mixed case and is used unchanged as the URI path segment; URI paths
         * compare case-sensitively while SQLite table names do not, so /defaultAcs and /defaultacs
         * reach the same table in SQL but are different URIs.
         */
        public static final String TABLE_NAME = "defaultAcs";
        public static final String COL_ID = "_id";
        public static final String COL_DEFAULT_ACS = "DEFAULT_ACS";

        public static final Uri TABLE_URI =
                Uri.parse(CONTENT_URI.toString() + "/" + TABLE_NAME);
    }

    public static final class GlobalEntitlementServer {
        public static final String TABLE_NAME = "globalEntitlementServer";
        public static final String COL_ID = "_id";
        public static final String COL_SERVER_ADDRESS = "SERVER_ADDRESS";

        public static final Uri TABLE_URI =
                Uri.parse(CONTENT_URI.toString() + "/" + TABLE_NAME);
    }

    /**
     * One ACTIVE_SERVICES string per DEVICE_ID row; there is no UNIQUE constraint on DEVICE_ID, so
     * the same device can appear in several rows.
     */
    public static final class RollbackActiveServices {
        public static final String TABLE_NAME = "rollbackActiveServices";
        public static final String COL_ID = "_id";
        public static final String COL_DEVICE_ID = "DEVICE_ID";
        public static final String COL_ACTIVE_SERVICES = "ACTIVE_SERVICES";

        public static final Uri TABLE_URI =
                Uri.parse(CONTENT_URI.toString() + "/" + TABLE_NAME);
    }

    public static final class DeviceInformation {
        public static final String TABLE_NAME = "deviceInformation";
        public static final String COL_ID = "_id";
        public static final String COL_WIFI_MAC = "WIFI_MAC";

        public static final Uri TABLE_URI =
                Uri.parse(CONTENT_URI.toString() + "/" + TABLE_NAME);
    }

    /**
     * Its four data columns are plain strings to SQLite, as noted in CREATE_GLOBAL_SETTINGS_DATA.
     */
    public static final class GlobalSettingsData {
        public static final String TABLE_NAME = "globalSettingsData";
        public static final String COL_ID = "_id";
        public static final String COL_CMC_DEVICE_ID = "CMC_DEVICE_ID";
        public static final String COL_CMC_OOBE_HISTORY = "CMC_OOBE_HISTORY";
        public static final String COL_CMC_LINES = "CMC_LINES";
        public static final String COL_CMC_DEVICES = "CMC_DEVICES";

        public static final Uri TABLE_URI =
                Uri.parse(CONTENT_URI.toString() + "/" + TABLE_NAME);
    }

    public static final class RestrictedCountries {
        public static final String TABLE_NAME = "restrictedCountries";
        public static final String COL_ID = "_id";
        public static final String COL_RESTRICTED_COUNTRY = "RESTRICTED_COUNTRY";
        public static final Uri TABLE_URI =
                Uri.parse(CONTENT_URI.toString() + "/" + TABLE_NAME);
    }

    public static final class PushInfo {
        public static final String TABLE_NAME = "pushInfo";
        public static final String COL_ID = "_id";
        public static final String COL_PUSH_TYPE = "PUSH_TYPE";
        public static final String COL_PUSH_TOKEN = "PUSH_TOKEN";
        public static final Uri TABLE_URI =
                Uri.parse(CONTENT_URI.toString() + "/" + TABLE_NAME);
    }
}
