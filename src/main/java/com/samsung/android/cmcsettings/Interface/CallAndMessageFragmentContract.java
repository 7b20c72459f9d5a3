package com.samsung.android.cmcsettings.Interface;

public interface CallAndMessageFragmentContract {
    interface ActivityContract {
        void onLaunchAMConsentActivity();

        void onShowDefaultAppDialog(String appType);
    }

    /**
     * Extends ActivityContract, so any FragmentContract implementer must also provide the activity
     * callbacks above.
     */
    interface FragmentContract extends ActivityContract {
        void uncheckMessagePreference();
    }

    interface presenterContract {
        void callPreferenceClicked(boolean z, int i, boolean z2);

        void messagePreferenceClicked(boolean z, int i, boolean z2);

        void onDialogPositiveButtonClicked(String s, String str);

        void verifyConsent();
    }
}
