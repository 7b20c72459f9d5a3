/*
 * Clears stored preference data, either one named file on request or, on reset, every ResetTable
 * file plus two keys of the temporary data.
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;

import com.samsung.android.mdeccommon.tools.MdecLogger;

public class PreferenceHelper
{
    private static final String LOG_TAG = "mdec/" + PreferenceHelper.class.getSimpleName();

    public static void deleteSharedPreferencesData(Context context, String preferenceName) {
        MdecLogger.i(LOG_TAG, "deleteSharedPreferencesData");
        PreferenceBase.clearPreferenceData(context, preferenceName);
    }

    /**
     * The TemporaryData file is not in ResetTable, so it is only trimmed afterwards, and its test
     * flag survives this reset.
     */
    public static void resetSharedPreferencesData(Context context) {
        MdecLogger.i(LOG_TAG, "resetSharedPreferencesData");
        for (PreferenceName.ResetTable resetTables : PreferenceName.ResetTable.values()) {
            PreferenceBase.clearPreferenceData(context, resetTables.toString());
        }

        TemporaryData.deletePreferenceData(context);
    }
}
