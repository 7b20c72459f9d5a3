/*
 * Runs the entitlement server calls for the signed-in account (user information, provisioned
 * devices, privacy-notice agreement fetch and registration, and user removal) and mirrors their
 * results into content-provider tables and agreement preferences. Each request method reads the
 * account from EntitlementProviderDao and sends one HTTP request. On a 403 it stops with code 17
 * when the reason mentions a restricted processing user; otherwise it refreshes the account
 * through EntitlementCommonInterface.retryGetSaProcess and sends once more, though the two
 * get-methods skip that refresh when isCallback is true. Outcomes go to a ResultReceiver as a
 * result code plus an "errorCode" bundle entry. doGetAllInformation runs both get-methods on
 * parallel threads that report through two static volatile fields shared by every caller.
 */
package com.samsung.android.mdecservice.entitlement.internalprocess;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.DeviceData;
import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdeccommon.preference.PDPAgreementInfo;
import com.samsung.android.mdeccommon.preference.TemporaryData;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.DeviceDataGenerator;
import com.samsung.android.mdeccommon.utils.HashUtils;
import com.samsung.android.mdecservice.entitlement.EntitlementUtils;
import com.samsung.android.mdecservice.entitlement.obj.EntitlementDevice;
import com.samsung.android.mdecservice.entitlement.obj.EntitlementLine;
import com.samsung.android.mdecservice.entitlement.obj.EntitlementPDP;
import com.samsung.android.mdecservice.entitlement.provider.EntitlementContract;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.entitlement.restapiclient.EntitlementHttpResponse;
import com.samsung.android.mdecservice.entitlement.restapiclient.GetPDPAgreement;
import com.samsung.android.mdecservice.entitlement.restapiclient.GetProvisionedDeviceList;
import com.samsung.android.mdecservice.entitlement.restapiclient.GetUserInformation;
import com.samsung.android.mdecservice.entitlement.restapiclient.RegisterPDPAgreement;
import com.samsung.android.mdecservice.entitlement.restapiclient.RemoveUser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

public class EntitlementCommonRequest {

    /**
     * Upper bound in milliseconds for each of the two thread joins in doParallelOperation; the
     * joins run one after the other, so the total wait is at most 30000 ms.
     */
    private static final int THREAD_TIMEOUT_VALUE = 15000;
    public static final String LOG_TAG = "mdec/" +
            EntitlementCommonRequest.class.getSimpleName();
    /**
     * Last result of the user-information thread, written from a worker thread and read by the
     * caller, hence volatile. The value 100 is never returned by getUserInformation, so it marks a
     * run that has not finished, and any check for 0 treats it as failure.
     */
    private static volatile int getUserInfoResultFromAll = 100;
    /**
     * Same role as the field above, for the provisioned-device thread; doParallelOperation resets
     * both fields to 100 before each run.
     */
    private static volatile int getProvisionedInfoResultFromAll = 100;

    /**
     * Fetches user information and provisioned devices together, then reports a single outcome:
     * result code 124 with errorCode 0 when both returned 0, otherwise 125. Code 17 from either
     * call ends the method at once with errorCode 17. Code 5 from either call triggers one account
     * refresh and a full rerun of both calls. Any other mix reports errorCode 13. Example: user
     * info 5 and provisioned 0, refresh succeeds, rerun gives 0 and 0, so 124 is sent and true is
     * returned.
     */
    public static boolean doGetAllInformation(Context context, ResultReceiver callback) {
        Bundle b = new Bundle();

        // Both get-methods run with isCallback true, so they send nothing to a receiver themselves
        // and on a 403 return 5 without retrying; the retry below is the only account refresh for
        // this path.
        doParallelOperation(context);

        // The restricted-processing code is checked before the retry so that such an account is
        // not refreshed and queried again.
        if (getUserInfoResultFromAll == 17 ||
                getProvisionedInfoResultFromAll == 17) {
            b.putInt("errorCode", 17);
            callback.send(125, b);
            return false;
        }

        if (getUserInfoResultFromAll == 5 ||
            getProvisionedInfoResultFromAll == 5) {

            // A failed refresh leaves the code 5 results in place, so the final check below
            // reports errorCode 13.
            if (EntitlementCommonInterface.retryGetSaProcess(context)) {
                doParallelOperation(context);
            }
        }

        // A thread still running after its join timeout leaves its field at 100, which also counts
        // as failure here.
        boolean result = (getUserInfoResultFromAll == 0 &&
                getProvisionedInfoResultFromAll == 0);
        b.putInt("errorCode", result ? 0 : 13);
        callback.send(result ? 124 : 125, b);

        return result;
    }

