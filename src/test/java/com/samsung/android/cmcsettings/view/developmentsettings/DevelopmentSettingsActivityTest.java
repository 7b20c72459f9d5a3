/*
 * Robolectric tests of the development settings. Preference clicks run each preference's listener
 * directly. The tests then check either the activity that was started (the server address dialog
 * or AMTestActivity) or the fragment that replaced the one in the developer_settings container
 * (the noti-sync and push test pages). A second test counts the entries on the consent test
 * screen. After each test, background work is given time to finish.
 */
package com.samsung.android.cmcsettings.view.developmentsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.samsung.android.cmcsettings.view.CMCMainActivityTest;
import com.samsung.android.mdecservice.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The engineering settings: server address, consent test screen and the noti-sync / push test pages. */
@RunWith(RobolectricTestRunner.class)
public class DevelopmentSettingsActivityTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Calls the preference's own click listener, so no view for the preference has to be found. A
     * missing key or listener throws NullPointerException and fails the test.
     */
    private static void click(PreferenceFragmentCompat fragment, String key) {
        Preference preference = fragment.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    /** Lets the requests this test queued end (and their toasts show) before the next test's app starts. */
    @After
    public void finishRequests() throws InterruptedException {
        CMCMainActivityTest.finishBackgroundWork();
    }

    @Test
    public void entriesOpenTheirScreens() {
        DevelopmentSettingsActivity activity = Robolectric.buildActivity(DevelopmentSettingsActivity.class).setup().get();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(R.id.developer_settings);

        click(settings, "cmc_server_address");
        Intent server = shadowOf(mApp).getNextStartedActivity();
        assertEquals(ServerAddressEditDialog.class.getName(), server.getComponent().getClassName());
        // The key is the literal string with spaces and an ampersand.
        click(settings, "Test & Sample");
        assertEquals(AMTestActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());

        click(settings, "NotiSync test");
        // Opening the noti-sync page replaces the fragment in the container, and that commit runs
        // on the main looper.
        ShadowLooper.idleMainLooper();
        Fragment noti = activity.getSupportFragmentManager().findFragmentById(R.id.developer_settings);
        assertTrue(noti instanceof NotiSyncTestFragment);
        assertNotNull(((PreferenceFragmentCompat) noti).findPreference("generate_system_noti_battery"));
        // Pops back to the main settings. The container is looked up again rather than reusing
        // settings, so the click goes to whatever fragment the pop restored.
        activity.getSupportFragmentManager().popBackStackImmediate();
        click((PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.developer_settings),
                "Push Test");
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.developer_settings) instanceof PushTestFragment);
    }

    @Test
    public void consentTestScreenListsItsChecks() {
        AMTestActivity activity = Robolectric.buildActivity(AMTestActivity.class).setup().get();
        // The consent test screen uses the platform android.preference classes, not androidx,
        // hence the fully qualified names.
        android.preference.PreferenceCategory list =
                (android.preference.PreferenceCategory) activity.findPreference("am_test_screen");
        // The category must hold exactly five checks.
        assertEquals(5, list.getPreferenceCount());
    }
}
