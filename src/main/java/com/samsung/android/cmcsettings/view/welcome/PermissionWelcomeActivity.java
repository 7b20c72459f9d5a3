/*
 * Shows the permission screen that comes before device registration and, once the user taps
 * continue, starts registration with the server. A "kor" country code sends a PDP agreement
 * update, a primary device (type 1) is added with a chosen SIM slot, and any other device is added
 * as secondary. Results come back through the listener callbacks, and failures also come as a
 * local broadcast; these hide the progress indicator or finish with a result. Listeners and the
 * receiver are active only between onStart and onStop. isProgressOngoing survives recreation and
 * decides both the progress view in onResume and whether back can leave.
 */
package com.samsung.android.cmcsettings.view.welcome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;
import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.DialogUtil;
import com.samsung.android.cmcsettings.utils.ScreenConfigUtil;
import com.samsung.android.cmcsettings.utils.ServiceUtils;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.cmcsettings.view.CMCBaseActivity;
import com.samsung.android.mdeccommon.obj.constants.MdecDeviceInfoConstants;
import com.samsung.android.mdeccommon.preference.RefreshBeforeOOBE;
import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.CountryUtils;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;
import com.samsung.android.mdecservice.mdec.api.internal.MdecInterfaceFactory;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecAddDeviceListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecPersonalInfoListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecRefreshListener;

import java.util.ArrayList;

public class PermissionWelcomeActivity extends CMCBaseActivity implements MdecAddDeviceListener, MdecPersonalInfoListener {
    private static String LOG_TAG = "mdec/" + PermissionWelcomeActivity.class.getSimpleName();
    /**
     * True when Utils.getMyDeviceType returns 1; picks the privacy text, the SIM checks, slot
     * selection and primary versus secondary add.
     */
    boolean isPrimaryDevice;
    View mTopView, mMiddleView;
    TextView mPermissionTitleText, mPermissionPolicyText, mRequiredPermissions, mContactsSummary;
    Button mPermissionContinueButton, mCloseAppButton;
    LinearLayout mSMSLayout, mTwoButtonLayout;
    RelativeLayout mSingleButtonLayout;
    ProgressBar mProgressBar;
    protected Context mContext;
    protected String mLaunchReason;

    /**
     * Set by the continue click and by showProgressCircle, cleared by hideProgressCircle; the
     * refresh listener ignores results while it is false.
     */
    boolean isContinueButtonClicked = false;
    /**
     * True while a registration request is in flight; blocks back, is saved in the instance state
     * and is reapplied to the view in onResume.
     */
    boolean isProgressOngoing = false;
    /**
     * Limits the max-primary-devices retry to one refresh per click; reset on each continue click,
     * and once true a failed refresh ends with the failure toast instead of a retry.
     */
    boolean isMaxPrimaryRefreshDone = false;
    /**
     * Main-looper fallback timer armed while waiting for a refresh before OOBE; cancelled by
     * removeHandlingForStuckOnLoading.
     */
    Handler handler = null;
    Runnable runnable = null;

    /**
     * Only continues registration once the user has pressed continue; showProgressCircle also
     * sets that flag, so a successful refresh started from onAddPrimaryDevice retries the add.
     */
    private final MdecRefreshListener mdecRefreshListener = (result, reason) -> {
        MdecLogger.i(LOG_TAG, "RefreshListener result: " + result + " errorCode: " + reason + " isContinueButtonClicked: " + isContinueButtonClicked);
        if (isContinueButtonClicked) {
            if (isMaxPrimaryRefreshDone && !result) {
                runOnUiThread(() -> {
                    Utils.showServerConnectionFailedToast(mContext);
                    hideProgressCircle();
                });
            } else {
                doProcessingAfterButtonClick();
            }
        }
    };

