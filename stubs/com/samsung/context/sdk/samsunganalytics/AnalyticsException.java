// Stand-in for the analytics SDK (com.samsung.context.sdk.samsunganalytics.AnalyticsException).
package com.samsung.context.sdk.samsunganalytics;

public class AnalyticsException extends RuntimeException {
    public AnalyticsException(String message) {
        super(message);
    }
}
