/*
 * Fallback command that makes no request and sends result code -1 to the receiver at once. Its
 * validation hook always rejects, but run never calls it.
 */
package com.samsung.android.mdecservice.notisync.internalprocess;

import android.content.ContentValues;

public class NullNotiSyncCmd extends NotiSyncCommand {
    @Override
    public void run(NotiSyncRequestInfo notiSyncRequestInfo) {
        notiSyncRequestInfo.getReceiver().send(-1, null);
    }

    @Override
    protected boolean isValidOptionalElements(ContentValues contentValues) {
        return false;
    }
}
