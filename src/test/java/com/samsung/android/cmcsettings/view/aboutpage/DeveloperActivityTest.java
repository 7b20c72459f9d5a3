/*
 * A Robolectric test of DeveloperActivity. It turns test mode on, picks the second server entry
 * and presses save. It then checks that the chosen server address was written to the entitlement
 * database, that ResetService was started with a device type, and that the dev_settings flag was
 * stored. The save button only becomes usable once test mode is on.
 */
package com.samsung.android.cmcsettings.view.aboutpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import androidx.preference.DropDownPreference;

import com.samsung.android.cmcsettings.view.ResetService;
import com.samsung.android.cmcsettings.view.widget.SwitchBar;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The hidden developer screen: test mode on, server and device type chosen, saved with a reset. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperActivityTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void testModeSavesTheChosenServerAndResets() {
        ActivityController<DeveloperActivity> controller = Robolectric.buildActivity(DeveloperActivity.class).setup();
        DeveloperActivity activity = controller.get();
        // Runs the main looper so the fragment transaction that fills fragment_placeholder
        // completes before its views and preferences are read.
        ShadowLooper.idleMainLooper();
        SwitchBar testMode = activity.findViewById(R.id.dev_switch_bar);
        Button save = activity.findViewById(R.id.save_restart_btn);
        // Save stays disabled while test mode is off.
        assertFalse(save.isEnabled());

        testMode.setChecked(true);
        ShadowLooper.idleMainLooper();
        assertTrue(save.isEnabled());
        DeveloperFragment fragment = (DeveloperFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_placeholder);
        DropDownPreference server = fragment.findPreference("ac_server_pref");
        // The server list starts on its first entry, shown as PRD.
        assertEquals("PRD", server.getEntry().toString());
        // Index 1 is the entry that the save stores as acs.stg.example, as the assertion below
        // shows.
        server.setValueIndex(1);

        // One click both writes the address and starts the reset, so every result below follows
        // from it.
        save.performClick();

        assertEquals("acs.stg.example", EntitlementProviderDao.getDefaultAcsAddrFromDb(mApp));
        // getNextStartedService returns the intent of the service start that the save recorded.
        Intent reset = shadowOf(mApp).getNextStartedService();
        assertEquals(ResetService.class.getName(), reset.getComponent().getClassName());
        // The test never chooses a device type, so "pd" is the type the screen passes to
        // ResetService.
        assertEquals("pd", reset.getStringExtra(ResetService.KEY_UPDATE_DEVICE_TYPE));
        // The flag is stored under the same name as its preferences file.
        assertTrue(mApp.getSharedPreferences("dev_settings", 0).getBoolean("dev_settings", false));
        controller.pause().stop().destroy();
    }
}
