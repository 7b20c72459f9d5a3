/*
 * Callback for when CMC call activation changes; carries no data.
 */
package com.samsung.android.cmcsetting.listeners;

public interface CmcCallActivationInfoChangedListener {
    void onChangedCmcCallActivation();
}
