/*
 * Declares an empty final class that has no state and no behavior.
 */
package com.samsung.android.cmcsettings.view.dialogFragments.adapter;

public final class AdapterPlaceholder {
}
