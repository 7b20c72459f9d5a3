/*
 * Answers device-capability questions for the rest of the module. Most checks are PackageManager
 * system-feature lookups, and one reads a SemCscFeature boolean flag. Every PackageManager check
 * goes through one helper, which gives false rather than throwing when no PackageManager is
 * available.
 */
package com.samsung.android.mdeccommon.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.samsung.android.feature.SemCscFeature;
import com.samsung.android.mdeccommon.tools.MdecLogger;

public class FeatureUtils {

    private static final String LOG_TAG = "mdec/" + FeatureUtils.class.getSimpleName();

    static boolean hasEsimFeature(Context context) {
        boolean hasEsim = hasFeatureFromPackageManager(context,
                "android.hardware.telephony.euicc");
        MdecLogger.i(LOG_TAG, "hasEsimFeature : " + hasEsim);
        return hasEsim;
    }

    /**
     * Returns false when the context yields no PackageManager; otherwise it returns
     * hasSystemFeature for the given feature string.
     */
    private static boolean hasFeatureFromPackageManager(Context context, String feature) {
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            MdecLogger.e(LOG_TAG, "packageManager is null");
            return false;
        }
        return pm.hasSystemFeature(feature);
    }

    static boolean isSupportEsimFeatureForLegacySW() {
        // The flag is read with a default of false, so a configuration that lacks the key counts
        // as unsupported.
        boolean isSupportEsim = SemCscFeature.getInstance().getBoolean(
                "CscFeature_RIL_SupportEsim", false);
        MdecLogger.i(LOG_TAG, "CscFeature_RIL_SupportEsim : " + isSupportEsim);
        return isSupportEsim;
    }

    public static boolean hasMEPFeature(Context context) {
        return hasFeatureFromPackageManager(context, "android.hardware.telephony.euicc.mep");
    }

    public static boolean hasTabletFeature(Context context) {
        return hasFeatureFromPackageManager(context, "com.samsung.feature.device_category_tablet");
    }

}
