/*
 * Turns app components on or off through PackageManager so they only run when the matching
 * activation or OOBE setting allows it. Each public update method reads a setting, or takes a
 * boolean from the caller, and passes the result to setComponentEnableState. That method resolves
 * the enum constant to a ComponentName with getComponentName and reads the current state with
 * isComponentEnableState. It writes a new setting only when the requested state differs from the
 * current one. The only shared state is the system's component setting, so calls are independent
 * and may come in any order.
 */
package com.samsung.android.mdeccommon.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.samsung.android.cmcsettings.UI.qstiles.MdecServiceTiles;
import com.samsung.android.cmcsettings.receiver.DefaultDialerChangedEventReceiver;
import com.samsung.android.cmcsettings.receiver.SimEventReceiver;
import com.samsung.android.cmcsettings.receiver.SubscriptionEventReceiver;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.receivers.implicit.BootCompleteReceiver;
import com.samsung.android.mdecservice.mdec.services.InCallServiceImpl;
import com.samsung.android.sdk.accessory.MessageReceiver;

public class ComponentStatusUpdater {

    private static final String LOG_TAG = "mdec/" + ComponentStatusUpdater.class.getSimpleName();

    /**
     * Returns early without writing when the context is null, the type has no ComponentName, the
     * current state already matches, or no PackageManager is available. Each early return is
     * logged, so a skipped update shows up only in the log and never as an exception.
     */
    private static void setComponentEnableState(Context context, UPDATE_COMPONENT_TYPE componentType, boolean componentStatus) {
        if(context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return;
        }
        ComponentName componentName = getComponentName(context, componentType);
        if (componentName == null) {
            MdecLogger.e(LOG_TAG, "componentName is null");
            return;
        }
        // Only an explicit ENABLED setting reads as true. For example, a component still in its
        // DEFAULT state reads as false, so a request for false counts as "same" and no write
        // happens, while a request for true writes ENABLED.
        boolean bIsComponentEnableStatus = isComponentEnableState(context, componentName);
        if (componentStatus == bIsComponentEnableStatus) {
            MdecLogger.d(LOG_TAG, "receiver status is same");
            return;
        } else {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                MdecLogger.e(LOG_TAG, "packageManager is null");
                return;
            }
            // Writes an explicit ENABLED or DISABLED value, which replaces the manifest default.
            // DONT_KILL_APP keeps the running process alive when the change is applied.
            packageManager.setComponentEnabledSetting(componentName,
                    componentStatus ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                            : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            MdecLogger.i(LOG_TAG, "componentType(" + componentType + "), componentStatus(" + componentStatus + ")");
        }
    }

    /**
     * Both receivers follow the main activation value: any value other than on, including off,
     * disables them.
     */
    public static void updateCommonComponentsStatus(Context context) {
        boolean isMdecAvailable = ServiceActivationHelper.getCmcActivation(context,
                ServiceConfigEnums.CMC_ACTIVATION_TYPE.main) == ServiceConfigEnums.CMC_ACTIVATION.on;
        setComponentEnableState(context, UPDATE_COMPONENT_TYPE.bootCompletedReceiver, isMdecAvailable);
        setComponentEnableState(context, UPDATE_COMPONENT_TYPE.defaultDialerChangedEventReceiver, isMdecAvailable);
    }

    /**
     * Follows the call activation type, not the main one, so the in-call service can be off while
     * the main activation is on.
     */
    public static void updateInCallServiceStatus(Context context){
        updateInCallService(context,
                ServiceActivationHelper.getCmcActivation(context, ServiceConfigEnums.CMC_ACTIVATION_TYPE.call)
                        == ServiceConfigEnums.CMC_ACTIVATION.on);
    }

    /**
     * Enabled only while the OOBE value is on; any other value disables the receiver.
     */
    public static void updateSimReceiverStatus(Context context) {
        setComponentEnableState(context, UPDATE_COMPONENT_TYPE.simEventReceiver,
                ServiceConfigEnums.CMC_OOBE.on == ServiceConfigHelper.getCmcOobe(context));
    }

    /**
     * Uses the same OOBE rule as the SIM receiver, so the two receivers normally change together.
     */
    public static void updateSubscriptionReceiverStatus(Context context) {
        setComponentEnableState(context, UPDATE_COMPONENT_TYPE.subscriptionEventReceiver,
                ServiceConfigEnums.CMC_OOBE.on == ServiceConfigHelper.getCmcOobe(context));
    }

    /**
     * Returns true only for COMPONENT_ENABLED_STATE_ENABLED; DEFAULT, DISABLED and the other
     * states all return false.
     */
    private static boolean isComponentEnableState(Context context, ComponentName componentName) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.getComponentEnabledSetting(componentName) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    /**
     * Every current enum constant has a case. A constant added without a case reaches default and
     * returns null, which the caller logs before skipping the update.
     */
    private static ComponentName getComponentName(Context context, UPDATE_COMPONENT_TYPE componentType) {
        if (componentType == null) {
            MdecLogger.e(LOG_TAG, "componentType is null");
            return null;
        }
        ComponentName componentName = null;
        switch (componentType) {
            case tileService:
                componentName = new ComponentName(context, MdecServiceTiles.class);
                break;
            case sapMessageReceiver:
                componentName = new ComponentName(context, MessageReceiver.class);
                break;
            case bootCompletedReceiver:
                componentName = new ComponentName(context, BootCompleteReceiver.class);
                break;
            case simEventReceiver:
                componentName = new ComponentName(context, SimEventReceiver.class);
                break;
            case defaultDialerChangedEventReceiver:
                componentName = new ComponentName(context, DefaultDialerChangedEventReceiver.class);
                break;
            case subscriptionEventReceiver:
                componentName = new ComponentName(context, SubscriptionEventReceiver.class);
                break;
            case inCallService:
                componentName = new ComponentName(context, InCallServiceImpl.class);
                break;
            default:
                break;
        }
        return componentName;
    }

    /**
     * The caller decides the state directly; no setting is read here.
     */
    public static void setSapMessageReceiverStatus(Context context, boolean componentStatus) {
        setComponentEnableState(context, UPDATE_COMPONENT_TYPE.sapMessageReceiver, componentStatus);
    }

    /**
     * Public entry with a caller-chosen state; updateInCallServiceStatus reaches the same
     * component through this method.
     */
    public static void updateInCallService(Context context, boolean componentStatus) {
        setComponentEnableState(context, UPDATE_COMPONENT_TYPE.inCallService, componentStatus);
    }

    /**
     * Only ever requests the enabled state, so nothing in this class disables the tile service.
     */
    public static void updateTileServiceStatus(Context context) {
        setComponentEnableState(context, UPDATE_COMPONENT_TYPE.tileService, true);
    }

    /**
     * Private constants, each mapped to one component class in getComponentName. A new constant
     * needs a case there, or its updates are skipped.
     */
    private enum UPDATE_COMPONENT_TYPE {
        bootCompletedReceiver,
        sapMessageReceiver,
        tileService,
        simEventReceiver,
        defaultDialerChangedEventReceiver,
        subscriptionEventReceiver,
        inCallService
    }
}
