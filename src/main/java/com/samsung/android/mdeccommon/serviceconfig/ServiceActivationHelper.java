/*
 * Reads and writes activation flags, activation timestamps and a history code in Settings.Global,
 * and triggers component updates when flags change. The public setters such as setMainActivation,
 * setMsgActivation and setCallActivation all funnel into setCmcActivation and
 * setCmcActivationTime, which map a CMC_ACTIVATION_TYPE to a settings key. Owner copies are
 * written alongside the message and call flags so that restoreCMCActivation can compare against
 * them later. Synchronized members lock the class monitor, and because Java monitors are
 * re-entrant, the nested setter chains run under one lock. Getters fall back to off, none or -1
 * when a key was never written.
 */
package com.samsung.android.mdeccommon.serviceconfig;

import android.content.Context;
import android.provider.Settings;

import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums.ACTIVATION_HISTORY;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums.CMC_ACTIVATION;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums.CMC_ACTIVATION_TYPE;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums.ROUTINE_ACTIVATION_STATE;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.ComponentStatusUpdater;
import com.samsung.android.mdeccommon.utils.SemUtils;
import com.samsung.android.mdeccommon.utils.ServiceStartHelper;

public class ServiceActivationHelper {
    private static final String LOG_TAG = "mdec/" + ServiceActivationHelper.class.getSimpleName();

    /**
     * Decodes a stored 1, 2 or 3 into callOnly, messageOnly or callAndMessage. An absent key or
     * any other value, for example 7, yields none. A null context yields null rather than none.
     */
    public synchronized static ACTIVATION_HISTORY getActivationHistory(Context context) {
        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return null;
        }

        ACTIVATION_HISTORY activationHistoryEnum = ACTIVATION_HISTORY.none;

        int history = Settings.Global.getInt(context.getContentResolver(),
                "cmc_activation_history", 0);
        switch(history) {
            case 1:
                activationHistoryEnum = ACTIVATION_HISTORY.callOnly;
                break;
            case 2:
                activationHistoryEnum = ACTIVATION_HISTORY.messageOnly;
                break;
            case 3:
                activationHistoryEnum = ACTIVATION_HISTORY.callAndMessage;
                break;
            default:
                activationHistoryEnum = ACTIVATION_HISTORY.none;
                break;
        }

