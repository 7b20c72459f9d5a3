/*
 * Sends the changed and deleted broadcasts for one NotiObjectForChannel to the app's own package
 * and checks the NotificationManager after each. The object travels inside an "object_list"
 * ArrayList extra. On an sd device, the changed broadcast posts a notification tagged "battery-"
 * plus the sender's device id, with the object's id as its notification id. The deleted broadcast
 * for the same object cancels that notification.
 */
package com.samsung.android.cmcsettings.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdecservice.notisync.object.common.NotiObjectForChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** Another device's battery notice arrives through noti sync: it is shown here, and removed when deleted there. */
@RunWith(RobolectricTestRunner.class)
public class NotiSyncEventReceiverTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    private void receive(String action, NotiObjectForChannel object) {
        ArrayList<NotiObjectForChannel> list = new ArrayList<>();
        list.add(object);
        // setPackage limits delivery to this app's receivers; an ArrayList argument resolves to
        // the Serializable overload of putExtra.
        mApp.sendBroadcast(new Intent(action).setPackage(mApp.getPackageName()).putExtra("object_list", list));
        // Robolectric delivers broadcasts on the main looper, so idling it runs the receiver
        // before the assertions.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void batteryNoticeOfThePhoneIsShownThenRemoved() {
        ServiceConfigHelper.setCmcDeviceType(mApp, ServiceConfigEnums.CMC_DEVICE_TYPE.sd);
        NotificationManager nm = mApp.getSystemService(NotificationManager.class);
        NotiObjectForChannel battery = NotiObjectForChannel.createNotiObjectForChannel(20200218, "Battery 9%",
                "low", "battery", "2026-12-17T01:02:03.000Z", "Galaxy S", "pd-device-1", false);

        receive("com.samsung.android.mdecservice.NOTISYNC_CHANGED_OBJECT_RECEIVED", battery);
        // Tag "battery-pd-device-1" joins the category and the device id passed above, and
        // 20200218 is the object's own id.
        Notification shown = shadowOf(nm).getNotification("battery-pd-device-1", 20200218);
        assertEquals("Battery 9%", shown.extras.getString(Notification.EXTRA_TITLE));

        receive("com.samsung.android.mdecservice.NOTISYNC_DELETED_OBJECT_RECEIVED", battery);
        // The deletion carries the same object, so the same tag and id are cancelled.
        assertNull(shadowOf(nm).getNotification("battery-pd-device-1", 20200218));
    }
}
