/*
 * Static accessors for settings state. Integer UI-state values are read and written through
 * MdecUIStateUtil on the context's content resolver under fixed numeric keys, and each read
 * defaults to 0 when nothing is stored. Boolean UI state is stored as 1 or 0. Activation, OOBE and
 * device-type questions are delegated to ServiceActivationHelper and ServiceConfigHelper. The
 * setters for call and message intermediate state also call
 * ActiveTileServiceWrapper.requestListeningState after writing.
 */
package com.samsung.android.cmcsettings.utils;

import android.content.Context;

import com.samsung.android.cmcsettings.UI.qstiles.ActiveTileServiceWrapper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;

public class CMCDatabaseHelper {
    static final String LOG_TAG = "mdec/" + CMCDatabaseHelper.class.getSimpleName();

    public static boolean isSIMSelectedForDataChanged(Context context) {
        // Only a stored 1 counts as true. A stored 0, a missing value (default 0) or any other
        // number gives false.
        int simSelected = MdecUIStateUtil.getInt(context.getContentResolver(), 104, 0);
        return simSelected == 1;
    }

    /**
     * The intermediate-state and previous-value getters all return 0 when the key is unset, so a
     * caller cannot tell "unset" from a stored 0.
     */
    public static int getMessageActivationIntermediateState(Context context) {
        return MdecUIStateUtil.getInt(context.getContentResolver(), 111, 0);
    }

    public static int getNetworkModeIntermediateState(Context context) {
        return MdecUIStateUtil.getInt(context.getContentResolver(), 112, 0);
    }

    public static int getCallActivationIntermediateState(Context context) {
        return MdecUIStateUtil.getInt(context.getContentResolver(), 110, 0);
    }

    public static int getCallActivationPreviousValue(Context context) {
        return MdecUIStateUtil.getInt(context.getContentResolver(), 113, 0);
    }

    public static int getMessageActivationPreviousValue(Context context) {
        return MdecUIStateUtil.getInt(context.getContentResolver(), 114, 0);
    }

    public static boolean isOOBEset(Context context) {
        // True only for CMC_OOBE.on; any other enum value gives false.
        return ServiceConfigHelper.getCmcOobe(context) == ServiceConfigEnums.CMC_OOBE.on;
    }

    public static boolean isDeviceActivated(Context context) {
        return ServiceActivationHelper.isCmcMainOn(context);
    }

    public static void setSimSelectedForDataChanged(Context context, boolean simSelectedForData) {
        // Stored as 1 or 0 to match the == 1 test in isSIMSelectedForDataChanged.
        MdecUIStateUtil.putInt(context.getContentResolver(), 104, simSelectedForData ? 1 : 0);
    }

    public static void setMessageActivationIntermediate(Context context, int msgsState) {
        MdecLogger.d(LOG_TAG, "setting message activation intermediate: " + msgsState);
        MdecUIStateUtil.putInt(context.getContentResolver(), 111, msgsState);
        // The listening-state request is issued after the write. setNetworkModeIntermediate and
        // the previous-value setters make no such request.
        ActiveTileServiceWrapper.requestListeningState(context);
    }

    public static void setNetworkModeIntermediate(Context context, int networkMode) {
        MdecLogger.i(LOG_TAG, "setting network mode intermediate: " + networkMode);
        MdecUIStateUtil.putInt(context.getContentResolver(), 112, networkMode);
    }

    public static void setCallActivationIntermediate(Context context, int callState) {
        MdecLogger.d(LOG_TAG, "setting call activation intermediate: " + callState);
        // The same write-then-request order as the message intermediate setter.
        MdecUIStateUtil.putInt(context.getContentResolver(), 110, callState);
        ActiveTileServiceWrapper.requestListeningState(context);
    }

    public static void setCallActivationPreviousValue(Context context, int callState) {
        MdecLogger.i(LOG_TAG, "setting call activation previous value: " + callState);
        MdecUIStateUtil.putInt(context.getContentResolver(), 113, callState);
    }

    public static void setMessageActivationPreviousValue(Context context, int msgState) {
        MdecLogger.i(LOG_TAG, "setting message activation previous value: " + msgState);
        MdecUIStateUtil.putInt(context.getContentResolver(), 114, msgState);
    }

    public static void setCMCForegroundServiceQueueLength(Context context, int length) {
        MdecLogger.i(LOG_TAG, "setting foreground service queue length value: " + length);
        // Key 102 is shared with getCMCForegroundServiceQueueLength, which returns 0 when nothing
        // has been stored.
        MdecUIStateUtil.putInt(context.getContentResolver(), 102, length);
    }

    public static int getCMCForegroundServiceQueueLength(Context context) {
        return MdecUIStateUtil.getInt(context.getContentResolver(), 102, 0);
    }

    public static String myDeviceType(Context context) {

        Enum device_type = ServiceConfigHelper.getCmcDeviceType(context);
        // A null device type maps to an empty string rather than null, so callers get a non-null
        // String in every case.
        if (device_type == null) {
            return "";
        }

        return device_type.toString();
    }

    public static void setOOBE(Context context, ServiceConfigEnums.CMC_OOBE oobe) {
        MdecLogger.d(LOG_TAG, "setOOBE value " + oobe);
        // Written through ServiceConfigHelper, the same helper that isOOBEset reads from.
        ServiceConfigHelper.setCmcOobe(context, oobe);
    }

    public static boolean isCallActivated(Context context) {
        return ServiceActivationHelper.isCmcCallOn(context);
    }

    public static boolean isMessageActivated(Context context) {
        return ServiceActivationHelper.isCmcMsgOn(context);
    }

}
