/*
 * Holds the test-mode preference screen: a server drop-down, a device type drop-down, a one-number
 * switch and a test entry. Their references are captured once from XML in onCreatePreferences.
 * DeveloperActivity calls addPreferences or removePreferences to show or hide them, and
 * initTestModePreferences to restore choices from the "dev_settings" shared preferences. It reads
 * the current selections through the three getters. The change listener keeps each drop-down's
 * summary in step with its selected entry.
 */
package com.samsung.android.cmcsettings.view.aboutpage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.preference.DropDownPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.R;

public class DeveloperFragment extends PreferenceFragmentCompat
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    private final String LOG_TAG = "mdec/" + DeveloperFragment.class.getSimpleName();

    /**
     * Public so the host activity can use them directly; each one stays null until
     * onCreatePreferences has run.
     */
    public PreferenceScreen mDevPrefScreen;
    public DropDownPreference mAcServerPref;
    public DropDownPreference mDeviceTypePref;
    public SwitchPreferenceCompat mOneNumberPref;
    public Preference mCmcTestPref;

    /**
     * Re-adds the preferences that removePreferences detached; the fields still hold them, so they
     * can be restored without inflating the XML again.
     */
    public void addPreferences() {
        mDevPrefScreen.addPreference(mAcServerPref);
        mDevPrefScreen.addPreference(mDeviceTypePref);
        mDevPrefScreen.addPreference(mOneNumberPref);
        mDevPrefScreen.addPreference(mCmcTestPref);
    }

    public void removePreferences() {
        mDevPrefScreen.removeAll();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.activity_developer_preferences, rootKey);
        mDevPrefScreen = findPreference("dev_pref_screen");
        mAcServerPref = findPreference("ac_server_pref");
        mDeviceTypePref = findPreference("device_type_pref");
        mOneNumberPref = findPreference("one_number_pref");
        mCmcTestPref = findPreference("cmc_test_pref");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listeners are registered after the view exists, so changes made before this point do
        // not reach onPreferenceChange.
        mAcServerPref.setOnPreferenceChangeListener(this);
        mDeviceTypePref.setOnPreferenceChangeListener(this);
        mOneNumberPref.setOnPreferenceChangeListener(this);
        mCmcTestPref.setOnPreferenceClickListener(this);
    }

    /**
     * Loads the entry and value arrays, then picks the stored selections. The indices assume the
     * arrays are ordered DEV, STG, PRD for servers and a non-"sd" type before "sd" for device
     * types.
     */
    public void initTestModePreferences() {
        MdecLogger.d(LOG_TAG, "initTestModePreferences");

        CharSequence[] acServerEntries = getResources().getStringArray(R.array.ac_server_entries);
        CharSequence[] acServerValues = getResources().getStringArray(R.array.ac_server_values);
        mAcServerPref.setEntries(acServerEntries);
        mAcServerPref.setEntryValues(acServerValues);
        SharedPreferences debugInfoSharedPref = requireActivity().getSharedPreferences("dev_settings", Context.MODE_MULTI_PROCESS);
        String acServerString = debugInfoSharedPref.getString("dev_settings_ac_server", "PRD");
        MdecLogger.d(LOG_TAG, "initTestModePreferences: acServerString from shared pref = " + acServerString);
        // Index 2 is the default, used for "PRD", for a missing key and for any other text. For
        // example, a stored "stg" gives 1 and a stored "Dev" gives 0.
        int acIndex = 2;
        if (acServerString != null) {
            if (acServerString.equalsIgnoreCase("STG")) {
                acIndex = 1;
            } else if (acServerString.equalsIgnoreCase("DEV")) {
                acIndex = 0;
            }
        }
        mAcServerPref.setValueIndex(acIndex);
        mAcServerPref.setSummary(acServerEntries[acIndex]);

        CharSequence[] deviceTypeEntries = getResources().getStringArray(R.array.device_type_entries);
        CharSequence[] deviceTypeValues = getResources().getStringArray(R.array.device_type_values);
        mDeviceTypePref.setEntries(deviceTypeEntries);
        mDeviceTypePref.setEntryValues(deviceTypeValues);
        String deviceTypeString = debugInfoSharedPref.getString("dev_settings_device_type", "pd");
        MdecLogger.d(LOG_TAG, "initTestModePreferences: deviceTypeString from shared pref = " + deviceTypeString);
        // Only "sd" (any case) selects index 1; the default "pd" and every other value select 0.
        int deviceTypeIndex = deviceTypeString.equalsIgnoreCase("sd") ? 1 : 0;
        MdecLogger.d(LOG_TAG, "initTestModePreferences: deviceType = " + deviceTypeIndex);
        mDeviceTypePref.setValueIndex(deviceTypeIndex);
        mDeviceTypePref.setSummary(deviceTypeEntries[deviceTypeIndex]);

        boolean oneNumberPref = debugInfoSharedPref.getBoolean("dev_settings_one_number", false);
        MdecLogger.d(LOG_TAG, "initTestModePreferences: mOneNumberPref from shared pref = " + oneNumberPref);
        mOneNumberPref.setChecked(oneNumberPref);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The one-number switch delivers a Boolean and the drop-downs deliver their entry value as
        // a String; each cast is chosen by key.
        String checkedValue = "";
        Boolean val = null;
        String key = preference.getKey();

        if (preference.getKey().equals("one_number_pref")) {
            val = (Boolean) newValue;
        } else {
            checkedValue = (String) newValue;
        }

        MdecLogger.d(LOG_TAG, "onPreferenceChange: key = " + key + " checkedValue = " + checkedValue + " val = " + val);

        if (preference.getKey().equals("ac_server_pref")) {
            CharSequence[] acServerEntries = getResources().getStringArray(R.array.ac_server_entries);
            // Entry values are parsed as positions in the entries array, so the value arrays must
            // hold numeric strings such as "1", which maps to the second entry.
            int acIndex = Integer.parseInt(checkedValue);
            mAcServerPref.setSummary(acServerEntries[acIndex]);
        } else if (preference.getKey().equals("device_type_pref")) {
            CharSequence[] deviceTypeEntries = getResources().getStringArray(R.array.device_type_entries);
            int deviceTypeIndex = Integer.parseInt(checkedValue);
            mDeviceTypePref.setSummary(deviceTypeEntries[deviceTypeIndex]);
        } else if (preference.getKey().equals("one_number_pref")) {
            MdecLogger.d(LOG_TAG, "onPreferenceChange: one_number_pref");
        }
        // Returning true accepts every change, so the new value is always persisted.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * getEntry gives the display text for the current value, or null when that value matches no
     * entry; the activity checks for null.
     */
    public CharSequence getAcServerPreferenceEntry() {
        return mAcServerPref.getEntry();
    }

    public CharSequence getDeviceTypePreferenceEntry() {
        return mDeviceTypePref.getEntry();
    }

    public boolean isOneNumberPreferenceChecked() {
        return mOneNumberPref.isChecked();
    }
}
