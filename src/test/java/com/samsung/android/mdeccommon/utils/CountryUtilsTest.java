/*
 * Checks how CountryUtils picks a country code and region on a one-modem Robolectric phone. A
 * ready SIM's country is preferred over the network country. An absent SIM falls back to the
 * network country. With neither, the country comes from account info stored through
 * EntitlementProviderDao. Each test changes the shadow TelephonyManager and then calls the utils
 * on the same application, so the utils see whatever the shadow reports at call time.
 */
package com.samsung.android.mdeccommon.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.TelephonyManager;

import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class CountryUtilsTest {
    private Application mApp;
    private ShadowTelephonyManager mTelephony;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mTelephony = shadowOf(mApp.getSystemService(TelephonyManager.class));
        // One active modem means only slot 0 is consulted, which is why the tests set SIM state
        // for index 0 alone.
        mTelephony.setActiveModemCount(1);
    }

    @Test
    public void simCountryDecidesTheRegion() {
        // The SIM is ready, so the expected "deu" follows the SIM's "de" and not the network's
        // "us"; two-letter ISO input comes back as a three-letter code.
        mTelephony.setSimState(0, TelephonyManager.SIM_STATE_READY);
        mTelephony.setSimCountryIso("de");
        mTelephony.setNetworkCountryIso("us");
        assertEquals("deu", CountryUtils.getCountryCode(mApp));
        assertEquals("gdpr", CountryUtils.getRegion(mApp));
        assertTrue(CountryUtils.isGDPRModel(mApp));

        // Only the SIM country changes here, and "kr" is expected to give "kor" at once, so the
        // region is worked out afresh on each call.
        mTelephony.setSimCountryIso("kr");
        assertEquals("kor", CountryUtils.getRegion(mApp));
        assertTrue(CountryUtils.isKoreaOrChinaDevice(mApp));
    }

    @Test
    public void withoutSimTheNetworkCountryIsUsed() {
        // The SIM still reports "de", but it is absent, so the expected "bra" comes from the
        // network's "br"; that country counts as LGPD and as non-GDPR.
        mTelephony.setSimState(0, TelephonyManager.SIM_STATE_ABSENT);
        mTelephony.setSimCountryIso("de");
        mTelephony.setNetworkCountryIso("br");
        assertEquals("bra", CountryUtils.getCountryCode(mApp));
        assertTrue(CountryUtils.isLGPDModel(mApp));
        assertEquals("non-gdpr", CountryUtils.getRegion(mApp));
    }

    @Test
    public void accountRegionMccIsTheLastResort() {
        mTelephony.setSimState(0, TelephonyManager.SIM_STATE_ABSENT);
        // No SIM and an empty network country leave the code empty, which is the state the stored
        // account info then overrides.
        mTelephony.setNetworkCountryIso("");
        assertEquals("", CountryUtils.getCountryCode(mApp));

        // Storing account info alone changes the next getCountryCode result; the expected "deu"
        // must come from this object's fields, since telephony still reports nothing.
        EntitlementProviderDao.setSaInfoWithCmcDeviceId(mApp,
                new SamsungAccountInfo("uid", "token", "api.example", "450", "262", "KR", ""));
        assertEquals("deu", CountryUtils.getCountryCode(mApp));
        assertEquals("gdpr", CountryUtils.getRegion(mApp));
    }
}
