/*
 * Preference screen that shows the signed-in Samsung account and opens the account settings app
 * when tapped. onAttach keeps the context that every later callback uses. onCreatePreferences
 * hooks this fragment into the account preference as its init listener, and each time that
 * preference binds its views it calls back initSAPref to fill in the account id.
 */
package com.samsung.android.cmcsettings.view.samsungAccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.cmcsettings.utils.DialogUtil;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.mdeccommon.samsungaccount.SamsungAccountConstant;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.ConnectivityUtils;
import com.samsung.android.mdecservice.R;

public class SamsungAccountFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener, SamsungAccountPreference.OnInitListener {
    private static final String LOG_TAG = SamsungAccountFragment.class.getSimpleName();

    private Context mContext;
    private SamsungAccountPreference mSAPreference;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MdecLogger.d(LOG_TAG, "onAttach()");
        // Kept because the other callbacks, including initSAPref, read mContext rather than
        // calling getContext.
        mContext = context;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.samsung_account_preference, rootKey);
        mSAPreference = (SamsungAccountPreference) findPreference("samsung_account_pref");
        if (mSAPreference != null) {
            mSAPreference.setInitListener(this);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        MdecLogger.d(LOG_TAG, "onPreferenceChange() called");
        // Returning false rejects the change; without a network the network error popup broadcast
        // is sent instead.
        if (!ConnectivityUtils.isNetworkConnected(mContext)) {
            MdecLogger.d(LOG_TAG, "no network connected ");
            DialogUtil.sendBroadcastForNetworkErrorPopup(mContext);
            return false;
        }
        return true;
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        MdecLogger.d(LOG_TAG, "onPreferenceTreeClick: ");
        String key = preference.getKey();
        // Any open SIM select dialog is closed first, then the account settings activity is
        // started by explicit class name. True is returned for every key, so all clicks count as
        // handled.
        if (key.equals("samsung_account_pref")) {
            DialogUtil.closeDialogFragment(mContext, "simSelectDialogTag");
            Intent intent = new Intent();
            intent.setClassName(SamsungAccountConstant.SAMSUNG_ACCOUNT_PACKAGE_NAME,
                    SamsungAccountConstant.SAMSUNG_ACCOUNT_SETTING_MAIN_CLASS_NAME);
            startActivity(intent);
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        MdecLogger.d(LOG_TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        RecyclerView listView = getListView();
        listView.setNestedScrollingEnabled(false);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Device type 1 gets only its top corners rounded; any other type gets all four.
        if (Utils.getMyDeviceType(mContext) == 1) {
            ViewUtils.setRoundedCornerTop(mContext, listView);
        } else {
            ViewUtils.setRoundedCornerAll(mContext, listView);
        }
        listView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.non_selectable_background));
    }

    @Override
    public void initSAPref() {
        // A null account id leaves the summary as it is; the preference also drops the text until
        // its views are bound.
        String accountId = Utils.getSAAccountId(mContext);
        if(accountId != null) {
            if(mSAPreference != null) {
                mSAPreference.setSASummary(accountId);
            }
        }
    }
}
