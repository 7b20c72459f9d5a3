/*
 * Returns the single lazily created NotiSyncInterfaceImpl, so every caller shares it.
 */
package com.samsung.android.mdecservice.notisync.api.internal;

import com.samsung.android.mdecservice.notisync.api.NotiSyncInterface;

public class NotiSyncInterfaceFactory {
    public static NotiSyncInterface getNotiSyncInterface() {
        return NotiSyncInterfaceImpl.getInstance();
    }
}
