/*
 * Shows the detail screen for one of two services, chosen by the isCall intent extra: a switch bar
 * that toggles the service, a list fragment of secondary devices, and a remove mode in which
 * devices are picked and deleted. Switch taps go to the presenter. Settings observers and
 * MdecInterface callbacks push the resulting state back into the switch bar without re-triggering
 * its listener. Remove-mode state (the mode flag and the selected device ids) lives in the
 * CMCStateManager, which this activity observes to redraw the selection count, the select-all
 * checkbox and the bottom remove button. Listeners and observers are registered in onStart and
 * released in onStop, and remove mode is cleared on destroy only when a back press, the last
 * deletion or an empty refresh asked for it.
 */
package com.samsung.android.cmcsettings.view.callMessage.detail;

import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.samsung.android.cmcsettings.Interface.CallAndMessageFragmentContract;
import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.MdecUIStateUtil;
import com.samsung.android.cmcsettings.utils.ScreenConfigUtil;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.cmcsettings.view.CMCBaseActivity;
import com.samsung.android.cmcsettings.view.CMCBaseDialogFragment;
import com.samsung.android.cmcsettings.view.base.viewModel.CMCStateManager;
import com.samsung.android.cmcsettings.view.callMessage.CallAndMessagePresenter;
import com.samsung.android.cmcsettings.view.dialogFragments.ChinaSIMInGlobalPdDialog;
import com.samsung.android.cmcsettings.view.dialogFragments.DefaultAppBaseDialogFragment;
import com.samsung.android.cmcsettings.view.dialogFragments.RemoveDeviceBaseDialogFragment;
import com.samsung.android.cmcsettings.view.widget.SelectAllView;
import com.samsung.android.cmcsettings.view.widget.SwitchBar;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.preference.AMConsentState;
import com.samsung.android.mdeccommon.preference.RemoveSDState;
import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;
import com.samsung.android.mdecservice.mdec.api.internal.MdecInterfaceFactory;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecDeleteDeviceListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecRefreshListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecSwitchChangedListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.stream.Collectors;

/**
 * Serves as listener for refresh, switch-change and delete-device events from MdecInterface, as
 * the UI view for the presenter, and as click, app-bar-offset and dialog listener, so all these
 * callbacks read and write the same fields below.
 */
