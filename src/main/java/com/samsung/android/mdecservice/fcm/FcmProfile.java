package com.samsung.android.mdecservice.fcm;

/**
 * The app keeps one Firebase app per server that pushes to it; the title is the Firebase app name.
 */
public enum FcmProfile {
    ENTITLEMENT("entitlement"),
    NMS("nms");

    private final String mTitle;

    FcmProfile(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
