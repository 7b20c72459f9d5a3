/*
 * Contracts for the call and message preference screen. The presenter takes preference clicks,
 * dialog choices and consent checks. The activity and fragment side launches the consent screen,
 * shows the default-app dialog and can uncheck the message preference.
 */
package com.samsung.android.cmcsettings.Interface;

public interface CallAndMessageFragmentContract {
    interface ActivityContract {
        void onLaunchAMConsentActivity();

        void onShowDefaultAppDialog(String appType);
    }

    interface FragmentContract extends ActivityContract {
        void uncheckMessagePreference();
    }

    interface presenterContract {
        void callPreferenceClicked(boolean isChecked, int deviceType, boolean showDialog);

        void messagePreferenceClicked(boolean isChecked, int deviceType, boolean showDialog);

        void onDialogPositiveButtonClicked(String pref, String selection);

        void verifyConsent();
    }
}
