/*
 * Builds diagnostic text about entitlement and activation readiness and writes it through the
 * shared SimpleEventLog dump facility. The public dump method prints the supplied entitlement
 * state and profile map, then the readiness summary from makeLogForReadyToActivate, then
 * per-service switch readings, all at one nested indent level, and finally dumps the caller's
 * event history. Every reading is fetched from CmcSettingAdapter, SystemConfigHelper and platform
 * managers at call time, so the output reflects the moment of the call and no reading is kept
 * between calls.
 */
package com.samsung.android.mdecservice.nms.client.config;

import android.content.Context;

import com.samsung.android.cmcsetting.CmcSettingManagerConstants;
import com.samsung.android.emergencymode.SemEmergencyManager;
import com.samsung.android.mdeccommon.log.SimpleEventLog;
import com.samsung.android.mdeccommon.net.WifiEventHandler;
import com.samsung.android.mdeccommon.systemconfig.SystemConfigHelper;
import com.samsung.android.mdecservice.nms.common.config.CmcSettingAdapter;

import java.util.List;
import java.util.Map;

public class EntitlementProfileLogger {
    private final String LOG_TAG = EntitlementProfileManager.class.getSimpleName();

    private final Context mContext;
    private final EntitlementProfileManager mEntitlementProfileMan;

    public EntitlementProfileLogger(Context context, EntitlementProfileManager entitlementProfileMan) {
        mContext = context;
        mEntitlementProfileMan = entitlementProfileMan;
    }

    /**
     * Reports the local switch, service-device readiness and primary-device permission for both
     * messages and calls, plus watch activation; the two permission checks are keyed by this
     * device's own ID from CmcSettingAdapter.
     */
    private void dumpActiveServices() {
        final String MY_LINE_ID = CmcSettingAdapter.getMyDeviceId();

        boolean isMsgLocalEnabled = CmcSettingAdapter.isMessageLocalSwitchEnabled();
        boolean isCallLocalEnabled = CmcSettingAdapter.isCallLocalSwitchEnabled();
        boolean isAtLeast1defaultSdForMsg = CmcSettingAdapter.isAtLeast1SdReadyForMessage();
        boolean isAtLeast1defaultSdForCall = CmcSettingAdapter.isAtLeast1SdReadyForCall();
        boolean isMsgAllowed = CmcSettingAdapter.isMessageAllowedByPd(MY_LINE_ID);
        boolean isCallAllowed = CmcSettingAdapter.isCallAllowedByPd(MY_LINE_ID);
        boolean isWatchActivated = CmcSettingAdapter.isCmcWatchActivated();

        SimpleEventLog.dump("[NMS2]", LOG_TAG,
                "ActiveServices:"
                        + " isMessageLocalSwitchEnabled=" + isMsgLocalEnabled
                        + ", isCallLocalSwitchEnabled=" + isCallLocalEnabled
                        + ", isAtLeast1SdReadyForMessage=" + isAtLeast1defaultSdForMsg
                        + ", isAtLeast1SdReadyForCall=" + isAtLeast1defaultSdForCall
                        + ", isMessageAllowedByPd=" + isMsgAllowed
                        + ", isCallAllowedByPd=" + isCallAllowed
                        + ", isWatchActivated=" + isWatchActivated);
    }

    public void dump(SimpleEventLog logHistory,
                     EntitlementProfileManager.EntitlementState entitlementState,
                     Map<Integer, EntitlementProfile> entitlementProfileMap) {
        SimpleEventLog.dump("[NMS2]", LOG_TAG, "Dump of " + this.getClass().getSimpleName() + ":");

        // Raising the indent before the body lines nests them under the header; it is lowered
        // again after dumpActiveServices so later output returns to the previous level.
        SimpleEventLog.increaseIndent(LOG_TAG);

        SimpleEventLog.dump("[NMS2]", LOG_TAG, "mEntitlementState=" + entitlementState);
        SimpleEventLog.dump("[NMS2]", LOG_TAG, "mEntitlementProfileMap=" + entitlementProfileMap);
        SimpleEventLog.dump("[NMS2]", LOG_TAG, makeLogForReadyToActivate());

        dumpActiveServices();

        SimpleEventLog.decreaseIndent(LOG_TAG);

        // The event history is dumped last, after the indent has been restored.
        logHistory.dump("[NMS2]");
    }

