/*
 * Reads and writes the entitlement provider's tables through Android's ContentResolver, turning
 * rows into MdecDeviceInfo, GlobalSettingsDataInfo, SamsungAccountInfo and server address objects,
 * and turning values back into ContentValues. Most queries go through getCursor or
 * getCursorWithParams, which return null for a null context. Each reader closes its cursor in a
 * finally block, logs any exception and falls back to an empty string, null or a partial or empty
 * list instead of throwing. Most single-value writers go through updateTable, which updates every
 * row and inserts only when nothing changed, or through updateTableWithDeleteForOnlySingleRow,
 * which keeps the default ACS and global entitlement server tables at one row. Checks such as
 * isPdActivated, isDualSimFeatureSupportedOnPd and isExistOwnDevice build on the device list query
 * and the global settings row.
 */
package com.samsung.android.mdecservice.entitlement.provider.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.ActiveServices;
import com.samsung.android.mdeccommon.obj.DeviceData;
import com.samsung.android.mdeccommon.obj.GlobalSettingsDataInfo;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.obj.MultiServerAddrInfo;
import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdeccommon.obj.ServerAddrInfo;
import com.samsung.android.mdeccommon.obj.constants.MdecDeviceInfoConstants;
import com.samsung.android.mdeccommon.preference.TemporaryData;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.DeviceDataGenerator;
import com.samsung.android.mdecservice.entitlement.provider.EntitlementContract;

import java.util.ArrayList;

/**
 * This class manages the data for the entitlement provider.
 */
public class EntitlementProviderDao {
    /**
     * The tag is "mdec/" plus the simple class name, so log lines read
     * "mdec/EntitlementProviderDao"; every log call in the class uses it.
     */
    private static final String LOG_TAG = "mdec/" + EntitlementProviderDao.class.getSimpleName();

    /**
     * Clears seven tables with a null selection, so every row in each is removed. The DefaultAcs,
     * GlobalSettingsData, PushInfo, RestrictedCountries and GlobalEntitlementServer tables are not
     * touched here and keep their rows. Returns false only for a null context; the delete counts
     * are ignored, so true does not mean that any row existed.
     */
    public static boolean deleteEntitlementProviderData(Context context) {
        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return false;
        }

