/*
 * Tells the user, in a dialog that cannot be cancelled, that a leave request is still processing.
 * Its OK button dismisses the dialog and then finishes the host activity, which must be an
 * Activity.
 */
package com.samsung.android.cmcsettings.view.dialogFragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.view.CMCBaseDialogFragment;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.R;

public class LeaveProcessingDialog extends CMCBaseDialogFragment {

    private static final String LOG_TAG = "mdec/" + LeaveProcessingDialog.class.getSimpleName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The first string takes the app name twice, and the second follows it after a single
        // newline.
        builder.setMessage(getString(R.string.leave_still_processing_msg_1, Utils.getAppName(mContext), Utils.getAppName(mContext)) + "\n" + getString(R.string.leave_still_processing_msg_2));
        builder.setNeutralButton(R.string.ok, (dialog, id) -> {
            MdecLogger.i(LOG_TAG, "LeaveProcessingDialog ok button click!");
            dismiss();
            ((Activity) mContext).finish();
        });
        // OK is the only exit, so the host activity is always finished when the dialog closes.
        setCancelable(false);
        return builder.create();
    }
}
