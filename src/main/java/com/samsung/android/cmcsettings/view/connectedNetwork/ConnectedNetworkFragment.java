/*
 * Settings screen that hosts one network-type preference keyed "network_switch_pref". The fragment
 * registers as that preference's init listener, so the summary is refreshed on each bind, and it
 * routes taps on the row to the preference's popup. When a new type is chosen and a network is
 * connected, it starts the service update and then refreshes the preference's state. Outside
 * callers push changes through updateNetworkPreferenceUI and updateConnectedNetworkPreference.
 */
package com.samsung.android.cmcsettings.view.connectedNetwork;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.cmcsettings.utils.DialogUtil;
import com.samsung.android.cmcsettings.utils.ServiceUtils;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.ConnectivityUtils;
import com.samsung.android.mdecservice.R;

public class ConnectedNetworkFragment extends PreferenceFragmentCompat implements
                Preference.OnPreferenceChangeListener, ConnectedNetworkPreference.OnInitListener {

    private static final String LOG_TAG = "mdec/" + ConnectedNetworkFragment.class.getSimpleName();
    private Context mContext;
    private ConnectedNetworkPreference mNetworkSwitchPref;
    private RecyclerView mRecyclerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MdecLogger.d(LOG_TAG, "onAttach()");
        mContext = context;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.connected_network_preference, rootKey);
        // Registering as the init listener makes each bind of the row call initNetworkPref below,
        // which sets the summary text.
        mNetworkSwitchPref = findPreference("network_switch_pref");
        if (mNetworkSwitchPref != null) {
            mNetworkSwitchPref.setInitListener(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        MdecLogger.d(LOG_TAG,  "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = getListView();
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        ViewUtils.setRoundedCornerBottom(mContext, mRecyclerView);
        mRecyclerView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.non_selectable_background));

    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        MdecLogger.d(LOG_TAG, "onPreferenceTreeClick: ");
        // Returning true for every preference marks all clicks as handled here, so only the
        // network row reacts.
        if (preference.getKey().equals("network_switch_pref")) {
            mNetworkSwitchPref.onclick();
        }
        return true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The value is the integer network type that the preference passes to callChangeListener.
        int enableWifiOnly = (Integer) newValue;
        MdecLogger.d(LOG_TAG, "onPreferenceChange() called");
        // Returning false rejects the change, so the preference keeps its previous type and
        // summary.
        if (!ConnectivityUtils.isNetworkConnected(mContext)) {
            MdecLogger.d(LOG_TAG, "no network connected ");
            DialogUtil.sendBroadcastForNetworkErrorPopup(mContext);
            return false;
        }
        if (preference.getKey().equals("network_switch_pref")) {
            MdecLogger.d(LOG_TAG, "ConnectedNetworkPreference Use wifi only");
            // Network type 1 is Wi-Fi only
            ServiceUtils.startUpdateCmcNetworkTypeStatus(mContext, enableWifiOnly == 1);
            // The listener is removed around the refresh and set again afterwards, which also
            // registers this fragment for later popup choices.
            mNetworkSwitchPref.setOnPreferenceChangeListener(null);
            mNetworkSwitchPref.updateNetworkPreference(mRecyclerView);
            mNetworkSwitchPref.setOnPreferenceChangeListener(this);
        }
        return true;
    }

    public void updateNetworkPreferenceUI(boolean isDataConnectionUsed) {
        // Passing false for the progress state hides the spinner and enables the row exactly when
        // isDataConnectionUsed is true.
        mNetworkSwitchPref.updatePreferenceUI(false, isDataConnectionUsed, mRecyclerView);
    }

    public void updateConnectedNetworkPreference() {
        // Refreshes the summary first, then recomputes the enabled, progress and type state from
        // the stored settings.
        initNetworkPref();
        mNetworkSwitchPref.setOnPreferenceChangeListener(null);
        mNetworkSwitchPref.updateNetworkPreference(mRecyclerView);
        mNetworkSwitchPref.setOnPreferenceChangeListener(this);
    }

    @Override
    public void initNetworkPref() {
        if (mNetworkSwitchPref != null) {
            mNetworkSwitchPref.setSummaryText();
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Closes any open network popup when multi-window mode changes.
        mNetworkSwitchPref.dismissPopup();
    }
}
