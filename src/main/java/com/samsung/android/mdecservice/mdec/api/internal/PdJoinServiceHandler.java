/*
 * Joins this device to a line as a primary device and reports the outcome through
 * MdecCallbackHandler.onAddPrimaryDevice. execute checks essential conditions and the
 * "selected_sim_list" extra, then doPdJoinProcess builds the line id, device data and active
 * services from the highest-priority SIM slot. It then scans stored line info to pick one path:
 * update an existing line, add a new line, add a line while migrating from another one, upgrade an
 * earlier-phase entry, or migrate a line. Each path calls EsRestApiServiceHandler; success ends in
 * updateFinalResult, and failure goes straight to sendCallback with the returned reason.
 */
package com.samsung.android.mdecservice.mdec.api.internal;

import static com.samsung.android.mdecservice.mdec.api.MdecInterface.Reason.REASON_ALREADY_EXIST_LINE;
import static com.samsung.android.mdecservice.mdec.api.MdecInterface.Reason.REASON_CONNECT_MAX_PRIMARY_DEVICES;
import static com.samsung.android.mdecservice.mdec.api.MdecInterface.Reason.REASON_ERROR_NONE;
import static com.samsung.android.mdecservice.mdec.api.MdecInterface.Reason.REASON_INVALID_VALUE;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.ActiveServices;
import com.samsung.android.mdeccommon.obj.DeviceData;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.DeviceDataGenerator;
import com.samsung.android.mdeccommon.utils.SimDataGenerator;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.api.MdecInterface.Reason;
import com.samsung.android.mdecservice.mdec.api.internal.obj.AddLineRequestParameters;
import com.samsung.android.mdecservice.mdec.api.internal.obj.InternalLineInfo;
import com.samsung.android.mdecservice.mdec.api.internal.obj.MigrateLineRequestParameters;
import com.samsung.android.mdecservice.mdec.api.internal.obj.UpdateDeviceRequestParameters;
import com.samsung.android.mdecservice.mdec.api.internal.obj.UpdateLineRequestParameters;

import java.util.ArrayList;
import java.util.List;

class PdJoinServiceHandler extends InternalApi {