public class CMCDetailActivity extends CMCBaseActivity implements MdecRefreshListener,
        MdecSwitchChangedListener, MdecDeleteDeviceListener, CMCDetailContract.UIView,
        SwitchBar.OnSwitchChangeListener, View.OnClickListener, AppBarLayout.OnOffsetChangedListener,
        CallAndMessageFragmentContract.ActivityContract, DefaultAppBaseDialogFragment.DefaultAppDialogListener {
    private final String LOG_TAG = "mdec/" + CMCDetailActivity.class.getSimpleName();

    /**
     * Bundle key under which onSaveInstanceState stores the RemoveSDState flag, so
     * onRestoreInstanceState can re-enter remove mode after recreation.
     */
    private final String STATE_SELECTION_MODE = "selection_mode_state";


    private Context mContext;
    private SwitchBar mSwitchBar;
    private CMCDetailContract.Presenter mPresenter;
    /**
     * Placed in fragment_placeholder_detail by addOrReplaceFragment; a fresh instance replaces
     * whatever was there on each onCreate.
     */
    private SecondaryDevicesListFragment frag;
    private MdecInterface mMdecInterface;
    private CMCStateManager mCMCStateManager;


    /**
     * Read once in onCreate, defaulting to true; it selects the switch bar, observers, title
     * strings and analytics events for call or message throughout.
     */
    private boolean isCall;
    /**
     * Select-all header built by SelectAllView; it is added to the toolbar only in remove mode.
     */
    private View mCustomRemoveActionView;
    private CheckBox mAllCheckbox;
    private TextView mRemoveItemSelected;
    private SelectAllView mSelectAllView;
    private Toolbar mToolbar;
    private AppBarLayout mAppBarLayout;
    private BottomNavigationView mRemoveButton;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    /**
     * Title shared by the collapsing toolbar and by the selected-count text view, which shows it
     * only when the app bar is fully collapsed; onOffsetChanged reuses it.
     */
    private String mTitle;
    private androidx.appcompat.app.ActionBar mActionBar;

    /**
     * Device snapshot refreshed in onCreate, onResume and onRefresh; it sizes select-all and
     * isAllChecked, and may be null.
     */
    private ArrayList<MdecDeviceInfo> mSecondaryDevicesList;
    /**
     * Local copy of the selection, used to draw the action bar and remove button right after
     * onCreate and onResume; the CMCStateManager list is what the observers and the remove button
     * read.
     */
    private HashSet<String> mRemoveDeviceSet = new HashSet<>();

    /**
     * Set by a back press, by the last deletion, or by an empty refresh; onDestroy clears remove
     * mode only when this is true, so a destroy for recreation keeps the selection.
     */
    private boolean isNeedToResetRemoveMode = false;
    /**
     * Records that the single-device auto-selection already ran, so onResume does not reselect the
     * only device after the user unchecked it; it survives recreation through the saved bundle.
     */
    private boolean isSingleItemChecked = false;


    /**
     * Provisioned and preregistered device deletions are ignored on this screen.
     */
    @Override
    public void onDeleteProvisionedDevice(String deviceId, boolean result, MdecInterface.Reason errorCode) {
    }

    @Override
    public void onDeletePreregisteredDevice(String deviceId, boolean result, MdecInterface.Reason errorCode) {
    }

    @Override
    public void onLaunchAMConsentActivity() {
        // The flag is set before handing off to the base class so that onResume, on return, clears
        // it and asks the presenter to verify consent.
        AMConsentState.setAMConsentLaunched(mContext, true);
        MdecLogger.d(LOG_TAG, "AMF:: activity for am consent is launched");
        super.onLaunchAMConsentActivity();
    }

    /**
     * Observes and updates the switchbar in case of updated value.
     */
    private ContentObserver mCallActivationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            MdecLogger.d(LOG_TAG, "mCallActivationObserver: selfChange = " + selfChange);
            // The state is re-read from ViewUtils rather than taken from the change, so a change
            // to either the activation setting or its intermediate value yields the same result.
            ViewUtils.SwitchState switchState = ViewUtils.getCallSwitchState();
            // Call counts as enabled only for the exact on state; any other switch state counts as
            // disabled.
            mCMCStateManager.setIsCallEnabled(switchState == ViewUtils.SwitchState.on);
            // onUpdateSwitchState detaches this activity's listener while updating, so an external
            // change is not echoed back to the presenter as a user toggle.
            onUpdateSwitchState(switchState);
        }
    };

    /**
     * Same handling as mCallActivationObserver, registered on the intermediate URI so the switch
     * also refreshes when the intermediate value changes, for example when an activation callback
     * resets it to 0.
     */
    private ContentObserver mCallActivationIntermediateObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            MdecLogger.d(LOG_TAG, "mCallActivationIntermediateObserver: selfChange = " + selfChange);
            ViewUtils.SwitchState switchState = ViewUtils.getCallSwitchState();
            mCMCStateManager.setIsCallEnabled(switchState == ViewUtils.SwitchState.on);
            onUpdateSwitchState(switchState);
        }
    };

    /**
     * Message counterpart of mCallActivationObserver, registered only when isCall is false.
     */
    private ContentObserver mMessageActivationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            MdecLogger.d(LOG_TAG, "mMessageActivationObserver: selfChange = " + selfChange);
            ViewUtils.SwitchState switchState = ViewUtils.getMessageSwitchState();
            mCMCStateManager.setIsMessageEnabled(switchState == ViewUtils.SwitchState.on);
            onUpdateSwitchState(switchState);
        }
    };

    /**
     * Message counterpart of mCallActivationIntermediateObserver, watching the message
     * intermediate URI.
     */
    private ContentObserver mMessageActivationIntermediateObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            MdecLogger.d(LOG_TAG, "mMessageActivationIntermediateObserver: selfChange = " + selfChange);
            ViewUtils.SwitchState switchState = ViewUtils.getMessageSwitchState();
            mCMCStateManager.setIsMessageEnabled(switchState == ViewUtils.SwitchState.on);
            onUpdateSwitchState(switchState);
        }
    };

    /**
     * Action on clicking backPressed button.
     */
    @Override
    public void onBackPressed() {
        // Set before super so the onDestroy that follows the finish leaves remove mode and clears
        // the selection.
        isNeedToResetRemoveMode = true;
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Clicks arrive from mSelectAllView, which setSelectedCountText registers; only the
        // select-all wrapper id is handled.
        switch (v.getId()) {
            case R.id.select_all_wrapper:
                MdecLogger.d(LOG_TAG, "all select view clicked");
                SamsungAnalyticsLogger.insertEventLog(114, 7185);
                HashSet<String> newList = new HashSet<>();
                // The new state is the inverse of the current one: checking selects every listed
                // device id, unchecking leaves the set empty. Example: three devices, none
                // checked, gives a set of all three ids.
                boolean isAllCheckBoxChecked = !mAllCheckbox.isChecked();
                mAllCheckbox.setChecked(isAllCheckBoxChecked);
                if (isAllCheckBoxChecked) {
                    newList.addAll(mSecondaryDevicesList.stream()
                            .map(MdecDeviceInfo::getDeviceId).collect(Collectors.toCollection(ArrayList::new)));
                } else {
                    // The confirmation dialog is closed because the selection it was opened for is
                    // being cleared.
                    closeDialogFragment("removeDeviceDialogTag");
                }
                // In remove mode the selection observer attached in onCreate reacts to this and
                // redraws the count title and the remove button.
                mCMCStateManager.setRemoveDeviceList(newList);

                break;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        measureContentFrame();
        ScreenConfigUtil.showHideStatusBar(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_detail_layout);
        // Defaults to true, so a launch without the extra shows the call variant.
        isCall = getIntent().getBooleanExtra("isCall", true);
        // The presenter must exist before onStart attaches listeners whose callbacks
        // (onSwitchChanged, onPositiveButtonClicked) forward to it.
        setPresenter(new CallAndMessagePresenter(this));
        // A new list fragment replaces the old one on every creation, including recreation.
        addOrReplaceFragment();
        measureContentFrame();

        mCMCStateManager = ViewUtils.getCMCStateManager(this);
        mMdecInterface = MdecInterfaceFactory.getMdecInterface();
        mSecondaryDevicesList = mMdecInterface.getSecondaryDeviceList();

        // After recreation in remove mode, the stored selection is pruned to devices still present
        // before anything draws it.
        if (mCMCStateManager.getRemoveModeVal()) {
            updateRemoveDeviceSet();
        }

        // Order matters: setSwitchBar and initToolbarViews assign the views that updateActionBar
        // and the remove-mode observers then use.
        setSwitchBar();
        initToolbarViews();
        updateActionBar(mRemoveDeviceSet);
        ScreenConfigUtil.showHideStatusBar(mContext);

        // The remove button handler and the remove-mode observers are attached only when remove
        // mode is already on at creation.
        if (mCMCStateManager.getRemoveModeVal()) {
            mRemoveButton.setOnItemSelectedListener(menuItem -> onRemoveButtonClick());
            // Both the mode flag and the selection feed updateUiForRemoveMode; the Boolean and
            // HashSet overloads each fill in the other value from the state manager.
            mCMCStateManager.getIsRemoveMode().observe(this, this::updateUiForRemoveMode);
            mCMCStateManager.getRemoveDeviceList().observe(this, this::updateUiForRemoveMode);
        }
    }

    /**
     * Callback received when a secondary device is remove from Mobile Device
     *
     * @param deviceId  secondary device id, which is removed
     * @param result    {@code true} if the device is removed, {@code false} otherwise
     * @param errorCode {@link MdecInterface.Reason} contains failed reasons
     */
    @Override
    public void onDeleteSecondaryDevice(String deviceId, boolean result, MdecInterface.Reason errorCode) {
        MdecLogger.i(LOG_TAG, "onDeleteSecondaryDevice: result = " + result + " errorCode = "
                + errorCode + " deviceId = " + deviceId);

        // A callback removes its id from the shared selection whether or not deletion succeeded,
        // and a copy is posted so observers receive a new set. Example: selection {a, b}; the
        // callback for a leaves {b} and the page stays; the callback for b leaves {} and the
        // activity finishes, resetting remove mode in onDestroy.
        HashSet<String> currList = mCMCStateManager.getRemoveDeviceListValue();
        if (currList != null && currList.contains(deviceId)) {
            currList.remove(deviceId);
            mCMCStateManager.postRemoveDeviceList(new HashSet<>(currList));
            if (currList.isEmpty()) {
                isNeedToResetRemoveMode = true;
                // All selected devices are removed, so the page is finished
                runOnUiThread(() -> finish());
            }
        }

        // A failure shows the server toast and closes the confirmation dialog on the UI thread,
        // separately from the selection bookkeeping above.
        if (!result) {
            runOnUiThread(() -> {
                        Utils.showServerConnectionFailedToast(mContext);
                        closeDialogFragment("removeDeviceDialogTag");
                    }
            );
        }

    }

    /**
     * Action on destroying of activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissal allows state loss, since the activity state may already be saved at this
        // point.
        closeDialogFragment("removeDeviceDialogTag");

        // Only an explicit exit clears remove mode in the state manager; other destroys keep it so
        // a recreated activity resumes the selection.
        if (mCMCStateManager.getRemoveModeVal() && isNeedToResetRemoveMode) {
            resetRemoveMode();
        }

        // RemoveSDState is cleared on every destroy; when recreation follows, onSaveInstanceState
        // has already written it to the bundle.
        RemoveSDState.setRemoveSD(mContext,false);
        // Pairs with addOnOffsetChangedListener in initToolbarViews.
        mAppBarLayout.removeOnOffsetChangedListener(this);
    }


    /**
     * Method is invoked for action to be taken on pressing of menu and related items.
     *
     * @param item item value pressed from menu bar.
     * @return - true/false
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The analytics event for up navigation differs between the call and message
                // screens only in its first argument.
                if (isCall) {
                    SamsungAnalyticsLogger.insertEventLog(116, 7161);
                } else {
                    SamsungAnalyticsLogger.insertEventLog(117, 7161);
                }
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPositiveButtonClicked(String tag, String... secondaryDeviceInfo) {
        // Only the first vararg is forwarded; null or empty varargs become an empty string, so the
        // presenter always receives non-null device info.
        String deviceInfo = "";
        if (secondaryDeviceInfo != null) {
            deviceInfo = secondaryDeviceInfo.length > 0 ? secondaryDeviceInfo[0] : "";
        }
        mPresenter.onDialogPositiveButtonClicked(tag, deviceInfo);
    }

    @Override
    public void onRefresh(boolean result, MdecInterface.Reason errorCode) {
        MdecLogger.d(LOG_TAG, "onRefresh result = " + result);

        // The list is re-read on every refresh regardless of result, so later selection counts use
        // current devices.
        mSecondaryDevicesList = mMdecInterface.getSecondaryDeviceList();

        if (mCMCStateManager.getRemoveModeVal()) {
            runOnUiThread(() -> {
                // A null list is not treated as empty; only a confirmed empty list ends remove
                // mode and closes the screen.
                if (mSecondaryDevicesList != null && mSecondaryDevicesList.isEmpty()) {
                    mCMCStateManager.postIsRemoveMode(false);
                    MdecLogger.i(LOG_TAG, "No item in mSecondaryDevicesList");
                    isNeedToResetRemoveMode = true;
                    finish();
                }
                // Redraws the count title against the refreshed list, since isAllChecked compares
                // the selection size with the new list size.
                updateRemoveModeActionBar(mCMCStateManager.getRemoveDeviceListValue());
            });
        }
    }

    /**
     * Is called when data needs to be restored.
     *
     * @param savedInstanceState - to be restored data.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        MdecLogger.d(LOG_TAG, "onRestoreInstanceState called");
        // onStart has already attached the listener; it is detached so restoring the switch's
        // saved view state is not taken as a user toggle, and onUpdateSwitchState in onResume
        // attaches it again.
        mSwitchBar.removeOnSwitchChangeListener(this);
        // Restores both RemoveSDState and the state manager flag from the saved value, plus
        // whether single-device selection already ran.
        if (savedInstanceState.getBoolean(STATE_SELECTION_MODE, false)) {
            MdecLogger.d(LOG_TAG, "onRestoreInstanceState called :: RemoveMode::true");
            RemoveSDState.setRemoveSD(mContext,true);
            mCMCStateManager.setIsRemoveMode(true);
            isSingleItemChecked = savedInstanceState.getBoolean("isSingleItemChecked", false);
        }
        super.onRestoreInstanceState(savedInstanceState);

    }

    /**
     * Methods is invoked once the activity is resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        finishAffinityBeforeOobe(mContext);
        // The switch is read fresh because changes made while stopped were not observed, as the
        // observers are released in onStop.
        ViewUtils.SwitchState switchState = isCall ? ViewUtils.getCallSwitchState() : ViewUtils.getMessageSwitchState();
        onUpdateSwitchState(switchState);

        // Enabled means activated with intermediate state 0, so a nonzero intermediate value
        // counts as not enabled even when activated; both services are set, not only the one
        // shown.
        mCMCStateManager.setIsCallEnabled(CMCDatabaseHelper.isCallActivated(mContext)
                && CMCDatabaseHelper.getCallActivationIntermediateState(mContext) == 0);
        mCMCStateManager.setIsMessageEnabled(CMCDatabaseHelper.isMessageActivated(mContext)
                && CMCDatabaseHelper.getMessageActivationIntermediateState(mContext) == 0);

        mSecondaryDevicesList = mMdecInterface.getSecondaryDeviceList();
        // In remove mode the selection is pruned to existing devices and, with exactly one device,
        // it is auto-selected once before the button is drawn.
        if (mCMCStateManager.getRemoveModeVal()) {
            updateRemoveDeviceSet();
            if (!isSingleItemChecked) {
                updateRemoveDeviceSetForSingleDevice();
            }
            updateRemoveButtonUI(true, mRemoveDeviceSet);
        }

        // The flag comes from onLaunchAMConsentActivity; clearing it first makes verification run
        // once per return.
        if (AMConsentState.isAMConsentLaunched(mContext)) {
            AMConsentState.setAMConsentLaunched(mContext, false);
            //verify consent
            mPresenter.verifyConsent();
        }

        // Dismiss a leftover remove dialog when remove mode is no longer active
        RemoveDeviceBaseDialogFragment frag =
                (RemoveDeviceBaseDialogFragment) getSupportFragmentManager()
                        .findFragmentByTag("removeDeviceDialogTag");
        // A dialog found while RemoveSDState is off is dismissed and the activity is closed too.
        if (frag != null && !RemoveSDState.getRemoveSD(mContext)) {
            frag.dismiss();
            finish();
        }
    }

    /**
     * To save the required data of activity.
     *
     * @param outstate is saved data of activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outstate) {
        // The saved mode comes from RemoveSDState rather than the state manager flag;
        // onRestoreInstanceState reads it back under STATE_SELECTION_MODE.
        boolean flag = RemoveSDState.getRemoveSD(mContext);

        MdecLogger.i(LOG_TAG, "onSaveInstanceState called:: Remove mode:: " + flag);
        outstate.putBoolean(STATE_SELECTION_MODE,flag);
        outstate.putBoolean("isSingleItemChecked", isSingleItemChecked);
        super.onSaveInstanceState(outstate);

    }

    /**
     * Callback received when server activation request is performed.
     *
     * @param result   - true/false
     * @param reason   - reason of failure
     * @param currMode - current mode
     */
    @Override
    public void onSetCMCAllActivation(boolean result, MdecInterface.Reason reason, boolean currMode) {
        // Both intermediate values are reset to 0 whatever the result, which fires the
        // intermediate observers and lets onResume treat the services as settled.
        CMCDatabaseHelper.setCallActivationIntermediate(mContext, 0);
        CMCDatabaseHelper.setMessageActivationIntermediate(mContext, 0);
        // A restricted-user reason takes priority: it shows the help dialog instead of the
        // connection toast, even when result is false.
        if (reason == MdecInterface.Reason.REASON_RESTRICT_USER) {
            runOnUiThread(this::showHelpRestrictedPersonalDataDialog);
        } else if (!result) {
            runOnUiThread(() -> Utils.showServerConnectionFailedToast(mContext));
        }
    }

    /**
     * Callback received when server is set for Call Activation.
     *
     * @param result   -  true/false according to  status of call activation.
     * @param errorCode - reason of failure
     * @param newMode   -mode
     */
    @Override
    public void onSetCMCCallActivation(boolean result, MdecInterface.Reason errorCode, boolean newMode) {
        MdecLogger.i(LOG_TAG, "onSetCMCCallActivation: result = " + result + " errorCode = " + errorCode + " curServiceMode = " + newMode);
        // Only the call intermediate value is reset here, unlike onSetCMCAllActivation, which
        // resets both.
        CMCDatabaseHelper.setCallActivationIntermediate(mContext, 0);
        if (errorCode == MdecInterface.Reason.REASON_RESTRICT_USER) {
            runOnUiThread(this::showHelpRestrictedPersonalDataDialog);
        } else if (!result) {
            runOnUiThread(() -> Utils.showServerConnectionFailedToast(mContext));
        }
    }

    /**
     * Callback received when server is set message activation mode.
     *
     * @param result   - result of activation
     * @param errorCode - given error code
     * @param newMode  - mode status.
     */
    @Override
    public void onSetCMCMsgActivation(boolean result, MdecInterface.Reason errorCode, boolean newMode) {
        MdecLogger.i(LOG_TAG, "onSetCMCMsgActivation: result = " + result + " errorCode = " + errorCode + " curServiceMode = " + newMode);
        // Only the message intermediate value is reset here; the error handling matches the call
        // callback.
        CMCDatabaseHelper.setMessageActivationIntermediate(mContext, 0);
        if (errorCode == MdecInterface.Reason.REASON_RESTRICT_USER) {
            runOnUiThread(this::showHelpRestrictedPersonalDataDialog);
        } else if (!result) {
            runOnUiThread(() -> Utils.showServerConnectionFailedToast(mContext));
        }
    }


    /**
     * Callback received when the call service mode of a secondary device is set.
     *
     * @param result          - request
     * @param errorCode        - given error code
     * @param newMode         - mode value
     * @param secondaryDeviceId - it's id
     */
    @Override
    public void onSetSdCallServiceMode(String secondaryDeviceId, boolean result, MdecInterface.Reason errorCode, boolean newMode) {
        MdecLogger.i(LOG_TAG, "onSetSdCallServiceMode: result = " + result + " errorCode = " + errorCode + " curCallforkingMode "
                + newMode + " deviceId " + secondaryDeviceId);

        // Only failure is surfaced, as the server connection toast on the UI thread.
        if (!result) {
            runOnUiThread(() -> Utils.showServerConnectionFailedToast(mContext));
        }
    }

    /**
     * Callback received when the message service mode of a secondary device is set.
     */
    @Override
    public void onSetSdMessageServiceMode(String secondaryDeviceId, boolean result, MdecInterface.Reason errorCode, boolean newMode) {
        MdecLogger.i(LOG_TAG, "onSetSdMessageServiceMode: result = " + result + " errorCode = " + errorCode + " curMessageMode "
                + newMode + " deviceId " + secondaryDeviceId);

        // Same failure-only handling as onSetSdCallServiceMode.
        if (!result) {
            runOnUiThread(() -> Utils.showServerConnectionFailedToast(mContext));
        }
    }

    /**
     * Network service mode results are ignored on this screen.
     */
    @Override
    public void onSetNetworkServiceMode(
            String secondaryDeviceId, boolean result, MdecInterface.Reason errorCode, boolean newNetworkMode) {
    }

    @Override
    public void onSetSdServiceMode(String secondaryDeviceId, boolean result, MdecInterface.Reason errorCode, boolean newServiceMode) {
        MdecLogger.i(LOG_TAG, "onSetSdServiceMode: result = " + result + " errorCode = " + errorCode + " currServiceMode " + newServiceMode +
                " deviceId " + secondaryDeviceId);

        // Same failure-only handling as the other per-device callbacks.
        if (!result) {
            runOnUiThread(() -> Utils.showServerConnectionFailedToast(mContext));
        }
    }

    @Override
    public void onShowChinaSIMInGlobalPdDialog() {
        ChinaSIMInGlobalPdDialog simInGlobalPdDialog =
                (ChinaSIMInGlobalPdDialog) getSupportFragmentManager()
                        .findFragmentByTag("chinaSimInGlobalPdDialogTag");
        // Works as a toggle: a showing dialog under the tag is removed, otherwise a new one is
        // added and executePendingTransactions attaches it before returning.
        if (simInGlobalPdDialog != null && simInGlobalPdDialog.getDialog().isShowing()) {
            getSupportFragmentManager().beginTransaction().remove(simInGlobalPdDialog).commit();
        } else {
            ChinaSIMInGlobalPdDialog dialog = new ChinaSIMInGlobalPdDialog();
            getSupportFragmentManager().beginTransaction()
                    .add(dialog, "chinaSimInGlobalPdDialogTag")
                    .commit();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and deregistered in onStop, so server callbacks arrive only between
        // start and stop.
        MdecInterfaceFactory.getMdecInterface().registerRefreshEventListener(this);
        MdecInterfaceFactory.getMdecInterface().registerSwitchChangedEventListener(this);
        // Only the observers for the shown service are registered; onStop branches on the same
        // isCall so register and unregister calls pair up.
        if (isCall) {
            getContentResolver().registerContentObserver(Settings.Global.getUriFor
                            ("cmc_call_activation"), true, mCallActivationObserver);
            getContentResolver().registerContentObserver(
                    MdecUIStateUtil.getUriFor(110), true, mCallActivationIntermediateObserver);
        } else {
            getContentResolver().registerContentObserver(Settings.Global.getUriFor
                            ("cmc_message_activation"), true, mMessageActivationObserver);
            getContentResolver().registerContentObserver(
                    MdecUIStateUtil.getUriFor(111), true, mMessageActivationIntermediateObserver);
        }
        // The switch listener is attached after the observers and detached again in onStop.
        mSwitchBar.addOnSwitchChangeListener(this);
        MdecInterfaceFactory.getMdecInterface().registerDeleteDeviceEventListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MdecInterfaceFactory.getMdecInterface().deregisterRefreshEventListener(this);
        MdecInterfaceFactory.getMdecInterface().deregisterSwitchChangedEventListener(this);
        if (isCall) {
            if (mCallActivationObserver != null) {
                getContentResolver().unregisterContentObserver(mCallActivationObserver);
            }
            if (mCallActivationIntermediateObserver != null) {
                getContentResolver().unregisterContentObserver(mCallActivationIntermediateObserver);
            }
        } else {
            if (mMessageActivationObserver != null) {
                getContentResolver().unregisterContentObserver(mMessageActivationObserver);
            }
            if (mMessageActivationIntermediateObserver != null) {
                getContentResolver().unregisterContentObserver(mMessageActivationIntermediateObserver);
            }
        }
        mSwitchBar.removeOnSwitchChangeListener(this);
        MdecInterfaceFactory.getMdecInterface().deregisterDeleteDeviceEventListener(this);
    }

    /**
     * Updates the switch bar state without notifying the switch listener.
     *
     * @param switchState - new switch state.
     */
    @Override
    public void onUpdateSwitchState(ViewUtils.SwitchState switchState) {
        mSwitchBar.removeOnSwitchChangeListener(this);
        mSwitchBar.updateSwitchState(switchState);
        mSwitchBar.addOnSwitchChangeListener(this);
    }

    /**
     * Observer target for the selection list; the mode flag is taken from the state manager.
     */
    private void updateUiForRemoveMode(HashSet<String> removeDeviceSet) {
        updateUiForRemoveMode(mCMCStateManager.getRemoveModeVal(), removeDeviceSet);
    }

    @Override
    public void setPresenter(CMCDetailContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Redraws the count title and the remove button from the given mode and selection.
     */
    private void updateUiForRemoveMode(boolean isRemoveMode, HashSet<String> removeDeviceSet) {
        updateRemoveModeActionBar(removeDeviceSet);
        updateRemoveButtonUI(isRemoveMode, removeDeviceSet);
    }

    /**
     * The empty arguments bundle carries nothing; the service is passed through the constructor,
     * and commitAllowingStateLoss lets the replace run even after state has been saved.
     */
    private void addOrReplaceFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle arg = new Bundle();
        frag = new SecondaryDevicesListFragment(isCall);
        frag.setArguments(arg);
        transaction.replace(R.id.fragment_placeholder_detail, frag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The cast assumes any fragment under the tag is a CMCBaseDialogFragment; a missing fragment
     * makes this a no-op.
     */
    private void closeDialogFragment(String tag) {
        MdecLogger.d(LOG_TAG, "closeDialogFragment " + tag);
        CMCBaseDialogFragment dialogFragment =
                (CMCBaseDialogFragment) getSupportFragmentManager()
                        .findFragmentByTag(tag);
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Initializing the layout views.
     */
    private void initToolbarViews() {
        mAppBarLayout = findViewById(R.id.appBarLayout);
        // The offset listener drives the count text that shows only when collapsed; it is removed
        // in onDestroy.
        mAppBarLayout.addOnOffsetChangedListener(this);

        mToolbar = findViewById(R.id.toolbar_detail);
        mCollapsingToolbarLayout = findViewById(R.id.collapsing_app_bar);
        mRemoveButton = findViewById(R.id.bottom_bar);

        // The select-all view is built from its own layout and attached to the toolbar only by
        // updateActionBar in remove mode.
        mSelectAllView = new SelectAllView(mContext, R.layout.actionbar_checkbox_layout);
        mCustomRemoveActionView = mSelectAllView.getEntireSelectAllView();
        mAllCheckbox = (CheckBox) mSelectAllView.getAllCheckBoxView();
        mRemoveItemSelected = (TextView) mSelectAllView.getRemoveItemSelectedView();
    }

    /**
     * Returns false, so the bottom navigation does not mark the item as selected.
     */
    private boolean onRemoveButtonClick() {
        SamsungAnalyticsLogger.insertEventLog(114, 7186);
        HashSet<String> removeList = mCMCStateManager.getRemoveDeviceListValue();
        if (removeList.size() > 0) {
            // A nonempty selection is written back and also stored through
            // ViewUtils.setRemoveDeviceSet before the dialog is shown.
            mCMCStateManager.setRemoveDeviceList(removeList);
            ViewUtils.setRemoveDeviceSet(mContext, removeList);
            RemoveDeviceBaseDialogFragment frag = ((RemoveDeviceBaseDialogFragment) getSupportFragmentManager()
                    .findFragmentByTag("removeDeviceDialogTag"));
            // A second press while the dialog is attached removes it instead of stacking another.
            if (frag != null) {
                getSupportFragmentManager().beginTransaction().remove(frag).commit();
            } else {
                RemoveDeviceBaseDialogFragment removeDeviceDialog = new RemoveDeviceBaseDialogFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(removeDeviceDialog, "removeDeviceDialogTag")
                        .commit();
                getSupportFragmentManager().executePendingTransactions();
            }
        } else {
            // An empty selection hides the button (INVISIBLE, keeping its space) rather than
            // opening the dialog.
            mRemoveButton.setVisibility(View.INVISIBLE);
        }
        return false;
    }

    /**
     * Clears both the mode flag and the selection, so the next entry into remove mode starts with
     * nothing selected.
     */
    private void resetRemoveMode() {
        mCMCStateManager.setIsRemoveMode(false);
        mCMCStateManager.setRemoveDeviceList(new HashSet<>());
    }

    /**
     * Returns the title for the selection and syncs the select-all checkbox and its accessibility
     * text. Example: 2 of 3 selected gives the pd_selected plural for 2 with the checkbox off; 3
     * of 3 turns it on; 0 gives select_device. A null set or count view returns an empty string.
     * Each call also re-registers this activity as the select-all click listener.
     */
    private String setSelectedCountText(HashSet<String> removeDeviceSet) {
        mSelectAllView.setOnClickListener(this);
        if (removeDeviceSet != null && mRemoveItemSelected != null) {
            mAllCheckbox.setChecked(isAllChecked(removeDeviceSet));
            int selectedCount = removeDeviceSet.size();
            mSelectAllView.updateContentDescriptionTextForAllSelectionView(selectedCount
                    , isAllChecked(removeDeviceSet));
            // With an empty device list, isAllChecked is true for an empty selection (0 == 0), so
            // the checkbox is forced off here.
            if (selectedCount == 0) {
                mAllCheckbox.setChecked(false);
            }

            return selectedCount == 0 ? getString(R.string.select_device) :
                    getResources().getQuantityString(R.plurals.pd_selected, selectedCount, selectedCount);
        }
        return "";
    }

    private void setSwitchBar() {
        // The layout holds two switch bars; the one matching isCall is used, and it is hidden in
        // remove mode.
        mSwitchBar = findViewById(isCall ? R.id.switch_bar_detail_call : R.id.switch_bar_detail_message);
        mSwitchBar.setVisibility(mCMCStateManager.getRemoveModeVal() ? View.GONE : View.VISIBLE);
        mSwitchBar.setActivityTitle(isCall);
    }

    private boolean isAllChecked(HashSet<String> removeDeviceSet) {
        // Compares sizes only, so it relies on the selection being pruned to listed devices by
        // updateRemoveDeviceSet; a null list means not all checked.
        return mSecondaryDevicesList != null && removeDeviceSet.size() == mSecondaryDevicesList.size();
    }

    private void updateActionBar(HashSet<String> removeDeviceSet) {
        LinearLayout scrollableLayout = findViewById(R.id.scrollable_layout_detail);
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) scrollableLayout.getLayoutParams();
        mTitle = "";
        if (mCMCStateManager.getRemoveModeVal()) {
            // The bottom bar is measured up front so the scrolling content gets a bottom margin
            // equal to its height.
            mRemoveButton.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, mRemoveButton.getMeasuredHeight());
            scrollableLayout.setLayoutParams(layoutParams);
            // Remove mode swaps the toolbar title for the custom select-all view and hides up
            // navigation.
            mToolbar.addView(mCustomRemoveActionView);
            mCustomRemoveActionView.setVisibility(View.VISIBLE);
            setSupportActionBar(mToolbar);
            mActionBar = getSupportActionBar();
            if (mActionBar != null) {
                mActionBar.setTitle("");
                mActionBar.setDisplayShowTitleEnabled(false);
                mActionBar.setDisplayHomeAsUpEnabled(false);
            }
            mTitle = setSelectedCountText(removeDeviceSet);
            // getTotalScrollRange() + getTop() <= 0 means the app bar is fully collapsed: range
            // 300 with top -300 gives 0, so the count shows in the toolbar; while expanded (top 0)
            // the text stays empty and the collapsing title shows it.
            mRemoveItemSelected.setText((mAppBarLayout.getTotalScrollRange() + mAppBarLayout.getTop() <= 0) ? mTitle : "");
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
            scrollableLayout.setLayoutParams(layoutParams);
            mCustomRemoveActionView.setVisibility(View.GONE);
            setSupportActionBar(mToolbar);
            mActionBar = getSupportActionBar();
            // Outside remove mode the title depends only on isCall, and up navigation is shown.
            mTitle = getString(isCall ? R.string.call_on_other_devices_header :
                    R.string.text_on_other_devices_header);
            if (mActionBar != null) {
                mActionBar.setTitle(mTitle);
                mActionBar.setDisplayShowTitleEnabled(true);
                mActionBar.setDisplayHomeAsUpEnabled(true);
                mActionBar.setDisplayShowCustomEnabled(true);
            }
        }
        mCollapsingToolbarLayout.setTitle(mTitle);

    }

    private void updateRemoveButtonUI(boolean isRemoveMode, HashSet<String> removeDeviceSet) {
        // The button shows only in remove mode with at least one selected id; otherwise it is GONE
        // and select-all is unchecked.
        if (isRemoveMode && removeDeviceSet.size() > 0) {
            mRemoveButton.setVisibility(View.VISIBLE);
        } else {
            mAllCheckbox.setChecked(false);
            mRemoveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Intersects the stored selection with the ids of current devices, so removed devices drop
     * out. Example: stored {a, c} with devices a and b gives {a}. A null device list yields an
     * empty selection.
     */
    private void updateRemoveDeviceSet() {
        HashSet<String> currRemoveList = mCMCStateManager.getRemoveDeviceListValue();
        HashSet<String> newList = new HashSet<>();
        if (mSecondaryDevicesList != null) {
            for (MdecDeviceInfo deviceInfo : mSecondaryDevicesList) {
                if (deviceInfo != null) {
                    newList.add(deviceInfo.getDeviceId());
                }
            }
            newList.retainAll(currRemoveList);
        }
        mRemoveDeviceSet = newList;
        mCMCStateManager.setRemoveDeviceList(newList);
    }

    private void updateRemoveDeviceSetForSingleDevice() {
        // With exactly one device it is selected automatically and the flag is set so this happens
        // once; lists of other sizes are left alone.
        if (mSecondaryDevicesList != null && mSecondaryDevicesList.size() == 1) {
            HashSet<String> newList = new HashSet<>();
            newList.add(mSecondaryDevicesList.get(0).getDeviceId());
            mRemoveDeviceSet = newList;
            mCMCStateManager.setRemoveDeviceList(newList);
            ViewUtils.setRemoveDeviceSet(mContext, newList);
            isSingleItemChecked = true;
        }
    }

    /**
     * Applies the same collapsed-state rule as updateActionBar without touching the toolbar
     * layout; used by the observers and onRefresh.
     */
    private void updateRemoveModeActionBar(HashSet<String> removeDeviceSet) {
        mTitle = setSelectedCountText(removeDeviceSet);
        mRemoveItemSelected.setText((mAppBarLayout.getTotalScrollRange() + mAppBarLayout.getTop() <= 0) ? mTitle : "");
        mCollapsingToolbarLayout.setTitle(mTitle);
    }

    /**
     * Observer target for the mode flag; the selection is taken from the state manager.
     */
    private void updateUiForRemoveMode(Boolean isRemoveMode) {
        updateUiForRemoveMode(isRemoveMode, mCMCStateManager.getRemoveDeviceListValue());
    }

    @Override
    public void onFinish() {
        // The contract callback lets the presenter close this screen.
        finish();
    }

    @Override
    public void onShowDefaultAppDialog(String ClassId) {
        // Forwards the class id to the base activity's dialog helper.
        showDefaultAppDialog(ClassId);
    }

    /**
     * Called when the switch bar is toggled; passes the new state to the presenter.
     *
     * @param switchView the compound button view whose state has  changed.
     * @param isChecked  the new checked state of the switch.
     */
    @Override
    public void onSwitchChanged(final SwitchCompat switchView, final boolean isChecked) {

        // The new state is sent with isCall so the presenter knows which service to toggle;
        // programmatic updates do not arrive here because onUpdateSwitchState detaches this
        // listener.
        mPresenter.performSwitchOperations(isChecked, isCall);

    }

    @Override
    public void onDeletePrimaryDevice(String deviceId, boolean result, MdecInterface.Reason errorCode) {}

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is ignored; the app bar is re-checked directly, and mTitle shows in the
        // text only when fully collapsed.
        mRemoveItemSelected.setText((mAppBarLayout.getTotalScrollRange() + mAppBarLayout.getTop() <= 0) ? mTitle : "");
    }

    /**
     * Negative dialog buttons need no action on this screen.
     */
    @Override
    public void onNegativeButtonClicked(String tag) {
    }

}
