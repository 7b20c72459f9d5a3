/*
 * Callback for when CMC message activation changes; carries no data.
 */
package com.samsung.android.cmcsetting.listeners;

public interface CmcMessageActivationInfoChangedListener {
    void onChangedCmcMessageActivation();
}
