/*
 * Shows a preference screen inflated from the qr_fragment_screen XML resource and, each time it
 * resumes, stops its list from taking part in a parent's nested scrolling and from drawing
 * over-scroll effects.
 */
package com.samsung.android.cmcsettings.view.dialogFragments.linkpreference;

import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.mdecservice.R;

public class QrCodeGeneratorFragment extends PreferenceFragmentCompat {
    @Override
    public void onResume() {
        super.onResume();
        QrCodeGeneratorPreference mPreference = findPreference("qr_code_generator_pref");
        if (mPreference != null) {
        }
        // The list is fetched again on every resume, and the null check skips the scroll changes
        // when it does not exist.
        RecyclerView bRecyclerView = getListView();
        if (bRecyclerView != null) {
            bRecyclerView.setNestedScrollingEnabled(false);
            bRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.qr_fragment_screen, rootKey);
    }
}
