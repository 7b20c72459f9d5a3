/*
 * Result codes the check services send through a ResultReceiver, one success and one failure per
 * check, plus the extra key under which callers pass that receiver.
 */
package com.samsung.android.mdecservice.entitlement.checkservices;

public interface CheckServicesConstants {
    int GET_SA_INFO_SUCCESS = 0;
    int GET_SA_INFO_FAILED = 1;
    int GET_PUSH_INFO_SUCCESS = 2;
    int GET_PUSH_INFO_FAILED = 3;
    int GET_SERVER_INFO_SUCCESS = 6;
    int GET_SERVER_INFO_FAILED = 7;
    int GET_RESTRICTED_COUNTRY_INFO_SUCCESS = 8;
    int GET_RESTRICTED_COUNTRY_INFO_FAILED = 9;

    String EXTRA_KEY_RECEIVER = "receiver";

}
