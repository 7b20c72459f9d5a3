/*
 * Runs the main settings screen. onCreate works out a launch reason from the intent, binds the
 * layout to a CMCStateManager view model and lets an MdecUIPresenter build the fragments. Each
 * onResume runs a chain of gate checks (leave state, blocking errors, account logout, OOBE
 * history, AM consent), and any check that fires ends the resume early. Only when none fires does
 * it show pending dialogs, act on the launch reason once and refresh the UI. Between onStart and
 * onStop it registers as listener for refresh, switch, add, delete, personal-info and leave
 * events, up to three local broadcast receivers and one call-state listener per SIM slot. Fields
 * such as launchReason, mLeaveState and isCallOngoing are shared by these paths, and callbacks
 * post their UI work through runOnUiThread.
 */
package com.samsung.android.cmcsettings.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.DialogUtil;
import com.samsung.android.cmcsettings.utils.ScreenConfigUtil;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.cmcsettings.view.base.viewModel.CMCStateManager;
import com.samsung.android.cmcsettings.view.callMessage.detail.CMCDetailActivity;
import com.samsung.android.cmcsettings.view.dialogFragments.SIMSelectBaseDialogFragment;
import com.samsung.android.cmcsettings.view.primaryDevice.PrimaryDeviceFragment;
import com.samsung.android.cmcsettings.view.suggestionTipCard.SuggestionTipCardFragment;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.preference.AMConsentScreenState;
import com.samsung.android.mdeccommon.preference.LaunchParentalDialogForChildState;
import com.samsung.android.mdeccommon.preference.ManualOOBEState;
import com.samsung.android.mdeccommon.preference.NotistoreSubscriptionState;
import com.samsung.android.mdeccommon.preference.RefreshBeforeOOBE;
import com.samsung.android.mdeccommon.preference.SIMOOBESelectedItemState;
import com.samsung.android.mdeccommon.preference.SuggestionMoveContactState;
import com.samsung.android.mdeccommon.preference.WifiOrMobileDataToast;
import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.ComponentStatusChecker;
import com.samsung.android.mdeccommon.utils.ConnectivityUtils;
import com.samsung.android.mdeccommon.utils.CountryUtils;
import com.samsung.android.mdeccommon.utils.OobeUtils;
import com.samsung.android.mdeccommon.utils.SemUtils;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.databinding.ActivityCmcmainBinding;
import com.samsung.android.mdecservice.mdec.api.MdecInterface.Reason;
import com.samsung.android.mdecservice.mdec.api.internal.MdecInterfaceFactory;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecAddDeviceListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecDeleteDeviceListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecLeaveListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecPersonalInfoListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecRefreshListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecSwitchChangedListener;
import com.samsung.android.mdecservice.notisync.api.internal.DeleteSubscriptionHandler;
import com.samsung.android.mdecservice.notisync.api.internal.RefreshSubscriptionHandler;
import com.samsung.android.mdecservice.push.PushUtils;

import java.util.ArrayList;

