/*
 * Enum with one constant, so exactly one SERVICE_LOCK_OBJ instance exists.
 */
package com.samsung.android.cmcsettings.Interface;

public enum ServiceLockObj {
    SERVICE_LOCK_OBJ
}
