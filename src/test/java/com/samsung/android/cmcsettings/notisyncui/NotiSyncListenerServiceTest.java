/*
 * Feeds notifications straight into NotiSyncListenerService.onNotificationPosted on a pd device
 * with all activations on and Wi-Fi connected. It counts started-service intents whose class name
 * ends in NotiStoreRequestService. Only a notice from this app's own package, with id 10200220 and
 * a title holding a level such as "9%", yields one request. Changing the title, id or package, or
 * turning activations off, yields none. Each test drains the started-service queue first, so
 * starts from earlier steps are not counted.
 */
package com.samsung.android.cmcsettings.notisyncui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.samsung.android.cmcsettings.UiOtherTestEnv;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** This device's low-battery / overheat notices are forwarded to the notification store; others are not. */
@RunWith(RobolectricTestRunner.class)
public class NotiSyncListenerServiceTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private NotiSyncListenerService mService;

    @Before
    public void setUp() {
        ServiceConfigHelper.setCmcDeviceType(mApp, ServiceConfigEnums.CMC_DEVICE_TYPE.pd);
        ServiceActivationHelper.setAllActivations(mApp, ServiceConfigEnums.CMC_ACTIVATION.on);
        UiOtherTestEnv.connectWifi(mApp);
        // setupService runs onCreate, so the tests can call onNotificationPosted themselves rather
        // than through the system.
        mService = Robolectric.setupService(NotiSyncListenerService.class);
    }

    /**
     * pkg is used as both package and op package, with this process's uid and the current time;
     * only package, id and title vary between tests.
     */
    private StatusBarNotification posted(String pkg, int id, String title) {
        Notification n = new Notification.Builder(mApp, "general").setContentTitle(title).build();
        return new StatusBarNotification(pkg, pkg, id, null, Process.myUid(), 0, 0, n,
                Process.myUserHandle(), System.currentTimeMillis());
    }

    /** How many store requests went to the notification store since the last call. */
    private int storeRequests() {
        int count = 0;
        Intent started;
        // Empties Robolectric's started-service queue, so a second call right after returns 0;
        // starts of other services are consumed but not counted.
        while ((started = shadowOf(mApp).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().endsWith(".NotiStoreRequestService")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void lowBatteryNoticeIsStored() {
        // Discards the starts left from setUp so only the posting below is counted.
        storeRequests();
        mService.onNotificationPosted(posted(mApp.getPackageName(), 10200220, "Battery 9%"));
        assertEquals(1, storeRequests());
    }

    @Test
    public void otherNoticesAreNotForwarded() {
        storeRequests();
        // a battery notice without a level, another id of this app, another app's notice
        mService.onNotificationPosted(posted(mApp.getPackageName(), 10200220, "Battery low"));
        mService.onNotificationPosted(posted(mApp.getPackageName(), 42, "Battery 9%"));
        mService.onNotificationPosted(posted("com.example.other", 10200220, "Battery 9%"));
        assertEquals(0, storeRequests());

        // and nothing at all while the service is off
        ServiceActivationHelper.setAllActivations(mApp, ServiceConfigEnums.CMC_ACTIVATION.off);
        // Drains again so that only the posting made with activations off is counted.
        storeRequests();
        mService.onNotificationPosted(posted(mApp.getPackageName(), 10200220, "Battery 9%"));
        assertEquals(0, storeRequests());
    }
}
