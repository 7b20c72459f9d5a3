/*
 * Builds its view in code in onCreate: a vertical column with the message, a button that opens the
 * notice link in another app, and the Agree button. Only onAgree changes anything, in a fixed
 * order that ends by closing the screen.
 */
package com.samsung.android.cmcsettings.view.terms;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.cmcsettings.constants.Constants;
import com.samsung.android.cmcsettings.utils.NotificationChannelUtils;
import com.samsung.android.cmcsettings.utils.ServiceUtils;
import com.samsung.android.mdeccommon.preference.PnReAgreementRequiredState;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.R;

/**
 * The privacy-notice re-consent screen, opened from the re-consent notification that
 * PnReAgreementJobService posts after the service was turned off for a missing consent. It shows the
 * updated notice's link; Agree records the agreement with the server, clears the re-agreement
 * state and the notification, and closes. Leaving without agreeing changes nothing.
 */
public class PnReconsentActivity extends Activity {
    private static final String LOG_TAG = "mdec/" + PnReconsentActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.legal_terms_updated);
        // 24 dp in pixels, truncated by the cast: at density 2.75 that is 66 px on each side.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView message = new TextView(this);
        message.setText(R.string.agree_new_privacy_notice);
        layout.addView(message);

        Button privacyNotice = new Button(this);
        // Views made in code have no id by default, so both buttons get one from R.id.
        privacyNotice.setId(R.id.pn_reconsent_link);
        privacyNotice.setText(R.string.privacy_policy_in_about_page);
        privacyNotice.setOnClickListener(v -> openPrivacyNotice());
        layout.addView(privacyNotice);

        Button agree = new Button(this);
        agree.setId(R.id.pn_reconsent_agree);
        agree.setText(R.string.agree_text);
        agree.setOnClickListener(v -> onAgree());
        layout.addView(agree);
        setContentView(layout);
    }

    private void openPrivacyNotice() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PP_URL_LINK_FOR_KOREA)));
        } catch (ActivityNotFoundException e) {
            MdecLogger.d(LOG_TAG, e.toString());
        }
    }

    private void onAgree() {
        MdecLogger.i(LOG_TAG, "privacy notice agreed");
        // Local state is cleared right after the server update is started; its outcome is not
        // checked here.
        ServiceUtils.startUpdatePDPAgreement();
        PnReAgreementRequiredState.setState(this, false);
        // The id must match the one the re-consent notification was posted under, or the
        // notification stays up.
        NotificationChannelUtils.removeNotification(this, NotificationChannelUtils.RECONSENT_NOTIFICATION_ID);
        // Only this path sets RESULT_OK; leaving by back keeps the default RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }
}