    /**
     * Receives local broadcasts for failed server calls; only the three registration APIs restore
     * the button, but isProgressOngoing is cleared for any API name.
     */
    private BroadcastReceiver mNotSuccessResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String server_api = intent.getStringExtra("service_request_api");
            MdecLogger.i(LOG_TAG, "Broadcast received for service call request NOT SUCCESS result: " + server_api);
            isProgressOngoing = false;
            switch (server_api) {
                case "updatePDPAgreement":
                case "addPrimaryDevice":
                case "addSecondaryDevice":
                    hideProgressCircle();
                    break;
                default:
                    MdecLogger.i(LOG_TAG, "no matched server api call result");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MdecLogger.d(LOG_TAG, "onCreate()");
        mContext = this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Defaults to "WELCOME"; the value is handed back to the caller as "intent_data" in every
        // result this activity sets.
        mLaunchReason = getIntent().getStringExtra("extra_reason_cmcopen");
        if (mLaunchReason == null) {
            mLaunchReason = "WELCOME";
        }
        isPrimaryDevice = Utils.getMyDeviceType(mContext) == 1;
        // Views must be bound by initViews before setViews and limitTextSize touch them.
        setContentView(R.layout.permission_cmc_welcome);
        initViews();
        setViews();
        limitTextSize();
        ScreenConfigUtil.setTopViewHeight(mContext, mTopView, true);
        ScreenConfigUtil.setMiddleViewHeight(mContext, mMiddleView, true, true);
        ScreenConfigUtil.showHideStatusBar(mContext);
    }

    private void initViews(){
        mTopView = findViewById(R.id.top_empty_view_one);
        mMiddleView = findViewById(R.id.middle_empty_view);
        mPermissionTitleText = findViewById(R.id.permission_title_text);
        mPermissionPolicyText = findViewById(R.id.permission_bottom_text);
        mRequiredPermissions = findViewById(R.id.required_permission);
        mSMSLayout = findViewById(R.id.sms_id);
        mContactsSummary = findViewById(R.id.contact_summary_text);
        mSingleButtonLayout = findViewById(R.id.single_button_layout);
        mTwoButtonLayout = findViewById(R.id.two_button_layout);
        // US devices use their own button and progress bar ids, which belong to the two-button
        // layout that setViews shows only on US devices.
        mPermissionContinueButton = findViewById(CommonUtils.isUsDevice() ? R.id.permission_continue_button_us : R.id.permission_continue_button);
        mProgressBar = findViewById(CommonUtils.isUsDevice() ? R.id.indeterminateBar_us : R.id.indeterminateBar);
        mCloseAppButton = findViewById(R.id.close_app_button);
    }

    private void setViews(){
        mPermissionTitleText.setText(getResources().getString(R.string.uses_required_permissions, Utils.getAppName(mContext)));
        mPermissionPolicyText.setText(getPrivacyText());
        boolean isMsgSyncSupported = ServiceConfigHelper.isMsgSyncCapabilitySupported();
        // Without message sync support the summary talks about contacts and the SMS row is hidden.
        mContactsSummary.setText(isMsgSyncSupported ? mContext.getString(R.string.used_to_keep_your_chat_synced): mContext.getString(R.string.used_to_keep_your_contacts_synced));
        if(!isMsgSyncSupported){
            mSMSLayout.setVisibility(View.GONE);
        }
        // US shows the two-button layout (continue plus close), every other region shows the
        // single-button layout.
        mSingleButtonLayout.setVisibility(CommonUtils.isUsDevice() ? View.GONE : View.VISIBLE);
        mTwoButtonLayout.setVisibility(CommonUtils.isUsDevice() ? View.VISIBLE : View.GONE);
        mPermissionContinueButton.setText(getButtonText());
    }

    private void limitTextSize(){
        Utils.setLargeTextSize(mContext, mPermissionTitleText, getResources().getDimensionPixelSize(R.dimen.welcome_permission_header_text_size));
        Utils.setLargeTextSize(mContext, mPermissionContinueButton, getResources().getDimensionPixelSize(R.dimen.welcome_page_button_size));
        Utils.setLargeTextSize(mContext, mCloseAppButton, getResources().getDimensionPixelSize(R.dimen.welcome_page_button_size));
    }

