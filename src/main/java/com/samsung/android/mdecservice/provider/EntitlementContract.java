/*
 * Defines the fixed names for the entitlement watch database and its content URIs: the authority
 * and base URI, the database file name and version number, an integer id for each of nine tables,
 * and the column names, grouped in one nested class per table. Each nested class builds its
 * TABLE_URI by appending its table name to CONTENT_URI, so changing AUTHORITY moves every table
 * URI with it. Two system properties are read once, when the class initializes, and feature flags
 * are derived from them. The four extra URIs address single settings directly under the authority
 * rather than tables.
 */
package com.samsung.android.mdecservice.provider;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Build;
import android.os.SemSystemProperties;

/**
 * DB Contract for SamsungMdec service watch DB
 *
 */
public class EntitlementContract {
    public static final String AUTHORITY = "com.samsung.android.mdecservice.entitlement.provider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    public static final int DATABASE_VERSION = 6;
    public static final String DATABASE_NAME = "samsung_mdec_service_watch.db";
    /**
     * Table ids 0 to 8 are all distinct, one per nested table class; the numbering follows this
     * list, not the order of the classes below, so Devices is declared first but has id 1.
     */
    public static final int LINES = 0;
    public static final int DEVICES = 1;
    public static final int SINGLESERVERS = 2;
    public static final int MULTISERVERS = 3;
    public static final int FCMS = 4;
    public static final int SAINFO = 5;
    public static final int DEFAULTACS = 6;
    public static final int GLOBALSETTINGSDATA = 7;
    public static final int CMCACTIVATION = 8;

    public static final String SETTINGS_KEY_CMC_DEVICE_TYPE = "cmc_device_type";
    public static final String SETTINGS_KEY_CMC_ACTIVATION = "cmc_activation";

    /**
     * Read once at class initialization; a missing property yields the empty string, which never
     * equals USA, so isSameWifiNetworkOnly then stays false.
     */
    public static final String csc = SemSystemProperties.get("ro.csc.country_code", "");
    /**
     * Subtracts 90000 from the property: for example 120500 gives 30500, which enables
     * isEmergencyCallSupported, and also isSameWifiNetworkOnly when the country code is USA; a
     * missing property defaults to 0 and gives -90000, which disables both flags.
     */
    public static final int oneUiVer = SemSystemProperties.getInt("ro.build.version.sep", 0) - 90000;
    /**
     * True only when oneUiVer is at least 30100 and csc is USA in any letter case. Static fields
     * initialize in textual order, so csc and oneUiVer must stay declared above this; moved below
     * it, they would be read as null and 0.
     */
    public static final boolean isSameWifiNetworkOnly =
            oneUiVer >= 30100 && "USA".equalsIgnoreCase(csc);
    /**
     * Depends on the version alone, not the country: 30499 gives false and 30500 gives true.
     */
    public static final boolean isEmergencyCallSupported = oneUiVer >= 30500;

    public static final Uri authorityUriForCmcActivation =
            Uri.parse("content://" + AUTHORITY + "/" + SETTINGS_KEY_CMC_ACTIVATION);
    public static final Uri authorityUriForCmcCallActivation =
            Uri.parse("content://" + AUTHORITY + "/" + "cmc_call_activation");
    public static final Uri authorityUriForSameWifiNetworkStatus =
            Uri.parse("content://" + AUTHORITY + "/" + "same_wifi_network_status");
    public static final Uri authorityUriForNetworkMode =
            Uri.parse("content://" + AUTHORITY + "/" + "network_mode");

    /**
     * TABLE NAME - devices: fields for device information
     */
    public static final class Devices {
        public static final String TABLE_NAME = "devices";
        public static final Uri TABLE_URI = Uri.parse(CONTENT_URI.toString() + "/" + TABLE_NAME);

        public static final String COL_ID = "_id";
        public static final String COL_DEVICE_ID = "DEVICE_ID";
        public static final String COL_DEVICE_TYPE = "DEVICE_TYPE";
        public static final String COL_DEVICE_ACVITE = "DEVICE_ACTIVE";
        public static final String COL_DEVICE_APPLICATION_DATA = "DEVICE_APPLICATION_DATA";
        public static final String COL_DEVICE_DEVICE_DATA = "DEVICE_DEVICE_DATA";
        public static final String COL_DEVICE_PUSH_TOKEN = "DEVICE_PUSH_TOKEN";
        public static final String COL_DEVICE_PUSH_TYPE = "DEVICE_PUSH_TYPE";
        public static final String COL_DEVICE_NAME = "DEVICE_NAME";
        public static final String COL_PD_MCC = "DEVICE_PD_MCC";
        public static final String COL_PD_MNC = "DEVICE_PD_MNC";
        public static final String COL_PD_MSISDN = "DEVICE_PD_MSISDN";
        public static final String COL_CMC_VERSION = "CMC_VERSION";
        public static final String COL_ACTIVE_SERVICES = "ACTIVE_SERVICES";
        public static final String COL_IS_LINE_OWNER = "IS_LINE_OWNER";
        public static final String COL_LINE_ID = "LINE_ID";
        /**
         * Here the column string is LINE_OWNER_DEVICE_ID, whereas the Lines constant with the same
         * name holds OWNER_DEVICE_ID, so a query must use the constant of the table it reads.
         */
        public static final String COL_LINE_OWNER_DEVICE_ID = "LINE_OWNER_DEVICE_ID";
        public static final String COL_AUTH_UID = "AUTH_UID";
        public static final String COL_ACCOUNT_TYPE = "ACCOUNT_TYPE";
        public static final String COL_MODEL_NUMBER = "MODEL_NUMBER";

