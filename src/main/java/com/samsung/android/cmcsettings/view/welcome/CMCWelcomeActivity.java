/*
 * Welcome and consent screen shown before the service's first-run setup, returning a result to
 * whoever started it. onCreate reads the launch reason and device role, inflates the layout, binds
 * views and applies region rules (China, US, others) for which buttons, checkbox and policy text
 * appear. onResume finishes at once if no account is signed in or setup is already done, otherwise
 * builds the linked policy text. Continue or Done starts either a permission screen (request 102)
 * or a China-only intermediate screen (request 202), and an OK from either finishes this screen
 * with OK. Every exit goes through finishWelcomeActivity, so the result intent always carries the
 * launch reason.
 */
package com.samsung.android.cmcsettings.view.welcome;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.ScreenConfigUtil;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.cmcsettings.view.CMCBaseActivity;
import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.CountryUtils;
import com.samsung.android.mdecservice.R;

public class CMCWelcomeActivity extends CMCBaseActivity {

    private static String LOG_TAG = "mdec/" + CMCWelcomeActivity.class.getSimpleName();
    protected Context mContext = null;
    /**
     * Launch reason from the starting intent, defaulted to "WELCOME"; forwarded to both child
     * screens and echoed back under "intent_data" in every result.
     */
    protected String mLaunchReason = null;
    View mTopView;
    View mMiddleView;
    CheckBox mCheckBox;
    Button mContinueButton;
    Button mCancelButton;
    Button mDoneButton;
    TextView mTitleText;
    TextView talkOnDeviceHeading;
    TextView talkOnDeviceSummary;
    TextView switchDeviceHeading;
    TextView switchDeviceSummary;
    TextView mProtectYourPrivacy;
    TextView mProtectYourPrivacySummary;
    TextView mDevicePolicyText;
    ImageView mPrivacyIcon;
    TextView mCheckBoxText;
    TextView mDetailText;
    LinearLayout mcheckBoxLayout, mTwoButtonLayout, mPrivacyPolicyLayout;
    View mDivider;
    /**
     * True when Utils reports device type 1; it gates the privacy section, the US consent checkbox
     * and the analytics code (101 primary, 102 otherwise).
     */
    boolean isPrimaryDevice;
    boolean isMsgSyncCapabilitySupported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MdecLogger.d(LOG_TAG, "onCreate()");
        mContext = this;
        Intent intent = getIntent();
        mLaunchReason = intent.getStringExtra("extra_reason_cmcopen");
        if (mLaunchReason == null) {
            mLaunchReason = "WELCOME";
        }
        // Both flags are read before setViews runs, because every visibility and label decision
        // there depends on them.
        isPrimaryDevice = (Utils.getMyDeviceType(mContext) == 1);
        isMsgSyncCapabilitySupported = ServiceConfigHelper.isMsgSyncCapabilitySupported();
        // setContentView must come before initViews, since findViewById returns null until the
        // layout is inflated; setViews and limitTextSize then dereference those fields.
        setContentView(R.layout.activity_cmc_welcome);
        initViews();
        setViews();
        //Support Large text size
        limitTextSize();
        ScreenConfigUtil.setTopViewHeight(mContext, mTopView, true);
        ScreenConfigUtil.setMiddleViewHeight(mContext, mMiddleView, true, false);
        ScreenConfigUtil.showHideStatusBar(mContext);
    }

    private void initViews() {
        mTopView = findViewById(R.id.top_empty_view_one);
        mMiddleView = findViewById(R.id.middle_empty_view);
        mTitleText = (TextView) findViewById(R.id.title_text);
        talkOnDeviceHeading = (TextView) findViewById(R.id.talkOnDeviceHeading);
        talkOnDeviceSummary = (TextView) findViewById(R.id.talkOnDeviceSummary);
        switchDeviceHeading = (TextView) findViewById(R.id.switchDeviceHeading);
        switchDeviceSummary = (TextView) findViewById(R.id.switchDeviceSummary);
        mProtectYourPrivacy = (TextView) findViewById(R.id.protectYourPrivacyHeading);
        mProtectYourPrivacySummary = (TextView) findViewById(R.id.protectYourPrivacySummary);
        mPrivacyPolicyLayout = (LinearLayout) findViewById(R.id.dynamic_layout_privacy_policy);
        mPrivacyIcon = (ImageView) findViewById(R.id.ic_privacy_icon);
        mDevicePolicyText = (TextView) findViewById(R.id.terms_and_condition_text);
        mDivider = findViewById(R.id.welcome_divider);
        mCheckBox = (CheckBox) findViewById(R.id.welcome_checkbox);
        mCheckBoxText = (TextView) findViewById(R.id.welcome_checkbox_summary_text);
        mDetailText = (TextView) findViewById(R.id.welcome_details_text);
        mcheckBoxLayout = (LinearLayout) findViewById(R.id.welcome_checkbox_layout);
        mTwoButtonLayout = (LinearLayout) findViewById(R.id.two_button_layout);
        mContinueButton = (Button) findViewById(R.id.continue_button);
        mCancelButton = (Button) findViewById(R.id.cancel_button);
        mDoneButton = (Button) findViewById(R.id.done_button);
    }

    /**
     * Passes every text-bearing view to Utils.setLargeTextSize with a dimension chosen by its role
     * (header, subheader, summary, terms, consent, button), so views of the same role share a
     * size.
     */
    private void limitTextSize() {
        Utils.setLargeTextSize(mContext, mTitleText,
                getResources().getDimensionPixelSize(R.dimen.welcome_header_text_size));
        Utils.setLargeTextSize(mContext, talkOnDeviceHeading,
                getResources().getDimensionPixelSize(R.dimen.welcome_subheader_text_size));
        Utils.setLargeTextSize(mContext, talkOnDeviceSummary,
                getResources().getDimensionPixelSize(R.dimen.welcome_summary_text_size));
        Utils.setLargeTextSize(mContext, switchDeviceHeading,
                getResources().getDimensionPixelSize(R.dimen.welcome_subheader_text_size));
        Utils.setLargeTextSize(mContext, switchDeviceSummary,
                getResources().getDimensionPixelSize(R.dimen.welcome_summary_text_size));
        Utils.setLargeTextSize(mContext, mProtectYourPrivacy,
                getResources().getDimensionPixelSize(R.dimen.welcome_subheader_text_size));
        Utils.setLargeTextSize(mContext, mProtectYourPrivacySummary,
                getResources().getDimensionPixelSize(R.dimen.welcome_summary_text_size));
        Utils.setLargeTextSize(mContext, mDevicePolicyText,
                getResources().getDimensionPixelSize(R.dimen.welcome_terms_and_condition_text_size));
        Utils.setLargeTextSize(mContext, mCheckBoxText,
                getResources().getDimensionPixelSize(R.dimen.welcome_consent_text_size));
        Utils.setLargeTextSize(mContext, mDetailText,
                getResources().getDimensionPixelSize(R.dimen.welcome_consent_text_size));
        Utils.setLargeTextSize(mContext, mContinueButton,
                getResources().getDimensionPixelSize(R.dimen.welcome_page_button_size));
        Utils.setLargeTextSize(mContext, mCancelButton,
                getResources().getDimensionPixelSize(R.dimen.welcome_page_button_size));
        Utils.setLargeTextSize(mContext, mDoneButton,
                getResources().getDimensionPixelSize(R.dimen.welcome_page_button_size));
    }

    /**
     * Region rules: China hides Continue and shows the two-button row, divider and age checkbox;
     * US hides Continue and the privacy-policy layout, shows the two-button row, and shows the
     * checkbox and details link only on a primary device; anywhere else Continue is shown and the
     * two-button row hidden.
     */
    private void setViews() {
        mTitleText.setText(Utils.getAppName(mContext));
        // Without message sync the call-only summary is used; with it, China gets its own variant
        // and every other region gets the default.
        talkOnDeviceSummary.setText(mContext.getResources().getString(
                isMsgSyncCapabilitySupported ? CountryUtils.isChinaDevice() ?
                        R.string.talk_on_my_device_summary_china : R.string.talk_on_my_device_summary1
                        : R.string.talk_on_my_device_summary_call_only
                )
        );
        mProtectYourPrivacySummary.setText(
                isMsgSyncCapabilitySupported ? R.string.protect_your_privacy_summary3 : R.string.protect_your_privacy_summary_call_only);
        // Nothing here hides these views, so a non-primary device keeps whatever visibility they
        // already have.
        if (isPrimaryDevice) {
            mProtectYourPrivacy.setVisibility(View.VISIBLE);
            mProtectYourPrivacySummary.setVisibility(View.VISIBLE);
        }
        mContinueButton.setVisibility(CountryUtils.isChinaDevice() || CommonUtils.isUsDevice()
                ? View.GONE : View.VISIBLE);
        mPrivacyPolicyLayout.setVisibility(CommonUtils.isUsDevice() ? View.GONE : View.VISIBLE);
        mDivider.setVisibility(CountryUtils.isChinaDevice() ? View.VISIBLE : View.GONE);
        mcheckBoxLayout.setVisibility(CountryUtils.isChinaDevice() ||
                (CommonUtils.isUsDevice() && isPrimaryDevice) ? View.VISIBLE : View.GONE);
        mDetailText.setVisibility(CommonUtils.isUsDevice() && isPrimaryDevice ? View.VISIBLE : View.GONE);
        mTwoButtonLayout.setVisibility(CountryUtils.isChinaDevice() || CommonUtils.isUsDevice()
                ? View.VISIBLE : View.GONE);
        // Outside China this is the SPI agreement text; it only shows where the checkbox row is
        // visible, which outside China means a US primary device.
        mCheckBoxText.setText(getResources().getString(
                CountryUtils.isChinaDevice() ? R.string.atleast_18_years_old : R.string.spi_agreement_text_for_us));
        // The whole string is underlined to look like a link, and the content description adds a
        // spoken link hint so screen readers announce it as one.
        SpannableString text = new SpannableString(mContext.getResources().getString(R.string.details_text_for_china));
        text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        mDetailText.setText(text);
        mDetailText.setContentDescription(text + "," + getResources().getString(R.string.speak_link));
        // Continue and Done use the same rule: "agree" on Korea or China devices, "continue"
        // elsewhere.
        mContinueButton.setText(mContext.getResources().getString(
                CountryUtils.isKoreaOrChinaDevice(mContext) ? R.string.agree_text : R.string.continue_text));
        mDoneButton.setText(mContext.getResources().getString(
                !CountryUtils.isKoreaOrChinaDevice(mContext) ? R.string.continue_text : R.string.agree_text));
        mCancelButton.setText(mContext.getResources().getString(
                CommonUtils.isUsDevice() ? R.string.button_close_app : R.string.button_cancel));
        // Done starts disabled exactly where the checkbox must be ticked first (China, or a US
        // primary device); onCheckBoxClick later keeps its enabled state and alpha in step with
        // the checkbox.
        boolean isEnabled = false;
        if (CountryUtils.isChinaDevice() || (CommonUtils.isUsDevice() && isPrimaryDevice)) {
            isEnabled = false;
        } else {
            isEnabled = true;
        }
        mDoneButton.setEnabled(isEnabled);
        mDoneButton.setAlpha(ViewUtils.getAlphaScale(isEnabled));
    }

    /**
     * Builds the terms/privacy sentence with a clickable span over the text that sits between the
     * %1$s and %2$s placeholders. It runs from onResume, so the text is rebuilt on every resume.
     */
    private void makeSpannableTextForWelcomeActivity() {
        if (mDevicePolicyText == null) {
            MdecLogger.d(LOG_TAG, "Privacy policy text view is null");
            return;
        }
        // With integrated PN support the default notice and its icon are hidden and no span is
        // built.
        if (Utils.isIntegratedPNSupported(mContext)) {
            MdecLogger.d(LOG_TAG, "Integrated PN supported, no default PN text");
            mDevicePolicyText.setVisibility(View.GONE);
            mPrivacyIcon.setVisibility(View.GONE);
            return;
        }
        MdecLogger.d(LOG_TAG, "makeSpannableTextForWelcomeActivity()");
        EulaClickSpan eulaSpan = new EulaClickSpan(mContext, false, false);
        // Set so that taps on the TextView are routed to the span placed in the text below.
        mDevicePolicyText.setMovementMethod(LinkTouchMovementMethod.getInstance());
        SpannableStringBuilder textWithSpan = new SpannableStringBuilder();
        if (CountryUtils.isSingaporeModel(mContext)) {

            String text = getBaseContext().getResources().getString(R.string.terms_and_condition_text2_singapore);
            // Formatting with empty arguments removes the 4-character "%1$s", which shifts later
            // offsets left by 4. For "Read %1$sTerms%2$s." the raw indexes are 5 and 14, the
            // formatted text is "Read Terms." and the span 5..10 covers "Terms". This needs %1$s
            // to come before %2$s.
            if (text.contains("%1$s") && text.contains("%2$s")) {
                MdecLogger.d(LOG_TAG, "makeSpannableTextForWelcomeActivity(): isSingaporeModel");
                textWithSpan.append(String.format(text, "", ""));
                textWithSpan.setSpan(eulaSpan, text.indexOf("%1$s"), text.indexOf("%2$s") - 4,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // A template without both placeholders is shown as plain text with no link.
                textWithSpan.append(text);
            }
        } else if (CountryUtils.isChinaDevice()) {
            String text = getBaseContext().getResources().getString(R.string.privacy_notice_for_china);
            if (text.contains("%1$s") && text.contains("%2$s")) {
                MdecLogger.d(LOG_TAG, "makeSpannableTextForWelcomeActivity(): isChinaDevice");
                textWithSpan.append(String.format(text, "", ""));
                textWithSpan.setSpan(eulaSpan, text.indexOf("%1$s"), text.indexOf("%2$s") - 4,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                textWithSpan.append(text);
            }
        } else {
            String text;
            if (CountryUtils.isGDPRModel(mContext) || CountryUtils.isLGPDModel(mContext)) {
                text = getBaseContext().getResources().getString(R.string.terms_and_condition_text_gdpr);
            } else {
                text = getBaseContext().getResources().getString(R.string.terms_and_condition_text_no_gdpr);
            }
            if (text.contains("%1$s") && text.contains("%2$s")) {
                // Four empty arguments cover templates that also use %3$s and %4$s; String.format
                // ignores any arguments the template does not use.
                textWithSpan.append(String.format(text, "", "", "", ""));
                textWithSpan.setSpan(eulaSpan, text.indexOf("%1$s"), text.indexOf("%2$s") - 4,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                textWithSpan.append(text);
            }
        }
        mDevicePolicyText.setText(textWithSpan);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MdecLogger.d(LOG_TAG, "onResume()");
        // The account check runs first, so a signed-out user gets CANCELED even when setup is
        // already marked done.
        if (!Utils.isSamsungAccountLogin(mContext)) {
            finishWelcomeActivity(mLaunchReason, Activity.RESULT_CANCELED);
            return;
        }
        // When setup is already complete the screen closes with OK before showing anything.
        if (CMCDatabaseHelper.isOOBEset(mContext)) {
            finishWelcomeActivity(mLaunchReason, Activity.RESULT_OK);
        } else {
            makeSpannableTextForWelcomeActivity();
            if (CountryUtils.isChinaDevice()) {
                // Passing the checkbox itself (not its layout) does not toggle it; it only
                // re-syncs Done and the content description with the current checked state, for
                // example after coming back from a child screen.
                onCheckBoxClick(mCheckBox);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MdecLogger.d(LOG_TAG, "onDestroy()");
    }

    private void startPermissionActivity() {
        MdecLogger.i(LOG_TAG, "PermissionWelcomeActivity()");
        Intent permissionIntent = new Intent(mContext, PermissionWelcomeActivity.class);
        permissionIntent.putExtra("extra_reason_cmcopen", mLaunchReason);
        try {
            // Request code 102 is matched in onActivityResult to finish this screen on success.
            startActivityForResult(permissionIntent, 102);
        } catch (ActivityNotFoundException e) {
            MdecLogger.e(LOG_TAG, "CMC Permission activity not found");
        }
    }

    private void launchIntemediateActivityForChina() {
        MdecLogger.i(LOG_TAG, "launchIntemediateActivityForChina()");
        Intent permissionIntent = new Intent(mContext, IntermediateActivityForChina.class);
        permissionIntent.putExtra("extra_reason_cmcopen", mLaunchReason);
        try {
            // Request code 202 is matched in onActivityResult, just as 102 is for the permission
            // screen.
            startActivityForResult(permissionIntent, 202);
        } catch (ActivityNotFoundException e) {
            MdecLogger.e(LOG_TAG, "launchIntemediateActivityForChina not found");
        }
    }

    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                finishWelcomeActivity(mLaunchReason, RESULT_CANCELED);
                break;
            case R.id.continue_button:
            case R.id.done_button:
                // Continue and Done follow the same path; the first argument is 101 on a primary
                // device and 102 otherwise.
                SamsungAnalyticsLogger
                        .insertEventLog(isPrimaryDevice ? 101 : 102, 7152);
                boolean ischina = CountryUtils.isChinaDevice();
                if (ischina) {
                    launchIntemediateActivityForChina();
                } else {
                    startPermissionActivity();
                }
                break;
            case R.id.welcome_details_text:
                // Opens the agreement details on top without finishing, so the user returns here
                // to tick the box.
                Intent intent = new Intent(this, SPIAgreementDetailActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Every exit path (cancel, back, no account, setup done, child success) ends here, putting the
     * launch reason into the result so the caller can tell which flow ended.
     */
    private void finishWelcomeActivity(String reason, int result) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("intent_data", reason);
        setResult(result, returnIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 102:
                if (resultCode == RESULT_OK) {
                    MdecLogger.i(LOG_TAG, "onActivityResult: PERMISSION_PAGE_REQUEST: RESULT_OK");
                    finishWelcomeActivity(mLaunchReason, Activity.RESULT_OK);
                } else {
                    // A non-OK result leaves this screen open so the user can try again or cancel.
                    MdecLogger.i(LOG_TAG, "onActivityResult: PERMISSION_PAGE_REQUEST: !RESULT_OK");
                }

                break;
            case 202:
                if (resultCode == RESULT_OK) {
                    MdecLogger.i(LOG_TAG, "onActivityResult: INTERMEDIATE_PAGE_REQUEST_FOR_CHINA: RESULT_OK");
                    finishWelcomeActivity(mLaunchReason, Activity.RESULT_OK);
                } else {
                    MdecLogger.i(LOG_TAG, "onActivityResult: INTERMEDIATE_PAGE_REQUEST_FOR_CHINA: !RESULT_OK");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        SamsungAnalyticsLogger.sendFlowLog(ViewUtils.getViewID(this),
                isPrimaryDevice ? 101 : 102);
        finishWelcomeActivity(mLaunchReason, Activity.RESULT_CANCELED);
    }

    /**
     * A tap on the row layout toggles the checkbox by hand, while a tap on the checkbox has
     * already been toggled by the widget; either way Done's enabled state and alpha then mirror
     * the checked state. Any other view only refreshes the content description.
     */
    public void onCheckBoxClick(View view) {
        if (view.getId() == R.id.welcome_checkbox_layout) {
            mCheckBox.setChecked(!mCheckBox.isChecked());
        }
        if ((view.getId() == R.id.welcome_checkbox) || (view.getId() == R.id.welcome_checkbox_layout)) {
            mDoneButton.setEnabled(mCheckBox.isChecked());
            mDoneButton.setAlpha(ViewUtils.getAlphaScale(mCheckBox.isChecked()));
        }
        Utils.setContentDescriptionForCheckBox(mContext, mCheckBox, mcheckBoxLayout,
                getResources().getString(
                        CountryUtils.isChinaDevice() ? R.string.atleast_18_years_old : R.string.spi_agreement_text_for_us));
    }
}
