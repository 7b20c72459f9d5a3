/*
 * Shared integer codes for entitlement results, with 0 meaning success and positive values naming
 * specific failures.
 */
package com.samsung.android.mdecservice.entitlement;

public interface EntitlementErrorCode {
    /**
     * The negative default keeps an unset result distinct from ERROR_NONE.
     */
    int ERROR_DEF_VALUE = -1;
    int ERROR_NONE = 0;

    int ERROR_INVALID_LINE_ID = 1;
    int ERROR_INVALID_DEVICE_ID = 2;
    int ERROR_INVALID_JSON = 3;
    int ERROR_NULL_RESPONSE = 4;
    int ERROR_AUTHENTICATION_FAILED = 5;
    int ERROR_ALREADY_EXIST_LINE = 6;
    int ERROR_ALREADY_EXIST_DEVICE = 7;
    int ERROR_ALREADY_HAS_MAX_LINES = 8;
    int ERROR_ALREADY_HAS_MAX_DEVICES = 9;
    int ERROR_NOT_EXIST_LINE = 10;
    int ERROR_NOT_EXIST_DEVICE = 11;
    int ERROR_NOT_EXIST_PROVISIONED_DEVICE = 12;
    int ERROR_CANNOT_CONNECT_SERVER = 13;
    int ERROR_ALREADY_EXIST_SAME_DATA = 14;
    int ERROR_INVALID_GUID = 15;
    int ERROR_INVALID_CONTENTS_VALUE = 16;
    int ERROR_RESTRICT_USER = 17;
    /**
     * Text paired with code 17 for restricted-user errors.
     */
    String ERROR_RESTRICT_USER_STR = "restricted processing user";
    int ERROR_RESTRICT_COUNTRY = 18;
    int ERROR_NOT_EXIST_PREREGISTERED_DEVICE = 19;
    int ERROR_INVALID_SA_ID = 20;
    int ERROR_INVALID_PUSH_TOKEN = 21;
    /**
     * Catch-all code set apart from the 1 to 21 sequence.
     */
    int ERROR_OTHERS = 100;
}