        public static Uri buildUri(long id) {
            return ContentUris.withAppendedId(TABLE_URI, id);
        }
    }

    /**
     * TABLE NAME - lines : fields for each line
     */
    public static final class Lines {
        public static final String TABLE_NAME = "lines";
        public static final Uri TABLE_URI = Uri.parse(CONTENT_URI.toString() + "/" + TABLE_NAME);

        public static final String COL_ID = "_id";
        public static final String COL_LINE_ID = "LINE_ID";
        public static final String COL_MODIFIED_AT = "MODIFIED_AT";
        public static final String COL_MCC = "MCC";
        public static final String COL_MNC = "MNC";
        public static final String COL_MSISDN = "MSISDN";
        public static final String COL_IMPU = "IMPU";
        public static final String COL_LINE_NAME = "LINE_NAME";
        public static final String COL_LINE_OWNER_USER_ID = "OWNER_USER_ID";
        public static final String COL_LINE_OWNER_DEVICE_ID = "OWNER_DEVICE_ID";
        public static final String COL_LINE_ACTIVE_SIM_SLOT = "SIM_SLOT";
        public static final String COL_LINE_ACTIVE = "LINE_ACTIVE";

        /**
         * Works like Devices.buildUri, so id 3 gives the lines URI ending in /lines/3; the other
         * table classes have no such helper.
         */
        public static Uri buildUri(long id) {
            return ContentUris.withAppendedId(TABLE_URI, id);
        }
    }

    /**
     * TABLE NAME - singleservers: field for single server
     */
    public static final class SingleServers {
        public static final String TABLE_NAME = "singleservers";
        public static final Uri TABLE_URI = Uri.parse(CONTENT_URI.toString() + "/" + TABLE_NAME);

        public static final String COL_ID = "_id";
        public static final String COL_LOCAL_ACS_URI = "LOCAL_ACS_URI";
        public static final String COL_ES_URI = "ES_URI";
    }

    /**
     * TABLE NAME - multiservers: field for multi servers
     */
    public static final class MultiServers {
        public static final String TABLE_NAME = "multiservers";
        public static final Uri TABLE_URI = Uri.parse(CONTENT_URI.toString() + "/" + TABLE_NAME);

        public static final String COL_ID = "_id";
        public static final String COL_PCSCF_URI = "PCSCF_URI";
        public static final String COL_NMS_URI = "NMS_URI";
        /**
         * LINE_ID is the same column string used in Lines and Devices.
         */
        public static final String COL_LINE_ID = "LINE_ID";
    }

    /**
     * TABLE NAME - fcm: field for FCM Push Tokens
     */
    public static final class Fcms {
        /**
         * The table name is fcm, not the class name, so TABLE_URI ends in /fcm.
         */
        public static final String TABLE_NAME = "fcm";
        public static final Uri TABLE_URI = Uri.parse(CONTENT_URI.toString() + "/" + TABLE_NAME);

        public static final String COL_ID = "_id";
        public static final String COL_FCM_PUSH_TOKEN = "FCM_PUSH_TOKEN";
    }

    /**
     * TABLE NAME - sainfo: fields for account info
     */
    public static final class SaInfo {
        public static final String TABLE_NAME = "sainfo";
        public static final Uri TABLE_URI = Uri.parse(CONTENT_URI.toString() + "/" + TABLE_NAME);

        public static final String COL_ID = "_id";
        public static final String COL_REGION_MCC = "REGION_MCC";
        public static final String COL_MCC = "MCC";
        public static final String COL_API_SERVER_URL = "API_SERVER_URL";
        public static final String COL_ACCESS_TOKEN = "ACCESS_TOKEN";
        public static final String COL_USER_ID = "USER_ID";
    }

    /**
     * TABLE NAME - defaultAcs: field for default ACS URL
     */
    public static final class DefaultAcs {
        public static final String TABLE_NAME = "defaultAcs";
        public static final Uri TABLE_URI = Uri.parse(CONTENT_URI.toString() + "/" + TABLE_NAME);

        public static final String COL_ID = "_id";
        public static final String COL_DEFAULT_ACS = "DEFAULT_ACS";
    }

    /**
     * TABLE NAME - globalSettingsData: field for CMC_VERSION and CMC_DEVICE_ID
     */
    public static final class GlobalSettingsData {
        public static final String TABLE_NAME = "globalSettingsData";
        public static final Uri TABLE_URI = Uri.parse(CONTENT_URI.toString() + "/" + TABLE_NAME);

        public static final String COL_ID = "_id";
        /**
         * This is the same column string as Devices.COL_CMC_VERSION, but the two constants name
         * columns in different tables.
         */
        public static final String COL_CMC_VERSION = "CMC_VERSION";
        public static final String COL_CMC_DEVICE_ID = "CMC_DEVICE_ID";
    }

    /** TABLE NAME - cmcActivation: fields for activation values and wearable connection state */
    public static final class CmcActivation {
        public static final String TABLE_NAME = "cmcActivation";
        /**
         * Ends in /cmcActivation, which differs from authorityUriForCmcActivation, whose path ends
         * in /cmc_activation.
         */
        public static final Uri TABLE_URI = Uri.parse(CONTENT_URI.toString() + "/" + TABLE_NAME);

        public static final String COL_ID = "_id";
        public static final String COL_CMC_CALL_ACTIVATION = "CMC_CALL_ACTIVATION";
        public static final String COL_REMOTE_CALL_ACTIVATION = "REMOTE_CALL_ACTIVATION";
        public static final String COL_WEARABLE_CAPABILITY = "WEARABLE_CAPABILITY";
        public static final String COL_IS_REMOTELY_CONNECTED = "IS_REMOTELY_CONNECTED";
    }
}
