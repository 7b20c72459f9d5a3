/*
 * Declares an empty final class with no members or behavior.
 */
package com.samsung.android.mdecservice.notisync;

public final class NotiSyncPlaceholder {
}