    /**
     * Returns one line of labelled booleans, with each composite flag followed by its inputs in
     * brackets so a false result can be traced to the input that caused it.
     */
    public String makeLogForReadyToActivate() {
        boolean isActivated = CmcSettingAdapter.isCmcActivated();
        boolean isWatchActivationWithMobile = CmcSettingAdapter.isCmcWatchActivated();
        // Counts as activated when either ordinary activation or watch activation is on.
        boolean isMdecActivated = isActivated || isWatchActivationWithMobile;

        boolean isMobileDataEnabled = SystemConfigHelper.isMobileDataOn(mContext);
        boolean isWifiEnabled = SystemConfigHelper.isWifiOn(mContext);
        boolean isAirplaneModeOn = SystemConfigHelper.isAirplaneModeOn(mContext);
        // Because && binds tighter than ||, this means Wi-Fi on, or mobile data on outside
        // airplane mode; for example, mobile on, airplane on and Wi-Fi off gives false, while the
        // same with Wi-Fi on gives true.
        boolean isDataEnabled = (isMobileDataEnabled && !isAirplaneModeOn || isWifiEnabled);

        List<Integer> simSlotList = CmcSettingAdapter.getSelectedSimSlotsOnPd();
        // A null list and an empty list both count as not prepared.
        boolean isSimSlotPrepared = (simSlotList != null && simSlotList.size() > 0);

        SemEmergencyManager emergencyMan = SemEmergencyManager.getInstance(mContext);
        // The null check short-circuits before checkModeType is called; the flag is true only when
        // emergency mode is on and either of the two checked mode types matches.
        boolean isEmOrUpsmEnabled = (emergencyMan != null
                && SemEmergencyManager.isEmergencyMode(mContext)
                && (emergencyMan.checkModeType(512)
                || emergencyMan.checkModeType(16)));

        WifiEventHandler wifiEventHandler = WifiEventHandler.getInstance(mContext);
        boolean isWifiConnected = wifiEventHandler.isWifiConnected();
        boolean isWifiOnOnlyNetworkModel = CmcSettingAdapter.getNetworkMode() ==
                CmcSettingManagerConstants.NetworkMode.NETWORK_MODE_WIFI_ONLY;

        // isDataRestrictionSatisfied is computed inline here rather than stored: it is true with
        // watch activation, a connected Wi-Fi network, or mobile data outside Wi-Fi-only mode; for
        // example, no watch, Wi-Fi disconnected, mobile on and Wi-Fi-only mode gives false.
        return " isMdecActivated : " + isMdecActivated
                + "[cmcActive " + isActivated
                + ", watchActive " + isWatchActivationWithMobile
                + "]"
                + " isDataEnabled : " +  isDataEnabled
                + "[mobile " + isMobileDataEnabled
                + ", wifiOn " + isWifiEnabled
                + ", airplane " + isAirplaneModeOn
                + "]"
                + " isEmOrUpsmEnabled : " + isEmOrUpsmEnabled
                + " isDataRestrictionSatisfied : "
                + (isWatchActivationWithMobile ||
                isWifiConnected ||
                (!isWifiOnOnlyNetworkModel && isMobileDataEnabled))
                + "[watchActive " + isWatchActivationWithMobile
                + ", wifiCon " + isWifiConnected
                + ", restricted " + isWifiOnOnlyNetworkModel
                + ", mobile " + isMobileDataEnabled
                + "]"
                + " isSimSlotPrepared : " + isSimSlotPrepared;
    }
}
