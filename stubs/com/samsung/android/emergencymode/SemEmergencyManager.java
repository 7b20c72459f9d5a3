// Stand-in for the vendor framework's com.samsung.android.emergencymode.SemEmergencyManager (not
// served by any registry). This device has no emergency (ultra power saving) mode: never on.
package com.samsung.android.emergencymode;

import android.content.Context;

public class SemEmergencyManager {
    private static SemEmergencyManager sInstance;

    private SemEmergencyManager() {
    }

    public static synchronized SemEmergencyManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SemEmergencyManager();
        }
        return sInstance;
    }

    public static boolean isEmergencyMode(Context context) {
        return false;
    }

    public boolean checkModeType(int type) {
        return false;
    }
}
