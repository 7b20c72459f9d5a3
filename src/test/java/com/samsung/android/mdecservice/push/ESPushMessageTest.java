/*
 * Checks that a new-device push with no sender is recorded only while the app's process is not in
 * the foreground. Main activation is turned on, and the running-process list is faked through the
 * Robolectric ActivityManager shadow. Each push is delivered through PushDelivery, the main looper
 * is drained, and then the stored device-id list is read. The same process object is then lowered
 * in importance and the step is repeated with a second id.
 */
package com.samsung.android.mdecservice.push;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.samsung.android.mdeccommon.preference.ConnectionInfo;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdecservice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import standin.push.PushDelivery;

/** An entitlement-server push (SPP, no sender) about a new device records its id while the app is in the background. */
@RunWith(RobolectricTestRunner.class)
public class ESPushMessageTest {
    @Test
    public void newDevicePushRecordsTheDeviceIdOnlyInBackground() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceActivationHelper.setMainActivation(app, ServiceConfigEnums.CMC_ACTIVATION.on);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, null);
        // Foreground importance is the case where the test expects sd-41 to be dropped.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The test relies on the shadow keeping this same process object, so the importance change
        // further down takes effect without a second setProcesses call.
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));

        PushDelivery.deliverSpp(app, app.getString(R.string.spp_id), null, "New device is added. Device ID : sd-41.");
        // Runs the tasks that the delivery posted to the main looper, so the stored list is read
        // only after the push has been handled.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ConnectionInfo.getSdIdListFromPush(app).contains("sd-41"));

        // Cached importance puts the process in the background for the second push.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        PushDelivery.deliverSpp(app, app.getString(R.string.spp_id), null, "New device is added. Device ID : sd-42.");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ConnectionInfo.getSdIdListFromPush(app).contains("sd-42"));
        // sd-41 is still absent after the second delivery, so the foreground push was not stored
        // late either.
        assertFalse(ConnectionInfo.getSdIdListFromPush(app).contains("sd-41"));
    }
}
