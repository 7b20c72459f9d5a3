/*
 * Confirms switching the main device to the one named by deviceName, and keeps its in-progress
 * state across re-creation. On confirm, the code checks for a China SIM in a global device and
 * then for network access. If either check fails, it hands off to the host's dialog or to a
 * network error broadcast. Otherwise it shows progress on the OK button, disables cancel and
 * starts the change with mSelectedIndex. deviceName and isProgressOngoing are saved in
 * onSaveInstanceState and read back in onCreateDialog and onViewStateRestored. onResume dismisses
 * the dialog once isOOBEset is true.
 */
package com.samsung.android.cmcsettings.view.dialogFragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.DialogUtil;
import com.samsung.android.cmcsettings.utils.ServiceUtils;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.cmcsettings.view.CMCBaseDialogFragment;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.obj.constants.MdecDeviceInfoConstants;
import com.samsung.android.mdeccommon.preference.ChangeMainDeviceDialogState;
import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.ConnectivityUtils;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.mdec.api.internal.MdecInterfaceFactory;

import java.util.ArrayList;
import java.util.Objects;

public class ChangeMainDeviceBaseDialogFragment extends CMCBaseDialogFragment {
    private final String LOG_TAG = "mdec/" + ChangeMainDeviceBaseDialogFragment.class.getSimpleName();

    private String deviceName;
    private boolean isProgressOngoing;
    /**
     * Set from mListener in onCreateDialog; onResume and onDismiss read it, so they rely on
     * onCreateDialog having run first.
     */
    private Context mContext;
    /**
     * Index passed to ServiceUtils.startAddPrimaryDevice. It is set by the two-argument
     * constructor or setmSelectedIndex and is not put in the saved bundle.
     */
    private int mSelectedIndex;

    public ChangeMainDeviceBaseDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        fragmentTag = "changeMainDialogTag";
        mContext = (Context) mListener;
        MdecLogger.d(LOG_TAG, "onCreateDialog called with deviceName is " + deviceName);
        if (savedInstanceState != null) {
            // Restores the progress state so the show listener can display progress and a disabled
            // cancel button again after re-creation.
            isProgressOngoing = savedInstanceState.getBoolean("isProgressOngoing");
            // A name set by the constructor takes precedence here over the saved one.
            if (deviceName == null) {
                deviceName = (String) savedInstanceState.getSerializable("deviceName");
            }
        }
        AlertDialog.Builder changeMainDeviceDialog = new AlertDialog.Builder((Context) mListener);
        changeMainDeviceDialog.setTitle(getString(R.string.change_main_device_title));
        // Left-to-right marks keep the device name in order inside right-to-left text. The
        // unwrapped value is what onSaveInstanceState stores.
        String displayName = "\u200e" + (deviceName == null ? "" : deviceName) + "\u200e";
        String body = ServiceConfigHelper.isMsgSyncCapabilitySupported() ? getString(R.string.change_main_device_message, displayName)
                : getString(R.string.change_main_device_body_call_only, Utils.getAppName(mContext), displayName);

        changeMainDeviceDialog.setMessage(body);
        // No listener is set here. The click handler is attached to the button in the show
        // listener, which replaces the AlertDialog default handler, so a click no longer dismisses
        // the dialog and the progress can stay on screen.
        changeMainDeviceDialog.setPositiveButton(R.string.change_main_device_button_switch, null);

        changeMainDeviceDialog.setNegativeButton(R.string.button_cancel,
                (dialogInterface, i) -> {
                    // Logs an analytics event keyed by the current view ID, then closes and tells
                    // the host to finish.
                    SamsungAnalyticsLogger.insertEventLog(ViewUtils.getViewID(mContext), 7172);
                    MdecLogger.d(LOG_TAG, "on cancel change primary device dialog, updateSwitchState value : off");
                    dismiss();
                    mdecUIContractUIView.onFinish();
                });

