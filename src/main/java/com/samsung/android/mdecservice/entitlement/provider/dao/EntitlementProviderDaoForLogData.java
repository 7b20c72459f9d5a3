/*
 * Reads the rows of the entitlement content provider's tables through the ContentResolver and
 * turns them into diagnostic text, either logging them row by row or returning them as dump
 * strings. The private print methods each query one table and write one log entry per row, and
 * printInternalDbContents runs all eight of them in a fixed sequence. The public generate methods
 * build a StringBuilder from one table instead and return it, or return an empty string when the
 * query gives no cursor or reading fails. Every method opens its own cursor and closes it in a
 * finally block, and the log tag is the only state they share.
 */
package com.samsung.android.mdecservice.entitlement.provider.dao;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.samsung.android.mdeccommon.constants.BuildConstants;
import com.samsung.android.mdeccommon.obj.SimData;
import com.samsung.android.mdeccommon.obj.SimSlotData;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.SimDataGenerator;
import com.samsung.android.mdecservice.entitlement.provider.EntitlementContract.DefaultAcs;
import com.samsung.android.mdecservice.entitlement.provider.EntitlementContract.Devices;
import com.samsung.android.mdecservice.entitlement.provider.EntitlementContract.GlobalSettingsData;
import com.samsung.android.mdecservice.entitlement.provider.EntitlementContract.Lines;
import com.samsung.android.mdecservice.entitlement.provider.EntitlementContract.MultiServers;
import com.samsung.android.mdecservice.entitlement.provider.EntitlementContract.ProvisionedDevices;
import com.samsung.android.mdecservice.entitlement.provider.EntitlementContract.PushInfo;
import com.samsung.android.mdecservice.entitlement.provider.EntitlementContract.SaInfo;
import com.samsung.android.mdecservice.entitlement.provider.EntitlementContract.SingleServers;

import java.util.ArrayList;

/**
 * Holds only static methods and one constant, so it is used without an instance and no call leaves
 * state behind for the next.
 */
public class EntitlementProviderDaoForLogData {

    /**
     * The simple class name is appended to the prefix, giving the tag
     * "mdec/EntitlementProviderDaoForLogData" on every entry written here.
     */
    private static final String LOG_TAG = "mdec/" + EntitlementProviderDaoForLogData.class.getSimpleName();

