/*
 * Holds fixed feature values and wearable capability names; only BLUETOOTH_MODEL is computed, and
 * it is read once from a system property when the class loads.
 */
package com.samsung.android.mdeccommon.constants;

import android.os.SemSystemProperties;

public class FeatureConstant {
    /**
     * True only when the property reads "yes" in any letter case; a missing property counts as
     * "no".
     */
    public static final boolean BLUETOOTH_MODEL = "yes".equalsIgnoreCase(SemSystemProperties.get("ro.radio.noril", "no"));
    public static final boolean FEATURE_ENABLED_HEARTBEAT = true;
    public static final String RO_RADIO_NORIL = "ro.radio.noril";
    public static final String[] SUPPORT_CMC_PLMN = new String[]{"23410"};
    public static final String WEARABLE_SERVICE_CAPABILITY_CMC_PHONE = "w_cmc_phone";
    public static final String WEARABLE_SERVICE_CAPABILITY_CMC_SUPPORTS_LTE = "w_cmc_supports_lte";
    public static final String WEARABLE_SERVICE_PATH_PREFIX = "/w_cmc";
}
