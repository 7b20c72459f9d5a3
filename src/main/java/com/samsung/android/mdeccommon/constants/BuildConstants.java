/*
 * Reads build flags from system properties once, when the class loads, and exposes them as
 * constants and getters.
 */
package com.samsung.android.mdeccommon.constants;

import android.os.SemSystemProperties;

public class BuildConstants {
    public static final boolean ENG_BUILD;
    public static final boolean SHIP_BUILD = "true".equalsIgnoreCase(SemSystemProperties.get("ro.product_ship", "false"));
    public static final boolean USER_BUILD;

    static {
        // A missing build type counts as user; any other type, such as userdebug, makes ENG_BUILD
        // true.
        boolean userBuild = "user".equalsIgnoreCase(SemSystemProperties.get("ro.build.type", "user"));
        USER_BUILD = userBuild;
        ENG_BUILD = userBuild ^ true;
    }

    public static boolean isShipBuild() {
        return SHIP_BUILD;
    }

    public static boolean isUserBinary() {
        return USER_BUILD;
    }
}
