/*
 * Declares the notifications the client manager sends to its owner: sync being enabled or
 * disabled, pending call-log sync, default SMS app and network changes, database sync events,
 * failed server sync events and peer-to-peer handshake completion.
 */
package com.samsung.android.mdecservice.nms.interfaces;

import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventList;

public interface INmsClientManagerCallback {
    public void onPendingCalllogSync();

    public void onMessageSyncEnabled();
    public void onMessageSyncDisabled();

    public void onCalllogSyncEnabled();
    public void onCalllogSyncDisabled();

    public void onDefaultSmsAppChanged();
    public void onNetworkChanged();
    public void onDbSyncEvent(SyncEventBase event);
    public void onDbSyncEventList(SyncEventList list);
    public void onServerSyncEventFailed(SyncEventBase event);
    /**
     * Overloaded so failures can be reported for one event or for a whole event list.
     */
    public void onServerSyncEventFailed(SyncEventList list);
    public void onP2pHandShakeDone();
}
