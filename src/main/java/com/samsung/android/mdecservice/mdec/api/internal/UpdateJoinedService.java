/*
 * Re-registers this device's own line after the SIM slot selection changes, using the slot list
 * from the intent. doUpdateJoinedService derives the own line id from the highest-priority
 * selected slot and compares it with the lines stored in the database. Depending on that
 * comparison it either refreshes SIM info only, adds the own line with a migration source,
 * upgrades the device in place, or migrates another line into the own line. Each server step that
 * succeeds goes through afterProcedure, which re-fetches user information before the final
 * callback. A failed step reports its reason through sendCallback at once.
 */
package com.samsung.android.mdecservice.mdec.api.internal;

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
import com.samsung.android.mdecservice.mdec.api.MdecInterface;
import com.samsung.android.mdecservice.mdec.api.internal.obj.AddLineRequestParameters;
import com.samsung.android.mdecservice.mdec.api.internal.obj.InternalLineInfo;
import com.samsung.android.mdecservice.mdec.api.internal.obj.MigrateLineRequestParameters;
import com.samsung.android.mdecservice.mdec.api.internal.obj.UpdateDeviceRequestParameters;

import java.util.ArrayList;
import java.util.List;

class UpdateJoinedService extends InternalApi {
    UpdateJoinedService(Intent intent, Context context) {
        super(intent, context);
    }

    /**
     * Once the slot check passes, every path sends one callback, either directly or through
     * afterProcedure.
     */
    private void doUpdateJoinedService(ArrayList<Integer> selectedSimList) {
        int priorityIndex = SimUtils.getHighPrioritySlot(selectedSimList);
        // -1 means no usable slot was found; this path only logs and returns, without a callback.
        if (priorityIndex == -1) {
            MdecLogger.e(LOG_TAG, "invalid priority slot");
            return;
        }

        // If the user-information fetch fails, the request ends and that fetch's reason is
        // reported.
        MdecInterface.Reason reason = EsRestApiServiceHandler.
                getUserInformationInternal(context);
        if (reason != MdecInterface.Reason.REASON_ERROR_NONE) {
            sendCallback(false, reason);
            return;
        }

        // The own line id is derived from the priority slot; an empty result means it cannot be
        // identified and is reported as REASON_INVALID_VALUE.
        String ownLineId = EsCommonUtils.generateOwnLineId(context, priorityIndex);
        if (TextUtils.isEmpty(ownLineId)) {
            sendCallback(false, MdecInterface.Reason.REASON_INVALID_VALUE);
            return;
        }
        List<InternalLineInfo> lineInfoList = EsCommonUtils.getTotalLineInfoFromDb(context);
        MdecLogger.d(LOG_TAG, "lineInfoList size : " + lineInfoList.size());

        // Empty strings rather than null mark "not found", which the TextUtils.isEmpty checks
        // below rely on.
        String samePhase1LineId = "";
        String notPhase1LineId = "";

        // Null entries are skipped. notPhase1LineId keeps the last matching line in list order, so
        // when several other lines are not phase 1, only the final one is used.
        for (InternalLineInfo internalLineInfo : lineInfoList) {
            if (internalLineInfo == null) {
                continue;
            }

            String lineId = internalLineInfo.getLineId();
            String pdVersion = internalLineInfo.getPdVersion();
            // A null or empty pdVersion counts as phase 1, the same as "1"; any other value, for
            // example "2", does not.
            boolean isPhase1 = "1".equals(pdVersion)
                    || TextUtils.isEmpty(pdVersion);

            // If the own line already exists at a non-phase-1 version, the loop stops here and
            // only SIM info is refreshed; later lines are never examined.
            if (ownLineId.equals(lineId)) {
                if (isPhase1) {
                    samePhase1LineId = ownLineId;
                } else {
                    existLineProcedure(selectedSimList);
                    return;
                }
            } else if (!isPhase1) {
                notPhase1LineId = lineId;
            }
        }

        MdecLogger.d(LOG_TAG, "samePhase1LineId(" + MdecLogger.inspector(samePhase1LineId)
                + "), notPhase1LineId(" + MdecLogger.inspector(notPhase1LineId) + ")");

        DeviceData deviceData = DeviceDataGenerator.makeInitialDeviceData(context,
                ServiceConfigEnums.CMC_DEVICE_TYPE.pd);
        DeviceDataGenerator.updateInitialActivationValues(context, deviceData);
        deviceData.setCurNetworkType(ServiceConfigHelper.getCmcNetworkTypeByInteger(context));

        String cmcDeviceId = EntitlementProviderDao.getCmcDeviceId(context);
        ActiveServices activeServices = new ActiveServices(false,
                ServiceConfigHelper.isMsgSyncCapabilitySupported(),
                ServiceConfigHelper.isCallforkingCapabilitySupported(),
                true);

        // Three outcomes. With no phase-1 own line, the own line is added, naming notPhase1LineId
        // (possibly empty) as migration source with source version "1". With a phase-1 own line
        // and no other non-phase-1 line, the device is upgraded in place. With both, the other
        // line is migrated into the own line. Example: own line L with pdVersion "" and line X
        // with "2" gives samePhase1LineId=L and notPhase1LineId=X, so migrateLine(X, true, null,
        // L) runs.
        if (TextUtils.isEmpty(samePhase1LineId)) {
            replaceAddLine(ownLineId, CommonUtils.getDeviceName(context),
                    SimUtils.getMsisdn(context, priorityIndex),
                    activeServices, notPhase1LineId, "1", true, null,
                    SimUtils.getConvertedMccForEs(context, priorityIndex),
                    SimUtils.getConvertedMncForEs(context, priorityIndex), deviceData,
                    SimDataGenerator.getSimDataStr(context, selectedSimList));

        } else if (TextUtils.isEmpty(notPhase1LineId)) {
            updateForUpgrade(ownLineId, cmcDeviceId,  CommonUtils.getDeviceName(context),
                    activeServices, deviceData);
        } else {
            migrateLine(notPhase1LineId, true, null, ownLineId);
        }
    }

