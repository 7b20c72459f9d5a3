/*
 * Final class with no fields or methods.
 */
package com.samsung.android.cmcsettings.notisyncui;

public final class NotiSyncPlaceholder {
}
