/*
 * Holds only a log tag; the class declares no other members.
 */
package com.samsung.android.mdecservice.nms.client.http.oksse;

public class OkSseController {
  private static final String LOG_TAG = "OkSseCntlr";
}
