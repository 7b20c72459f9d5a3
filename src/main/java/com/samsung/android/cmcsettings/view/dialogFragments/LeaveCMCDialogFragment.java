/*
 * Asks the user to confirm leaving the service and drives the shared leave state through
 * ServiceConfigHelper. Two flags, isDialogOpen and isLeaveOngoing, are saved in the bundle and
 * used after recreation to restore both the shared state and the locked UI. Pressing Leave without
 * a network only broadcasts a request for the network error popup. With a network, it locks the
 * dialog, sets the state to requested and calls ServiceUtils.leaveCMC. Dismissal clears both flags
 * and resets only a started state back to none.
 */
package com.samsung.android.cmcsettings.view.dialogFragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.cmcsettings.utils.DialogUtil;
import com.samsung.android.cmcsettings.utils.ServiceUtils;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.cmcsettings.view.CMCBaseDialogFragment;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.ConnectivityUtils;
import com.samsung.android.mdecservice.R;

public class LeaveCMCDialogFragment extends CMCBaseDialogFragment {
    private String LOG_TAG = "mdec/" + LeaveCMCDialogFragment.class.getSimpleName();

    /**
     * Becomes true once the dialog is shown; after recreation it restores the started state when
     * no leave is in progress.
     */
    private boolean isDialogOpen;
    /**
     * True from a Leave click made with a network until dismissal; after recreation it makes the
     * show listener reapply the locked UI.
     */
    private boolean isLeaveOngoing;

    public LeaveCMCDialogFragment() {
        fragmentTag = "leaveCMCDialogTag";
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        fragmentTag = "leaveCMCDialogTag";

        if (bundle != null) {
            isDialogOpen = bundle.getBoolean("isDialogOpen");
            isLeaveOngoing = bundle.getBoolean("isLeaveOngoing");
            // An ongoing leave takes priority and restores requested; a merely open dialog
            // restores started. If neither flag is set, the shared state is left untouched.
            if (isLeaveOngoing) {
                ServiceConfigHelper.setLeaveCMCState(mContext, ServiceConfigEnums.LEAVE_STATE.requested);
            } else if (isDialogOpen) {
                ServiceConfigHelper.setLeaveCMCState(mContext, ServiceConfigEnums.LEAVE_STATE.started);
            }
        }

        String appName = Utils.getAppName(mContext);
        String title = getString(R.string.leave_cmc_title, appName);
        String message = getString(R.string.leave_cmc_message_1, appName) + "\n\n" + getString(R.string.leave_cmc_message_2, appName);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.button_cancel, (dialog, id) -> dismiss());

        // A null listener keeps the button present; the real handler is attached in the show
        // listener.
        builder.setPositiveButton(R.string.leave_button, null);

        AlertDialog dialog = builder.create();

        // The positive button's listener is set on show so a click does not dismiss the dialog
        dialog.setOnShowListener(
                d -> {
                    Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    isDialogOpen = true;
                    MdecLogger.i(LOG_TAG, "setOnShowListener: isLeaveOngoing " + isLeaveOngoing);
                    // Recreated mid-leave: reapplies the same disabled Cancel, non-cancelable and
                    // progress state that the click sets.
                    if (isLeaveOngoing) {
                        negativeButton.setEnabled(false);
                        setCancelable(false);
                        ViewUtils.setProgressInDialog(positiveButton, mContext);
                    }
                    positiveButton.setOnClickListener(view -> {
                        MdecLogger.i(LOG_TAG, "LeaveCMCDialogFragment leave button click!");
                        // The dialog stays open and enabled, so the user can press Leave again
                        // once a network is available.
                        if (!ConnectivityUtils.isNetworkConnected(mContext)) {
                            DialogUtil.sendBroadcastForNetworkErrorPopup(mContext);
                        } else {
                            isLeaveOngoing = true;
                            negativeButton.setEnabled(false);
                            setCancelable(false);
                            // The state is set to requested before leaveCMC is called, so it is
                            // already updated when the leave call runs.
                            ServiceConfigHelper.setLeaveCMCState(mContext, ServiceConfigEnums.LEAVE_STATE.requested);
                            ViewUtils.setProgressInDialog(positiveButton, mContext);
                            ServiceUtils.leaveCMC();
                        }
                    });
                });
        // Showing the dialog here makes AlertDialog create its buttons, so the getButton call
        // below returns a button instead of null.
        dialog.show();
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.clearFocus();
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MdecLogger.i(LOG_TAG, "LeaveCMCDialogFragment onDismiss");
        // Clearing both flags means a later save records a closed dialog with no leave in
        // progress.
        isDialogOpen = false;
        isLeaveOngoing = false;
        // Only started goes back to none; requested or any other state set by the leave flow is
        // kept.
        if (ServiceConfigHelper.getLeaveCMCState(mContext) == ServiceConfigEnums.LEAVE_STATE.started) {
            ServiceConfigHelper.setLeaveCMCState(mContext, ServiceConfigEnums.LEAVE_STATE.none);
        }

        super.onDismiss(dialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are read back at the top of onCreateDialog.
        outState.putBoolean("isDialogOpen", isDialogOpen);
        outState.putBoolean("isLeaveOngoing", isLeaveOngoing);
    }
}
