/*
 * Holds one compatibility feature: the version it requires, a name used in logs, the meta-data key
 * to read and the package whose meta-data must also reach that version.
 * CompatibilityFeature.isCompatible reads all four and refuses the feature if any string is empty
 * or the version is -1.
 */
package com.samsung.android.mdecservice.nms.common.config;

public class Feature {
    private int mCompatibilityVersion;
    private String mCompatabilityFeatureName;
    private String mCompatibilityVersionName;
    private String mCompatiblePackageName;

    public Feature(int compatibilityVersion, String compatabilityFeatureName, String compatibilityVersionName, String compatiblePackageName) {
        mCompatibilityVersion = compatibilityVersion;
        mCompatabilityFeatureName = compatabilityFeatureName;
        mCompatibilityVersionName = compatibilityVersionName;
        mCompatiblePackageName = compatiblePackageName;
    }

    public String getCompatabilityFeatureName() {
        return mCompatabilityFeatureName;
    }

    public int getCompatibilityVersion() {
        return mCompatibilityVersion;
    }

    public String getCompatibilityVersionName() {
        return mCompatibilityVersionName;
    }

    public String getCompatiblePackageName() {
        return mCompatiblePackageName;
    }
}
