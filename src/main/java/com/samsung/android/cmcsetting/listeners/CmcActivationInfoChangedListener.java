/*
 * Callback for when the CMC activation info changes; carries no data.
 */
package com.samsung.android.cmcsetting.listeners;

public interface CmcActivationInfoChangedListener {
    void onChangedCmcActivation();
}
