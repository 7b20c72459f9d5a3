/*
 * Marks a request that failed before a usable response: code 0, empty body, always reported as an
 * error.
 */
package com.samsung.android.mdecservice.notisync.restapiclient;

public class NotiSyncNullResponse extends NotiSyncHttpResponse {

    public NotiSyncNullResponse() {
        super(null, 0);
    }

    @Override
    public boolean isErrorResponse() {
        return true;
    }
}
