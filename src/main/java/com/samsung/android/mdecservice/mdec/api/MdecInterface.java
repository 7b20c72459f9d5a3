/*
 * Declares the CMC device-management contract. It has queries that return device lists and flags,
 * and commands that change SIM info, network type, call and message activation, per-device service
 * modes, primary and secondary devices, consent and the default app name. Every command returns a
 * Result. Each event kind has its own listener type with a register and a deregister method, and
 * Reason gives fixed integer codes for failure causes.
 */
package com.samsung.android.mdecservice.mdec.api;

import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.obj.constants.MdecDeviceInfoConstants;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecAddDeviceListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecDeleteDeviceListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecLeaveListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecPersonalInfoListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecRefreshListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecSwitchChangedListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecUpdateInfoListener;

import java.util.ArrayList;

public interface MdecInterface {
    boolean isSupportedBothSim();

    boolean isConsentRequired();

    MdecDeviceInfo getDeviceInfo(final String deviceId, final MdecDeviceInfoConstants.DeviceType deviceType);

    ArrayList<MdecDeviceInfo> getPrimaryDeviceList();

    ArrayList<MdecDeviceInfo> getPrimaryDeviceListForDelete();

    ArrayList<MdecDeviceInfo> getSecondaryDeviceList();

    ArrayList<MdecDeviceInfo> getProvisionedDeviceList();

    ArrayList<MdecDeviceInfo> getPreregisteredDeviceList();

    boolean isNeededToChangePD();

    /**
     * From here on every method is a command returning Result, while the queries above return data
     * directly.
     */
    Result updateSimInfo();

    Result registerSwitchChangedEventListener(final MdecSwitchChangedListener listener);

    Result deregisterSwitchChangedEventListener(final MdecSwitchChangedListener listener);

    Result updateCmcNetworkTypeStatus(boolean isWifiOnly);

    Result setCMCCallActivation(boolean isOn);

    Result setCMCMsgActivation(boolean isOn);

    Result setCMCAllActivation(boolean isOn);

    Result setSdMessageServiceMode(String deviceId, boolean isOn);

    Result setSdCallServiceMode(String deviceId, boolean isOn);

    Result setSdServiceMode(String deviceId, boolean isOn);

    Result updatePrimaryDeviceForSimSlotChanged(SimUtils.SIM_SLOT simSlot);

    Result addPrimaryDevice(SimUtils.SIM_SLOT simSlot, MdecDeviceInfoConstants.AddPdMode mode);

    Result leaveCMC();

    Result registerLeaveEventListener(final MdecLeaveListener listener);

    Result deregisterLeaveEventListener(final MdecLeaveListener listener);

    Result updatePDPAgreement();

    Result registerPersonalInfoEventListener(final MdecPersonalInfoListener listener);

    Result deregisterPersonalInfoEventListener(final MdecPersonalInfoListener listener);

    Result addSecondaryDevice();

    Result registerAddDeviceEventListener(final MdecAddDeviceListener listener);

    Result deregisterAddDeviceEventListener(final MdecAddDeviceListener listener);

    Result deleteProvisionedDevice(final String deviceId);

    Result deletePreregisteredDevice(final String deviceId);

    Result deletePrimaryDevice(final String deviceId);

    Result deleteSecondaryDevice(final String deviceId);

    Result registerDeleteDeviceEventListener(final MdecDeleteDeviceListener listener);

    Result deregisterDeleteDeviceEventListener(final MdecDeleteDeviceListener listener);

    Result refresh(boolean needRefreshDevices);

    Result registerRefreshEventListener(final MdecRefreshListener listener);

    Result deregisterRefreshEventListener(final MdecRefreshListener listener);

    Result updateDefaultAppName();

    Result registerUpdateInfoEventListener(final MdecUpdateInfoListener listener);

    Result deregisterUpdateInfoEventListener(final MdecUpdateInfoListener listener);

    Result updateAmConsentStatus();

    /**
     * Immediate outcome of a command; NETWORK_UNAVAILABLE is kept separate from FAIL so callers
     * can react to it differently.
     */
    enum Result {
        SUCCESS,
        FAIL,
        NETWORK_UNAVAILABLE
    }

    /**
     * Each constant carries a fixed int from getValue: 0 for REASON_ERROR_NONE, -1 to -15 for
     * specific causes and -100 for REASON_OTHERS.
     */
    enum Reason {
        REASON_ERROR_NONE(0),

        REASON_ALREADY_EXIST_LINE(-1),
        REASON_ALREADY_EXIST_DEVICE(-2),
        REASON_HAS_NO_PRIMARY_DEVICE(-3),
        REASON_HAS_NO_SECONDARY_DEVICE(-4),

        REASON_CONNECT_MAX_PRIMARY_DEVICES(-5),
        REASON_CONNECT_MAX_SECONDARY_DEVICES(-6),
        REASON_CANNOT_CONNECT_TO_SERVER(-7),
        REASON_AUTHENTICATION_FAILED(-8),

        REASON_INVALID_VALUE(-9),
        REASON_NOTIFY_TIMEOUT(-10),
        REASON_HAS_NO_PROVISIONED_DEVICE(-11),
        REASON_RESTRICT_USER(-12),
        REASON_RESTRICT_COUNTRY(-13),
        REASON_HAS_NO_DEVICE(-14),
        REASON_HAS_NO_PREREGISTERED_DEVICE(-15),

        /**
         * Codes -16 to -99 are unused, so a new cause can take the next number without clashing
         * with REASON_OTHERS.
         */
        REASON_OTHERS(-100);

        /**
         * Set once in the constructor. The int, not ordinal(), is the stable code: the ordinal of
         * REASON_OTHERS is 16 while its value is -100.
         */
        private final int value;

        Reason(int value) {
            this.value = value;
        }

        /**
         * Returns the int code; for example, REASON_HAS_NO_DEVICE gives -14. There is no reverse
         * lookup from int to constant here.
         */
        public int getValue() {
            return value;
        }
    }
}
