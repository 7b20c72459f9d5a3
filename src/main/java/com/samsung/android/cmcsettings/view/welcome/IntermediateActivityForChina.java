/*
 * Shows a consent screen with two detail checkboxes (personal and sensitive) and an "all"
 * checkbox. The agree button is enabled only while both detail boxes are checked. onCreate reads
 * the launch reason, defaulting to "WELCOME", then inflates and wires the views. onCheckboxClicked
 * keeps the three boxes and the button consistent, and onResume reapplies those rules to checkbox
 * states restored by the framework. Agree opens PermissionWelcomeActivity for a result; when that
 * returns OK, this screen finishes with OK and the launch reason under "intent_data". Cancel,
 * back, and a missing account login finish with a cancelled result, while an already completed
 * setup finishes with OK.
 */
package com.samsung.android.cmcsettings.view.welcome;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.ScreenConfigUtil;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.cmcsettings.view.CMCBaseActivity;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.R;

public class IntermediateActivityForChina extends CMCBaseActivity {
    private static String LOG_TAG = "mdec/" + IntermediateActivityForChina.class.getSimpleName();
    Button mAgreeButton;
    LinearLayout mAllCheckBoxLayout;
    Button mCancelButton;
    protected Context mContext;
    CheckBox mDetailAllCheckbox;
    TextView mDetailPersonal;
    CheckBox mDetailPersonalCheckBox;
    TextView mDetailSensitive;
    CheckBox mDetailSensitiveCheckbox;
    TextView mIntermediateTitleText;
    /**
     * Passed forward to the permission screen and returned to the caller on every finish.
     */
    protected String mLaunchReason;
    View mMiddleView;
    LinearLayout mPersonalCheckBoxLayout;
    LinearLayout mSensitiveCheckBoxLayout;
    View mTopView;
    /**
     * Becomes true on the first personal or sensitive toggle and stops onResume from resyncing
     * after that. onCreate resets it.
     */
    boolean isDetailCheckboxClicked = false;

    /**
     * Every exit from this screen goes through here, so the caller always receives the launch
     * reason along with the result code.
     */
    private void finishIntermediateActivity(String action, int resultCode) {
        Intent output = new Intent();
        output.putExtra("intent_data", action);
        setResult(resultCode, output);
        finish();
    }

    /**
     * Must run after setContentView, because every lookup here resolves against the inflated
     * layout.
     */
    private void initViews() {
        this.mTopView = findViewById(R.id.top_empty_view_one);
        this.mMiddleView = findViewById(R.id.middle_empty_view);
        this.mIntermediateTitleText = (TextView) findViewById(R.id.indermediate_screen_title_text);
        this.mIntermediateTitleText.setText(this.mContext.getResources().getString(R.string.app_name));
        this.mPersonalCheckBoxLayout = (LinearLayout) findViewById(R.id.personal_checkbox_layout);
        this.mSensitiveCheckBoxLayout = (LinearLayout) findViewById(R.id.sensitive_checkbox_layout);
        this.mAllCheckBoxLayout = (LinearLayout) findViewById(R.id.all_checkbox_layout);
        this.mDetailPersonalCheckBox = (CheckBox) findViewById(R.id.personal_checkbox);
        this.mDetailSensitiveCheckbox = (CheckBox) findViewById(R.id.sensitive_checkbox);
        this.mDetailAllCheckbox = (CheckBox) findViewById(R.id.all_checkbox);
        // Runs only after the three checkbox and row fields above are assigned, since it reads all
        // six.
        setContentDescription();
        SpannableString spannableString = new SpannableString(this.mContext.getResources().getString(R.string.details_text_for_china));
        // Underlines the whole string; flags 0 uses the default span behaviour.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        this.mDetailPersonal = (TextView) findViewById(R.id.details_text_for_personal_info);
        this.mDetailPersonal.setText(spannableString);
        // The spoken description is the link text, a comma, then the spoken "link" word, so screen
        // readers announce the text as a link.
        StringBuilder personalDescription = new StringBuilder();
        personalDescription.append(spannableString);
        personalDescription.append(",");
        personalDescription.append(getResources().getString(R.string.speak_link));
        this.mDetailPersonal.setContentDescription(personalDescription.toString());
        this.mDetailSensitive = (TextView) findViewById(R.id.details_text_for_senstive_info);
        // Both detail links show the same underlined string.
        this.mDetailSensitive.setText(spannableString);
        StringBuilder sensitiveDescription = new StringBuilder();
        sensitiveDescription.append(spannableString);
        sensitiveDescription.append(",");
        sensitiveDescription.append(getResources().getString(R.string.speak_link));
        this.mDetailSensitive.setContentDescription(sensitiveDescription.toString());
        this.mCancelButton = (Button) findViewById(R.id.intermediate_cancel_action);
        this.mAgreeButton = (Button) findViewById(R.id.intermediate_agree_button_for_china_device);
        this.mAgreeButton.setText(this.mContext.getResources().getString(R.string.agree_text));
        // Starts dimmed to 0.4 and disabled; only onCheckboxClicked can enable it.
        this.mAgreeButton.setAlpha(0.4f);
        this.mAgreeButton.setEnabled(false);
    }