public class CMCMainActivity extends CMCMainBaseActivity<ActivityCmcmainBinding, CMCStateManager> implements
        MdecAddDeviceListener,
        MdecPersonalInfoListener, MdecRefreshListener, MdecDeleteDeviceListener, MdecSwitchChangedListener,
        CMCBaseDialogFragment.OnItemSelectedListener, MdecLeaveListener {
    private static String LOG_TAG = "mdec/" + CMCMainActivity.class.getSimpleName();
    private static final String AM_CONSENT_LAUNCHED = "am_consent_launched";
    private static final String LAUNCH_REASON = "launch_reason";
    private static final String LAUNCH_REASON_FOR_OOBE = "launch_reason_for_oobe";
    private static final String ACTIVITY_STATE = "activity_state";
    private static final String STATE_RESTORED = "state_restored";
    /**
     * Static, so it counts started instances across every CMCMainActivity object. onStart
     * increments it, and onStop deregisters the shared listeners and receivers only when it falls
     * to zero or below. For example, two started instances give 2, and one stop leaves 1, so
     * listeners stay registered.
     */
    private static int mNumberOfForegroundInstances = 0;
    /**
     * Bundle key for isOOBESetWhenActivityStopped. It is an instance field but is used like the
     * static keys above.
     */
    private String OOBE_STATE_ON_ACTIVITY_STOP = "oobe_state_on_activity_stop";
    /**
     * Last known call state as one of the TelephonyManager EXTRA_STATE strings, starting at idle.
     * processCallStateChange writes it and updateUiForIncomingCall reads it.
     */
    private String mPhoneStateExtra = TelephonyManager.EXTRA_STATE_IDLE;
    /**
     * Holds whichever subscription-specific manager registerCallBackListener created last.
     * unRegisterCallBackListener removes both slot listeners through it and does nothing while it
     * is still null.
     */
    private TelephonyManager mTelePhonyManager;
    /**
     * Re-read from mMdecInterface on each onRefresh that is neither restricted nor a registration
     * retry. It is used only to log each device's active services.
     */
    private ArrayList<MdecDeviceInfo> secondaryDevicesList;
    /**
     * Why the screen was opened, for example "SETTINGS" or "QR_CAMERA". performLaunchReasonAction
     * consumes it on resume and sets it to null, and several gate checks null it so the pending
     * action is dropped.
     */
    private String launchReason = null;
    /**
     * Read only for a "QR_CAMERA" launch or in onNewIntent, and passed with launchReason to the
     * presenter. Every place that clears launchReason after using it clears these as well.
     */
    private String mQrSaid = null, mQrDeviceType = null;
    /**
     * True while either slot reports ringing or off-hook. updateConnectedNetworkFragment skips the
     * network preference refresh while it is set.
     */
    private boolean isCallOngoing = false;
    /**
     * Set when adding a primary device fails with REASON_CONNECT_MAX_PRIMARY_DEVICES and
     * getPrimaryDeviceList is empty. The next onRefresh clears it and retries registration instead
     * of refreshing the screen.
     */
    private boolean isRefreshingToGetPreRegisteredPdInfo = false;
    /**
     * Snapshot taken in onCreate for device type 2. checkAndUpdateBottomCornersOfMessageSDFragment
     * compares it with the current value to rebuild the fragments when PD info first appears.
     */
    private boolean isPdInfoAvailableInSdWhenActivityLaunched = false;
    private NestedScrollView mScrollView;
    private Context mContext;
    /**
     * Cached leave state. handleLeaveCMCState, onOOBESetOff and the WiFi receiver re-read it from
     * ServiceConfigHelper before deciding what to show.
     */
    private ServiceConfigEnums.LEAVE_STATE mLeaveState = ServiceConfigEnums.LEAVE_STATE.none;
    /**
     * Set in onCreate and cleared only by the none case of handleLeaveCMCState. It picks the
     * processing dialog over the submitted dialog when a leave is still submitted.
     */
    private boolean isReenteringCMCAfterLeaving = false;
    /**
     * OOBE flag sampled in onStop. onResume compares it with the current flag to close a screen
     * recreated after OOBE was turned off.
     */
    private boolean isOOBESetWhenActivityStopped = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MdecLogger.d(LOG_TAG, "onCreate");
        mContext = this;

        // While OOBE is off, push is initialised temporarily for this screen. onDestroy
        // de-initialises it under the same condition.
        if (ServiceConfigHelper.getCmcOobe(this) == ServiceConfigEnums.CMC_OOBE.off) {
            PushUtils.temporaryPushInit(mContext);
        }
        boolean isPreviousStateRestored = false;

        // The ACTIVITY_STATE marker is written only by onSaveInstanceState, so finding it means
        // the activity is being recreated rather than freshly launched.
        if (savedInstanceState != null && (STATE_RESTORED.equals(savedInstanceState.getString(ACTIVITY_STATE)))) {
            isPreviousStateRestored = true;
        }

        /*
         * On a fresh launch the launch reason is taken from the intent extras
         * ("extra_reason_cmcopen", then "launch_from"). After a state restore it
         * comes back from the saved bundle instead.
         */

        if (!isPreviousStateRestored) {
            launchReason = getIntent().getStringExtra("extra_reason_cmcopen");
        }

        // Also runs after a restore, because launchReason is still null until
        // onRestoreInstanceState runs later in the lifecycle. A "launch_from" value of "settings"
        // becomes "SETTINGS" so it matches the check in performLaunchReasonAction.
        if (launchReason == null) {
            launchReason = getIntent().getStringExtra("launch_from");
            if (launchReason != null && launchReason.equals("settings")) {
                launchReason = "SETTINGS";
            }
        }

        // With no reason at all and OOBE not set, "SETTINGS" is assumed. performLaunchReasonAction
        // keeps that reason while OOBE is unset and passes it to the presenter.
        if (launchReason == null && !CMCDatabaseHelper.isOOBEset(mContext)) {
            launchReason = "SETTINGS";
        }

        // The inherited mLaunchReasonForOOBE keeps its own copy. isSAinOOBEHistory and
        // performLaunchReasonAction clear both together.
        mLaunchReasonForOOBE = launchReason;

        if (savedInstanceState != null) {
            // Restores whether the AM consent screen was launched, so isNeedToCheckAMConsent can
            // still re-check consent after recreation.
            mConsentScreenLaunched = savedInstanceState.getBoolean(AM_CONSENT_LAUNCHED);
        }

        SamsungAnalyticsLogger.sendFlowLog(ViewUtils.getViewID(mContext), 0);
        // The view model is obtained before binding so the layout, ViewUtils and the presenter's
        // callbacks all work on the same CMCStateManager instance.
        viewModel = ViewModelProviders.of(this).get(CMCStateManager.class);
        ViewUtils.setCMCStateManager(viewModel);

        bindView(getResourceLayout());
        // Giving the binding a lifecycle owner lets it observe lifecycle-aware values exposed by
        // the state manager.
        viewDataBinding.setLifecycleOwner(this);
        viewDataBinding.setStateManager(viewModel);

        // The presenter must exist before initFragments, and most later callbacks route their work
        // through it.
        setPresenter(new MdecUIPresenter(this));
        mScrollView = findViewById(R.id.scroll_bar);
        presenter.initFragments(mContext);

        // QR extras are read only for a QR camera launch. An exception while reading them leaves
        // both values null.
        if ("QR_CAMERA".equals(launchReason)) {
            try {
                mQrSaid = getIntent().getStringExtra("said");
                mQrDeviceType = getIntent().getStringExtra("device_type");
                MdecLogger.d(LOG_TAG, "Sa ID from : QR - " + mQrSaid + ", device type : " + mQrDeviceType);
            } catch (Exception ignore) {
                mQrSaid = null;
                mQrDeviceType = null;
            }
        }

        viewModel.setDescriptionText(mContext);

        // Resets the stored SIM OOBE selection to the first item on every creation.
        SIMOOBESelectedItemState.setSelectedItemPosition(mContext, 0);

        // Once OOBE is done the device data is refreshed at once, and the result arrives through
        // onRefresh.
        if (CMCDatabaseHelper.isOOBEset(mContext)) {
            mMdecInterface.refresh(true);
        }

        // Manual OOBE is marked for as long as this screen exists; onDestroy sets it back to
        // false.
        ManualOOBEState.setManualOOBE(mContext, true);
        isReenteringCMCAfterLeaving = true;
        checkAndResetIntermediateValues();

        // Only device type 2 uses this snapshot, in
        // checkAndUpdateBottomCornersOfMessageSDFragment.
        if (Utils.getMyDeviceType(mContext) == 2) {
            isPdInfoAvailableInSdWhenActivityLaunched = Utils.isPdInfoAvailable();
        }
        // Called again from onConfigurationChanged so status bar visibility follows configuration
        // changes.
        ScreenConfigUtil.showHideStatusBar(mContext);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ScreenConfigUtil.showHideStatusBar(mContext);
    }

    public void scrollUp() {
        if (mScrollView != null) {
            // Posting the scroll defers it until the queued UI work, including pending layout, has
            // run, so the content ends at the top.
            mScrollView.post(() -> mScrollView.scrollTo(0, 0));
        }
    }

    private int getResourceLayout() {
        return R.layout.activity_cmcmain;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        closeOptionsMenu();
        scrollUp();
        try {
            launchReason = intent.getStringExtra("extra_reason_cmcopen");
            mQrSaid = intent.getStringExtra("said");
            mQrDeviceType = intent.getStringExtra("device_type");
        } catch (Exception ignore) {
            mQrSaid = null;
            mQrDeviceType = null;
        }
        mLaunchReasonForOOBE = launchReason;
        // Any SIM OOBE dialog left from the earlier flow is dismissed before the following
        // onResume acts on the new reason.
        dismissSimOOBEDialog();
        MdecLogger.d(LOG_TAG, "Sa ID from : QR - " + intent.getAction());
    }

    @Override
    protected void onResume() {
        super.onResume();

        MdecLogger.i(LOG_TAG,
                "AMF::onResume - launchReason " + launchReason + " isOOBEDone: " + CMCDatabaseHelper.isOOBEset(mContext) +
                        " isActivated: " + CMCDatabaseHelper.isDeviceActivated(mContext));

        // The leave state is handled only with an account logged in. A submitted leave marks OOBE
        // as not done in the view model and ends the resume, so no other gate, dialog or launch
        // action runs. Without a login, the two leave progress dialogs are dismissed.
        if (Utils.isSamsungAccountLogin(mContext)) {
            handleLeaveCMCState();
            if (mLeaveState == ServiceConfigEnums.LEAVE_STATE.submitted) {
                viewModel.setIsOOBEDone(false);
                return;
            }
        } else {
            dismissLeaveRequestSubmittedDialog();
            dismissLeaveProcessingDialog();
        }

        // quit if activity re-created in background after OOBE is set off
        if ((launchReason == null) && isOOBESetWhenActivityStopped && !CMCDatabaseHelper.isOOBEset(mContext)) {
            finish();
            return;
        }

        // check for error case & block CMC flow
        if (isNeedToBlockCMC()) {
            return;
        }

        // if isOOBESet is true and no samsung account exists then log out mdec
        if (isOOBESetAndSALogOut()) {
            return;
        }

        // An account with earlier OOBE history turns OOBE on and refreshes, ending this resume
        // without running the launch action.
        if (isSAinOOBEHistory()) {
            return;
        }

        // A pending AM consent re-check ends the resume, and the presenter continues from its
        // consent check.
        if (isNeedToCheckAMConsent()) {
            return;
        }

        // Dialogs are checked before the launch action because checkForChinaSimInGlobalPdDialog
        // can null launchReason and so cancel it.
        checkForDialogs();

        performLaunchReasonAction();

        // Runs last so the view model reflects any OOBE or activation change made by the steps
        // above.
        updateUI();
        MdecLogger.i(LOG_TAG,
                "Post onResume - launchReason " + launchReason + " isOOBEDone: " + CMCDatabaseHelper.isOOBEset(mContext) +
                        " isActivated: " + CMCDatabaseHelper.isDeviceActivated(mContext) +
                        " CMCForegroundServiceQueueLength: " + CMCDatabaseHelper.getCMCForegroundServiceQueueLength(mContext));

    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        MdecLogger.d(LOG_TAG, "onSaveInstanceState called");
        // The marker lets onCreate tell a restore from a fresh launch. STATE_SA_LOGIN_AND_OOBE and
        // isSALoginAndAccessTokenProcessGoing are inherited and saved here with the local values.
        outState.putString(ACTIVITY_STATE, STATE_RESTORED);
        outState.putBoolean(STATE_SA_LOGIN_AND_OOBE, isSALoginAndAccessTokenProcessGoing);
        outState.putBoolean(AM_CONSENT_LAUNCHED, mConsentScreenLaunched);
        outState.putString(LAUNCH_REASON, launchReason);
        outState.putString(LAUNCH_REASON_FOR_OOBE, mLaunchReasonForOOBE);
        outState.putBoolean(OOBE_STATE_ON_ACTIVITY_STOP, isOOBESetWhenActivityStopped);
        outState.putBoolean("isReenteringCMCAfterLeaving", isReenteringCMCAfterLeaving);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        MdecLogger.d(LOG_TAG, "onRestoreInstanceState called");
        // Runs after onCreate and onStart, so these saved values replace the reason onCreate took
        // from the intent before onResume reads it.
        launchReason = savedInstanceState.getString(LAUNCH_REASON);
        mLaunchReasonForOOBE = savedInstanceState.getString(LAUNCH_REASON_FOR_OOBE);
        isOOBESetWhenActivityStopped = savedInstanceState.getBoolean(OOBE_STATE_ON_ACTIVITY_STOP);
        isReenteringCMCAfterLeaving = savedInstanceState.getBoolean("isReenteringCMCAfterLeaving");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MdecLogger.d(LOG_TAG, "onStart() called");
        // Each start increments the shared counter and registers every listener again, even if
        // another instance already did.
        mNumberOfForegroundInstances++;
        MdecInterfaceFactory.getMdecInterface().registerRefreshEventListener(this);
        MdecInterfaceFactory.getMdecInterface().registerSwitchChangedEventListener(this);
        MdecInterfaceFactory.getMdecInterface().registerDeleteDeviceEventListener(this);
        MdecInterfaceFactory.getMdecInterface().registerAddDeviceEventListener(this);
        MdecInterfaceFactory.getMdecInterface().registerPersonalInfoEventListener(this);
        MdecInterfaceFactory.getMdecInterface().registerLeaveEventListener(this);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mSimStateChangeReceiver,
                new IntentFilter("sim_state_change_local_broadcast"));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mNotSuccessResultReceiver,
                new IntentFilter("service_request_not_success_result_broadcast"));

        // The WiFi receiver is registered only while the WiFi-only suggestion tip has not been
        // cancelled. onStop unregisters it in every case.
        if (!SuggestionMoveContactState.isSuggestionWifiOnlyTipCancelled(mContext)) {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mWiFiStateChangeReceiver,
                    new IntentFilter("wifi_state_change_local_broadcast_event"));
        }
        // Call-state listeners follow the same start and stop cycle as the event listeners.
        registerCallBackListener();
    }

    @Override
    protected void onStop() {
        super.onStop();

        MdecLogger.d(LOG_TAG, "onStop()");
        mNumberOfForegroundInstances--;
        // Teardown runs only when no started instance remains. The counter is then set back to 0
        // so later starts count from zero again.
        if (mNumberOfForegroundInstances <= 0) {
            MdecInterfaceFactory.getMdecInterface().deregisterRefreshEventListener(this);
            MdecInterfaceFactory.getMdecInterface().deregisterSwitchChangedEventListener(this);
            MdecInterfaceFactory.getMdecInterface().deregisterDeleteDeviceEventListener(this);
            MdecInterfaceFactory.getMdecInterface().deregisterAddDeviceEventListener(this);
            MdecInterfaceFactory.getMdecInterface().deregisterPersonalInfoEventListener(this);
            MdecInterfaceFactory.getMdecInterface().deregisterLeaveEventListener(this);
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mSimStateChangeReceiver);
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mNotSuccessResultReceiver);
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mWiFiStateChangeReceiver);
            unRegisterCallBackListener();

            mNumberOfForegroundInstances = 0;
        }

        // Sampled after every stop, even when other instances keep the listeners, for the
        // recreation check at the start of onResume.
        isOOBESetWhenActivityStopped = CMCDatabaseHelper.isOOBEset(mContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MdecLogger.d(LOG_TAG, "onDestroy()");
        // Ends the manual OOBE mark set in onCreate, before the push teardown that mirrors
        // onCreate's init.
        ManualOOBEState.setManualOOBE(mContext, false);

        if (ServiceConfigHelper.getCmcOobe(mContext) == ServiceConfigEnums.CMC_OOBE.off) {
            PushUtils.temporaryPushDeInit(mContext);
        }
    }

    @Override
    public void onOOBESetOn() {
        viewModel.setIsOOBEDone(true);
        // Rebuilds the options menu so its items match the new OOBE state.
        invalidateOptionsMenu();
    }

    @Override
    public void onOOBESetOff() {
        // The base handling (logged as finish) runs only in leave state none or started. In other
        // leave states, such as submitted, the screen stays so handleLeaveCMCState can show the
        // leave dialogs.
        mLeaveState = ServiceConfigHelper.getLeaveCMCState(mContext);
        if ((mLeaveState == ServiceConfigEnums.LEAVE_STATE.none)
                || (mLeaveState == ServiceConfigEnums.LEAVE_STATE.started)) {
            MdecLogger.i(LOG_TAG, "mCMCOOBEObserver : finish");
            super.onOOBESetOff();
        }
    }

    @Override
    public void onRefresh(final boolean isSuccess, Reason errorCode) {
        MdecLogger.i(LOG_TAG, "onRefresh result = " + isSuccess + " errorCode = " + errorCode);

        if (errorCode == Reason.REASON_RESTRICT_USER) {
            runOnUiThread(this::showHelpRestrictedPersonalDataDialog);
        } else if (errorCode == Reason.REASON_RESTRICT_COUNTRY
                && Utils.getMyDeviceType(mContext) == 2) {
            runOnUiThread(this::showRestrictedCountryDialog);
        } else {
            if (isRefreshingToGetPreRegisteredPdInfo) {
                isRefreshingToGetPreRegisteredPdInfo = false;
                runOnUiThread(
                        () -> presenter.registerDevice(Utils.getSimSelectedForJoining(mContext)));
            } else {
                // Read on the calling thread before posting; the loop below only logs each
                // non-null device.
                secondaryDevicesList = mMdecInterface.getSecondaryDeviceList();
                runOnUiThread(() -> {
                    viewModel.setDescriptionText(mContext);

                    presenter.refreshPrimaryDeviceFragment();
                    refreshSuggestionTipCardFragment();
                    updateConnectedNetworkFragment();
                    // Lets device type 2 rebuild its call and message fragments if PD info has
                    // arrived since launch.
                    checkAndUpdateBottomCornersOfMessageSDFragment();
                });
                if (secondaryDevicesList != null) {
                    for (MdecDeviceInfo device : secondaryDevicesList) {
                        if (device != null) {
                            MdecLogger.d(LOG_TAG, "sd device id: " + device.getDeviceId() +
                                    " active services status: " +
                                    device.getActiveServices().getActiveServicesStr());
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the local SIM broadcasts registered in onStart. A null message is ignored, and a
     * message matching neither case does nothing.
     */
    private BroadcastReceiver mSimStateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("local_broadcast_intent_message_key");

            MdecLogger.i(LOG_TAG, "Sim state change local receiver message: " + message);

            if (message == null) {
                return;
            }

            switch (message) {
                case "sim_state_change_event":
                    // check for China sim in Global PD while not activated
                    if (!CMCDatabaseHelper.isDeviceActivated(context)) {
                        checkAndDismissChinaSimInGlobalPdDialog();
                    }
                    // fall through
                case "sim_default_data_subscription_change_event":
                    // Both events redraw the primary device card background and refresh the
                    // network and tip card views, since a SIM or data SIM change alters what they
                    // display.
                    PrimaryDeviceFragment primaryDeviceFragment = (PrimaryDeviceFragment) getSupportFragmentManager()
                            .findFragmentByTag("PrimaryDeviceFragment");
                    if (primaryDeviceFragment != null) {
                        primaryDeviceFragment.setBackgroundDrawable();
                    }

                    presenter.refreshPrimaryDeviceFragment();
                    refreshConnectedNetwork(CMCMainActivity.this);
                    refreshSuggestionTipCardFragment();
                    break;
            }
        }
    };

    /**
     * Reacts to failed server requests named by the "service_request_api" extra. A failed leave
     * swaps the leave dialog for the failure dialog, a failed network type update re-reads the
     * network preference, and any other name is only logged.
     */
    private BroadcastReceiver mNotSuccessResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String checkResultReason = intent.getStringExtra("service_request_api");

            MdecLogger.i(LOG_TAG, "Broadcast received for service call request NOT SUCCESS result: " + checkResultReason);

            switch (checkResultReason) {
                case "leave":
                    dismissLeaveCMCDialog();
                    showLeaveFailedDialog();
                    break;
                case "updateCmcNetworkTypeStatus":
                    refreshConnectedNetwork(CMCMainActivity.this);
                    break;
                default:
                    MdecLogger.i(LOG_TAG, "no matched server api call result");
                    break;
            }
        }
    };

    @Override
    public void onSetNetworkServiceMode(String deviceId, final boolean curServiceMode, Reason errorCode,
            boolean isSuccess) {
        MdecLogger.i(LOG_TAG, "onSetNetworkServiceMode : result " + curServiceMode + " errorCode " + errorCode +
                "curNetworkTypeMode " + isSuccess);
        CMCDatabaseHelper.setNetworkModeIntermediate(mContext, 0);
        if (curServiceMode) {
            Utils.setNetworkType(mContext, isSuccess ? 1 : 0);
            if (Utils.getStoredSelectedSlotType(mContext) == SimUtils.getDataEnabledSIM(mContext)) {
                Utils.setNetworkTypeForSlotId(mContext, Utils.getStoredSelectedSlotType(mContext),
                        isSuccess ? 1 : 0);
            }

            // A type of 0 while the WiFi toast flag is set shows the toast once and clears the
            // flag, so later results stay silent.
            if (WifiOrMobileDataToast.isDisplayWifiToastMessage(mContext) && !isSuccess) {
                MdecLogger.i(LOG_TAG, "wifi only turned off automatically");
                Toast.makeText(mContext, mContext.getResources().getString(R.string.wifi_or_mobile_data_allowed),
                        Toast.LENGTH_LONG).show();
                WifiOrMobileDataToast.setWifiToastState(mContext, false);
            }

            // Logs the chosen type to analytics as 1 or 0.
            SamsungAnalyticsLogger.insertEventLogWithValue(ViewUtils.getViewID(mContext), 7201,
                    isSuccess ? 1L : 0L);

            runOnUiThread(() -> {
                refreshSuggestionTipCardFragment();
                updateConnectedNetworkFragment();
            });
        } else {
            runOnUiThread(() -> {
                Utils.showServerConnectionFailedToast(mContext);
                updateConnectedNetworkFragment();
            });
        }
    }

    /**
     * Re-reads the leave state through the static accessors and skips the tip card refresh while a
     * leave is submitted, matching what onResume does in that state.
     */
    private BroadcastReceiver mWiFiStateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MdecLogger.i(LOG_TAG, "Broadcast received for wifi state change");
            setLeaveState(CMCMainActivity.this,
                    ServiceConfigHelper.getLeaveCMCState(getActivityContext(CMCMainActivity.this)));
            if (getLeaveState(CMCMainActivity.this) != ServiceConfigEnums.LEAVE_STATE.submitted) {
                refreshSuggestionTipCardFragment();
            }
        }
    };

    /**
     * Returns true to stop onResume. For device type 1 before OOBE, having no SIM finishes the
     * screen with a toast, while a no-active-SIM or China-SIM-in-global-PD case shows a dialog and
     * keeps the screen open. A QR camera launch without a SIM is dropped in any OOBE state. Any
     * device without OOBE and without a network gets the network error broadcast.
     */
    private boolean isNeedToBlockCMC() {
        // check for error conditions & block CMC if needed
        if (Utils.getMyDeviceType(mContext) == 1) {
            if (!CMCDatabaseHelper.isOOBEset(mContext)) {
                if (SimUtils.isNoSIM(mContext)) {
                    ViewUtils.showNoSimToast();
                    finish();
                    return true;
                } else if (DialogUtil.isNoActiveSimDialogRequired(mContext)) {
                    showNoActiveSimDialog();
                    return true;
                } else if (Utils.isChinaSimPresentInGlobalPD(mContext)) {
                    showChinaSIMInGlobalPdDialog();
                    return true;
                }
            }
            // Clearing launchReason and the QR extras stops the QR request from running again on
            // the next resume.
            if (SimUtils.isNoSIM(mContext) && launchReason != null && launchReason.equals("QR_CAMERA")) {
                ViewUtils.showNoSimToast();
                launchReason = null;
                mQrSaid = null;
                mQrDeviceType = null;
                return true;
            }
        }
        if (!CMCDatabaseHelper.isOOBEset(mContext) && !ConnectivityUtils.isNetworkConnected(mContext)) {
            MdecLogger.d(LOG_TAG, "oobe off & no network case");
            DialogUtil.sendBroadcastForNetworkErrorPopup(mContext);
            return true;
        }
        return false;
    }

    /**
     * Applies only when OOBE is off, an account is logged in, the country code is non-empty and
     * OOBE history exists. OOBE is then switched on directly and a refresh is requested. Clearing
     * both launch reasons keeps performLaunchReasonAction from starting OOBE again.
     */
    private boolean isSAinOOBEHistory() {
        if (!CMCDatabaseHelper.isOOBEset(mContext) && Utils.isSamsungAccountLogin(mContext) &&
                !TextUtils.isEmpty(CountryUtils.getCountryCode(mContext)) && OobeUtils.isExistOobeHistory(mContext)) {

            CMCDatabaseHelper.setOOBE(mContext, ServiceConfigEnums.CMC_OOBE.on);
            MdecLogger.i(LOG_TAG, "SA in oobe history, refresh");
            if (mMdecInterface != null) {
                mMdecInterface.refresh(true);
            }
            mLaunchReasonForOOBE = null;
            launchReason = null;
            return true;
        }
        return false;
    }

    /**
     * OOBE set while no account is logged in wipes stored state through CommonUtils.clearAll and
     * ends the resume.
     */
    private boolean isOOBESetAndSALogOut() {
        if (CMCDatabaseHelper.isOOBEset(mContext) && !Utils.isSamsungAccountLogin(mContext)) {
            CommonUtils.clearAll(mContext);
            return true;
        }
        return false;
    }

    /**
     * The saved flag and the preference must both be true with OOBE unset. Both are reset before
     * returning, so the check runs once per consent screen launch.
     */
    private boolean isNeedToCheckAMConsent() {
        // Re-check the AM consent once the consent screen was shown before OOBE
        if (mConsentScreenLaunched && AMConsentScreenState.isAMConsentScreenLaunched(mContext)
                && !CMCDatabaseHelper.isOOBEset(mContext)) {
            presenter.checkAMConsent();
            mConsentScreenLaunched = false;
            AMConsentScreenState.setAMConsentScreenLaunchValue(mContext, false);
            return true;
        }
        return false;
    }

    /**
     * Each check decides for itself whether its dialog is needed. The China SIM check shown below
     * also cancels the launch action.
     */
    private void checkForDialogs() {
        checkForChinaSimInGlobalPdDialog();
        checkForChangeMainDeviceDialog();
        checkForRestrictedUserDialog();
        checkForRestrictedCountryDialog();
        checkForSPIAgreementDialog();
    }

    /**
     * A "SETTINGS" reason after OOBE is done is dropped. Any other reason goes to the presenter
     * once with the QR extras, and then all three are cleared. For example, "QR_CAMERA" with a
     * said reaches launchReasonAction, and the next resume finds launchReason null and returns at
     * once.
     */
    private void performLaunchReasonAction() {
        if (launchReason == null)
            return;

        if (launchReason.equals("SETTINGS") && CMCDatabaseHelper.isOOBEset(mContext)) {
            mLaunchReasonForOOBE = null;
            launchReason = null;
        }

        if (launchReason != null) {
            presenter.launchReasonAction(launchReason, mQrSaid, mQrDeviceType);

            launchReason = null;
            mQrSaid = null;
            mQrDeviceType = null;
        }
    }

    /**
     * Blocks only when the device is not activated and a launch reason is pending. It clears the
     * reason so performLaunchReasonAction, which runs after checkForDialogs, does nothing.
     */
    private void checkForChinaSimInGlobalPdDialog() {
        if (!CMCDatabaseHelper.isDeviceActivated(mContext) && (launchReason != null) &&
                Utils.isChinaSimPresentInGlobalPD(mContext)) {
            MdecLogger.i(LOG_TAG, "AMF::onResume - China sim present in non-chinese PD, blocking CMC");
            showChinaSIMInGlobalPdDialog();
            launchReason = null;
            mQrSaid = null;
            mQrDeviceType = null;
        }
    }

    private void updateUI() {
        // Re-reads OOBE and activation from the database on each resume, so changes made while the
        // screen was hidden show up.
        viewModel.setIsOOBEDone(CMCDatabaseHelper.isOOBEset(mContext));
        viewModel.setIsActivated(CMCDatabaseHelper.isDeviceActivated(mContext));
        viewModel.setDescriptionText(mContext);

        presenter.refreshPrimaryDeviceFragment();
        updateConnectedNetworkFragment();
        // Rebuilds the options menu for the current OOBE and activation values.
        invalidateOptionsMenu();
    }

    /**
     * Skipped during a call and on WiFi-only devices. During a call updateUiForIncomingCall
     * disables the network preference instead, and the return to idle calls this method again.
     */
    private void updateConnectedNetworkFragment() {
        if (!isCallOngoing && !SimUtils.isWifiOnlyDevice(mContext)) {
            presenter.updateConnectedNetworkPreference();
        }
    }

    /**
     * Resets pending values only when the foreground service is not running. The queue length goes
     * to 0, and with OOBE set the call, message and network mode intermediates go to 0 as well.
     * Without OOBE, only the refresh-before-OOBE flag is cleared.
     */
    private void checkAndResetIntermediateValues() {
        if (!ComponentStatusChecker.isRunningCmcUIForegroundService(mContext)) {
            CMCDatabaseHelper.setCMCForegroundServiceQueueLength(mContext, 0);

            if (CMCDatabaseHelper.isOOBEset(mContext)) {
                CMCDatabaseHelper.setCallActivationIntermediate(mContext, 0);
                CMCDatabaseHelper.setMessageActivationIntermediate(mContext, 0);
                CMCDatabaseHelper.setNetworkModeIntermediate(mContext, 0);
            } else {
                RefreshBeforeOOBE.setRefreshBeforeOOBE(mContext, false);
            }
        }
    }

    /**
     * While the leave time has not lapsed, the state is forced to submitted. Once it has lapsed, a
     * submitted state is reset to none, and the screen finishes unless isReenteringCMCAfterLeaving
     * is set. The switch then shows the dialog for the resulting state. For example, a screen
     * created while a leave is pending shows the processing dialog, while a leave submitted after
     * none was seen shows the submitted dialog.
     */
    private void handleLeaveCMCState() {
        boolean isLeaveTimeLapsed = CommonUtils.isLeaveTimeLapsed(mContext);
        if (!isLeaveTimeLapsed) {
            ServiceConfigHelper.setLeaveCMCState(mContext, ServiceConfigEnums.LEAVE_STATE.submitted);
        }
        mLeaveState = ServiceConfigHelper.getLeaveCMCState(mContext);
        MdecLogger.i(LOG_TAG, "LeaveCMCState : " + mLeaveState);

        // Skipping finish while re-entering keeps a screen opened after the leave lapsed open, now
        // with state none.
        if ((mLeaveState == ServiceConfigEnums.LEAVE_STATE.submitted) && (isLeaveTimeLapsed == true)) {
            MdecLogger.i(LOG_TAG, "leave time lapsed, setting LeaveCMCState to none!");
            ServiceConfigHelper.setLeaveCMCState(mContext, ServiceConfigEnums.LEAVE_STATE.none);
            mLeaveState = ServiceConfigEnums.LEAVE_STATE.none;

            if (!isReenteringCMCAfterLeaving)
                finish();
        }

        switch (mLeaveState) {
            case submitted:
                dismissLeaveCMCDialog();
                dismissLeaveFailedDialog();
                if (isReenteringCMCAfterLeaving) {
                    dismissLeaveRequestSubmittedDialog();
                    showLeaveProcessingDialog();
                } else {
                    showLeaveRequestSubmittedDialog();
                }
                break;
            case requested:
                showLeaveCMCDialog();
                break;
            case failed:
                dismissLeaveCMCDialog();
                showLeaveFailedDialog();
                break;
            case none:
                dismissLeaveCMCDialog();
                dismissLeaveRequestSubmittedDialog();
                dismissLeaveProcessingDialog();
                // Seeing none ends the re-entry window, so a later submitted leave uses the
                // submitted dialog.
                isReenteringCMCAfterLeaving = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onCMCActivationChange() {
        boolean isCmcActivation = ServiceActivationHelper.isCmcMainOn(getApplicationContext());
        MdecLogger.i(LOG_TAG, "isCmcActivation = " + isCmcActivation);

        if (isCmcActivation) {
            Intent intentRefreshSubscription = new Intent(getApplicationContext(), RefreshSubscriptionHandler.class);
            SemUtils.startServiceForCurrentUser(getApplicationContext(), intentRefreshSubscription);
        }

        if (!isCmcActivation && !NotistoreSubscriptionState.isDeleted(mContext)) {
            Intent intentDelNoti = new Intent(getApplicationContext(), DeleteSubscriptionHandler.class);
            SemUtils.startServiceForCurrentUser(getApplicationContext(), intentDelNoti);
        }
        viewModel.setIsActivated(isCmcActivation);
        viewModel.setDescriptionText(mContext);
    }

    @Override
    public void onSetCMCCallActivation(boolean curServiceMode, Reason errorCode, boolean isSuccess) {
        MdecLogger.i(LOG_TAG, "onSetCMCCallActivation: result = " + curServiceMode
                + " errorCode = " + errorCode
                + " curServiceMode = " + isSuccess);
        CMCDatabaseHelper.setCallActivationIntermediate(mContext, 0);

        if (errorCode == Reason.REASON_RESTRICT_USER) {
            runOnUiThread(this::showHelpRestrictedPersonalDataDialog);
        } else if (errorCode == Reason.REASON_RESTRICT_COUNTRY
                && Utils.getMyDeviceType(mContext) == 2) {
            runOnUiThread(this::showRestrictedCountryDialog);
        } else {
            if (curServiceMode) {
                if (!CommonUtils.isSameWifiRequiredForCall(mContext)) {
                    runOnUiThread(() -> updateConnectedNetworkFragment());
                }
            } else {
                runOnUiThread(() -> Utils.showServerConnectionFailedToast(mContext));
            }
        }
    }

    @Override
    public void onSetSdCallServiceMode(String deviceId, boolean curServiceMode, Reason errorCode,
            boolean isSuccess) {

    }

    @Override
    public void onSetCMCMsgActivation(boolean curServiceMode, Reason errorCode, boolean isSuccess) {
        MdecLogger.i(LOG_TAG, "onSetCMCMsgActivation: result = " + curServiceMode
                + " errorCode = " + errorCode
                + " curServiceMode = " + isSuccess);

        CMCDatabaseHelper.setMessageActivationIntermediate(mContext, 0);

        if (errorCode == Reason.REASON_RESTRICT_USER) {
            runOnUiThread(this::showHelpRestrictedPersonalDataDialog);
        } else if (errorCode == Reason.REASON_RESTRICT_COUNTRY
                && Utils.getMyDeviceType(mContext) == 2) {
            runOnUiThread(this::showRestrictedCountryDialog);
        } else {
            if (curServiceMode) {
                runOnUiThread(() -> updateConnectedNetworkFragment());
            } else {
                runOnUiThread(() -> Utils.showServerConnectionFailedToast(mContext));
            }
        }
    }

    @Override
    public void onSetSdMessageServiceMode(String deviceId, boolean curServiceMode, Reason errorCode,
            boolean isSuccess) {

    }

    @Override
    public void onSetCMCAllActivation(boolean curServiceMode, Reason errorCode, boolean isSuccess) {

        MdecLogger.i(LOG_TAG, "onSetCMCCallActivation: result = " + curServiceMode + " errorCode = " + errorCode +
                " curServiceMode = " + isSuccess);
        CMCDatabaseHelper.setCallActivationIntermediate(mContext, 0);
        CMCDatabaseHelper.setMessageActivationIntermediate(mContext, 0);

        if (errorCode == Reason.REASON_RESTRICT_USER) {
            runOnUiThread(this::showHelpRestrictedPersonalDataDialog);
        } else if (errorCode == Reason.REASON_RESTRICT_COUNTRY
                && Utils.getMyDeviceType(mContext) == 2) {
            runOnUiThread(this::showRestrictedCountryDialog);
        } else {
            if (curServiceMode) {
                runOnUiThread(() -> updateConnectedNetworkFragment());
            } else {
                runOnUiThread(() -> Utils.showServerConnectionFailedToast(mContext));
            }
        }
    }

    @Override
    public void onSetSdServiceMode(String deviceId, boolean curServiceMode, Reason errorCode,
            boolean isSuccess) {

    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Logs analytics only for the support action bar menu when a menu is present.
        if (featureId == AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR && menu != null) {
            SamsungAnalyticsLogger.insertEventLog(ViewUtils.getViewID(mContext), 0);
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public void onBackPressed() {
        MdecLogger.i(LOG_TAG, "onBackPressed()");
        SamsungAnalyticsLogger.sendFlowLog(0, ViewUtils.getViewID(mContext));
        super.onBackPressed();
        // Drops focus from any view still focused after the back handling.
        if (this.getCurrentFocus() != null) {
            this.getCurrentFocus().clearFocus();
        }
    }

    @Override
    public void onAddPrimaryDevice(boolean addPDResult, Reason errorCode) {

        MdecLogger.i(LOG_TAG, "onAddPrimaryDevice: result = " + addPDResult + " errorCode = " + errorCode);
        dismissSimOOBEDialog();
        dismissChangeMainDeviceDialog();

        if (errorCode == Reason.REASON_RESTRICT_USER) {
            runOnUiThread(this::showHelpRestrictedPersonalDataDialog);
        } else if (errorCode == Reason.REASON_CONNECT_MAX_PRIMARY_DEVICES) {
            String deviceId = CommonUtils.getCmcDeviceId(mContext);
            ArrayList<MdecDeviceInfo> mdecPDInfoArray = mMdecInterface.getPrimaryDeviceList();
            if (mdecPDInfoArray != null && mdecPDInfoArray.size() > 0) {
                MdecDeviceInfo pd = mdecPDInfoArray.get(0);
                MdecLogger.d(LOG_TAG, " pd.getDeviceId()" + pd.getDeviceId() + "deviceId " + deviceId);
                if (pd.getDeviceId() != null && !pd.getDeviceId().equals(deviceId)) {
                    runOnUiThread(
                            () -> showChangeMainDeviceDialog(pd.getDeviceName(), Utils.getSimSelectedForJoining(mContext)));
                }
            } else {
                isRefreshingToGetPreRegisteredPdInfo = true;
                MdecInterfaceFactory.getMdecInterface().refresh(true);
            }
        } else {
            if (addPDResult) {
                runOnUiThread(this::checkAndShowToastForTextFeatureTurnedOffInSD);
            } else {
                runOnUiThread(() -> Utils.showServerConnectionFailedToast(mContext));
            }
        }
    }

    @Override
    public void onAddSecondaryDevice(boolean addSDResult, Reason errorCode) {
        MdecLogger.i(LOG_TAG, "onAddSecondaryDevice: result = " + addSDResult + " errorCode = " + errorCode);
        // Unlike the other callbacks, the restricted-country dialog here does not depend on the
        // device type. A max-SD error shows a toast, a plain failure shows the server toast, and
        // success shows nothing.
        if (errorCode == Reason.REASON_RESTRICT_USER) {
            runOnUiThread(this::showHelpRestrictedPersonalDataDialog);
        } else if (errorCode == Reason.REASON_RESTRICT_COUNTRY) {
            runOnUiThread(this::showRestrictedCountryDialog);
        } else if (errorCode == Reason.REASON_CONNECT_MAX_SECONDARY_DEVICES) {
            runOnUiThread(this::showMaxSdConnectedToast);
        } else {
            if (!addSDResult) {
                runOnUiThread(() -> Utils.showServerConnectionFailedToast(mContext));
            }
        }
    }

    @Override
    public void onDeleteProvisionedDevice(String deviceId, boolean deleteResult, Reason errorCode) {

        MdecLogger.i(LOG_TAG, "onDeleteProvisionedDevice: result = " + deleteResult + " errorCode = " + errorCode);
    }

    @Override
    public void onDeletePrimaryDevice(String deviceId, boolean deleteResult, Reason errorCode) {

        MdecLogger.i(LOG_TAG, "onDeletePrimaryDevice: result = " + deleteResult + " errorCode = " + errorCode
                + " deviceId = " + deviceId);

    }

    @Override
    public void onActivatePDDevice() {
        // Activation itself is delegated to the presenter.
        presenter.activate();
    }

    @Override
    public void onDeleteSecondaryDevice(String deviceId, boolean deleteResult, Reason errorCode) {
        MdecLogger.i(LOG_TAG, "onDeleteSecondaryDevice: deviceId = " + deviceId + " result = " + deleteResult
                + " errorCode " + errorCode);
    }

    @Override
    public void onDeletePreregisteredDevice(String deviceId, boolean deleteResult, Reason errorCode) {
        MdecLogger.i(LOG_TAG, "onDeletePreregisteredDevice: result = " + deleteResult + " errorCode = " + errorCode);
    }

    @Override
    public void onUpdatePDPAgreement(boolean isSuccess, Reason errorCode) {
        MdecLogger.i(LOG_TAG, "onUpdatePDPAgreement: result = " + isSuccess + " errorCode = " + errorCode);

        if (!isSuccess && (Utils.getMyDeviceType(mContext) == 1)) {
            dismissSimOOBEDialog();
        }

        if (errorCode == Reason.REASON_RESTRICT_USER) {
            runOnUiThread(this::showHelpRestrictedPersonalDataDialog);
        } else if (errorCode == Reason.REASON_RESTRICT_COUNTRY
                && Utils.getMyDeviceType(mContext) == 2) {
            runOnUiThread(this::showRestrictedCountryDialog);
        } else if (isSuccess && LaunchParentalDialogForChildState.isDialogOpened(mContext)) {
            runOnUiThread(this::launchParentalConsentActivity);
            LaunchParentalDialogForChildState.setDialogOpened(mContext, false);
        } else if (isSuccess && (Utils.getMyDeviceType(mContext) == 1)
                && (MdecInterfaceFactory.getMdecInterface().isNeededToChangePD())) {
            String otherPDDeviceName = Utils.getAlreadyExistOtherPDName();
            if (otherPDDeviceName != null) {
                dismissSimOOBEDialog();
                runOnUiThread(
                        () -> showChangeMainDeviceDialog(otherPDDeviceName, Utils.getSimSelectedForJoining(mContext)));
            }
        } else {
            if (!isSuccess) {
                runOnUiThread(() -> Utils.showServerConnectionFailedToast(mContext));
            }
        }
    }

    @Override
    public void onUpdatePrimaryDeviceForSimSlotChanged(boolean isSuccess, Reason errorCode,
            ArrayList<Integer> changedDeviceIDArray) {
        MdecLogger.i(LOG_TAG, "onUpdatePrimaryDeviceForSimSlotChanged: result = " + isSuccess + " errorCode = "
                + errorCode);

        if (!isSuccess && errorCode != Reason.REASON_ALREADY_EXIST_LINE) {
            runOnUiThread(() -> Utils.showServerConnectionFailedToast(mContext));
        } else {
            runOnUiThread(() -> {
                presenter.refreshPrimaryDeviceFragment();
                updateConnectedNetworkFragment();
                if (changedDeviceIDArray.size() == 1) {
                    Utils.showSimSelectedToast(changedDeviceIDArray.get(0), mContext);
                } else {
                    checkSDsThatDoNotSupportDualSimFeature();
                }
            });
        }
    }

    /**
     * Collects the names of listed devices whose activation may be controlled and that support
     * calls or messages. If any are found, the disconnected-devices dialog lists them; otherwise
     * the toast for SIM_SLOT_BOTH is shown. For example, with device A allowed and call-capable
     * and device B not allowed, the dialog lists only A.
     */
    private void checkSDsThatDoNotSupportDualSimFeature() {
        ArrayList<MdecDeviceInfo> dualSimControlNotSupportedSDList = Utils.getNonSupportedDualSimFeatureSDsList();

        ArrayList<String> deviceNamesToShow = new ArrayList<>();

        for (MdecDeviceInfo device : dualSimControlNotSupportedSDList) {
            if ((device != null) && Utils.isActivationControlAllowed(device.getDeviceId()) &&
                    (device.getActiveServices().isCallSupported() || device.getActiveServices().isMessageSupported())) {
                deviceNamesToShow.add(device.getDeviceName());
            }
        }

        if (deviceNamesToShow.size() > 0) {
            showDisconnectedSDsDialog(deviceNamesToShow);
        } else {
            Utils.showSimSelectedToast(SimUtils.SIM_SLOT_BOTH, mContext);
        }
    }

    /**
     * Static helpers that the receivers and call-state listeners use to read or change this
     * instance's context, leave state and network view.
     */
    static Context getActivityContext(CMCMainActivity activity) {
        return activity.mContext;
    }

    static ServiceConfigEnums.LEAVE_STATE getLeaveState(CMCMainActivity activity) {
        return activity.mLeaveState;
    }

    static void setLeaveState(CMCMainActivity activity, ServiceConfigEnums.LEAVE_STATE leaveState) {
        activity.mLeaveState = leaveState;
    }

    static void refreshConnectedNetwork(CMCMainActivity activity) {
        activity.updateConnectedNetworkFragment();
    }

    /**
     * One listener per SIM slot, so processCallStateChange knows which slot reported the change;
     * both route through dispatchCallStateChange.
     */
    private final PhoneStateListener mSlot1CallStateListener = new PhoneStateListener() {
        @SuppressLint("NewApi")
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            dispatchCallStateChange(CMCMainActivity.this, state, SimUtils.SIM_SLOT_1);
            super.onCallStateChanged(state, phoneNumber);
        }
    };

    private final PhoneStateListener mSlot2CallStateListener = new PhoneStateListener() {
        @SuppressLint("NewApi")
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            dispatchCallStateChange(CMCMainActivity.this, state, SimUtils.SIM_SLOT_2);
            super.onCallStateChanged(state, phoneNumber);
        }
    };

    /**
     * Maps the TelephonyManager call state to the matching EXTRA_STATE string; a state not listed
     * keeps the previous value.
     */
    private void processCallStateChange(int state, int slotId) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                mPhoneStateExtra = TelephonyManager.EXTRA_STATE_IDLE;
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                mPhoneStateExtra = TelephonyManager.EXTRA_STATE_RINGING;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                mPhoneStateExtra = TelephonyManager.EXTRA_STATE_OFFHOOK;
                break;
        }

        // with two SIMs, a call on the other slot keeps the state off-hook
        if (SimUtils.getPresentSimCount(mContext) > 1) {
            // With slot ids 0 and 1, 1 ^ slotId gives the other slot: 0 becomes 1 and 1 becomes 0.
            // An idle report from one slot therefore stays off-hook while the other slot is still
            // calling.
            if (mPhoneStateExtra.equals(TelephonyManager.EXTRA_STATE_IDLE) && SimUtils.isCalling(mContext, 1 ^ slotId))
                mPhoneStateExtra = TelephonyManager.EXTRA_STATE_OFFHOOK;
        }
        updateUiForIncomingCall();
    }

    /**
     * For each slot with a valid subscription id (-1 means none), a subscription-specific manager
     * is created and listens for call state. The second manager is derived from the first one. An
     * exception is logged, and registration for the remaining slot is skipped.
     */
    private void registerCallBackListener() {
        try {
            mTelePhonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            int sub = SimUtils.getSubId(mContext, SimUtils.SIM_SLOT_1);
            if (sub != -1) {
                mTelePhonyManager = mTelePhonyManager.createForSubscriptionId(sub);
                mTelePhonyManager.listen(mSlot1CallStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }

            sub = SimUtils.getSubId(mContext, SimUtils.SIM_SLOT_2);
            if (sub != -1) {
                mTelePhonyManager = mTelePhonyManager.createForSubscriptionId(sub);
                mTelePhonyManager.listen(mSlot2CallStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }

            MdecLogger.d(LOG_TAG, "register phone state listener ok");

        } catch (Exception e) {
            MdecLogger.e(LOG_TAG, "registerCallBackListener exception = " + e.getMessage());
        }
    }

    /**
     * Both listeners are removed with LISTEN_NONE through the one stored manager. A null manager
     * means registration never reached a manager, and exceptions are only logged.
     */
    private void unRegisterCallBackListener() {
        if (mTelePhonyManager != null) {
            try {
                mTelePhonyManager.listen(mSlot1CallStateListener, PhoneStateListener.LISTEN_NONE);
                mTelePhonyManager.listen(mSlot2CallStateListener, PhoneStateListener.LISTEN_NONE);

                MdecLogger.d(LOG_TAG, "unregister phone state listener ok");
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "unRegisterCallBackListener exception = " + e.getMessage());
            }
        }
    }

    /**
     * Idle clears the call flag, re-reads the network preference and re-enables the primary SIM
     * state. Ringing or off-hook sets the flag and dismisses any SIM select dialog, allowing state
     * loss since the call can change after state was saved. It then disables the network
     * preference unless the device is WiFi-only, and disables the primary SIM state only for
     * device type 1 with SIMs in both slots.
     */
    private void updateUiForIncomingCall() {
        PrimaryDeviceFragment primaryDeviceFragment = (PrimaryDeviceFragment) getSupportFragmentManager()
                .findFragmentByTag("PrimaryDeviceFragment");
        MdecLogger.i(LOG_TAG, "updateUiForIncomingCall phone state: " + mPhoneStateExtra);

        if (mPhoneStateExtra.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            isCallOngoing = false;
            updateConnectedNetworkFragment();

            if (primaryDeviceFragment != null) {
                primaryDeviceFragment.updatePrimaryDeviceSimState(true);
            }
        } else if (mPhoneStateExtra.equals(TelephonyManager.EXTRA_STATE_RINGING)
                || mPhoneStateExtra.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            isCallOngoing = true;
            SIMSelectBaseDialogFragment simSelectBaseDialogFragment = (SIMSelectBaseDialogFragment) getSupportFragmentManager()
                    .findFragmentByTag("simSelectDialogTag");

            if (simSelectBaseDialogFragment != null) {
                simSelectBaseDialogFragment.dismissAllowingStateLoss();
            }

            if (!SimUtils.isWifiOnlyDevice(mContext)) {
                presenter.updateNetworkPreferenceUI(false);
            }

            if ((primaryDeviceFragment != null) && SimUtils.isSimPresentInBothSlots(mContext) &&
                    (Utils.getMyDeviceType(mContext) == 1)) {
                primaryDeviceFragment.updatePrimaryDeviceSimState(false);
            }
        }
    }

    static void dispatchCallStateChange(CMCMainActivity activity, int state, int slotId) {
        activity.processCallStateChange(state, slotId);
    }

    @Override
    public void onItemSelected(Bundle args, String tag) {
        super.onItemSelected(args, tag);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            refreshSuggestionTipCardFragment();
        }
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int itemId = item.getItemId();

        if (itemId == R.id.remove) {
            SamsungAnalyticsLogger.insertEventLog(ViewUtils.getViewID(mContext), 7166);

            viewModel.setIsRemoveMode(true);
            startActivity(new Intent().setClass(this, CMCDetailActivity.class));

        } else if (itemId == android.R.id.home) {
            SamsungAnalyticsLogger.insertEventLog(ViewUtils.getViewID(mContext), 7161);

            String action = getIntent().getStringExtra("launch_from");
            if (action != null && action.equals("settings")) {
                // Do nothing
            } else {
                startConnectedDevicesSettingsActivity();
            }
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }
    private void startConnectedDevicesSettingsActivity() {
        Intent in = new Intent();
        // Names the system settings component explicitly by package and class.
        in.setClassName("com.android.settings", "com.android.settings.Settings$MultiDevicesActivity");
        startActivity(in);
    }

    @Override
    public void refreshSuggestionTipCardFragment() {
        // Finds the tip card by tag and does nothing if it is not attached.
        SuggestionTipCardFragment suggestionTipCardFragment = (SuggestionTipCardFragment) getSupportFragmentManager()
                .findFragmentByTag("SuggestionTipCardFragment");
        if (suggestionTipCardFragment != null) {
            suggestionTipCardFragment.updateSuggestionTipCard();
        }
    }

    @Override
    public void onLeaveCMC(boolean result, Reason errorCode) {
        MdecLogger.i(LOG_TAG, "LeaveListener: onLeaveCMC result = " + result + " errorCode = " + errorCode);
        // The leave dialog is dismissed at once. Then the UI thread shows either the submitted
        // dialog, with OOBE marked not done, or the failure dialog.
        dismissLeaveCMCDialog();
        if (result) {
            runOnUiThread(() -> {
                showLeaveRequestSubmittedDialog();
                viewModel.setIsOOBEDone(false);
            });
        } else {
            runOnUiThread(this::showLeaveFailedDialog);
        }
    }

    /**
     * For device type 2 only, rebuilds the call and message fragments the first time PD info is
     * available after launch and the same WiFi is required. Setting the snapshot to true stops
     * later refreshes from rebuilding again. If the same WiFi is not required, the snapshot stays
     * false and the check repeats on each refresh.
     */
    private void checkAndUpdateBottomCornersOfMessageSDFragment() {
        if (((Utils.getMyDeviceType(mContext) == 2) &&
                !isPdInfoAvailableInSdWhenActivityLaunched) &&
                Utils.isPdInfoAvailable()) {
            if (CommonUtils.isSameWifiRequiredForCall(mContext)) {
                presenter.initSDCallAndMessageFragment(mContext);
                isPdInfoAvailableInSdWhenActivityLaunched = true;
            }
        }
    }
}
