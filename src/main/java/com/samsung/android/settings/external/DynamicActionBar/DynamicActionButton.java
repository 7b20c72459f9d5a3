/*
 * Marks a controller whose action button text is fetched on demand.
 */
package com.samsung.android.settings.external.DynamicActionBar;

public interface DynamicActionButton {
    String getDynamicActionButton();
}