    /**
     * Runs when the own line is already on a non-phase-1 version: only SIM data for the selected
     * slots is pushed, then afterProcedure confirms the result.
     */
    private void existLineProcedure(ArrayList<Integer> selectedSimList) {
        MdecLogger.d(LOG_TAG, "Already Exist Line");
        MdecInterface.Reason reason = EsCommonUtils.updateSimInfo(context, selectedSimList);
        if (reason == MdecInterface.Reason.REASON_ERROR_NONE) {
            afterProcedure();
        } else {
            sendCallback(false, reason);
        }
    }

    /**
     * removeSrcLine and remanentDevices are passed straight to the request; the only caller passes
     * true and null.
     */
    private void migrateLine(String migrateSrcLineId, boolean removeSrcLine, String remanentDevices,
            String targetLineId) {
        MdecLogger.d(LOG_TAG, "migrate line");
        MigrateLineRequestParameters requestParameters = new MigrateLineRequestParameters.Builder(
                migrateSrcLineId, "1", targetLineId, "2")
                .setRemoveSrcLine(removeSrcLine)
                .setRemnantDevices(remanentDevices)
                .build();

        MdecInterface.Reason reason = EsRestApiServiceHandler
                .migrateLineInternal(context, requestParameters);

        if (reason == MdecInterface.Reason.REASON_ERROR_NONE) {
            afterProcedure();
        } else {
            sendCallback(false, reason);
        }
    }

