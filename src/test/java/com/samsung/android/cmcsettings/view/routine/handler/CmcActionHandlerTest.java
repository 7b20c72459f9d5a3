/*
 * Robolectric tests of CmcActionHandler, reached through RoutineSdkProvider to confirm it is the
 * registered action handler. setUp prepares a secondary device that has finished setup, with every
 * activation on, signed in and on Wi-Fi. perform() runs the action with a routine state tag and
 * returns the last result that was reported back. The tests check the intermediate activation
 * states after success, error codes when a check fails, the error dialog text, and the current
 * parameters the handler reports.
 */
package com.samsung.android.cmcsettings.view.routine.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import android.app.Application;
import android.provider.Settings;

import com.msc.sa.service.RequestService;
import com.samsung.android.cmcsettings.UiOtherTestEnv;
import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.view.CMCMainActivityTest;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.sdk.routines.v3.RoutineSdkProvider;
import com.samsung.android.sdk.routines.v3.data.ActionResult;
import com.samsung.android.sdk.routines.v3.data.ParameterValues;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The routine action the app registers at start: checks, then the call/message switches it asks for. */
@RunWith(RobolectricTestRunner.class)
public class CmcActionHandlerTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Collects every result the handler reports. perform relies on the callback having run before
     * onPerformAction returns, since on an empty list get(-1) throws IndexOutOfBoundsException.
     */
    private final List<ActionResult> mResults = new ArrayList<>();

    /** Lets the requests this test queued end (and their toasts show) before the next test's app starts. */
    @After
    public void finishRequests() throws InterruptedException {
        CMCMainActivityTest.finishBackgroundWork();
    }

    @Before
    public void setUp() throws Exception {
        UiOtherTestEnv.freshUiState(mApp);
        ServiceConfigHelper.setCmcDeviceType(mApp, ServiceConfigEnums.CMC_DEVICE_TYPE.sd);
        ServiceConfigHelper.setCmcOobe(mApp, ServiceConfigEnums.CMC_OOBE.on);
        ServiceActivationHelper.setAllActivations(mApp, ServiceConfigEnums.CMC_ACTIVATION.on);
        RequestService.signIn(mApp);
        UiOtherTestEnv.connectWifi(mApp);
    }

    private ActionResult perform(String tag) {
        ParameterValues params = ParameterValues.newInstance().put("extra_config_params", tag);
        RoutineSdkProvider.getInstance().getActionHandler()
                .onPerformAction(mApp, "routine_action_cmc", params, 1000, mResults::add);
        return mResults.get(mResults.size() - 1);
    }

    @Test
    public void performActionNoneTurnsCallsAndMessagesOff() {
        // assertSame proves the provider returns the handler's singleton instance, not a copy.
        assertSame(CmcActionHandler.getInstance(), RoutineSdkProvider.getInstance().getActionHandler());

        ActionResult result = perform(ServiceConfigEnums.ROUTINE_ACTIVATION_STATE.none.getStr());
        // Success is reported at once. The switch changes only land after the main looper runs.
        assertEquals(ActionResult.ResultCode.SUCCESS, ((ActionResult.Default) result).getResultCode());
        ShadowLooper.idleMainLooper();

        // both switches are on their way off (2), remembering they were on
        assertEquals(2, CMCDatabaseHelper.getCallActivationIntermediateState(mApp));
        assertEquals(2, CMCDatabaseHelper.getMessageActivationIntermediateState(mApp));
        // Previous value 1 records that calls were on before the routine turned them off.
        assertEquals(1, CMCDatabaseHelper.getCallActivationPreviousValue(mApp));
    }

    @Test
    public void callOnlyLeavesCallsAndTurnsMessagesOff() {
        // callOnly keeps calls as they are (state 0) and only starts turning messages off (state
        // 2).
        perform(ServiceConfigEnums.ROUTINE_ACTIVATION_STATE.callOnly.getStr());
        ShadowLooper.idleMainLooper();
        assertEquals(0, CMCDatabaseHelper.getCallActivationIntermediateState(mApp));
        assertEquals(2, CMCDatabaseHelper.getMessageActivationIntermediateState(mApp));
    }

    @Test
    public void checksFailInOrderAndNothingIsSwitched() {
        Settings.Global.putInt(mApp.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        // With airplane mode on, the test expects 101 even though setup is done.
        ActionResult airplane = perform("0");
        assertEquals(101, ((ActionResult.Error) airplane).getErrorCode());

        Settings.Global.putInt(mApp.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        ServiceConfigHelper.setCmcOobe(mApp, ServiceConfigEnums.CMC_OOBE.off);
        ActionResult notSetUp = perform("0");
        // Once airplane mode is cleared, setup being off gives 105. The airplane check is
        // therefore reached before the setup check.
        assertEquals(105, ((ActionResult.Error) notSetUp).getErrorCode());
        ShadowLooper.idleMainLooper();
        // A failed check leaves the call state at 0, so nothing was switched.
        assertEquals(0, CMCDatabaseHelper.getCallActivationIntermediateState(mApp));

        // The handler maps error 105 to the text shown in the routine's error dialog.
        String text = RoutineSdkProvider.getInstance().getActionHandler()
                .onRequestErrorDialogContents(mApp, "routine_action_cmc", 105, 1000).getMessage();
        assertEquals(mApp.getString(com.samsung.android.mdecservice.R.string.error_routine_action_cmc_disabled), text);
    }

    @Test
    public void currentParametersReportTheSwitchState() {
        List<ParameterValues> answer = new ArrayList<>();
        // With both activations on from setUp, the handler must answer exactly once, with
        // callAndMessage.
        RoutineSdkProvider.getInstance().getActionHandler()
                .getCurrentParameterValues(mApp, "routine_action_cmc", ParameterValues.newInstance(), 1000, answer::add);
        assertEquals(ServiceConfigEnums.ROUTINE_ACTIVATION_STATE.callAndMessage.getStr(),
                answer.get(0).getString("extra_config_params", ""));
        assertTrue(answer.size() == 1);
    }
}