    /**
     * Stores a device id only when none is stored yet (deviceId empty) and a temporary id exists.
     * Order of choice: on 404, adopt the temporary id. On 200, adopt it if any device row carries
     * the same DEVICE_ID, ignoring case. Otherwise use the DEVICE_ID of the first row whose
     * DEVICE_DEVICE_DATA holds this device's hashed serial. If neither matches, fall back to the
     * temporary id. The shown caller reaches this method only with 200 or 404.
     */
    private static void doMatchDeviceIdForGetUserInfo(Context context, String deviceId,
                                                      int responseCode,
                                                      ArrayList<ContentValues> deviceList) {
        if (!TextUtils.isEmpty(deviceId)) {
            MdecLogger.d(LOG_TAG, "deviceId is not empty");
            return;
        }

        String tempDeviceId = TemporaryData.getTemporaryDeviceId(context);
        if (TextUtils.isEmpty(tempDeviceId)) {
            MdecLogger.e(LOG_TAG, "tempDeviceId is empty");
            return;
        }

        if (responseCode == 404) {
            MdecLogger.i(LOG_TAG, "(by not found 404)changed device id to set : " + tempDeviceId);
            EntitlementProviderDao.setCmcDeviceId(context, tempDeviceId);
            return;
        }

        if (responseCode != 200) {
            return;
        }

        // Matching on the id alone is tried first; the serial search below runs only when the
        // temporary id is not on the server list.
        for (ContentValues value : deviceList) {
            if (tempDeviceId.equalsIgnoreCase(value.getAsString("DEVICE_ID"))) {
                MdecLogger.i(LOG_TAG, "(by device id)changed device id to set : " + tempDeviceId);
                EntitlementProviderDao.setCmcDeviceId(context, tempDeviceId);
                return;
            }
        }

        // When no hashed serial can be produced, the serial search is skipped and the method falls
        // through to storing the temporary id.
        String serial = HashUtils.generateHashedSerial();
        if (!TextUtils.isEmpty(serial)) {
            for (ContentValues value : deviceList) {
                DeviceData deviceData = DeviceDataGenerator.getDeviceDataFromString(
                        value.getAsString("DEVICE_DEVICE_DATA"));
                // Rows whose device data cannot be turned into a DeviceData object are skipped,
                // not treated as a mismatch that ends the search.
                if (deviceData == null) {
                    continue;
                }

                if (serial.equalsIgnoreCase(deviceData.getSerial())) {
                    String correctDeviceId = value.getAsString("DEVICE_ID");
                    EntitlementProviderDao.setCmcDeviceId(context, correctDeviceId);
                    MdecLogger.i(LOG_TAG, "(by serial)changed device id to set : " + correctDeviceId);
                    return;
                }
            }
        }

        EntitlementProviderDao.setCmcDeviceId(context, tempDeviceId);
        MdecLogger.i(LOG_TAG, "(by not found my device)changed device id to set : " + tempDeviceId);
    }

    /**
     * Counterpart of doMatchDeviceIdForGetUserInfo for the provisioned-device list, with three
     * differences: it acts only for the sd device type, has no 404 branch, and stores nothing when
     * neither the temporary id nor the hashed serial matches a listed device.
     */
    private static void doMatchDeviceIdForGetUserProvisionedDevice(Context context, String deviceId,
                                            int responseCode, List<EntitlementDevice> deviceList) {
        if (ServiceConfigHelper.getCmcDeviceType(context)!= ServiceConfigEnums.CMC_DEVICE_TYPE.sd) {
            MdecLogger.d(LOG_TAG, "device type is not sd");
            return;
        }

        if (!TextUtils.isEmpty(deviceId)) {
            MdecLogger.d(LOG_TAG, "deviceId is not empty");
            return;
        }

        String tempDeviceId = TemporaryData.getTemporaryDeviceId(context);
        if (TextUtils.isEmpty(tempDeviceId)) {
            MdecLogger.e(LOG_TAG, "tempDeviceId is empty");
            return;
        }

        // A 404 passes the caller's check but stops here, so on that path no id is stored from the
        // provisioned list.
        if (responseCode != 200) {
            return;
        }

        for (EntitlementDevice value : deviceList) {
            if (tempDeviceId.equalsIgnoreCase(value.getDeviceId())) {
                EntitlementProviderDao.setCmcDeviceId(context, tempDeviceId);
                MdecLogger.i(LOG_TAG, "(provisioned by device id)changed device id to set : " + tempDeviceId);
                return;
            }
        }

        String serial = HashUtils.generateHashedSerial();
        if (TextUtils.isEmpty(serial)) {
            return;
        }

        for (EntitlementDevice value : deviceList) {
            DeviceData deviceData = DeviceDataGenerator.getDeviceDataFromString(
                    value.getDeviceData());
            if (deviceData == null) {
                continue;
            }

            if (serial.equalsIgnoreCase(deviceData.getSerial())) {
                String correctDeviceId = value.getDeviceId();
                EntitlementProviderDao.setCmcDeviceId(context, correctDeviceId);
                MdecLogger.i(LOG_TAG, "(provisioned by serial)changed device id to set : " + correctDeviceId);
                return;
            }
        }
    }