    /**
     * Every exit reports through sendCallback, either directly or via updateFinalResult. The
     * chosen path depends on three facts gathered from the stored lines: whether this device's own
     * line exists, whether that line is phase 1, and whether a non-phase-1 line belongs to another
     * id.
     */
    private void doPdJoinProcess(ArrayList<Integer> selectedSlotList, int pdJoinMode) {
        int slot = SimUtils.getHighPrioritySlot(selectedSlotList);

        // A slot of -1 means no usable slot among the selected ones. The join stops with
        // REASON_INVALID_VALUE before any server call.
        if (slot == -1) {
            MdecLogger.e(LOG_TAG, "invalid priority slot");
            sendCallback(false, REASON_INVALID_VALUE);
            return;
        }

        // The own line id comes from the chosen slot. Without it no request can be built, so an
        // empty id also ends with REASON_INVALID_VALUE.
        String pdLineId = EsCommonUtils.generateOwnLineId(context, slot);
        if (TextUtils.isEmpty(pdLineId)) {
            sendCallback(false, REASON_INVALID_VALUE);
            return;
        }

        List<InternalLineInfo> lineInfoList = EsCommonUtils.getTotalLineInfoFromDb(context);
        MdecLogger.d(LOG_TAG, "lineInfoList size : " + lineInfoList.size());

        DeviceData deviceData;
        deviceData = DeviceDataGenerator.makeInitialDeviceData(context, ServiceConfigEnums.CMC_DEVICE_TYPE.pd);
        DeviceDataGenerator.updateInitialActivationValues(context, deviceData);
        deviceData.setCurNetworkType(1);

        String deviceId = EntitlementProviderDao.getCmcDeviceId(context);
        String displayName = CommonUtils.getDeviceName(context);

        boolean msgSync = ServiceConfigHelper.isMsgSyncCapabilitySupported();
        boolean bstk = ServiceConfigHelper.isCallforkingCapabilitySupported();
        ActiveServices activeServices = new ActiveServices(false,
                msgSync, bstk, true);

        String pdSerial;
        String phase1LineId;
        String notPhase1LineId;
        String phase1PdDeviceId;
        String remnantDevices;
        String msisdn;
        String mcc;
        String mnc;
        String simInfo;

        // Every id starts as "", so a later TextUtils.isEmpty check means that kind of line was
        // not found in the scan.
        phase1LineId = notPhase1LineId = phase1PdDeviceId = pdSerial = remnantDevices = "";
        msisdn = SimUtils.getMsisdn(context, slot);
        mcc = SimUtils.getConvertedMccForEs(context, slot);
        mnc = SimUtils.getConvertedMncForEs(context, slot);
        simInfo = SimDataGenerator.getInitialSimDataStr(context, selectedSlotList);

        // phase1PdDeviceId is overwritten on each pass, so it ends up holding the last entry's
        // value. notPhase1LineId, pdSerial and remnantDevices keep the last non-phase-1 line with
        // a different id. For example, lines X (version "2") and Y (version "3") leave
        // notPhase1LineId = Y.
        for (InternalLineInfo info : lineInfoList) {
            String lineId = info.getLineId();
            String pdVersion = info.getPdVersion();
            phase1PdDeviceId = info.getPhase1WatchDeviceId();
            // A line counts as phase 1 when its version is missing, empty or "1"; any other
            // version string counts as a later phase.
            boolean phase1Flag = pdVersion == null || TextUtils.isEmpty(pdVersion) || "1".equals(pdVersion);

            // If the own line already exists at a later phase, no line is added. Device and line
            // info are refreshed, and their results are ignored. The outcome rests only on
            // updateFinalResult, and the method returns before the decision logic below.
            if (pdLineId.equals(lineId)) {
                if (phase1Flag == false) {
                    MdecLogger.d(LOG_TAG, "Already Exist Line");
                    updateProcessForPdInfo(pdLineId, deviceId, displayName, activeServices, deviceData);

                    updateLineInfoForExistedPd(pdLineId, msisdn, mcc, mnc, simInfo);
                    updateFinalResult();
                    return;
                } else {
                    // An own line stored at phase 1 is remembered, so it can later be upgraded or
                    // used as the migration destination.
                    phase1LineId = pdLineId;
                }
            } else {
                if (phase1Flag == false) {
                    // For a later-phase line of another id, its serial and remnant devices are
                    // kept, to decide on migration and to build the remnant list.
                    pdSerial = info.getNotPhase1PdSerial();
                    remnantDevices = info.getRemanentDevices();
                    notPhase1LineId = lineId;
                }
            }
        }

        MdecLogger.d(LOG_TAG, "samePhase1LineId(" + MdecLogger.inspector(phase1LineId) + "), notPhase1LineId("
                + MdecLogger.inspector(notPhase1LineId) + "), remanentDevices(" + remnantDevices + ")");
        // The device serial is compared with the other line's serial. A match means that line was
        // created by this same device.
        String macAddress = deviceData.getSerial(); // mac addr
        // If this device already owns the other later-phase line, it is replaced by the own line:
        // the source line is removed and no remnant devices are passed. This check comes before
        // the join-mode check, so it runs even when pdJoinMode is 1.
        if (!(TextUtils.isEmpty(notPhase1LineId)) && !(TextUtils.isEmpty(macAddress)) && macAddress.equalsIgnoreCase(pdSerial)) {
            MdecLogger.i(LOG_TAG, "--> try own device(mac) remove");
            replaceAddLine(pdLineId, displayName, msisdn, activeServices, notPhase1LineId, "1", true, "",
                    mcc, mnc, deviceData, simInfo);
            return;
        }

        // With no other later-phase line, the device either adds a fresh line or upgrades its own
        // phase-1 entry in place.
        if (TextUtils.isEmpty(notPhase1LineId)) {
            if (TextUtils.isEmpty(phase1LineId)) {
                originalAddLine(pdLineId, displayName, msisdn, activeServices, mcc, mnc, deviceData, simInfo);
            } else {
                updateForUpgrade(pdLineId, deviceId, displayName, activeServices, deviceData);
            }
        } else {
            // Join mode 1 refuses to take over another primary device's line. Any other value,
            // including the default -1, goes on to migrate.
            if (pdJoinMode == 1) {
                sendCallback(false, REASON_CONNECT_MAX_PRIMARY_DEVICES);
            } else {
                // With no own phase-1 line, a new line is added that migrates from the other one.
                // With an own phase-1 line, the other line is migrated into it. In both cases the
                // source line is removed only when no phase-1 device id was recorded.
                if (TextUtils.isEmpty(phase1LineId)) {
                    replaceAddLine(
                            pdLineId, displayName, msisdn, activeServices,
                            notPhase1LineId, "1", TextUtils.isEmpty(phase1PdDeviceId),
                            getAllRemanentDevices(phase1PdDeviceId, remnantDevices),
                            mcc, mnc, deviceData, simInfo);
                } else {
                    migrateLine(
                            notPhase1LineId, TextUtils.isEmpty(phase1PdDeviceId),
                            getAllRemanentDevices(phase1PdDeviceId, remnantDevices),
                            pdLineId, activeServices,
                            deviceId, displayName);
                }

            }
        }
    }

