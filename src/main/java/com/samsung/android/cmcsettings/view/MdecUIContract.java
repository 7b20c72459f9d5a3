/*
 * Defines the contract between a settings screen and its presenter. The view side exposes fragment
 * placement into container views, dialog show and dismiss calls, and steps such as consent and
 * account verification. The presenter side exposes initialisation, dialog button handling,
 * activation, device registration and network or SIM selection. Each side is typed against the
 * other, so an implementation of one can hold and call the other without depending on a concrete
 * class.
 */
package com.samsung.android.cmcsettings.view;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.samsung.android.cmcsettings.view.base.BasePresenter;
import com.samsung.android.cmcsettings.view.base.BaseView;

public interface MdecUIContract {
    /**
     * The view is bound to this contract's Presenter through BaseView's type parameter, so the
     * presenter type it works with is fixed at compile time.
     */
    interface UIView extends BaseView<Presenter> {

        void addFragment(Fragment fragment, String tag, int containerViewId);

        void replaceFragment(Fragment fragment, String tag, int containerViewId);

        /**
         * Takes the same arguments as the three-argument overload plus a Bundle.
         */
        void replaceFragment(Fragment fragment, String tag, int containerViewId, Bundle bundle);

        void replaceFragment(String tag, int containerViewId);

        void removeFragment(String tag);

        void onShowDefaultAppDialog(String appName);

        void onShowChinaSIMInGlobalPdDialog();

        void onFinish();

        void showChangeMainDeviceDialog(String accountName, int slotId);

        void dismissChangeMainDeviceDialog();

        void refreshSuggestionTipCardFragment();

        /**
         * Implementers take a check along one of two paths: OTP, which carries the screen lock
         * type with its unlock data, or password, which carries only the password string.
         */
        interface OTPAndPasswordCheckListener {
            void onCheckOTPAndProceed(String screenLockType, String unlockData);
            void onCheckPasswordAndProceed(String password);
        }

        void doParentalConsentProcess();

        void onLaunchAMConsentActivity();

        void onLaunchSwitchAccountDialog(String query);

        void dismissSwitchAccountDialog();

        void onActivatePDDevice();

        void onRequestAccessTokenProcess();

        boolean doSAVerificationProcess();

        void onLaunchSimOOBEDialog();

        void dismissSimOOBEDialog();

        void setOOBEConsent(boolean success);

        void checkAndDismissChinaSimInGlobalPdDialog();
    }

    /**
     * The presenter gets Context through parameters such as initFragments rather than through this
     * interface's own state.
     */
    interface Presenter extends BasePresenter {

        void initFragments(Context context);

        void initSDCallAndMessageFragment(Context context);

        /**
         * The positive callback receives both appName and packageName, while the negative one
         * receives only packageName.
         */
        void onDefaultAppDialogPositiveButtonClicked(String appName, String packageName);

        void onDefaultAppDialogNegativeButtonClicked(String packageName);

        void refreshPrimaryDeviceFragment();

        boolean launchingFromQRAndAccountNotSame(String accountName, String SimId);

        void activate();

        void closeApp();

        void performSwitchOperations(String fromOperation, String toOperation);

        void registerDevice(int devicetype);

        void updateNetworkPreferenceUI(boolean showDialog);

        void changeSelectedSim(int index);

        void updateConnectedNetworkPreference();

        void launchReasonAction(String from, String reason, String additionalInfo);

        void checkAMConsent();

        void activatePDDevice();

        void activateSDDevice();

        void flowAfterSAAndWelcomeDone();
    }
}
