/*
 * Shows a password prompt with an edit field and, on user ship builds, a five-character key
 * generated for that dialog in the message. On confirm, the typed text is stored and handed to the
 * host context, which onAttach has cast to OTPAndPasswordCheckListener. On user ship builds it
 * goes with the key through onCheckOTPAndProceed; otherwise it goes alone through
 * onCheckPasswordAndProceed. The dialog then dismisses itself, while cancel only dismisses. getPWD
 * and getD return the last entered text and the key made by the latest onCreateDialog.
 */
package com.samsung.android.cmcsettings.view.dialogFragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.cmcsettings.view.CMCBaseDialogFragment;
import com.samsung.android.cmcsettings.view.MdecUIContract;
import com.samsung.android.mdeccommon.constants.BuildConstants;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.R;

import java.security.SecureRandom;

public class AboutPageBaseDialogFragment extends CMCBaseDialogFragment {
    private String LOG_TAG = "mdec/" + AboutPageBaseDialogFragment.class.getSimpleName();

    private String PWD;

    private MdecUIContract.UIView.OTPAndPasswordCheckListener mdecUIContractUIView;

    private String otpKey;

    public AboutPageBaseDialogFragment() {
        fragmentTag = "aboutPageDialogTag";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OTPAndPasswordCheckListener; any other context makes this cast
        // throw ClassCastException.
        mdecUIContractUIView = (MdecUIContract.UIView.OTPAndPasswordCheckListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        fragmentTag = "aboutPageDialogTag";

        AlertDialog.Builder aboutPageEditPasswordDialog = new AlertDialog.Builder((Context) mListener);

        View aboutPageEditPasswordView =
                View.inflate((Context) mListener, R.layout.about_cmc_pwd_dialog_layout, null);

        aboutPageEditPasswordDialog.setView(aboutPageEditPasswordView);
        final EditText userEnteredPWDET =
                (EditText) aboutPageEditPasswordView.findViewById(R.id.about_cmc_dialog_pwd_edit_text);
        userEnteredPWDET.requestFocus();
        // A new key is made each time the dialog is built, so a re-created dialog shows and checks
        // a different key than before.
        otpKey = generateOtpKey(5);

        if (BuildConstants.isUserBinary() && BuildConstants.isShipBuild()) {
            aboutPageEditPasswordDialog.setMessage("KEY : " + otpKey);
        }

        aboutPageEditPasswordDialog.setPositiveButton(
                R.string.change_main_device_button_switch,
                (dialog, id) -> {
                    PWD = userEnteredPWDET.getText().toString();
                    MdecLogger.d(LOG_TAG, "showDialog :  Ok");
                    if (BuildConstants.isUserBinary() && BuildConstants.isShipBuild()) {
                        mdecUIContractUIView.onCheckOTPAndProceed(PWD, otpKey);
                    } else {
                        mdecUIContractUIView.onCheckPasswordAndProceed(PWD);
                    }
                    dismiss();
                });
        aboutPageEditPasswordDialog.setNegativeButton(
                R.string.button_cancel,
                (dialog, id) -> {
                    dismiss();
                });

        Dialog aboutPageDialog = aboutPageEditPasswordDialog.create();
        // Opens the soft keyboard together with the dialog, so the user can start typing in the
        // field focused above.
        aboutPageDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return aboutPageDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public String getD() {
        return otpKey;
    }

    /**
     * Each character is a base-36 digit, 0 to 9 or a to z, drawn from SecureRandom. A length of 5
     * gives 36^5 = 60,466,176 possible keys, and a length of 0 gives an empty result.
     */
    private static String generateOtpKey(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder key = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            key.append(Character.forDigit(random.nextInt(36), 36));
        }
        return key.toString();
    }

    public String getPWD() {
        return PWD;
    }
}
