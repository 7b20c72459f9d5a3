/*
 * Keeps settings screens in step with system and service state while they are visible. onStart
 * registers observers for three global settings, a local broadcast receiver, a progress-state
 * preference listener and an update-check listener, and onStop removes each of them, so these
 * reactions only happen between those two calls. The phone-state roaming listener lives from
 * onCreate to onDestroy instead. Events are routed into overridable methods such as onOOBESetOn,
 * onOOBESetOff and onCMCActivationChange, and into one shared progress dialog field. It also sizes
 * a three-pane content frame by screen width, prepares the options menu and shows tagged dialog
 * fragments.
 */
package com.samsung.android.cmcsettings.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;
import com.samsung.android.cmcsettings.services.PnReAgreementJobService;
import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.NotificationChannelUtils;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.cmcsettings.view.aboutpage.CheckForUpdates;
import com.samsung.android.cmcsettings.view.aboutpage.DeveloperActivity;
import com.samsung.android.cmcsettings.view.dialogFragments.DefaultAppBaseDialogFragment;
import com.samsung.android.cmcsettings.view.dialogFragments.DefaultAppDialogFactory;
import com.samsung.android.cmcsettings.view.dialogFragments.HelpRestrictedPersonalDataDialogFragment;
import com.samsung.android.cmcsettings.view.dialogFragments.RestrictedCountryDialogForSd;
import com.samsung.android.mdeccommon.preference.AMConsentScreenState;
import com.samsung.android.mdeccommon.preference.FirstTimeRoamingState;
import com.samsung.android.mdeccommon.preference.ProgressDisplayState;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums.CMC_NETWORK_TYPE;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.systemconfig.SystemConfigEnums;
import com.samsung.android.mdeccommon.systemconfig.SystemConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.mdec.MdecBroadcastSender;

import java.util.List;

