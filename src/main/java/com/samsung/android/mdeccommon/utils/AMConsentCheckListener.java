/*
 * Callback for an asynchronous consent check; AMUtils passes null when the check throws.
 */
package com.samsung.android.mdeccommon.utils;

public interface AMConsentCheckListener {
    void onConsentChecked(Boolean allowed);
}
