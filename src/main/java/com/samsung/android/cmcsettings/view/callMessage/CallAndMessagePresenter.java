/*
 * Turns call and message switch changes into activation or deactivation requests through
 * ServiceUtils. When a different default call or message app is needed, it picks a dialog key from
 * the device type and installed apps and asks the views to show it. The positive button comes back
 * through onDialogPositiveButtonClicked, which sets the default app and continues activation.
 * Message activation may first wait on an asynchronous consent check whose listeners move to the
 * main thread before acting. Each constructor sets only one of the two views, leaving the other
 * null.
 */
package com.samsung.android.cmcsettings.view.callMessage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.cmcsettings.Interface.CallAndMessageFragmentContract;
import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.DialogUtil;
import com.samsung.android.cmcsettings.utils.ServiceUtils;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.cmcsettings.view.callMessage.detail.CMCDetailContract;
import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.AMConsentCheckListener;
import com.samsung.android.mdeccommon.utils.AMUtils;
import com.samsung.android.mdeccommon.utils.ConnectivityUtils;
import com.samsung.android.mdeccommon.utils.DefaultApplicationUtils;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;

public class CallAndMessagePresenter implements CallAndMessageFragmentContract.presenterContract,
    CMCDetailContract.Presenter {
    private static final String LOG_TAG = "mdec/" + CallAndMessagePresenter.class.getSimpleName();

    /**
     * Set only by the fragment constructor and not cleared by onDestroy.
     */
    private CallAndMessageFragmentContract.FragmentContract mFragmentView;
    /**
     * Set only by the detail-view constructor; onDestroy clears it.
     */
    private CMCDetailContract.UIView UIView;

    /**
     * Tell the dialog helpers which preference triggered them; any value other than CALL_PREF is
     * handled as message.
     */
    private static final int CALL_PREF = 1;
    private static final int MSG_PREF = 2;

    /**
     * Result of verifyConsent. A null result counts as refused and is not stored. True starts
     * message activation, while false unchecks the fragment's message preference.
     */
    private AMConsentCheckListener consentVerification = isAllowed -> {
        boolean status = isAllowed != null ? isAllowed.booleanValue() : false;
        Context context = MdecServiceApp.getAppContext();
        if (isAllowed != null) {
            AMUtils.setAmConsentStatus(context, status ? 1 : 0);
        }

        // The status is stored on the delivering thread, but view and service calls are posted to
        // the main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        MdecLogger.d(LOG_TAG,"AMF::onCheckVerification::"+status);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (status) {
                    ServiceUtils.startSetMessageActivation(context);
                } else {
                    if (mFragmentView != null) {
                        mFragmentView.uncheckMessagePreference();
                    }
                }
            }
        });
    };
    /**
     * Result of the consent check after a default-app choice. Unlike consentVerification, a
     * refusal shows a toast and asks each set view to open the consent screen instead of
     * unchecking.
     */
    public AMConsentCheckListener checkAndAskConsent = isAllowed -> {
        boolean allow = isAllowed != null ? isAllowed.booleanValue() : false;
        Context context = MdecServiceApp.getAppContext();
        if (isAllowed != null) {
            AMUtils.setAmConsentStatus(context, allow ? 1 : 0);
        }

        Handler handler = new Handler(Looper.getMainLooper());
        MdecLogger.d(LOG_TAG,"AMF:: checkAndAskConsent:: isAllowed "+allow + " mFrag" + mFragmentView);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!allow) {
                    ViewUtils.showToastForAMConsent(context);
                    if (mFragmentView != null) {
                        mFragmentView.onLaunchAMConsentActivity();
                    }
                    if (UIView != null) {
                        UIView.onLaunchAMConsentActivity();
                    }
                } else {
                    ServiceUtils.startSetMessageActivation(context);
                }
            }
        });
    };

    public CallAndMessagePresenter(CallAndMessageFragmentContract.FragmentContract view) {
        mFragmentView = view;
    }

    public CallAndMessagePresenter(CMCDetailContract.UIView view) {
        UIView = view;
    }

    @Override
    public void onDestroy() {
        UIView = null;
    }

    @Override
    public void verifyConsent() {
        AMUtils.checkAMConsent(consentVerification);
    }

    /**
     * With needCheckAMConsent true, activation waits for the asynchronous result in
     * checkAndAskConsent; otherwise it starts at once. It is also reached from
     * messagePreferenceClicked and performSwitchOperations for any device type.
     */
    private void continueMessageActivationFlowPD(Context context, boolean needCheckAMConsent) {
        MdecLogger.i(LOG_TAG, "is need to check AM consent after oobe: "
                + needCheckAMConsent);
        if (needCheckAMConsent) {
            AMUtils.checkAMConsent(checkAndAskConsent);
        } else {
            ServiceUtils.startSetMessageActivation(context);
        }
    }

    /**
     * Maps the dialog key to a default app and a follow-up activation. The two call keys behave
     * the same. For the both-preloaded key, the selection decides whether the AM path with a
     * consent check runs or the other message default with direct activation. Unknown keys,
     * including the empty key, do nothing.
     */
    private void defaultAppDialogPositiveClickedPD(Context context, String pref, String selection) {
        switch (pref){
            case "thirdPartyCallPD":
                DefaultApplicationUtils.setCallAppAsSamsungDefault(context);
                ServiceUtils.startSetCallActivation(context);
                break;
            case "thirdPartyCallSamsungMessagePD":
                DefaultApplicationUtils.setCallAppAsSamsungDefault(context);
                ServiceUtils.startSetCallActivation(context);
                break;
            case "samsungCallThirdPartyMessageAMonlyPreloadedPD":
                DefaultApplicationUtils.setAMasDefaultMessageApp(context);
                continueMessageActivationFlowPD(context, true);
                break;
            case "samsungCallThirdPartyMessageSMonlyPreloadedPD":
                DefaultApplicationUtils.setMessageAppAsSamsungDefault(context);
                continueMessageActivationFlowPD(context, false);
                break;
            case "samsungCallThirdPartyMessageSMAMbothPreloadedPD":
                if (DialogUtil.isAMSelectedOnChooserDialog(selection)) {
                    DefaultApplicationUtils.setAMasDefaultMessageApp(context);
                    continueMessageActivationFlowPD(context, true);
                } else {
                    DefaultApplicationUtils.setMessageAppAsSamsungDefault(context);
                    continueMessageActivationFlowPD(context, false);
                }
                break;
        }
    }

    /**
     * The message key starts message activation directly, with no consent check, unlike the
     * primary-device path. Unmatched keys are ignored.
     */
    private void defaultAppDialogPositiveClickedSD(Context context, String pref) {
        switch (pref) {
            case "thirdPartyCallSD":
            case "thirdPartyCallSamsungMessageSD":
                DefaultApplicationUtils.setCallAppAsSamsungDefault(context);
                ServiceUtils.startSetCallActivation(context);
                break;
            case "samsungCallThirdPartyMessageSD":
                DefaultApplicationUtils.setMessageAppAsSamsungDefault(context);
                ServiceUtils.startSetMessageActivation(context);
                break;
            default:
                break;
        }
    }

    /**
     * Type 1 takes the path with the installed-message-app lookup; any other value takes the SD
     * path.
     */
    private void showChangeDefaultAppDialog(Context context, int prefId, int myDeviceType) {
        if (myDeviceType == 1) {
            showChangeDefaultAppDialogPD(context, prefId);
        } else {
            showChangeDefaultAppDialogSD(prefId);
        }
    }

    private void showChangeDefaultAppDialogPD(Context context, int prefId) {
        String pref = "";
        if (prefId == CALL_PREF) {
            pref = (ServiceConfigHelper.isMsgSyncCapabilitySupported()) ?
                    "thirdPartyCallSamsungMessagePD" : "thirdPartyCallPD";
        } else {
            // Statuses 1201, 1202 and 1203 select the both, SM-only and AM-only keys. Any other
            // status leaves pref empty, so the dialog gets an empty key whose positive click
            // matches no case.
            int status = DefaultApplicationUtils.getInstalledDefaultMsgAPPStatus(context);
            switch (status) {
                case 1201:
                    pref = "samsungCallThirdPartyMessageSMAMbothPreloadedPD";
                    break;
                case 1202:
                    pref = "samsungCallThirdPartyMessageSMonlyPreloadedPD";
                    break;
                case 1203:
                    pref = "samsungCallThirdPartyMessageAMonlyPreloadedPD";
                    break;
                default:
                    break;
            }
        }
        // Each view that is set receives the same key.
        if (mFragmentView != null) {
            mFragmentView.onShowDefaultAppDialog(pref);
        }
        if (UIView != null) {
            UIView.onShowDefaultAppDialog(pref);
        }
    }

    private void showChangeDefaultAppDialogSD(int prefId) {
        String pref = "";
        if (prefId == CALL_PREF) {
            pref = (ServiceConfigHelper.isMsgSyncCapabilitySupported()) ?
                    "thirdPartyCallSamsungMessageSD" : "thirdPartyCallSD";
        } else {
            // Message always uses the single SD key, with no installed-app lookup.
            pref = "samsungCallThirdPartyMessageSD";
        }
        mFragmentView.onShowDefaultAppDialog(pref);
    }

    @Override
    public void callPreferenceClicked(boolean isChecked, int deviceType, boolean showDialog) {
        MdecLogger.i(LOG_TAG, "Call Preference clicked, device type: " + deviceType
                + " state: " + isChecked
                + " change default call app dialog required: " + showDialog);

        Context context = MdecServiceApp.getAppContext();
        if (!isChecked) {
            ServiceUtils.startSetCallDeactivation(context);
        } else {
            if (showDialog) {
                showChangeDefaultAppDialog(context, CALL_PREF, deviceType);
            } else {
                ServiceUtils.startSetCallActivation(context);
            }
        }
    }

    @Override
    public void messagePreferenceClicked(boolean isChecked, int deviceType, boolean showDialog) {
        MdecLogger.i(LOG_TAG, "Message Preference clicked, device type: " + deviceType
                + " state: " + isChecked
                + " change default message app dialog required: " + showDialog);

        Context context = MdecServiceApp.getAppContext();
        if (!isChecked) {
            ServiceUtils.startSetMessageDeactivation(context);
        } else {
            if (showDialog) {
                showChangeDefaultAppDialog(context, MSG_PREF, deviceType);
            } else {
                // No dialog is needed, so DialogUtil decides whether consent is checked before
                // activation.
                continueMessageActivationFlowPD(context, DialogUtil.isNeedToCheckAMConsent(context));
            }
        }
    }

    @Override
    public void onDialogPositiveButtonClicked(String pref, String selection) {
        Context context = MdecServiceApp.getAppContext();
        // The device type is read here rather than passed in. For example, type 1 with key
        // thirdPartyCallPD sets the default call app and starts call activation.
        if (Utils.getMyDeviceType(context) == 1) {
            defaultAppDialogPositiveClickedPD(context, pref, selection);
        } else {
            defaultAppDialogPositiveClickedSD(context, pref);
        }
    }

    @Override
    public void performSwitchOperations(boolean isChecked, boolean isCall) {
        MdecLogger.i(LOG_TAG, "onSwitchChanged: isChecked = " + isChecked + " isCall = " + isCall);

        Context context = MdecServiceApp.getAppContext();

        // The China-SIM block applies only while the stored state is off, so an already activated
        // service can still be switched off.
        boolean isServicePrevActivated = isCall ? CMCDatabaseHelper.isCallActivated(context)
                : CMCDatabaseHelper.isMessageActivated(context);

        if (!isServicePrevActivated && Utils.isChinaSimPresentInGlobalPD(context)) {
            MdecLogger.d(LOG_TAG, "onUpdateSwitchState value : reverted " +
                    "(China sim present in non-chinese PD, blocking CMC)");
            // The switch is reverted before the dialog so the UI keeps the unchanged state.
            UIView.onUpdateSwitchState(ViewUtils.SwitchState.reverted);
            UIView.onShowChinaSIMInGlobalPdDialog();
            return;
        }

        // Applies to both directions. Without a connection the switch reverts and the error popup
        // is requested by broadcast.
        if (!ConnectivityUtils.isNetworkConnected(context)) {
            MdecLogger.d(LOG_TAG, "onUpdateSwitchState value : reverted (no network case)");
            UIView.onUpdateSwitchState(ViewUtils.SwitchState.reverted);
            DialogUtil.sendBroadcastForNetworkErrorPopup(context);
            return;
        }

        if (isChecked) {
            if (isCall) {
                if (DialogUtil.isChangeDefaultCallAppDialogRequired(context)) {
                    UIView.onUpdateSwitchState(ViewUtils.SwitchState.reverted);
                    MdecLogger.i(LOG_TAG, "change default call app dialog required");
                    // Device type is fixed at 1 here, so the primary-device dialog path is always
                    // used.
                    showChangeDefaultAppDialog(context, CALL_PREF, 1);
                } else {
                    ServiceUtils.startSetCallActivation(context);
                }
            } else {
                if (DialogUtil.isChangeDefaultMessageAppDialogRequired(context)) {
                    UIView.onUpdateSwitchState(ViewUtils.SwitchState.reverted);
                    MdecLogger.i(LOG_TAG, "change default message app dialog required");
                    showChangeDefaultAppDialog(context, MSG_PREF, 1);
                } else {
                    continueMessageActivationFlowPD(context, DialogUtil.isNeedToCheckAMConsent(context));
                }
            }
        } else {
            if (isCall) {
                ServiceUtils.startSetCallDeactivation(context);
            } else {
                ServiceUtils.startSetMessageDeactivation(context);
            }
        }

        // Logs event 7212 for call or 7210 for message, with id 116 or 117 and value 1 for on, 0
        // for off. It still runs when a dialog replaced activation, but not after the early
        // returns above.
        final int analyticsEvent = isCall ? 7212 : 7210;
        final int analyticsEvent2 = isCall ? 116 : 117;
        SamsungAnalyticsLogger.insertEventLogWithValue(analyticsEvent2, analyticsEvent, isChecked ? 1L : 0L);
    }
}
