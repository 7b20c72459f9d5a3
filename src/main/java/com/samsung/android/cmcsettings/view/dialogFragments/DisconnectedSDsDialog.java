/*
 * Shows an alert naming the devices that were disconnected, then shows a toast for both SIM slots
 * when OK is pressed. The name list comes from the one-argument constructor. After the framework
 * recreates the fragment, it is read back from the saved bundle under the key that
 * onSaveInstanceState writes. The message wording depends on the list size: one name, two names,
 * or the first two names plus a plural count of the rest.
 */
package com.samsung.android.cmcsettings.view.dialogFragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.view.CMCBaseDialogFragment;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.R;

import java.util.ArrayList;
import java.util.Objects;

public class DisconnectedSDsDialog extends CMCBaseDialogFragment {

    private static final String LOG_TAG = "mdec/" + DisconnectedSDsDialog.class.getSimpleName();

    ArrayList<String> disconnectedSDsNameList;

    /**
     * The no-argument constructor leaves the list null, so onCreateDialog then has to find it in
     * the saved state.
     */
    public DisconnectedSDsDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Restore the list from saved state when recreated by the framework
        if (disconnectedSDsNameList == null) {
            // Throws a NullPointerException if the fragment has neither a list nor saved state to
            // restore one from.
            Objects.requireNonNull(savedInstanceState);
            disconnectedSDsNameList = savedInstanceState.getStringArrayList("disconnectedSDsNameList");
        }

        // Stays empty if the saved bundle held no list, giving a dialog with a blank message.
        String alertTitle = "";
        if (disconnectedSDsNameList != null) {
            int sdsCount = disconnectedSDsNameList.size();
            if (sdsCount == 1) {
                alertTitle = getResources().getString(R.string.single_sd_disconnected, disconnectedSDsNameList.get(0));
            } else if (sdsCount == 2) {
                alertTitle = getResources().getString(R.string.two_sd_disconnected, disconnectedSDsNameList.get(0), disconnectedSDsNameList.get(1));
            } else {
                // Three or more names: only the first two are shown, and the remainder is used
                // both to pick the plural form and as the count argument. For example, five names
                // give 3 for both.
                alertTitle = getResources().getQuantityString(R.plurals.more_than_two_sd_disconnected,
                        sdsCount - 2, disconnectedSDsNameList.get(0), disconnectedSDsNameList.get(1), sdsCount - 2);
            }
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(alertTitle);
        builder.setNeutralButton(R.string.ok, (dialog, w) -> {
            dismiss();
            Utils.showSimSelectedToast(SimUtils.SIM_SLOT_BOTH, mContext);
        });

        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreateDialog reads, so the names survive recreation even when
        // the fragment was rebuilt through the no-argument constructor.
        outState.putStringArrayList("disconnectedSDsNameList", disconnectedSDsNameList);
    }

    public DisconnectedSDsDialog(ArrayList<String> disconnectedSDsNameList) {
        MdecLogger.d(LOG_TAG, "Init DisconnectedSDsDialog");
        this.disconnectedSDsNameList = disconnectedSDsNameList;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }
}
