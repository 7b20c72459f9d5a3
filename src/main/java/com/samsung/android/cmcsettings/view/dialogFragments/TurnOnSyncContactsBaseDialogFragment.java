/*
 * Offers to turn on contact sync and reports the user's choice to mListener as a Bundle, always
 * with the tag "turnOnSyncDialogTag". Confirm sends isPositiveButtonClicked true, Later sends
 * isNegativeButtonClicked true, and cancelling sends isPositiveButtonClicked false. The listener
 * therefore tells Later apart from cancel by which key is present. onResume dismisses the dialog
 * when ViewUtils reports that the sync-contacts tip is no longer available.
 */
package com.samsung.android.cmcsettings.view.dialogFragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.cmcsettings.view.CMCBaseDialogFragment;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.R;

public class TurnOnSyncContactsBaseDialogFragment extends CMCBaseDialogFragment {

    private String LOG_TAG = "mdec/" + TurnOnSyncContactsBaseDialogFragment.class.getSimpleName();

    public TurnOnSyncContactsBaseDialogFragment() {
        fragmentTag = "turnOnSyncDialogTag";
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPositiveButtonClicked", false);
        mListener.onItemSelected(bundle, "turnOnSyncDialogTag");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Assigned again on creation, matching the constructor, so the tag is set however the
        // fragment was made.
        fragmentTag = "turnOnSyncDialogTag";
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater tmpInflater =
                (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogview =
                tmpInflater.inflate(R.layout.preference_dialog_sync_contacts, null);
        builder.setTitle(getString(R.string.sync_contacts));
        builder.setView(dialogview);
        builder.setPositiveButton(getString(R.string.sync_contacts_confirm),
                (dialogInterface, button) -> {
                    MdecLogger.d(LOG_TAG, "sync contacts Confirm");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isPositiveButtonClicked", true);
                    mListener.onItemSelected(bundle, "turnOnSyncDialogTag");
                });
        builder.setNegativeButton(getString(R.string.sync_contacts_later),
                (dialogInterface, button) -> {
                    MdecLogger.d(LOG_TAG, "sync contacts Later");
                    Bundle bundle = new Bundle();
                    // Uses a different key from Confirm. A listener that reads only
                    // isPositiveButtonClicked gets Bundle's default of false, so it treats Later
                    // the same as cancel.
                    bundle.putBoolean("isNegativeButtonClicked", true);
                    mListener.onItemSelected(bundle, "turnOnSyncDialogTag");
                });
        return builder.create();
    }

    @Override
    public void onResume() {
        // The check runs before super.onResume and on every resume, so a tip that stopped applying
        // while the screen was hidden closes the dialog.
        if (!ViewUtils.isTipForSyncContactsAvailable(mContext)) {
            dismiss();
        }
        super.onResume();
    }

}
