/*
 * Callback for when the same Wi-Fi network status changes.
 */
package com.samsung.android.cmcsetting.listeners;

public interface CmcSameWifiNetworkStatusListener {
    void onChangedSameWifiNetworkStatus();
}
