/*
 * Receives JSON data from the peer-to-peer link, server-thread failures and handshake completion.
 */
package com.samsung.android.mdecservice.nms.interfaces;

public interface IP2pDataListener {
    public void onP2pDataReceived(String nmsJsonObjectStr);
    public void onServerProcessThreadDead(String errorMsg);
    public void onP2pHandShakeDone();
}
