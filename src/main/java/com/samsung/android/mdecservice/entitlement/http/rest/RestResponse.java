/*
 * Wraps the outcome of one REST call as an HTTP status code plus either a typed success body or a
 * GsonGenericResponse failure body; each constructor fills only one of the two. getResult maps the
 * code, and for 403 the failure reason, to a Result value that callers branch on. isSuccessful and
 * toString both go through that mapping.
 */
package com.samsung.android.mdecservice.entitlement.http.rest;

import com.samsung.android.mdecservice.entitlement.http.gson.GsonGenericResponse;

public class RestResponse<T> {
    /**
     * Customized result to resolve https status code to meaningful value.
     */
    public enum Result {
        Succeed, AuthFailed, NotExistLine, Conflict, Failed
    }

    public final int mCode;

    public final T mSuccessResponse;
    public final GsonGenericResponse mFailureResponse;

    /**
     * Success form: the failure body stays null, so getFailureReason reports "unknown reason" and
     * a 403 here would map to Failed.
     */
    public RestResponse(final int code, final T response) {
        mCode = code;
        mSuccessResponse = response;
        mFailureResponse = null;
    }

    public RestResponse(final int code, final String reason) {
        mCode = code;
        mSuccessResponse = null;
        mFailureResponse = new GsonGenericResponse.Builder().result(false).reason(reason).build();
    }

    /**
     * Used when the server may or may not have sent a parsable error body; a null body is replaced
     * by one built from defaultReason, so mFailureResponse is never null after this constructor.
     */
    public RestResponse(final int code, final GsonGenericResponse response, final String defaultReason) {
        mCode = code;
        mSuccessResponse = null;
        if (response != null) {
            mFailureResponse = response;
        } else {
            mFailureResponse = new GsonGenericResponse.Builder().result(false).reason(defaultReason).build();
        }
    }

    public int getCode() {
        return mCode;
    }

    public T getSuccessResponse() {
        return mSuccessResponse;
    }

    public String getFailureReason() {
        return mFailureResponse != null ? mFailureResponse.getReason() : "unknown reason";
    }

    public boolean isSuccessful() {
        return getResult() == RestResponse.Result.Succeed;
    }

    /**
     * Only exactly 200 gives Succeed, and codes not listed, including the -1 used for local
     * failures, give Failed. For 403 the reason decides: a reason containing "restricted
     * processing user" in any letter case gives Failed, any other non-null reason gives
     * AuthFailed. For example, code 403 with reason "Restricted Processing User" yields Failed.
     */
    public Result getResult() {
        switch (mCode) {
            case 200: // 200 OK
                return Result.Succeed;
            case 409:
                return Result.Conflict;
            case 403:
                if (mFailureResponse != null) {
                    final String reason = mFailureResponse.getReason();
                    return reason != null && reason.toLowerCase().contains("restricted processing user")
                            ? Result.Failed : Result.AuthFailed;
                } else {
                    return Result.Failed;
                }
            case 404:
                return Result.NotExistLine;
            default:
                // fall through.
        }
        return Result.Failed;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append(getResult());
        builder.append(" ").append("code=").append(mCode);
        if (mSuccessResponse != null) {
            builder.append(" ").append("body=").append(mSuccessResponse);
        }
        if (mFailureResponse != null) {
            builder.append(" ").append("failure=").append(mFailureResponse);
        }
        return builder.toString();
    }
}