    /**
     * Joins the two values with ";", skipping an empty one. For example ("A","B") gives "A;B",
     * ("","B") gives "B", and ("A","") gives "A". A null first value returns the second as is.
     */
    private String getAllRemanentDevices(String remanentDevice, String notPhase1PdSerial) {
        if (TextUtils.isEmpty(remanentDevice)) {
            remanentDevice = notPhase1PdSerial;
        } else if (!TextUtils.isEmpty(notPhase1PdSerial)) {
            remanentDevice += ";" + notPhase1PdSerial;
        }
        return remanentDevice;
    }

    /**
     * Runs two steps in order. It migrates srcLineId (version "1") into dstLineId (version "2"),
     * then updates this device's info on the destination line as type "Phone". The final result is
     * reached only if both calls return REASON_ERROR_NONE; otherwise the first failing reason is
     * reported.
     */
    private void migrateLine(String srcLineId, boolean removeSrcLine, String remnantDevices,
                             String dstLineId, ActiveServices activeServices, String cmcDeviceId,
                             String displayName) {
        MdecLogger.d(LOG_TAG, "migrate line");

        MigrateLineRequestParameters mlParams = new MigrateLineRequestParameters.Builder(srcLineId, "1", dstLineId, "2")
                .setRemoveSrcLine(removeSrcLine)
                .setRemnantDevices(remnantDevices)
                .build();

        Reason result;
        result = EsRestApiServiceHandler.migrateLineInternal(context, mlParams);
        if (result == REASON_ERROR_NONE) {
            UpdateDeviceRequestParameters udeviceParams =
                    new UpdateDeviceRequestParameters.Builder(dstLineId, cmcDeviceId)
                            .setDisplayName(displayName)
                            .setDeviceType("Phone")
                            .setActiveServices(activeServices)
                            .build();
            result = EsRestApiServiceHandler.updateDeviceInfoInternal(context, udeviceParams);

            if (result == REASON_ERROR_NONE) {
                updateFinalResult();
            } else {
                sendCallback(false, result);
            }
        } else {
            sendCallback(false, result);
        }
    }

    /**
     * Plain add with no migration fields; provisioned and preregistered devices are moved to the
     * new line.
     */
    private void originalAddLine(String lineId, String displayName, String msisdn,
                                 ActiveServices activeServices, String mcc, String mnc,
                                 DeviceData deviceData, String simInfo) {
        MdecLogger.d(LOG_TAG, "only addline");
        AddLineRequestParameters addLineParams = new AddLineRequestParameters.Builder(lineId, mcc, mnc)
                .setDisplayName(displayName)
                .setMsisdn(msisdn)
                .setActiveServices(activeServices)
                .setMoveProvisionedToSd(true)
                .setMovePreregisteredToSd(true)
                .setDeviceData(deviceData)
                .setSimDataStr(simInfo)
                .build();
        Reason result = EsRestApiServiceHandler.addLineInternal(context, addLineParams);
        // REASON_ALREADY_EXIST_LINE is treated like success here, so the flow still fetches user
        // information and reports from that.
        if (result == REASON_ERROR_NONE || result == REASON_ALREADY_EXIST_LINE) {
            updateFinalResult();
        } else {
            sendCallback(false, result);
        }
    }

    /**
     * Same add request as originalAddLine plus migration fields: source line id and version,
     * whether to remove the source, and remnant devices.
     */
    private void replaceAddLine(String lineId, String displayName, String msisdn,
                                ActiveServices activeServices, String migrateSrcLineId,
                                String migrateSrcLineVer, boolean isRemoveSrcLIne,
                                String remanentDevices, String mcc, String mnc,
                                DeviceData deviceData, String simInfo) {
        MdecLogger.d(LOG_TAG, "addline for migrate");

        AddLineRequestParameters addLineParams =
                new AddLineRequestParameters.Builder(lineId, mcc, mnc)
                        .setDisplayName(displayName)
                        .setMsisdn(msisdn)
                        .setActiveServices(activeServices)
                        .setMigrateSrcLineId(migrateSrcLineId)
                        .setMigrateSrcLineVer(migrateSrcLineVer)
                        .setRemoveSrcLine(isRemoveSrcLIne)
                        .setRemanentDevices(remanentDevices)
                        .setMoveProvisionedToSd(true)
                        .setMovePreregisteredToSd(true)
                        .setDeviceData(deviceData)
                        .setSimDataStr(simInfo)
                        .build();
        Reason result = EsRestApiServiceHandler.addLineInternal(context, addLineParams);
        if (result == REASON_ERROR_NONE || result == REASON_ALREADY_EXIST_LINE) {
            updateFinalResult();
        } else {
            sendCallback(false, result);
        }
    }

