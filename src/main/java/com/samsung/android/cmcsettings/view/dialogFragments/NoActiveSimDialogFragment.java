/*
 * Asks the user to turn on a SIM before using the app. Cancel or Back dismisses the dialog and
 * asks the UI contract view to finish. Settings dismisses it and opens the SIM card manager
 * activity by explicit component name. On every resume, the dialog closes itself once DialogUtil
 * reports it is no longer required, for example after the user returns from settings.
 */
package com.samsung.android.cmcsettings.view.dialogFragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.cmcsettings.utils.DialogUtil;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.view.CMCBaseDialogFragment;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.R;

public class NoActiveSimDialogFragment extends CMCBaseDialogFragment {

    private static final String LOG_TAG = "mdec/" + NoActiveSimDialogFragment.class.getSimpleName();

    public NoActiveSimDialogFragment() {
        fragmentTag = "noActiveSimDialogTag";
        MdecLogger.d(LOG_TAG, "Init NoActiveSimDialogFragment");
    }

    private void dismissDialogAndFinishActivity() {
        dismiss();
        // Depends on mdecUIContractUIView from the base class having been set before a button or
        // Back triggers this.
        mdecUIContractUIView.onFinish();
    }

    private void startSimCardManagerActivity() {
        Intent intent = new Intent();
        intent.setClassName("com.samsung.android.app.telephonyui",
                "com.samsung.android.app.telephonyui.netsettings.ui.simcardmanager.SimCardMgrActivity");

        // If that component is not installed, startActivity throws ActivityNotFoundException.
        startActivity(intent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MdecLogger.d(LOG_TAG, "onCreateDialog");

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(getString(R.string.turn_on_sim_in_settings, Utils.getAppName(mContext)));
        builder.setNegativeButton(getString(R.string.button_cancel), (dialog, id) -> dismissDialogAndFinishActivity());
        builder.setPositiveButton(getString(R.string.button_settings), (dialog, id) -> {
            dismiss();
            startSimCardManagerActivity();
        });
        // setCancelable(false) stops Back from cancelling, so this listener handles Back itself,
        // acting only on key release so one press triggers one finish. Other keys fall through
        // unhandled.
        builder.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                dismissDialogAndFinishActivity();
                return true;
            } else {
                return false;
            }
        });
        setCancelable(false);
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs when the dialog first appears, so it is dismissed at once if no longer needed
        // then.
        if (!DialogUtil.isNoActiveSimDialogRequired(mContext)) {
            dismiss();
        }
    }
}
