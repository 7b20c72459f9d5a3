/*
 * Shows two switch preferences, one for calls and one for messages, and keeps them in step with
 * global settings and UI-state URIs while the fragment is started. onAttach builds a
 * CallAndMessagePresenter around this fragment, and onCreatePreferences inflates the switches and
 * hides the message category when message sync is unsupported. A switch change first passes a
 * network check, is logged to analytics, and then goes to the presenter. The switch is vetoed when
 * the network is down or a default-app dialog must come first. Four content observers, registered
 * in onStart and removed in onStop, refresh the switches whenever a watched value changes.
 */
package com.samsung.android.cmcsettings.view.callMessage;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.samsung.android.cmcsettings.Interface.CallAndMessageFragmentContract;
import com.samsung.android.cmcsettings.utils.DialogUtil;
import com.samsung.android.cmcsettings.utils.MdecUIStateUtil;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.cmcsettings.view.base.preferences.CallMessageSwitchPreference;
import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.R;

/**
 * Class for managing Call and Text on SD first view.
 */
public class CallMessageSDFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener,
        CallAndMessageFragmentContract.FragmentContract {
    private static final String LOG_TAG = "mdec/" + CallMessageSDFragment.class.getSimpleName();

    /**
     * Both are assigned in onCreatePreferences, which runs before onStart, so the observers
     * registered in onStart always find them set.
     */
    private CallMessageSwitchPreference mCallPref;
    private CallMessageSwitchPreference mMessagePref;

    private Context mContext;
    /**
     * Read once in onCreatePreferences; it decides whether the message category is shown and
     * whether onResume refreshes the message switch.
     */
    private boolean isMsgSyncCapabilitySupported;
    /**
     * Stays null when the host context does not implement ActivityContract; onShowDefaultAppDialog
     * calls it without a null check.
     */
    private CallAndMessageFragmentContract.ActivityContract mActivityView;
    private CallAndMessageFragmentContract.presenterContract mFragmentPresenter;

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * fragment, so onChange runs on that thread and may touch the preference.
     */
    private ContentObserver mCallSDActivationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            MdecLogger.d(LOG_TAG, "mCallSDActivationObserver: selfChange = " + selfChange);
            mCallPref.updateSwitchState();
        }
    };

    /**
     * Watches the UI-state URI for key 110 rather than a global setting, and refreshes the same
     * call switch as the observer above.
     */
    private ContentObserver mCallActivationIntermediateObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            MdecLogger.d(LOG_TAG, "mCallActivationIntermediateObserver: selfChange = " + selfChange);
            mCallPref.updateSwitchState();
        }
    };

    /**
     * Message counterpart of the call observers; it refreshes only the message switch.
     */
    private ContentObserver mMessageSDActivationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            MdecLogger.d(LOG_TAG, "mMessageSDActivationObserver: selfChange = " + selfChange);
            mMessagePref.updateSwitchState();
        }
    };

    private ContentObserver mMessageActivationIntermediateObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            MdecLogger.d(LOG_TAG, "mMessageActivationIntermediateObserver: selfChange = " + selfChange);
            mMessagePref.updateSwitchState();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        if (context instanceof CallAndMessageFragmentContract.ActivityContract) {
            mActivityView = (CallAndMessageFragmentContract.ActivityContract) context;
        }
        // A new presenter is made on every attach, holding this fragment as its view, so presenter
        // state does not survive a detach and reattach.
        mFragmentPresenter = new CallAndMessagePresenter(this);
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        setPreferencesFromResource(R.xml.sd_call_text_preferences, rootKey);

        mCallPref = findPreference("call_preference");
        mMessagePref = findPreference("message_preference");

        isMsgSyncCapabilitySupported = ServiceConfigHelper.isMsgSyncCapabilitySupported();
        // Without message sync the whole "service_message" category is hidden; the null check
        // covers XML that lacks that category.
        if (!isMsgSyncCapabilitySupported) {
            PreferenceCategory messagePrefCategory = findPreference("service_message");
            if (messagePrefCategory != null) {
                messagePrefCategory.setVisible(false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView != null) {
            // mContext is set in onAttach, which always runs before onCreateView, so the drawable
            // lookup has a context.
            rootView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selectable_background));
        }
        return rootView;
    }

    /**
     * Only the first extra value reaches the presenter: ("tag") sends "", and ("tag", "a", "b")
     * sends "a".
     */
    public void onPositiveButtonClicked(String tag, String... data) {
        String extraData = "";
        if (data != null && data.length > 0) {
            extraData = data[0];
        }
        mFragmentPresenter.onDialogPositiveButtonClicked(tag, extraData);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The switch preferences report a Boolean, so the cast holds for both keys handled here.
        Boolean switchOn = (Boolean) newValue;
        final ViewUtils.CONNECTION_STATE networkErrorState = ViewUtils.checkNetworkAndShowToast();
        boolean isConnected = networkErrorState.equals(ViewUtils.CONNECTION_STATE.CONNECTED);
        if (!isConnected) {
            // Returning false makes the preference framework drop the change, so the switch keeps
            // its old state when there is no connection.
            return false;
        }

        if (preference.getKey().equals("call_preference")) {
            SamsungAnalyticsLogger.insertEventLogWithValue(112, 7204, (switchOn ? 1L : 0L));
            // A dialog is only needed when turning on: switchOn=false always gives false, so the
            // method returns true and the switch turns off at once.
            boolean changeDialogRequired = (switchOn && DialogUtil.isChangeDefaultCallAppDialogRequired(mContext));
            mFragmentPresenter.callPreferenceClicked(switchOn, 2, changeDialogRequired);
            // When the dialog is required this returns false, so the switch stays off and the
            // presenter, told through the third argument, takes over.
            return !changeDialogRequired;
        } else { //there is no other operation, hence it should be message
            SamsungAnalyticsLogger.insertEventLogWithValue(112, 7205, (switchOn ? 1L : 0L));
            // Turning messages on is refused with a toast when the PD side lacks message sync;
            // turning off skips this check.
            if (switchOn && !Utils.isMsgSyncCapabilitySupportedInPd()) {
                Toast.makeText(mContext, R.string.no_msg_sync_support_in_pd, Toast.LENGTH_LONG).show();
                return false;
            }
            boolean changeDialogRequired = (switchOn && DialogUtil.isChangeDefaultMessageAppDialogRequired(mContext));
            mFragmentPresenter.messagePreferenceClicked(switchOn, 2, changeDialogRequired);
            return !changeDialogRequired;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume so changes made while the fragment was paused show up even
        // though no observer fired for them.
        mCallPref.updateSwitchState();
        if (isMsgSyncCapabilitySupported) {
            mMessagePref.updateSwitchState();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The second argument, true, also reports changes to descendant URIs; registering here and
        // unregistering in onStop limits callbacks to the started period.
        mContext.getContentResolver().registerContentObserver(Settings.Global.getUriFor(
                "cmc_call_activation"), true, mCallSDActivationObserver);

        mContext.getContentResolver().registerContentObserver(
                MdecUIStateUtil.getUriFor(110), true,
                mCallActivationIntermediateObserver);

        mContext.getContentResolver()
                .registerContentObserver(Settings.Global.getUriFor("cmc_message_activation"),
                        true, mMessageSDActivationObserver);

        mContext.getContentResolver()
                .registerContentObserver(
                        MdecUIStateUtil.getUriFor(111), true,
                        mMessageActivationIntermediateObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
        mContext.getContentResolver().unregisterContentObserver(mCallSDActivationObserver);
        mContext.getContentResolver().unregisterContentObserver(mCallActivationIntermediateObserver);
        mContext.getContentResolver().unregisterContentObserver(mMessageSDActivationObserver);
        mContext.getContentResolver()
                .unregisterContentObserver(mMessageActivationIntermediateObserver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list scrolls inside its parent, and overscroll glow is turned off.
        getListView().setNestedScrollingEnabled(true);
        getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);

        setRoundCorners();

        // Listeners are set once the view exists; the message switch gets one even when its
        // category is hidden.
        mCallPref.setOnPreferenceChangeListener(this);
        mMessagePref.setOnPreferenceChangeListener(this);
    }

    @Override
    public void uncheckMessagePreference() {
        if (mMessagePref != null) {
            mMessagePref.setChecked(false);
        }
    }

    private void setRoundCorners() {
        if (isMsgSyncCapabilitySupported) {
            if (SimUtils.isWifiOnlyDevice(mContext) || !Utils.isPdInfoAvailable()
                    || !CommonUtils.isSameWifiRequiredForCall(mContext)) {
            } else {
            }
        }
    }

    @Override
    public void onLaunchAMConsentActivity() {
        // there is no implementation part for this
    }

    @Override
    public void onShowDefaultAppDialog(String type) {
        // Passes the dialog request to the host activity, which must implement ActivityContract
        // for this to work.
        mActivityView.onShowDefaultAppDialog(type);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
