/*
 * Drives the settings screen's device activation flow and fragment layout for a view it holds,
 * deciding which dialogs must come before a device joins. Activation starts from
 * flowAfterSAAndWelcomeDone or the activate*Device entry points and passes through the default-app
 * dialog, AM consent and SIM OOBE checks. It ends in activate, which either registers the device
 * on a SIM slot or starts activation through ServiceUtils. Dialog button clicks come back through
 * the onDefaultAppDialog* methods, and consent results come back through two listener fields; both
 * re-enter the same chain. The view reference is shared by every path and is cleared by onDestroy.
 */
package com.samsung.android.cmcsettings.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.DialogUtil;
import com.samsung.android.cmcsettings.utils.MdecDatabaseUtils;
import com.samsung.android.cmcsettings.utils.ServiceUtils;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.cmcsettings.view.callMessage.CallMessageSDFragment;
import com.samsung.android.cmcsettings.view.connectedNetwork.ConnectedNetworkFragment;
import com.samsung.android.cmcsettings.view.samsungAccount.SamsungAccountFragment;
import com.samsung.android.cmcsettings.view.suggestionTipCard.SuggestionTipCardFragment;
import com.samsung.android.mdeccommon.obj.ActiveServices;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.samsungaccount.SamsungAccountUtils;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.AMConsentCheckListener;
import com.samsung.android.mdeccommon.utils.AMUtils;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.ConnectivityUtils;
import com.samsung.android.mdeccommon.utils.CountryUtils;
import com.samsung.android.mdeccommon.utils.DefaultApplicationUtils;
import com.samsung.android.mdeccommon.utils.EncryptionUtils;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;
import com.samsung.android.mdecservice.mdec.api.internal.MdecInterfaceFactory;

import java.util.ArrayList;

/**
 * The constructor is package-private, so instances are made inside this package and bound to one
 * view for their whole life.
 */
