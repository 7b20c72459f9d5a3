// Stand-in for the vendor framework class android.os.SemSystemProperties; hands on to the hidden
// AOSP android.os.SystemProperties (only the members the app calls).
package android.os;

public class SemSystemProperties {
    private SemSystemProperties() {
    }

    public static String get(String key) {
        return SystemProperties.get(key);
    }

    public static String get(String key, String def) {
        return SystemProperties.get(key, def);
    }

    public static int getInt(String key, int def) {
        return SystemProperties.getInt(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return SystemProperties.getBoolean(key, def);
    }

    public static String getCountryIso() {
        return SystemProperties.get("ro.csc.countryiso_code", "");
    }

    public static String getSalesCode() {
        return SystemProperties.get("ro.csc.sales_code", "");
    }
}
