/*
 * Callback for when the Samsung account info changes; carries no data.
 */
package com.samsung.android.cmcsetting.listeners;

public interface CmcSamsungAccountInfoChangedListener {
    void onChangedSamsungAccountInfo();
}