public class MdecUIPresenter implements MdecUIContract.Presenter {
    private static final String LOG_TAG = "mdec/" + MdecUIPresenter.class.getSimpleName();
    /**
     * Consent callback used on the PD activation path. A null result counts as refusal but is not
     * stored, while a non-null result is saved as 1 or 0 before the UI step; for example, false
     * stores 0, then the posted work shows a toast and relaunches the consent screen.
     */
    public AMConsentCheckListener checkAndAskConsent = isConsentGiven -> {
        boolean isAllowed = isConsentGiven != null ? isConsentGiven : false;
        final Context context = MdecServiceApp.getAppContext();
        if (isConsentGiven != null) {
            AMUtils.setAmConsentStatus(context, isAllowed ? 1 : 0);
        }

        // Work that touches the view is posted to the main looper, so it runs on the UI thread
        // whatever thread delivers the callback.
        Handler handler = new Handler(Looper.getMainLooper());
        MdecLogger.i(LOG_TAG, "AMF:: checkAndAskConsent:: isConsentGiven " + isAllowed);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // onDestroy can clear the view between posting and running, so the posted work
                // returns early in that case.
                if (UIView == null) {
                    return;
                }
                //Set consent received false
                UIView.setOOBEConsent(false);
                // Refusal sends the user back to the consent screen; acceptance goes on to the SIM
                // OOBE dialog or to PD activation through continueAfterAMConsent.
                if (!isAllowed) {
                    ViewUtils.showToastForAMConsent(context);
                    UIView.onLaunchAMConsentActivity();
                } else {
                    continueAfterAMConsent(context);
                }
            }
        });
    };
    /**
     * Callback for checkAMConsent. A null result goes to onCheckedConsent with isAllowed false; a
     * non-null result is stored as 1 or 0 before onCheckedConsentVerification runs. Both branches
     * end in continueAfterAMConsent, so the flow goes on whatever the answer.
     */
    private AMConsentCheckListener amConsentCheckListener = isConsentGiven -> {
        boolean isAllowed = isConsentGiven != null ? isConsentGiven : false;
        final Context context = MdecServiceApp.getAppContext();
        MdecLogger.i(LOG_TAG, "AMF:: checkAndAskConsent:: isConsentGiven " + isConsentGiven);
        if (isConsentGiven == null) {
            onCheckedConsent(context, isAllowed);
        }else {
            AMUtils.setAmConsentStatus(context, isAllowed ? 1 : 0);
            onCheckedConsentVerification(context, isAllowed);
        }
    };
    /**
     * The view that every step reports to; it is null after onDestroy. The posted runnable in
     * checkAndAskConsent checks it before use.
     */
    private MdecUIContract.UIView UIView;
    private SamsungAccountFragment samsungAccountFragment;
    /**
     * Stays null on Wi-Fi-only devices, because initFragments skips initConnectedNetworkFragment
     * there; the two network update methods check it for that reason.
     */
    private ConnectedNetworkFragment connectedNetworkFragment;

    MdecUIPresenter(MdecUIContract.UIView view) {
        UIView = view;
    }

    @Override
    public void onDestroy() {
        // Dropping the reference lets posted consent work detect that the screen has gone.
        UIView = null;
    }

    @Override
    public void activate() {
        MdecLogger.i(LOG_TAG, "activate");
        Context context = MdecServiceApp.getAppContext();
        // Before OOBE is set, the device is registered on a chosen SIM slot. After OOBE,
        // activation is started only when the device is not yet activated; an activated device
        // gets no further action.
        boolean isOOBEset = CMCDatabaseHelper.isOOBEset(context);

        if (!isOOBEset) {
            // A phone with one slot always uses SIM_SLOT_1; with two or more slots, the slot
            // holding an active SIM card is used instead.
            int simSlotIdx = SimUtils.SIM_SLOT_1;
            int nSimCount = SimUtils.getPhoneSimSlotCount(context);
            if (nSimCount > 1) {
                simSlotIdx = SimUtils.getSlotWithActiveSimCard(context);
            }
            registerDevice(simSlotIdx);
        } else {
            boolean isDeviceActivated = CMCDatabaseHelper.isDeviceActivated(context);
            if (!isDeviceActivated) {
                ServiceUtils.startSetCMCAllActivation(context);
            }
        }
    }

    @Override
    public void activatePDDevice() {
        MdecLogger.d(LOG_TAG, "AMF::Activate PD device");
        Context context = MdecServiceApp.getAppContext();

        // The checks run in this order and only the first one that applies acts: default-app
        // dialog, AM consent, SIM OOBE dialog, and otherwise activate. Each dialog's completion
        // re-enters the chain further along, for example through continueFlowAfterDefaultDialogPD.
        if (DialogUtil.isChangeDefaultAppDialogRequired(context)) {
            MdecLogger.i(LOG_TAG, "change default app dialog required PD");
            showChangeDefaultAppDialogPD(context);
        } else if(DialogUtil.isNeedToCheckAMConsent(context)) {
            AMUtils.checkAMConsent(checkAndAskConsent);
        } else if (DialogUtil.isSimOobeDialogRequired(context)) {
            UIView.onLaunchSimOOBEDialog();
        } else {
            activate();
        }
    }

    @Override
    public void activateSDDevice() {
        Context context = MdecServiceApp.getAppContext();

        // The SD path has no AM consent or SIM OOBE check; only the default-app dialog can come
        // before activate, and both of its button handlers end in activate.
        if (DialogUtil.isChangeDefaultAppDialogRequired(context)) {
            MdecLogger.i(LOG_TAG, "change default app dialog required SD");
            showChangeDefaultAppDialogSD(context);
        } else {
            activate();
        }
    }

    @Override
    public void changeSelectedSim(int selectedSlotIndex) {
        Context context = MdecServiceApp.getAppContext();

        MdecLogger.d(LOG_TAG, "changeSelectedSim: REQUEST_SELECT_SIM_CARD: " +
                "RESULT_OK: case sim idx not matching");
        // Without a network connection, a broadcast asks for the error popup and no slot change is
        // requested.
        if (!ConnectivityUtils.isNetworkConnected(context)) {
            DialogUtil.sendBroadcastForNetworkErrorPopup(context);
            return;
        }

        ServiceUtils.startUpdatePrimaryDeviceForSimSlotChange(context, selectedSlotIndex);
    }

    @Override
    public void checkAMConsent() {
        // The result arrives through amConsentCheckListener.
        AMUtils.checkAMConsent(amConsentCheckListener);
    }

    @Override
    public void closeApp() {
        UIView.onFinish();
    }

    /**
     * Always replaces the PD placeholder with the fragment found by tag; nothing here removes it.
     */
    private void addOrRemovePdFragment() {
        UIView.replaceFragment("PrimaryDeviceFragment", R.id.fragment_placeholder_pd);
    }

    public void continueAfterAMConsent(Context context) {
        // Meeting point for both consent listeners and the default-app dialog path. The SIM OOBE
        // dialog is shown first when required, otherwise the view is asked to activate the PD.
        if (DialogUtil.isSimOobeDialogRequired(context)) {
            UIView.onLaunchSimOOBEDialog();
        } else {
            UIView.onActivatePDDevice();
        }
    }

    public void continueFlowAfterDefaultDialogPD(Context context, boolean isAMConsent) {
        MdecLogger.i(LOG_TAG, "is need to check AM consent before oobe: " + isAMConsent);

        // With isAMConsent true, the consent result comes back later through checkAndAskConsent,
        // which calls continueAfterAMConsent itself on acceptance.
        if (isAMConsent) {
            AMUtils.checkAMConsent(checkAndAskConsent);
        } else {
            continueAfterAMConsent(context);
        }
    }

    private void onCheckedConsent(Context context, boolean isConsentGiven) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The OOBE consent flag is cleared only for a true argument; the flow continues either
            // way.
            if (isConsentGiven) {
                MdecLogger.d(LOG_TAG, "AMF::if onCheckedChange");
                UIView.setOOBEConsent(false);
            }
            continueAfterAMConsent(context);
        });
    }

    private void onCheckedConsentVerification(Context context, boolean isConsentGiven) {
        Handler handler = new Handler(Looper.getMainLooper());
        MdecLogger.i(LOG_TAG, "AMF::onCheckVerification::" + isConsentGiven);
        // The consent value is only logged here; the continuation does not depend on it.
        handler.post(() -> continueAfterAMConsent(context));
    }

    private void initSamsungAccountFragment() {
        samsungAccountFragment = new SamsungAccountFragment();
        UIView.replaceFragment(samsungAccountFragment, "SamsungAccountFragment", R.id.fragment_placeholder_sa);
    }

    private void showChangeDefaultAppDialogPD(Context context) {
        // The tag names which dialog to show; the same tag comes back to the button handlers,
        // which switch on it.
        String tag = DialogUtil.getDefaultAppDialogTagPD(context);

        UIView.onShowDefaultAppDialog(tag);
    }

    private void showChangeDefaultAppDialogSD(Context context) {
        String tag = DialogUtil.getDefaultAppDialogTagSD(context);

        UIView.onShowDefaultAppDialog(tag);
    }

    private void addSuggestionTipCardFragment() {
        SuggestionTipCardFragment suggestionTipCardFragment = new SuggestionTipCardFragment();
        UIView.addFragment(suggestionTipCardFragment, "SuggestionTipCardFragment", R.id.fragment_placeholder_suggestions);
    }
    @Override
    public void flowAfterSAAndWelcomeDone() {
        MdecLogger.i(LOG_TAG, "flowAfterSAAndWelcomeDone");

        final Context context = MdecServiceApp.getAppContext();
        // The China SIM check comes before everything else and returns, so no activation path runs
        // while that dialog is shown.
        if (Utils.isChinaSimPresentInGlobalPD(context)) {
            MdecLogger.d(LOG_TAG, "China sim present in non-chinese PD, blocking CMC");
            UIView.onShowChinaSIMInGlobalPdDialog();
            return;
        }
        final int cmcType = Utils.getMyDeviceType(context);

        // Type 1 takes the branch the log labels the PD case; any other value goes the SD route,
        // which first clears the OOBE consent flag.
        if (cmcType == 1) {
            MdecLogger.d(LOG_TAG, "AMF::flowAfterSAAndWelcomeDone: PD case");
            activatePDDevice();
        } else {
            MdecLogger.d(LOG_TAG, "flowAfterSAAndWelcomeDone: SD case");
            UIView.setOOBEConsent(false);
            activateSDDevice();
        }
    }

    @Override
    public void initFragments(final Context context) {
        // The device type string decides which call/message fragment is added: "pd" adds the PD
        // one and "sd" the SD one, so one call cannot add both. Wi-Fi-only devices get no
        // connected network fragment.
        addOrRemovePdFragment();
        initSDCallAndMessageFragment(context);
        addSuggestionTipCardFragment();
        addCallMessagePDFragment(context);
        initSamsungAccountFragment();
        if (!SimUtils.isWifiOnlyDevice(context)) {
            initConnectedNetworkFragment(context);
        }
    }

    private void initConnectedNetworkFragment(final Context context) {
        connectedNetworkFragment = new ConnectedNetworkFragment();
        // The same fragment instance goes into one of two placeholders, depending on whether calls
        // need the same Wi-Fi network.
        if(CommonUtils.isSameWifiRequiredForCall(context)) {
            UIView.replaceFragment(connectedNetworkFragment, "ConnectedNetworkFragment", R.id.fragment_placeholder_network_na);
        } else {
            UIView.replaceFragment(connectedNetworkFragment, "ConnectedNetworkFragment", R.id.fragment_placeholder_network);
        }
    }

    private void addCallMessagePDFragment(Context context) {
        if ("pd".equals(CMCDatabaseHelper.myDeviceType(context))) {
            UIView.replaceFragment("CallMessagePDFragment", R.id.fragment_placeholder_call_message_pd);
        }
    }

    @Override
    public void initSDCallAndMessageFragment(final Context context) {
        if ("sd".equals(CMCDatabaseHelper.myDeviceType(context))) {
            final CallMessageSDFragment callMessageSDFragment = new CallMessageSDFragment();
            UIView.replaceFragment(callMessageSDFragment, "CallMessageSDFragment", R.id.fragment_placeholder_call_message_sd);
        }
    }

    @Override
    public void launchReasonAction(String reason, String account, String channel) {
        final Context context = MdecServiceApp.getAppContext();
        boolean isOOBEset = CMCDatabaseHelper.isOOBEset(context);

        // Before OOBE, any reason starts the switch operations. After OOBE, only "QR_CAMERA" acts,
        // and only when the QR account check does not report a mismatch and the device is not yet
        // activated. For example, QR_CAMERA after OOBE with a mismatched account shows the
        // switch-account dialog and nothing more.
        if (!isOOBEset) {
            performSwitchOperations(account, channel);
        } else {
            if (reason.equals("QR_CAMERA")) {
                // performSwitchOperations repeats this account check before it requests the access
                // token.
                if (!launchingFromQRAndAccountNotSame(account, channel)) {
                    boolean isDeviceActivated = CMCDatabaseHelper.isDeviceActivated(context);
                    if (!isDeviceActivated) {
                        performSwitchOperations(account, channel);
                    }
                }
            }
        }
    }

    @Override
    public boolean launchingFromQRAndAccountNotSame(String encAccount, String validationChar) {
        Context context = MdecServiceApp.getAppContext();
        final String myDeviceType = CMCDatabaseHelper.myDeviceType(context);
        // Only a PD with a non-null encrypted account is checked; every other case returns false,
        // so the callers proceed.
        if ("pd".equals(myDeviceType) && encAccount != null) {
            MdecLogger.d(LOG_TAG, "enc Account :  " + encAccount);

            String decryptedAccount = "";
            final String saAccountId = SamsungAccountUtils.getSAAccountId(context);
            // The account id is passed to decrypt together with the encrypted value. If decryption
            // throws, the exception is logged and decryptedAccount keeps its initial value, so the
            // comparison below still runs.
            try {
                decryptedAccount = EncryptionUtils.decrypt(encAccount, saAccountId);
            } catch (Exception e) {
                e.printStackTrace();
                MdecLogger.d(LOG_TAG, "AES DEC fail" + MdecLogger.inspector(""));
            }


            // The comparison ignores case. A mismatch shows the switch-account dialog with the
            // validation value and returns true, which stops the callers. A match dismisses that
            // dialog and falls through to false.
            if (!decryptedAccount.equalsIgnoreCase(saAccountId)) {
                MdecLogger.d(LOG_TAG, "SA Account mismatched! - SAID(Device) : " + MdecLogger.inspector(saAccountId));
                MdecLogger.d(LOG_TAG, "SA Account mismatched! - SAID(inQR) : " + MdecLogger.inspector(decryptedAccount));

                UIView.onLaunchSwitchAccountDialog(validationChar);
                return true;
            } else {
                MdecLogger.d(LOG_TAG, "SA Account matched! - SAID(Device) : " + MdecLogger.inspector(saAccountId));
                MdecLogger.d(LOG_TAG, "SA Account matched! - SAID(inQR) : " + MdecLogger.inspector(decryptedAccount));
                UIView.dismissSwitchAccountDialog();
            }
        }
        return false;
    }

    @Override
    public void onDefaultAppDialogNegativeButtonClicked(String tag) {
        Context context = MdecServiceApp.getAppContext();
        int myDeviceType = Utils.getMyDeviceType(context);

        // Type 1 routes to the PD handler; any other type goes to the SD handler.
        if (myDeviceType == 1) {
            defaultAppDialogNegativeButtonClickedPD(context, tag);
        } else {
            defaultAppDialogNegativeButtonClickedSD(tag);
        }
    }

    @Override
    public void onDefaultAppDialogPositiveButtonClicked(String tag,
                                                        String chooserDialogTag) {
        Context context = MdecServiceApp.getAppContext();
        int myDeviceType = Utils.getMyDeviceType(context);

        if (myDeviceType == 1) {
            defaultAppDialogPositiveClickedPD(context, tag, chooserDialogTag);
        } else {
            defaultAppDialogPositiveClickedSD(context, tag);
        }
    }

    @Override
    public void performSwitchOperations(String accountEnc, String channelId) {
        final Context context = MdecServiceApp.getAppContext();
        // The stored slot is only logged here.
        final int slotIdx =  Utils.getStoredSelectedSlotType(context);
        MdecLogger.i(LOG_TAG, "onSwitchChanged: slotIdx = " + slotIdx);
        // Nothing happens unless the view's SA verification succeeds. A child account before OOBE
        // that needs parent agreement goes to parental consent and returns before the account
        // check. Otherwise the token is requested only when the QR account check reports no
        // mismatch.
        boolean success = UIView.doSAVerificationProcess();
        if (success) {
            if (!CMCDatabaseHelper.isOOBEset(context) && Utils.isRegisteredChildAccount(context)) {
                if(DialogUtil.isParentAgreementDialogRequired(context)) {
                    MdecLogger.d(LOG_TAG, "Child SA is logged in and OOBE not done... Parent Consent Required");

                    UIView.doParentalConsentProcess();
                    return;
                }
            }
            if (!launchingFromQRAndAccountNotSame(accountEnc, channelId)) {
                UIView.onRequestAccessTokenProcess();
            }
        }
    }

    @Override
    public void refreshPrimaryDeviceFragment() {
        final MdecInterface mdecInterface = MdecInterfaceFactory.getMdecInterface();
        final Context context = MdecServiceApp.getAppContext();
        // The first entry of the primary device list is mirrored into the local database. A null
        // or empty list deletes all PD data, and a null first entry leaves the stored data as it
        // is.
        ArrayList<MdecDeviceInfo> primaryDeviceList = mdecInterface.getPrimaryDeviceList();
        if (primaryDeviceList == null || primaryDeviceList.size() == 0) {
            MdecDatabaseUtils.deleteAllPDData(context);
        } else {
            MdecDeviceInfo deviceInfo = primaryDeviceList.get(0);

            if (deviceInfo != null) {
                ActiveServices activeServices = deviceInfo.getActiveServices();

                final String strActiveService;
                if (activeServices != null) {
                    strActiveService = activeServices.getActiveServicesStr();
                } else {
                    // Missing active services are stored as an empty string, so the database write
                    // still gets a non-null value.
                    strActiveService = "";
                }
                MdecDatabaseUtils.addThisPhoneDeviceData(
                        context, deviceInfo.getDeviceId(), deviceInfo.getDeviceName(),
                        deviceInfo.getMsisdn(), strActiveService);
            }
        }
    }

    private void defaultAppDialogNegativeButtonClickedSD(String tag) {
        // When one of the two defaults is already acceptable, activation continues; the tag for
        // both call and message being third-party closes the app. Unmatched tags do nothing.
        switch (tag) {
            case "thirdPartyCallSamsungMessageSD":
            case "samsungCallThirdPartyMessageSD":
            case "thirdPartyCallSD":
                activate();
                break;
            case "thirdPartyCallMessageSD":
                closeApp();
                break;
        }
    }

    private void defaultAppDialogNegativeButtonClickedPD(
            Context context, String tag) {
        // Mixed tags continue without a consent check, and the three all-third-party tags close
        // the app. Unmatched tags do nothing, so the flow stops there.
        switch (tag) {
            case "samsungCallThirdPartyMessageSMAMbothPreloadedPD":
            case "samsungCallThirdPartyMessageSMonlyPreloadedPD":
            case "thirdPartyCallSamsungMessagePD":
            case "samsungCallThirdPartyMessageAMonlyPreloadedPD":
            case "thirdPartyCallPD":
                continueFlowAfterDefaultDialogPD(context, false);
                break;
            case "thirdPartyCallMessageSMonlyPreloadedPD":
            case "thirdPartyCallMessageAMonlyPreloadedPD":
            case "thirdPartyCallMessageSMAMbothPreloadedPD":
                closeApp();
                break;
        }
    }

    private void defaultAppDialogPositiveClickedPD(
            Context context, String tag, String chooserDialogTag) {
        // This flag becomes true whenever AM is made the default message app, and for
        // "thirdPartyCallSamsungMessagePD" when DialogUtil asks for a check. The continuation
        // after the switch runs for every tag, unmatched ones included. Example:
        // "thirdPartyCallMessageSMAMbothPreloadedPD" with AM chosen sets the call default and AM
        // as the message app, then asks for consent.
        boolean isNeedToCheckAMConsent = false;
        switch (tag) {
            case "samsungCallThirdPartyMessageSMAMbothPreloadedPD":
                if (DialogUtil.isAMSelectedOnChooserDialog(chooserDialogTag)) {
                    DefaultApplicationUtils.setAMasDefaultMessageApp(context);
                    isNeedToCheckAMConsent = true;
                } else {
                    DefaultApplicationUtils.setMessageAppAsSamsungDefault(context);
                }
                break;
            case "samsungCallThirdPartyMessageSMonlyPreloadedPD":
                DefaultApplicationUtils.setMessageAppAsSamsungDefault(context);
                break;
            case "thirdPartyCallMessageSMonlyPreloadedPD":
                DefaultApplicationUtils.setMessageAppAsSamsungDefault(context);
                DefaultApplicationUtils.setCallAppAsSamsungDefault(context);
                break;
            case "thirdPartyCallSamsungMessagePD":
                DefaultApplicationUtils.setCallAppAsSamsungDefault(context);
                if (DialogUtil.isNeedToCheckAMConsent(context)) {
                    isNeedToCheckAMConsent = true;
                }
                break;
            case "samsungCallThirdPartyMessageAMonlyPreloadedPD":
                DefaultApplicationUtils.setAMasDefaultMessageApp(context);
                isNeedToCheckAMConsent = true;
                break;
            case "thirdPartyCallMessageAMonlyPreloadedPD":
                DefaultApplicationUtils.setCallAppAsSamsungDefault(context);
                DefaultApplicationUtils.setAMasDefaultMessageApp(context);
                isNeedToCheckAMConsent = true;
                break;
            case "thirdPartyCallPD":
                DefaultApplicationUtils.setCallAppAsSamsungDefault(context);
                break;
            case "thirdPartyCallMessageSMAMbothPreloadedPD":
                DefaultApplicationUtils.setCallAppAsSamsungDefault(context);
                if (DialogUtil.isAMSelectedOnChooserDialog(chooserDialogTag)) {
                    DefaultApplicationUtils.setAMasDefaultMessageApp(context);
                    isNeedToCheckAMConsent = true;
                } else {
                    DefaultApplicationUtils.setMessageAppAsSamsungDefault(context);
                }
                break;
        }
        continueFlowAfterDefaultDialogPD(context, isNeedToCheckAMConsent);
    }

    private void defaultAppDialogPositiveClickedSD(Context context, String tag) {
        // The defaults are set by tag, and activate then runs for every tag, unmatched ones
        // included.
        switch (tag) {
            case "thirdPartyCallSamsungMessageSD":
            case "thirdPartyCallSD":
                DefaultApplicationUtils.setCallAppAsSamsungDefault(context);
                break;
            case "samsungCallThirdPartyMessageSD":
                DefaultApplicationUtils.setMessageAppAsSamsungDefault(context);
                break;
            case "thirdPartyCallMessageSD":
                DefaultApplicationUtils.setMessageAppAsSamsungDefault(context);
                DefaultApplicationUtils.setCallAppAsSamsungDefault(context);
                break;
        }
        activate();
    }

    /**
     * refresh ConnectedNetworkFragment
     */
    @Override
    public void updateConnectedNetworkPreference() {
        // Null until initConnectedNetworkFragment runs, and it stays null on Wi-Fi-only devices,
        // so the refresh is skipped there.
        if(connectedNetworkFragment!=null) {
            connectedNetworkFragment.updateConnectedNetworkPreference();
        }
    }

    @Override
    public void updateNetworkPreferenceUI(boolean encEnabled) {
        if(connectedNetworkFragment!=null) {
            connectedNetworkFragment.updateNetworkPreferenceUI(encEnabled);
        }
    }

    @Override
    public void registerDevice(int selectedSlotIndex) {
        final Context context = MdecServiceApp.getAppContext();
        MdecLogger.i(LOG_TAG, "registerDevice: mSimSlotIndex = " + selectedSlotIndex);

        // The slot is stored before any branch; the change-main-device dialog below reads it back.
        Utils.setSimSelectedForJoining(context, selectedSlotIndex);
        final String myRegion = CountryUtils.getCountryCode(context);
        // For the "kor" region code, only the PDP agreement update starts and the method returns,
        // so joining does not start here.
        if (myRegion.equals("kor")) {
            MdecLogger.d(LOG_TAG, "registerDevice Region is: KOR");

            ServiceUtils.startUpdatePDPAgreement();
            return;
        }

        // A PD that needs to replace another PD gets the change-main-device dialog with the
        // existing PD's name after the SIM OOBE dialog is dismissed; if no name is found, nothing
        // happens. Every other case joins directly with the chosen slot.
        if (Utils.getMyDeviceType(context) == 1
                && MdecInterfaceFactory.getMdecInterface().isNeededToChangePD()) {
            String pdName = Utils.getAlreadyExistOtherPDName();
            if (pdName != null) {
                UIView.dismissSimOOBEDialog();
                UIView.showChangeMainDeviceDialog(pdName, Utils.getSimSelectedForJoining(context));
            }
        } else {
            ServiceUtils.joinAsXDevice(context, selectedSlotIndex);
        }
    }
}
