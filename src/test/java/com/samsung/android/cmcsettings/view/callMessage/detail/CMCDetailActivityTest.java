package com.samsung.android.cmcsettings.view.callMessage.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.msc.sa.service.RequestService;
import com.samsung.android.cmcsettings.UiOtherTestEnv;
import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.view.widget.SwitchBar;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdecservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The call (or message) detail screen: its master switch bar follows and drives the service state. */
@RunWith(RobolectricTestRunner.class)
public class CMCDetailActivityTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        UiOtherTestEnv.freshUiState(mApp);
        ServiceConfigHelper.setCmcDeviceType(mApp, ServiceConfigEnums.CMC_DEVICE_TYPE.pd);
        ServiceConfigHelper.setCmcOobe(mApp, ServiceConfigEnums.CMC_OOBE.on);
        ServiceActivationHelper.setAllActivations(mApp, ServiceConfigEnums.CMC_ACTIVATION.on);
        RequestService.signIn(mApp);
        UiOtherTestEnv.connectWifi(mApp);
    }

    private CMCDetailActivity open(boolean isCall) {
        Intent intent = new Intent(mApp, CMCDetailActivity.class).putExtra("isCall", isCall);
        CMCDetailActivity activity = Robolectric.buildActivity(CMCDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void switchingCallsOffAsksToDeactivateCalls() {
        CMCDetailActivity activity = open(true);
        SwitchBar callBar = activity.findViewById(R.id.switch_bar_detail_call);
        assertTrue(callBar.isChecked());
        assertEquals(mApp.getString(R.string.call_on_other_devices_header),
                activity.getSupportActionBar().getTitle().toString());

        callBar.performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(callBar.isChecked());
        assertEquals(2, CMCDatabaseHelper.getCallActivationIntermediateState(mApp));
        assertEquals(0, CMCDatabaseHelper.getMessageActivationIntermediateState(mApp));
    }

    @Test
    public void switchBarFollowsAPendingStateWithoutAskingAgain() {
        CMCDetailActivity activity = open(false);
        SwitchBar messageBar = activity.findViewById(R.id.switch_bar_detail_message);

        // the message switch is on its way on (1): shown on, not usable, and no request is sent
        CMCDatabaseHelper.setMessageActivationIntermediate(mApp, 1);
        ShadowLooper.idleMainLooper();
        ServiceActivationHelper.setAllActivations(mApp, ServiceConfigEnums.CMC_ACTIVATION.off);
        ShadowLooper.idleMainLooper();

        assertTrue(messageBar.isChecked());
        assertFalse(messageBar.isEnabled());
        assertEquals(0, CMCDatabaseHelper.getCallActivationIntermediateState(mApp));
    }
}
