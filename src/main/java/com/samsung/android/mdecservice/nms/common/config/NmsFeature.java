/*
 * Keeps process-wide feature settings in static fields that are filled once, when getInstance
 * first runs: the compatibility checker, this device's CMC type and the phone count. The device
 * type comes from CmcSettingAdapter, so CmcSettingAdapter.init must have run before the first
 * getInstance call. Every static getter that reads these fields depends on getInstance having run.
 */
package com.samsung.android.mdecservice.nms.common.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.samsung.android.cmcsetting.CmcSettingManagerConstants;
import com.samsung.android.mdeccommon.constants.BuildConstants;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;

public class NmsFeature {
    private static final String LOG_TAG = NmsFeature.class.getSimpleName();

    static final boolean isPerformanceTest = false;

    @SuppressLint("StaticFieldLeak")
    private static NmsFeature sInstance;

    private static CompatibilityFeature mCompatibilityFeature;
    private static CmcSettingManagerConstants.DeviceType mDeviceType;
    private static int mPhoneCount;
    private static boolean mIsNmsInitialized = false;

    private final Context mContext;

    private NmsFeature(Context context) {
        mContext = context;
    }

    public static NmsFeature getInstance(Context context) {
        if (sInstance == null) {
            // The instance keeps only the application context, but initFeature receives the
            // caller's context as given.
            sInstance = new NmsFeature(context.getApplicationContext());
            initFeature(context);
        }
        return sInstance;
    }

    private static void initFeature(Context context) {
        mCompatibilityFeature = new CompatibilityFeature(context);

        mDeviceType = CmcSettingAdapter.getMyDeviceType();

        NMSLog.d(LOG_TAG, "set mDeviceType=" + mDeviceType);

        // A PD asks TelephonyManager for its active modem count. Any other device type, including
        // a null one, is set to 2.
        if (isPrimaryDeviceInternal()) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            mPhoneCount = telephonyManager.getActiveModemCount();
        } else {
            mPhoneCount = 2;
        }

    }

    public static int getPhoneCount() {
        return mPhoneCount;
    }

    public static boolean isCompatible(Feature feature) {
        return mCompatibilityFeature.isCompatible(feature);
    }

    public static boolean isNmsInitialized() {
        return mIsNmsInitialized;
    }

    public static boolean isP2pSwitchEnabled() {
        return false;
    }

    /**
     * Answers from the build type: true on any non-ship build.
     */
    public static boolean isPerformanceTest() {
        return !BuildConstants.isShipBuild();
    }

    /**
     * False while mDeviceType is null, that is, before getInstance has run.
     */
    public static boolean isPrimaryDeviceInternal() {
        return mDeviceType == CmcSettingManagerConstants.DeviceType.DEVICE_TYPE_PD;
    }

    public static boolean isWifiDirectEnabled() {
        return false;
    }

    /**
     * The only flag here that initFeature does not set; callers set it explicitly.
     */
    public static void setNmsInitialized(boolean isInitialized) {
        mIsNmsInitialized = isInitialized;
    }

}
