/*
 * Mutable pair of server address strings, both "" until set; the setters store values unchanged,
 * null included.
 */
package com.samsung.android.mdeccommon.obj;

public class ServerAddrInfo {
    private String mEsAddr = "";
    private String mLocalAcsAddr = "";

    public String getEsAddr() {
        return mEsAddr;
    }
    public String getLocalAcsAddr() {
        return mLocalAcsAddr;
    }

    public void setEsAddr(String addr) {
        mEsAddr = addr;
    }
    public void setLocalAcsAddr(String addr) {
        mLocalAcsAddr = addr;
    }
}
