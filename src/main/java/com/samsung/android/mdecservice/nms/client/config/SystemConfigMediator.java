/*
 * Watches the mobile data, Wi-Fi and airplane-mode global settings and three emergency-mode
 * broadcasts. On any change it asks EntitlementProfileManager to re-evaluate entitlement state,
 * and it answers connectivity and emergency-mode queries on demand. The content observer runs on
 * the main looper. When airplane mode turns on, it also flags that a search is needed once
 * airplane mode turns off. init registers the observer and receiver; deInit removes both.
 */
package com.samsung.android.mdecservice.nms.client.config;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.samsung.android.emergencymode.SemEmergencyManager;
import com.samsung.android.mdeccommon.systemconfig.SystemConfigHelper;
import com.samsung.android.mdecservice.nms.common.constants.NmsConstants;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.sec.ims.extensions.SemEmergencyConstantsExt;

public class SystemConfigMediator {
    private final String LOG_TAG = SystemConfigMediator.class.getSimpleName();

    private final EntitlementProfileManager mEntitlementProfileMan;
    private final Context mContext;
    /**
     * The main-looper Handler means onChange, and the manager calls it makes, run on the main
     * thread.
     */
    private final ContentObserver mSettingDbObserver =
            new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    super.onChange(selfChange);
                    NMSLog.d(LOG_TAG, "Setting Db Updated. Uri=" + uri);
                    // Only the airplane-mode URI gets extra handling; mobile data and Wi-Fi
                    // changes go straight to the state update below.
                    if (NmsConstants.Uris.AIRPLANE_MODE_ON.equals(uri)) {
                        boolean isAirplaneModeOn = SystemConfigHelper.isAirplaneModeOn(mContext);
                        NMSLog.d(LOG_TAG, "onAirplaneModeSettingChanged: now" + " ["
                                + isAirplaneModeOn + "]");
                        if (isAirplaneModeOn) {
                            // A new search is needed once airplane mode is turned off again
                            mEntitlementProfileMan.setSearchRequiredAfterAirplaneOff(true);
                        }
                    }
                    // Runs for every observed URI, including airplane mode turning off, when the
                    // flag set earlier can be acted on.
                    mEntitlementProfileMan.updateEntitlementState();
                }
            };

    /**
     * Ignores which action arrived; every emergency broadcast triggers the same state
     * re-evaluation.
     */
    private final BroadcastReceiver mUpsmEventReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            NMSLog.d(LOG_TAG, "Received UpsmEvent: " + intent.getAction() + " extra: "
                    + intent.getExtras());

            mEntitlementProfileMan.updateEntitlementState();
        }
    };

    public SystemConfigMediator(Context context, EntitlementProfileManager entitlementProfileMan) {
        mContext = context;
        mEntitlementProfileMan = entitlementProfileMan;
    }

    private void registerContentObserver(String settingKey, ContentObserver settingDbObserver) {
        ContentResolver resolver = mContext.getContentResolver();
        // notifyForDescendants is true, so changes under the setting's URI also notify the
        // observer.
        resolver.registerContentObserver(Settings.Global.getUriFor(settingKey),
                true, settingDbObserver);
    }

    private void registerUpsmEventReceiver() {
        NMSLog.d(LOG_TAG, "setUpsmEventReceiver:");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.intent.action.EMERGENCY_STATE_CHANGED");
        intentFilter.addAction(SemEmergencyConstantsExt.EMERGENCY_CHECK_ABNORMAL_STATE);
        intentFilter.addAction("com.samsung.intent.action.EMERGENCY_START_SERVICE_BY_ORDER");
        // Registered as exported so that broadcasts sent by other apps can reach this receiver.
        mContext.registerReceiver(mUpsmEventReceiver, intentFilter, Context.RECEIVER_EXPORTED);
    }

    public void deInit() {
        unregisterContentObserver(mSettingDbObserver);
        unregisterUpsmEventReceiver();
    }

    public void init() {
        // All three settings share one observer; onChange tells them apart only by URI.
        registerContentObserver("mobile_data", mSettingDbObserver);
        registerContentObserver(Settings.Global.WIFI_ON, mSettingDbObserver);
        registerContentObserver(Settings.Global.AIRPLANE_MODE_ON, mSettingDbObserver);
        registerUpsmEventReceiver();
    }

    public boolean isDataEnabled() {
        boolean isMobileDataOn = SystemConfigHelper.isMobileDataOn(mContext);
        boolean isWifiOn = SystemConfigHelper.isWifiOn(mContext);
        boolean isAirplaneOn = SystemConfigHelper.isAirplaneModeOn(mContext);
        // Wi-Fi alone is enough, while mobile data counts only outside airplane mode. Mobile on,
        // airplane on, Wi-Fi off gives false; adding Wi-Fi on gives true.
        boolean isDataEnabled = (isMobileDataOn && !isAirplaneOn) || isWifiOn;
        NMSLog.d(LOG_TAG, "isDataEnabled=" + isDataEnabled +
                " [isMobileDataOn=" + isMobileDataOn +
                ", isWifiOn=" + isWifiOn +
                ", isAirplaneOn=" + isAirplaneOn + "]");
        return isDataEnabled;
    }

    public boolean isEmOrUpsmEnabled() {
        SemEmergencyManager emergencyManager = SemEmergencyManager.getInstance(mContext);
        // True only when the manager exists, emergency mode is active, and the manager reports
        // mode type 512 or 16.
        boolean isEmOrUpsmEnabled = (emergencyManager != null
                && SemEmergencyManager.isEmergencyMode(mContext)
                && (emergencyManager.checkModeType(512)
                    || emergencyManager.checkModeType(16)));
        NMSLog.d(LOG_TAG, "isEmOrUpsmEnabled=" + isEmOrUpsmEnabled);
        return isEmOrUpsmEnabled;
    }

    private void unregisterContentObserver(ContentObserver contentObserver) {
        ContentResolver resolver = mContext.getContentResolver();
        resolver.unregisterContentObserver(contentObserver);
    }

    private void unregisterUpsmEventReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException;
        // catching it lets deInit run even if init never did.
        try {
            mContext.unregisterReceiver(mUpsmEventReceiver);
        } catch (IllegalArgumentException e) {
            //Do nothing
        }
    }
}
