/*
 * Non-cancelable dialog telling the user that the app works only when phone and tablet share a
 * country, with the app name inserted into title and message. Its OK button calls finishAffinity,
 * which needs mContext to be an Activity and closes the task's activities down to this one. Every
 * dismissal resets the stored display-state flag to false.
 */
package com.samsung.android.cmcsettings.view.dialogFragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.view.CMCBaseDialogFragment;
import com.samsung.android.mdeccommon.preference.RestrictCountryDialogDisplayState;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.R;

public class RestrictedCountryDialogForSd extends CMCBaseDialogFragment {
    private static final String LOG_TAG = "mdec/" + RestrictedCountryDialogForSd.class.getSimpleName();

    public RestrictedCountryDialogForSd() {
        MdecLogger.d(LOG_TAG, "Init RestrictedCountryDialogForSd");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The same app name fills the placeholder in both the title and the message.
        final String mAppName = Utils.getAppName(mContext);

        final String mTitle = mContext.getString(R.string.can_not_use_cmc, mAppName);
        final String mMessage = mContext.getString(R.string.cmc_can_only_be_use_when_phone_tablet_is_of_same_country, mAppName);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle(mTitle);
        alertDialogBuilder.setMessage(mMessage);
        alertDialogBuilder.setNeutralButton(R.string.ok,
                (dialogInterface, i) -> ((Activity) mContext).finishAffinity());
        // Back presses and taps outside do nothing, so OK is the only way out.
        setCancelable(false);
        return alertDialogBuilder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        final Context context = mContext;
        // Cleared on every dismissal, however the dialog was closed.
        RestrictCountryDialogDisplayState.setRestrictCountryDialogDisplayState(context, false);
    }
}
