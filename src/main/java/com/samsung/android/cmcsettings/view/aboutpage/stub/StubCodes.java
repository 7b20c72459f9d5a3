/*
 * Result codes for update-check and download-URI replies; both groups reuse "0" and "1", so each
 * code depends on the reply kind.
 */
package com.samsung.android.cmcsettings.view.aboutpage.stub;

/**
 * StubCodes - STUB response codes.
 */
public interface StubCodes {
    String STUB_UPDATE_CHECK_NO_MATCHING_APPLICATION = "0";

    String STUB_UPDATE_CHECK_UPDATE_NOT_NECESSARY = "1";

    String STUB_UPDATE_CHECK_UPDATE_AVAILABLE = "2";

    String STUB_DOWNLOAD_URI_NOT_AVAILABLE = "0";

    String STUB_DOWNLOAD_URI_AVAILABLE = "1";
}