    /**
     * Starts both get-methods on fresh threads and waits for each in turn. Both result fields are
     * reset to 100 first, so a value left from an earlier run cannot be read as this run's result.
     * An interrupted join is only printed and the method goes on, so the caller then reads
     * whatever the fields hold at that moment.
     */
    private static void doParallelOperation(Context context) {
        getUserInfoResultFromAll = 100;
        getProvisionedInfoResultFromAll = 100;
        Thread getUserInfoThread = new Thread(() ->
                getUserInfoResultFromAll = getUserInformation(context, true, null));

        Thread getProvisionedDeviceThread = new Thread(() ->
                getProvisionedInfoResultFromAll = getProvisionedDevice(context, true, null));

        getUserInfoThread.start();
        getProvisionedDeviceThread.start();

        try {
            // The isAlive check avoids joining a thread that has already ended; join on a dead
            // thread would return at once anyway.
            if (getUserInfoThread.isAlive()) {
                getUserInfoThread.join(THREAD_TIMEOUT_VALUE);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        try {
            if (getProvisionedDeviceThread.isAlive()) {
                getProvisionedDeviceThread.join(THREAD_TIMEOUT_VALUE);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the flattened device rows into an array and bulk-inserts them into the Devices table;
     * an empty list yields a zero-length array.
     */
    private static void getDeviceList(Context context, ArrayList<ContentValues> deviceList) {
        // create the array for bulk insert table options
        ContentValues[] cvInput;
        cvInput = deviceList.toArray(new ContentValues[deviceList.size()]);

        context.getContentResolver().bulkInsert(
                EntitlementContract.Devices.TABLE_URI, cvInput);
    }

    /**
     * Same as getDeviceList, for the line rows and the Lines table.
     */
    private static void getLineList(Context context, ArrayList<ContentValues> lineList) {
        ContentValues[] cvInput;
        cvInput = lineList.toArray(new ContentValues[lineList.size()]);

        context.getContentResolver().bulkInsert(
                EntitlementContract.Lines.TABLE_URI, cvInput);
    }

    /**
     * Fetches the agreement data for the account and reports 132 on success or 133 on failure,
     * always with a guid entry. errorCode is 5 when no account or user id is available or the
     * refresh fails, 4 when no response arrives or the result flag is false, and 17 for a
     * restricted processing user. On success it stores the latest version, the highest agreed
     * version and the current time as the history store time.
     */
    public static boolean getPDPAgreement(Context context, ResultReceiver callback) {
        SamsungAccountInfo samsungAccountInfo = EntitlementProviderDao.getSaInfo(context);
        if (samsungAccountInfo == null) {
            sendToResultReceiverInternal(133, 5, "", callback);
            return false;
        }

        String guid = samsungAccountInfo.getUserId();
        if (TextUtils.isEmpty(guid)) {
            sendToResultReceiverInternal(133, 5, "", callback);
            return false;
        }

        GetPDPAgreement request = new GetPDPAgreement(context, guid);
        EntitlementHttpResponse response = request.request(samsungAccountInfo.getAccessToken(), samsungAccountInfo.getApiServerUrl());
        if (response == null) {
            sendToResultReceiverInternal(133, 4, guid, callback);
            return false;
        }

        if (response.getResponseCode() == 403) {
            MdecLogger.e(LOG_TAG, "(403)first authentication is failed");
            String reason = response.getReason();
            if (!TextUtils.isEmpty(reason) && reason.contains("restricted processing user")) {
                sendToResultReceiverInternal(133, 17, guid, callback);
                return false;
            }

            if (!EntitlementCommonInterface.retryGetSaProcess(context)) {
                sendToResultReceiverInternal(133, 5, guid, callback);
                return false;
            }

            // The account is read again because retryGetSaProcess is expected to have refreshed
            // it; the second request uses the new user id and token, while failure callbacks still
            // carry the guid read at the start.
            samsungAccountInfo = EntitlementProviderDao.getSaInfo(context);
            if (samsungAccountInfo == null) {
                sendToResultReceiverInternal(133, 5, guid, callback);
                return false;
            }
            request = new GetPDPAgreement(context, samsungAccountInfo.getUserId());
            response = request.request(samsungAccountInfo.getAccessToken(), samsungAccountInfo.getApiServerUrl());
            if (response == null) {
                sendToResultReceiverInternal(133, 4, guid, callback);
                return false;
            }
        }

        // A response whose result flag is false, including a second 403, ends as errorCode 4 and
        // nothing is stored.
        if (!response.getResult()) {
            MdecLogger.e(LOG_TAG, "Cannot connect to server : " + response.getReason());
            sendToResultReceiverInternal(133, 4, guid, callback);
            return false;
        }

        // The version is stored before the agreement list so both preferences come from the same
        // response; parse failures in either are only logged and success is still reported.
        storeLastPdpVersion(context, response.getPdpLastVersion());
        storePdpAgreementVersion(context, response.getPdpAgreementVersionList());
        PDPAgreementInfo.setPdpHistoryStoreTime(context, System.currentTimeMillis());

        sendToResultReceiverInternal(132, 0, guid, callback);
        return true;
    }

    /**
     * Refreshes the ProvisionedDevices table from the server and returns a code: 0 success, 15 no
     * account, 2 no device id, 4 no response, 5 authentication refresh needed or failed, 17
     * restricted user, 13 any other status. The receiver gets 118 or 119 only when isCallback is
     * false and a receiver was passed.
     */
    public static int getProvisionedDevice(
            Context context, boolean isCallback, ResultReceiver resultReceiver) {

        SamsungAccountInfo samsungAccountInfo = EntitlementProviderDao.getSaInfo(context);
        if (samsungAccountInfo == null) {
            sendGetProvisionedDeviceCallback(
                    isCallback, false, 15, resultReceiver);
            return 15;
        }

        // The stored id is kept separately from the chosen id because the matching step below
        // needs to know whether an id was already stored, not just whether one was sent.
        String deviceIdFromProvider = EntitlementProviderDao.getCmcDeviceId(context);
        String deviceId;
        if (TextUtils.isEmpty(deviceIdFromProvider)) {
            deviceId = TemporaryData.getTemporaryDeviceId(context);
        } else {
            deviceId = deviceIdFromProvider;
        }
        if (TextUtils.isEmpty(deviceId)) {
            sendGetProvisionedDeviceCallback(
                    isCallback, false, 2, resultReceiver);
            return 2;
        }

        GetProvisionedDeviceList request = new GetProvisionedDeviceList(
                context, samsungAccountInfo.getUserId());
        EntitlementHttpResponse response = request.request(
                deviceId, samsungAccountInfo.getAccessToken(), samsungAccountInfo.getApiServerUrl());
        // A null response gets one immediate resend with the same credentials before the call is
        // reported as failed.
        if (response == null) {
            MdecLogger.e(LOG_TAG, "Http response is null");
            request = new GetProvisionedDeviceList(
                    context, samsungAccountInfo.getUserId());
            response = request.request(deviceId, samsungAccountInfo.getAccessToken(), samsungAccountInfo.getApiServerUrl());
            if (response == null) {
                sendGetProvisionedDeviceCallback(
                        isCallback, false, 4, resultReceiver);
                return 4;
            }
        }

        if (response.getResponseCode() == 403) {
            MdecLogger.e(LOG_TAG, "first authentication is failed");
            String reason = response.getReason();
            if (!TextUtils.isEmpty(reason) && reason.contains("restricted processing user")) {
                sendGetProvisionedDeviceCallback(isCallback, false,
                        17, resultReceiver);
                return 17;
            }

            // With isCallback true the method returns without refreshing the account and without a
            // callback, leaving the refresh to doGetAllInformation so it happens once for both
            // threads.
            if (isCallback) {
                return 5;
            }

            if (!EntitlementCommonInterface.retryGetSaProcess(context)) {
                sendGetProvisionedDeviceCallback(
                        isCallback, false, 5, resultReceiver);
                return 5;
            }

            // After a refresh with no readable account, code 15 is returned, not 5.
            samsungAccountInfo = EntitlementProviderDao.getSaInfo(context);
            if (samsungAccountInfo == null) {
                sendGetProvisionedDeviceCallback(
                        isCallback, false, 15, resultReceiver);
                return 15;
            }

            request = new GetProvisionedDeviceList(
                    context, samsungAccountInfo.getUserId());
            response = request.request(deviceId, samsungAccountInfo.getAccessToken(), samsungAccountInfo.getApiServerUrl());
            if (response == null) {
                sendGetProvisionedDeviceCallback(isCallback, false,
                        4, resultReceiver);
                return 4;
            }
        }

        int responseCode = response.getResponseCode();
        // 404 is handled like 200: the table is emptied and refilled from whatever list the
        // response carries. An exception from the delete is logged and the inserts still run.
        if (responseCode == 404 || responseCode == 200) {
            try {
                context.getContentResolver().delete(
                        EntitlementContract.ProvisionedDevices.TABLE_URI, null, null);
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "Exception is occured: " + e);
            }

            List<EntitlementDevice> provisionedDeviceList = response.getProvisionedDeviceList();
            // The id matching uses the freshly received list before the rows are inserted; it only
            // writes the device id, not the table.
            doMatchDeviceIdForGetUserProvisionedDevice(context,
                    deviceIdFromProvider, responseCode, provisionedDeviceList);

            // Rows are inserted one at a time rather than in bulk, each with the fixed
            // "provisioned" line fields.
            for (EntitlementDevice provisionedDeviceInfo : provisionedDeviceList) {
                ContentValues row =
                        makeContentValueFromMdecProvisionedDeviceInfo(provisionedDeviceInfo);
                context.getContentResolver().insert(
                        EntitlementContract.ProvisionedDevices.TABLE_URI, row);
            }

            sendGetProvisionedDeviceCallback(
                    isCallback, true, 0, resultReceiver);
            return 0;
        }

        MdecLogger.e(LOG_TAG, "Cannot connect to server : " + response.getReason());
        sendGetProvisionedDeviceCallback(isCallback, false,
                13, resultReceiver);
        return 13;
    }

    /**
     * Loads the account's lines and their devices from the server into the Lines and Devices
     * tables and returns the same codes as getProvisionedDevice, reporting 112 or 113 to the
     * receiver only when isCallback is false. Besides the status checks, it fails with 13 if
     * device configuration for any line fails. One difference: a missing account after the refresh
     * returns 5 here, not 15.
     */
    public static int getUserInformation(
            Context context, boolean isCallback, ResultReceiver resultReceiver) {

        SamsungAccountInfo samsungAccountInfo = EntitlementProviderDao.getSaInfo(context);
        if (samsungAccountInfo == null) {
            sendGetUserInfoCallback(isCallback, false,
                    15, resultReceiver);
            return 15;
        }

        String deviceIdFromProvider = EntitlementProviderDao.getCmcDeviceId(context);
        String deviceId;
        if (TextUtils.isEmpty(deviceIdFromProvider)) {
            deviceId = TemporaryData.getTemporaryDeviceId(context);
        } else {
            deviceId = deviceIdFromProvider;
        }
        if (TextUtils.isEmpty(deviceId)) {
            sendGetUserInfoCallback(isCallback, false,
                    2, resultReceiver);
            return 2;
        }

        GetUserInformation request = new GetUserInformation(context, samsungAccountInfo.getUserId());
        EntitlementHttpResponse response = request.request(
                deviceId, samsungAccountInfo.getAccessToken(), samsungAccountInfo.getApiServerUrl());
        if (response == null) {
            MdecLogger.e(LOG_TAG, "Http response is null");
            request = new GetUserInformation(context, samsungAccountInfo.getUserId());
            response = request.request(deviceId, samsungAccountInfo.getAccessToken(), samsungAccountInfo.getApiServerUrl());
            if (response == null) {
                sendGetUserInfoCallback(isCallback, false,
                        4, resultReceiver);
                return 4;
            }
        }

        if (response.getResponseCode() == 403) {
            MdecLogger.e(LOG_TAG, "first authentication is failed");
            String reason = response.getReason();
            if (!TextUtils.isEmpty(reason) && reason.contains("restricted processing user")) {
                sendGetUserInfoCallback(isCallback, false,
                        17, resultReceiver);
                return 17;
            }

            if (isCallback) {
                return 5;
            }

            if (!EntitlementCommonInterface.retryGetSaProcess(context)) {
                sendGetUserInfoCallback(
                        isCallback, false, 5, resultReceiver);
                return 5;
            }

            samsungAccountInfo = EntitlementProviderDao.getSaInfo(context);
            if (samsungAccountInfo == null) {
                sendGetUserInfoCallback(
                        isCallback, false, 5, resultReceiver);
                return 5;
            }

            request = new GetUserInformation(context, samsungAccountInfo.getUserId());
            response = request.request(deviceId, samsungAccountInfo.getAccessToken(), samsungAccountInfo.getApiServerUrl());
            if (response == null) {
                sendGetUserInfoCallback(
                        isCallback, false, 4, resultReceiver);
                return 4;
            }
        }

        int responseCode = response.getResponseCode();
        // A 404 means the server holds no data for the user: the MultiServers table is cleared and
        // the method goes on to process whatever line list the response carries, so it can still
        // succeed.
        if (responseCode == 404) {
            MdecLogger.d(LOG_TAG, "getUserInformation success flag change true : not exist data");
            try {
                context.getContentResolver().delete(
                        EntitlementContract.MultiServers.TABLE_URI, null, null);
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "Exception is occured: " + e);
            }
        } else if (responseCode != 200) {
            MdecLogger.e(LOG_TAG, "Cannot connect to server : " + response.getReason());
            sendGetUserInfoCallback(isCallback, false,
                    13, resultReceiver);
            return 13;
        }

        // Flattens the response: each line adds one line row, and each device under it adds one
        // device row that also carries the line's id, owner and number fields. Example: two lines
        // with three and one devices give two line rows and four device rows.
        ArrayList<ContentValues> lineList = new ArrayList<>();
        ArrayList<ContentValues> deviceList = new ArrayList<>();

        List<EntitlementLine> mdecLineInfoList = response.getMdecLineInfo();
        for (EntitlementLine lineInfo : mdecLineInfoList) {
            ContentValues lineRow = makeContentValueFromMdecLineInfo(lineInfo);
            lineList.add(lineRow);

            for (EntitlementDevice deviceInfo : lineInfo.getMdecDeviceList()) {
                ContentValues deviceRow = makeContentValueFromMdecDeviceInfo(lineInfo, deviceInfo);
                deviceList.add(deviceRow);
            }
        }

        // Runs before the configuration requests, so the device id may be stored even when a later
        // configuration request fails.
        doMatchDeviceIdForGetUserInfo(context, deviceIdFromProvider, responseCode, deviceList);

        // Configuration is requested per line in list order, and the first failure returns 13
        // before any row is bulk-inserted, so the tables stay as they were.
        for (EntitlementLine lineInfo : mdecLineInfoList) {
            if (!AutoConfigurationServerRequest.getDeviceConfiguration(context, lineInfo.getLineId())) {
                MdecLogger.d(LOG_TAG, "getDeviceConfiguration is false");
                sendGetUserInfoCallback(isCallback, false,
                        13, resultReceiver);
                return 13;
            }
        }
        // Lines are inserted before devices; both inserts happen only after every line's
        // configuration succeeded.
        getLineList(context, lineList);
        getDeviceList(context, deviceList);

        sendGetUserInfoCallback(
                isCallback, true, 0, resultReceiver);
        return 0;
    }

    /**
     * Builds one Devices-table row from a device and the line it belongs to. The line's MSISDN,
     * MCC and MNC are copied under the DEVICE_PD_ keys so a device row can be read without joining
     * to its line.
     */
    private static ContentValues makeContentValueFromMdecDeviceInfo(
            EntitlementLine lineInfo, EntitlementDevice deviceInfo) {
        ContentValues row = new ContentValues();

        row.put("AUTH_UID", deviceInfo.getAuthUserId());
        row.put("LINE_ID", lineInfo.getLineId());
        row.put("LINE_OWNER_DEVICE_ID", lineInfo.getLineOwnerDeviceId());
        row.put("DEVICE_ID", deviceInfo.getDeviceId());
        row.put("ACCOUNT_TYPE", deviceInfo.getAccountType());
        row.put("MODEL_NUMBER", deviceInfo.getModelNumber());
        row.put("DEVICE_NAME", deviceInfo.getDeviceName());
        row.put("DEVICE_TYPE", deviceInfo.getDeviceType());
        row.put("DEVICE_ACTIVE", deviceInfo.isActive());
        row.put("DEVICE_APPLICATION_DATA", deviceInfo.getApplicationData());
        row.put("DEVICE_DEVICE_DATA", deviceInfo.getDeviceData());
        row.put("DEVICE_PUSH_TYPE", deviceInfo.getPushType());
        row.put("DEVICE_PUSH_TOKEN", deviceInfo.getPushToken());
        row.put("IS_LINE_OWNER", deviceInfo.isLineOwner());
        row.put("ACTIVE_SERVICES", deviceInfo.getActiveServices());
        row.put("DEVICE_PD_MSISDN", lineInfo.getMsisdn());
        row.put("DEVICE_PD_MCC", lineInfo.getMcc());
        row.put("DEVICE_PD_MNC", lineInfo.getMnc());
        row.put("CMC_VERSION", deviceInfo.getVersion());
        row.put("ADDED_AT", deviceInfo.getDateAdded());
        return row;
    }

    /**
     * Builds one Lines-table row; the keys here are the column names the Lines table is read and
     * written with.
     */
    private static ContentValues makeContentValueFromMdecLineInfo(EntitlementLine lineInfo) {
        ContentValues row = new ContentValues();

        row.put("LINE_ID", lineInfo.getLineId());
        row.put("LINE_NAME", lineInfo.getLineName());
        row.put("IMPU", lineInfo.getImpu());
        row.put("OWNER_USER_ID", lineInfo.getLineOwnerUserId());
        row.put("OWNER_DEVICE_ID", lineInfo.getLineOwnerDeviceId());
        row.put("LINE_ACTIVE", lineInfo.isActive());
        row.put("CREATED_AT", lineInfo.getDateCreated());
        row.put("MODIFIED_AT", lineInfo.getModifiedAt());

        row.put("MSISDN", lineInfo.getMsisdn());
        row.put("MCC", lineInfo.getMcc());
        row.put("MNC", lineInfo.getMnc());
        row.put("SIM_DATA", lineInfo.getSimData());
        return row;
    }

    /**
     * Builds a ProvisionedDevices-table row. A provisioned device has no line, so the line id,
     * line owner device id and MSISDN fields get the literal "provisioned". Active services go
     * under DEVICE_ACTIVE_SERVICES rather than ACTIVE_SERVICES, and no MCC, MNC or added date is
     * written.
     */
    private static ContentValues makeContentValueFromMdecProvisionedDeviceInfo
            (EntitlementDevice provisionedDeviceInfo) {
        ContentValues row = new ContentValues();

        row.put("AUTH_UID", provisionedDeviceInfo.getAuthUserId());
        row.put("LINE_ID", "provisioned");
        row.put("LINE_OWNER_DEVICE_ID", "provisioned");
        row.put("DEVICE_ID", provisionedDeviceInfo.getDeviceId());
        row.put("ACCOUNT_TYPE", provisionedDeviceInfo.getAccountType());
        row.put("MODEL_NUMBER", provisionedDeviceInfo.getModelNumber());
        row.put("DEVICE_NAME", provisionedDeviceInfo.getDeviceName());
        row.put("DEVICE_TYPE", provisionedDeviceInfo.getDeviceType());
        row.put("DEVICE_ACTIVE", provisionedDeviceInfo.isActive());
        row.put("DEVICE_APPLICATION_DATA", provisionedDeviceInfo.getApplicationData());
        row.put("DEVICE_DEVICE_DATA", provisionedDeviceInfo.getDeviceData());
        row.put("DEVICE_PUSH_TYPE", provisionedDeviceInfo.getPushType());
        row.put("DEVICE_PUSH_TOKEN", provisionedDeviceInfo.getPushToken());
        row.put("IS_LINE_OWNER", provisionedDeviceInfo.isLineOwner());
        row.put("DEVICE_ACTIVE_SERVICES", provisionedDeviceInfo.getActiveServices());
        row.put("DEVICE_PD_MSISDN", "provisioned");
        row.put("CMC_VERSION", provisionedDeviceInfo.getVersion());
        return row;
    }

    /**
     * Registers the agreement for the account and reports 122 on success or 123 on failure, with
     * errorCode 5, 4 or 17 chosen as in getPDPAgreement. On success the stored latest version is
     * copied into the last agreed version, so the two match until getPDPAgreement stores a newer
     * latest version.
     */
    public static boolean registerPDPAgreement(Context context,
            ResultReceiver callback) {
        SamsungAccountInfo samsungAccountInfo = EntitlementProviderDao.getSaInfo(context);
        if (samsungAccountInfo == null) {
            sendToResultReceiverInternal(123, 5, "", callback);
            return false;
        }

        String guid = samsungAccountInfo.getUserId();
        if (TextUtils.isEmpty(guid)) {
            sendToResultReceiverInternal(123, 5, "", callback);
            return false;
        }

        RegisterPDPAgreement request = new RegisterPDPAgreement(context, guid);
        EntitlementHttpResponse response = request.request(samsungAccountInfo.getAccessToken(), samsungAccountInfo.getApiServerUrl());
        if (response == null) {
            sendToResultReceiverInternal(123, 4, guid, callback);
            return false;
        }

        if (response.getResponseCode() == 403) {
            MdecLogger.e(LOG_TAG, "(403)first authentication is failed");
            String reason = response.getReason();
            if (!TextUtils.isEmpty(reason) && reason.contains("restricted processing user")) {
                sendToResultReceiverInternal(123, 17, guid, callback);
                return false;
            }

            if (!EntitlementCommonInterface.retryGetSaProcess(context)) {
                sendToResultReceiverInternal(123, 5, guid, callback);
                return false;
            }

            samsungAccountInfo = EntitlementProviderDao.getSaInfo(context);
            if (samsungAccountInfo == null) {
                sendToResultReceiverInternal(123, 5, guid, callback);
                return false;
            }

            request = new RegisterPDPAgreement(context, samsungAccountInfo.getUserId());
            response = request.request(samsungAccountInfo.getAccessToken(),
                    samsungAccountInfo.getApiServerUrl());

            if (response == null) {
                sendToResultReceiverInternal(123, 4, guid, callback);
                return false;
            }
        }

        if (response.getResult()) {
            // The version written is the one last stored by getPDPAgreement, not a value from this
            // response.
            PDPAgreementInfo.setLastPdpAgreementVersion(
                    context, PDPAgreementInfo.getLastPdpVersion(context));
            sendToResultReceiverInternal(122, 0, guid, callback);
            return true;
        }

        MdecLogger.e(LOG_TAG, "Cannot connect to server : " + response.getReason());
        sendToResultReceiverInternal(123, 4, guid, callback);
        return false;
    }

    /**
     * Removes the user for this device on the server and reports 134 on success or 135 on failure.
     * The stored device id is used, or the temporary one when none is stored, and it is passed on
     * whether or not the fallback found one. The 403 handling matches the other request methods.
     */
    public static boolean removeUser(Context context,
            ResultReceiver callback) {
        SamsungAccountInfo samsungAccountInfo = EntitlementProviderDao.getSaInfo(context);
        if (samsungAccountInfo == null) {
            sendToResultReceiverInternal(135, 5, "", callback);
            return false;
        }

        String guid = samsungAccountInfo.getUserId();
        if (TextUtils.isEmpty(guid)) {
            sendToResultReceiverInternal(135, 5, "", callback);
            return false;
        }

        String deviceId = EntitlementProviderDao.getCmcDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = TemporaryData.getTemporaryDeviceId(context);
        }

        RemoveUser request = new RemoveUser(context, guid);
        EntitlementHttpResponse response =
                request.request(deviceId, samsungAccountInfo.getAccessToken(), samsungAccountInfo.getApiServerUrl());
        if (response == null) {
            sendToResultReceiverInternal(135, 4, guid, callback);
            return false;
        }

        if (response.getResponseCode() == 403) {
            MdecLogger.e(LOG_TAG, "(403)first authentication is failed");
            String reason = response.getReason();
            if (!TextUtils.isEmpty(reason) && reason.contains("restricted processing user")) {
                sendToResultReceiverInternal(135, 17, guid, callback);
                return false;
            }

            if (!EntitlementCommonInterface.retryGetSaProcess(context)) {
                sendToResultReceiverInternal(135, 5, guid, callback);
                return false;
            }

            samsungAccountInfo = EntitlementProviderDao.getSaInfo(context);
            if (samsungAccountInfo == null) {
                sendToResultReceiverInternal(135, 5, guid, callback);
                return false;
            }

            request = new RemoveUser(context, samsungAccountInfo.getUserId());
            response =
                    request.request(deviceId, samsungAccountInfo.getAccessToken(), samsungAccountInfo.getApiServerUrl());
            if (response == null) {
                sendToResultReceiverInternal(135, 4, guid, callback);
                return false;
            }
        }

        // A 404 counts as success, since a user the server no longer knows needs no removal.
        if (response.getResult() || response.getResponseCode() == 404) {
            sendToResultReceiverInternal(134, 0, guid, callback);
            return true;
        }

        MdecLogger.e(LOG_TAG, "Cannot connect to server : " + response.getReason());
        sendToResultReceiverInternal(135, 4, guid, callback);
        return false;
    }

    /**
     * Sends 118 with the code on success or 119 on failure, only when isCallback is false and a
     * receiver was given; with isCallback true the caller reads the returned code instead.
     */
    private static void sendGetProvisionedDeviceCallback(boolean isCallback, boolean result,
            int reasonCode, ResultReceiver resultReceiver) {

        if (!isCallback && resultReceiver != null) {
            MdecLogger.d(LOG_TAG, "sendGetProvisionedDeviceCallback : result(" + result + "), " +
                    "reasonCode(" + reasonCode + " : " +
                    EntitlementUtils.getErrorCodeString(reasonCode) + "), ");

            Bundle bundle = new Bundle();
            bundle.putInt("errorCode", reasonCode);
            resultReceiver.send(result ? 118 : 119, bundle);
        }
    }

    /**
     * Same rule as sendGetProvisionedDeviceCallback, using 112 and 113 for the user-information
     * call.
     */
    private static void sendGetUserInfoCallback(boolean isCallback, boolean result,
            int reasonCode, ResultReceiver resultReceiver) {

        if (!isCallback && resultReceiver != null) {
            MdecLogger.d(LOG_TAG, "sendGetUserInfoCallback : result(" + result + "), " +
                    "reasonCode(" + reasonCode + " : " +
                    EntitlementUtils.getErrorCodeString(reasonCode) + "), ");

            Bundle bundle = new Bundle();
            bundle.putInt("errorCode", reasonCode);
            resultReceiver.send(result ? 112 : 113, bundle);
        }
    }

    /**
     * Wraps errorCode and, when not null, the guid into a bundle and hands it to
     * EntitlementCommonInterface.sendToResultReceiver; the shown callers pass an empty string
     * rather than null when no guid is known, so the guid key is always set.
     */
    private static void sendToResultReceiverInternal(int responseCode, int errorCode,
                                                     String guid, ResultReceiver callback) {
        Bundle b = new Bundle();
        b.putInt("errorCode", errorCode);
        if (guid != null) {
            b.putString("guid", guid);
        }
        EntitlementCommonInterface.sendToResultReceiver(responseCode, b, callback);
    }

    /**
     * Stores the latest version as a float when it parses, for example "1.5" becomes 1.5f; null,
     * empty or unparseable text leaves the stored value unchanged.
     */
    private static void storeLastPdpVersion(Context context, String lastPdpVersion) {
        if (lastPdpVersion == null || lastPdpVersion.isEmpty()) return;
        try {
            float parsedPdpVersion = Float.parseFloat(lastPdpVersion);
            PDPAgreementInfo.setLastPdpVersion(context, parsedPdpVersion);
        } catch (NumberFormatException e) {
            MdecLogger.e(LOG_TAG, "the last PN version does not contain a parsable float.");
        }
    }

    /**
     * Stores the highest agreed version from the list, comparing versions as floats, not as
     * strings. Example: "1.2", "2.0" and "1.10" parse to 1.2, 2.0 and 1.1, so 2.0 is stored, and
     * "1.10" ranks below "1.2". A null or unparseable version anywhere in the list aborts the
     * search in the outer catch, and nothing is stored.
     */
    private static void storePdpAgreementVersion(
            Context context, List<EntitlementPDP> pdpAgreementVersionList) {
        if (pdpAgreementVersionList == null || pdpAgreementVersionList.isEmpty()) return;
        try {
            Comparator<EntitlementPDP> pdpAgreementVersionComparator =
                    Comparator.comparing(
                            pdp -> Float.parseFloat(pdp.getVersion()),
                            Float::compare);
            Optional<EntitlementPDP> maxPdpAgreement = pdpAgreementVersionList.stream()
                    .max(pdpAgreementVersionComparator);
            if (maxPdpAgreement.isPresent()) {
                try {
                    // The winning version is parsed again because the comparator returns the
                    // element, not its parsed value; this second parse cannot fail if the
                    // comparison succeeded.
                    float pdnAgreementVersion = Float.parseFloat(maxPdpAgreement.get().getVersion());
                    PDPAgreementInfo.setLastPdpAgreementVersion(context, pdnAgreementVersion);
                } catch (NullPointerException e) {
                    MdecLogger.e(LOG_TAG, "the PN agreement version is null");
                } catch (NumberFormatException e) {
                    MdecLogger.e(LOG_TAG, "the PN agreement does not contain a parsable float.");
                }
            }
        } catch (NullPointerException e) {
            MdecLogger.e(LOG_TAG, "the maximum element for PN agreement is null ");
        } catch (NumberFormatException e) {
            MdecLogger.e(LOG_TAG, "the PN agreement does not contain a parsable float.");
        }
    }
}
