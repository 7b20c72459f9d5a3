/*
 * Stores two float version numbers and one long time, each under its own key in one
 * ResetTable-named preferences file; all three getters default to 0.
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;

/** Manage PDP Agreement info */
public class PDPAgreementInfo extends PreferenceBase{

    private static final String PREF_NAME = PreferenceName.ResetTable.PDPAgreementInfo.toString();
    private static final String KEY_LAST_PDP_AGREEMENT_VERSION = "last_pdp_agreement_version";
    private static final String KEY_PDP_HISTORY_STORE_TIME = "pdp_history_store_time";
    private static final String KEY_LAST_PDP_VERSION = "last_pdp_version";

    /**
     * The two version keys are written separately, and nothing in this class keeps them in step or
     * compares them.
     */
    public static void setLastPdpAgreementVersion(Context context, float version){
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putFloat(KEY_LAST_PDP_AGREEMENT_VERSION, version);
        editor.apply();
    }

    public static void setLastPdpVersion(Context context, float version){
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putFloat(KEY_LAST_PDP_VERSION, version);
        editor.apply();
    }

    /**
     * The time is stored unchanged, so its unit and epoch are whatever the caller passes.
     */
    public static void setPdpHistoryStoreTime(Context context, long time){
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putLong(KEY_PDP_HISTORY_STORE_TIME, time);
        editor.apply();
    }

    /** @return last PDP agreement version */
    public static float getLastPdpAgreementVersion(Context context){
        // A result of 0 means nothing was stored, so any positive stored version compares greater
        // than an unset one.
        return getSharedPreference(context, PREF_NAME).getFloat(KEY_LAST_PDP_AGREEMENT_VERSION, 0);
    }

    /** @return last PDP version */
    public static float getLastPdpVersion(Context context){
        return getSharedPreference(context, PREF_NAME).getFloat(KEY_LAST_PDP_VERSION, 0);
    }

    /** @return last time PDP history was stored */
    public static long getPdpHistoryStoreTime(Context context){
        // Returns 0 when never stored, which a caller cannot tell apart from a stored time of 0.
        return getSharedPreference(context, PREF_NAME).getLong(KEY_PDP_HISTORY_STORE_TIME, 0);
    }
}
