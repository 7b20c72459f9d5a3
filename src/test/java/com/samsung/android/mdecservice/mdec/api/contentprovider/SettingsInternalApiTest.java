/*
 * Drives the settings provider through the content resolver by its authority URI. The tests check
 * that a versioned method reads the global CMC activation setting. They check that a change to
 * that setting is reported on a child URI of the provider. They also check how unknown, wrongly
 * versioned and unversioned method names fail.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Bundle;
import android.provider.Settings;

import com.samsung.android.mdecservice.mdec.MdecTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsInternalApiTest {
    private static final Uri URI = Uri.parse("content://com.samsung.android.mdec.provider.setting");

    /**
     * Every call passes an empty Bundle as extras and no argument, so the method string alone
     * decides the outcome, including its version segment.
     */
    private static Bundle call(String method) {
        return MdecTestEnv.app().getContentResolver().call(URI, method, null, new Bundle());
    }

    @Test
    public void activationIsReadFromSettings() {
        Settings.Global.putInt(MdecTestEnv.app().getContentResolver(), "cmc_activation", 1);
        Bundle result = call("v1/get_cmc_activation");
        assertEquals(1, result.getInt("result"));
        assertEquals(1, result.getInt("cmc_activation"));
    }

    @Test
    public void activationChangeIsAnnouncedOnTheProvidersUri() throws Exception {
        List<Uri> changes = new ArrayList<>();
        // Registered with descendants set to true, so a change on a path below the provider URI,
        // such as its cmc_activation child, reaches this observer on the main looper.
        MdecTestEnv.app().getContentResolver().registerContentObserver(URI, true,
                new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange, Uri uri) {
                        changes.add(uri);
                    }
                });
        // Calling once first brings the provider up, so it is already watching the setting before
        // the writes below.
        call("v1/get_cmc_activation");
        Uri activation = Uri.withAppendedPath(URI, "cmc_activation");

        // The provider registers its observers on a thread of its own; change until it reports.
        assertTrue(MdecTestEnv.await(() -> {
            // The write repeats on every poll, because an early write can land before the
            // provider's observer exists. The value is the number of changes seen so far modulo 2,
            // so it stays 0 until a change arrives.
            Settings.Global.putInt(MdecTestEnv.app().getContentResolver(), "cmc_activation",
                    changes.size() % 2);
            return changes.contains(activation);
        }));
    }

    @Test
    public void unknownOrMalformedMethodsFail() {
        Bundle unknown = call("v1/no_such_api");
        assertEquals(0, unknown.getInt("result"));
        assertEquals("invalid_request", unknown.getString("error_reason"));

        // A known method under version v2 is refused with the same reason as an unknown method.
        assertEquals("invalid_request", call("v2/get_cmc_activation").getString("error_reason"));

        // Without a version segment only the result is set.
        Bundle malformed = call("get_cmc_activation");
        assertEquals(0, malformed.getInt("result"));
        assertFalse(malformed.containsKey("error_reason"));
    }
}
