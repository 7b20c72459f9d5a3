/*
 * Confirmation dialog that removes the secondary devices whose ids come from
 * ViewUtils.getRemoveDeviceSet. The positive button gets its own click listener in the show
 * listener, so tapping it does not close the dialog. Instead, with a network connection, it starts
 * one delete per id and locks the dialog behind a progress indicator. The id set and
 * isRemoveOngoing are saved in the instance state, so a recreated dialog comes back locked. The
 * host activity is expected to implement CMCDetailContract.UIView so the dialog can call onFinish.
 */
package com.samsung.android.cmcsettings.view.dialogFragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.cmcsettings.utils.DialogUtil;
import com.samsung.android.cmcsettings.utils.ServiceUtils;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.cmcsettings.view.CMCBaseDialogFragment;
import com.samsung.android.cmcsettings.view.callMessage.detail.CMCDetailContract;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.ConnectivityUtils;
import com.samsung.android.mdecservice.R;

import java.util.HashSet;

public class RemoveDeviceBaseDialogFragment extends CMCBaseDialogFragment {
    private String LOG_TAG = "mdec/" + RemoveDeviceBaseDialogFragment.class.getSimpleName();

    /**
     * Replaced from ViewUtils in onCreateDialog and from the saved bundle in onViewStateRestored.
     */
    private HashSet<String> removeDeviceSet = new HashSet<>();
    /**
     * Becomes true only on a tap with a network connection, is restored from the bundle and is
     * reset on dismissal.
     */
    private boolean isRemoveOngoing;
    private CMCDetailContract.UIView cmcDetailContractUIView;

    public RemoveDeviceBaseDialogFragment() {
        fragmentTag = "removeDeviceDialogTag";
    }

    /**
     * Starts a separate delete request for each id; an empty set starts none.
     */
    private void removeDeviceInSet() {
        MdecLogger.d(LOG_TAG, "removeDeviceInSet: removeDeviceSet.size( ) = " + removeDeviceSet.size());
        if (removeDeviceSet.size() > 0) {
            for (String deviceId : removeDeviceSet) {
                MdecLogger.d(LOG_TAG, "Remove deviceId " + deviceId);
                ServiceUtils.startDeleteSecondaryDevice(deviceId);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // When the host does not implement the interface, the field stays null.
            cmcDetailContractUIView = (CMCDetailContract.UIView) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        fragmentTag = "removeDeviceDialogTag";
        removeDeviceSet = (HashSet<String>) ViewUtils.getRemoveDeviceSet(mContext);

        MdecLogger.d(LOG_TAG, "onCreateDialog removeDeviceSet.size() = " + removeDeviceSet.size());
        String message = getString(R.string.remove_device_dialog_message);
        // The plural message is used for more than one device; the tablet message then overrides
        // either choice regardless of count.
        if(removeDeviceSet.size() > 1) {
            message = getString(R.string.remove_devices_dialog_message);
        }

        if(Utils.isTablet()) {
            message = getString(R.string.remove_device_dialog_message_tablet);
        }

        if (savedInstanceState != null) {
            isRemoveOngoing = savedInstanceState.getBoolean("isRemoveOngoing");
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        alertDialogBuilder.setTitle(getString(R.string.remove_device_title));
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setNegativeButton(R.string.button_cancel,
                (dialog, which) -> dismiss());
        // No listener is given here; the button's own listener is set in the show listener so that
        // a tap does not trigger the builder's automatic dismissal.
        alertDialogBuilder.setPositiveButton(R.string.remove_button, null);

        AlertDialog removeDeviceAlertDialog = alertDialogBuilder.create();
        removeDeviceAlertDialog.setOnShowListener(dialogInterface -> {
            final Button removeDeviceBtn = removeDeviceAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button cancelBtn = removeDeviceAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            removeDeviceBtn.setTextColor(getResources().getColor(R.color.remove_button_color));
            MdecLogger.d(LOG_TAG, "setOnShowListener: isRemoveOngoing " + isRemoveOngoing);

            // On a re-show during removal, an empty set closes the dialog and finishes the host;
            // otherwise the dialog is locked again with the progress indicator.
            if (isRemoveOngoing) {
                if (removeDeviceSet.isEmpty()) {
                    dismiss();
                    cmcDetailContractUIView.onFinish();
                }
                cancelBtn.setEnabled(false);
                setCancelable(false);
                ViewUtils.setProgressInDialog(removeDeviceBtn, mContext);
            }

            // Without a network connection only the error popup is requested, and the dialog stays
            // open and unlocked.
            removeDeviceBtn.setOnClickListener(view -> {
                // check network connectivity
                if (!ConnectivityUtils.isNetworkConnected(mContext)) {
                    DialogUtil.sendBroadcastForNetworkErrorPopup(mContext);
                } else {
                    // Set only when removal starts, so a recreation after the network error popup
                    // does not lock the dialog.
                    isRemoveOngoing = true;
                    cancelBtn.setEnabled(false);
                    setCancelable(false);
                    ViewUtils.setProgressInDialog(removeDeviceBtn, mContext);
                    removeDeviceInSet();
                }
            });
        });
        // The buttons exist only once the dialog is shown, so clearFocus has to come after show.
        removeDeviceAlertDialog.show();
        removeDeviceAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).clearFocus();
        return removeDeviceAlertDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MdecLogger.d(LOG_TAG, "onDismiss");
        isRemoveOngoing = false;
        super.onDismiss(dialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // HashSet is Serializable, so the whole set fits in the bundle.
        outState.putSerializable("removeDeviceSet", removeDeviceSet);
        outState.putBoolean("isRemoveOngoing", isRemoveOngoing);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        removeDeviceSet = (HashSet<String>) savedInstanceState.getSerializable("removeDeviceSet");
    }
}