    private String getPrivacyText() {
        // Primary devices outside China get the primary-specific text; all others get the generic
        // text formatted with the app name.
        if(isPrimaryDevice && !CountryUtils.isChinaDevice())
            return mContext.getResources().getString(R.string.permission_privacy_text_pd);
        else
            return mContext.getResources().getString(R.string.permission_privacy_text,Utils.getAppName(mContext));
    }

    private String getButtonText() {
        // Also used by hideProgressCircle to restore the label, since showProgressCircle blanks
        // it.
        return mContext.getResources().getString(CountryUtils.isChinaDevice() ? R.string.agree_text : R.string.continue_text);
    }

    /**
     * If the refresh listener never reports, runs doProcessingAfterButtonClick on the main thread
     * 50 seconds later so the screen does not stay on the spinner.
     */
    private void addHandlingForStuckOnLoading() {
        handler = new Handler(Looper.getMainLooper());
        runnable = () -> {
            MdecLogger.i(LOG_TAG, "start processing through runnable");
            doProcessingAfterButtonClick();
        };
        handler.postDelayed(runnable, 50000); //50 sec delay
    }

    private void removeHandlingForStuckOnLoading() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    private void doProcessingAfterButtonClick(){
        // Cancels the fallback first, so processing runs once whether it is triggered by the
        // refresh result or by the timer.
        removeHandlingForStuckOnLoading();
        // When a follow-up dialog is required, no server call is made here; the activity finishes
        // with RESULT_OK.
        if (DialogUtil.isDialogRequiredAfterPermissionPage(mContext)) {
            MdecLogger.i(LOG_TAG, "Need to display any dialog after permission page");
            isProgressOngoing = false;
            finishPermissionActivity(mLaunchReason, RESULT_OK);
        } else {
            MdecLogger.i(LOG_TAG, "No need to display any dialog after permission page");
            // Posted to the UI thread because this method is also reached from the refresh
            // listener and the timer.
            runOnUiThread(() -> showProgressCircle());
            // Defaults to slot 1; on a multi-SIM primary device the slot with the active SIM is
            // used, and only primary devices store the choice.
            int selectedSlot = SimUtils.SIM_SLOT_1;
            if (isPrimaryDevice) {
                if (SimUtils.getPhoneSimSlotCount(mContext) > 1) {
                    selectedSlot = SimUtils.getSlotWithActiveSimCard(mContext);
                }
                Utils.setSimSelectedForJoining(mContext, selectedSlot);
            }
            // The Korean path applies to both device types, and its result arrives in
            // onUpdatePDPAgreement rather than in the add callbacks.
            if (CountryUtils.getCountryCode(mContext).equals("kor")) {
                MdecLogger.i(LOG_TAG, "registerDevice Region is: KOR");
                ServiceUtils.startUpdatePDPAgreement();
            } else if (isPrimaryDevice) {
                ServiceUtils.startAddPrimaryDevice(selectedSlot, MdecDeviceInfoConstants.AddPdMode.NotChangePd);
            } else {
                ServiceUtils.startAddSecondaryDevice();
            }
        }
        // Stops further refresh events from re-running registration; onAddPrimaryDevice registers
        // the listener again for its single retry.
        MdecInterfaceFactory.getMdecInterface().deregisterRefreshEventListener(mdecRefreshListener);
    }

    public void onContinueButtonClick(View view) {
        if(view.equals(mPermissionContinueButton)) {
            // A primary device needs a usable SIM: with none, or with SIMs in both slots and
            // neither active, only a toast is shown and no state changes.
            if(isPrimaryDevice && (SimUtils.isNoSIM(mContext) || SimUtils.isSimPresentInBothSlotsAndNoneActive(mContext))) {
                ViewUtils.showNoSimToast();
                return;
            }
            isContinueButtonClicked = true;
            // Each new click gets one fresh max-primary-devices retry.
            isMaxPrimaryRefreshDone = false;
            SamsungAnalyticsLogger.insertEventLog(isPrimaryDevice ? 101 : 102, 7152);
            // While a refresh before OOBE is running, the spinner is shown and the refresh
            // listener (now armed by isContinueButtonClicked) or the 50-second timer continues
            // registration.
            if (RefreshBeforeOOBE.isRefreshingBeforeOOBE(mContext)) {
                MdecLogger.i(LOG_TAG, "refreshing before oobe ongoing");
                showProgressCircle();
                addHandlingForStuckOnLoading();
            } else {
                doProcessingAfterButtonClick();
            }
            // On US primary devices the SPI agreement is recorded as agreed as soon as continue is
            // accepted, independent of the registration outcome.
            if(CommonUtils.isUsDevice() && isPrimaryDevice){
                ServiceConfigHelper.setSPIAgreementStatus(mContext, ServiceConfigEnums.SPI_AGREEMENT_STATUS.agree);
            }
        } else if(view.equals(mCloseAppButton)){
            // The close button exists only in the US two-button layout and finishes this activity
            // together with the activities below it in the same task that share its affinity.
            finishAffinity();
        }
    }

