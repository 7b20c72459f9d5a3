/*
 * Checks under Robolectric that agreeing on the screen reached from the re-consent notification
 * clears PnReAgreementRequiredState, cancels that notification, starts CMCUIForegroundService and
 * finishes the activity. The test posts the notification itself with postNotificationForReConsent,
 * reads the intent saved in its content PendingIntent, and builds PnReconsentActivity from that
 * intent, so the launch goes through the notification's own intent. The agree click leads to work
 * that is not finished when performClick returns, so the test polls for a started service before
 * it asserts. The @After hook waits on CMCMainActivityTest.finishBackgroundWork so queued requests
 * from this test do not run into the next one.
 */
package com.samsung.android.cmcsettings.view.terms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.samsung.android.cmcsettings.UiOtherTestEnv;
import com.samsung.android.cmcsettings.services.CMCUIForegroundService;
import com.samsung.android.cmcsettings.utils.NotificationChannelUtils;
import com.samsung.android.cmcsettings.view.CMCMainActivityTest;
import com.samsung.android.mdeccommon.preference.PnReAgreementRequiredState;
import com.samsung.android.mdecservice.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The re-consent notification the weekly privacy-notice check posts opens the re-consent screen. */
@RunWith(RobolectricTestRunner.class)
public class PnReconsentActivityTest {
    /**
     * The Robolectric application instance, shared by the shadows of the notification manager and
     * the started-service queue.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    /** Lets the requests this test queued end (and their toasts show) before the next test's app starts. */
    @After
    public void finishRequests() throws InterruptedException {
        CMCMainActivityTest.finishBackgroundWork();
    }

    @Test
    public void agreeingFromTheNotificationRecordsTheAgreement() throws Exception {
        UiOtherTestEnv.freshUiState(mApp);
        // The flag is set true before anything else, so the assertFalse after the click shows that
        // the agree path cleared it.
        PnReAgreementRequiredState.setState(mApp, true);
        NotificationChannelUtils.postNotificationForReConsent(mApp);
        NotificationManager nm = mApp.getSystemService(NotificationManager.class);
        // Looked up by a null tag and RECONSENT_NOTIFICATION_ID; the same lookup after the click
        // returns null once the notification has been cancelled.
        Notification notification = shadowOf(nm).getNotification(null, NotificationChannelUtils.RECONSENT_NOTIFICATION_ID);

        // getSavedIntent returns the intent the PendingIntent would deliver, so the activity below
        // is built with exactly what a tap on the notification would send.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PnReconsentActivity.class.getName(), open.getComponent().getClassName());
        PnReconsentActivity activity = Robolectric.buildActivity(PnReconsentActivity.class, open).setup().get();
        activity.findViewById(R.id.pn_reconsent_agree).performClick();
        // Polls at most 100 times, 20 ms apart (about 2 seconds), idling the main looper each
        // round until a started service is recorded. peekNextStartedService leaves the entry
        // queued, so getNextStartedService below still finds it.
        for (int i = 0; i < 100 && shadowOf(mApp).peekNextStartedService() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // All four checks run after the polling loop, once the service start has been seen or the
        // 100 rounds have run out.
        assertFalse(PnReAgreementRequiredState.getState(mApp));
        assertNull(shadowOf(nm).getNotification(null, NotificationChannelUtils.RECONSENT_NOTIFICATION_ID));
        // the agreement goes to the server through the UI's request queue service
        assertEquals(CMCUIForegroundService.class.getName(),
                shadowOf(mApp).getNextStartedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
