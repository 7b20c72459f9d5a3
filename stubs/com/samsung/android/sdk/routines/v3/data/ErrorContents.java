// Stand-in for the routines SDK v3 ErrorContents: the text of the error dialog the routines app shows.
package com.samsung.android.sdk.routines.v3.data;

public class ErrorContents {
    private final String message;

    private ErrorContents(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public static class Builder {
        private final String message;

        public Builder(String message) {
            this.message = message;
        }

        public ErrorContents build() {
            return new ErrorContents(message);
        }
    }
}
