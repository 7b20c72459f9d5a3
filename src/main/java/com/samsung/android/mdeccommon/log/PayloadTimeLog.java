/*
 * Reduces the payload splits to one total: app request to upload request, plus notify to payload
 * GET request, plus payload GET response to app broadcast.
 */
package com.samsung.android.mdeccommon.log;

public class PayloadTimeLog extends TimeLog {
    private static final String LOG_TAG = "PayloadTimeLog";

    public PayloadTimeLog(String roId) {
        super(roId);
    }

    @Override
    public String getColumnResults() {
        // All six labels must have been recorded. Example: 1000, 1040, 2000, 2010, 2300, 2320 ms
        // give 40 + 10 + 20 = "70".
        Long appRequest = mSplitValues.get(Label.APP_REQUEST);
        Long uploadReq = mSplitValues.get(Label.UPLOAD_REQUEST);
        Long uploadNotify = mSplitValues.get(Label.NMS_NOTIFY);
        Long getPayReq = mSplitValues.get(Label.PAYLOAD_GET_REQUEST);
        Long getPayResp = mSplitValues.get(Label.PAYLOAD_GET_RESPONSE);
        Long broadcastToApp = mSplitValues.get(Label.APP_INTENT);

        return String.valueOf((uploadReq - appRequest) +
                (getPayReq - uploadNotify) +
                (broadcastToApp - getPayResp));
    }
}
