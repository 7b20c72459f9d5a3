// Stand-in for the routines SDK v3 ActionResult: the default (success/fail) and error results of an action.
package com.samsung.android.sdk.routines.v3.data;

public abstract class ActionResult {
    public enum ResultCode { SUCCESS, FAIL }

    public static class Default extends ActionResult {
        private final ResultCode resultCode;

        public Default(ResultCode resultCode) {
            this.resultCode = resultCode;
        }

        public ResultCode getResultCode() {
            return resultCode;
        }
    }

    public static class Error extends ActionResult {
        private final int errorCode;

        public Error(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }
}
