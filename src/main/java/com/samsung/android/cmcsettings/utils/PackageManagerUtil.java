/*
 * Reads the version code and version name of an installed package through one PackageManager,
 * created lazily from the application context. Both lookups first call checkPackageManager. When
 * the package is not found, they return -1 or an empty string instead of throwing.
 */
package com.samsung.android.cmcsettings.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;

public class PackageManagerUtil {
    private static final String TAG = "mdec/" + PackageManagerUtil.class.getSimpleName();
    /**
     * volatile makes the double-checked locking in checkPackageManager publish the fully assigned
     * reference to other threads, so each caller either sees null and locks or sees a usable
     * manager.
     */
    private static volatile PackageManager sPackageManager;

    private static void checkPackageManager() {
        if (sPackageManager == null) {
            synchronized (PackageManagerUtil.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each fetching the manager.
                if (sPackageManager == null) {
                    MdecLogger.d(TAG, "checkPackageManager");
                    sPackageManager = MdecServiceApp.getAppContext().getPackageManager();
                }
            }
        }
    }

    public static int getVersionCode(String packageName) {
        checkPackageManager();

        // -1 stays the result when the package is missing or getPackageInfo returns null, so
        // callers can test for it.
        int versionCode = -1;
        try {
            PackageInfo info = sPackageManager.getPackageInfo(packageName, 0);
            if (info != null) {
                versionCode = info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            MdecLogger.d(TAG, "getVersionCode NameNotFound : " + packageName);
        }

        return versionCode;
    }

    public static String getVersionName(String packageName) {
        checkPackageManager();

        // Starts empty so a missing package yields "" rather than null; a found package returns
        // whatever versionName it declares.
        String versionName = "";
        try {
            PackageInfo info = sPackageManager.getPackageInfo(packageName, 0);
            if (info != null) {
                versionName = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            MdecLogger.d(TAG, "getVersionName NameNotFound : " + packageName);
        }

        return versionName;
    }
}
