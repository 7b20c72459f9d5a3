/*
 * Stores a notification server address with any scheme prefix removed, logging each read and write
 * at debug level.
 */
package com.samsung.android.mdeccommon.obj;

import com.samsung.android.mdeccommon.tools.MdecLogger;

public class MultiServerAddrInfo {
    public static final String LOG_TAG = "mdec/" + MultiServerAddrInfo.class.getSimpleName();

    /**
     * Starts empty, so the getter returns "" until the setter runs.
     */
    private String mNotiServerAddr = "";

    public String getNotificationServerAddr() {
        MdecLogger.d(LOG_TAG, "getNotificationServerAddr(" + mNotiServerAddr + ")");
        return mNotiServerAddr;
    }

    public void setNotificationServerAddr(String addr) {
        MdecLogger.d(LOG_TAG, "setNotificationServerAddr before (" + addr + ")");

        // strip the scheme part, keeping only what follows "://"
        if (addr.contains("://")) {
            mNotiServerAddr = addr.substring(addr.indexOf("://") + 3);
        } else {
            mNotiServerAddr = addr;
        }

        MdecLogger.d(LOG_TAG, "setNotificationServerAddr after(" + mNotiServerAddr + ")");
    }
}
