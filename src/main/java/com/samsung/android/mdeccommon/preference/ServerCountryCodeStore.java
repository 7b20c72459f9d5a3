/*
 * Caches several values in one preference file: strings for the bound networks, detected
 * transports, server country code, its three-letter form and the VPN applications, an int
 * restricted-country status, a long check time and a VPN-used flag. Each setter writes one key in
 * its own apply() and leaves the others untouched, so callers that need several values to match
 * must set each one. The bulk reset clears the whole file.
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class ServerCountryCodeStore extends PreferenceBase{
    private static final String PREF_NAME = PreferenceName.ResetTable.ServerCountryCodeStore.toString();
    /**
     * Changing any of these key strings makes values stored under the old name unreadable, though
     * they stay in the file until it is cleared.
     */
    private static final String KEY_BINDED_NETWORK = "binded_network";
    private static final String KEY_DETECTED_TRANSPORTS = "detected_transports";
    private static final String KEY_ISO3_SERVER_COUNTRY_CODE = "iso3_server_country_code";
    private static final String KEY_RESTRICTED_COUNTRY_STATUS = "restricted_country_status";
    private static final String KEY_SERVER_COUNTRY_CODE = "server_country_code";
    private static final String KEY_SERVER_COUNTRY_CODE_CHECK_TIME = "server_country_code_check_time";
    private static final String KEY_USED_VPN = "used_vpn";
    private static final String KEY_VPN_APPLICATION = "vpn_application";

    /**
     * The value is kept as one string, written as passed; passing null removes the key, which then
     * reads back as "".
     */
    public static void setBindedNetworks(Context context, String bindedNetworks) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putString(KEY_BINDED_NETWORK, bindedNetworks);
        editor.apply();
    }

    public static void setDetectedTransports(Context context, String detectedTransports) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putString(KEY_DETECTED_TRANSPORTS, detectedTransports);
        editor.apply();
    }

    public static void setIso3ServerCountryCode(Context context, String iso3ServerCountryCode) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putString(KEY_ISO3_SERVER_COUNTRY_CODE, iso3ServerCountryCode);
        editor.apply();
    }

    /**
     * The getter returns -1 when this has never been called.
     */
    public static void setRestrictedCountryStatus(Context context, int restrictedCountryStatus) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putInt(KEY_RESTRICTED_COUNTRY_STATUS, restrictedCountryStatus);
        editor.apply();
    }

    public static void setServerCountryCode(Context context, String severCountryCode) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putString(KEY_SERVER_COUNTRY_CODE, severCountryCode);
        editor.apply();
    }

    /**
     * The time is whatever the caller passes; getServerCountryCodeCheckTime returns 0 until it is
     * set.
     */
    public static void setServerCountryCodeCheckTime(Context context, long checkTime) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putLong(KEY_SERVER_COUNTRY_CODE_CHECK_TIME, checkTime);
        editor.apply();
    }

    /**
     * Stored as a boolean that isUsedVpn reads back with a false default.
     */
    public static void setUsedVpn(Context context, boolean usedVpn) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putBoolean(KEY_USED_VPN, usedVpn);
        editor.apply();
    }

    public static void setVpnApplications(Context context, String vpnApplications) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putString(KEY_VPN_APPLICATION, vpnApplications);
        editor.apply();
    }

    /**
     * Each string getter returns "" when unset, so an empty result cannot tell a missing value
     * from a stored empty string.
     */
    public static String getBindedNetworks(Context context) {
        SharedPreferences preferences = getSharedPreference(context, PREF_NAME);
        return preferences.getString(KEY_BINDED_NETWORK, "");
    }

    public static String getDetectedTransports(Context context) {
        SharedPreferences preferences = getSharedPreference(context, PREF_NAME);
        return preferences.getString(KEY_DETECTED_TRANSPORTS, "");
    }

    public static String getIso3ServerCountryCode(Context context) {

        SharedPreferences preferences = getSharedPreference(context, PREF_NAME);
        return preferences.getString(KEY_ISO3_SERVER_COUNTRY_CODE, "");
    }

    public static int getRestrictedCountryStatus(Context context) {
        SharedPreferences preferences = getSharedPreference(context, PREF_NAME);
        // -1 is the marker for an unset status.
        return preferences.getInt(KEY_RESTRICTED_COUNTRY_STATUS, -1);
    }

    public static String getServerCountryCode(Context context) {
        SharedPreferences preferences = getSharedPreference(context, PREF_NAME);
        return preferences.getString(KEY_SERVER_COUNTRY_CODE, "");
    }

    public static long getServerCountryCodeCheckTime(Context context) {
        SharedPreferences preferences = getSharedPreference(context, PREF_NAME);
        // 0 means no check time has been stored.
        return preferences.getLong(KEY_SERVER_COUNTRY_CODE_CHECK_TIME, 0);
    }

    /**
     * False when unset or after a reset.
     */
    public static boolean isUsedVpn(Context context) {
        SharedPreferences preferences = getSharedPreference(context, PREF_NAME);
        return preferences.getBoolean(KEY_USED_VPN, false);
    }

    public static String getVpnApplications(Context context) {
        SharedPreferences preferences = getSharedPreference(context, PREF_NAME);
        return preferences.getString(KEY_VPN_APPLICATION, "");
    }

}
