/*
 * Holds one MMS payload: its content type, its file name, a size kept as a string and the raw
 * bytes, each set and read through plain accessors.
 */
package com.samsung.android.mdecservice.nms.common.attribute;

import com.samsung.android.mdecservice.nms.common.util.NMSLog;

public class MmsPayloadInfo {

    private static final String LOG_TAG = "MmsPayloadInfo";

    private String mContentType;
    private String mFileName;
    private String mPayloadSize;
    private byte[] mBinaryContent;

    /**
     * Logs the byte length at error level, so a null array throws NullPointerException here after
     * the field has already been assigned.
     */
    public void setBinaryContent(byte[] binaryContent) {
        mBinaryContent = binaryContent;
        NMSLog.e(LOG_TAG, "setBinaryContent Size " + mBinaryContent.length);
    }

    public byte[] getBinaryContent() {
        return mBinaryContent;
    }

    public String getContentType() {
        return mContentType;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getPayloadSize() {
        return mPayloadSize;
    }

    public void setContentType(String type) {
        mContentType = type;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public void setPayloadSize(String size) {
        mPayloadSize = size;
    }
}
