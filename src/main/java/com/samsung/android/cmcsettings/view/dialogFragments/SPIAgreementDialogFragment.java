/*
 * Shows a consent dialog that cannot be cancelled, whose Continue button stays disabled until the
 * agreement checkbox is ticked. onCreate stores the context, then onCreateDialog inflates the
 * layout, calls initViews to wire the click handlers, and builds mAlertDialog, which
 * onCheckBoxClick later reads to toggle the button. Continue saves the agreement and restarts
 * activation from the stored activation history. Close and Back both end every activity in the
 * task.
 */
package com.samsung.android.cmcsettings.view.dialogFragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.cmcsettings.utils.ServiceUtils;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.cmcsettings.view.CMCBaseDialogFragment;
import com.samsung.android.cmcsettings.view.welcome.SPIAgreementDetailActivity;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.R;

public class SPIAgreementDialogFragment extends CMCBaseDialogFragment {
    private static final String LOG_TAG = "mdec/" + SPIAgreementDialogFragment.class.getSimpleName();

    /**
     * Set by onCreateDialog before initViews runs, because initViews looks up its child views.
     */
    View mDialogLayout;
    CheckBox mCheckBox;
    /**
     * Set only at the end of onCreateDialog, so the click handlers can use it only after the
     * dialog is built.
     */
    AlertDialog mAlertDialog;
    LinearLayout mCheckBoxLayout;

    /**
     * Taken from getContext in onCreate and cast to Activity by the close and back handlers, so
     * the fragment must be hosted by an Activity.
     */
    private Context mContext;

    void initViews() {
        mCheckBoxLayout = mDialogLayout.findViewById(R.id.agreement_checkbox_layout);
        mCheckBox = (CheckBox) mDialogLayout.findViewById(R.id.agreement_checkbox);

        TextView checkBoxSummary = (TextView) mDialogLayout.findViewById(R.id.checkbox_summary_text);
        TextView detailsTextView = (TextView) mDialogLayout.findViewById(R.id.agreement_details_text);

        SpannableString detailsText = new SpannableString(
                getResources().getString(R.string.details_text_for_china));
        // Underlines the whole string, from 0 to its length, so the details text reads as a link.
        detailsText.setSpan(new UnderlineSpan(), 0, detailsText.length(), 0);

        detailsTextView.setText(detailsText);
        // Accessibility reads the text, then a comma, then the link cue, for example
        // "Details,link".
        detailsTextView.setContentDescription(
                detailsText + "," + getResources().getString(R.string.speak_link));

        Utils.setLargeTextSize(mContext, checkBoxSummary,
                getResources().getDimensionPixelSize(R.dimen.welcome_consent_text_size));

        Utils.setLargeTextSize(mContext, detailsTextView,
                getResources().getDimensionPixelSize(R.dimen.welcome_consent_text_size));

        // The row and the checkbox share one handler, which tells them apart by view id.
        mCheckBoxLayout.setOnClickListener(this::onCheckBoxClick);
        mCheckBox.setOnClickListener(this::onCheckBoxClick);
        detailsTextView.setOnClickListener(this::onDetailClick);
    }

    public void onCheckBoxClick(View checkBox) {
        // A tap on the row does not reach the checkbox, so the state is flipped here; a tap on the
        // box itself has already been toggled by the framework.
        if (checkBox.getId() == R.id.agreement_checkbox_layout) {
            mCheckBox.setChecked(!mCheckBox.isChecked());
        }
        // Both tap sources then make the Continue button enabled and opaque only while the box is
        // checked.
        if (checkBox.getId() == R.id.agreement_checkbox
                || checkBox.getId() == R.id.agreement_checkbox_layout) {
            Button positiveButton = mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setEnabled(mCheckBox.isChecked());
            positiveButton.setAlpha(ViewUtils.getAlphaScale(mCheckBox.isChecked()));
        }

        // Runs after every click, so the spoken description follows the new checked state.
        Utils.setContentDescriptionForCheckBox(mContext, mCheckBox, mCheckBoxLayout,
                getResources().getString(R.string.spi_agreement_text_for_us));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MdecLogger.d(LOG_TAG, "onCreate");
        mContext = getContext();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        MdecLogger.d(LOG_TAG, "onCreateDialog");
        // The tag is assigned here rather than in a constructor.
        fragmentTag = "spiAgreementDialogTag";
        mDialogLayout = View.inflate(mContext, R.layout.spi_agreement_dialog, null);

        initViews();

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getResources().getString(R.string.new_agreement_required,
                Utils.getAppName(mContext)));
        builder.setView(mDialogLayout);
        // Closing means leaving: finishAffinity ends this activity and the ones below it in the
        // task.
        builder.setNegativeButton(R.string.button_close_app, (dialog, which) -> {
            ((Activity) mContext).finishAffinity();
        });
        builder.setPositiveButton(R.string.continue_text, (dialog, which) -> {
            // The agreement is saved before activation starts.
            ServiceConfigHelper.setSPIAgreementStatus(mContext, ServiceConfigEnums.SPI_AGREEMENT_STATUS.agree);

            ServiceConfigEnums.ACTIVATION_HISTORY history = ServiceActivationHelper
                    .getActivationHistory(mContext);
            // Call and message history starts both services, and each single-service history
            // starts only that service. Any other history value starts nothing, but the agreement
            // is still saved and the dialog dismissed.
            if (history == ServiceConfigEnums.ACTIVATION_HISTORY.callAndMessage) {
                ServiceUtils.startSetCMCAllActivation(mContext);
            } else if (history == ServiceConfigEnums.ACTIVATION_HISTORY.callOnly) {
                ServiceUtils.startSetCallActivation(mContext);
            } else if (history == ServiceConfigEnums.ACTIVATION_HISTORY.messageOnly) {
                ServiceUtils.startSetMessageActivation(mContext);
            }
            dismiss();
        });
        // Disables the default back and outside-touch dismissal, so the key listener below decides
        // what Back does.
        setCancelable(false);
        builder.setOnKeyListener((dialog, keyCode, event) -> {
            // Acts only on the key-up event, so a single Back press finishes the task once. The
            // key-down event returns false and is ignored.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                ((Activity) mContext).finishAffinity();
                return true;
            } else {
                return false;
            }
        });

        mAlertDialog = builder.create();

        /* disable button until check box is checked */
        mAlertDialog.setOnShowListener((dialog) -> {
            // The buttons are only reachable once the dialog is shown, so the initial state is
            // applied here and not right after create.
            Button positiveButton = mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setEnabled(mCheckBox.isChecked());
            // An unchecked box dims the button to a fixed 0.4 alpha. A checked box uses the
            // ViewUtils scale for the enabled state.
            positiveButton.setAlpha(mCheckBox.isChecked()
                    ? ViewUtils.getAlphaScale(true) : 0.4f);
        });

        return mAlertDialog;
    }

    /**
     * The clicked view is ignored, and each tap opens the full agreement text as a separate
     * activity.
     */
    public void onDetailClick(View checkBox) {
        Intent activity = new Intent(mContext, SPIAgreementDetailActivity.class);
        startActivity(activity);
    }

}
