// Stand-in for the vendor framework class com.samsung.android.feature.SemFloatingFeature (device
// feature table). No table exists here, so every key reads as unset.
package com.samsung.android.feature;

public class SemFloatingFeature {
    private static final SemFloatingFeature sInstance = new SemFloatingFeature();

    private SemFloatingFeature() {
    }

    public static SemFloatingFeature getInstance() {
        return sInstance;
    }

    public String getString(String tag) {
        return "";
    }
}
