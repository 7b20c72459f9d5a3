/*
 * Checks EntitlementProvider's call interface against line and device data written through
 * EntitlementProviderDao. Each test clears the database accessor singleton and builds a fresh
 * provider under the entitlement authority. storeLine writes one line with one watch device whose
 * deviceData JSON the test chooses; the tests then check the result flags and values the provider
 * returns, and the error reasons for a wrong authority or a malformed method.
 */
package com.samsung.android.mdecservice.provider;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.mdecservice.provider.entity.DeviceEntity;
import com.samsung.android.mdecservice.provider.entity.LineEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EntitlementProviderTest {
    private static final String AUTHORITY = "com.samsung.android.mdecservice.entitlement.provider";

    private Context mContext;
    private EntitlementProvider mProvider;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        // Clears the accessor singleton so each test starts with an empty database.
        EntitlementDatabaseAccessor.mInstance = null;
        mProvider = Robolectric.buildContentProvider(EntitlementProvider.class).create(AUTHORITY).get();
    }

    private void storeLine(String deviceData) {
        LineEntity line = LineEntity.LineEntityBuilder.builder("line-1")
                .impu("sip:+15550001@ims.example").lineActiveSimSlot(1).lineOwnerDeviceId("pd-1").build();
        line.setMsisdn("+15550001");
        DeviceEntity watch = DeviceEntity.DeviceEntityBuilder.builder("watch-1")
                .deviceName("Watch").deviceType("sd").cmcVersion("2").deviceData(deviceData).build();
        EntitlementProviderDao.setBulkLineAndDeviceInfo(mContext, line, Collections.singletonList(watch));
    }

    @Test
    public void lineInfoAnswersFromTheRoomDatabase() {
        // With no line stored the call still answers, with result 0.
        assertEquals(0, mProvider.call(AUTHORITY, "/get_line_info/Line", null, null).getInt("result"));

        storeLine("{}");
        Bundle line = mProvider.call(AUTHORITY, "/get_line_info/Line", null, null);
        assertEquals(1, line.getInt("result"));
        assertEquals("line-1", line.getString("line_id"));
        assertEquals("+15550001", line.getString("msisdn"));
        assertEquals("sip:+15550001@ims.example", line.getString("impu"));
        assertEquals(1, line.getInt("active_sim_slot"));
    }

    @Test
    public void deviceActivationsAreReadFromTheStoredDeviceData() {
        // Activation flags are read from deviceData's cmc_state.cmc_activation_info object.
        storeLine("{\"cmc_state\":{\"cmc_activation_info\":{\"activation\":1,\"call_activation\":0}}}");
        Bundle extras = new Bundle();
        extras.putString("device_id", "watch-1");
        Bundle activations = mProvider.call(AUTHORITY, "/get_activations/Activation", null, extras);
        assertEquals(1, activations.getInt("result"));
        assertEquals(1, activations.getInt("activation"));
        assertEquals(0, activations.getInt("call_activation"));

        extras.putString("device_id", "unknown");
        // An unknown device id answers result 0.
        assertEquals(0, mProvider.call(AUTHORITY, "/get_activations/Activation", null, extras).getInt("result"));
    }

    @Test
    public void badRequestsAreRefusedWithAReason() {
        assertEquals("wrong_authority",
                mProvider.call("other.authority", "/get_line_info/Line", null, null).getString("error_reason"));
        assertEquals("invalid_request",
                mProvider.call(AUTHORITY, "get_line_info", null, null).getString("error_reason"));
    }
}
