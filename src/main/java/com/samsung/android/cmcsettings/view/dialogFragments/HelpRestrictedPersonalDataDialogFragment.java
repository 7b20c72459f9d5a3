/*
 * Shows an informational dialog that cannot be cancelled, with a title, a body and one button that
 * closes every activity in the host activity's task through finishAffinity. Each time the dialog
 * is dismissed, the stored restrict-user dialog display state is set to false.
 */
package com.samsung.android.cmcsettings.view.dialogFragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.cmcsettings.view.CMCBaseDialogFragment;
import com.samsung.android.mdeccommon.preference.RestrictUserDialogDisplayState;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.R;

public class HelpRestrictedPersonalDataDialogFragment extends CMCBaseDialogFragment {

    private static final String LOG_TAG = "mdec/" + HelpRestrictedPersonalDataDialogFragment.class.getSimpleName();

    public HelpRestrictedPersonalDataDialogFragment() {
        MdecLogger.d(LOG_TAG, "Init HelpRestrictedPersonalDataDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String unRestrictUserTitle = mContext.getString(R.string.help_restricted_personal_data_dialog_header);
        String unRestrictUserBody = mContext.getString(R.string.help_restricted_personal_data_dialog_body);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(unRestrictUserTitle);
        builder.setMessage(unRestrictUserBody);

        // The cast requires the fragment's context to be an Activity; any other context throws
        // ClassCastException on click.
        builder.setNeutralButton(R.string.help_restricted_personal_data_dialog_neutral_button,
                (dialog, which) ->
                        ((Activity) mContext).finishAffinity()
        );

        // Back and outside touches do nothing, so the neutral button is the only way out of the
        // dialog.
        setCancelable(false);

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base dismissal on every dismiss, whatever caused it.
        RestrictUserDialogDisplayState.setRestrictUserDialogDisplayState(mContext, false);
    }
}
