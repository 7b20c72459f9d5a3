/*
 * Base class for the main settings screen, acting as the view half of MdecUIContract. Subclasses
 * call bindView to set the data-bound layout and toolbar, and must set the presenter through
 * setPresenter before any path that uses it. The presenter drives fragment swaps and tagged
 * dialogs here, while account, welcome and consent steps report back through onActivityResult and
 * the dialog listener methods. Dialogs are keyed by string tags: a tag already in the fragment
 * manager blocks a second copy, and DialogUtil closes a dialog by the same tag.
 * isSALoginAndAccessTokenProcessGoing is read back from saved state, so a recreated screen does
 * not open the welcome pages a second time.
 */
package com.samsung.android.cmcsettings.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.AndroidViewModel;

import com.google.android.material.snackbar.Snackbar;
import com.samsung.android.cmcsettings.constants.Constants;
import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.DialogUtil;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.cmcsettings.view.aboutpage.AboutPageActivity;
import com.samsung.android.cmcsettings.view.callMessage.CallMessagePDFragment;
import com.samsung.android.cmcsettings.view.dialogFragments.AgeVerificationDialogFragment;
import com.samsung.android.cmcsettings.view.dialogFragments.ChangeMainDeviceBaseDialogFragment;
import com.samsung.android.cmcsettings.view.dialogFragments.ChinaSIMInGlobalPdDialog;
import com.samsung.android.cmcsettings.view.dialogFragments.DefaultAppBaseDialogFragment;
import com.samsung.android.cmcsettings.view.dialogFragments.DisconnectedSDsDialog;
import com.samsung.android.cmcsettings.view.dialogFragments.LeaveCMCDialogFragment;
import com.samsung.android.cmcsettings.view.dialogFragments.LeaveFailedDialog;
import com.samsung.android.cmcsettings.view.dialogFragments.LeaveProcessingDialog;
import com.samsung.android.cmcsettings.view.dialogFragments.LeaveRequestSubmittedDialog;
import com.samsung.android.cmcsettings.view.dialogFragments.NoActiveSimDialogFragment;
import com.samsung.android.cmcsettings.view.dialogFragments.QrCodeGeneratorBaseDialogFragment;
import com.samsung.android.cmcsettings.view.dialogFragments.SIMSelectOOBEBaseDialogFragment;
import com.samsung.android.cmcsettings.view.dialogFragments.SPIAgreementDialogFragment;
import com.samsung.android.cmcsettings.view.dialogFragments.SwitchAccountBaseDialogFragment;
import com.samsung.android.cmcsettings.view.primaryDevice.PrimaryDeviceFragment;
import com.samsung.android.cmcsettings.view.suggestionTipCard.SuggestionTipCardFragment;
import com.samsung.android.cmcsettings.view.suggestionTipCard.asyncTask.MoveContactsTask;
import com.samsung.android.cmcsettings.view.welcome.CMCWelcomeActivity;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.preference.ChangeMainDeviceDialogState;
import com.samsung.android.mdeccommon.preference.LaunchParentalDialogForChildState;
import com.samsung.android.mdeccommon.preference.RestrictCountryDialogDisplayState;
import com.samsung.android.mdeccommon.preference.RestrictUserDialogDisplayState;
import com.samsung.android.mdeccommon.samsungaccount.SamsungAccountConstant;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.ServiceStartHelper;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;
import com.samsung.android.mdecservice.mdec.api.internal.MdecInterfaceFactory;

import java.util.ArrayList;

/**
 * Base of the main settings screen: binds the layout and its view model, holds the presenter, and
 * does the view side of MdecUIContract (fragments, the onboarding dialogs, the leave dialogs, the
 * options menu, and the welcome pages started for a result).
 */
