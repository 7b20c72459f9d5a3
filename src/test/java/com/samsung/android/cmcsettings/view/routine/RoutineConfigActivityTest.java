/*
 * Robolectric tests of RoutineConfigActivity. open() passes the previously saved state as a
 * routine ParameterValues bundle under "extra_config_params" and lets the dialog come up. When the
 * device is set up and signed in, pressing done returns RESULT_OK with the new state and a
 * readable label. When setup is not done, the dialog instead offers to open the main screen. After
 * each test, background work is given time to finish.
 */
package com.samsung.android.cmcsettings.view.routine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import com.msc.sa.service.RequestService;
import com.samsung.android.cmcsettings.view.CMCMainActivityTest;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdecservice.R;
import com.samsung.android.sdk.routines.v3.data.ParameterValues;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The routine's configuration popup hands the chosen call/text state back as routine parameters. */
@RunWith(RobolectricTestRunner.class)
public class RoutineConfigActivityTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Wraps the saved state the way the routine framework hands it over. The main looper is then
     * run so the dialog the activity posts is showing before the test reads it.
     */
    private RoutineConfigActivity open(String savedState) {
        Intent intent = new Intent(mApp, RoutineConfigActivity.class);
        intent.putExtra(ParameterValues.EXTRA_PARAMETER_VALUES,
                ParameterValues.newInstance().put("extra_config_params", savedState).toBundle());
        RoutineConfigActivity activity = Robolectric.buildActivity(RoutineConfigActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Lets the requests this test queued end (and their toasts show) before the next test's app starts. */
    @After
    public void finishRequests() throws InterruptedException {
        CMCMainActivityTest.finishBackgroundWork();
    }

    @Test
    public void doneReturnsTheChosenStateAsParameters() {
        // A secondary device that is set up and signed in gets the choice dialog rather than the
        // setup popup.
        ServiceConfigHelper.setCmcDeviceType(mApp, ServiceConfigEnums.CMC_DEVICE_TYPE.sd);
        ServiceConfigHelper.setCmcOobe(mApp, ServiceConfigEnums.CMC_OOBE.on);
        RequestService.signIn(mApp);

        // the routine was saved as "calls and texts on"; the user turns texts off
        RoutineConfigActivity activity = open(ServiceConfigEnums.ROUTINE_ACTIVATION_STATE.callAndMessage.getStr());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.turn_on_call)).isChecked());
        ((RadioButton) dialog.findViewById(R.id.turn_off_text)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ParameterValues result = ParameterValues.fromIntent(shadowOf(activity).getResultIntent());
        assertEquals(ServiceConfigEnums.ROUTINE_ACTIVATION_STATE.callOnly.getStr(),
                result.getString("extra_config_params", ""));
        // The label names the off part with the routine_cmc_off string.
        assertTrue(result.getString("extra_config_label_params", "").contains(mApp.getString(R.string.routine_cmc_off)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutSetUpTheSetUpPopupOpensTheMainScreen() {
        ServiceConfigHelper.setCmcDeviceType(mApp, ServiceConfigEnums.CMC_DEVICE_TYPE.sd);
        // With setup not done, the dialog shows the launch action instead of the choices.
        ServiceConfigHelper.setCmcOobe(mApp, ServiceConfigEnums.CMC_OOBE.off);

        // No saved state is needed, because the choices are never shown.
        RoutineConfigActivity activity = open("");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.launch_cmc_action).performClick();

        Intent started = shadowOf(mApp).getNextStartedActivity();
        // The main screen is matched by class name string.
        assertEquals("com.samsung.android.cmcsettings.view.CMCMainActivity", started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
