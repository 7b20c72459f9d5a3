/*
 * Decides once, at class initialisation, whether either of two framework classes can be loaded
 * through ReflectionUtils, and reports that result through isSamsung and its alias isSamsungSep.
 */
package com.samsung.android.mdecservice.nms.common.util;

public class Framework {
    private static final String LOG_TAG = HEIFCodecWrapper.class.getSimpleName();

    /**
     * Computed a single time per process; true if either class name resolves.
     */
    private static boolean sIsSamsungSepFramework =
            hasSemEmergencyManagerClass() || hasCscFeatureClass();
    private static boolean sIsSamsungSepLiteFramework = false;

    private static boolean hasCscFeatureClass() {
        return ReflectionUtils.getClass("com.sec.android.app.CscFeature") != null;
    }

    private static boolean hasSemEmergencyManagerClass() {
        return ReflectionUtils.getClass("com.samsung.android.emergencymode.SemEmergencyManager") != null;
    }

    public static boolean isSamsung() {
        return sIsSamsungSepFramework || sIsSamsungSepLiteFramework;
    }

    public static final boolean isSamsungSep() {
        return isSamsung();
    }
}
