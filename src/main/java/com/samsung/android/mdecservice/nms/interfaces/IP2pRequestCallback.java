/*
 * Callback signalling only a successful peer-to-peer response.
 */
package com.samsung.android.mdecservice.nms.interfaces;

public interface IP2pRequestCallback {
    public void onSuccessResponse();
}