        context.getContentResolver().delete(EntitlementContract.Lines.TABLE_URI, null, null);
        context.getContentResolver().delete(EntitlementContract.Devices.TABLE_URI, null, null);
        context.getContentResolver().delete(EntitlementContract.ProvisionedDevices.TABLE_URI, null, null);
        context.getContentResolver().delete(EntitlementContract.SaInfo.TABLE_URI, null, null);
        context.getContentResolver().delete(EntitlementContract.SingleServers.TABLE_URI, null, null);
        context.getContentResolver().delete(EntitlementContract.MultiServers.TABLE_URI, null, null);
        context.getContentResolver().delete(EntitlementContract.PreregisteredDevices.TABLE_URI, null, null);
        return true;
    }

    /**
     * Reads the first global settings row through getGlobalSettingsDataInfo and returns its
     * CMC_DEVICE_ID. The empty string covers no row, a null cursor and a read error alike. Each
     * call runs a fresh query, so setCmcDeviceId and isExistOwnDevice always compare against the
     * stored value rather than a cached one.
     */
    public static String getCmcDeviceId(Context context) {
        String cmcDeviceId = "";
        GlobalSettingsDataInfo globalSettingsDataInfo = getGlobalSettingsDataInfo(context);
        if (globalSettingsDataInfo != null) {
            cmcDeviceId = globalSettingsDataInfo.getCmcDeviceId();
        } else {
            MdecLogger.e(LOG_TAG, "globalSettingsDataInfo is null");
        }
        return cmcDeviceId;
    }

    /**
     * Same lookup as getCmcDeviceId but for the CMC_DEVICES column; the stored string is returned
     * as is, with no parsing here.
     */
    public static String getCmcDevices(Context context) {
        String cmcDevices = "";
        GlobalSettingsDataInfo globalSettingsDataInfo = getGlobalSettingsDataInfo(context);
        if (globalSettingsDataInfo != null) {
            cmcDevices = globalSettingsDataInfo.getCmcDevices();
        } else {
            MdecLogger.e(LOG_TAG, "globalSettingsDataInfo is null");
        }
        return cmcDevices;
    }

    /**
     * Walks the Devices table in provider order and returns LINE_ID from the first row with
     * IS_LINE_OWNER equal to 1 and a CMC_VERSION that is neither empty nor "1". Example: rows
     * (owner 1, version "1"), (owner 0, version "2"), (owner 1, version "2", line "L") skip the
     * first two and return "L". Returns "" when no row matches, the cursor is null or a column is
     * missing.
     */
    public static String getCmcLineIdNotPhase1(Context context) {
        String cmcLineId = "";
        Cursor cursor = getCursor(context, EntitlementContract.Devices.TABLE_URI);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    int isLineOwner = cursor.getInt(cursor.getColumnIndexOrThrow("IS_LINE_OWNER"));
                    String cmcVersion = cursor.getString(cursor.getColumnIndexOrThrow("CMC_VERSION"));

                    // TextUtils.isEmpty also covers a null version, so rows with no version are
                    // skipped the same way as rows with version "1".
                    if (isLineOwner == 1 && !TextUtils.isEmpty(cmcVersion) && !"1".equals(cmcVersion)) {
                        cmcLineId = cursor.getString(cursor.getColumnIndexOrThrow("LINE_ID"));
                        break;
                    }
                }
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "error is occurred");
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        return cmcLineId;
    }

    /**
     * Same lookup as getCmcDeviceId but for the CMC_LINES column.
     */
    public static String getCmcLines(Context context) {
        String cmcLines = "";
        GlobalSettingsDataInfo globalSettingsDataInfo = getGlobalSettingsDataInfo(context);
        if (globalSettingsDataInfo != null) {
            cmcLines = globalSettingsDataInfo.getCmcLines();
        } else {
            MdecLogger.e(LOG_TAG, "globalSettingsDataInfo is null");
        }
        return cmcLines;
    }

    /**
     * Same lookup as getCmcDeviceId but for the CMC_OOBE_HISTORY column.
     */
    public static String getCmcOobeHistory(Context context) {
        String cmcOobeHistory = "";
        GlobalSettingsDataInfo globalSettingsDataInfo = getGlobalSettingsDataInfo(context);
        if (globalSettingsDataInfo != null) {
            cmcOobeHistory = globalSettingsDataInfo.getCmcOobeHistory();
        } else {
            MdecLogger.e(LOG_TAG, "globalSettingsDataInfo is null");
        }
        return cmcOobeHistory;
    }

    /**
     * Shared query helper that asks for all columns (null projection) with no sort order. It
     * returns null for a null context instead of throwing, and the resolver itself may also return
     * null, so every caller checks for null and is responsible for closing the cursor it gets.
     */
    private static Cursor getCursorWithParams(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor;
        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return null;
        }

        cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
        return cursor;
    }

    /**
     * Returns DEFAULT_ACS from the first row of the DefaultAcs table, or null, not "", when there
     * is no row, no cursor or a read error, so callers must handle null. updateSpecificDefaultAcs
     * keeps this table at one row, so after a write through it the first row is the only row.
     */
    public static String getDefaultAcsAddrFromDb(Context context) {
        String defaultAcsAddr = null;
        Uri defaultAcsTableUri = EntitlementContract.DefaultAcs.TABLE_URI;

        Cursor defaultAcsCursor = getCursor(context, defaultAcsTableUri);
        if (defaultAcsCursor != null) {
            // Cursor exists
            try {
                if (defaultAcsCursor.moveToFirst()) {
                    defaultAcsAddr = defaultAcsCursor.getString(defaultAcsCursor.getColumnIndexOrThrow("DEFAULT_ACS"));
                }
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "error is occurred");
                e.printStackTrace();
            } finally {
                defaultAcsCursor.close();
            }
        } else {
            MdecLogger.e(LOG_TAG, "defaultAcsCursor is null");
        }

        return defaultAcsAddr;
    }

    /**
     * Maps the stored DEVICE_TYPE text to the enum, ignoring case: "tv" or "TV" gives tv,
     * "bt-watch" gives bt_watch. Null or any text not listed, such as "Car", gives undefined,
     * since equalsIgnoreCase returns false for null. Each test is an exact match, so the order of
     * the branches does not change the result. All three row builders use this mapping, so a new
     * type added here reaches all of them.
     */
    private static MdecDeviceInfoConstants.DeviceCategory getDeviceCategory(String deviceCategoryStr) {
        MdecDeviceInfoConstants.DeviceCategory deviceCategory;
        if ("Phone".equalsIgnoreCase(deviceCategoryStr)) {
            deviceCategory = MdecDeviceInfoConstants.DeviceCategory.phone;
        } else if ("Tablet".equalsIgnoreCase(deviceCategoryStr)) {
            deviceCategory = MdecDeviceInfoConstants.DeviceCategory.tablet;
        } else if ("BT-Watch".equalsIgnoreCase(deviceCategoryStr)) {
            deviceCategory = MdecDeviceInfoConstants.DeviceCategory.bt_watch;
        } else if ("Watch".equalsIgnoreCase(deviceCategoryStr)) {
            deviceCategory = MdecDeviceInfoConstants.DeviceCategory.watch;
        } else if ("Speaker".equalsIgnoreCase(deviceCategoryStr)) {
            deviceCategory = MdecDeviceInfoConstants.DeviceCategory.speaker;
        } else if ("PC".equalsIgnoreCase(deviceCategoryStr)) {
            deviceCategory = MdecDeviceInfoConstants.DeviceCategory.pc;
        } else if ("TV".equalsIgnoreCase(deviceCategoryStr)) {
            deviceCategory = MdecDeviceInfoConstants.DeviceCategory.tv;
        } else if ("Laptop".equalsIgnoreCase(deviceCategoryStr)) {
            deviceCategory = MdecDeviceInfoConstants.DeviceCategory.laptop;
        } else if ("VST".equalsIgnoreCase(deviceCategoryStr)) {
            deviceCategory = MdecDeviceInfoConstants.DeviceCategory.vst;
        } else {
            deviceCategory = MdecDeviceInfoConstants.DeviceCategory.undefined;
        }

        return deviceCategory;
    }

    /**
     * Looks up one Devices row by exact DEVICE_ID. Returns null for an empty id, a null context,
     * no match or a read error; with several matches only the first is used. deviceInfo is
     * assigned only after makeMdecDeviceInfoForDevice returns, so a failure midway still leaves
     * null.
     */
    public static MdecDeviceInfo getDeviceInfoFromDb(Context context, String deviceId) {
        MdecDeviceInfo deviceInfo = null;

        if (TextUtils.isEmpty(deviceId)) {
            MdecLogger.e(LOG_TAG, "device id is empty");
            return null;
        }

        String selection = "DEVICE_ID = ?";
        // The id is bound to the ? placeholder as a selection argument rather than being
        // concatenated into the selection text.
        String[] selectionArgs = {deviceId};

        Cursor deviceCursor = getCursorWithParams(context, EntitlementContract.Devices.TABLE_URI, selection, selectionArgs);
        if (deviceCursor != null) {
            // Cursor exists
            try {
                if (deviceCursor.moveToFirst()) {
                    deviceInfo = makeMdecDeviceInfoForDevice(deviceCursor);
                }
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "error is occurred");
                e.printStackTrace();
            } finally {
                deviceCursor.close();
            }
        }

        return deviceInfo;
    }

    /**
     * Returns Devices rows newest first by ADDED_AT; pd keeps IS_LINE_OWNER 1, sd keeps 0, and all
     * applies no filter. Rows with an empty or "1" CMC_VERSION are dropped after the query, so the
     * list can be shorter than the cursor. Never returns null: a null context gives an empty list,
     * and on a read error the entries collected before the failure are returned.
     */
    public static ArrayList<MdecDeviceInfo> getDeviceInfoList(Context context, SEARCH_DEVICE_TYPE searchDeviceType) {
        ArrayList<MdecDeviceInfo> mdecDeviceInfoList = new ArrayList<>();

        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return mdecDeviceInfoList;
        }

        String selection = null;
        String[] selectionArgs = null;

        // IS_LINE_OWNER = ? // pd or sd
        if (searchDeviceType == SEARCH_DEVICE_TYPE.pd || searchDeviceType == SEARCH_DEVICE_TYPE.sd) {
            selection = "IS_LINE_OWNER = ?";
            // The owner flag is bound as a string argument: pd becomes "1" and sd becomes "0"; for
            // all, selection and arguments stay null.
            selectionArgs = new String[]{searchDeviceType == SEARCH_DEVICE_TYPE.pd ? "1" : "0"};
        }

        // Queries the resolver directly rather than through getCursorWithParams because a sort
        // order is needed and that helper always passes null. isCallActivatedOnPd relies on this
        // newest-first order when it reads index 0.
        Cursor deviceCursor = context.getContentResolver().query(EntitlementContract.Devices.TABLE_URI, null, selection, selectionArgs,
                "ADDED_AT DESC");

        if (deviceCursor != null) {
            // Cursor exists
            try {
                MdecDeviceInfo deviceInfo;
                while (deviceCursor.moveToNext()) {
                    String cmcVersion = deviceCursor.getString(deviceCursor.getColumnIndexOrThrow("CMC_VERSION"));
                    if (!TextUtils.isEmpty(cmcVersion) && !"1".equals(cmcVersion)) {
                        deviceInfo = makeMdecDeviceInfoForDevice(deviceCursor);
                        mdecDeviceInfoList.add(deviceInfo);
                    }
                }
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "error is occurred");
                e.printStackTrace();
            } finally {
                deviceCursor.close();
            }
        }

        return  mdecDeviceInfoList;
    }

    /**
     * Returns SERVER_ADDRESS from the first row of the GlobalEntitlementServer table, or "" when
     * there is no row, no cursor or a read error, unlike getDefaultAcsAddrFromDb, which returns
     * null in those cases.
     */
    public static String getGlobalEntitlementServiceAddress(Context context) {
        String globalESAddress = "";
        Uri uri = EntitlementContract.GlobalEntitlementServer.TABLE_URI;

        Cursor globalESCursor = getCursor(context, uri);
        if (globalESCursor != null) {
            // Cursor exists
            try {
                if (globalESCursor.moveToFirst()) {
                    globalESAddress = globalESCursor.getString(globalESCursor.getColumnIndexOrThrow("SERVER_ADDRESS"));
                }
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "error is occurred");
                e.printStackTrace();
            } finally {
                globalESCursor.close();
            }
        } else {
            MdecLogger.e(LOG_TAG, "global es address is null");
        }

        return globalESAddress;
    }

    /**
     * Builds the settings object from the first row only and returns null when there is no row, no
     * cursor or a read error. The catch resets the result to null, so an object with only some
     * setters applied is never returned. Four getters and setCmcDeviceId use this, and each call
     * queries again.
     */
    public static GlobalSettingsDataInfo getGlobalSettingsDataInfo(Context context) {
        GlobalSettingsDataInfo globalSettingsDataInfo = null;
        Uri globalSettingsTableUri = EntitlementContract.GlobalSettingsData.TABLE_URI;

        Cursor settingsCursor = getCursor(context, globalSettingsTableUri);
        if (settingsCursor != null) {
            // Cursor exists
            try {
                if (settingsCursor.moveToFirst()) {
                    globalSettingsDataInfo = new GlobalSettingsDataInfo();

                    globalSettingsDataInfo.setCmcDeviceId(settingsCursor.getString(settingsCursor.getColumnIndexOrThrow("CMC_DEVICE_ID")));
                    globalSettingsDataInfo.setCmcLines(settingsCursor.getString(settingsCursor.getColumnIndexOrThrow("CMC_LINES")));
                    globalSettingsDataInfo.setCmcDevices(settingsCursor.getString(settingsCursor.getColumnIndexOrThrow("CMC_DEVICES")));
                    globalSettingsDataInfo.setCmcOobeHistory(settingsCursor.getString(settingsCursor.getColumnIndexOrThrow("CMC_OOBE_HISTORY")));
                }
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "error is occurred");
                e.printStackTrace();
                globalSettingsDataInfo = null;
            } finally {
                settingsCursor.close();
            }
        } else {
            MdecLogger.e(LOG_TAG, "cursor is null");
        }

        return globalSettingsDataInfo;
    }

    /**
     * Returns MCC from the first Lines row; a null column is turned into "", so callers always get
     * a non-null string.
     */
    public static String getLineMcc(Context context) {
        String lineMcc = "";
        Cursor lineCursor = getCursor(context, EntitlementContract.Lines.TABLE_URI);
        if (lineCursor != null) {
            // Cursor exists
            try {
                if (lineCursor.moveToFirst()) {
                    String mcc = lineCursor.getString(lineCursor.getColumnIndexOrThrow("MCC"));
                    lineMcc = mcc != null ? mcc : "";
                }
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "error is occurred");
                e.printStackTrace();
            } finally {
                lineCursor.close();
            }
        }

        return lineMcc;
    }

    /**
     * Only the NMS_URI column is read, into the notification server address; the result is null
     * when there is no row, no cursor or a read error.
     */
    public static MultiServerAddrInfo getMultiServerInfo(Context context) {
        MultiServerAddrInfo multiServerAddrInfo = null;
        Uri uri = EntitlementContract.MultiServers.TABLE_URI;

        Cursor multiServerServerCursor = getCursor(context, uri);
        if (multiServerServerCursor != null) {
            // Cursor exists
            try {
                if (multiServerServerCursor.moveToFirst()) {
                    multiServerAddrInfo = new MultiServerAddrInfo();

                    String notificationServerAddr = multiServerServerCursor.getString(multiServerServerCursor.getColumnIndexOrThrow("NMS_URI"));
                    multiServerAddrInfo.setNotificationServerAddr(notificationServerAddr);
                }
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "error is occurred");
                e.printStackTrace();
                multiServerAddrInfo = null;
            } finally {
                multiServerServerCursor.close();
            }
        } else {
            MdecLogger.e(LOG_TAG, "multiServerServerCursor is null");
        }

        return multiServerAddrInfo;
    }

    /**
     * Same lookup as getDeviceInfoFromDb but against the PreregisteredDevices table and built by
     * makeMdecDeviceInfoForPreregistered, so the result carries the preregistered register type
     * and fewer fields.
     */
    public static MdecDeviceInfo getPreregisteredDeviceInfoFromDb(Context context, String deviceId) {
        MdecDeviceInfo preregisteredDeviceInfo = null;

        if (TextUtils.isEmpty(deviceId)) {
            MdecLogger.e(LOG_TAG, "device id is empty");
            return null;
        }

        String selection = "DEVICE_ID = ?";
        String[] selectionArgs = {deviceId};

        Cursor deviceCursor = getCursorWithParams(context, EntitlementContract.PreregisteredDevices.TABLE_URI, selection, selectionArgs);
        if (deviceCursor != null) {
            // Cursor exists
            try {
                if (deviceCursor.moveToFirst()) {
                    preregisteredDeviceInfo = makeMdecDeviceInfoForPreregistered(deviceCursor);
                }
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "error is occurred");
                e.printStackTrace();
            } finally {
                deviceCursor.close();
            }
        }

        return preregisteredDeviceInfo;
    }

    /**
     * Returns only rows whose LINE_ID is the literal "preregistered", in provider order with no
     * sort. A null context reaches getCursorWithParams, which returns null, so the result is an
     * empty list; on a read error the entries built so far are returned.
     */
    public static ArrayList<MdecDeviceInfo> getPreregisteredDeviceInfoList(Context context) {
        ArrayList<MdecDeviceInfo> preregisteredDeviceInfoList = new ArrayList<>();

        String selection = "LINE_ID = ?";
        String[] selectionArgs = {"preregistered"};
        Cursor deviceCursor = getCursorWithParams(context, EntitlementContract.PreregisteredDevices.TABLE_URI, selection, selectionArgs);

        if (deviceCursor != null) {
            // Cursor exists
            try {
                MdecDeviceInfo preregisteredDeviceInfo;
                while (deviceCursor.moveToNext()) {
                    preregisteredDeviceInfo = makeMdecDeviceInfoForPreregistered(deviceCursor);
                    preregisteredDeviceInfoList.add(preregisteredDeviceInfo);
                }
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "error is occurred");
                e.printStackTrace();
            } finally {
                deviceCursor.close();
            }
        }

        return  preregisteredDeviceInfoList;
    }

    /**
     * Collects only DEVICE_ID, LINE_ID and LINE_OWNER_DEVICE_ID for every row with IS_LINE_OWNER
     * 1; the other fields of the returned objects keep their defaults. Unlike getDeviceInfoList
     * there is no CMC_VERSION filter, so owners with version "1" or no version are included too.
     */
    public static ArrayList<MdecDeviceInfo> getPrimaryDeviceListForDeleteFromDb(Context context) {
        ArrayList<MdecDeviceInfo> primaryDevicesFromDb = new ArrayList<>();

        String selection = "IS_LINE_OWNER = ?";
        String[] selectionArgs = {"1"};

        Cursor lineCursor = getCursorWithParams(context, EntitlementContract.Devices.TABLE_URI, selection, selectionArgs);
        if (lineCursor != null) {
            // Cursor exists
            try {
                MdecDeviceInfo deviceInfo;
                while (lineCursor.moveToNext()) {
                    deviceInfo = new MdecDeviceInfo();
                    deviceInfo.setDeviceId(lineCursor.getString(lineCursor.getColumnIndexOrThrow("DEVICE_ID")));
                    deviceInfo.setLineId(lineCursor.getString(lineCursor.getColumnIndexOrThrow("LINE_ID")));
                    deviceInfo.setLineOwnerDeviceId(lineCursor.getString(lineCursor.getColumnIndexOrThrow("LINE_OWNER_DEVICE_ID")));

                    primaryDevicesFromDb.add(deviceInfo);
                }
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "error is occurred");
                e.printStackTrace();
            } finally {
                lineCursor.close();
            }
        } else {
            MdecLogger.e(LOG_TAG, "cursor is null");
        }

        return primaryDevicesFromDb;
    }

    /**
     * Same lookup as getDeviceInfoFromDb but against the ProvisionedDevices table and built by
     * makeMdecDeviceInfoForProvisioned, which tags the result as provisioned.
     */
    public static MdecDeviceInfo getProvisionedDeviceInfoFromDb(Context context, String deviceId) {
        MdecDeviceInfo provisionedDeviceInfo = null;

        if (TextUtils.isEmpty(deviceId)) {
            MdecLogger.e(LOG_TAG, "device id is empty");
            return null;
        }

        String selection = "DEVICE_ID = ?";
        String[] selectionArgs = {deviceId};

        Cursor deviceCursor = getCursorWithParams(context, EntitlementContract.ProvisionedDevices.TABLE_URI, selection, selectionArgs);
        if (deviceCursor != null) {
            // Cursor exists
            try {
                if (deviceCursor.moveToFirst()) {
                    provisionedDeviceInfo = makeMdecDeviceInfoForProvisioned(deviceCursor);
                }
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "error is occurred");
                e.printStackTrace();
            } finally {
                deviceCursor.close();
            }
        }

        return provisionedDeviceInfo;
    }

    /**
     * Returns only ProvisionedDevices rows whose LINE_ID is the literal "provisioned"; an empty
     * list for no cursor, and a partial list on a read error.
     */
    public static ArrayList<MdecDeviceInfo> getProvisionedDeviceInfoList(Context context) {
        ArrayList<MdecDeviceInfo> provisionedDeviceInfoList = new ArrayList<>();

        String selection = "LINE_ID = ?";
        String[] selectionArgs = {"provisioned"};
        Cursor deviceCursor = getCursorWithParams(context, EntitlementContract.ProvisionedDevices.TABLE_URI, selection, selectionArgs);

        if (deviceCursor != null) {
            // Cursor exists
            try {
                MdecDeviceInfo provisionedDeviceInfo;
                while (deviceCursor.moveToNext()) {
                    provisionedDeviceInfo = makeMdecDeviceInfoForProvisioned(deviceCursor);
                    provisionedDeviceInfoList.add(provisionedDeviceInfo);
                }
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "error is occurred");
                e.printStackTrace();
            } finally {
                deviceCursor.close();
            }
        }

        return  provisionedDeviceInfoList;
    }

    /**
     * Returns PUSH_TOKEN from the first PushInfo row, or null when there is no row, no cursor or a
     * read error. Only whether a token is present is logged, so the token value stays out of the
     * log.
     */
    public static String getPushToken(Context context) {
        String pushToken = null;
        Cursor pushCursor = getCursor(context, EntitlementContract.PushInfo.TABLE_URI);

        if (pushCursor != null) {
            // Cursor exists
            try {
                if (pushCursor.moveToFirst()) {
                    pushToken = pushCursor.getString(pushCursor.getColumnIndexOrThrow("PUSH_TOKEN"));
                    MdecLogger.d(LOG_TAG, "PushToken exists : " + !TextUtils.isEmpty(pushToken));
                }
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "error is occurred");
                e.printStackTrace();
                pushToken = null;
            } finally {
                pushCursor.close();
            }
        }
        return pushToken;
    }

    /**
     * Returns PUSH_TYPE from the first PushInfo row, or null when absent; unlike the token, the
     * type is logged in full.
     */
    public static String getPushType(Context context) {
        String pushType = null;
        Cursor pushCursor = getCursor(context, EntitlementContract.PushInfo.TABLE_URI);

        if (pushCursor != null) {
            // Cursor exists
            try {
                if (pushCursor.moveToFirst()) {
                    pushType = pushCursor.getString(pushCursor.getColumnIndexOrThrow("PUSH_TYPE"));
                    MdecLogger.d(LOG_TAG, "pushType : " + pushType);
                }
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "error is occurred");
                e.printStackTrace();
                pushType = null;
            } finally {
                pushCursor.close();
            }
        }
        return pushType;
    }

    /**
     * Returns every RESTRICTED_COUNTRY value in provider order, duplicates kept. An empty list
     * means no cursor or no rows; on a read error the countries read before the failure are
     * returned.
     */
    public static ArrayList<String> getRestrictedCountries(Context context) {
        ArrayList<String> restrictedCountries = new ArrayList<>();

        Cursor restrictedCountryCursor = getCursor(context, EntitlementContract.RestrictedCountries.TABLE_URI);
        if (restrictedCountryCursor != null) {
            // Cursor exists
            try {
                String country;
                while (restrictedCountryCursor.moveToNext()) {
                    country = restrictedCountryCursor.getString(restrictedCountryCursor.getColumnIndexOrThrow("RESTRICTED_COUNTRY"));
                    restrictedCountries.add(country);
                }
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "error is occurred");
                e.printStackTrace();
            } finally {
                restrictedCountryCursor.close();
            }
        }

        return  restrictedCountries;
    }

    /**
     * Returns the access token from getSaInfo, or "" when there is no SaInfo row. Each SA getter
     * runs its own full query, so code that needs several fields can call getSaInfo once instead.
     */
    public static String getSaAccessToken(Context context) {
        String saAccessToken = "";
        SamsungAccountInfo samsungAccountInfo = getSaInfo(context);
        if (samsungAccountInfo != null) {
            saAccessToken = samsungAccountInfo.getAccessToken();
        } else {
            MdecLogger.e(LOG_TAG, "saInfo is null");
        }
        return saAccessToken;
    }

    /**
     * Same as getSaAccessToken but returns the CC field.
     */
    public static String getSaCc(Context context) {
        String cc = "";
        SamsungAccountInfo samsungAccountInfo = getSaInfo(context);
        if (samsungAccountInfo != null) {
            cc = samsungAccountInfo.getCc();
        } else {
            MdecLogger.e(LOG_TAG, "saInfo is null");
        }
        return cc;
    }

    /**
     * Reads seven columns from the first SaInfo row into a new SamsungAccountInfo. Returns null
     * when there is no row or no cursor; on a read error the partly filled object is dropped and
     * null is returned.
     */
    public static SamsungAccountInfo getSaInfo(Context context) {
        SamsungAccountInfo samsungAccountInfo = null;
        Cursor saInfoCursor = getCursor(context, EntitlementContract.SaInfo.TABLE_URI);

        if (saInfoCursor != null) {
            // Cursor exists
            try {
                if (saInfoCursor.moveToFirst()) {
                    samsungAccountInfo = new SamsungAccountInfo();
                    samsungAccountInfo.setUserId(saInfoCursor.getString(saInfoCursor.getColumnIndexOrThrow("USER_ID")));
                    samsungAccountInfo.setAccessToken(saInfoCursor.getString(saInfoCursor.getColumnIndexOrThrow("ACCESS_TOKEN")));
                    samsungAccountInfo.setApiServerUrl(saInfoCursor.getString(saInfoCursor.getColumnIndexOrThrow("API_SERVER_URL")));
                    samsungAccountInfo.setMcc(saInfoCursor.getString(saInfoCursor.getColumnIndexOrThrow("MCC")));
                    samsungAccountInfo.setRegionMcc(saInfoCursor.getString(saInfoCursor.getColumnIndexOrThrow("REGION_MCC")));
                    samsungAccountInfo.setCc(saInfoCursor.getString(saInfoCursor.getColumnIndexOrThrow("CC")));
                    samsungAccountInfo.setBirthday(saInfoCursor.getString(saInfoCursor.getColumnIndexOrThrow("BIRTHDAY")));
                }
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "error is occurred");
                e.printStackTrace();
                samsungAccountInfo = null;
            } finally {
                saInfoCursor.close();
            }
        }

        return samsungAccountInfo;
    }

    /**
     * Same as getSaAccessToken but returns the MCC field.
     */
    public static String getSaMcc(Context context) {
        String mcc = "";
        SamsungAccountInfo samsungAccountInfo = getSaInfo(context);
        if (samsungAccountInfo != null) {
            mcc = samsungAccountInfo.getMcc();
        } else {
            MdecLogger.e(LOG_TAG, "saInfo is null");
        }
        return mcc;
    }

    /**
     * Same as getSaAccessToken but returns the REGION_MCC field.
     */
    public static String getSaRegionMcc(Context context) {
        String regionMcc = "";
        SamsungAccountInfo samsungAccountInfo = getSaInfo(context);
        if (samsungAccountInfo != null) {
            regionMcc = samsungAccountInfo.getRegionMcc();
        } else {
            MdecLogger.e(LOG_TAG, "saInfo is null");
        }
        return regionMcc;
    }

    /**
     * Same as getSaAccessToken but returns the USER_ID field.
     */
    public static String getSaUserId(Context context) {
        String saUserId = "";
        SamsungAccountInfo samsungAccountInfo = getSaInfo(context);
        if (samsungAccountInfo != null) {
            saUserId = samsungAccountInfo.getUserId();
        } else {
            MdecLogger.e(LOG_TAG, "saInfo is null");
        }
        return saUserId;
    }

    /**
     * Returns SIM_DATA from the first Lines row, with a null column turned into "", so the result
     * is never null.
     */
    public static String getSimDataStr(Context context) {
        String simDataStr = "";
        Cursor lineCursor = getCursor(context, EntitlementContract.Lines.TABLE_URI);
        if (lineCursor != null) {
            // Cursor exists
            try {
                if (lineCursor.moveToFirst()) {
                    String simData = lineCursor.getString(lineCursor.getColumnIndexOrThrow("SIM_DATA"));
                    simDataStr = simData != null ? simData : "";
                }
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "error is occurred");
                e.printStackTrace();
            } finally {
                lineCursor.close();
            }
        }

        return simDataStr;
    }

    /**
     * Reads LOCAL_ACS_URI and ES_URI from the first SingleServers row; setLocalAcsAddr and
     * setEsAddr write these two columns one at a time through updateTable. Returns null on no row,
     * no cursor or a read error.
     */
    public static ServerAddrInfo getSingleServerInfo(Context context) {
        ServerAddrInfo serverAddrInfo = null;
        Uri uri = EntitlementContract.SingleServers.TABLE_URI;

        Cursor singleServerCursor = getCursor(context, uri);
        if (singleServerCursor != null) {
            // Cursor exists
            try {
                if (singleServerCursor.moveToFirst()) {
                    serverAddrInfo = new ServerAddrInfo();

                    serverAddrInfo.setLocalAcsAddr(singleServerCursor.getString(singleServerCursor.getColumnIndexOrThrow("LOCAL_ACS_URI")));
                    serverAddrInfo.setEsAddr(singleServerCursor.getString(singleServerCursor.getColumnIndexOrThrow("ES_URI")));
                }
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "error is occurred");
                e.printStackTrace();
                serverAddrInfo = null;
            } finally {
                singleServerCursor.close();
            }
        } else {
            MdecLogger.e(LOG_TAG, "singleServerCursor is null");
        }

        return serverAddrInfo;
    }

    /**
     * Looks only at index 0 of the newest-first pd list, that is the most recently added line
     * owner with a qualifying CMC_VERSION; older owners are ignored even if their call activation
     * is set. Returns false when that list is empty or when the first entry has no parsed device
     * data.
     */
    public static boolean isCallActivatedOnPd(Context context) {
        boolean callActivated = false;
        ArrayList<MdecDeviceInfo> pdList = getDeviceInfoList(context, SEARCH_DEVICE_TYPE.pd);

        // pd device list is empty
        if (pdList.size() == 0) {
            return false;
        }

        // check call activation
        MdecDeviceInfo pd = pdList.get(0);
        DeviceData pdDeviceData = pd.getDeviceData();
        if (pdDeviceData == null) {
            // pd device data is null
            return false;
        }

        callActivated = pdDeviceData.isCallActivation();
        return  callActivated;
    }

    /**
     * Checks whether the line owner device of this device supports dual sim.
     */
    public static boolean isDualSimFeatureSupportedOnPd(Context context) {
        boolean isDualSimSupported = false;

        // Finds this device's own Devices row through the stored CMC device id; an empty id makes
        // getDeviceInfoFromDb return null, and the method answers false.
        MdecDeviceInfo deviceInfo = getDeviceInfoFromDb(context, getCmcDeviceId(context));
        if (deviceInfo == null)
        {
            // Error
            return false;
        }

        // The own row's line owner id is what identifies the device to check among the line owner
        // entries.
        String lineOwnerDeviceId = deviceInfo.getLineOwnerDeviceId();

        // The candidates come from getDeviceInfoList, so a line owner whose CMC_VERSION is empty
        // or "1" is never matched here.
        ArrayList<MdecDeviceInfo> pdList = getDeviceInfoList(context, SEARCH_DEVICE_TYPE.pd);

        for (MdecDeviceInfo aPd : pdList)
        {
            // An empty owner id never matches. Ids are compared ignoring case, and the loop stops
            // at the first match even when its device data is null or not dual-sim capable, so a
            // later entry with the same id is never consulted.
            if (!TextUtils.isEmpty(lineOwnerDeviceId) && lineOwnerDeviceId.equalsIgnoreCase(aPd.getDeviceId()))
            {
                // PD is found
                DeviceData pdDeviceData = aPd.getDeviceData();
                if (pdDeviceData != null)
                {
                    if (pdDeviceData.isDualSimSupported())
                    {
                        // Dual sim feature is supported
                        isDualSimSupported = true;
                    }
                }

                break;
            }
        }

        return  isDualSimSupported;
    }

    /**
     * @return true: one of pd's own services is activated.
     *         false: pd's own services are deactivated.
     */
    public static boolean isPdActivated(Context context) {
        boolean result = false;

        // Uses the same filtered, newest-first list as isCallActivatedOnPd, but checks every entry
        // rather than only the first.
        ArrayList<MdecDeviceInfo> pdList = getDeviceInfoList(context, SEARCH_DEVICE_TYPE.pd);
        for (MdecDeviceInfo aPd : pdList)
        {
            DeviceData pdDeviceData = aPd.getDeviceData();
            // One entry with message or call activation is enough. Example: first owner with
            // neither, second with message activation gives true. Entries whose device data is
            // null are skipped.
            if (pdDeviceData != null && (pdDeviceData.isMessageActivation() || pdDeviceData.isCallActivation()))
            {
                // One of pd's services is activated.
                result = true;
                break;
            }
        }

        MdecLogger.d(LOG_TAG, "isPdActivated : " + result);
        return result;
    }

    /**
     * Builds a full MdecDeviceInfo from a Devices row. Every listed column must exist, otherwise
     * getColumnIndexOrThrow throws IllegalArgumentException and aborts the caller's read, where it
     * is caught and logged. The register type is always normal.
     */
    private static MdecDeviceInfo makeMdecDeviceInfoForDevice(Cursor cursor) {
        MdecDeviceInfo mdecDeviceInfo = new MdecDeviceInfo();

        mdecDeviceInfo.setAccountType(cursor.getString(cursor.getColumnIndexOrThrow("ACCOUNT_TYPE")));
        mdecDeviceInfo.setDeviceId(cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_ID")));
        mdecDeviceInfo.setModelNumber(cursor.getString(cursor.getColumnIndexOrThrow("MODEL_NUMBER")));
        mdecDeviceInfo.setDeviceName(cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_NAME")));

        String deviceCategoryStr = cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_TYPE"));
        mdecDeviceInfo.setDeviceCategoryStr(deviceCategoryStr);
        mdecDeviceInfo.setDeviceCategory(getDeviceCategory(deviceCategoryStr));

        mdecDeviceInfo.setLineId(cursor.getString(cursor.getColumnIndexOrThrow("LINE_ID")));
        mdecDeviceInfo.setApplicationData(cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_APPLICATION_DATA")));

        String deviceData = cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_DEVICE_DATA"));
        // DEVICE_DEVICE_DATA is stored as text and parsed by DeviceDataGenerator; the checks in
        // this class guard against a null DeviceData on the result.
        mdecDeviceInfo.setDeviceData(DeviceDataGenerator.getDeviceDataFromString(deviceData));
        mdecDeviceInfo.setPushType(cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_PUSH_TYPE")));
        mdecDeviceInfo.setPushToken(cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_PUSH_TOKEN")));

        int isLineOwner = cursor.getInt(cursor.getColumnIndexOrThrow("IS_LINE_OWNER"));
        // Only the stored integer 1 counts as line owner; 0, 2 or any other value gives false.
        mdecDeviceInfo.setLineOwner(1 == isLineOwner);
        mdecDeviceInfo.setLineOwnerDeviceId(cursor.getString(cursor.getColumnIndexOrThrow("LINE_OWNER_DEVICE_ID")));

        mdecDeviceInfo.setMsisdn(cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_PD_MSISDN")));
        mdecDeviceInfo.setMcc(cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_PD_MCC")));
        mdecDeviceInfo.setMnc(cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_PD_MNC")));

        mdecDeviceInfo.setVersion(cursor.getString(cursor.getColumnIndexOrThrow("CMC_VERSION")));
        // This builder reads ACTIVE_SERVICES, while the preregistered and provisioned builders
        // read DEVICE_ACTIVE_SERVICES, so the tables use different column names for the same
        // field.
        mdecDeviceInfo.setActiveServices(new ActiveServices(cursor.getString(cursor.getColumnIndexOrThrow("ACTIVE_SERVICES"))));
        mdecDeviceInfo.setDeviceRegisterType(MdecDeviceInfo.DeviceRegisterType.normal);
        return mdecDeviceInfo;
    }

    /**
     * Reads a subset of the device columns: no ACCOUNT_TYPE, IS_LINE_OWNER, MSISDN, MCC, MNC or
     * CMC_VERSION. The line owner flag is not set and keeps whatever MdecDeviceInfo starts with.
     * The whole object is logged at debug level.
     */
    private static MdecDeviceInfo makeMdecDeviceInfoForPreregistered(Cursor cursor) {
        MdecDeviceInfo mdecDeviceInfo = new MdecDeviceInfo();
        mdecDeviceInfo.setDeviceId(cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_ID")));
        mdecDeviceInfo.setModelNumber(cursor.getString(cursor.getColumnIndexOrThrow("MODEL_NUMBER")));
        mdecDeviceInfo.setDeviceName(cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_NAME")));

        String deviceCategoryStr = cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_TYPE"));
        mdecDeviceInfo.setDeviceCategoryStr(deviceCategoryStr);
        mdecDeviceInfo.setDeviceCategory(getDeviceCategory(deviceCategoryStr));

        mdecDeviceInfo.setLineId(cursor.getString(cursor.getColumnIndexOrThrow("LINE_ID")));
        mdecDeviceInfo.setApplicationData(cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_APPLICATION_DATA")));

        String deviceData = cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_DEVICE_DATA"));
        mdecDeviceInfo.setDeviceData(DeviceDataGenerator.getDeviceDataFromString(deviceData));
        mdecDeviceInfo.setPushType(cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_PUSH_TYPE")));
        mdecDeviceInfo.setPushToken(cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_PUSH_TOKEN")));
        mdecDeviceInfo.setLineOwnerDeviceId(cursor.getString(cursor.getColumnIndexOrThrow("LINE_OWNER_DEVICE_ID")));
        mdecDeviceInfo.setActiveServices(new ActiveServices(cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_ACTIVE_SERVICES"))));
        mdecDeviceInfo.setDeviceRegisterType(MdecDeviceInfo.DeviceRegisterType.preregistered);
        MdecLogger.d(LOG_TAG, "" + mdecDeviceInfo);
        return mdecDeviceInfo;
    }

    /**
     * Same columns as the preregistered builder, but the line owner flag is explicitly set to
     * false and the register type is provisioned.
     */
    private static MdecDeviceInfo makeMdecDeviceInfoForProvisioned(Cursor cursor) {
        MdecDeviceInfo mdecDeviceInfo = new MdecDeviceInfo();
        mdecDeviceInfo.setDeviceId(cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_ID")));
        mdecDeviceInfo.setModelNumber(cursor.getString(cursor.getColumnIndexOrThrow("MODEL_NUMBER")));
        mdecDeviceInfo.setDeviceName(cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_NAME")));

        String deviceCategoryStr = cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_TYPE"));
        mdecDeviceInfo.setDeviceCategoryStr(deviceCategoryStr);
        mdecDeviceInfo.setDeviceCategory(getDeviceCategory(deviceCategoryStr));

        mdecDeviceInfo.setLineId(cursor.getString(cursor.getColumnIndexOrThrow("LINE_ID")));
        mdecDeviceInfo.setApplicationData(cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_APPLICATION_DATA")));

        String deviceData = cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_DEVICE_DATA"));
        mdecDeviceInfo.setDeviceData(DeviceDataGenerator.getDeviceDataFromString(deviceData));
        mdecDeviceInfo.setPushType(cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_PUSH_TYPE")));
        mdecDeviceInfo.setPushToken(cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_PUSH_TOKEN")));
        mdecDeviceInfo.setLineOwner(false);
        mdecDeviceInfo.setLineOwnerDeviceId(cursor.getString(cursor.getColumnIndexOrThrow("LINE_OWNER_DEVICE_ID")));
        mdecDeviceInfo.setActiveServices(new ActiveServices(cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_ACTIVE_SERVICES"))));
        mdecDeviceInfo.setDeviceRegisterType(MdecDeviceInfo.DeviceRegisterType.provisioned);
        MdecLogger.d(LOG_TAG, "" + mdecDeviceInfo);
        return mdecDeviceInfo;
    }

    /**
     * Filter for getDeviceInfoList: pd selects IS_LINE_OWNER 1, sd selects 0, all applies no owner
     * filter; the CMC_VERSION filter applies to all three.
     */
    public enum SEARCH_DEVICE_TYPE {pd, sd, all}

    /**
     * Writes only when the new id differs from the stored one: stored "A" and new "A" skip the
     * write, while no settings row makes getCmcDeviceId return "", so any non-empty id is written.
     * The other three columns are passed as null, which leaves them out of the update so they keep
     * their values.
     */
    public static void setCmcDeviceId(Context context, String cmcDeviceId) {
        if (cmcDeviceId == null) {
            MdecLogger.e(LOG_TAG, "cmcDeviceId is null");
            return;
        }

        String currentCmcDeviceId = getCmcDeviceId(context);
        if (!cmcDeviceId.equals(currentCmcDeviceId)) {
            setGlobalSettingsDataInfo(context, cmcDeviceId, null, null, null);
        }
    }

    /**
     * Unlike setCmcDeviceId there is no comparison with the stored value, so every non-null call
     * writes; the other settings columns are left untouched.
     */
    public static void setCmcDevices(Context context, String cmcDevices) {
        if (cmcDevices == null) {
            MdecLogger.e(LOG_TAG, "cmcDevices is null");
            return;
        }

        setGlobalSettingsDataInfo(context, null, null, cmcDevices, null);
    }

    /**
     * Writes only CMC_LINES, every time it is called with a non-null value.
     */
    public static void setCmcLines(Context context, String cmcLines) {
        if (cmcLines == null) {
            MdecLogger.e(LOG_TAG, "cmcLines is null");
            return;
        }

        setGlobalSettingsDataInfo(context, null, cmcLines, null, null);
    }

    /**
     * Writes only CMC_OOBE_HISTORY, every time it is called with a non-null value.
     */
    public static void setCmcOobeHistory(Context context, String cmcOobeHistory) {
        if (cmcOobeHistory == null) {
            MdecLogger.e(LOG_TAG, "cmcOobeHistory is null");
            return;
        }

        setGlobalSettingsDataInfo(context, null, null, null, cmcOobeHistory);
    }

    /**
     * Only ES_URI is put into the values, so updateTable updates that column in every
     * SingleServers row, or inserts a row holding only ES_URI when no row exists.
     */
    public static void setEsAddr(Context context, String esAddr) {
        if (esAddr == null) {
            MdecLogger.e(LOG_TAG, "esAddr is null");
            return;
        }

        ContentValues values = new ContentValues();
        values.put("ES_URI", esAddr);

        updateTable(context, EntitlementContract.SingleServers.TABLE_URI, values);
    }

    /**
     * Builds a partial update: null arguments are left out and keep their stored values, while an
     * empty string is stored as empty. updateTable then applies the values to every settings row,
     * or inserts one when none exists.
     */
    public static void setGlobalSettingsDataInfo(Context context, String cmcDeviceId, String cmcLines, String cmcDevices, String cmcOobeHistory) {
        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return;
        }

        ContentValues values = new ContentValues();
        if (cmcDeviceId != null) {
            values.put("CMC_DEVICE_ID", cmcDeviceId);
        }

        if (cmcLines != null) {
            values.put("CMC_LINES", cmcLines);
        }

        if (cmcDevices != null) {
            values.put("CMC_DEVICES", cmcDevices);
        }

        if (cmcOobeHistory != null) {
            values.put("CMC_OOBE_HISTORY", cmcOobeHistory);
        }

        updateTable(context, EntitlementContract.GlobalSettingsData.TABLE_URI, values);
    }

    /**
     * Only LOCAL_ACS_URI is written, with the same update-or-insert path as setEsAddr, so ES_URI
     * is left as stored.
     */
    public static void setLocalAcsAddr(Context context, String localAcsAddr) {
        if (localAcsAddr == null) {
            MdecLogger.e(LOG_TAG, "localAcsAddr is null");
            return;
        }

        ContentValues values = new ContentValues();
        values.put("LOCAL_ACS_URI", localAcsAddr);

        updateTable(context, EntitlementContract.SingleServers.TABLE_URI, values);
    }

    /**
     * Both arguments must be non-null; the log masks the token as "***". The current pair is read
     * first and the write is skipped when both match. Example: stored ("A", "t1") and new ("A",
     * "t2") writes both columns. When there is no row or the read fails, the current values stay
     * null and the write goes ahead.
     */
    public static void setPushInfo(Context context, String pushType, String pushToken) {
        if (pushType == null || pushToken == null) {
            MdecLogger.e(LOG_TAG, "invalid pushType(" + pushType + "), pushToken(" + (pushToken == null ? "null" : "***") + ")");
            return;
        }

        String newPushType = pushType;
        String newPushToken = pushToken;
        String currentPushType = null;
        String currentPushToken = null;

        // The stored values are read before any write and the cursor is closed in finally before
        // updateTable runs.
        Cursor pushCursor = getCursor(context, EntitlementContract.PushInfo.TABLE_URI);

        if (pushCursor != null) {
            // Cursor exists
            try {
                if (pushCursor.moveToFirst()) {
                    currentPushType = pushCursor.getString(pushCursor.getColumnIndexOrThrow("PUSH_TYPE"));
                    currentPushToken = pushCursor.getString(pushCursor.getColumnIndexOrThrow("PUSH_TOKEN"));
                }
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "error is occurred");
                e.printStackTrace();
            } finally {
                pushCursor.close();
            }
        }

        // Compare push info
        if (newPushType.equals(currentPushType) && newPushToken.equals(currentPushToken)) {
            return;
        }

        // Set push info
        ContentValues values = new ContentValues();
        // Type and token are always written together, so the row never holds a new type with an
        // old token.
        values.put("PUSH_TYPE", newPushType);
        values.put("PUSH_TOKEN", newPushToken);
        updateTable(context, EntitlementContract.PushInfo.TABLE_URI, values);
    }

    /**
     * Appends one row per country through bulkInsert; existing rows are not removed first, so
     * calling twice with ["X"] sends "X" to the provider twice. A null or empty list only logs.
     */
    public static void setRestrictedCountries(Context context, ArrayList<String> countries) {
        if (countries != null && countries.size() >= 1) {
            ArrayList<ContentValues> contentValuesArrayList = new ArrayList<>();
            ContentValues values;
            for (String country: countries)
            {
                values = new ContentValues();
                values.put("RESTRICTED_COUNTRY", country);
                contentValuesArrayList.add(values);
            }

            // The list of ContentValues is turned into an array because bulkInsert takes an array.
            ContentValues[] valuesArray = contentValuesArrayList.toArray(new ContentValues[contentValuesArrayList.size()]);
            context.getContentResolver().bulkInsert(EntitlementContract.RestrictedCountries.TABLE_URI, valuesArray);
        } else {
            MdecLogger.i(LOG_TAG, "list is empty");
        }
    }

    /**
     * Writes all seven SA fields through updateTable, then generates a device id with
     * CommonUtils.generateDeviceId and stores it in TemporaryData, in that order.
     * samsungAccountInfo is dereferenced at once, so it must be non-null; a getter that returns
     * null stores NULL in its column.
     */
    public static void setSaInfoWithCmcDeviceId(Context context, SamsungAccountInfo samsungAccountInfo) {
        ContentValues values = new ContentValues();
        values.put("USER_ID", samsungAccountInfo.getUserId());
        values.put("ACCESS_TOKEN", samsungAccountInfo.getAccessToken());
        values.put("API_SERVER_URL", samsungAccountInfo.getApiServerUrl());
        values.put("MCC", samsungAccountInfo.getMcc());
        values.put("REGION_MCC", samsungAccountInfo.getRegionMcc());
        values.put("CC", samsungAccountInfo.getCc());
        values.put("BIRTHDAY", samsungAccountInfo.getBirthday());

        updateTable(context, EntitlementContract.SaInfo.TABLE_URI, values);

        // Set temporary device id
        String temporaryDeviceId = CommonUtils.generateDeviceId(context);
        TemporaryData.setTemporaryDeviceId(context, temporaryDeviceId);
    }

    /**
     * Rejects a null or empty address, counts the existing GlobalEntitlementServer rows and hands
     * the count to updateTableWithDeleteForOnlySingleRow. The result only tells whether a cursor
     * was obtained: an exception inside the try is logged and the method still returns true.
     */
    public static boolean updateGlobalEntitlementServerAddress(Context context, String esAddress) {
        if (TextUtils.isEmpty(esAddress)) {
            // The current "esAddress" value is empty, do not save it to DB
            MdecLogger.e(LOG_TAG, "ES address is empty");
            return false;
        }

        Uri uri = EntitlementContract.GlobalEntitlementServer.TABLE_URI;
        Cursor globalESCursor = getCursor(context, uri);

        if (globalESCursor != null) {
            // Cursor exists
            try {
                // The row count is taken before the write, and the cursor stays open until the
                // finally block, after the write has run.
                int globalESCursorCountNum = globalESCursor.getCount();
                MdecLogger.d(LOG_TAG, "global ES address count : " + globalESCursorCountNum);

                ContentValues values = new ContentValues();
                values.put("SERVER_ADDRESS", esAddress);
                updateTableWithDeleteForOnlySingleRow(context, globalESCursorCountNum, uri, values);
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "error is occurred");
                e.printStackTrace();
            } finally {
                globalESCursor.close();
            }
        } else {
            MdecLogger.e(LOG_TAG, "defaultAcsCursor is null");
            return false;
        }

        return true;
    }

    /**
     * Only non-empty arguments are written. Example: ("", "450", null, "x") writes MCC and
     * SIM_DATA, while MSISDN and MNC keep their stored values. The values go to every Lines row,
     * or into a new row when none exists.
     */
    public static void updateSimInfo(Context context, String msisdn, String mcc, String mnc, String simData) {
        ContentValues lineContentValues = new ContentValues();
        if (!TextUtils.isEmpty(msisdn)) {
            lineContentValues.put("MSISDN", msisdn);
        }

        if (!TextUtils.isEmpty(mcc)) {
            lineContentValues.put("MCC", mcc);
        }

        if (!TextUtils.isEmpty(mnc)) {
            lineContentValues.put("MNC", mnc);
        }

        if (!TextUtils.isEmpty(simData)) {
            lineContentValues.put("SIM_DATA", simData);
        }

        updateTable(context, EntitlementContract.Lines.TABLE_URI, lineContentValues);
    }

    /**
     * Same single-row write as updateGlobalEntitlementServerAddress but for the DEFAULT_ACS column
     * of the DefaultAcs table; it returns false only for an empty value or a null cursor.
     */
    public static boolean updateSpecificDefaultAcs(Context context, String defaultAcs) {
        if (TextUtils.isEmpty(defaultAcs)) {
            // The current "defaultAcs" value is empty, do not save it to DB
            MdecLogger.e(LOG_TAG, "defaultAcs is empty");
            return false;
        }

        Uri uri = EntitlementContract.DefaultAcs.TABLE_URI;
        Cursor defaultAcsCursor = getCursor(context, uri);

        if (defaultAcsCursor != null) {
            // Cursor exists
            try {
                int defaultAcsCursorCountNum = defaultAcsCursor.getCount();
                MdecLogger.d(LOG_TAG, "defaultAcsCursorCountNum : " + defaultAcsCursorCountNum);

                ContentValues values = new ContentValues();
                values.put("DEFAULT_ACS", defaultAcs);
                updateTableWithDeleteForOnlySingleRow(context, defaultAcsCursorCountNum, uri, values);
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "error is occurred");
                e.printStackTrace();
            } finally {
                defaultAcsCursor.close();
            }
        } else {
            MdecLogger.e(LOG_TAG, "defaultAcsCursor is null");
            return false;
        }

        return true;
    }

    /**
     * Updates every row of the table, since the selection is null, and inserts only when the
     * update count is 0. Tables written this way are treated as one-record tables: with two
     * existing rows, both receive the values. The context is used directly, so callers must pass a
     * non-null one.
     */
    private static void updateTable(Context context, Uri uri, ContentValues values) {
        int updateCnt = context.getContentResolver().update(uri, values, null, null);
        if (updateCnt > 0) {
            // Success to update the info
            return;
        }

        // No row was updated - insert the info as a new row
        context.getContentResolver().insert(uri, values);
    }

    /**
     * rowCount comes from the caller's earlier query. With 1 row the row is updated; with 0 a row
     * is inserted; with more than 1 every row is deleted and one is inserted, so 3 rows become 1.
     * Any count other than 1, including a negative one, ends in an insert.
     */
    private static void updateTableWithDeleteForOnlySingleRow(Context context, int rowCount, Uri uri, ContentValues values) {
        if (rowCount == 1) {
            // only one data exists in the table.
            context.getContentResolver().update(uri, values, null, null);
            return;
        }

        if (rowCount > 1) {
            // Invalid state - delete all rows for valid data.
            context.getContentResolver().delete(uri, null, null);
        }

        // Insert new row
        context.getContentResolver().insert(uri, values);
    }

    /**
     * Shorthand for an unfiltered query that returns every row of the table.
     */
    private static Cursor getCursor(Context context, Uri uri) {
        return getCursorWithParams(context, uri, null, null);
    }

    /**
     * True only when the stored CMC device id is non-empty and a Devices row with that id exists;
     * unlike getDeviceInfoList, no CMC_VERSION filter is applied.
     */
    public static boolean isExistOwnDevice(Context context) {
        String cmcDeviceId = EntitlementProviderDao.getCmcDeviceId(context);
        MdecDeviceInfo myDeviceInfo = EntitlementProviderDao.getDeviceInfoFromDb(context, cmcDeviceId);
        if (myDeviceInfo != null) {
            // My device exists in the registered DB.
            return true;
        }

        return false;
    }
}
