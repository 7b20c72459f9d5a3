/*
 * Posts the register-new-pd promotion through NotificationChannelUtils and takes its first action,
 * checking that its label is the not_now string. It then fires that action's PendingIntent and
 * checks that the promotion has left the NotificationManager.
 */
package com.samsung.android.cmcsettings.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.samsung.android.cmcsettings.utils.NotificationChannelUtils;
import com.samsung.android.mdecservice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The promotion notification's "Not now" button removes it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationButtonClickReceiverTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void notNowRemovesThePromotion() throws Exception {
        NotificationManager nm = mApp.getSystemService(NotificationManager.class);
        NotificationChannelUtils.postNotificationToRegisterNewPd(mApp, "Galaxy Tab");
        Notification promo = shadowOf(nm).getNotification(NotificationChannelUtils.REGISTER_NEW_PD_NOTIFICATION_ID);
        // Relies on "Not now" being the first action; reordering the buttons breaks this test.
        Notification.Action notNow = promo.actions[0];
        assertEquals(mApp.getString(R.string.not_now), notNow.title.toString());

        notNow.actionIntent.send();
        // send() only queues the broadcast; idling the main looper lets the receiver cancel the
        // notification before the checks.
        ShadowLooper.idleMainLooper();

        // Checked both ways: the posted instance is absent from all notifications, and nothing is
        // stored under the promotion's id.
        assertTrue(shadowOf(nm).getAllNotifications().stream().noneMatch(n -> n == promo));
        assertEquals(null, shadowOf(nm).getNotification(NotificationChannelUtils.REGISTER_NEW_PD_NOTIFICATION_ID));
    }
}
