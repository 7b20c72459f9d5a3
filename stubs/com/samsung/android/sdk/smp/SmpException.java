// Stand-in for the push SDK's public exception types (com.samsung.android.sdk.smp.SmpException); only the members the app calls.
package com.samsung.android.sdk.smp;

public class SmpException extends Exception {
    public SmpException(String message) {
        super(message);
    }

    public static class NullArgumentException extends SmpException {
        public NullArgumentException(String message) {
            super(message);
        }
    }

    public static class IllegalStateException extends SmpException {
        public IllegalStateException(String message) {
            super(message);
        }
    }
}
