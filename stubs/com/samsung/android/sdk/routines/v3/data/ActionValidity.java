// Stand-in for the routines SDK v3 ActionValidity.
package com.samsung.android.sdk.routines.v3.data;

public enum ActionValidity {
    VALID, INVALID
}