    private void showProgressCircle() {
        isContinueButtonClicked = true;
        isProgressOngoing = true;
        // Disabling and blanking the button stops a second tap while the spinner is visible.
        mPermissionContinueButton.setEnabled(false);
        mPermissionContinueButton.setText("");
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressCircle() {
        isContinueButtonClicked = false;
        isProgressOngoing = false;
        mPermissionContinueButton.setEnabled(true);
        mPermissionContinueButton.setText(getButtonText());
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only the flag is restored here; onResume turns it back into the spinner or the enabled
        // button.
        isProgressOngoing = savedInstanceState.getBoolean("isProgressOngoing");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the deregistrations in onStop, so callbacks and broadcasts reach the
        // activity only while it is started.
        MdecInterfaceFactory.getMdecInterface().registerRefreshEventListener(mdecRefreshListener);
        MdecInterfaceFactory.getMdecInterface().registerAddDeviceEventListener(this);
        MdecInterfaceFactory.getMdecInterface().registerPersonalInfoEventListener(this);
        LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(mNotSuccessResultReceiver,
                        new IntentFilter("service_request_not_success_result_broadcast"));
    }
    @Override
    protected void onStop() {
        super.onStop();
        MdecInterfaceFactory.getMdecInterface().deregisterRefreshEventListener(mdecRefreshListener);
        MdecInterfaceFactory.getMdecInterface().deregisterAddDeviceEventListener(this);
        MdecInterfaceFactory.getMdecInterface().deregisterPersonalInfoEventListener(this);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mNotSuccessResultReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending fallback so registration is not started after the activity is gone.
        removeHandlingForStuckOnLoading();
        MdecLogger.d(LOG_TAG, "onDestroy()");
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("isProgressOngoing", isProgressOngoing);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MdecLogger.d(LOG_TAG, "onResume()");

        // Without a Samsung account login the screen cancels; if OOBE is already set, registration
        // is treated as done and the screen returns RESULT_OK.
        if (!Utils.isSamsungAccountLogin(mContext)) {
            finishPermissionActivity(mLaunchReason, RESULT_CANCELED);
            return;
        }

        if (CMCDatabaseHelper.isOOBEset(mContext)) {
            finishPermissionActivity(mLaunchReason, RESULT_OK);
        } else {
            // Reapplies the saved progress state, e.g. after recreation during a request the
            // button stays disabled with the spinner shown.
            if(isProgressOngoing){
                showProgressCircle();
            } else {
                hideProgressCircle();
            }
        }
    }

    @Override
    public void onBackPressed () {
        // Back is ignored while a request is in progress.
        if (!isProgressOngoing) {
            finishPermissionActivity(mLaunchReason, RESULT_CANCELED);
        }
    }

    private void finishPermissionActivity(String launchFrom, int result) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("intent_data", launchFrom);
        setResult(result, resultIntent);
        finish();
    }

