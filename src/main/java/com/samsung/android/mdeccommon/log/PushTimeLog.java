/*
 * Reports push handling time as one number, (GET - PUSH) + (APP_INTENT - GET_RESP), and heads the
 * CSV anchor column "Object-ID".
 */
package com.samsung.android.mdeccommon.log;

public class PushTimeLog extends TimeLog {

    public PushTimeLog(String coId) {
        super(coId);
    }

    @Override
    public String getAnchor() {
        return "Object-ID";
    }

    public String getColumnResults() {
        Long pushReceived = mSplitValues.get(Label.PUSH);
        Long getReq = mSplitValues.get(Label.GET);
        Long getResp = mSplitValues.get(Label.GET_RESP);
        Long broadcastToApp = mSplitValues.get(Label.APP_INTENT);

        // Example: 0, 30, 500, 520 ms give 30 + 20 = "50".
        return String.valueOf((getReq - pushReceived) + (broadcastToApp - getResp));
    }
}