        return activationHistoryEnum;
    }

    /**
     * Maps each type that has its own on/off flag to its settings key. `all` has no key, so it
     * returns null, and callers log the error and stop.
     */
    private static String getActivationKey(CMC_ACTIVATION_TYPE activationType) {
        String activationKey = null;
        if (activationType == CMC_ACTIVATION_TYPE.main) {
            activationKey = "cmc_activation";
        } else if (activationType == CMC_ACTIVATION_TYPE.message) {
            activationKey = "cmc_message_activation";
        } else if (activationType == CMC_ACTIVATION_TYPE.call) {
            activationKey = "cmc_call_activation";
        } else if (activationType == CMC_ACTIVATION_TYPE.ownerMessage) {
            activationKey = "cmc_owner_message_activation";
        } else if (activationType == CMC_ACTIVATION_TYPE.ownerCall) {
            activationKey = "cmc_owner_call_activation";
        } else if (activationType == CMC_ACTIVATION_TYPE.both_call) {
            activationKey = "cmc_call_activated_on_both_phone_and_tablet";
        } else {
            MdecLogger.e(LOG_TAG, "key is invalid");
            return activationKey;
        }
        return activationKey;
    }

    /**
     * Only main, message and call have timestamps. The owner types, both_call and all return null,
     * so time writes for them are dropped after an error log.
     */
    private static String getActivationTimeKey(CMC_ACTIVATION_TYPE activationType) {
        String activationTimeKey = null;
        if (activationType == CMC_ACTIVATION_TYPE.main) {
            activationTimeKey = "cmc_activation_time";
        } else if (activationType == CMC_ACTIVATION_TYPE.message) {
            activationTimeKey = "cmc_message_activation_time";
        } else if (activationType == CMC_ACTIVATION_TYPE.call) {
            activationTimeKey = "cmc_call_activation_time";
        } else {
            MdecLogger.e(LOG_TAG, "key is invalid");
            return activationTimeKey;
        }
        return activationTimeKey;
    }

    /**
     * Only a stored 1 counts as on; a missing key or any other value, such as 2, reads as off. The
     * method returns null for a null context or for an unmapped type such as all.
     */
    public synchronized static CMC_ACTIVATION getCmcActivation(Context context, CMC_ACTIVATION_TYPE activationType) {
        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return null;
        }

        String activationKey = getActivationKey(activationType);
        if (activationKey == null) {
            MdecLogger.e(LOG_TAG, "activationType is invalid : " + activationType);
            return null;
        }

        int activationState = Settings.Global.getInt(context.getContentResolver(), activationKey, 0);

        CMC_ACTIVATION activation = CMC_ACTIVATION.off;
        if (activationState == 1) {
            activation = CMC_ACTIVATION.on;
        }

        return activation;
    }

    /**
     * Uses the same one-means-on rule for the mirror flag that setMainActivation keeps in step
     * with the main flag.
     */
    public synchronized static CMC_ACTIVATION getCmcActivationForSkt(Context context) {
        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return null;
        }

        int activationState = Settings.Global.getInt(context.getContentResolver(), "cmc_activation_for_skt", 0);

        CMC_ACTIVATION activation = CMC_ACTIVATION.off;
        if (activationState == 1) {
            activation = CMC_ACTIVATION.on;
        }

        return activation;
    }

    /**
     * There are three kinds of result. It returns -1 when the key was never written, and 0 for a
     * null context, an unmapped type or a reset time. Otherwise it returns the epoch milliseconds
     * stored by setActivationTime.
     */
    public synchronized static long getCmcActivationTime(Context context, CMC_ACTIVATION_TYPE activationType) {
        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return 0;
        }

        String activationTimeKey = getActivationTimeKey(activationType);
        if (activationTimeKey == null) {
            MdecLogger.e(LOG_TAG, "activationType is invalid : " + activationType);
            return 0;
        }

        long activationTime = Settings.Global.getLong(context.getContentResolver(), activationTimeKey, -1);

        return activationTime;
    }

    /**
     * Both flags are tested first because the single-flag branches below would otherwise catch
     * that case. For example, (true, false) gives callOnly's string "10".
     */
    public synchronized static String getRoutineActivationKey(boolean turnOnCall, boolean turnOnMessage) {
        if (turnOnCall && turnOnMessage) {
            return ROUTINE_ACTIVATION_STATE.callAndMessage.getStr();
        }
        if (turnOnCall) {
            return ROUTINE_ACTIVATION_STATE.callOnly.getStr();
        }
        if (turnOnMessage) {
            return ROUTINE_ACTIVATION_STATE.messageOnly.getStr();
        }
        return ROUTINE_ACTIVATION_STATE.none.getStr();
    }

    /**
     * Writes 0 instead of removing the key, so getCmcActivationTime afterwards returns 0, not the
     * -1 that marks a time that was never set. `all` expands to the three timestamped types.
     */
    public synchronized static void resetActivationTime(Context context, CMC_ACTIVATION_TYPE activationType) {
        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return;
        }

        MdecLogger.d(LOG_TAG, "activationType : " + activationType);
        if (activationType == CMC_ACTIVATION_TYPE.all) {
            setCmcActivationTime(context, CMC_ACTIVATION_TYPE.main, 0);
            setCmcActivationTime(context, CMC_ACTIVATION_TYPE.message, 0);
            setCmcActivationTime(context, CMC_ACTIVATION_TYPE.call, 0);
        } else {
            setCmcActivationTime(context, activationType, 0);
        }
        CommonUtils.printSettingsDbLogs(context);
    }

    /**
     * Runs only for the owner user, and only when both the current message and call flags are off.
     * With both off, a type is restored exactly when its owner copy reads on. For example,
     * ownerMessage on and ownerCall off turns message on and then main on, and leaves call off.
     */
    public synchronized static void restoreCMCActivation(Context context) {
        MdecLogger.d(LOG_TAG, "restoreCMCActivation");
        // SecondaryUser cannot restore by Owner
        if (!SemUtils.isOwnerUser()) {
            return;
        }
        CMC_ACTIVATION ownerMessage = getCmcActivation(context, CMC_ACTIVATION_TYPE.message);
        CMC_ACTIVATION ownerCall = getCmcActivation(context, CMC_ACTIVATION_TYPE.call);
        // if Owner is already enabled, there is nothing to restore.
        if (ownerMessage == CMC_ACTIVATION.on || ownerCall == CMC_ACTIVATION.on) {
            return;
        }

        boolean doRestoreMessageActivation = false;
        boolean doRestoreCallActivation = false;
        // check what needs to be modified for Owner
        CMC_ACTIVATION previousOwnerMessage = getCmcActivation(context, CMC_ACTIVATION_TYPE.ownerMessage);
        CMC_ACTIVATION previousOwnerCall = getCmcActivation(context, CMC_ACTIVATION_TYPE.ownerCall);
        if (previousOwnerMessage != ownerMessage) {
            doRestoreMessageActivation = true;
        }
        if (previousOwnerCall != ownerCall) {
            doRestoreCallActivation = true;
        }

        // We found differences to restore in Owner
        // Set activation for Owner
        if (doRestoreMessageActivation) {
            setMsgActivation(context, CMC_ACTIVATION.on);
        }
        if (doRestoreCallActivation) {
            setCallActivation(context, CMC_ACTIVATION.on);
        }

        // There are activations need to be restored for Correspondent User
        if (doRestoreMessageActivation || doRestoreCallActivation) {
            setMainActivation(context, CMC_ACTIVATION.on);
        }
    }

    /**
     * Derives the code from the live call and message flags and stores it. getActivationHistory
     * reports only what this method last stored, not the current flags.
     */
    public synchronized static void setActivationHistory(Context context) {
        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return;
        }

        ACTIVATION_HISTORY activationHistoryEnum = ACTIVATION_HISTORY.none;
        if (isCmcCallOn(context) && isCmcMsgOn(context)) {
            activationHistoryEnum = ACTIVATION_HISTORY.callAndMessage;
        } else if (isCmcCallOn(context)) {
            activationHistoryEnum = ACTIVATION_HISTORY.callOnly;
        } else if (isCmcMsgOn(context)) {
            activationHistoryEnum = ACTIVATION_HISTORY.messageOnly;
        } else {
            activationHistoryEnum = ACTIVATION_HISTORY.none;
        }
        int history = activationHistoryEnum.toInt();

        Settings.Global.putInt(context.getContentResolver(), "cmc_activation_history", history);
    }

    /**
     * A single currentTimeMillis reading is used for all three keys when the type is all, so the
     * three timestamps match exactly.
     */
    public synchronized static void setActivationTime(Context context, CMC_ACTIVATION_TYPE activationType) {
        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return;
        }

        MdecLogger.d(LOG_TAG, "activationType : " + activationType);
        long activationTime = System.currentTimeMillis();
        if (activationType == CMC_ACTIVATION_TYPE.all) {
            setCmcActivationTime(context, CMC_ACTIVATION_TYPE.main, activationTime);
            setCmcActivationTime(context, CMC_ACTIVATION_TYPE.message, activationTime);
            setCmcActivationTime(context, CMC_ACTIVATION_TYPE.call, activationTime);
        } else {
            setCmcActivationTime(context, activationType, activationTime);
        }
        CommonUtils.printSettingsDbLogs(context);
    }

    /**
     * Sets main, then message, then call. The message and call setters return silently when their
     * capability is unsupported, so main is the only flag sure to change.
     */
    public synchronized static void setAllActivations(Context appContext, CMC_ACTIVATION activationValue) {
        MdecLogger.d(LOG_TAG, "setAllActivations activationValue : " + activationValue);
        setMainActivation(appContext, activationValue);
        setMsgActivation(appContext, activationValue);
        setCallActivation(appContext, activationValue);
    }

    /**
     * Does nothing when the call-forking capability is absent. Otherwise it sets call and its
     * owner copy to the same value, then stamps or zeroes the call time.
     */
    public synchronized static void setCallActivation(Context context, CMC_ACTIVATION activationValue) {
        if (!ServiceConfigHelper.isCallforkingCapabilitySupported()) {
            return;
        }
        MdecLogger.d(LOG_TAG, "setCallActivation activationValue : " + activationValue);
        setCmcActivation(context, CMC_ACTIVATION_TYPE.call, activationValue);
        setCmcActivation(context, CMC_ACTIVATION_TYPE.ownerCall, activationValue);
        if (activationValue == CMC_ACTIVATION.on) {
            setActivationTime(context, CMC_ACTIVATION_TYPE.call);
        } else {
            resetActivationTime(context, CMC_ACTIVATION_TYPE.call);
        }
    }

    /**
     * Stores on as 1 and anything else, including null, as 0. A main change refreshes the shared
     * components and the SIM and subscription receivers. A call change refreshes the in-call
     * service status and then updates the both-call state through CommonUtils. Every accepted
     * write is recorded in the dump log.
     */
    static synchronized void setCmcActivation(Context context, CMC_ACTIVATION_TYPE activationType, CMC_ACTIVATION activationValue) {
        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return;
        }

        String activationKey = getActivationKey(activationType);
        if (activationKey == null) {
            MdecLogger.e(LOG_TAG, "activationType is invalid : " + activationType);
            return;
        }

        // Set flags for modified status
        int activation = activationValue == CMC_ACTIVATION.on ? 1 : 0;
        Settings.Global.putInt(context.getContentResolver(), activationKey, activation);
        if (activationType == CMC_ACTIVATION_TYPE.main) {
            updateComponentStatusForMainActivation(context);
        }
        if (activationType == CMC_ACTIVATION_TYPE.call) {
            updateComponentStatusForCallActivation(context);
            CommonUtils.updateBothCallActivation(context);
        }

        // Logging for product stage
        String activationLogMsg = "changed activation : " + "value(" + activation + ")" + ", type(" + activationType + ")";
        CommonUtils.storeDumpLog(LOG_TAG, activationLogMsg);
    }

    /**
     * Uses the same 1/0 encoding as setCmcActivation, but without component updates or a dump log
     * entry.
     */
    static synchronized void setCmcActivationForSkt(Context context, CMC_ACTIVATION activationValue) {
        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return;
        }

        int activation = activationValue == CMC_ACTIVATION.on ? 1 : 0;
        Settings.Global.putInt(context.getContentResolver(), "cmc_activation_for_skt", activation);
    }

    /**
     * Writes for types that have no time key are logged and dropped.
     */
    static synchronized void setCmcActivationTime(Context context, CMC_ACTIVATION_TYPE activationType, long activationTime) {
        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return;
        }

        String activationTimeKey = getActivationTimeKey(activationType);
        if (activationTimeKey == null) {
            MdecLogger.e(LOG_TAG, "activationType is invalid : " + activationType);
            return;
        }

        Settings.Global.putLong(context.getContentResolver(), activationTimeKey, activationTime);
    }

    /**
     * Writes the main flag and its mirror flag, then the time. The event handler is started when
     * turning on, but nothing here stops it when turning off.
     */
    public synchronized static void setMainActivation(Context context, CMC_ACTIVATION activationValue) {
        MdecLogger.d(LOG_TAG, "setMainActivation activationValue : " + activationValue);
        setCmcActivation(context, CMC_ACTIVATION_TYPE.main, activationValue);
        setCmcActivationForSkt(context, activationValue);
        if (activationValue == CMC_ACTIVATION.on) {
            setActivationTime(context, CMC_ACTIVATION_TYPE.main);
        } else {
            resetActivationTime(context, CMC_ACTIVATION_TYPE.main);
        }
        if (activationValue == CMC_ACTIVATION.on) {
            ServiceStartHelper.startMdecEventHandler(context, true);
        }
    }

    /**
     * Does nothing without the message-sync capability. Otherwise it works like setCallActivation,
     * applied to message and ownerMessage.
     */
    public synchronized static void setMsgActivation(Context context, CMC_ACTIVATION activationValue) {
        if (!ServiceConfigHelper.isMsgSyncCapabilitySupported()) {
            return;
        }
        MdecLogger.d(LOG_TAG, "setMsgActivation activationValue : " + activationValue);
        setCmcActivation(context, CMC_ACTIVATION_TYPE.message, activationValue);
        setCmcActivation(context, CMC_ACTIVATION_TYPE.ownerMessage, activationValue);
        if (activationValue == CMC_ACTIVATION.on) {
            setActivationTime(context, CMC_ACTIVATION_TYPE.message);
        } else {
            resetActivationTime(context, CMC_ACTIVATION_TYPE.message);
        }
    }

    /**
     * Unlike the public setters, this skips the capability checks and leaves ownerMessage and
     * ownerCall untouched. As a result, restoreCMCActivation can still see the earlier owner state
     * afterwards.
     */
    public synchronized static void turnOffCmcForMum(Context context) {
        // Turn off cmc activation of main activation
        setCmcActivation(context, CMC_ACTIVATION_TYPE.main, CMC_ACTIVATION.off);
        resetActivationTime(context, CMC_ACTIVATION_TYPE.main);

        // Turn off cmc activation of message activation
        setCmcActivation(context, CMC_ACTIVATION_TYPE.message, CMC_ACTIVATION.off);
        resetActivationTime(context, CMC_ACTIVATION_TYPE.message);

        setCmcActivation(context, CMC_ACTIVATION_TYPE.call, CMC_ACTIVATION.off);
        resetActivationTime(context, CMC_ACTIVATION_TYPE.call);

        setCmcActivationForSkt(context, CMC_ACTIVATION.off);
    }

    /**
     * Copies the main time into the message and call times only when the message time was never
     * written (-1). A zeroed message time counts as set, and a main time of -1 is copied
     * unchanged.
     */
    public synchronized static void updateCallMsgActivationTimeBasedMain(Context context) {
        long messageTime = getCmcActivationTime(context, CMC_ACTIVATION_TYPE.message);
        if (messageTime == -1) {
            long mainTime = getCmcActivationTime(context, CMC_ACTIVATION_TYPE.main);
            setCmcActivationTime(context, CMC_ACTIVATION_TYPE.message, mainTime);
            setCmcActivationTime(context, CMC_ACTIVATION_TYPE.call, mainTime);
            CommonUtils.printSettingsDbLogs(context);
        }
    }

    private static void updateComponentStatusForMainActivation(Context context) {
        ComponentStatusUpdater.updateCommonComponentsStatus(context);
        ComponentStatusUpdater.updateSimReceiverStatus(context);
        ComponentStatusUpdater.updateSubscriptionReceiverStatus(context);
    }

    public synchronized static String getRoutineActivationKey(Context context) {
        boolean turnOnCall = isCmcCallOn(context);
        boolean turnOnMessage = isCmcMsgOn(context);
        return getRoutineActivationKey(turnOnCall, turnOnMessage);
    }

    /**
     * These helpers compare against on, so a null from getCmcActivation counts as off.
     */
    public static boolean isCmcBothCallOn(Context context) {
        return getCmcActivation(context, CMC_ACTIVATION_TYPE.both_call) == CMC_ACTIVATION.on;
    }

    public static boolean isCmcCallOn(Context context) {
        return getCmcActivation(context, CMC_ACTIVATION_TYPE.call) == CMC_ACTIVATION.on;
    }

    public static boolean isCmcMainOn(Context context) {
        return getCmcActivation(context, CMC_ACTIVATION_TYPE.main) == CMC_ACTIVATION.on;
    }

    public static boolean isCmcMsgOn(Context context) {
        return getCmcActivation(context, CMC_ACTIVATION_TYPE.message) == CMC_ACTIVATION.on;
    }

    public static void setBothCallActivation(Context context, CMC_ACTIVATION activationValue) {
        setCmcActivation(context, CMC_ACTIVATION_TYPE.both_call, activationValue);
    }

    private static void updateComponentStatusForCallActivation(Context context) {
        ComponentStatusUpdater.updateInCallServiceStatus(context);
    }
}
