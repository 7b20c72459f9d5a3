/*
 * Holds package-private path pieces that the request classes join as base, "/box:", id, "/" and
 * segment.
 */
package com.samsung.android.mdecservice.notisync.restapiclient;

public final class RestApiClientDefaults {

    static final String URL_BASE = "/nms/v1/notistore";
    static final String URL_BASE_SUBSCRIPTION = "/nms/v2/notistore";
    static final String URL_OBJECTS = "objects";
    static final String URL_SUBSCRIPTIONS = "subscriptions";
}
