/*
 * Shows a call row and a message row, each with a title, summary, progress bar and switch, and
 * drives them from stored activation state. Switch changes are screened (China SIM check, network
 * check, default-app dialog) and then passed to the presenter, while row clicks open the detail
 * activity with an "isCall" extra. Four content observers, registered in onStart and removed in
 * onStop, redraw a row through setSwitchState and updateUI whenever its activation or intermediate
 * state changes. Summaries are rebuilt each time the secondary device list emits. The message row
 * exists only when message sync capability is supported, a flag read in onCreate before the view
 * is built.
 */
package com.samsung.android.cmcsettings.view.callMessage;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.widget.ProgressBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.samsung.android.cmcsettings.Interface.CallAndMessageFragmentContract;
import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.DialogUtil;
import com.samsung.android.cmcsettings.utils.MdecUIStateUtil;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.cmcsettings.view.MdecUIContract;
import com.samsung.android.cmcsettings.view.callMessage.detail.CMCDetailActivity;
import com.samsung.android.cmcsettings.view.callMessage.detail.SecondaryDeviceListViewModel;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.preference.AMConsentState;
import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.ConnectivityUtils;
import com.samsung.android.mdecservice.R;

import java.util.ArrayList;

public class CallMessagePDFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, CallAndMessageFragmentContract.FragmentContract {

    private static final String LOG_TAG = "mdec/" + CallMessagePDFragment.class.getSimpleName();

    /**
     * Created in onAttach with this fragment as its view; it receives switch changes, dialog
     * button results and the consent check run from onResume.
     */
    CallAndMessageFragmentContract.presenterContract mFragmentPresenter;

    private Context mContext;
    private FragmentActivity mActivity;
    private CallAndMessageFragmentContract.ActivityContract mActivityView;
    private MdecUIContract.UIView mdecUIContractUIView;

    private SecondaryDeviceListViewModel mSecondaryDeviceListViewModel;
    /**
     * Read once in onCreate; initView, setRoundCorners, onResume and setSummary all branch on it,
     * so it must be set before onCreateView runs, which the fragment lifecycle ensures.
     */
    private boolean isMsgSyncCapabilitySupported;

    private TextView callTitle;
    private TextView callSummary;
    private LinearLayout pdCallMainLayout;
    private ProgressBar callProgressBar;
    private SwitchCompat pdCallSwitchWidget;
    private View callDivider;
    private TextView messageTitle;
    private TextView messageSummary;
    private LinearLayout pdMessageMainLayout;
    private ProgressBar messageProgressbar;
    private SwitchCompat pdMessageSwitchWidget;
    private View messageDivider;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Each cast below is conditional, so a field stays null when the host context is not of
        // that type.
        mContext = context;

        /**
        * Parent activity of this fragment
        * */
        if (context instanceof FragmentActivity) {
            mActivity = (FragmentActivity) context;
        }

        /**
        * Interface for communication with the parent activity,
        * e.g. to launch the AM consent activity and to show dialogs
        * */
        if (context instanceof CallAndMessageFragmentContract.ActivityContract){
            mActivityView = (CallAndMessageFragmentContract.ActivityContract) context;
        }

        /**
         * Interface of type MdecUIView used to show the
         * China SIM dialog
         * */
        if (context instanceof MdecUIContract.UIView){
            mdecUIContractUIView = (MdecUIContract.UIView) context;
        }

