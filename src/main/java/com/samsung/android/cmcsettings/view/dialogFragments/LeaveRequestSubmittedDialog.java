/*
 * Shows a titled notice, which cannot be cancelled, that the leave request was submitted. OK
 * dismisses it and finishes the host activity, so the context must be an Activity.
 */
package com.samsung.android.cmcsettings.view.dialogFragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.cmcsettings.view.CMCBaseDialogFragment;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.R;

public class LeaveRequestSubmittedDialog extends CMCBaseDialogFragment {

    private static final String LOG_TAG = "mdec/" + LeaveRequestSubmittedDialog.class.getSimpleName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getResources().getString(R.string.leave_request_submitted_title));
        builder.setMessage(getResources().getString(R.string.leave_request_submitted_msg));
        builder.setNeutralButton(R.string.ok, (dialog, id) -> {
            MdecLogger.i(LOG_TAG, "LeaveRequestSubmittedDialog ok button click!");
            // The dialog is dismissed first, then the activity is finished; the cast throws if the
            // context is not an Activity.
            dismiss();
            ((Activity) mContext).finish();
        });
        // Without this, Back could close the notice while leaving the activity open.
        setCancelable(false);
        return builder.create();
    }
}
