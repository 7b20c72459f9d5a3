/*
 * Marks a controller whose title text is fetched on demand.
 */
package com.samsung.android.settings.external.DynamicActionBar;

public interface DynamicTitle {
    String getDynamicTitle();
}