    private void limitTextSize() {
        Utils.setLargeTextSize(this.mContext, this.mIntermediateTitleText, getResources().getDimensionPixelSize(R.dimen.welcome_header_text_size));
        Utils.setLargeTextSize(this.mContext, this.mCancelButton, getResources().getDimensionPixelSize(R.dimen.welcome_page_button_size));
        Utils.setLargeTextSize(this.mContext, this.mAgreeButton, getResources().getDimensionPixelSize(R.dimen.welcome_page_button_size));
    }

    /**
     * Runs again after every toggle so that each row's spoken description follows its checkbox's
     * current state.
     */
    private void setContentDescription() {
        Utils.setContentDescriptionForCheckBox(this.mContext, this.mDetailPersonalCheckBox, this.mPersonalCheckBoxLayout, getResources().getString(R.string.collection_and_personal_info));
        Utils.setContentDescriptionForCheckBox(this.mContext, this.mDetailSensitiveCheckbox, this.mSensitiveCheckBoxLayout, getResources().getString(R.string.collection_and_sensitive_info));
        Utils.setContentDescriptionForCheckBox(this.mContext, this.mDetailAllCheckbox, this.mAllCheckBoxLayout, getResources().getString(R.string.remove_all));
    }

    private void startPermissionActivity() {
        MdecLogger.i(LOG_TAG, "PermissionWelcomeActivity()");
        Intent intent = new Intent(this.mContext, PermissionWelcomeActivity.class);
        intent.putExtra("extra_reason_cmcopen", this.mLaunchReason);
        try {
            // Request code 102 is the only one onActivityResult handles.
            startActivityForResult(intent, 102);
        } catch (ActivityNotFoundException e) {
            // When the activity is missing, only a log is written and this screen stays open.
            MdecLogger.e(LOG_TAG, "CMC Permission activity not found");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results for any other request code are ignored.
        if (requestCode != 102) {
            return;
        }
        // -1 is Activity.RESULT_OK. Any other result leaves this screen open so the user can try
        // again.
        if (resultCode == -1) {
            MdecLogger.i(LOG_TAG, "onActivityResult: PERMISSION_PAGE_REQUEST: RESULT_OK");
            finishIntermediateActivity(this.mLaunchReason, -1);
            return;
        }
        MdecLogger.i(LOG_TAG, "onActivityResult: PERMISSION_PAGE_REQUEST: !RESULT_OK");
    }

    /**
     * Handles clicks on both the row layouts and the checkboxes themselves. A row click toggles
     * its box here, while a checkbox click arrives already toggled by the widget. Example:
     * personal is checked and the sensitive row is tapped. Sensitive becomes checked, isEnable is
     * true, so "all" is checked and agree is enabled at full alpha.
     */
    public void onCheckboxClicked(View view) {
        // Reused below as the flag that sets the agree button's alpha.
        boolean isAllCheckbox = true;
        if (view.getId() == R.id.all_checkbox_layout) {
            this.mDetailAllCheckbox.setChecked(this.mDetailAllCheckbox.isChecked() ^ true);
        } else if (view.getId() == R.id.personal_checkbox_layout) {
            this.mDetailPersonalCheckBox.setChecked(this.mDetailPersonalCheckBox.isChecked() ^ true);
        } else if (view.getId() == R.id.sensitive_checkbox_layout) {
            this.mDetailSensitiveCheckbox.setChecked(this.mDetailSensitiveCheckbox.isChecked() ^ true);
        }
        // "All" pushes its state onto both detail boxes and onto the agree button.
        if (view.getId() == R.id.all_checkbox || view.getId() == R.id.all_checkbox_layout) {
            this.mDetailPersonalCheckBox.setChecked(this.mDetailAllCheckbox.isChecked());
            this.mDetailSensitiveCheckbox.setChecked(this.mDetailAllCheckbox.isChecked());
            this.mAgreeButton.setEnabled(this.mDetailAllCheckbox.isChecked());
            this.mAgreeButton.setAlpha(ViewUtils.getAlphaScale(this.mDetailAllCheckbox.isChecked()));
        }
        // A detail toggle recomputes "all" as personal AND sensitive. Example: both are checked
        // and personal is unchecked, so "all" is cleared and agree is disabled and dimmed.
        if (view.getId() == R.id.personal_checkbox || view.getId() == R.id.personal_checkbox_layout || view.getId() == R.id.sensitive_checkbox || view.getId() == R.id.sensitive_checkbox_layout) {
            this.isDetailCheckboxClicked = true;
            boolean isEnable = this.mDetailPersonalCheckBox.isChecked() && this.mDetailSensitiveCheckbox.isChecked();
            this.mDetailAllCheckbox.setChecked(isEnable);
            this.mAgreeButton.setEnabled(isEnable);
            Button button = this.mAgreeButton;
            if (!isEnable) {
                isAllCheckbox = false;
            }
            button.setAlpha(ViewUtils.getAlphaScale(isAllCheckbox));
        }
        setContentDescription();
    }

    /**
     * Dispatches clicks by view id; ids not listed here are ignored.
     */
    public void onContinueChinaButtonClick(View view) {
        switch (view.getId()) {
            case R.id.details_text_for_personal_info:
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("")));
                return;
            case R.id.details_text_for_senstive_info:
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("")));
                return;
            case R.id.intermediate_agree_button_for_china_device:
                // The result arrives in onActivityResult under request code 102.
                startPermissionActivity();
                return;
            case R.id.intermediate_cancel_action:
                // 0 is Activity.RESULT_CANCELED.
                finishIntermediateActivity(this.mLaunchReason, 0);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MdecLogger.d(LOG_TAG, "onCreate()");
        this.mContext = this;
        new IntentFilter().addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        this.mLaunchReason = getIntent().getStringExtra("extra_reason_cmcopen");
        // A missing extra falls back to "WELCOME", so mLaunchReason is never null after onCreate.
        if (this.mLaunchReason == null) {
            this.mLaunchReason = "WELCOME";
        }
        setContentView(R.layout.cmc_intermediate_activity_for_china);
        // Order matters. initViews needs the inflated layout, limitTextSize needs the title and
        // the buttons, and the height calls need mTopView and mMiddleView, all of which initViews
        // assigns.
        initViews();
        limitTextSize();
        ScreenConfigUtil.setTopViewHeight(this.mContext, this.mTopView, true);
        ScreenConfigUtil.setMiddleViewHeight(this.mContext, this.mMiddleView, true, false);
        ScreenConfigUtil.showHideStatusBar(this.mContext);
        this.isDetailCheckboxClicked = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MdecLogger.d(LOG_TAG, "onDestroy()");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MdecLogger.d(LOG_TAG, "onResume()");
        // These checks run on every resume. With no account login the screen finishes as
        // cancelled; with setup already done it finishes as OK.
        if (!Utils.isSamsungAccountLogin(this.mContext)) {
            finishIntermediateActivity(this.mLaunchReason, 0);
            return;
        }
        if (CMCDatabaseHelper.isOOBEset(this.mContext)) {
            finishIntermediateActivity(this.mLaunchReason, -1);
            return;
        }
        // Once the user has toggled a detail box, the current UI state is already consistent and
        // is left alone.
        if (this.isDetailCheckboxClicked) {
            return;
        }
        // Reapplies the enable rule to checkbox states the framework may have restored. Passing
        // the checkbox, not its row, means nothing is toggled. Example: only personal is restored
        // as checked, so "all" becomes false and agree stays disabled. This path also sets
        // isDetailCheckboxClicked.
        if (this.mDetailAllCheckbox == null || !this.mDetailAllCheckbox.isChecked()) {
            if (this.mDetailPersonalCheckBox != null && this.mDetailPersonalCheckBox.isChecked()) {
                onCheckboxClicked(this.mDetailPersonalCheckBox);
            } else if (this.mDetailSensitiveCheckbox != null && this.mDetailSensitiveCheckbox.isChecked()) {
                onCheckboxClicked(this.mDetailSensitiveCheckbox);
            }
            return;
        }
        onCheckboxClicked(this.mDetailAllCheckbox);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finishIntermediateActivity(this.mLaunchReason, 0);
    }
}