public abstract class CMCMainBaseActivity<B extends ViewDataBinding, VM extends AndroidViewModel>
        extends CMCBaseActivity implements MdecUIContract.UIView,
        CMCBaseDialogFragment.OnItemSelectedListener,
        DefaultAppBaseDialogFragment.DefaultAppDialogListener {

    private static final String LOG_TAG = "mdec/" + CMCMainBaseActivity.class.getSimpleName();
    /**
     * This bundle key is where onCreate reads back the welcome-in-progress flag.
     */
    static final String STATE_SA_LOGIN_AND_OOBE = "state_sa_login_and_oobe";

    protected VM viewModel;
    protected B viewDataBinding;
    protected MdecUIContract.Presenter presenter;
    protected MdecInterface mMdecInterface;
    /**
     * This value is sent to the welcome pages as an extra, and replaced by the "intent_data"
     * string they return.
     */
    protected String mLaunchReasonForOOBE;
    /**
     * Set when the consent screen is launched, and overwritten with the result reported through
     * setOOBEConsent.
     */
    protected boolean mConsentScreenLaunched;
    /**
     * While true, onRequestAccessTokenProcess does not start the welcome pages again. It resets
     * when their result arrives.
     */
    protected boolean isSALoginAndAccessTokenProcessGoing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The interface is fetched before anything else runs, because onPrepareOptionsMenu reads
        // the secondary device list from it.
        mMdecInterface = MdecInterfaceFactory.getMdecInterface();
        if (savedInstanceState != null) {
            isSALoginAndAccessTokenProcessGoing = savedInstanceState.getBoolean(STATE_SA_LOGIN_AND_OOBE);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter may never have been set, for example when the screen finishes before a
        // subclass creates one.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    protected void bindView(int layoutId) {
        // The binding replaces setContentView, so viewDataBinding is null until a subclass calls
        // this method.
        viewDataBinding = DataBindingUtil.setContentView(this, layoutId);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Layouts without a toolbar skip the action bar setup, but still get the title and
        // background.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        setTitle(Utils.getAppName(this));
        setMultiPanelLayoutDefaultWindowBackgroundColor();
    }

    @Override
    public void setPresenter(MdecUIContract.Presenter presenter) {
        this.presenter = presenter;
    }

    // ---- fragments ----

    @Override
    public void addFragment(Fragment fragment, String tag, int containerViewId) {
        FragmentManager fm = getSupportFragmentManager();
        // A fragment restored by the system under this tag is kept rather than added twice.
        if (fm.findFragmentByTag(tag) == null) {
            // The fragment is committed at once, even after state was saved, so later lookups by
            // tag find it right away.
            fm.beginTransaction().add(containerViewId, fragment, tag).commitNowAllowingStateLoss();
        }
    }

    @Override
    public void replaceFragment(Fragment fragment, String tag, int containerViewId) {
        // Replace removes whatever fragments the container held before adding this one.
        getSupportFragmentManager().beginTransaction().replace(containerViewId, fragment, tag)
                .commitNowAllowingStateLoss();
    }

    @Override
    public void replaceFragment(Fragment fragment, String tag, int containerViewId, Bundle bundle) {
        // Arguments are set before the commit, so the fragment can read them when it is created.
        fragment.setArguments(bundle);
        replaceFragment(fragment, tag, containerViewId);
    }

    @Override
    public void replaceFragment(String tag, int containerViewId) {
        Fragment fragment;
        // Only these two tags can be built from a name. Any other tag is logged, and the container
        // keeps its current fragment.
        if ("PrimaryDeviceFragment".equals(tag)) {
            fragment = new PrimaryDeviceFragment();
        } else if ("CallMessagePDFragment".equals(tag)) {
            fragment = new CallMessagePDFragment();
        } else {
            MdecLogger.e(LOG_TAG, "replaceFragment: unknown tag " + tag);
            return;
        }
        replaceFragment(fragment, tag, containerViewId);
    }

    @Override
    public void removeFragment(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
    }

    // ---- dialogs ----

    /**
     * Adds the dialog under its tag unless one is already there.
     */
    private void showDialogFragment(DialogFragment dialog, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        // A destroyed fragment manager cannot take a transaction, so the dialog is dropped. An
        // existing tag also blocks a duplicate.
        if (fm.findFragmentByTag(tag) != null || fm.isDestroyed()) {
            return;
        }
        fm.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
        // Running the add at once registers the tag right away, so an immediate second call sees
        // the dialog and does not add another.
        fm.executePendingTransactions();
    }

    private boolean isDialogShown(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    @Override
    public void onShowDefaultAppDialog(String appName) {
        showDefaultAppDialog(appName);
    }

    @Override
    public void onShowChinaSIMInGlobalPdDialog() {
        showChinaSIMInGlobalPdDialog();
    }

    protected void showChinaSIMInGlobalPdDialog() {
        showDialogFragment(new ChinaSIMInGlobalPdDialog(), "chinaSimInGlobalPdDialogTag");
    }

    @Override
    public void checkAndDismissChinaSimInGlobalPdDialog() {
        // The same call shows the dialog while a China SIM is still present in the global phone,
        // and closes it once the SIM is gone.
        if (Utils.isChinaSimPresentInGlobalPD(this)) {
            showChinaSIMInGlobalPdDialog();
        } else {
            DialogUtil.closeDialogFragment(this, "chinaSimInGlobalPdDialogTag");
        }
    }

    protected void showNoActiveSimDialog() {
        showDialogFragment(new NoActiveSimDialogFragment(), "noActiveSimDialogTag");
    }

    @Override
    public void showChangeMainDeviceDialog(String accountName, int slotId) {
        // The stored flag is set before showing, so checkForChangeMainDeviceDialog can reopen the
        // dialog if this screen is recreated.
        ChangeMainDeviceDialogState.setDialogOpened(this, true);
        showDialogFragment(new ChangeMainDeviceBaseDialogFragment(accountName, slotId), "changeMainDialogTag");
    }

    @Override
    public void dismissChangeMainDeviceDialog() {
        DialogUtil.closeDialogFragment(this, "changeMainDialogTag");
    }

    /**
     * Shows the change-main-device dialog again when a join answered while this screen was away
     * asked for it (the flag the foreground service stores).
     */
    protected void checkForChangeMainDeviceDialog() {
        // All four must hold: the stored flag is set, setup is not done, the device type is 1, and
        // the dialog is not already on screen.
        if (ChangeMainDeviceDialogState.isDialogOpened(this) && !CMCDatabaseHelper.isOOBEset(this)
                && Utils.getMyDeviceType(this) == 1 && !isDialogShown("changeMainDialogTag")) {
            String otherPdName = Utils.getAlreadyExistOtherPDName();
            if (otherPdName != null) {
                showChangeMainDeviceDialog(otherPdName, Utils.getSimSelectedForJoining(this));
            } else {
                // No other main-device name is known, so the stored flag is cleared and the dialog
                // will not be reopened.
                ChangeMainDeviceDialogState.setDialogOpened(this, false);
            }
        }
    }

    protected void checkForRestrictedUserDialog() {
        if (RestrictUserDialogDisplayState.isNeedToShowRestrictUserDialog(this)) {
            showHelpRestrictedPersonalDataDialog();
        }
    }

    protected void checkForRestrictedCountryDialog() {
        // The restricted-country dialog only applies when the device type is 2.
        if (RestrictCountryDialogDisplayState.isRestrictCountryDialog(this) && Utils.getMyDeviceType(this) == 2) {
            showRestrictedCountryDialog();
        }
    }

    protected void checkForSPIAgreementDialog() {
        if (DialogUtil.isSPIAgreementDialogRequired(this)) {
            showDialogFragment(new SPIAgreementDialogFragment(), "spiAgreementDialogTag");
        }
    }

    protected void showLeaveCMCDialog() {
        showDialogFragment(new LeaveCMCDialogFragment(), "leaveCMCDialogTag");
    }

    protected void dismissLeaveCMCDialog() {
        DialogUtil.closeDialogFragment(this, "leaveCMCDialogTag");
    }

    protected void showLeaveFailedDialog() {
        showDialogFragment(new LeaveFailedDialog(), "leaveFailedDialogTag");
    }

    protected void dismissLeaveFailedDialog() {
        DialogUtil.closeDialogFragment(this, "leaveFailedDialogTag");
    }

    protected void showLeaveProcessingDialog() {
        showDialogFragment(new LeaveProcessingDialog(), "leaveProcessingDialogTag");
    }

    protected void dismissLeaveProcessingDialog() {
        DialogUtil.closeDialogFragment(this, "leaveProcessingDialogTag");
    }

    protected void showLeaveRequestSubmittedDialog() {
        showDialogFragment(new LeaveRequestSubmittedDialog(), "leaveRequestSubmittedDialogTag");
    }

    protected void dismissLeaveRequestSubmittedDialog() {
        DialogUtil.closeDialogFragment(this, "leaveRequestSubmittedDialogTag");
    }

    protected void showDisconnectedSDsDialog(ArrayList<String> deviceNames) {
        showDialogFragment(new DisconnectedSDsDialog(deviceNames), "disconnectedSDsDialogTag");
    }

    @Override
    public void onLaunchSwitchAccountDialog(String query) {
        showDialogFragment(new SwitchAccountBaseDialogFragment(query), "switchAccountDialogTag");
    }

    @Override
    public void dismissSwitchAccountDialog() {
        DialogUtil.closeDialogFragment(this, "switchAccountDialogTag");
    }

    @Override
    public void onLaunchSimOOBEDialog() {
        showDialogFragment(new SIMSelectOOBEBaseDialogFragment(), "simSelectOOBEDialogTag");
    }

    @Override
    public void dismissSimOOBEDialog() {
        DialogUtil.closeDialogFragment(this, "simSelectOOBEDialogTag");
    }

    protected void checkAndShowToastForTextFeatureTurnedOffInSD() {
        if (!Utils.isMsgSyncCapabilitySupportedInPd() && Utils.isMsgSyncCapabilitySupportedSdPresentWithTextFeatureTurnedOn()) {
            Toast.makeText(this, R.string.no_msg_sync_support_in_pd, Toast.LENGTH_LONG).show();
        }
    }

    protected void showMaxSdConnectedToast() {
        // The value 7 serves both as the plural selector and as the first format argument,
        // followed by the app name.
        String text = getResources().getQuantityString(R.plurals.maximum_sd_connected_warning,
                7, Integer.valueOf(7), Utils.getAppName(this));
        Snackbar.make(getWindow().getDecorView().getRootView(), text, Snackbar.LENGTH_LONG).show();
    }

    // ---- account, consent and welcome ----

    /**
     * True when an account is signed in. Otherwise the account settings are opened and false is
     * returned; the flow starts again on the next resume.
     */
    @Override
    public boolean doSAVerificationProcess() {
        if (Utils.isSamsungAccountLogin(this)) {
            return true;
        }
        try {
            // The signed-in check comes first, so account settings open only when no account is
            // present. The result returns as ADD_SAMSUNGACCOUNT_REQUEST.
            startActivityForResult(new Intent(SamsungAccountConstant.ACTION_SAMSUNG_ACCOUNT_ACCOUNT_SETTING),
                    Constants.ADD_SAMSUNGACCOUNT_REQUEST);
        } catch (ActivityNotFoundException e) {
            MdecLogger.e(LOG_TAG, "no account settings: " + e.getMessage());
            // Without an account settings screen the flow cannot go on, so this screen closes.
            finish();
        }
        // Returns false both after opening account settings and after finishing.
        return false;
    }

    /**
     * Asks the account service for a token, then shows the welcome pages before setup; once set
     * up, goes on with activation directly.
     */
    @Override
    public void onRequestAccessTokenProcess() {
        // A token is requested in both branches, before setup and after it.
        ServiceStartHelper.startSaServiceForToken(getApplicationContext());
        if (!CMCDatabaseHelper.isOOBEset(this)) {
            // The flag blocks a second welcome launch while the first is still open.
            if (!isSALoginAndAccessTokenProcessGoing) {
                isSALoginAndAccessTokenProcessGoing = true;
                startWelcomeActivity();
            }
        } else {
            // The presenter must be set here, since it is dereferenced without a check.
            presenter.flowAfterSAAndWelcomeDone();
        }
    }

    protected void startWelcomeActivity() {
        Intent intent = new Intent(this, CMCWelcomeActivity.class);
        intent.putExtra("extra_reason_cmcopen", mLaunchReasonForOOBE);
        startActivityForResult(intent, Constants.WELCOME_PAGE_REQUEST);
    }

    @Override
    public void doParentalConsentProcess() {
        LaunchParentalDialogForChildState.setDialogOpened(this, true);
        // The SIM stored for joining is replaced by the stored selected slot before the agreement
        // update starts.
        Utils.setSimSelectedForJoining(this, Utils.getStoredSelectedSlotType(this));
        com.samsung.android.cmcsettings.utils.ServiceUtils.startUpdatePDPAgreement();
    }

    protected void launchParentalConsentActivity() {
        try {
            // This uses the same account-setting action as sign-in, told apart by
            // PARENT_AGREE_PAGE_REQUEST. Without a matching activity, the failure is only logged.
            startActivityForResult(new Intent(SamsungAccountConstant.ACTION_SAMSUNG_ACCOUNT_ACCOUNT_SETTING),
                    Constants.PARENT_AGREE_PAGE_REQUEST);
        } catch (ActivityNotFoundException e) {
            MdecLogger.e(LOG_TAG, "no parental consent page: " + e.getMessage());
        }
    }

    @Override
    public void onLaunchAMConsentActivity() {
        // The flag is set before the parent class launches the consent screen.
        mConsentScreenLaunched = true;
        super.onLaunchAMConsentActivity();
    }

    @Override
    public void setOOBEConsent(boolean success) {
        // The result overwrites the flag, so a failed consent clears it.
        mConsentScreenLaunched = success;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MdecLogger.i(LOG_TAG, "onActivityResult " + requestCode + " result " + resultCode);
        if (requestCode == Constants.WELCOME_PAGE_REQUEST) {
            // The guard clears on every welcome result, so a later token request can open the
            // welcome pages again.
            isSALoginAndAccessTokenProcessGoing = false;
            if (data != null) {
                // The launch reason keeps its old value when the result carries no intent.
                mLaunchReasonForOOBE = data.getStringExtra("intent_data");
            }
            // The age check comes first, so an OK result from an account that fails it shows the
            // dialog and does not continue setup.
            if (resultCode == Activity.RESULT_OK && DialogUtil.isAgeVerificationDialogRequired(this)) {
                // The account is too young for the service here: say so instead of joining.
                showDialogFragment(new AgeVerificationDialogFragment(), "underAgeVerificationDialogTag");
            } else if (resultCode == Activity.RESULT_OK) {
                // With the welcome pages accepted and the age check passed, the presenter
                // continues with activation.
                presenter.flowAfterSAAndWelcomeDone();
            } else if (!CMCDatabaseHelper.isOOBEset(this)) {
                // Setup was turned down: the screen has nothing to show before setup.
                finish();
            }
        }
    }

    // ---- dialog results ----

    @Override
    public void onItemSelected(Bundle bundle, String dialogTag) {
        // A result missing its bundle or its tag is ignored.
        if (bundle == null || dialogTag == null) {
            return;
        }
        if ("simSelectDialogTag".equals(dialogTag)) {
            // The two SIM dialogs store the choice under different keys: "position" and
            // "selected_sim_index".
            presenter.changeSelectedSim(bundle.getInt("position"));
        } else if ("simSelectOOBEDialogTag".equals(dialogTag)) {
            presenter.registerDevice(bundle.getInt("selected_sim_index"));
        }
    }

    @Override
    public void onPositiveButtonClicked(String dialogTag, String... selectedPackageName) {
        // Only the first package name is passed on. Null or empty varargs pass null.
        String chooserTag = (selectedPackageName != null && selectedPackageName.length > 0) ? selectedPackageName[0] : null;
        presenter.onDefaultAppDialogPositiveButtonClicked(dialogTag, chooserTag);
    }

    @Override
    public void onNegativeButtonClicked(String dialogTag) {
        presenter.onDefaultAppDialogNegativeButtonClicked(dialogTag);
    }

    // ---- options menu ----

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cmc_main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem remove = menu.findItem(R.id.remove);
        if (remove != null) {
            // Removing devices is offered on the phone once it has secondary devices.
            ArrayList<MdecDeviceInfo> secondaryDevices = mMdecInterface.getSecondaryDeviceList();
            // The item is shown only when the list is non-null and the check returns ENABLED.
            // Otherwise it is hidden on every menu refresh.
            remove.setVisible(secondaryDevices != null && ViewUtils.isSdRemoveMenuSupported(this,
                    secondaryDevices) == ViewUtils.SdRemoveMenuState.ENABLED);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.about) {
            startActivity(new Intent(this, AboutPageActivity.class));
        } else if (itemId == R.id.leave) {
            // The leave state is stored as started before the confirmation dialog opens.
            ServiceConfigHelper.setLeaveCMCState(this, ServiceConfigEnums.LEAVE_STATE.started);
            showLeaveCMCDialog();
        } else if (itemId == R.id.register_device) {
            showDialogFragment(new QrCodeGeneratorBaseDialogFragment(), "QRCodeGeneratorDialogTag");
        } else if (itemId == R.id.move_contacts) {
            // The task gets whatever fragment is registered under the tip card tag.
            new MoveContactsTask(this, (SuggestionTipCardFragment) getSupportFragmentManager()
                    .findFragmentByTag("SuggestionTipCardFragment")).execute();
        } else if (itemId == R.id.contact_us) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.CONTACT_US_URL));
            intent.putExtra(Constants.EXTRA_PACKAGE_NAME, getPackageName());
            intent.putExtra(Constants.EXTRA_APP_ID, Constants.KEY_APP_ID);
            intent.putExtra(Constants.EXTRA_APP_NAME, Constants.KEY_APP_NAME);
            try {
                // Without an app for the contact page, the failure is logged and the item still
                // counts as handled.
                startActivityForResult(intent, Constants.CONTACT_US_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                MdecLogger.e(LOG_TAG, "contact us not found");
            }
        } else {
            // Items not named above go to the parent class. Every handled item returns true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
