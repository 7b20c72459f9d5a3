package com.samsung.android.cmcsettings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.MdecUIStateUtil;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Test-side setup shared by the settings tests: network, and the UI-state table in a known state. */
public final class UiOtherTestEnv {
    private UiOtherTestEnv() {
    }

    /** The active network is Wi-Fi with internet, as the app's connectivity check wants. */
    public static void connectWifi(Application app) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
    }

    /**
     * Waits for the UI-state rows the database seeds when it opens, then clears the pending switches and
     * the request queue: the table is one per process and outlives a test.
     */
    public static void freshUiState(Application app) throws InterruptedException {
        for (int i = 0; i < 100 && MdecUIStateUtil.getString(app.getContentResolver(), 110, null) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        CMCDatabaseHelper.setCallActivationIntermediate(app, 0);
        CMCDatabaseHelper.setMessageActivationIntermediate(app, 0);
        MdecUIStateUtil.putInt(app.getContentResolver(), 102, 0);
    }
}
