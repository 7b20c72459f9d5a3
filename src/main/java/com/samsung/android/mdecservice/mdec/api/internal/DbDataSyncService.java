/*
 * Rebuilds, each time an intent arrives, two flat text snapshots from the entitlement content
 * provider and stores them only when they differ from what is already kept. The first snapshot
 * describes the line of this device, taken from the Lines and MultiServers tables. The second
 * lists the devices on that line, from the Devices table. The path runs onHandleIntent,
 * syncLineDeviceInfo, syncLineDeviceInfoWithEsDb, then updateLineData and updateDeviceData, and
 * finally doResultProcessing. Records are joined by "###" and fields are key=value pairs joined by
 * commas. If this device is missing from its line, or present only with a phase-1 version, an OOBE
 * reset may clear local data or hand over to a pd replacement. Any change to the stored text
 * triggers a refresh callback and a subscription refresh.
 */
package com.samsung.android.mdecservice.mdec.api.internal;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.DeviceData;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.obj.constants.MdecDeviceInfoConstants;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.DeviceDataGenerator;
import com.samsung.android.mdeccommon.utils.HashUtils;
import com.samsung.android.mdeccommon.utils.OobeUtils;
import com.samsung.android.mdeccommon.utils.SemUtils;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.entitlement.provider.EntitlementContract;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDaoForLogData;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;
import com.samsung.android.mdecservice.notisync.api.internal.RefreshSubscriptionHandler;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DbDataSyncService extends IntentService {
    /**
     * Each service instance reads this field only after onHandleIntent has assigned it. Every
     * helper that uses it must run after that assignment.
     */
    private static final String LOG_TAG = "mdec/" + DbDataSyncService.class.getSimpleName();
    private static final String GM_APP_DATA_ACTIVE_SERVICE_TYPE = "active_service_type";

    private Context context = null;


    public DbDataSyncService() {
        super("DbDataSyncService");
    }

    /**
     * The OOBE reset step depends only on isOobeReset, so it can run even when nothing changed.
     * Logs, the refresh callback and the subscription refresh need both a change and an existing
     * MdecCallbackHandler instance.
     */
    private void doResultProcessing(String deviceId, boolean isOobeReset, boolean isDbChanged) {
        if (isOobeReset) {
            if (isValidStateForOobeReset()) {
                oobeInitProcess(deviceId);
            }
        }

        if(!isDbChanged) {
            return;
        }
        CommonUtils.printSettingsDbLogs(context);
        EntitlementProviderDaoForLogData.printInternalDbContents(context);
        if (MdecCallbackHandler.getInstance() != null) {
            MdecCallbackHandler.getInstance().onRefresh(true, MdecInterface.Reason.REASON_ERROR_NONE);
            Intent intent = new Intent(context, RefreshSubscriptionHandler.class);
            SemUtils.startServiceForCurrentUser(context, intent);
        }
    }


    /**
     * Scans every Lines row but keeps only rows whose LINE_ID equals lineId, ignoring case. For an
     * id such as "abc_1_x" the output is
     * lineid=abc_1_x,lineslotindex=1,linename=…,msisdn=…,impu=…, then the server fields, then
     * sim_data=…. If an exception occurs, the text built so far is returned.
     */
    private String getCmcLinesData(String lineId) {
        Cursor cursor = context.getContentResolver().query(EntitlementContract.Lines.TABLE_URI, null,
                null, null, null);
        if (cursor == null) {
            return "";
        }

        String lineData = "";
        try {
            MdecLogger.d(LOG_TAG, "line count : " + cursor.getCount());
            while (cursor.moveToNext()) {
                String tempLineId = cursor.getString(cursor.getColumnIndexOrThrow("LINE_ID"));
                if (TextUtils.isEmpty(tempLineId) || !tempLineId.equalsIgnoreCase(lineId)) {
                    continue;
                }

                String[] lineIdSplit = tempLineId.split("_");
                if (!lineData.equals("")) {
                    lineData += "###";
                }

                lineData += "lineid=" + tempLineId + ",";
                // The slot index is written only for an id of exactly three parts whose middle
                // part is 0 or 1. Otherwise the field is left out and an error is logged.
                if (lineIdSplit != null && lineIdSplit.length == 3 && (lineIdSplit[1].equals("0") || lineIdSplit[1].equals("1"))) {
                    lineData += "lineslotindex=" + Integer.parseInt(lineIdSplit[1]) + ",";
                } else {
                    MdecLogger.e(LOG_TAG, "invalid lineId");
                }

                lineData += "linename=" + cursor.getString(cursor.getColumnIndexOrThrow("LINE_NAME")) + ",";
                lineData += "msisdn=" + cursor.getString(cursor.getColumnIndexOrThrow("MSISDN")) + ",";
                lineData += "impu=" + cursor.getString(cursor.getColumnIndexOrThrow("IMPU")) + ",";
                // When no MultiServers row exists this adds an empty field, giving ",," between
                // impu and sim_data.
                lineData += getCmcMultiServersData(tempLineId) + ",";
                lineData += "sim_data=" + cursor.getString(cursor.getColumnIndexOrThrow("SIM_DATA"));
            }
        } catch (Exception e) {
            MdecLogger.e(LOG_TAG, "error is occurred");
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return lineData;
    }

    /**
     * Only the first MultiServers row for the line is used, producing "nmsaddr=…,pcscfaddr=…". A
     * null cursor, no rows or any exception all give an empty string.
     */
    private String getCmcMultiServersData(String lineId) {
        String[] multiServersSearchArgs = {lineId};
        Cursor cursor = context.getContentResolver().query(EntitlementContract.MultiServers.TABLE_URI, null,
                "LINE_ID=?", multiServersSearchArgs, null);

        if (cursor == null) {
            return "";
        }

        String cmcLinesData = "";
        try {
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                cmcLinesData += "nmsaddr=" + cursor.getString(
                        cursor.getColumnIndexOrThrow("NMS_URI")) + ",";
                cmcLinesData += "pcscfaddr=" + getPcscfStrForStore(cursor.getString(
                        cursor.getColumnIndexOrThrow("PCSCF_URI")));
            }
        } catch (Exception e) {
            MdecLogger.e(LOG_TAG, "error is occurred");
            e.printStackTrace();
            return "";
        } finally {
            cursor.close();
        }
        return cmcLinesData;
    }

    /**
     * Turns a JSON array such as ["a","b"] into "a b". A null input or a parse failure yields an
     * empty string.
     */
    private String getLocalActiveServices(String activeServiceStr) {
        String localActiveServices = "";
        if(activeServiceStr == null) {
            MdecLogger.e(LOG_TAG, "activeServicesStr is null");
            return "";
        }

        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(activeServiceStr);
            StringBuffer strBuf = new StringBuffer();
            for (int i = 0; i < jsonArray.length(); i++) {
                if (strBuf.length() != 0) {
                    strBuf.append(" ");
                }
                strBuf.append(jsonArray.getString(i));
            }
            localActiveServices = strBuf.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return localActiveServices;
    }

    /**
     * Reads the active_service_type array from a JSON object and joins it with spaces. If the key
     * is missing, getJSONArray throws JSONException and the result stays empty.
     */
    private String getLocalWatchActiveServiceType(String applicationData) {
        String watchDataForWear = "";
        if (TextUtils.isEmpty(applicationData)) {
            MdecLogger.d(LOG_TAG, "appDataStr is empty");
            return "";
        }

        JSONObject appDataJsonObject;
        JSONArray jsonArray;
        try {
            appDataJsonObject = new JSONObject(applicationData);
            jsonArray = appDataJsonObject.getJSONArray(GM_APP_DATA_ACTIVE_SERVICE_TYPE);
            StringBuffer strBuf = new StringBuffer();
            for (int i = 0; i < jsonArray.length(); i++) {
                if (strBuf.length() != 0) {
                    strBuf.append(" ");
                }
                strBuf.append(jsonArray.getString(i));
            }
            watchDataForWear = strBuf.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return watchDataForWear;
    }

    /**
     * Keeps the stored order of the P-CSCF list when the new list holds the same addresses in
     * another order. Reordering alone therefore does not change the line text. For example, with
     * stored "b a" and new "a b", both sort to [a, b] and "b a" is returned. Any real difference
     * returns the new string.
     */
    private String getPcscfStrForStore(String newTotalPcscfStr) {
        if(newTotalPcscfStr == null) {
            MdecLogger.d(LOG_TAG, "newTotalPcscfStr is null");
            return "";
        }

        String storedCmcLines = EntitlementProviderDao.getCmcLines(context);
        if(TextUtils.isEmpty(storedCmcLines)) {
            MdecLogger.d(LOG_TAG, "storedCmcLines is empty");
            return newTotalPcscfStr;
        }

        String[] storedCmcLinesSplitStr = storedCmcLines.split("pcscfaddr=");
        // The stored text is whatever follows the marker, up to the sim_data field. If the marker
        // is absent or appears more than once, the new string is used.
        if(storedCmcLinesSplitStr.length != 2) {
            MdecLogger.d(LOG_TAG, "storedCmcLinesSplitStr is invalid : " + storedCmcLinesSplitStr.length);
            return newTotalPcscfStr;
        }

        String storedPcscfStr = storedCmcLinesSplitStr[1];
        int simDataIndex = storedPcscfStr.indexOf(",sim_data=");
        if (simDataIndex >= 0) {
            storedPcscfStr = storedPcscfStr.substring(0, simDataIndex);
        }

        // This check ignores case, while the element comparison after sorting is case-sensitive.
        if(storedPcscfStr.equalsIgnoreCase(newTotalPcscfStr)) {
            MdecLogger.d(LOG_TAG, "pcscf is already same");
            return newTotalPcscfStr;
        }

        String[] storedPcscfArr = storedPcscfStr.split(" ");
        if(storedPcscfArr == null || storedPcscfArr.length <= 0) {
            MdecLogger.d(LOG_TAG, "storedPcscfArr is invalid");
            return newTotalPcscfStr;
        }

        String[] newPcscfArr = newTotalPcscfStr.split(" ");
        if(newPcscfArr == null || newPcscfArr.length <= 0) {
            MdecLogger.d(LOG_TAG, "newPcscfArr is invalid");
            return newTotalPcscfStr;
        }

        // When the two lists hold different numbers of addresses, they cannot match, so the new
        // list wins without sorting.
        if(storedPcscfArr.length != newPcscfArr.length) {
            MdecLogger.i(LOG_TAG, "pcscf list sizes are different");
            return newTotalPcscfStr;
        }

        Arrays.sort(storedPcscfArr);
        Arrays.sort(newPcscfArr);
        for(int i = 0; i < storedPcscfArr.length; i++) {
            if(!storedPcscfArr[i].equals(newPcscfArr[i])) {
                return newTotalPcscfStr;
            }
        }

        return storedPcscfStr;
    }

    /**
     * A reset is possible only when OOBE is on or the main switch is on. Checking this calls
     * replaceToMatchedSerialPd, which may start a pd change, and in that case the reset is
     * skipped.
     */
    private boolean isValidStateForOobeReset() {
        boolean isResetPossibleState = (ServiceConfigHelper.getCmcOobe(context) == ServiceConfigEnums.CMC_OOBE.on
                || ServiceActivationHelper.isCmcMainOn(context));
        if (isResetPossibleState && replaceToMatchedSerialPd()) {
            return false;
        }
        return isResetPossibleState;
    }

    /**
     * Produces deviceid, devicename, an optional devicecategory (omitted when null), devicetype
     * and activeservices. It then adds lineid, watchactiveservicetype and deviceversion.
     * Devicetype is pd when IS_LINE_OWNER is 1, and sd otherwise. The three activation flags are
     * added as 1 or 0 only when deviceData is not null.
     */
    private String makeDeviceString(Cursor cursor, String lineId, String deviceId, String deviceCategory,
                                    String cmcVersion, DeviceData deviceData) {
        String strDeviceData = "deviceid=" + deviceId + ",";
        strDeviceData += "devicename=" + cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_NAME")) + ",";

        if(deviceCategory != null) {
            strDeviceData += "devicecategory=" + deviceCategory + ",";
        }

        strDeviceData += "devicetype=" + (cursor.getInt(cursor.getColumnIndexOrThrow("IS_LINE_OWNER")) == 1 ? "pd" : "sd") + ",";
        strDeviceData += "activeservices=" + getLocalActiveServices(cursor.getString(cursor.
                getColumnIndexOrThrow("ACTIVE_SERVICES"))) + ",";
        strDeviceData += "lineid="+ lineId + ",";
        strDeviceData += "watchactiveservicetype=" + getLocalWatchActiveServiceType(cursor.getString(
                cursor.getColumnIndexOrThrow("DEVICE_APPLICATION_DATA"))) + ",";
        strDeviceData += "deviceversion=" + cmcVersion;

        if(deviceData != null) {
            strDeviceData += ",";
            strDeviceData += "deviceactivation=" + (deviceData.isActivation() ? 1 : 0) + ",";
            strDeviceData += "devicemessageactivation=" + (deviceData.isMessageActivation() ? 1 : 0) + ",";
            strDeviceData += "devicecallactivation=" + (deviceData.isCallActivation() ? 1 : 0);
        }
        return strDeviceData;
    }

    /**
     * Local OOBE and activation state is cleared only when the ProvisionedDevices table has no row
     * for this device id. An existing row or a null cursor leaves everything as it is.
     */
    private void oobeInitProcess(String deviceId) {
        String[] searchArgs = {deviceId};
        Context tempContext = getApplicationContext();
        Cursor cursor = tempContext.getContentResolver().query(EntitlementContract.ProvisionedDevices.TABLE_URI,
                null, "DEVICE_ID = ?",
                searchArgs, null);
        if (cursor == null) {
            return;
        }

        try {
            if (cursor.getCount() < 1) {
                CommonUtils.storeDumpLog(LOG_TAG, "--> oobe and activation are initialize(device is not exist)");
                CommonUtils.clearAll(tempContext);
                OobeUtils.removeOOBEHistory(tempContext);
            }
        } catch (Exception e) {
            MdecLogger.e(LOG_TAG, "error is occurred");
            e.printStackTrace();
        } finally {
            cursor.close();
        }
    }

    /**
     * This applies only on a pd. The first stored pd entry whose device data holds this device's
     * hashed serial counts as a match. The slot comes from the middle part of that entry's line
     * id: 0 and 1 map to their slots, and any other number gives invalid. A match starts
     * addPrimaryDevice in ChangePd mode and returns true.
     */
    private boolean replaceToMatchedSerialPd() {
        if (!ServiceConfigHelper.isPd(context)) {
            return false;
        }
        String mSerialNumber = HashUtils.generateHashedSerial();
        if (TextUtils.isEmpty(mSerialNumber)) {
            return false;
        }
        for (MdecDeviceInfo deviceInfo : EntitlementProviderDao.getDeviceInfoList(context,
                EntitlementProviderDao.SEARCH_DEVICE_TYPE.pd)) {
            DeviceData data = deviceInfo.getDeviceData();
            if (data != null && mSerialNumber.equals(data.getSerial())) {
                MdecLogger.d(LOG_TAG, "implicit addline is needed");
                int slotId = Integer.parseInt(deviceInfo.getLineId().split("_")[1]);
                SimUtils.SIM_SLOT simSlot = SimUtils.SIM_SLOT.invalid;
                switch (slotId) {
                    case 0:
                        simSlot = SimUtils.SIM_SLOT.slot0;
                        break;
                    case 1:
                        simSlot = SimUtils.SIM_SLOT.slot1;
                        break;
                    default:
                        break;
                }
                MdecInterfaceFactory.getMdecInterface().addPrimaryDevice(simSlot,
                        MdecDeviceInfoConstants.AddPdMode.ChangePd);
                return true;
            }
        }
        return false;
    }

    private void syncLineDeviceInfo() {
        String myDeviceId = EntitlementProviderDao.getCmcDeviceId(context);

        if(TextUtils.isEmpty(myDeviceId)) {
            MdecLogger.e(LOG_TAG, "deviceId is not exist");
            return;
        }

        // When no info is stored for this device, the global settings are cleared with empty
        // strings. The reset path then runs with isDbChanged false, so no refresh callback is
        // sent.
        MdecDeviceInfo myDeviceInfo = EntitlementProviderDao.getDeviceInfoFromDb(context, myDeviceId);
        if (myDeviceInfo == null) {
            MdecLogger.e(LOG_TAG, "my device info is null");
            EntitlementProviderDao.setGlobalSettingsDataInfo(context, null, "", "", null);
            doResultProcessing(myDeviceId, true, false);
            return;
        }

        syncLineDeviceInfoWithEsDb(myDeviceId, myDeviceInfo);
    }

    private void syncLineDeviceInfoWithEsDb(String myDeviceId, MdecDeviceInfo myDeviceInfo) {
        Cursor cursor = context.getContentResolver().query(EntitlementContract.Devices.TABLE_URI, null,
                null, null, null);
        if (cursor == null) {
            return;
        }

        // This stays true unless this device is found on its line with a version other than phase
        // 1. Finding it with phase 1 still lists it but keeps the reset request.
        boolean isOobeReset = true;
        String deviceResultData;
        StringBuffer strBuf = new StringBuffer();
        try {
            MdecLogger.d(LOG_TAG, "device count : " + cursor.getCount());
            while (cursor.moveToNext()) {
                String deviceId = cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_ID"));
                if (TextUtils.isEmpty(deviceId)) {
                    continue;
                }

                String lineId = cursor.getString(cursor.getColumnIndexOrThrow("LINE_ID"));
                if (TextUtils.isEmpty(lineId) || !lineId.equals(myDeviceInfo.getLineId())) {
                    continue;
                }

                String deviceCategory = cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_TYPE"));

                String cmcVersion = cursor.getString(cursor.getColumnIndexOrThrow("CMC_VERSION"));
                boolean isDeviceUnderPhase1 = false;
                // An empty CMC_VERSION or the value "1" counts as phase 1.
                if (TextUtils.isEmpty(cmcVersion) || "1".equals(cmcVersion)) {
                    isDeviceUnderPhase1 = true;
                }

                // Phase-1 watches are left out of the device text entirely.
                if ("Watch".equals(deviceCategory) && isDeviceUnderPhase1) {
                    MdecLogger.e(LOG_TAG, "This device is phase1 watch : " + deviceId);
                    continue;
                }

                if (deviceId.equals(myDeviceId) && !isDeviceUnderPhase1) {
                    isOobeReset = false;
                }

                if (strBuf.length() != 0) {
                    strBuf.append("###");
                }

                DeviceData deviceData = DeviceDataGenerator.getDeviceDataFromString(
                        cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_DEVICE_DATA")));
                strBuf.append(makeDeviceString(cursor, lineId, deviceId, deviceCategory, cmcVersion, deviceData));
            }

            // The line data is written before the device data.
            boolean isUpdated = updateLineData(myDeviceInfo.getLineId());
            deviceResultData = strBuf.toString();
            // updateDeviceData sits left of || so it still runs when the line data has already
            // changed. An exception anywhere in the loop skips both updates and
            // doResultProcessing.
            isUpdated = updateDeviceData(deviceResultData) || isUpdated;
            doResultProcessing(myDeviceId, isOobeReset, isUpdated);
        } catch (Exception e) {
            MdecLogger.e(LOG_TAG, "error is occurred");
            e.printStackTrace();
        } finally {
            cursor.close();
        }
    }

    /**
     * A null stored value is always overwritten, even with an empty string, and counts as a
     * change. An equal value is not rewritten and reports no change.
     */
    private boolean updateDeviceData(String deviceResultData) {
        String oldDeviceData = EntitlementProviderDao.getCmcDevices(context);
        if(oldDeviceData == null) {
            MdecLogger.e(LOG_TAG, "oldDeviceData is null");
            EntitlementProviderDao.setCmcDevices(context, deviceResultData);
            return true;
        }

        if(!oldDeviceData.equals(deviceResultData)) {
            EntitlementProviderDao.setCmcDevices(context, deviceResultData);
            return true;
        }

        MdecLogger.d(LOG_TAG, "deviceData is same");
        return false;
    }

    /**
     * Follows the same rules as updateDeviceData for the line text built by getCmcLinesData.
     */
    private boolean updateLineData(String lineId) {
        String lineResultData = getCmcLinesData(lineId);
        String oldLineData = EntitlementProviderDao.getCmcLines(context);
        if(oldLineData == null) {
            MdecLogger.e(LOG_TAG, "oldLineData is null");
            EntitlementProviderDao.setCmcLines(context, lineResultData);
            return true;
        }

        if(!oldLineData.equals(lineResultData)) {
            EntitlementProviderDao.setCmcLines(context, lineResultData);
            return true;
        }

        MdecLogger.d(LOG_TAG, "lineData is same");
        return false;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService handles intents one at a time on its worker thread. The context is taken
        // again for each intent before any provider query.
        context = getApplicationContext();
        if(context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return;
        }

        syncLineDeviceInfo();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