        // A new presenter is made on each attach, replacing any earlier one.
        mFragmentPresenter = new CallAndMessagePresenter(this);
    }

    /**
     * Binds the views and sets their titles, descriptions,
     * visibility and rounded corners.
     * **/
    void initView(View parentView) {
        callTitle = parentView.findViewById(R.id.call_title);
        callSummary = parentView.findViewById(R.id.call_summary);
        pdCallMainLayout = parentView.findViewById(R.id.call_pd_main_layout);
        callProgressBar = parentView.findViewById(R.id.call_progress_bar);
        pdCallSwitchWidget = parentView.findViewById(R.id.call_switch_widget);
        callDivider = parentView.findViewById(R.id.call_divider);

        messageTitle = parentView.findViewById(R.id.message_title);
        messageSummary = parentView.findViewById(R.id.message_summary);
        pdMessageMainLayout = parentView.findViewById(R.id.message_pd_main_layout);
        messageProgressbar = parentView.findViewById(R.id.message_progress_bar);
        pdMessageSwitchWidget = parentView.findViewById(R.id.message_switch_widget);
        messageDivider = parentView.findViewById(R.id.message_divider);

        callTitle.setText(R.string.call_on_other_devices);
        messageTitle.setText(R.string.text_on_other_devices);
        pdCallSwitchWidget.setContentDescription(getString(R.string.call_on_other_devices));
        pdMessageSwitchWidget.setContentDescription(getString(R.string.text_on_other_devices));

        // The message row is removed from layout entirely, so later updates to its widgets have no
        // visible effect.
        if (!isMsgSyncCapabilitySupported) {
            pdMessageMainLayout.setVisibility(View.GONE);
        }

        setRoundCorners();
    }

    /**
     * The call row gets all corners rounded; the message row gets only its top corners rounded
     * when isSameWifiRequiredForCall returns true, otherwise all corners.
     */
    private void setRoundCorners() {
        ViewUtils.setRoundedCornerAll(mContext, pdCallMainLayout);
        if (isMsgSyncCapabilitySupported) {
            if (CommonUtils.isSameWifiRequiredForCall(mContext)) {
                ViewUtils.setRoundedCornerTop(mContext, pdMessageMainLayout);
            } else {
                ViewUtils.setRoundedCornerAll(mContext, pdMessageMainLayout);
            }
        }
    }


    /**
     * The Handler is built in a field initializer, so it uses the looper of the thread
     * constructing the fragment and onChange runs on that thread, where it can touch views.
     */
    private ContentObserver mCallPDActivationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            MdecLogger.i (LOG_TAG, "mCallPDActivationObserver: selfChange = " + selfChange);
            updateSwitchWidgetCheckedState(true);
        }
    };

    private ContentObserver mCallActivationIntermediateObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            MdecLogger.i (LOG_TAG, "mCallActivationIntermediateObserver: selfChange = " + selfChange);
            updateSwitchWidgetCheckedState(true);
        }
    };

    private ContentObserver mMessagePDActivationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            MdecLogger.i (LOG_TAG, "mMessagePDActivationObserver: selfChange = " + selfChange);
            updateSwitchWidgetCheckedState(false);
        }
    };

    private ContentObserver mMessageActivationIntermediateObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            MdecLogger.i (LOG_TAG, "mMessageActivationIntermediateObserver: selfChange = " + selfChange);
            updateSwitchWidgetCheckedState(false);
        }
    };

    /**
     * isChecked already holds the new value; every early exit below calls toggle() to put the
     * switch back to its old position.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        final boolean isFromCall = compoundButton == pdCallSwitchWidget;
        // The China SIM block applies only when the matching service is not yet activated, i.e.
        // when the user tries to turn it on; turning a service off is not blocked here.
        if (((isFromCall && !CMCDatabaseHelper.isCallActivated(mContext)) || (!isFromCall && !CMCDatabaseHelper.isMessageActivated(mContext))) && Utils.isChinaSimPresentInGlobalPD(mContext)) {
            MdecLogger.i(LOG_TAG, "reverted (China sim present in non-chinese PD, blocking CMC)");
            compoundButton.toggle();
            mdecUIContractUIView.onShowChinaSIMInGlobalPdDialog();
            return;
        }

        // Without a network both switches revert and a broadcast asks for the network error popup;
        // nothing reaches the presenter.
        if (!ConnectivityUtils.isNetworkConnected(mContext)) {
            MdecLogger.i(LOG_TAG, "reverted (no network case)");
            DialogUtil.sendBroadcastForNetworkErrorPopup(mContext);
            compoundButton.toggle();
        } else { // Sufficient network present
            if (compoundButton == pdCallSwitchWidget) {
                // The analytics value is 1 for on and 0 for off.
                SamsungAnalyticsLogger.insertEventLogWithValue(ViewUtils.getViewID(mContext), 7207, isChecked? 1L : 0L);
                // Only a switch-on can need the default call app dialog; then the switch reverts
                // and the presenter is told through the third argument so it can show that dialog
                // instead of activating directly.
                boolean isDefaultCallAppDialogRequired = isChecked && DialogUtil.isChangeDefaultCallAppDialogRequired(mContext);
                if (isDefaultCallAppDialogRequired) {
                    compoundButton.toggle();
                }
                mFragmentPresenter.callPreferenceClicked(isChecked, 1, isDefaultCallAppDialogRequired);
            } else if (compoundButton == pdMessageSwitchWidget) {
                SamsungAnalyticsLogger.insertEventLogWithValue(ViewUtils.getViewID(mContext), 7209, isChecked? 1L : 0L);
                // Same rule as the call branch, using the default message app check and the
                // message presenter call.
                boolean isDefaultMessageAppDialogRequired = isChecked && DialogUtil.isChangeDefaultMessageAppDialogRequired(mContext);
                if (isDefaultMessageAppDialogRequired) {
                    compoundButton.toggle();
                }
                mFragmentPresenter.messagePreferenceClicked(isChecked, 1, isDefaultMessageAppDialogRequired);
            }
        }
    }

    /**
     * The listener is removed while setSwitchState calls setChecked, so a state-driven redraw does
     * not reach onCheckedChanged and fire analytics or presenter calls; it is attached again
     * afterwards.
     */
    private void updateSwitchWidgetCheckedState(boolean isFromCall) {
        if (isFromCall) {
            pdCallSwitchWidget.setOnCheckedChangeListener(null);
            setSwitchState(true);
            pdCallSwitchWidget.setOnCheckedChangeListener(this);
        } else {
            pdMessageSwitchWidget.setOnCheckedChangeListener(null);
            setSwitchState(false);
            pdMessageSwitchWidget.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The cast requires the host context to be a FragmentActivity. Remove mode is cleared and
        // any open SIM select dialog closed before either row opens the detail screen.
        ViewUtils.getCMCStateManager(((FragmentActivity) mContext)).setIsRemoveMode(false);
        DialogUtil.closeDialogFragment(mContext, "simSelectDialogTag");
        if (v == pdCallMainLayout) {
            SamsungAnalyticsLogger.insertEventLog(ViewUtils.getViewID(mContext), 7206);
            // The "isCall" extra tells the detail activity which service to show: true for the
            // call row, false for the message row.
            Intent callIntent = new Intent(mContext, CMCDetailActivity.class);
            callIntent.putExtra("isCall", true);
            mContext.startActivity(callIntent);
        } else if (v == pdMessageMainLayout) {
            SamsungAnalyticsLogger.insertEventLog(ViewUtils.getViewID(mContext), 7208);
            Intent MessageIntent = new Intent(mContext, CMCDetailActivity.class);
            MessageIntent.putExtra("isCall", false);
            mContext.startActivity(MessageIntent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isMsgSyncCapabilitySupported = ServiceConfigHelper.isMsgSyncCapabilitySupported();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The ViewModel is scoped to this fragment, so it survives configuration changes with it.
        mSecondaryDeviceListViewModel = new ViewModelProvider(this).get(SecondaryDeviceListViewModel.class);

        View rootView = inflater.inflate(R.layout.call_message_pd_fragment_layout, parent, false);
        initView(rootView);

        pdCallMainLayout.setOnClickListener(this);
        pdMessageMainLayout.setOnClickListener(this);
        // After recreation the switches get no listener here; onResume attaches them through
        // updateSwitchWidgetCheckedState after the stored state is applied, so a restored checked
        // value does not fire onCheckedChanged.
        if (savedInstanceState == null) {
            pdCallSwitchWidget.setOnCheckedChangeListener(this);
            pdMessageSwitchWidget.setOnCheckedChangeListener(this);
        }

        return rootView;
    }

    /**
     * Marks the AM consent activity as launched and lets the
     * parent activity launch it.
     */
    @Override
    public void onLaunchAMConsentActivity() {
        // The flag is stored so that onResume, on return from the consent activity, knows to run
        // the consent check.
        AMConsentState.setAMConsentLaunched(mContext, true);
        MdecLogger.i(LOG_TAG, "AMF:: activity for am consent is launched");
        mActivityView.onLaunchAMConsentActivity();
    }

    /**
     * Forwards a dialog's positive button click to the presenter.
     *
     * @param type  type of the dialog
     * @param data  optional data; the first entry is passed on,
     *              or an empty string if there is none
     */
    public void onPositiveButtonClicked(String type, String... data) {
        // For example, a call with no extra arguments or a null array passes "" to the presenter;
        // with ("a", "b") it passes "a".
        final String deviceInformation = (data != null && data.length > 0) ? data[0] : "";
        mFragmentPresenter.onDialogPositiveButtonClicked(type, deviceInformation);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Observes the device list with the view lifecycle owner; each emission refreshes both
        // summaries.
        setSummary();

        // Redraws the call row from stored state and attaches its switch listener; the message row
        // is handled only when its capability is supported.
        updateSwitchWidgetCheckedState(true);

        if (CallMessagePDFragment.this.isMsgSyncCapabilitySupported) {
            updateSwitchWidgetCheckedState(false);
        }

        // If AM consent Activity was launched, then perform verify
        if (AMConsentState.isAMConsentLaunched(mContext)) {
            // The flag is cleared before verifying so a later resume does not verify again.
            AMConsentState.setAMConsentLaunched(mContext, false);

            mFragmentPresenter.verifyConsent();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The second argument true also reports changes to descendant URIs; registration is paired
        // one-for-one with the unregister calls in onStop.
        mContext.getContentResolver().registerContentObserver(Settings.Global.getUriFor("cmc_call_activation"), true, mCallPDActivationObserver);
        // The intermediate-state URIs come from MdecUIStateUtil; a change to either the activation
        // URI or its intermediate URI redraws the same row.
        mContext.getContentResolver().registerContentObserver(MdecUIStateUtil.getUriFor(110), true, mCallActivationIntermediateObserver);

        mContext.getContentResolver().registerContentObserver(Settings.Global.getUriFor("cmc_message_activation"), true, mMessagePDActivationObserver);
        mContext.getContentResolver().registerContentObserver(MdecUIStateUtil.getUriFor(111), true, mMessageActivationIntermediateObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
        // No redraws happen while stopped; onResume re-reads both rows, so changes made in the
        // meantime are still shown when the fragment returns.
        mContext.getContentResolver().unregisterContentObserver(mCallPDActivationObserver);
        mContext.getContentResolver().unregisterContentObserver(mCallActivationIntermediateObserver);

        mContext.getContentResolver().unregisterContentObserver(mMessagePDActivationObserver);
        mContext.getContentResolver().unregisterContentObserver(mMessageActivationIntermediateObserver);
    }

    /**
     * Reads the intermediate state and the activation flag of one service and maps them to
     * updateUI arguments: state 1 gives checked and disabled, state 2 gives unchecked and
     * disabled, any other value gives the stored activation flag and enabled.
     */
    public void setSwitchState(boolean isFromCall) {
        int serviceActivationState;
        boolean isServiceActivated;
        if (isFromCall) {
            serviceActivationState = CMCDatabaseHelper.getCallActivationIntermediateState(mContext);
            isServiceActivated = CMCDatabaseHelper.isCallActivated(mContext);
        } else {
            serviceActivationState = CMCDatabaseHelper.getMessageActivationIntermediateState(mContext);
            isServiceActivated = CMCDatabaseHelper.isMessageActivated(mContext);
        }

        MdecLogger.i(LOG_TAG, "isCall: " + isFromCall + " serviceActivationState: " + serviceActivationState + " isServiceActivated: " + isServiceActivated);

        // 1: activating, 2: deactivating
        if (serviceActivationState == 1) {
            updateUI(true, false, isFromCall);
        } else if (serviceActivationState == 2) {
            updateUI(false, false, isFromCall);
        } else {
            updateUI(isServiceActivated, true, isFromCall);
        }
    }

    /**
     * The progress bar takes the opposite alpha to the rest of the row, so it stands out while the
     * row is disabled and fades once the row is enabled again.
     */
    public void updateAlpha(boolean isEnabled, boolean isFromCall) {
        float f = ViewUtils.getAlphaScale(isEnabled);
        if (isFromCall) {
            callTitle.setAlpha(f);
            callSummary.setAlpha(f);
            callDivider.setAlpha(f);
            pdCallSwitchWidget.setAlpha(f);
            callProgressBar.setAlpha(ViewUtils.getAlphaScale(!isEnabled));
        } else {
            messageTitle.setAlpha(f);
            messageSummary.setAlpha(f);
            messageDivider.setAlpha(f);
            pdMessageSwitchWidget.setAlpha(f);
            messageProgressbar.setAlpha(ViewUtils.getAlphaScale(!isEnabled));
        }
    }

    /**
     * setStatus is the enabled flag for the switch and its row; the summary shows only when the
     * service is activated, and the progress bar shows only while the row is disabled.
     */
    public void updateUI(boolean isServiceActivated, boolean setStatus, boolean isFromCall) {
        if (isFromCall) {
            pdCallSwitchWidget.setChecked(isServiceActivated);
            pdCallSwitchWidget.setEnabled(setStatus);
            pdCallMainLayout.setEnabled(setStatus);

            callSummary.setVisibility(isServiceActivated ? View.VISIBLE : View.GONE);
            callProgressBar.setVisibility(setStatus ? View.GONE : View.VISIBLE);
            callProgressBar.setEnabled(!setStatus);
        } else {
            pdMessageSwitchWidget.setChecked(isServiceActivated);
            pdMessageSwitchWidget.setEnabled(setStatus);
            pdMessageMainLayout.setEnabled(setStatus);

            messageSummary.setVisibility(isServiceActivated ? View.VISIBLE : View.GONE);
            messageProgressbar.setVisibility(setStatus ? View.GONE : View.VISIBLE);
            messageProgressbar.setEnabled(!setStatus);
        }

        updateAlpha(setStatus, isFromCall);
    }

    private void setSummary() {
        // Both summaries read their device lists from Utils rather than from the emitted value;
        // the options menu is invalidated so it is rebuilt from the current state.
        mSecondaryDeviceListViewModel.getSecondaryDevicesList().observe(getViewLifecycleOwner(), list -> {
            setSummaryForCall();
            if (CallMessagePDFragment.this.isMsgSyncCapabilitySupported) {
                setSummaryForMessage();
            }
            mActivity.invalidateOptionsMenu();
        });
    }

    /**
     * Four cases: no supported devices keeps "no other devices" in the summary text colour;
     * supported but none active shows "no devices allowed"; one active shows its name; more shows
     * the first name plus a count of the rest, e.g. 3 active devices format as the first name and
     * 2.
     */
    private void setSummaryForCall() {
        ArrayList<MdecDeviceInfo> allSDListForCall = Utils.getCallForkingSupportedSDList();
        ArrayList<MdecDeviceInfo> activeSDListForCall = Utils.getActiveSDListForCall();

        // Defaults used by the first case, with the colour replaced there; the other cases keep
        // colorPrimaryDark.
        String summaryText = getResources().getString(R.string.no_other_devices);
        int textColor = getResources().getColor(R.color.colorPrimaryDark);

        if (allSDListForCall.isEmpty()) {
            MdecLogger.i(LOG_TAG, "allSDListForCall is null");
            textColor = getResources().getColor(R.color.main_page_summary_text_color);
        } else if (activeSDListForCall.isEmpty()) {
            MdecLogger.i(LOG_TAG, "activeSDListForCall is null");
            summaryText = getResources().getString(R.string.no_devices_allowed);
        } else {
            if (activeSDListForCall.size() == 1) {
                MdecLogger.i(LOG_TAG, "activeSDListForCall size::" + activeSDListForCall.size());
                summaryText = getConnectedSdNameForCall(activeSDListForCall.get(0));
            } else {
                MdecLogger.i(LOG_TAG, "activeSDListForCall size::" + activeSDListForCall.size());
                summaryText = getResources().getString(R.string.ps_and_pd_more_devices,
                        getConnectedSdNameForCall(activeSDListForCall.get(0)),
                        activeSDListForCall.size() - 1);
            }
        }

        callSummary.setText(summaryText);
        callSummary.setTextColor(textColor);
    }

    /**
     * Same four cases as setSummaryForCall, but using the message sync lists and the plain device
     * name with no watch alias lookup.
     */
    private void setSummaryForMessage() {
        ArrayList<MdecDeviceInfo> allSDListForMessage = Utils.getMsgSyncSupportedSDList();
        ArrayList<MdecDeviceInfo> activeSDListForMessage = Utils.getActiveSDListForMessage();

        String summaryText = getResources().getString(R.string.no_other_devices);
        int textColor = getResources().getColor(R.color.colorPrimaryDark);

        if (allSDListForMessage.isEmpty()) {
            MdecLogger.i(LOG_TAG, "allSDListForMessage is null");
            textColor = getResources().getColor(R.color.main_page_summary_text_color);
        } else if (activeSDListForMessage.isEmpty()) {
            MdecLogger.i(LOG_TAG, "activeSDListForMessage is null");
            summaryText = getResources().getString(R.string.no_devices_allowed);
        } else {
            if (activeSDListForMessage.size() == 1) {
                MdecLogger.i(LOG_TAG, "activeSDListForMessage size::" + activeSDListForMessage.size());
                summaryText = activeSDListForMessage.get(0).getDeviceName();
            } else {
                MdecLogger.i(LOG_TAG, "activeSDListForMessage size::" + activeSDListForMessage.size());
                summaryText = getResources().getString(R.string.ps_and_pd_more_devices,
                        activeSDListForMessage.get(0).getDeviceName(), activeSDListForMessage.size() - 1);
            }
        }

        messageSummary.setText(summaryText);
        messageSummary.setTextColor(textColor);
    }

    /**
     * For a device whose category counts as a watch, a non-empty alias from ConnectivityUtils
     * wins; in all other cases the device name is returned.
     */
    private String getConnectedSdNameForCall(MdecDeviceInfo mdecDeviceInfo) {
        if (Utils.isWatch(mdecDeviceInfo.getDeviceCategoryStr())) {
            final String watchAliasName = ConnectivityUtils.getWatchAliasName(mContext, mdecDeviceInfo.getDeviceId());
            if (!TextUtils.isEmpty(watchAliasName)) {
                return watchAliasName;
            }
        }
        return mdecDeviceInfo.getDeviceName();
    }

    @Override
    public void onShowDefaultAppDialog(String dialogType) {
        // Dialogs are shown by the host activity, which must implement the activity contract for
        // this call to succeed.
        mActivityView.onShowDefaultAppDialog(dialogType);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void uncheckMessagePreference() {
        // This does not force the switch off; it redraws the message row from its stored state
        // with the listener detached.
        updateSwitchWidgetCheckedState(false);
    }
}
