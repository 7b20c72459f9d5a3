package com.samsung.android.mdecservice.mdec.receivers.implicit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.MdecTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaEventHandleServiceTest {

    @Test
    public void signOutBroadcastClearsCmcAndAccountData() throws Exception {
        Context context = MdecTestEnv.app();
        Settings.Global.putInt(context.getContentResolver(), "cmc_oobe", 1);
        Settings.Global.putInt(context.getContentResolver(), "cmc_activation", 1);
        SamsungAccountInfo sa = new SamsungAccountInfo();
        sa.setUserId("user-1");
        sa.setAccessToken("token-1");
        EntitlementProviderDao.setSaInfoWithCmcDeviceId(context, sa);

        // The account service's broadcast reaches SaEventReceiver through the manifest.
        context.sendBroadcast(new Intent("com.samsung.account.SAMSUNGACCOUNT_SIGNOUT_COMPLETED"));
        shadowOf(Looper.getMainLooper()).idle();
        MdecTestEnv.runServices(SaEventHandleService.class);

        assertFalse(ServiceActivationHelper.isCmcMainOn(context));
        assertEquals(ServiceConfigEnums.CMC_OOBE.off, ServiceConfigHelper.getCmcOobe(context));
        assertNull(EntitlementProviderDao.getSaInfo(context));
    }
}
