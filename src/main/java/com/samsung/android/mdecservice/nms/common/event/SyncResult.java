/*
 * Holds the outcome of a sync request: a fixed error code and failure reason, an Action telling
 * the caller how to handle the result, and either the correlation identifiers or a copy of the
 * request Bundle, depending on which constructor is used.
 */
package com.samsung.android.mdecservice.nms.common.event;

import android.os.Bundle;

public class SyncResult {
    public enum Action {
        ADD,
        ADDandSEND,
        FLUSHandSEND
    }
    public final int mErrorCode;
    public final int mFailureReason;
    /**
     * Defaults to ADD; only the no-argument constructor and the explicit constructor change it.
     */
    public Action mAction = Action.ADD;
    public String mCorrelationTag;
    public String mCorrelationId;
    public Bundle mReqBundle;

    public SyncResult() {
        mAction = Action.ADDandSEND;
        mErrorCode = 700;
        mFailureReason = 300;
    }

    public SyncResult(Action action, int errorCode, int failureReason, String correlationId, String correlationTag) {
        mAction = action;
        mErrorCode = errorCode;
        mFailureReason = failureReason;
        mCorrelationId = correlationId;
        mCorrelationTag = correlationTag;
    }

    public SyncResult(Bundle reqBundle) {
        mErrorCode = 200;
        mFailureReason = -1;

        // Reads the identifiers but keeps no copy of the bundle, so mReqBundle stays null here; a
        // null bundle throws NullPointerException.
        mCorrelationId = reqBundle.getString("correlation_id");
        mCorrelationTag = reqBundle.getString("correlation_tag");
    }

    public SyncResult(Bundle reqBundle, int failureReason) {
        // deepCopy keeps later changes to the caller's bundle out of this result; the correlation
        // fields stay null.
        mReqBundle = reqBundle.deepCopy();
        mErrorCode = 701;
        mFailureReason = failureReason;
    }

    public SyncResult(int errorCode, Bundle reqBundle) {
        mReqBundle = reqBundle.deepCopy();
        mErrorCode = errorCode;
        mFailureReason = 300;
    }

    public SyncResult(Bundle reqBundle, int errorCode, int failureReason) {
        mReqBundle = reqBundle.deepCopy();
        mErrorCode = errorCode;
        mFailureReason = failureReason;
    }
}