public class MdecEventListenerActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String LOG_TAG = "mdec/" + MdecEventListenerActivity.class.getSimpleName();

    /**
     * Assigned in onCreate, so it is null in any code that runs before that call; observers and
     * menu code rely on it being set.
     */
    private Context mContext;
    /**
     * Non-null from showProgressDialog until dismissProgressDialog dismisses it;
     * showProgressDialog creates a new dialog only while this is null.
     */
    private ProgressDialog mProgressDialog;
    private TelephonyManager mTelephonyManager;
    /**
     * Kept only so onDestroy can stop the telephony callbacks; it stays null when no
     * TelephonyManager was available in onCreate.
     */
    private PhoneStateListener mPhoneStateListener;

    /**
     * Registered with LocalBroadcastManager in onStart and removed in onStop, so the snackbar can
     * only appear while the activity is started.
     */
    private BroadcastReceiver mNewSdAddedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MdecLogger.i(LOG_TAG, "Broadcast received for new SD(s) added, show snackbar!");
            String message = intent.getStringExtra("new_sd_added_message");
            // Attaches the snackbar to the window from obtainWindow, so that if a dialog fragment
            // is open the message shows on the dialog and is not hidden behind it.
            Snackbar.make(obtainWindow().getDecorView().getRootView(), message, Snackbar.LENGTH_LONG).show();
        }
    };

    /**
     * Update-check callback passed to CheckForUpdates by setCheckForUpdate; it forwards the status
     * so a subclass can react by overriding checkForUpdatesCompleted.
     */
    private CheckForUpdates.Listener mBadgeListener = status -> {
        MdecLogger.d(LOG_TAG, "refreshBadge : " +status);
        checkForUpdatesCompleted(status);
    };

    /**
     * The Handler is created while the activity object is constructed, on the main thread, so
     * onChange and the OOBE callbacks it calls run on the main thread.
     */
    private ContentObserver mCMCOOBEObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            MdecLogger.d(LOG_TAG, "mCMCOOBEObserver: selfChange = " + selfChange);
            // Re-reads the OOBE state rather than trusting the change notice, so the callback
            // always matches the current value; when it is off, onOOBESetOff closes the activity
            // stack.
            if(CMCDatabaseHelper.isOOBEset(mContext)) {
                onOOBESetOn();
            } else {
                onOOBESetOff();
            }
        }
    };

    private ContentObserver mCMCActivationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            MdecLogger.d(LOG_TAG, "mCMCActivationObserver: selfChange = " + selfChange);
            // The activated broadcast is sent only while the main switch is on, but
            // onCMCActivationChange runs for every change, on or off.
            if (ServiceActivationHelper.isCmcMainOn(getApplicationContext())) {
                MdecBroadcastSender.sendCMCActivatedIntent(getApplicationContext());
            }
            onCMCActivationChange();
        }
    };

    /**
     * Fires on any change to the global data_roaming setting. Unlike the phone-state listener it
     * does not use the first-time roaming flag, and it acts whenever the network type is anything
     * other than wifiOnly, not just useMobileData.
     */
    private ContentObserver mDataRoamingObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            MdecLogger.d(LOG_TAG, "mDataRoamingObserver : selfChange = " + selfChange);

            // Devices without cellular data have no roaming to react to, so nothing is checked or
            // changed.
            if (SimUtils.isWifiOnlyDevice(mContext)) {
                return;
            }

            boolean dataRoaming = SimUtils.isDataRoaming(getApplicationContext());
            CMC_NETWORK_TYPE selectedNetworkIdx = ServiceConfigHelper.getCmcNetworkType(getApplicationContext());
            SystemConfigEnums.DATA_ROAMING_STATUS dataRoamingSelection = SystemConfigHelper.getDataRoamingStatus(getApplicationContext());
            MdecLogger.d(LOG_TAG, "mDataRoamingObserver: selectedNetworkIdx = " + selectedNetworkIdx +
                    " dataRoaming = " + dataRoamingSelection);
            // All three must hold: CMC is not already Wi-Fi only, the roaming option is on, and
            // the device is roaming now. Example: network type useMobileData, option on, roaming
            // true, so the type is switched to wifiOnly and a notification is posted.
            if (selectedNetworkIdx != CMC_NETWORK_TYPE.wifiOnly &&
                    dataRoamingSelection == SystemConfigEnums.DATA_ROAMING_STATUS.on && dataRoaming) {
                MdecLogger.d(LOG_TAG, "mDataRoamingObserver: Data Roaming confirmed");

                CMC_NETWORK_TYPE wifiOnly = CMC_NETWORK_TYPE.wifiOnly;
                ServiceConfigHelper.setCmcNetworkType(getApplicationContext(), wifiOnly);

                int simSlot = Utils.getStoredSelectedSlotType(mContext);
                // With both SIM slots selected there is no single slot to update, so only the
                // global network type is changed.
                if (SimUtils.SIM_SLOT_BOTH != simSlot) {
                    Utils.setNetworkTypeForSlotId(mContext, simSlot, 1);
                }
                NotificationChannelUtils.postNotificationForRoaming(getApplicationContext());
            }
        }
    };

    /**
     * Returns the window of the first added DialogFragment whose dialog has a window, checked in
     * fragment-list order; if none qualifies, it returns the activity's own window.
     */
    private Window obtainWindow() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment;
        List<Fragment> fragmentsList = fragmentManager.getFragments();

        for (int i = 0; i < fragmentsList.size(); i++) {
            fragment = fragmentsList.get(i);
            if (fragment instanceof DialogFragment) {
                if (fragment.isAdded()) {
                    MdecLogger.i(LOG_TAG, "Dialog is present on activity.");
                    Dialog dialog = ((DialogFragment) fragment).getDialog();
                    Window dialogWindow = dialog.getWindow();
                    if (dialogWindow != null) {
                        return dialogWindow;
                    }
                }
            }
        }

        return getWindow();
    }

    protected void checkForUpdatesCompleted(int status) {
        MdecLogger.d(LOG_TAG, "checkForUpdatesCompleted result" + status);
        // Only status 2 rebuilds the menu through invalidateOptionsMenu, which calls
        // onPrepareOptionsMenu again; other statuses are only logged.
        if (status == 2) {
            invalidateOptionsMenu();
        }
    }

    /**
     * Synchronized so concurrent calls cannot dismiss the same dialog twice or race on clearing
     * the field.
     */
    protected synchronized void dismissProgressDialog() {
        MdecLogger.d(LOG_TAG, "dismissProgressDialog start!!");
        // A dialog that exists but is not showing is left in the field, so showProgressDialog will
        // not create a new one until this method dismisses it.
        if (null == mProgressDialog || !mProgressDialog.isShowing()) {
            if (mProgressDialog == null) {
                MdecLogger.e(LOG_TAG, "dismissProgressDialog null");
            }
            return;
        }

        try {
            // Dismissing after the window has been detached can throw IllegalArgumentException; it
            // is logged, and the field is still cleared below so a later show creates a fresh
            // dialog.
            mProgressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            MdecLogger.e(LOG_TAG, "Failed to dismissProgressDialog " + e);
        }

        mProgressDialog = null;
        MdecLogger.i(LOG_TAG, "dismissProgressDialog end!!");
    }

    /**
     * Sets LinearLayout weights for the start, content and end panes. The defaults come from
     * dimension resources and are replaced for medium and wide screens.
     */
    protected void measureContentFrame() {
        float sidePaneRatio;
        float contentFrameRatio;
        float tabletLandscapeWidth;

        TypedValue sideWidthRatioTypedValue = new TypedValue();
        getResources().getValue(R.dimen.sec_settings_side_width_ratio, sideWidthRatioTypedValue, true);
        sidePaneRatio = sideWidthRatioTypedValue.getFloat();

        TypedValue contentWidthRatioTypedValue = new TypedValue();
        getResources().getValue(R.dimen.sec_settings_content_width_ratio, contentWidthRatioTypedValue, true);
        contentFrameRatio = contentWidthRatioTypedValue.getFloat();

        Configuration config = getResources().getConfiguration();
        int pxScreenWidthDp = config.screenWidthDp;
        int pxScreenHeightDp = config.screenHeightDp;
        float density = getResources().getDisplayMetrics().density;
        // Pixel width that the content pane should take on wide screens; it is compared below with
        // the screen width converted from dp to pixels.
        tabletLandscapeWidth = (float)mContext.getResources().getDimensionPixelSize(R.dimen.main_screen_width_tablet_landscape);

        // Medium case: taller than 411dp and 589 to 959dp wide gives fixed weights, 0.86 for
        // content and 0.07 for each side, which total 1.0.
        if ((pxScreenHeightDp > 411) && ((pxScreenWidthDp >= 589) && (pxScreenWidthDp <= 959))) {
            contentFrameRatio = 0.86f;
            sidePaneRatio = 0.07f;
        } else if ((pxScreenWidthDp >= 960 && pxScreenWidthDp <= 1919) || pxScreenWidthDp >= 1920) {
            contentFrameRatio = tabletLandscapeWidth / (pxScreenWidthDp * density);
            sidePaneRatio = (1F - contentFrameRatio) / 2F;
        }

        LinearLayout leftPane = (LinearLayout)findViewById(R.id.content_start_pane);
        LinearLayout rightPane = (LinearLayout)findViewById(R.id.content_end_pane);
        LinearLayout contentFrame = (LinearLayout)findViewById(R.id.content_frame);

        // Layouts without all three panes keep their own weights; the values computed above are
        // then unused.
        if (leftPane == null || rightPane == null || contentFrame == null)
            return;

        LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams)leftPane.getLayoutParams();
        LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams)rightPane.getLayoutParams();

        leftParams.weight = sidePaneRatio;
        rightParams.weight = sidePaneRatio;

        leftPane.setLayoutParams(leftParams);
        rightPane.setLayoutParams(rightParams);

        LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams)contentFrame.getLayoutParams();
        frameParams.weight = contentFrameRatio;
        contentFrame.setLayoutParams(frameParams);

        MdecLogger.d(LOG_TAG, "measureContentFrame : " + contentFrameRatio + " : " + sidePaneRatio);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MdecLogger.d(LOG_TAG, "onCreate");

        mContext = this;
        // Taken from the application context so the telephony service does not hold on to this
        // activity.
        mTelephonyManager = (TelephonyManager) getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        PhoneStateListener phoneStateListener = new PhoneStateListener() {
            @Override
            public void onServiceStateChanged(ServiceState serviceState) {
                super.onServiceStateChanged(serviceState);
                // This callback runs on every service-state change, so the cheap early returns
                // come first.
                if (SimUtils.isWifiOnlyDevice(mContext)) {
                    return;
                }

                // Roaming is only acted on while mobile data is connected; in any other data state
                // the roaming flag is not changed either.
                if (mTelephonyManager.getDataState() != TelephonyManager.DATA_CONNECTED) {
                    MdecLogger.d(LOG_TAG, "onServiceStateChanged, it is not in service return");
                    return;
                }

                int dataRoamingType = serviceState.getDataRoamingType();
                CMC_NETWORK_TYPE selectedNetworkType = ServiceConfigHelper.getCmcNetworkType(mContext);
                SystemConfigEnums.DATA_ROAMING_STATUS dataRoamingStatus = SystemConfigHelper.getDataRoamingStatus(mContext);

                MdecLogger.d(LOG_TAG, "onServiceStateChanged: dataRoamingType = " + dataRoamingType +
                        " selectedNetworkType = " + selectedNetworkType + " dataRoaming = " + dataRoamingStatus);
                // Acts only for roaming type 3 with CMC set to useMobileData and the roaming
                // option on. The flag below makes this happen once per roaming period: it switches
                // CMC to wifiOnly, updates the selected slot and posts one notification.
                if (3 == dataRoamingType
                        && selectedNetworkType == CMC_NETWORK_TYPE.useMobileData
                        && dataRoamingStatus == SystemConfigEnums.DATA_ROAMING_STATUS.on) {
                    MdecLogger.d(LOG_TAG, "onServiceStateChanged: Roaming confirmed");
                    if (FirstTimeRoamingState.isRoamingHandled(mContext)) {
                        return;
                    }
                    // The flag is set before the settings change, so repeated service-state
                    // callbacks during the same roaming period return early at the check above.
                    FirstTimeRoamingState.setHandledRoaming(mContext, true);
                    int simSlot = Utils.getStoredSelectedSlotType(mContext);
                    if (SimUtils.SIM_SLOT_BOTH != simSlot) {
                        Utils.setNetworkTypeForSlotId(mContext, simSlot, 1);
                    }
                    ServiceConfigHelper.setCmcNetworkType(getApplicationContext(),
                            ServiceConfigEnums.CMC_NETWORK_TYPE.wifiOnly);
                    NotificationChannelUtils.postNotificationForRoaming(getApplicationContext());

                } else if (0 == dataRoamingType || 2 == dataRoamingType) {
                    FirstTimeRoamingState.setHandledRoaming(mContext, false);
                }
            }
        };

        // The listener is stored only after listen succeeds, so onDestroy unregisters only what
        // was actually registered.
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);
            mPhoneStateListener = phoneStateListener;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing LISTEN_NONE stops the service-state callbacks; otherwise the listener would keep
        // running and keep a reference to this activity after it is destroyed.
        if (mTelephonyManager != null && mPhoneStateListener != null) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            mPhoneStateListener = null;
        }

        MdecLogger.d(LOG_TAG, "onDestroy()");
    }

    /**
     * Opens a settings deep link in another app's package through an explicit component, asking it
     * to show the named consent settings screen.
     */
    public void onLaunchAMConsentActivity() {
        MdecLogger.d(LOG_TAG, "Go to consent");
        Intent intent = new Intent();
        intent.putExtra("EXTRA_ANDROMEDA_SETTINGS_CLASS_NAME", "CmcUserConsentSettingsActivity");
        intent.setComponent(
                new ComponentName("com.google.android.apps.messaging",
                        "com.google.android.apps.messaging.samsung.settings.AndromedaSettingsDeeplink"));
        try {
            MdecLogger.d(LOG_TAG, "AMF:: consent activity started");
            startActivity(intent);
            // The consent-launch flag is recorded only if startActivity returns normally; if it
            // throws, for example because that app is not installed, the flag is left unchanged
            // and a toast is shown.
            AMConsentScreenState.setAMConsentScreenLaunchValue(mContext, true);
        } catch (Exception e) {
            MdecLogger.d(LOG_TAG, "AMF:: exception::"+e.getMessage());
            Toast.makeText(getApplicationContext(), "Exception!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing here; subclasses may override it to react when OOBE becomes set.
     */
    public void onOOBESetOn() {
    }

    protected void onOOBESetOff() {
        // Reports cancellation to the caller and then finishes this activity together with the
        // activities below it in the task that share its affinity.
        setResult(RESULT_CANCELED);
        MdecLogger.i(LOG_TAG, "mCMCOOBEObserver : finish");
        finishAffinity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;

        // The view ID is only used in the home-button log message.
        int viewID = ViewUtils.getViewID(mContext);
        switch (item.getItemId()) {

            /*
            * Operations for Development Activity.
            * */
            case R.id.development_settings:
                MdecLogger.d(LOG_TAG, "onOptionsItemSelected: DevelopmentSettingsActivity");
                intent = new Intent();
                intent.setClassName(getPackageName(),
                        "com.samsung.android.cmcsettings.view.developmentsettings.DevelopmentSettingsActivity");
                startActivity(intent);
                return true;
            /*
            * Operations for Debug Activity.
            * */
            case R.id.debug_activity:
                Intent debugActivityIntent = new Intent();
                debugActivityIntent.setClass(this, DeveloperActivity.class);
                startActivity(debugActivityIntent);
                MdecLogger.d(LOG_TAG, "onOptionsItemSelected: debugActivity");
                return true;
            case android.R.id.home:
                // Home returns RESULT_OK, while onOOBESetOff returns RESULT_CANCELED, so the
                // caller can tell a normal exit from a forced close.
                setResult(RESULT_OK);
                MdecLogger.d(LOG_TAG, "action bar home pressed with viewID " + viewID);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /*
 * Updates items of the optionsMenu if specified conditions are met
 * */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MdecLogger.d(LOG_TAG, "onPrepareOptionsMenu");

        final String aboutCmCTitle;
        String name = Utils.getAppName(this);
        // For Urdu the title is the app name prefixed with a right-to-left mark instead of the
        // formatted about string, so the text direction is fixed explicitly.
        if("ur".equals(Utils.getLanguage())) {
            MdecLogger.d(LOG_TAG, "aboutCmCTitle: urdu ");
            aboutCmCTitle = "\u200F" + name;
        } else {
            MdecLogger.d(LOG_TAG, "aboutCmCTitle: !urdu ");
            aboutCmCTitle = getResources().getString(R.string.about_cmc, name);
        }

        // findItem returns null for items the inflated menu does not contain, so each item is
        // changed only if it exists.
        MenuItem registerDevice = menu.findItem(R.id.register_device);
        MenuItem moveContacts = menu.findItem(R.id.move_contacts);
        MenuItem leaveCmc = menu.findItem(R.id.leave);
        MenuItem contactUS = menu.findItem(R.id.contact_us);
        MenuItem developmentSettings = menu.findItem(R.id.development_settings);
        MenuItem aboutCmC = menu.findItem(R.id.about);
        MenuItem debugMenu = menu.findItem(R.id.debug_activity);

        if (registerDevice != null) {
            // Shown only after OOBE is set and only when this device's stored type is "sd".
            registerDevice.setVisible(CMCDatabaseHelper.isOOBEset(mContext) && "sd".equals(CMCDatabaseHelper.myDeviceType(this)));
        }

        if (leaveCmc != null) {
            leaveCmc.setVisible(CMCDatabaseHelper.isOOBEset(mContext));
            leaveCmc.setTitle(getResources().getString(R.string.leave_cmc, Utils.getAppName(mContext)));
        }

        if (moveContacts != null) {
            moveContacts.setVisible(CMCDatabaseHelper.isOOBEset(mContext) && ViewUtils.isMoveContactsMenuAvailable(this));
        }

        if (contactUS != null) {
            contactUS.setVisible(ViewUtils.isContactUsMenuAvailable());
        }

        if (developmentSettings != null) {
            // Development settings are visible only on builds whose type is "eng".
            developmentSettings.setVisible(Build.TYPE.equals("eng"));
        }

        if(aboutCmC != null) {
            aboutCmC.setTitle(aboutCmCTitle);
            aboutCmC.setVisible(true);
        }

        MenuItemImpl menuItem = (MenuItemImpl)aboutCmC;

        if( menuItem != null && CheckForUpdates.getContactsResult() == 2 && CheckForUpdates.needToShowBadge()) {
            // no badge on stock menus
        }
        // dont Display Debug Activity
        if (debugMenu != null) {
            debugMenu.setVisible(false);
        }

        // When OOBE is not set, every item is removed, whatever visibility was set above, so the
        // screen shows no options menu.
        if (!CMCDatabaseHelper.isOOBEset(mContext)) {
            menu.clear();
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        MdecLogger.d(LOG_TAG, "onRestoreInstanceState called");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStop dismisses the dialog, so it is shown again here if the stored progress state
        // still asks for it.
        if (ProgressDisplayState.isProgressDisplay(mContext)) {
            showProgressDialog();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        MdecLogger.d(LOG_TAG, "onSaveInstanceState called");
    }

    /**
     * onShowProgressChange
     * <p>
     * Called when the progress display preference changes.
     * If enabled, show progress dialog, otherwise, dismiss it.
     */
    public void onShowProgressChange() {
        // The stored preference decides the outcome, so repeated calls with the same state either
        // keep one dialog or do nothing.
        if (ProgressDisplayState.isProgressDisplay(mContext)) {
            MdecLogger.d(LOG_TAG, "onShowProgressChange");
            showProgressDialog();
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        MdecLogger.d("MdecEventListenerActivity", "onStart(): register mdecEventListener");
        // Registration here is matched by the removals in onStop; registering a second time
        // without those removals would deliver each event twice.
        ProgressDisplayState.registerSharedPreferenceChangeListener(mContext, this);
        getContentResolver().registerContentObserver(Settings.Global.getUriFor("data_roaming"), true, mDataRoamingObserver);
        getContentResolver().registerContentObserver(Settings.Global.getUriFor("cmc_activation"), true, mCMCActivationObserver);
        getContentResolver().registerContentObserver(Settings.Global.getUriFor("cmc_oobe"), true, mCMCOOBEObserver);

        LocalBroadcastManager.getInstance(mContext).registerReceiver(mNewSdAddedReceiver,
                new IntentFilter("new_sd_added_local_broadcast"));

        // Starts the update check with force true; onStop passes force false and clears the retry
        // state.
        setCheckForUpdate(true, false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MdecLogger.d("MdecEventListenerActivity", "onStop(): deregister mdecEventListener");
        ProgressDisplayState.unregisterSharedPreferenceChangeListener(mContext, this);

        // Dismissed here so no dialog window outlives the visible activity; onResume shows it
        // again if it is still needed.
        dismissProgressDialog();

        if (mDataRoamingObserver != null) {
            getContentResolver().unregisterContentObserver(mDataRoamingObserver);
        }

        if (mCMCActivationObserver != null) {
            getContentResolver().unregisterContentObserver(mCMCActivationObserver);
        }

        if (mCMCOOBEObserver != null) {
            getContentResolver().unregisterContentObserver(mCMCOOBEObserver);
        }

        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mNewSdAddedReceiver);

        setCheckForUpdate(false, false);
    }

    protected void setCheckForUpdate(boolean force, boolean retry) {
        CheckForUpdates.setUiUpdateListener(this, 11, mBadgeListener, force, retry);
        // Only non-forced calls, such as the one from onStop, clear the retry flag; forced calls
        // leave it as it is.
        if (!force) CheckForUpdates.setIsRetry(false);
    }

    /**
     * showDefaultAppDialog
     * <p>
     * Shows the default app dialog created for the given tag.
     */
    public void showDefaultAppDialog(final String tag) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final DefaultAppDialogFactory factory = new DefaultAppDialogFactory(getSupportFragmentManager());
        final DefaultAppBaseDialogFragment newFragment = factory.createDialog(tag);
        // The transaction is committed and then run at once, so the dialog fragment is added
        // before this method returns.
        fragmentManager.beginTransaction().add(newFragment, tag).commit();
        fragmentManager.executePendingTransactions();
    }

    /*
     * show Restrict Personal Data Dialog
     * */
    public void showHelpRestrictedPersonalDataDialog() {
        // Acts as a toggle: an existing fragment with this tag is removed, otherwise a new one is
        // added and run at once.
        HelpRestrictedPersonalDataDialogFragment dialog = (HelpRestrictedPersonalDataDialogFragment) getSupportFragmentManager().findFragmentByTag("restrictPersonalDataDialogTag");
        if (dialog != null) {
            getSupportFragmentManager().beginTransaction().remove(dialog).commit();
        } else {
            HelpRestrictedPersonalDataDialogFragment fragment = new HelpRestrictedPersonalDataDialogFragment();
            getSupportFragmentManager().beginTransaction().add(fragment, "restrictPersonalDataDialogTag").commit();
            getSupportFragmentManager().executePendingTransactions();
        }
        // turn off all activations of an activated device
        if (CMCDatabaseHelper.isDeviceActivated(mContext))
            ServiceActivationHelper.setAllActivations(mContext, ServiceConfigEnums.CMC_ACTIVATION.off);
    }

    protected void showProgressDialog() {
        if (mProgressDialog == null) {
            try {
                MdecLogger.i(LOG_TAG, "showProgressDialog");
                // Created with this activity as context, so showing it while the activity has no
                // window token throws BadTokenException; that is caught and the field stays null,
                // which lets a later call try again.
                mProgressDialog = ProgressDialog.show(mContext, null, null, true, false);
                mProgressDialog.getWindow().setGravity(Gravity.CENTER);
                mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mProgressDialog.setCancelable(false);
                // The custom layout replaces the default content, and the transparent background
                // and centered gravity leave only that layout visible.
                mProgressDialog.setContentView(R.layout.custom_progress_dialog);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

    public void showRestrictedCountryDialog() {
        // Same toggle as the personal-data dialog: an existing tagged fragment is removed,
        // otherwise a new one is added and run at once.
        RestrictedCountryDialogForSd restrictedCountryDialogForSd = (RestrictedCountryDialogForSd) getSupportFragmentManager().findFragmentByTag("restrictedCountryDialogTag");
        if (restrictedCountryDialogForSd != null) {
            getSupportFragmentManager().beginTransaction().remove(restrictedCountryDialogForSd).commit();
        } else {
            restrictedCountryDialogForSd = new RestrictedCountryDialogForSd();
            getSupportFragmentManager().beginTransaction().add(restrictedCountryDialogForSd, "restrictedCountryDialogTag").commit();
            getSupportFragmentManager().executePendingTransactions();
        }
        // turn off all activations of an activated device
        if (CMCDatabaseHelper.isDeviceActivated(mContext))
            ServiceActivationHelper.setAllActivations(mContext, ServiceConfigEnums.CMC_ACTIVATION.off);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        // The changed key is ignored; any change in the preferences this listener is registered on
        // makes the stored progress state be read again.
        onShowProgressChange();
    }

    protected void onCMCActivationChange() {
        // Runs on every activation setting change and schedules the re-agreement job service;
        // subclasses may override it to add their own handling.
        PnReAgreementJobService.schedule(getApplicationContext());
    }
}