    /**
     * Both setMoveProvisionedToSd and setMovePreregisteredToSd are always true here, whatever the
     * caller passes.
     */
    private void replaceAddLine(String lineId, String deviceDisplayName, String msisdn,
            ActiveServices activeServices, String migrateSrcLineId, String migrateSrcLineVer,
            boolean removeSrcLine, String remanentDevices, String mcc, String mnc,
            DeviceData deviceData, String simDataStr) {

        MdecLogger.d(LOG_TAG, "addline for migrate");
        AddLineRequestParameters requestParameters = new AddLineRequestParameters.Builder(
                lineId, mcc, mnc)
                .setDisplayName(deviceDisplayName)
                .setMsisdn(msisdn)
                .setActiveServices(activeServices)
                .setMigrateSrcLineId(migrateSrcLineId)
                .setMigrateSrcLineVer(migrateSrcLineVer)
                .setRemoveSrcLine(removeSrcLine)
                .setRemanentDevices(remanentDevices)
                .setMoveProvisionedToSd(true)
                .setMovePreregisteredToSd(true)
                .setDeviceData(deviceData)
                .setSimDataStr(simDataStr)
                .build();

        MdecInterface.Reason reason = EsRestApiServiceHandler.addLineInternal(context,
                requestParameters);

        // REASON_ALREADY_EXIST_LINE is accepted as success, so a line that is already present
        // still leads to afterProcedure.
        if (reason == MdecInterface.Reason.REASON_ERROR_NONE
                || reason == MdecInterface.Reason.REASON_ALREADY_EXIST_LINE) {
            afterProcedure();
        } else {
            sendCallback(false, reason);
        }
    }

    /**
     * The reported slot list is rebuilt from the stored selected slot type, not taken from the
     * list this request carried.
     */
    private void sendCallback(boolean isSuccess, MdecInterface.Reason reason) {
        if (null != MdecCallbackHandler.getInstance()) {
            MdecCallbackHandler.getInstance().onUpdatePrimaryDeviceForSimSlotChanged(isSuccess,
                    reason,
                    SimUtils.getSelectedSlotList(SimUtils.getStoredSelectedSlotType(context)));
        }
    }

    /**
     * Success is reported only if this refresh also succeeds, so a completed server change can
     * still end in a failure callback carrying the refresh's reason.
     */
    private void afterProcedure() {
        MdecInterface.Reason reason = EsRestApiServiceHandler.getUserInformationInternal(context);
        if (reason == MdecInterface.Reason.REASON_ERROR_NONE) {
            sendCallback(true, reason);
        } else {
            sendCallback(false, reason);
        }
    }

    /**
     * Keeps the existing own line and stored device id and sets cmc version "2", with the
     * provisioned and preregistered flags set to true.
     */
    private void updateForUpgrade(String lineId, String deviceId, String deviceDisplayName,
            ActiveServices activeServices, DeviceData deviceData) {
        MdecLogger.d(LOG_TAG, "update device");
        UpdateDeviceRequestParameters upgradeReq = new UpdateDeviceRequestParameters.Builder(
                lineId, deviceId)
                .setDisplayName(deviceDisplayName)
                .setActiveServices(activeServices)
                .setCmcVersion("2")
                .setProvisionedDeviceToLine(true)
                .setPreregisteredDeviceToLine(true)
                .setDeviceData(deviceData)
                .build();

        MdecInterface.Reason reason = EsRestApiServiceHandler.updateDeviceInfoInternal(context,
                upgradeReq);

        if (reason == MdecInterface.Reason.REASON_ERROR_NONE) {
            afterProcedure();
        } else {
            sendCallback(false, reason);
        }
    }

    @Override
    protected void execute() {
        MdecLogger.i(LOG_TAG, "--> start service");

        if (!isValidEssentialConditions()) {
            return;
        }

        // A null or empty "selected_sim_list" extra ends the request with a log only and no
        // callback.
        ArrayList<Integer> selectedSlotList = intent.getIntegerArrayListExtra(
                "selected_sim_list");
        if (selectedSlotList == null || selectedSlotList.isEmpty()) {
            MdecLogger.e(LOG_TAG, "selectedSlotList is empty");
            return;
        }
        doUpdateJoinedService(selectedSlotList);
        MdecLogger.i(LOG_TAG, "--> end service");
    }
}
