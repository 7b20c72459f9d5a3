/*
 * Callback for when watch activation changes; carries no arguments.
 */
package com.samsung.android.cmcsetting.listeners;

public interface CmcWatchActivationInfoChangedListener {
    void onChangedWatchActivation();
}
