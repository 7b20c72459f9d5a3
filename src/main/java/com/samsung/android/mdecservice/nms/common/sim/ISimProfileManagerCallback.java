/*
 * Contract for callbacks that the profile manager runs after it detects a change in a slot's
 * profile.
 */
package com.samsung.android.mdecservice.nms.common.sim;

public interface ISimProfileManagerCallback {
    void onSimProfileChanged();
}
