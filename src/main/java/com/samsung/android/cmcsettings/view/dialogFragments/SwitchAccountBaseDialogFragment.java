/*
 * Asks the user to switch Samsung accounts, with a different message body when the device type is
 * "PC". Cancel closes the dialog. With no SIM it then finishes the host if OOBE is not set, and
 * with a SIM it requests an access token if the device is not activated. Sign in opens the Samsung
 * account settings and finishes the host. onResume dismisses the dialog once no account is signed
 * in, and finishes the host if OOBE is not set. The host must implement MdecUIContract.UIView,
 * which onAttach enforces.
 */
package com.samsung.android.cmcsettings.view.dialogFragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.view.CMCBaseDialogFragment;
import com.samsung.android.cmcsettings.view.MdecUIContract;
import com.samsung.android.mdeccommon.samsungaccount.SamsungAccountConstant;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.R;

public class SwitchAccountBaseDialogFragment extends CMCBaseDialogFragment {

    private final String LOG_TAG = "mdec/" + SwitchAccountBaseDialogFragment.class.getSimpleName();

    /**
     * Stays null with the no-argument constructor, which selects the default message.
     */
    private String mDeviceType = null;

    public SwitchAccountBaseDialogFragment(String deviceType) {
        this.mDeviceType = deviceType;
    }

    public SwitchAccountBaseDialogFragment() {
        fragmentTag = "switchAccountDialogTag";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails at attach time when the host does not implement the UI contract, instead of
            // failing later in a button callback.
            mdecUIContractUIView = (MdecUIContract.UIView) context;
        } catch (ClassCastException e) {
            // Rethrown with the host's toString as the message, so the log shows which context
            // failed the cast.
            throw new ClassCastException(context.toString());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Assigned again here because the one-argument constructor does not set the tag.
        fragmentTag = "switchAccountDialogTag";
        MdecLogger.d(LOG_TAG, "onCreateDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Null-safe and case-insensitive, so "pc" or "Pc" also selects the Galaxy Book wording.
        if (mDeviceType != null && mDeviceType.equalsIgnoreCase("PC")) {
            builder.setMessage(getString(R.string.switch_account_dialog_body_galaxy_book));
        } else {
            builder.setMessage(getString(R.string.switch_account_dialog_body));
        }

        builder.setNegativeButton(getString(R.string.button_cancel), (dialog, id) -> {
            dismiss();
            if (SimUtils.isNoSIM(mContext)) {
                if (!CMCDatabaseHelper.isOOBEset(mContext)) {
                    mdecUIContractUIView.onFinish();
                }
            } else {
                if (!CMCDatabaseHelper.isDeviceActivated(mContext)) {
                    mdecUIContractUIView.onRequestAccessTokenProcess();
                }
            }
        });

        builder.setPositiveButton(getString(R.string.sign_in), (dialog, id) -> {
            dismiss();
            startActivity(new Intent(SamsungAccountConstant.ACTION_SAMSUNG_ACCOUNT_ACCOUNT_SETTING));
            mdecUIContractUIView.onFinish();
        });

        // Forces an explicit choice of Cancel or Sign in.
        setCancelable(false);
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isSignedIn = Utils.isSamsungAccountLogin(mContext);
        MdecLogger.d(LOG_TAG, "onResume isSASignedIn : " + isSignedIn);
        // Covers the user signing out while away from the screen, for example in account settings.
        if (!isSignedIn) {
            dismiss();

            if (!CMCDatabaseHelper.isOOBEset(mContext)) {
                mdecUIContractUIView.onFinish();
            }
        }
    }

}