        final AlertDialog changeMainDeviceDialogCreated = changeMainDeviceDialog.create();
        changeMainDeviceDialogCreated.setOnShowListener(dialogInterface -> {
            final Button okButton = changeMainDeviceDialogCreated.getButton(DialogInterface.BUTTON_POSITIVE);
            Button cancelButton = changeMainDeviceDialogCreated.getButton(DialogInterface.BUTTON_NEGATIVE);

            // Reapplies the in-progress look when the dialog is shown again while a change was
            // already running.
            if (isProgressOngoing) {
                ViewUtils.setProgressInDialog(okButton, mContext);
                cancelButton.setEnabled(false);
            }
            okButton.setOnClickListener(
                    view -> {
                        SamsungAnalyticsLogger.insertEventLog(ViewUtils.getViewID(mContext), 7173);
                        // The China SIM check comes first and goes to its own dialog before
                        // network state is looked at. With no network, a broadcast raises the
                        // network error popup instead.
                        if (Utils.isChinaSimPresentInGlobalPD(mContext)) {
                            dismiss();
                            mdecUIContractUIView.onShowChinaSIMInGlobalPdDialog();
                        } else {
                            if (!ConnectivityUtils.isNetworkConnected(mContext)) {
                                MdecLogger.d(LOG_TAG, "onUpdateSwitchState value : off");
                                dismiss();
                                DialogUtil.sendBroadcastForNetworkErrorPopup(mContext);
                            } else {
                                ViewUtils.setProgressInDialog(okButton, mContext);
                                cancelButton.setEnabled(false);
                                // Recorded so onSaveInstanceState keeps the running state for a
                                // re-created dialog.
                                isProgressOngoing = true;
                                changeMainDevice(mContext);
                            }
                        }
                    });
        });

        // Only the two buttons can close the dialog; back presses and outside touches are ignored.
        setCancelable(false);
        changeMainDeviceDialogCreated.show();
        return changeMainDeviceDialogCreated;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ChangeMainDeviceDialogState.setDialogOpened(mContext, false);
        super.onDismiss(dialog);
        // Reset after super.onDismiss, so a later save stores false.
        isProgressOngoing = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (CMCDatabaseHelper.isOOBEset(mContext)) {
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        MdecLogger.d(LOG_TAG, "DeviceName is " + deviceName);

        outState.putSerializable("deviceName", deviceName);
        outState.putBoolean("isProgressOngoing", isProgressOngoing);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        MdecLogger.d(LOG_TAG, "DeviceName is " + deviceName);
        // When a bundle is present, deviceName is replaced with the value saved by
        // onSaveInstanceState.
        if (Objects.nonNull(savedInstanceState)) {
            deviceName = (String) savedInstanceState.getSerializable("deviceName");
        }
    }

    /**
     * Creates the dialog with a target. The no-argument constructor leaves deviceName null until
     * the saved bundle supplies it.
     */
    public ChangeMainDeviceBaseDialogFragment(String deviceName, int selectedIndex) {
        MdecLogger.d(LOG_TAG, "ChangeMainDeviceBaseDialogFragment");
        this.deviceName = deviceName;
        mSelectedIndex = selectedIndex;
        fragmentTag = "changeMainDialogTag";
    }

    /**
     * With a null or empty primary device list, no switch is started and the dialog is dismissed.
     */
    private void changeMainDevice(Context context) {
        ArrayList<MdecDeviceInfo> mdecDeviceInfoList = MdecInterfaceFactory
                .getMdecInterface().getPrimaryDeviceList();
        if (mdecDeviceInfoList != null && mdecDeviceInfoList.size() > 0) {
            MdecLogger.d(LOG_TAG, "PD data available for Delete: joinServiceAsPrimaryDevice with ChangePd");
            // Starts adding the selected device as primary in ChangePd mode. In this branch the
            // dialog stays open with its progress, since nothing here dismisses it.
            ServiceUtils.startAddPrimaryDevice(mSelectedIndex, MdecDeviceInfoConstants.AddPdMode.ChangePd);
        } else {
            dismiss();
        }
    }

    public void setmSelectedIndex(int index) {
        mSelectedIndex = index;
    }
}
