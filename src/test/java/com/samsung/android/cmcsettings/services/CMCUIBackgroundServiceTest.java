/*
 * Sets mobile data connected, data roaming on and the network type useMobileData, then pushes
 * ServiceState changes through TelephonyManager's shadow to simulate roaming. While
 * CMCUIBackgroundService is alive, international roaming switches the stored type to wifiOnly and
 * posts one notification, but only the first time. A service that has been destroyed leaves the
 * type alone. CMCLifecycleListener starts the service when the app goes to the background and
 * stops it when the app returns.
 */
package com.samsung.android.cmcsettings.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** While the app is in the background a service watches for roaming and keeps the network to Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class CMCUIBackgroundServiceTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    private void roam(int type) {
        // A fresh ServiceState with only the roaming type set; idling the main looper runs any
        // callbacks posted for the change before the caller asserts.
        ServiceState state = new ServiceState();
        state.setDataRoamingType(type);
        shadowOf(mApp.getSystemService(TelephonyManager.class)).setServiceState(state);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void internationalRoamingOnMobileDataSwitchesToWifiOnlyOnce() {
        // These three settings together make the case the service reacts to: data connected, data
        // roaming allowed, mobile data chosen.
        shadowOf(mApp.getSystemService(TelephonyManager.class)).setDataState(TelephonyManager.DATA_CONNECTED);
        Settings.Global.putInt(mApp.getContentResolver(), Settings.Global.DATA_ROAMING, 1);
        ServiceConfigHelper.setCmcNetworkType(mApp, ServiceConfigEnums.CMC_NETWORK_TYPE.useMobileData);
        Robolectric.setupService(CMCUIBackgroundService.class);

        roam(ServiceState.ROAMING_TYPE_INTERNATIONAL);

        assertEquals(ServiceConfigEnums.CMC_NETWORK_TYPE.wifiOnly, ServiceConfigHelper.getCmcNetworkType(mApp));
        NotificationManager nm = mApp.getSystemService(NotificationManager.class);
        // Exactly one notification is posted along with the switch.
        assertEquals(1, shadowOf(nm).size());

        // the user turns mobile data back on while still roaming: not switched off a second time
        ServiceConfigHelper.setCmcNetworkType(mApp, ServiceConfigEnums.CMC_NETWORK_TYPE.useMobileData);
        roam(ServiceState.ROAMING_TYPE_INTERNATIONAL);
        assertEquals(ServiceConfigEnums.CMC_NETWORK_TYPE.useMobileData, ServiceConfigHelper.getCmcNetworkType(mApp));
    }

    @Test
    public void destroyedServiceNoLongerReactsToRoaming() {
        shadowOf(mApp.getSystemService(TelephonyManager.class)).setDataState(TelephonyManager.DATA_CONNECTED);
        Settings.Global.putInt(mApp.getContentResolver(), Settings.Global.DATA_ROAMING, 1);
        ServiceConfigHelper.setCmcNetworkType(mApp, ServiceConfigEnums.CMC_NETWORK_TYPE.useMobileData);
        // create() then destroy() runs both callbacks, so whatever the service registers on create
        // must be dropped on destroy for the type to stay unchanged.
        Robolectric.buildService(CMCUIBackgroundService.class).create().destroy();

        roam(ServiceState.ROAMING_TYPE_INTERNATIONAL);

        assertEquals(ServiceConfigEnums.CMC_NETWORK_TYPE.useMobileData, ServiceConfigHelper.getCmcNetworkType(mApp));
    }

    @Test
    public void appGoingToTheBackgroundStartsTheWatch() {
        // Built directly on the application, and its callbacks are invoked by hand.
        CMCLifecycleListener listener = new CMCLifecycleListener(mApp);
        listener.onMoveToBackground();

        Intent started = shadowOf(mApp).getNextStartedService();
        assertNotNull(started);
        assertEquals(CMCUIBackgroundService.class.getName(), started.getComponent().getClassName());
        // Returning to the foreground stops the same service class the background move started.
        listener.onMoveToForeground();
        assertEquals(CMCUIBackgroundService.class.getName(),
                shadowOf(mApp).getNextStoppedService().getComponent().getClassName());
    }
}
