/*
 * Callback for when the network mode changes; carries no arguments.
 */
package com.samsung.android.cmcsetting.listeners;

public interface CmcNetworkModeInfoChangedListener {
    void onChangedNetworkMode();
}
