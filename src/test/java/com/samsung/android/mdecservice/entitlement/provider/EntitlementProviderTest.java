/*
 * Writes values through EntitlementProviderDao, reads them back, then clears the account data and
 * checks what survives. Push info, default ACS address, device id and es address are each set and
 * read in turn. deleteEntitlementProviderData is called last because the checks after it depend on
 * everything set earlier.
 */
package com.samsung.android.mdecservice.entitlement.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.ServerAddrInfo;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The provider behind EntitlementProviderDao: rows written, replaced, read back and cleared. */
@RunWith(RobolectricTestRunner.class)
public class EntitlementProviderTest {
    @Test
    public void daoRowsAreWrittenReplacedAndCleared() {
        Application app = RuntimeEnvironment.getApplication();
        // The second setPushInfo replaces the first pair, so both the token and the type read back
        // from the later call.
        EntitlementProviderDao.setPushInfo(app, "gcm", "token-1");
        EntitlementProviderDao.setPushInfo(app, "smp-spp", "token-2");
        assertEquals("token-2", EntitlementProviderDao.getPushToken(app));
        assertEquals("smp-spp", EntitlementProviderDao.getPushType(app));

        // updateSpecificDefaultAcs returns true when the write goes through, and
        // getDefaultAcsAddrFromDb then returns the address unchanged.
        assertTrue(EntitlementProviderDao.updateSpecificDefaultAcs(app, "127.0.0.1:4443"));
        assertEquals("127.0.0.1:4443", EntitlementProviderDao.getDefaultAcsAddrFromDb(app));
        EntitlementProviderDao.setCmcDeviceId(app, "device-1");
        assertEquals("device-1", EntitlementProviderDao.getCmcDeviceId(app));

        EntitlementProviderDao.setEsAddr(app, "https://127.0.0.1:4443");
        assertEquals("https://127.0.0.1:4443", EntitlementProviderDao.getSingleServerInfo(app).getEsAddr());

        // clearing the account's data keeps the device's push token
        EntitlementProviderDao.deleteEntitlementProviderData(app);
        ServerAddrInfo cleared = EntitlementProviderDao.getSingleServerInfo(app);
        // After clearing, getSingleServerInfo may return null or an object with an empty es
        // address, and the assertion accepts either.
        assertTrue(cleared == null || TextUtils.isEmpty(cleared.getEsAddr()));
        assertEquals("token-2", EntitlementProviderDao.getPushToken(app));
    }
}
