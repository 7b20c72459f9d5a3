// Stand-in for the analytics SDK (com.samsung.context.sdk.samsunganalytics.SamsungAnalytics):
// keeps the configuration and the registered status preferences in memory and writes each log to
// logcat instead of sending it.
package com.samsung.context.sdk.samsunganalytics;

import android.app.Application;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * There is one shared instance: setConfiguration creates it or swaps its configuration, and
 * rejects a null argument. Until then sendLog returns -1, and afterwards 0. Registered preferences
 * merge by name, a later set replacing an earlier one.
 */
public class SamsungAnalytics {
    private static final String TAG = "SamsungAnalytics";
    private static SamsungAnalytics sInstance;

    private Configuration mConfiguration;
    private final Map<String, Set<String>> mSettingPrefs = new HashMap<>();

    private SamsungAnalytics(Configuration configuration) {
        mConfiguration = configuration;
    }

    public static synchronized SamsungAnalytics setConfiguration(Application application, Configuration configuration) {
        if (application == null || configuration == null) {
            throw new AnalyticsException("application or configuration is null");
        }
        if (sInstance == null) {
            sInstance = new SamsungAnalytics(configuration);
        } else {
            sInstance.mConfiguration = configuration;
        }
        return sInstance;
    }

    public static synchronized SamsungAnalytics getInstance() {
        if (sInstance == null) {
            // The SDK accepts calls before configuration and drops them.
            sInstance = new SamsungAnalytics(null);
        }
        return sInstance;
    }

    public int sendLog(Map<String, String> log) {
        if (mConfiguration == null) {
            Log.d(TAG, "not configured, log dropped: " + log);
            return -1;
        }
        Log.d(TAG, "sendLog " + log);
        return 0;
    }

    public void registerSettingPref(Map<String, Set<String>> settingPrefs) {
        if (settingPrefs != null) {
            mSettingPrefs.putAll(settingPrefs);
        }
        Log.d(TAG, "registerSettingPref " + mSettingPrefs.keySet());
    }
}