    private void sendCallback(boolean isSuccess, Reason reason) {
        // Global data for the initial setup is updated on success, and also when the reason is
        // REASON_ALREADY_EXIST_LINE even though isSuccess is false.
        if (isSuccess || REASON_ALREADY_EXIST_LINE == reason) {
            EsCommonUtils.updateGlobalDataForInitialOobe(context);
        }

        // Without a callback handler instance nothing is notified, but the data updates before and
        // after still run.
        if (MdecCallbackHandler.getInstance() != null) {
            MdecCallbackHandler.getInstance().onAddPrimaryDevice(isSuccess, reason);
        }

        // checkNewSdConnected runs only on success and only after the callback has been sent.
        if (isSuccess) {
            EsCommonUtils.checkNewSdConnected(context);
        }
    }

    /**
     * The reported outcome depends only on fetching user information. Both the success flag and
     * the reason come from that call, not from the request that preceded it.
     */
    private void updateFinalResult() {
        MdecLogger.d(LOG_TAG, "updateFinalResult");
        Reason reason = EsRestApiServiceHandler.getUserInformationInternal(context);
        sendCallback(REASON_ERROR_NONE == reason, reason);
    }

    /**
     * Upgrades the own phase-1 entry in place by sending CMC version "2" and the push token. It
     * also moves provisioned and preregistered devices to the line.
     */
    private void updateForUpgrade(String lineId, String deviceId, String displayName,
                                  ActiveServices activeServices, DeviceData deviceData) {
        MdecLogger.d(LOG_TAG, "update device");

        UpdateDeviceRequestParameters updateDeviceParams =
                new UpdateDeviceRequestParameters.Builder(lineId, deviceId)
                        .setDisplayName(displayName)
                        .setActiveServices(activeServices)
                        .setCmcVersion("2")
                        .setPushToken(EntitlementProviderDao.getPushToken(context))
                        .setProvisionedDeviceToLine(true)
                        .setPreregisteredDeviceToLine(true)
                        .setDeviceData(deviceData)
                        .build();

        Reason reason = EsRestApiServiceHandler.updateDeviceInfoInternal(context, updateDeviceParams);
        if (reason == REASON_ERROR_NONE) {
            updateFinalResult();
        } else {
            sendCallback(false, reason);
        }

    }

    private void updateLineInfoForExistedPd(String lineId, String msisdn,
                                            String mcc, String mnc, String simInfo) {
        UpdateLineRequestParameters updateLineParameters =
                new UpdateLineRequestParameters.Builder(lineId)
                        .setMsisdn(msisdn)
                        .setMcc(mcc)
                        .setMnc(mnc)
                        .setSimDataStr(simInfo)
                        .build();
        // The returned reason is not checked; the caller's updateFinalResult decides the reported
        // outcome.
        EsRestApiServiceHandler.updateLineInfoInternal(context, updateLineParameters);
    }

    private void updateProcessForPdInfo(String lineId, String deviceId, String displayName,
                                        ActiveServices activeServices, DeviceData deviceData) {
        UpdateDeviceRequestParameters updateDeviceParams =
                new UpdateDeviceRequestParameters.Builder(lineId, deviceId)
                        .setDisplayName(displayName)
                        .setDeviceType("Phone")
                        .setActiveServices(activeServices)
                        .setPushToken(EntitlementProviderDao.getPushToken(context))
                        .setDeviceData(deviceData)
                        .build();
        // The returned reason is not checked here either, so a failed device update does not stop
        // the following line update.
        EsRestApiServiceHandler.updateDeviceInfoInternal(context, updateDeviceParams);
    }


    PdJoinServiceHandler(Intent intent, Context context) {
        super(intent, context);
    }

    @Override
    void execute() {
        MdecLogger.i(LOG_TAG, "--> start service");

        // When essential conditions fail, execute returns at once without calling sendCallback.
        if (isValidEssentialConditions() == false)
            return;

        ArrayList<Integer> selectedSlotList =
                intent.getIntegerArrayListExtra("selected_sim_list");
        // A missing or empty slot list is reported as REASON_INVALID_VALUE before any work starts.
        if (selectedSlotList == null || selectedSlotList.isEmpty()) {
            MdecLogger.e(LOG_TAG, "selectedSlotList is empty");
            sendCallback(false, REASON_INVALID_VALUE);
            return;
        }

        // Without a "join_mode" extra the mode is -1, which doPdJoinProcess treats like any value
        // other than 1.
        int pdJoinMode = intent.getIntExtra("join_mode", -1);
        doPdJoinProcess(selectedSlotList, pdJoinMode);

        MdecLogger.i(LOG_TAG, "--> end service");
    }
}