    @Override
    public void onUpdatePDPAgreement(boolean result, MdecInterface.Reason errorCode) {
        MdecLogger.d(LOG_TAG, "onUpdatePDPAgreement: result = " + result + " errorCode = " + errorCode);
        // Restricted user or country shows a dialog, any other failure shows a toast; success
        // sends the SMS to the parent and leaves the spinner up without finishing.
        if (errorCode == MdecInterface.Reason.REASON_RESTRICT_USER) {
            runOnUiThread(() -> {
                    showHelpRestrictedPersonalDataDialog();
                    hideProgressCircle();
            });
        } else if (errorCode == MdecInterface.Reason.REASON_RESTRICT_COUNTRY) {
            runOnUiThread(() -> {
                    showRestrictedCountryDialog();
                    hideProgressCircle();
            });
        } else if (!result) {
            runOnUiThread(() -> {
                Utils.showServerConnectionFailedToast(mContext);
                hideProgressCircle();
            });
        } else {
            Utils.sendSMSToParent(mContext);
        }
    }

    @Override
    public void onAddPrimaryDevice(boolean result, MdecInterface.Reason errorCode) {
        MdecLogger.d(LOG_TAG, "onAddPrimaryDevice: result = " + result + " errorCode = " + errorCode);
        // Cleared on every result, including the retry path that keeps the spinner visible.
        isProgressOngoing = false;
        if (errorCode == MdecInterface.Reason.REASON_RESTRICT_USER) {
            runOnUiThread(() -> {
                showHelpRestrictedPersonalDataDialog();
                hideProgressCircle();
            });
        } else if (errorCode == MdecInterface.Reason.REASON_CONNECT_MAX_PRIMARY_DEVICES && !isMaxPrimaryRefreshDone) {
            isMaxPrimaryRefreshDone = true;
            MdecInterfaceFactory.getMdecInterface().registerRefreshEventListener(mdecRefreshListener);
            MdecInterfaceFactory.getMdecInterface().refresh(true);
        } else if (result
                || errorCode == MdecInterface.Reason.REASON_ALREADY_EXIST_DEVICE
                || errorCode == MdecInterface.Reason.REASON_ALREADY_EXIST_LINE) {
            finishPermissionActivity(mLaunchReason, RESULT_OK);
        } else {
            runOnUiThread(() -> {
                Utils.showServerConnectionFailedToast(mContext);
                hideProgressCircle();
            });
        }
    }

    @Override
    public void onAddSecondaryDevice(boolean result, MdecInterface.Reason errorCode) {
        MdecLogger.d(LOG_TAG, "onAddSecondaryDevice: result = " + result + " errorCode = " + errorCode);
        isProgressOngoing = false;
        if (errorCode == MdecInterface.Reason.REASON_RESTRICT_USER) {
            runOnUiThread(() -> {
                showHelpRestrictedPersonalDataDialog();
                hideProgressCircle();
            });
        } else if (errorCode == MdecInterface.Reason.REASON_RESTRICT_COUNTRY) {
            runOnUiThread(() -> {
                showRestrictedCountryDialog();
                hideProgressCircle();
            });
        }  else if (errorCode == MdecInterface.Reason.REASON_CONNECT_MAX_SECONDARY_DEVICES) {
            runOnUiThread(() -> {
                showMaxSdConnectedToast();
                hideProgressCircle();
            });
        } else if (result
                || errorCode == MdecInterface.Reason.REASON_ALREADY_EXIST_DEVICE) {
            finishPermissionActivity(mLaunchReason, RESULT_OK);
        } else {
            runOnUiThread(() -> {
                Utils.showServerConnectionFailedToast(mContext);
                hideProgressCircle();
            });
        }
    }

    protected void showMaxSdConnectedToast() {
        MdecLogger.e(LOG_TAG, "Max SDs already connected: show toast & turn off the switch");
        // The quantity 7 selects the plural form for the 7 shown in the message.
        String maximum_connection_alert = getResources().getQuantityString(R.plurals.maximum_sd_connected_warning,
                7, Integer.valueOf(7), Utils.getAppName(mContext));
        // Anchored on the window's root view so the snackbar appears over this screen's layout.
        Snackbar.make(this.getWindow().getDecorView().getRootView(), maximum_connection_alert, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onUpdatePrimaryDeviceForSimSlotChanged(boolean result, MdecInterface.Reason errorCode, ArrayList<Integer> slotOfActiveSim) {
        // do nothing
    }
}
