/*
 * Callback for when device info changes; carries no arguments.
 */
package com.samsung.android.cmcsetting.listeners;

public interface CmcDeviceInfoChangedListener {
    void onChangedDeviceInfo();
}
