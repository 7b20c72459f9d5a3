/*
 * Robolectric tests for AboutPageActivity. Before each test, a local AppStoreServer is started and
 * its host and port are written into the system property persist.mdec.store_host, so that the
 * screen's update check goes to that server. The update tests publish a version for the app's
 * package, or publish none. They then open the screen and poll the main looper until the
 * availability text turns visible. After that they check the text, the update button and what
 * CheckForUpdates has stored. Other tests cover the open-source licence page and the developer
 * code dialog that ten taps on the app name bring up. tearDown closes the screen first, then waits
 * for background work, then stops the server.
 */
package com.samsung.android.cmcsettings.view.aboutpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.cmcsettings.view.CMCMainActivityTest;
import com.samsung.android.mdecservice.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import otp.OtpTestCodes;
import standin.server.AppStoreServer;

/** The About page asks the app store (stand-in) for updates with the installed version code, and shows the open-source licences. */
@RunWith(RobolectricTestRunner.class)
public class AboutPageActivityTest {
    /**
     * The Robolectric application, used for string resources, the package name and the shadow that
     * records started activities.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    private AppStoreServer mStore;
    /**
     * Holds the screen the test opened. It stays null in a test that opens none, and tearDown
     * checks for that before closing it.
     */
    private ActivityController<AboutPageActivity> mOpened;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, so versions published in one test are not seen by the
        // next.
        mStore = AppStoreServer.start();
        // Set in setUp, before any test builds the activity, so the store address is already in
        // place when the screen asks for updates.
        ShadowSystemProperties.override("persist.mdec.store_host", mStore.hostPort());
    }

    @After
    public void tearDown() throws InterruptedException {
        // close the screen so its listeners do not outlive the test
        if (mOpened != null) {
            mOpened.pause().stop().destroy();
        }
        // Runs before the server is stopped, so work the screen started can end while the store is
        // still reachable.
        CMCMainActivityTest.finishBackgroundWork();
        mStore.stop();
    }

    /**
     * The store answer comes back off the main thread. The helper therefore sleeps 20 ms and runs
     * the main looper, up to 300 times (about 6 seconds), until the text is visible. On timeout it
     * still returns the view, and the caller's text assertion then fails.
     */
    private TextView openAndWaitForTheAnswer() throws Exception {
        mOpened = Robolectric.buildActivity(AboutPageActivity.class).setup();
        TextView available = mOpened.get().findViewById(R.id.about_page_available);
        for (int i = 0; i < 300 && available.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return available;
    }

    @Test
    public void newerVersionAtTheStoreShowsTheUpdateButton() throws Exception {
        // 610100200 is above the 610100100 that sameVersionAtTheStoreIsUpToDate expects to count
        // as current, so this publish makes the store report a newer build.
        mStore.publish(mApp.getPackageName(), 610100200L, "6.1.02.0");

        TextView available = openAndWaitForTheAnswer();

        assertEquals(mApp.getString(R.string.new_version_is_available), available.getText().toString());
        // The button is found through the text view's parent, so both must stay in the same layout
        // group.
        View update = ((View) available.getParent()).findViewById(R.id.about_page_update_button);
        assertEquals(View.VISIBLE, update.getVisibility());
        // CheckForUpdates keeps the parsed store answer in static state, which lets the test read
        // it after the screen has used it.
        assertEquals("6.1.02.0", CheckForUpdates.getUpdateData().getVersionName());

        // Update asks the store for the download and opens the store's page of the app
        update.performClick();
        // The download request is a second round trip to the store. The store page is started only
        // once that reply has been handled, so the test polls again the same way as in
        // openAndWaitForTheAnswer.
        Intent store = null;
        for (int i = 0; i < 300 && store == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            store = shadowOf(mApp).getNextStartedActivity();
        }
        assertEquals("samsungapps", store.getData().getScheme());
        // Result code "1" in the download answer is what the store returned for this published
        // app.
        assertEquals("1", CheckForUpdates.getDownloadData().getResultCode());
    }

    @Test
    public void sameVersionAtTheStoreIsUpToDate() throws Exception {
        mStore.publish(mApp.getPackageName(), 610100100L, "6.1.01.0");

        TextView available = openAndWaitForTheAnswer();

        assertEquals(mApp.getString(R.string.your_application_is_up_to_date), available.getText().toString());
    }

    @Test
    public void unknownAppIsNoUpdate() throws Exception {
        // Nothing is published, so the store does not know the package. The screen must treat that
        // as up to date rather than as an error.
        TextView available = openAndWaitForTheAnswer();

        assertTrue(available.getText().toString().equals(mApp.getString(R.string.your_application_is_up_to_date)));
        // Result code "0" is what the update answer holds for a package the store does not know.
        assertEquals("0", CheckForUpdates.getUpdateData().getResultCode());
    }

    @Test
    public void openSourceLicencesShowTheBundledLibrariesWithTheirLicences() {
        // This test needs no store answer, so it opens the screen without polling.
        mOpened = Robolectric.buildActivity(AboutPageActivity.class).setup();
        mOpened.get().findViewById(R.id.about_page_button_open_source).performClick();
        // Robolectric only records the started intent. The licence activity is therefore built by
        // hand from that intent.
        Intent licences = shadowOf(mApp).getNextStartedActivity();
        assertEquals(OpenSourceLicenseActivity.class.getName(), licences.getComponent().getClassName());

        ActivityController<OpenSourceLicenseActivity> page =
                Robolectric.buildActivity(OpenSourceLicenseActivity.class, licences).setup();
        String shown = ((TextView) page.get().findViewById(R.id.samsung_pp_content)).getText().toString();
        // Closed before the assertion, so the page is torn down even when the check fails.
        page.pause().stop().destroy();
        // The shown text is passed as the failure message, so a mismatch prints the whole licence
        // list.
        assertTrue(shown, shown.contains("com.google.code.gson:gson 2.10.1 - Apache License 2.0"));
    }

    @Test
    public void tenTapsOnTheNameAskForTheDeveloperCodeAndOnlyAValidOneOpensTheDeveloperScreen() {
        mOpened = Robolectric.buildActivity(AboutPageActivity.class).setup();
        AboutPageActivity activity = mOpened.get();
        View name = activity.findViewById(R.id.about_cmc_app_name_text_view);
        // Nine taps must not show the dialog yet, so the check proves the tenth tap is the one
        // that opens it.
        for (int i = 0; i < 9; i++) {
            name.performClick();
        }
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("aboutPageDialogTag"));
        name.performClick();
        // The dialog fragment is added through a transaction that commits only when the main
        // looper runs.
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("aboutPageDialogTag"));

        String key = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";
        // A wrong code is built so that it can never equal the current one: if the current code is
        // 000000, 111111 is used, otherwise 000000.
        activity.onCheckOTPAndProceed(key, "000000".equals(OtpTestCodes.now(key)) ? "111111" : "000000");
        assertNull(shadowOf(mApp).getNextStartedActivity());
        // The same key is given to OtpTestCodes.now, so only the time-based code for this moment
        // passes the check.
        activity.onCheckOTPAndProceed(key, OtpTestCodes.now(key));
        assertEquals(DeveloperActivity.class.getName(),
                shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
    }
}
