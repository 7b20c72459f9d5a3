package com.samsung.android.cmcsettings.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.samsung.android.cmcsettings.UiOtherTestEnv;
import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.ServiceUtils;
import com.samsung.android.cmcsettings.view.CMCMainActivityTest;
import com.samsung.android.mdecservice.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The UI's request queue: the foreground service runs while requests are queued and stops when the last ends. */
@RunWith(RobolectricTestRunner.class)
public class CMCUIForegroundServiceTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    /** Lets the requests this test queued end (and their toasts show) before the next test's app starts. */
    @After
    public void finishRequests() throws InterruptedException {
        CMCMainActivityTest.finishBackgroundWork();
    }

    @Test
    public void serviceStartsWithTheFirstRequestAndStopsAfterTheLast() throws Exception {
        UiOtherTestEnv.freshUiState(mApp);

        // two requests while offline: both are refused and each one leaves the queue
        ServiceUtils.startSetCallActivation(mApp);
        ServiceUtils.startSetMessageActivation(mApp);
        boolean stopped = false;
        int started = 0;
        for (int i = 0; i < 500 && !stopped; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            Intent intent;
            while ((intent = shadowOf(mApp).getNextStartedService()) != null) {
                started += CMCUIForegroundService.class.getName().equals(intent.getComponent().getClassName()) ? 1 : 0;
            }
            while ((intent = shadowOf(mApp).getNextStoppedService()) != null) {
                stopped |= CMCUIForegroundService.class.getName().equals(intent.getComponent().getClassName());
            }
        }

        assertTrue(stopped);
        assertTrue(started >= 1);
        assertEquals(0, CMCDatabaseHelper.getCMCForegroundServiceQueueLength(mApp));
        assertEquals(mApp.getString(R.string.server_connect_failed_msg), ShadowToast.getTextOfLatestToast());
    }
}
