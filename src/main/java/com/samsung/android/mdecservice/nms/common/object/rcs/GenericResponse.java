/*
 * Holds one request's outcome as two lists of ContentValues, one for items that succeeded and one
 * for items that failed, tagged with a transaction id and a ResponseType. The lists are either
 * created empty by the constructor or left null and supplied later through the setters, and the
 * getters return them as stored. The no-argument setRelayResponse() reads the relay flag from an
 * "is-relay" entry in the first stored result, so the lists must be filled before it is called.
 */
package com.samsung.android.mdecservice.nms.common.object.rcs;

import android.content.ContentValues;

import com.samsung.android.mdecservice.nms.common.util.NMSUtil;

import java.util.ArrayList;
import java.util.List;

public class GenericResponse {

    public enum ResponseType {
        RESPONSE_ON_SINGLE_POST,
        RESPONSE_ON_BULK_POST,
        RESPONSE_ON_SINGLE_UPDATE,
        RESPONSE_ON_BULK_UPDATE,
        RESPONSE_ON_SINGLE_DELETE,
        RESPONSE_ON_BULK_DELETE,
        RESPONSE_ON_SINGLE_GET,
        RESPONSE_ON_BULK_GET
    }

    private final String        mTid;
    private final ResponseType  responseType;
    private boolean             isRelayResponse;
    private List<ContentValues> mSuccessResponseList;
    private List<ContentValues> mFailureResponseList;

    /**
     * When lazy is true both lists stay null, so the getters return null until the setters run;
     * clear() allows for this.
     */
    public GenericResponse(final String tid, final ResponseType responseType, final boolean lazy) {
        mTid           = tid;
        this.responseType = responseType;
        if (!lazy) {
            mSuccessResponseList = new ArrayList<>();
            mFailureResponseList = new ArrayList<>();
        }
    }

    public void clear() {
        if (mSuccessResponseList != null) {
            mSuccessResponseList.clear();
        }
        if (mFailureResponseList != null) {
            mFailureResponseList.clear();
        }
    }

    public void setRelayResponse(final boolean flag) {
        isRelayResponse = flag;
    }

    /**
     * Reads only the first entry, from the success list when it has entries and otherwise from the
     * failure list. If that entry has no "is-relay" key, the flag keeps its earlier value. The key
     * is removed after it is read, so it does not stay among the result values.
     */
    public void setRelayResponse() {
        if (!NMSUtil.isNullOrEmpty(mSuccessResponseList)) {
            final ContentValues cv = mSuccessResponseList.get(0);
            if (cv != null && cv.containsKey("is-relay")) {
                final Boolean relay = cv.getAsBoolean("is-relay");
                // getAsBoolean can return null, which counts as false here; a stored true, a
                // "true" string or a nonzero number gives true.
                isRelayResponse = relay != null && relay;
                cv.remove("is-relay");
            }
        } else if (!NMSUtil.isNullOrEmpty(mFailureResponseList)) {
            final ContentValues cv = mFailureResponseList.get(0);
            if (cv != null && cv.containsKey("is-relay")) {
                final Boolean relay = cv.getAsBoolean("is-relay");
                isRelayResponse = relay != null && relay;
                cv.remove("is-relay");
            }
        }
    }

    public List<ContentValues> getFailureResponseList() {
        return mFailureResponseList;
    }

    public ResponseType getResponseType() {
        return responseType;
    }

    public List<ContentValues> getSuccessResponseList() {
        return mSuccessResponseList;
    }

    public String getTid() {
        return mTid;
    }

    public boolean isRelayResponse() {
        return isRelayResponse;
    }

    public void setFailureResponseList(List<ContentValues> failureResponseList) {
        mFailureResponseList = failureResponseList;
    }

    public void setSuccessResponseList(List<ContentValues> successResponseList) {
        mSuccessResponseList = successResponseList;
    }
}
