/*
 * Builds EntitlementProfile objects in two ways: one filled from CmcSettingAdapter for this
 * device, and one for P2P whose fields are fixed constants. Both create the ActiveServices at
 * build time, so the service set is a snapshot taken when the profile is made. Getting current
 * settings later means calling the factory again.
 */
package com.samsung.android.mdecservice.nms.client.config;

import com.samsung.android.cmcsetting.CmcSettingManagerConstants;
import com.samsung.android.mdecservice.nms.common.config.CmcSettingAdapter;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;

public class EntitlementProfileLoader {
    private static final String LOG_TAG = EntitlementProfileLoader.class.getSimpleName();

    public static EntitlementProfile createProfileFromCmcSettings() {
        NMSLog.d(LOG_TAG, "createProfileFromCmcSettings:");

        EntitlementProfile profile = new EntitlementProfile();
        // The device id is read once and reused for the name, category and type lookups and the
        // two allowed-by-Pd checks, so they all refer to the same device.
        String deviceId = CmcSettingAdapter.getMyDeviceId();
        profile.setDeviceId(deviceId);
        profile.setDeviceName(CmcSettingAdapter.getDeviceName(deviceId));
        profile.setDeviceCategory(CmcSettingAdapter.getDeviceCategory(deviceId));
        profile.setDeviceType(CmcSettingAdapter.getDeviceType(deviceId));
        profile.setLineId(CmcSettingAdapter.getLineId());
        profile.setNmsServerAddr(CmcSettingAdapter.getNmsAddrServer());
        // The phone id is the SIM slot of the active line, not a separate identifier.
        profile.setPhoneId(CmcSettingAdapter.getLineActiveSimSlot());
        // The nine booleans are positional and must follow the ActiveServices constructor order;
        // swapping two of them compiles but changes which services are enabled.
        profile.setActiveServices(new ActiveServices(
                CmcSettingAdapter.isMessageLocalSwitchEnabled(),
                CmcSettingAdapter.isCallLocalSwitchEnabled(),
                CmcSettingAdapter.isAtLeast1SdReadyForMessage(),
                CmcSettingAdapter.isAtLeast1SdReadyForCall(),
                CmcSettingAdapter.isMessageAllowedByPd(deviceId),
                CmcSettingAdapter.isCallAllowedByPd(deviceId),
                CmcSettingAdapter.isCmcWatchActivated(),
                CmcSettingAdapter.isMessageActiveOnPd(),
                CmcSettingAdapter.isCallActiveOnPd()));
        return profile;
    }

    // Create dummy profile for P2P
    public static EntitlementProfile createProfileForP2p() {
        NMSLog.d(LOG_TAG, "createProfileFromCmcSettings:");

        EntitlementProfile profile = new EntitlementProfile();
        profile.setDeviceId("P2pTestDeviceId");
        profile.setDeviceName("P2pTestDeviceName");
        profile.setDeviceCategory(CmcSettingManagerConstants.DeviceCategory.DEVICE_CATEGORY_UNDEFINED);
        profile.setDeviceType(CmcSettingManagerConstants.DeviceType.DEVICE_TYPE_UNDEFINED);
        profile.setLineId("P2pTestLineId");
        profile.setNmsServerAddr("");
        profile.setPhoneId(0);
        // With these flags both services end up enabled whichever branch ActiveServices takes. On
        // a primary device Sd-ready and active-on-Pd are true; otherwise local switch,
        // active-on-Pd and allowed-by-Pd are true. Either way the set is {MESSAGE, CALLLOG}.
        profile.setActiveServices(new ActiveServices(
                true/* IsMessageLocalSwitchEnabled */,
                true/* IsCallLocalSwitchEnabled */,
                true/* IsAtLeastOneSdMessageReady */,
                true/* IsAtLeastOneSdCallReady */,
                true/* IsMessageAllowedByPd */,
                true/* IsCallAllowedByPd */,
                false/* IsWatchActivated */,
                true/* IsMessageActiveOnPd */,
                true/* IsCallActiveOnPd */));
        return profile;
    }
}
