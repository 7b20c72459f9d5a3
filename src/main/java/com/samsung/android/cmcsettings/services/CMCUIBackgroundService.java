/*
 * Watches for the device entering data roaming while CMC is set to use mobile data, then switches
 * the CMC network type to wifiOnly and posts a roaming notification. Two watchers do this: a
 * ContentObserver on the global data-roaming setting and a PhoneStateListener on service-state
 * changes. Both are registered in onCreate and removed in onDestroy. The listener acts once per
 * international roaming episode, using FirstTimeRoamingState as a flag that is reset when the
 * device is home or roaming domestically; the observer has no such guard. Both ignore Wi-Fi-only
 * devices.
 */
package com.samsung.android.cmcsettings.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.samsung.android.cmcsettings.utils.NotificationChannelUtils;
import com.samsung.android.mdeccommon.preference.FirstTimeRoamingState;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.SimUtils;

public class CMCUIBackgroundService extends Service {

    private static String LOG_TAG = "mdec/" + CMCUIBackgroundService.class.getSimpleName();

    private Context mContext;

    private PhoneStateListener mPhoneStateListener;

    /**
     * The Handler is built during field initialization on the main thread, which creates the
     * service. Its onChange is posted there, so it runs only after onCreate has returned and
     * mContext has been set.
     */
    private ContentObserver mDataRoamingObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            MdecLogger.d(LOG_TAG, "mDataRoamingObserver : selfChange = " + selfChange);
            if (SimUtils.isWifiOnlyDevice(mContext)) {
                return;
            }
            boolean isDataRoaming = SimUtils.isDataRoaming(getApplicationContext());
            ServiceConfigEnums.CMC_NETWORK_TYPE selectedNetworkType = ServiceConfigHelper.getCmcNetworkType(
                    getApplicationContext());
            int dataRoaming = Settings.Global.getInt(getContentResolver(),
                    Settings.Global.DATA_ROAMING, 0);
            MdecLogger.d(LOG_TAG, "mDataRoamingObserver: selectedNetworkType = "
                    + selectedNetworkType + " dataRoaming = " + dataRoaming);
            // All three conditions must hold: CMC is on mobile data, the user's data-roaming
            // setting is on (a missing setting reads as 0), and SimUtils reports roaming. For
            // example, turning roaming on while SimUtils.isDataRoaming is false changes nothing.
            if (selectedNetworkType == ServiceConfigEnums.CMC_NETWORK_TYPE.useMobileData && dataRoaming == 1
                    && isDataRoaming) {
                MdecLogger.d(LOG_TAG, "mDataRoamingObserver: Data Roaming confirmed");
                ServiceConfigHelper.setCmcNetworkType(getApplicationContext(),
                        ServiceConfigEnums.CMC_NETWORK_TYPE.wifiOnly);
                NotificationChannelUtils.postNotificationForRoaming(getApplicationContext());
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        MdecLogger.d(LOG_TAG, "onBind");
        // The service is only started, never bound; returning null refuses any bind request.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MdecLogger.d(LOG_TAG, "onCreate");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SIM_STATE_CHANGED");
        intentFilter.addAction("com.samsung.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGE_SUCCESS");

        getContentResolver().registerContentObserver(
                Settings.Global.getUriFor(Settings.Global.DATA_ROAMING), true,
                mDataRoamingObserver);

        // mContext is the service itself; both callbacks read it for the Wi-Fi-only check, and the
        // listener also uses it for the roaming flag.
        mContext = this;
        final TelephonyManager mTelephonyManager = (TelephonyManager) getApplicationContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        PhoneStateListener phoneStateListener = new PhoneStateListener() {
            @Override
            public void onServiceStateChanged(ServiceState srvStat) {
                super.onServiceStateChanged(srvStat);
                if (SimUtils.isWifiOnlyDevice(mContext)) {
                    return;
                }

                int dataState = mTelephonyManager.getDataState();
                // Roaming is judged only while mobile data is connected; any other data state
                // leaves the roaming flag untouched.
                if (dataState != TelephonyManager.DATA_CONNECTED) {
                    MdecLogger.d(LOG_TAG, "onServiceStateChanged, it is not in service return");
                    return;
                }

                int dataRoamingType = srvStat.getDataRoamingType();
                ServiceConfigEnums.CMC_NETWORK_TYPE selectedNetworkType = ServiceConfigHelper.getCmcNetworkType(
                        getApplicationContext());
                int dataRoaming = Settings.Global.getInt(getContentResolver(),
                        Settings.Global.DATA_ROAMING, 0);
                MdecLogger.d(LOG_TAG, "onServiceStateChanged: dataRoamingType = "
                        + dataRoamingType + " selectedNetworkType = " + selectedNetworkType
                        + " dataRoaming = " + dataRoaming);
                if (dataRoamingType == ServiceState.ROAMING_TYPE_INTERNATIONAL
                        && selectedNetworkType == ServiceConfigEnums.CMC_NETWORK_TYPE.useMobileData
                        && dataRoaming == 1) {
                    MdecLogger.d(LOG_TAG, "onServiceStateChanged: Roaming confirmed");
                    // Once set, the flag makes later callbacks in the same roaming episode return
                    // early. If the user selects mobile data again while abroad, it is not
                    // switched back to wifiOnly, and the notification is not posted again.
                    if (FirstTimeRoamingState.isRoamingHandled(mContext)) {
                        return;
                    }
                    FirstTimeRoamingState.setHandledRoaming(mContext, true);
                    ServiceConfigHelper.setCmcNetworkType(getApplicationContext(),
                            ServiceConfigEnums.CMC_NETWORK_TYPE.wifiOnly);
                    NotificationChannelUtils.postNotificationForRoaming(getApplicationContext());
                } else if (dataRoamingType == ServiceState.ROAMING_TYPE_NOT_ROAMING
                        || dataRoamingType == ServiceState.ROAMING_TYPE_DOMESTIC) {
                    // Returning home or roaming domestically clears the flag, so the next
                    // international roaming episode is handled again. Other roaming types, such as
                    // unknown, leave the flag as it is.
                    FirstTimeRoamingState.setHandledRoaming(mContext, false);
                }
            }
        };
        // The listener is stored only if it was registered, so onDestroy unregisters only what was
        // actually registered.
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);
            mPhoneStateListener = phoneStateListener;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MdecLogger.d(LOG_TAG, "onDestroy");

        if (mDataRoamingObserver != null) {
            getContentResolver().unregisterContentObserver(mDataRoamingObserver);
        }

        if (mPhoneStateListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(
                    Context.TELEPHONY_SERVICE);
            // LISTEN_NONE stops all callbacks to this listener.
            telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            mPhoneStateListener = null;
        }
    }
}
