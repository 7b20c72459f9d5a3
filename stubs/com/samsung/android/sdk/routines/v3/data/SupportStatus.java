// Stand-in for the routines SDK v3 SupportStatus.
package com.samsung.android.sdk.routines.v3.data;

public enum SupportStatus {
    SUPPORTED, NOT_SUPPORTED
}
