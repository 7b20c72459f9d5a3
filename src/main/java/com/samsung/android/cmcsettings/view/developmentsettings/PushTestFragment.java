/*
 * Shows a push test menu with a single entry that asks SmpHandler to clear its data. The static
 * list is turned into non-persistent preferences under the "push_test_screen" category, and the
 * click handler sends an intent with action "Clear_data" to SmpHandler, started as a service for
 * the current user. The host activity from onAttach supplies the Context for both.
 */
package com.samsung.android.cmcsettings.view.developmentsettings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.SemUtils;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.smp.SmpHandler;

import java.util.ArrayList;
import java.util.List;

public class PushTestFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {

    /**
     * Built from the simple class name, giving "mdec/PushTestFragment".
     */
    private static final String LOG_TAG = "mdec/" + PushTestFragment.class.getSimpleName();
    PreferenceCategory listPref;
    androidx.fragment.app.FragmentActivity fragmentContext;
    private final static String CLEAR_SMP_DATA = "clear_smp_data";

    static class PushPrefData {
        String key;
        String text;
        boolean isEnabled;

        PushPrefData(String key, String text) {
            // The two-argument form leaves the item enabled.
            this(key, text, true);
        }
        PushPrefData(String key, String text, boolean isEnabled) {
            this.key = key;
            this.text = text;
            this.isEnabled = isEnabled;
        }
    }

    /**
     * Sets the menu's content and display order; extending it takes a new PushPrefData here plus a
     * matching case in onPreferenceClick.
     */
    private static final List<PushTestFragment.PushPrefData> pushTestPrefList = new ArrayList<PushPrefData>() {{
        add(new PushPrefData(CLEAR_SMP_DATA, "clear smp data"));
    }};

    private void addPushTestPreference() {
        for(PushTestFragment.PushPrefData pushPrefData : pushTestPrefList) {
            Preference testPrefer = new Preference(fragmentContext);
            testPrefer.setKey(pushPrefData.key);
            testPrefer.setOnPreferenceClickListener(this);
            testPrefer.setTitle(pushPrefData.text);
            testPrefer.setEnabled(pushPrefData.isEnabled);
            testPrefer.setPersistent(false);
            listPref.addPreference(testPrefer);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a FragmentActivity.
        fragmentContext = (androidx.fragment.app.FragmentActivity) context;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Inflated before the lookup, since "push_test_screen" comes from this XML.
        addPreferencesFromResource(R.xml.push_text_pref);

        listPref = (PreferenceCategory) findPreference("push_test_screen");
        addPushTestPreference();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (preference.getKey()) {
            case CLEAR_SMP_DATA:
                MdecLogger.i(LOG_TAG,"call InitSmpHandler for clear data");
                // Explicit intent to SmpHandler carrying the "Clear_data" action, started for the
                // current user through SemUtils.
                Intent intent = new Intent(fragmentContext, SmpHandler.class);
                intent.setAction("Clear_data");
                SemUtils.startServiceForCurrentUser(fragmentContext, intent);
                break;
            default:
                break;
        }
        // Reports every click as handled, including keys with no case.
        return true;
    }
}