    /**
     * Logs each row of the DefaultAcs table as its id plus its DEFAULT_ACS value, the latter
     * passed through MdecLogger.inspectorForUrl before it is written.
     */
    private static void printDefaultAcsContent(@NonNull Context mContext) {
        // Holds the name of the row id column, which is looked up in each row below.
        String uri = "_id";
        // A null projection asks for all columns and null selection and sort order ask for every
        // row, so each column name looked up below must exist in the returned set.
        Cursor cursor = mContext.getContentResolver().query(DefaultAcs.TABLE_URI, null, null, null, null);

        // When the query yields no cursor the method logs nothing at all, not even a count; the
        // other print methods handle this case the same way.
        if (null == cursor) {
            return;
        }

        try {
            // The count is logged at debug level here and in printSaInfoContent, while the other
            // tables log theirs at info level.
            MdecLogger.d(LOG_TAG, "defaultAcsCursorCount : " + cursor.getCount());
            // The cursor starts before the first row, so moveToNext both advances and ends the
            // loop once rows run out; an empty table logs only a count of 0.
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent,
                // which lands in the catch below and stops the remaining rows from being logged.
                MdecLogger.i(LOG_TAG,"COL_ID(" + cursor.getString(cursor.getColumnIndexOrThrow(uri)) + ")"
                        + "\nCOL_DEFAULT_ACS(" + MdecLogger.inspectorForUrl(
                            cursor.getString(cursor.getColumnIndexOrThrow("DEFAULT_ACS"))) + ")");
            }
        } catch (Exception e) {
            // Failures while reading rows are logged and swallowed so the caller carries on; the
            // query itself sits outside the try, so an exception it throws reaches the caller.
            MdecLogger.e(LOG_TAG,"error is occurred");
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the normal and the failing path.
            cursor.close();
        }
    }

    /**
     * Logs each row of the Devices table as one multi-line entry with one column per line.
     */
    private static void printDeviceContent(@NonNull Context mContext) {
        String id = "_id";
        Cursor cursor = mContext.getContentResolver().query(Devices.TABLE_URI, null, null, null, null);

        if (null == cursor) {
            return;
        }

        try {
            MdecLogger.i(LOG_TAG, "deviceCursorCount : " + cursor.getCount());
            while (cursor.moveToNext()) {
                // AUTH_UID, LINE_ID and DEVICE_PUSH_TOKEN pass through MdecLogger.inspector and
                // the other columns are written as read; IS_LINE_OWNER is read with getInt, and
                // the COL_VERSION label carries the CMC_VERSION column.
                MdecLogger.i(LOG_TAG,"COL_ID(" + cursor.getString(cursor.getColumnIndexOrThrow(id)) + ")"
                        + "\nCOL_AUTH_UID(" + MdecLogger.inspector(
                            cursor.getString(cursor.getColumnIndexOrThrow("AUTH_UID"))) + ")"
                        + "\nCOL_LINE_ID(" + MdecLogger.inspector(
                            cursor.getString(cursor.getColumnIndexOrThrow("LINE_ID"))) + ")"
                        + "\nCOL_DEVICE_ID(" + cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_ID")) + ")"
                        + "\nCOL_ACCOUNT_TYPE(" + cursor.getString(cursor.getColumnIndexOrThrow("ACCOUNT_TYPE")) + ")"
                        + "\nCOL_DEVICE_NAME(" + cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_NAME")) + ")"
                        + "\nCOL_DEVICE_TYPE(" + cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_TYPE")) + ")"
                        + "\nCOL_DEVICE_APPLICATION_DATA(" + cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_APPLICATION_DATA")) + ")"
                        + "\nCOL_DEVICE_DEVICE_DATA(" + cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_DEVICE_DATA")) + ")"
                        + "\nCOL_DEVICE_PUSH_TYPE(" + cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_PUSH_TYPE")) + ")"
                        + "\nCOL_IS_LINE_OWNER(" + cursor.getInt(cursor.getColumnIndexOrThrow("IS_LINE_OWNER")) + ")"
                        + "\nCOL_ACTIVE_SERVICES(" + cursor.getString(cursor.getColumnIndexOrThrow("ACTIVE_SERVICES")) + ")"
                        + "\nCOL_LINE_OWNER_DEVICE_ID(" + cursor.getString(cursor.getColumnIndexOrThrow("LINE_OWNER_DEVICE_ID")) + ")"
                        + "\nCOL_DEVICE_PUSH_TOKEN(" + MdecLogger.inspector(
                            cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_PUSH_TOKEN"))) + ")"
                        + "\nCOL_VERSION(" + cursor.getString(cursor.getColumnIndexOrThrow("CMC_VERSION")) + ")");
            }
        } catch (Exception e) {
            MdecLogger.e(LOG_TAG,"error is occurred");
            e.printStackTrace();
        } finally {
            cursor.close();
        }
    }

    /**
     * Logs each row of the Lines table as one multi-line entry.
     */
    private static void printLineContent(@NonNull Context mContext) {
        String id = "_id";
        Cursor cursor = mContext.getContentResolver().query(Lines.TABLE_URI, null, null, null, null);

        if (null == cursor) {
            return;
        }

        try {
            MdecLogger.i(LOG_TAG, "lineCursorCount : " + cursor.getCount());
            while (cursor.moveToNext()) {
                // IMPU, LINE_ID, OWNER_USER_ID and MSISDN pass through MdecLogger.inspector, while
                // OWNER_DEVICE_ID and MODIFIED_AT are written as read, the former under the label
                // COL_LINE_OWNER_DEVICE_ID.
                MdecLogger.i(LOG_TAG, "COL_ID(" + cursor.getString(cursor.getColumnIndexOrThrow(id)) + ")"
                        + "\nCOL_IMPU(" + MdecLogger.inspector(
                            cursor.getString(cursor.getColumnIndexOrThrow("IMPU"))) + ")"
                        + "\nCOL_LINE_ID(" + MdecLogger.inspector(
                            cursor.getString(cursor.getColumnIndexOrThrow("LINE_ID"))) + ")"
                        + "\nCOL_LINE_OWNER_DEVICE_ID(" + cursor.getString(cursor.getColumnIndexOrThrow("OWNER_DEVICE_ID")) + ")"
                        + "\nCOL_LINE_OWNER_USER_ID(" + MdecLogger.inspector(
                            cursor.getString(cursor.getColumnIndexOrThrow("OWNER_USER_ID"))) + ")"
                        + "\nCOL_MSISDN(" + MdecLogger.inspector(
                            cursor.getString(cursor.getColumnIndexOrThrow("MSISDN"))) + ")"
                        + "\nCOL_MODIFIED_AT(" + cursor.getString(cursor.getColumnIndexOrThrow("MODIFIED_AT")) + ")");
            }
        } catch (Exception e) {
            MdecLogger.e(LOG_TAG,"error is occurred");
            e.printStackTrace();
        } finally {
            cursor.close();
        }
    }

    /**
     * Logs each row of the MultiServers table; LINE_ID goes through inspector, while NMS_URI and
     * PCSCF_URI go through inspectorForUrl instead.
     */
    private static void printMultiServerContent(@NonNull Context mContext) {
        String id = "_id";
        Cursor cursor = mContext.getContentResolver().query(MultiServers.TABLE_URI, null, null, null, null);

        if (null == cursor) {
            return;
        }

        try {
            MdecLogger.i(LOG_TAG, "multiServerCursorCount : " + cursor.getCount());
            while (cursor.moveToNext()) {
                MdecLogger.i(LOG_TAG,"COL_ID(" + cursor.getString(cursor.getColumnIndexOrThrow(id)) + ")"
                        + "\nCOL_LINE_ID(" + MdecLogger.inspector(
                            cursor.getString(cursor.getColumnIndexOrThrow("LINE_ID"))) + ")"
                        + "\nCOL_NMS_URI(" + MdecLogger.inspectorForUrl(
                            cursor.getString(cursor.getColumnIndexOrThrow("NMS_URI"))) + ")"
                        + "\nCOL_PCSCF_URI(" + MdecLogger.inspectorForUrl(
                            cursor.getString(cursor.getColumnIndexOrThrow("PCSCF_URI"))) + ")");
            }
        } catch (Exception e) {
            MdecLogger.e(LOG_TAG,"error is occurred");
            e.printStackTrace();
        } finally {
            cursor.close();
        }
    }

    /**
     * Logs each row of the ProvisionedDevices table in the same layout and with the same inspected
     * columns as printDeviceContent.
     */
    private static void printProvisionedContent(@NonNull Context mContext) {
        String id = "_id";
        Cursor cursor = mContext.getContentResolver().query(ProvisionedDevices.TABLE_URI, null, null, null, null);

        if (null == cursor) {
            return;
        }

        try {
            MdecLogger.i(LOG_TAG,"provisioned deviceCursorCount : " + cursor.getCount());
            while (cursor.moveToNext()) {
                // The labels match the Devices entry, but COL_ACTIVE_SERVICES reads the
                // DEVICE_ACTIVE_SERVICES column here, so the two column lists differ by that name.
                MdecLogger.i(LOG_TAG,"COL_ID(" + cursor.getString(cursor.getColumnIndexOrThrow(id)) + ")"
                        + "\nCOL_AUTH_UID(" + MdecLogger.inspector(
                            cursor.getString(cursor.getColumnIndexOrThrow("AUTH_UID"))) + ")"
                        + "\nCOL_LINE_ID(" + MdecLogger.inspector(
                            cursor.getString(cursor.getColumnIndexOrThrow("LINE_ID"))) + ")"
                        + "\nCOL_DEVICE_ID(" + cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_ID")) + ")"
                        + "\nCOL_ACCOUNT_TYPE(" + cursor.getString(cursor.getColumnIndexOrThrow("ACCOUNT_TYPE")) + ")"
                        + "\nCOL_DEVICE_NAME(" + cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_NAME")) + ")"
                        + "\nCOL_DEVICE_TYPE(" + cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_TYPE")) + ")"
                        + "\nCOL_DEVICE_APPLICATION_DATA(" + cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_APPLICATION_DATA")) + ")"
                        + "\nCOL_DEVICE_DEVICE_DATA(" + cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_DEVICE_DATA")) + ")"
                        + "\nCOL_DEVICE_PUSH_TYPE(" + cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_PUSH_TYPE")) + ")"
                        + "\nCOL_IS_LINE_OWNER(" + cursor.getInt(cursor.getColumnIndexOrThrow("IS_LINE_OWNER")) + ")"
                        + "\nCOL_ACTIVE_SERVICES(" + cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_ACTIVE_SERVICES")) + ")"
                        + "\nCOL_LINE_OWNER_DEVICE_ID(" + cursor.getString(cursor.getColumnIndexOrThrow("LINE_OWNER_DEVICE_ID")) + ")"
                        + "\nCOL_DEVICE_PUSH_TOKEN(" + MdecLogger.inspector(
                            cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_PUSH_TOKEN"))) + ")"
                        + "\nCOL_VERSION(" + cursor.getString(cursor.getColumnIndexOrThrow("CMC_VERSION")) + ")");
            }
        } catch (Exception e) {
            MdecLogger.e(LOG_TAG,"error is occurred");
            e.printStackTrace();
        } finally {
            cursor.close();
        }
    }

    /**
     * Logs each row of the PushInfo table as id, push type and push token, with the token passed
     * through inspector.
     */
    private static void printPushContent(@NonNull Context mContext) {
        String id = "_id";
        Cursor cursor = mContext.getContentResolver().query(PushInfo.TABLE_URI, null, null, null, null);

        if (null == cursor) {
            return;
        }

        try {
            // Unlike the other print methods, no row count is logged first, so an empty table
            // leaves no entry in the log.
            while (cursor.moveToNext()) {
                MdecLogger.i(LOG_TAG,"COL_ID(" + cursor.getString(cursor.getColumnIndexOrThrow(id)) + ")"
                    + "\nCOL_PUSH_TYPE(" + cursor.getString(cursor.getColumnIndexOrThrow("PUSH_TYPE")) + ")"
                    + "\nCOL_PUSH_TOKEN(" + MdecLogger.inspector(
                        cursor.getString(cursor.getColumnIndexOrThrow("PUSH_TOKEN"))) + ")");
                }
        } catch (Exception e) {
            MdecLogger.e(LOG_TAG,"error is occurred");
            e.printStackTrace();
        } finally {
            cursor.close();
        }
    }

    /**
     * Logs each row of the SaInfo table; USER_ID and ACCESS_TOKEN go through inspector,
     * API_SERVER_URL through inspectorForUrl, and MCC is written as read.
     */
    private static void printSaInfoContent(@NonNull Context mContext) {
        String id = "_id";
        Cursor cursor = mContext.getContentResolver().query(SaInfo.TABLE_URI, null, null, null, null);

        if (null == cursor) {
            return;
        }

        try {
            MdecLogger.d(LOG_TAG, "saInfoCursorCount : " + cursor.getCount());
            while (cursor.moveToNext()) {
                MdecLogger.i(LOG_TAG, "COL_ID(" + cursor.getString(cursor.getColumnIndexOrThrow(id)) + ")"
                        + "\nCOL_USER_ID(" + MdecLogger.inspector(
                            cursor.getString(cursor.getColumnIndexOrThrow("USER_ID"))) + ")"
                        + "\nCOL_ACCESS_TOKEN(" + MdecLogger.inspector(
                            cursor.getString(cursor.getColumnIndexOrThrow("ACCESS_TOKEN"))) + ")"
                        + "\nCOL_API_SERVER_URL(" + MdecLogger.inspectorForUrl(
                            cursor.getString(cursor.getColumnIndexOrThrow("API_SERVER_URL"))) + ")"
                        + "\nCOL_MCC(" + cursor.getString(cursor.getColumnIndexOrThrow("MCC")) + ")");
            }
        } catch (Exception e) {
            MdecLogger.e(LOG_TAG, "error is occurred");
            e.printStackTrace();
        } finally {
            cursor.close();
        }
    }

    /**
     * Logs each row of the SingleServers table with LOCAL_ACS_URI and ES_URI both passed through
     * inspectorForUrl.
     */
    private static void printSingleServerContent(@NonNull Context mContext) {
        String id = "_id";
        Cursor cursor = mContext.getContentResolver().query(SingleServers.TABLE_URI, null, null, null, null);

        if (null == cursor) {
            return;
        }

        try {
            MdecLogger.i(LOG_TAG,"singleServerCursorCount : " + cursor.getCount());
            while (cursor.moveToNext()) {
                MdecLogger.i(LOG_TAG,"COL_ID(" + cursor.getString(cursor.getColumnIndexOrThrow(id)) + ")"
                        + "\nCOL_LOCAL_ACS_URI(" + MdecLogger.inspectorForUrl(
                            cursor.getString(cursor.getColumnIndexOrThrow("LOCAL_ACS_URI"))) + ")"
                        + "\nCOL_ES_URI(" + MdecLogger.inspectorForUrl(
                            cursor.getString(cursor.getColumnIndexOrThrow("ES_URI"))) + ")");
            }
        } catch (Exception e) {
            MdecLogger.e(LOG_TAG,"error is occurred");
            e.printStackTrace();
        } finally {
            cursor.close();
        }
    }

    /**
     * Builds one slot's fragment for the line dump: for a slot index of 1 it yields "slot1 msisdn
     * : " plus the inspected number plus ", ", and that trailing separator lets fragments be
     * appended back to back. The argument must not be null; generateLineDumpData skips null slots
     * before calling.
     */
    private static String getMsisdnData(SimSlotData tempSimData) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("slot");
        stringBuilder.append(tempSimData.getSlotIndex());
        stringBuilder.append(" msisdn : ");
        // The number goes through inspectorForSensitiveInfo, the same helper the line dump applies
        // to the MSISDN column.
        stringBuilder.append(MdecLogger.inspectorForSensitiveInfo(
                tempSimData.getMsisdn()));
        stringBuilder.append(", ");

        return stringBuilder.toString();
    }

    /**
     * Replaces each literal occurrence of guid in message with "xxxxx", but only when both
     * BuildConstants checks return true; otherwise the message comes back unchanged. With both
     * true and guid "abc", "lineId(abc-1)" becomes "lineId(xxxxx-1)". guid is only dereferenced
     * once both checks pass, and both callers invoke this inside their try, so a
     * NullPointerException from a null guid there ends in an empty result.
     */
    private static String checkGuidMasking(String message, String guid) {
        String resultMessage = message;
        // An empty guid would match between every character, so there is nothing to mask then
        if (BuildConstants.isShipBuild() && BuildConstants.isUserBinary() && !guid.isEmpty()) {
            // String.replace substitutes every match rather than just the first, and treats guid
            // as plain text rather than a pattern.
            resultMessage = message.replace(guid, "xxxxx");
        }
        return resultMessage;
    }

    /**
     * Returns a summary of the first SaInfo row: a count line, then guid, mcc and regionMcc, with
     * USER_ID passed through inspectorForSensitiveInfo. With one row it reads "saCursorCount :
     * 1\n" followed by "guid(...), mcc(...), regionMcc(...)\n".
     */
    public static String generateSaDumpData(Context context) {
        Cursor cursor = context.getContentResolver().query(SaInfo.TABLE_URI, null, null, null, null);

        // A missing cursor yields an empty string rather than a count line.
        if (cursor == null) {
            return "";
        }

        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("saCursorCount : ");
            stringBuilder.append(cursor.getCount());
            stringBuilder.append("\n");

            // Only the first row is read; further rows add to the count but are not shown.
            if (cursor.moveToNext()) {
                stringBuilder.append("guid(");
                stringBuilder.append(
                        MdecLogger.inspectorForSensitiveInfo(cursor.getString(cursor.getColumnIndexOrThrow("USER_ID"))));
                stringBuilder.append(")");
                stringBuilder.append(", mcc(");
                stringBuilder.append(cursor.getString(cursor.getColumnIndexOrThrow("MCC")));
                stringBuilder.append(")");
                stringBuilder.append(", regionMcc(");
                stringBuilder.append(cursor.getString(cursor.getColumnIndexOrThrow("REGION_MCC")));
                stringBuilder.append(")");
                stringBuilder.append("\n");
            } else {
                // An empty table returns "" and discards the count line already built, so no rows
                // and no cursor look the same to the caller; the finally block still closes the
                // cursor.
                return "";
            }

            // The finally block runs after this value is computed, so the cursor is closed only
            // once the text is complete.
            return stringBuilder.toString();
        } catch (Exception e) {
            MdecLogger.e(LOG_TAG, "error is occurred");
            e.printStackTrace();
            // Any exception while reading also yields an empty string, matching the missing-cursor
            // case.
            return "";
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns one entry per Lines row plus the slot data parsed from its SIM_DATA column, then
     * applies checkGuidMasking with guid across the whole text.
     */
    public static String generateLineDumpData(Context context, String guid) {
        Cursor cursor = context.getContentResolver().query(Lines.TABLE_URI, null, null, null, null);

        if (cursor == null) {
            return "";
        }

        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("lineCursorCount : ");
            stringBuilder.append(cursor.getCount());
            stringBuilder.append("\n");

            // Every row is included here, and an empty table still returns the count line
            // "lineCursorCount : 0\n".
            while (cursor.moveToNext()) {
                stringBuilder.append("lineId(");
                // LINE_ID, IMPU and OWNER_DEVICE_ID are appended as read; only MSISDN passes
                // through inspectorForSensitiveInfo.
                stringBuilder.append(cursor.getString(cursor.getColumnIndexOrThrow("LINE_ID")));
                stringBuilder.append(")");
                stringBuilder.append(", impu(");
                stringBuilder.append(cursor.getString(cursor.getColumnIndexOrThrow("IMPU")));
                stringBuilder.append(")");
                stringBuilder.append(", ownerDeviceId(");
                stringBuilder.append(cursor.getString(cursor.getColumnIndexOrThrow("OWNER_DEVICE_ID")));
                stringBuilder.append(")");
                stringBuilder.append(", msisdn(");
                stringBuilder.append(
                        MdecLogger.inspectorForSensitiveInfo(cursor.getString(cursor.getColumnIndexOrThrow("MSISDN"))));
                stringBuilder.append(")");
                stringBuilder.append("\n");

                // SimDataGenerator turns the stored SIM_DATA text into a SimData; a null result,
                // or a null slot list, adds nothing for that row.
                SimData simData = SimDataGenerator.getSimDataFromString(
                        cursor.getString(cursor.getColumnIndexOrThrow("SIM_DATA")));
                if (null != simData) {
                    ArrayList<SimSlotData> simDataList = simData.getSimSlotDataList();
                    if (null != simDataList) {
                        // The "simSlotData" label appears once, and each non-null slot follows in
                        // its own parentheses on its own line, using the slot's toString.
                        stringBuilder.append("simSlotData");
                        // Numbers are gathered apart so they appear together after all slots: with
                        // slots of index 0 and 1 the block ends "(slot0 msisdn : a, slot1 msisdn :
                        // b, )\n", and an empty list gives just "simSlotData()\n".
                        StringBuilder msisdnBuilder = new StringBuilder();
                        for (SimSlotData tempSimData : simDataList) {
                            // Null entries are skipped for both the slot text and the number list.
                            if (null != tempSimData) {
                                stringBuilder.append("(");
                                stringBuilder.append(tempSimData);
                                stringBuilder.append(")");
                                stringBuilder.append("\n");

                                msisdnBuilder.append(getMsisdnData(tempSimData));
                            }
                        }
                        stringBuilder.append("(");
                        stringBuilder.append(msisdnBuilder);
                        stringBuilder.append(")");
                        stringBuilder.append("\n");
                    }
                }
            }

            // Masking runs on the finished text, so the guid is replaced wherever it appears, in
            // any column of any row.
            return checkGuidMasking(stringBuilder.toString(), guid);
        } catch (Exception e) {
            MdecLogger.e(LOG_TAG, "error is occurred");
            e.printStackTrace();
            return "";
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns two lines per Devices row, first the identifying and service columns and then
     * DEVICE_DEVICE_DATA alone, with guid masked over the result.
     */
    public static String generateDeviceDumpData(Context context, String guid) {
        Cursor cursor = context.getContentResolver().query(Devices.TABLE_URI, null, null, null, null);

        if (cursor == null) {
            return "";
        }

        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("deviceCursorCount : ");
            stringBuilder.append(cursor.getCount());
            stringBuilder.append("\n");

            // None of these columns pass through an inspector helper, so checkGuidMasking at the
            // end is the only change made to their values.
            while (cursor.moveToNext()) {
                stringBuilder.append("deviceId(");
                stringBuilder.append(cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_ID")));
                stringBuilder.append(")");
                stringBuilder.append(", lineId(");
                stringBuilder.append(cursor.getString(cursor.getColumnIndexOrThrow("LINE_ID")));
                stringBuilder.append(")");
                stringBuilder.append(", deviceName(");
                stringBuilder.append(cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_NAME")));
                stringBuilder.append(")");
                stringBuilder.append(", deviceType(");
                stringBuilder.append(cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_TYPE")));
                stringBuilder.append(")");
                stringBuilder.append(", isLineOwner(");
                // IS_LINE_OWNER is read as text here, while printDeviceContent reads the same
                // column with getInt.
                stringBuilder.append(cursor.getString(cursor.getColumnIndexOrThrow("IS_LINE_OWNER")));
                stringBuilder.append(")");
                stringBuilder.append(", activeServices(");
                stringBuilder.append(cursor.getString(cursor.getColumnIndexOrThrow("ACTIVE_SERVICES")));
                stringBuilder.append(")");
                stringBuilder.append(", deviceVersion(");
                stringBuilder.append(cursor.getString(cursor.getColumnIndexOrThrow("CMC_VERSION")));
                stringBuilder.append(")");
                stringBuilder.append(", applicationData(");
                stringBuilder.append(cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_APPLICATION_DATA")));
                stringBuilder.append(")");
                stringBuilder.append("\n");
                stringBuilder.append("deviceData(");
                stringBuilder.append(cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_DEVICE_DATA")));
                stringBuilder.append(")");
                stringBuilder.append("\n");
            }

            return checkGuidMasking(stringBuilder.toString(), guid);
        } catch (Exception e) {
            MdecLogger.e(LOG_TAG, "error is occurred");
            e.printStackTrace();
            return "";
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the count and the CMC_DEVICE_ID of the first GlobalSettingsData row, such as
     * "globalSettingsDataCursorCount : 1\ncmcDeviceId(...)\n".
     */
    public static String generateGlobalSettingsDumpData(Context context) {
        Cursor cursor = context.getContentResolver().query(GlobalSettingsData.TABLE_URI, null, null, null, null);

        if (cursor == null) {
            return "";
        }

        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("globalSettingsDataCursorCount : ");
            stringBuilder.append(cursor.getCount());
            stringBuilder.append("\n");

            if (cursor.moveToNext()) {
                stringBuilder.append("cmcDeviceId(");
                stringBuilder.append(cursor.getString(cursor.getColumnIndexOrThrow("CMC_DEVICE_ID")));
                stringBuilder.append(")");
                stringBuilder.append("\n");
            } else {
                // As in generateSaDumpData, an empty table gives "" and drops the count line
                // already built.
                return "";
            }

            return stringBuilder.toString();
        } catch (Exception e) {
            MdecLogger.e(LOG_TAG, "error is occurred");
            e.printStackTrace();
            return "";
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns two lines per ProvisionedDevices row, like the device dump but without lineId or
     * isLineOwner and with no guid masking applied.
     */
    public static String generateProvisionedDumpData(Context context) {
        Cursor cursor = context.getContentResolver().query(
                ProvisionedDevices.TABLE_URI, null, null, null, null);

        if (cursor == null) {
            return "";
        }

        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("provisioned deviceCursorCount : ");
            stringBuilder.append(cursor.getCount());
            stringBuilder.append("\n");

            while (cursor.moveToNext()) {
                stringBuilder.append("deviceId(");
                stringBuilder.append(cursor.getString(
                        cursor.getColumnIndexOrThrow("DEVICE_ID")));
                stringBuilder.append(")");
                stringBuilder.append(", deviceName(");
                stringBuilder.append(cursor.getString(
                        cursor.getColumnIndexOrThrow("DEVICE_NAME")));
                stringBuilder.append(")");
                stringBuilder.append(", deviceType(");
                stringBuilder.append(cursor.getString(
                        cursor.getColumnIndexOrThrow("DEVICE_TYPE")));
                stringBuilder.append(")");
                stringBuilder.append(", activeServices(");
                // Active services come from DEVICE_ACTIVE_SERVICES here, not from ACTIVE_SERVICES
                // as in the Devices table.
                stringBuilder.append(cursor.getString(
                        cursor.getColumnIndexOrThrow("DEVICE_ACTIVE_SERVICES")));
                stringBuilder.append(")");
                stringBuilder.append(", deviceVersion(");
                stringBuilder.append(cursor.getString(
                        cursor.getColumnIndexOrThrow("CMC_VERSION")));
                stringBuilder.append(")");
                stringBuilder.append(", applicationData(");
                stringBuilder.append(cursor.getString(cursor.getColumnIndexOrThrow(
                        "DEVICE_APPLICATION_DATA")));
                stringBuilder.append(")");
                stringBuilder.append("\n");
                stringBuilder.append("deviceData(");
                stringBuilder.append(cursor.getString(cursor.getColumnIndexOrThrow(
                        "DEVICE_DEVICE_DATA")));
                stringBuilder.append(")");
                stringBuilder.append("\n");
            }

            return stringBuilder.toString();
        } catch (Exception e) {
            // This catch does not return, so control passes through the finally block to the
            // return after it.
            MdecLogger.e(LOG_TAG, "error is occurred");
            e.printStackTrace();
        } finally {
            cursor.close();
        }

        // Reached only after an exception, since the try block otherwise returns; the cursor has
        // already been closed by then.
        return "";
    }

    /**
     * Logs the contents of all eight tables in sequence: Lines, Devices, ProvisionedDevices,
     * SingleServers, MultiServers, PushInfo, SaInfo and DefaultAcs. Each helper runs its own query
     * and catches failures while reading rows, so an error in one table does not stop the rest. It
     * returns true whenever it completes, while an exception thrown by a query itself propagates
     * instead.
     */
    public static boolean printInternalDbContents(@NonNull Context mContext) {
        MdecLogger.d(LOG_TAG, "printInternalDbContents");

        printLineContent(mContext);
        printDeviceContent(mContext);
        printProvisionedContent(mContext);
        printSingleServerContent(mContext);
        printMultiServerContent(mContext);
        printPushContent(mContext);
        printSaInfoContent(mContext);
        printDefaultAcsContent(mContext);

        return true;
    }
}
