package com.samsung.android.cmcsettings.view.terms;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds the links of the legal pages: "TermsAndConditionURL" (terms and conditions) and
 * "PrivacyPolicyURL" (privacy notice). The country- and language-specific page of the current
 * locale comes first, the global page last. Any other name gives null.
 */
public class TermURLFactory {
    static final String TERMS_AND_CONDITION_URL = "TermsAndConditionURL";
    static final String PRIVACY_POLICY_URL = "PrivacyPolicyURL";

    private static final String LEGAL_BASE = "https://static.legal.example/contents/legal/";
    private static final String GLOBAL_DEFAULT = "global/default/";
    private static final String TNC_PAGE = "general.html";
    private static final String PP_PAGE = "globalpp.html";

    private TermURLFactory() {
    }

    public static TermURL getTermUrl(String name) {
        final String page;
        if (TERMS_AND_CONDITION_URL.equals(name)) {
            page = TNC_PAGE;
        } else if (PRIVACY_POLICY_URL.equals(name)) {
            page = PP_PAGE;
        } else {
            return null;
        }
        Locale locale = Locale.getDefault();
        List<String> candidates = new ArrayList<>();
        if (!locale.getCountry().isEmpty() && !locale.getLanguage().isEmpty()) {
            candidates.add(LEGAL_BASE + locale.getCountry().toLowerCase(Locale.ROOT) + "/"
                    + locale.getLanguage().toLowerCase(Locale.ROOT) + "/" + page);
        }
        candidates.add(LEGAL_BASE + GLOBAL_DEFAULT + page);
        return new TermURL(candidates);
    }
}
