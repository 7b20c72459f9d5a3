/*
 * Shows a message that cannot be cancelled, saying the leave request failed, with an OK button
 * that dismisses it. On dismissal, the shared leave state is reset to none unless it is already
 * submitted, so a later leave attempt starts from none.
 */
package com.samsung.android.cmcsettings.view.dialogFragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.view.CMCBaseDialogFragment;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.R;

public class LeaveFailedDialog extends CMCBaseDialogFragment {

    private static final String LOG_TAG = "mdec/" + LeaveFailedDialog.class.getSimpleName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(getResources().getString(R.string.leave_request_failed, Utils.getAppName(mContext)));
        builder.setNeutralButton(R.string.ok, (dialog, id) -> dismiss());
        // OK is the only way to close the dialog, which guarantees the state reset in onDismiss
        // runs through an explicit dismissal.
        setCancelable(false);
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        MdecLogger.i(LOG_TAG, "LeaveFailedDialog dialog dismissed!");
        // For example, a requested state becomes none, while submitted is kept.
        if (ServiceConfigHelper.getLeaveCMCState(mContext) != ServiceConfigEnums.LEAVE_STATE.submitted) {
            ServiceConfigHelper.setLeaveCMCState(mContext, ServiceConfigEnums.LEAVE_STATE.none);
        }
    }
}
