/*
 * Decides whether a feature can be used by comparing its required version with integer meta-data
 * published by two installed packages: this service's own package and the feature's target
 * package. The Feature constants under Call and Message carry the required version, the meta-data
 * key and the target package. isCompatible reads both versions once per key through PackageManager
 * and caches them in two maps for the life of the instance. It reports true only when both
 * versions are at least the required version.
 */
package com.samsung.android.mdecservice.nms.common.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import java.util.HashMap;
import java.util.Map;

public class CompatibilityFeature {

    private static final String LOG_TAG = CompatibilityFeature.class.getSimpleName();

    /**
     * Meta-data key shared by every Message feature, so all of them hit the same cache entries.
     */
    public static final String COMPATIBILITY_VERSION_NAME_MESSAGE = "cmc_message_compatibility_version";

    private static final String MDEC_PACKAGE_NAME = "com.samsung.android.mdecservice";
    private static final String MESSAGING_PACKAGE_NAME = "com.samsung.android.messaging";

    /**
     * Version read from this service's package, keyed by meta-data key. A failed lookup is cached
     * as -1 and is not read again.
     */
    private final Map<String, Integer> mCmcVersionMap = new HashMap<>();
    /**
     * Version read from the feature's target package, keyed by the meta-data key alone, so
     * features that share a key share one entry whatever their package.
     */
    private final Map<String, Integer> mTargetVersionMap = new HashMap<>();

    public static final class Call {
        /**
         * Unless a package with the given name exists and carries this key, the lookup yields -1
         * and the feature is reported incompatible.
         */
        public static final Feature C0000_DEFAULT = new Feature(0, "C0000_DEFAULT", "not_decided_yet", "call_package_name");
    }

    public static final class Message {
        /**
         * Required versions rise from 0 to 7 in declaration order, so a target reporting 4 passes
         * M0000 through M0004 and fails M0005 onward.
         */
        public static final Feature M0000_DEFAULT = new Feature(0, "M0000_DEFAULT", COMPATIBILITY_VERSION_NAME_MESSAGE, MESSAGING_PACKAGE_NAME);
        public static final Feature M0001_EVENT_CACHING = new Feature(1, "M0001_EVENT_CACHING", COMPATIBILITY_VERSION_NAME_MESSAGE, MESSAGING_PACKAGE_NAME);
        public static final Feature M0002_GDPR_FIX = new Feature(2, "M0002_GDPR_FIX", COMPATIBILITY_VERSION_NAME_MESSAGE, MESSAGING_PACKAGE_NAME);
        public static final Feature M0003_CHAT_BOT = new Feature(3, "M0003_CHAT_BOT", COMPATIBILITY_VERSION_NAME_MESSAGE, MESSAGING_PACKAGE_NAME);
        public static final Feature M0004_CHAT_BOT = new Feature(4, "M0004_CHAT_BOT", COMPATIBILITY_VERSION_NAME_MESSAGE, MESSAGING_PACKAGE_NAME);
        public static final Feature M0005_FT_THUMB_FIX = new Feature(5, "M0005_FT_THUMB_FIX", COMPATIBILITY_VERSION_NAME_MESSAGE, MESSAGING_PACKAGE_NAME);
        public static final Feature M0006_CHAT_BOT_DELETE = new Feature(6, "M0006_CHAT_BOT_DELETE",
                COMPATIBILITY_VERSION_NAME_MESSAGE, MESSAGING_PACKAGE_NAME);
        public static final Feature M0007_GROUP_CHAT_ICON = new Feature(7, "M0007_GROUP_CHAT_ICON", COMPATIBILITY_VERSION_NAME_MESSAGE,
                MESSAGING_PACKAGE_NAME);
    }

    private final Context mContext;

    public CompatibilityFeature(Context context) {
        mContext = context;
    }

    /**
     * Returns -1 for a null context, an empty package name, a missing package, an absent meta-data
     * bundle or an absent key; otherwise it returns the integer stored under the key. A missing
     * package is logged, not thrown.
     */
    private int getCompatibilityVersion(Context context, String packageName, String compatibilityVersionName) {
        int compatibilityVersion = -1;

        if (context == null || TextUtils.isEmpty(packageName)) {
            return compatibilityVersion;
        }

        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    Bundle metaData = applicationInfo.metaData;
                    if (metaData != null) {
                        compatibilityVersion = metaData.getInt(compatibilityVersionName, -1);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(LOG_TAG, e.toString());
        }

        return compatibilityVersion;
    }

    public boolean isCompatible(Feature feature) {
        boolean result;
        if (feature == null) {
            NMSLog.d(LOG_TAG, "isCompatible: feature is null");
            return false;
        }
        String compatibilityVersionName = feature.getCompatibilityVersionName();
        String compatabilityFeatureName = feature.getCompatabilityFeatureName();
        int requiredFeatureVersion = feature.getCompatibilityVersion();
        String compatiblePackageName = feature.getCompatiblePackageName();

        // A required version of -1 is refused outright. -1 is also the unknown result of the
        // lookup, and -1 <= -1 would otherwise let the check pass.
        if (TextUtils.isEmpty(compatibilityVersionName) || TextUtils.isEmpty(compatabilityFeatureName) || requiredFeatureVersion == -1
                || TextUtils.isEmpty(compatiblePackageName)) {
            NMSLog.d(LOG_TAG, "isCompatible: mandatory fields are missing");
            return false;
        }

        int cmcVersion;
        // Uses containsKey rather than a null check on get, because a cached -1 still counts as
        // already looked up.
        if (!mCmcVersionMap.containsKey(compatibilityVersionName)) {
            cmcVersion = getCompatibilityVersion(mContext, MDEC_PACKAGE_NAME, compatibilityVersionName);
            mCmcVersionMap.put(compatibilityVersionName, cmcVersion);
        } else {
            cmcVersion = mCmcVersionMap.get(compatibilityVersionName);
        }

        int targetVersion;
        if (!mTargetVersionMap.containsKey(compatibilityVersionName)) {
            targetVersion = getCompatibilityVersion(mContext, compatiblePackageName, compatibilityVersionName);
            mTargetVersionMap.put(compatibilityVersionName, targetVersion);
        } else {
            targetVersion = mTargetVersionMap.get(compatibilityVersionName);
        }

        // Both sides must meet the requirement. For M0003_CHAT_BOT (needs 3), cmcVersion 5 with
        // targetVersion 2 gives false, and targetVersion 3 gives true.
        if (requiredFeatureVersion <= cmcVersion && requiredFeatureVersion <= targetVersion) {
            result = true;
        } else {
            result = false;
        }
        NMSLog.d(LOG_TAG, "isCompatible: " + result + ", featureName=" + compatabilityFeatureName + ", cmcVersion=" + cmcVersion
                + ", targetVersion=" + targetVersion);
        return result;
    }

}
