/*
 * Tells the user the app cannot be used while a China SIM is in a global device, with the message
 * chosen by whether message sync is supported. The OK button and a released back key both go
 * through dismissDialogAndFinishActivity. That method closes the dialog and asks the host to
 * finish unless CMCDatabaseHelper.isOOBEset is true. onResume checks for the China SIM again and,
 * once it is gone, closes only the dialog without finishing the host.
 */
package com.samsung.android.cmcsettings.view.dialogFragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.view.CMCBaseDialogFragment;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.R;

public class ChinaSIMInGlobalPdDialog extends CMCBaseDialogFragment {

    private static final String LOG_TAG = "mdec/" + ChinaSIMInGlobalPdDialog.class.getSimpleName();

    public ChinaSIMInGlobalPdDialog() {
        fragmentTag = "chinaSimInGlobalPdDialogTag";
        MdecLogger.d(LOG_TAG, "Init ChinaSIMInGlobalPDDialog");
    }

    private void dismissDialogAndFinishActivity() {
        dismiss();
        if(!CMCDatabaseHelper.isOOBEset(mContext)) {
            mdecUIContractUIView.onFinish();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String appName = Utils.getAppName(mContext);
        String title = mContext.getString(R.string.can_not_use_cmc,appName);
        String body = ServiceConfigHelper.isMsgSyncCapabilitySupported() ? mContext.getString(R.string.china_sim_in_global_pd)
                : mContext.getString(R.string.china_sim_in_global_pd_call_only);

        AlertDialog.Builder chinaSIMInGlobalPdDialog = new AlertDialog.Builder(mContext);
        chinaSIMInGlobalPdDialog.setTitle(title);
        chinaSIMInGlobalPdDialog.setMessage(body);
        chinaSIMInGlobalPdDialog.setNeutralButton(R.string.ok,
                (dialogInterface, i) ->  dismissDialogAndFinishActivity());

        chinaSIMInGlobalPdDialog.setOnKeyListener((dialog, keyCode, event) -> {
            // Acting on key up only and returning true consumes the back key. The down event falls
            // through to a dialog that is not cancelable, so nothing else happens.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                dismissDialogAndFinishActivity();
                return true;
            }
            return false;
        });

        // Because back cannot cancel the dialog, the key listener above is what gives the back key
        // its behavior.
        setCancelable(false);
        return chinaSIMInGlobalPdDialog.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        MdecLogger.d(LOG_TAG, "ChinaSIMInGlobalPDDialog onDismiss");
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isChinaSimPresent = Utils.isChinaSimPresentInGlobalPD(mContext);

        MdecLogger.d(LOG_TAG, "onResume isChinaSimPresent : " + isChinaSimPresent);

        if (!isChinaSimPresent) {
            dismiss();
        }
    }
}
