/*
 * Checks, under Robolectric, the two things the settings app reads from this app: a
 * content-provider call that returns the menu list, and a search provider whose non-indexable-key
 * query and fingerprint are asserted. Each test works from the shared application context and
 * needs no setup.
 */
package com.samsung.android.cmcsettings.settings;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.cmcsettings.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Locale;

/** The entries the settings app gets from this app: its dynamic menu and its search data. */
@RunWith(RobolectricTestRunner.class)
public class CmcSettingsProviderTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void menuListNamesTheAppEntry() {
        // The call goes through the resolver by authority, so the provider must be registered for
        // the test application; a null Bundle would fail at the next line.
        Bundle result = mApp.getContentResolver().call(
                Uri.parse("content://com.samsung.android.mdecservice.cmcsettings"), "get_menu_list", null, null);

        ArrayList<Bundle> menu = result.getParcelableArrayList("menu_list");
        assertEquals(1, menu.size());
        assertEquals("cmc_menu_setting", menu.get(0).getString("key"));
        assertEquals(Utils.getAppName(mApp), menu.get(0).getString("title"));
    }

    @Test
    public void searchHidesNothingForTheOwnerAndFingerprintsPackageVersionLocale() {
        CmcSearchProvider search = Robolectric.setupContentProvider(CmcSearchProvider.class);

        try (Cursor hidden = search.queryNonIndexableKeys(null)) {
            assertEquals(0, hidden.getCount());
        }
        // The fingerprint is the package name, the fixed version text and the default locale
        // joined with no separator, so a change of locale alone changes it.
        assertEquals(mApp.getPackageName() + "6.1.01.0" + Locale.getDefault(), search.secQueryGetFingerprint());
    }
}
