/*
 * Contract for obtaining user consents; the privacy-policy and terms requests report back through
 * ConsentListener with either a body string or a failure.
 */
package com.samsung.android.cmcsettings.utils;

public interface ConsentUtility {
    void getRequiredConsent();

    void getPrivacyPoliciesConsent(ConsentListener listener);

    void getTermConditionConsent(ConsentListener listener);

    void getConsentAgreement();

    interface ConsentListener {
        public void onSuccess(String body);

        public void onFailure();
    }
}
