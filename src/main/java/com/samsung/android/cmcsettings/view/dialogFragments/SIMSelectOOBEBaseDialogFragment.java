/*
 * Runs the SIM choice step of first-time setup, where the user marks a row and then presses OK to
 * commit it. A row tap only moves the adapter's marked index. setSimIndex, run from the OK button,
 * checks the SIM and the network, shows progress on the button, logs the choice and hands
 * "selected_sim_index" to the listener while the dialog stays open and uncancelable. itemSelected
 * and isNeedToFinishActivity decide whether cancel or dismiss ends the host screen through
 * onFinish. A receiver active between onStart and onStop closes, auto-selects or refreshes the
 * dialog when the default data subscription changes.
 */
package com.samsung.android.cmcsettings.view.dialogFragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.DialogUtil;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.cmcsettings.view.CMCBaseDialogFragment;
import com.samsung.android.cmcsettings.view.dialogFragments.adapter.SimItemInfo;
import com.samsung.android.cmcsettings.view.dialogFragments.adapter.SimListOobeAdapter;
import com.samsung.android.mdeccommon.preference.SIMOOBESelectedItemState;
import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.ConnectivityUtils;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.mdec.api.internal.MdecInterfaceFactory;

import java.util.ArrayList;

public class SIMSelectOOBEBaseDialogFragment extends CMCBaseDialogFragment implements AdapterView.OnItemClickListener{

    private String LOG_TAG = "mdec/" + SIMSelectOOBEBaseDialogFragment.class.getSimpleName();
    private SimListOobeAdapter listAdapter;
    private ListView simListView;
    /**
     * True once a choice has been committed and progress shown. It is saved across recreation so
     * the rebuilt dialog puts the progress back on the button, and it is cleared in onDismiss.
     */
    private boolean isProgressOngoing;
    /**
     * Set only by dismissDialog; onDismiss ends the host only when this is true and nothing was
     * selected, so plain dismiss() calls leave the host running.
     */
    private boolean isNeedToFinishActivity = false;

    /**
     * Filled from getContext() in onCreate and read by the methods below, starting with
     * onCreateDialog.
     */
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MdecLogger.d(LOG_TAG, "onCreate");
        mContext = getContext();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MdecLogger.d(LOG_TAG, "onCreateDialog");
        fragmentTag = "simSelectOOBEDialogTag";
        // Reset for each new dialog so a choice from an earlier instance does not suppress
        // onFinish on cancel.
        itemSelected = false;

        if (savedInstanceState != null) {
            // On recreation, restores the progress flag and writes the saved row position back
            // into SIMOOBESelectedItemState before the list is built.
            isProgressOngoing = savedInstanceState.getBoolean("isSimSelectOngoing");
            int selectedItem = savedInstanceState.getInt("selectedSimSlot");
            SIMOOBESelectedItemState.setSelectedItemPosition(mContext, selectedItem);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.select_sim_card);
        View view = View.inflate(mContext, R.layout.sim_select_dialog_oobe, null);
        TextView description = (TextView) view.findViewById(R.id.sim_select_dialog_desc);
        description.setText(getResources().getString(R.string.sim_select_message_updated, Utils.getAppName(mContext)));

        int displayedTextSize = getResources().getDimensionPixelSize(R.dimen.sim_select_dialog_desc_text_size);
        Utils.setLargeTextSize(mContext, description, displayedTextSize);
        simListView = (ListView)view.findViewById(R.id.listView);
        setAdapter();
        simListView.setOnItemClickListener(this);
        builder.setView(view);
        // The empty handler only makes the dialog create the neutral button; its real click
        // handler is attached in the show listener below.
        builder.setNeutralButton(R.string.ok, (dialogInterface, i) -> {

        });

        AlertDialog alertDialog = builder.create();

        // The button exists only once the dialog is shown. Setting its click listener directly
        // keeps AlertDialog from closing itself on the click, so the dialog stays up with the
        // progress indicator while the choice is processed.
        alertDialog.setOnShowListener(dialog -> {
            Button positiveButton = alertDialog.getButton(
                    AlertDialog.BUTTON_NEUTRAL);
            // Puts the progress indicator back after recreation when a choice was already in
            // progress.
            if (isProgressOngoing) {
                ViewUtils.setProgressInDialog(positiveButton, mContext);
            }
            positiveButton.setOnClickListener(v -> {
                // Commits the row currently marked in the adapter, which may have been marked well
                // before OK is pressed.
                setSimIndex(listAdapter.getSelectedIndex(), positiveButton);
                // Block accessibility focus on the dialog content once a SIM is chosen.
                ViewGroup viewGroup = (ViewGroup) view.getParentForAccessibility();
                if (viewGroup != null) {
                    viewGroup.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                }
            });
        });
        return alertDialog;
    }

    private void dismissDialog() {
        // Marks that this dismissal should end the host screen; onDismiss acts on it if no SIM was
        // selected.
        isNeedToFinishActivity = true;
        dismiss();
    }

    private void setSimIndex(int index, Button button) {

        // The combined row skips the active check; a single slot row needs an active SIM,
        // otherwise a toast is shown and the dialog stays open.
        boolean isSimUnavailable = (index != SimUtils.SIM_SLOT_BOTH) && (!SimUtils.isSimActive(mContext, index));
        if (isSimUnavailable) {
            ViewUtils.showNoSimToast();
            return;
        }
        boolean isNetworkConnected = ConnectivityUtils.isNetworkConnected(mContext);
        if (!isNetworkConnected) {
            // Without a network the dialog is closed, which ends the host screen since nothing was
            // selected, and a broadcast asks for the network error popup.
            dismissDialog();
            DialogUtil.sendBroadcastForNetworkErrorPopup(mContext);
            return;
        }

        // From here the choice is committed: cancel is blocked, the adapter is told the button was
        // pressed and the button shows progress, so the user cannot choose again while the
        // listener works.
        this.setCancelable(false);
        isProgressOngoing = true;
        listAdapter.isButtonClicked(true);
        ViewUtils.setProgressInDialog(button, mContext);
        saLogging(index);
        itemSelected = true;
        Bundle bundle = new Bundle();
        bundle.putInt("selected_sim_index", index);
        mListener.onItemSelected(bundle, "simSelectOOBEDialogTag");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        // Only marks the row; nothing is reported until OK is pressed.
        listAdapter.onClicked(i);
    }

    private ArrayList<SimItemInfo> getSimOOBEDisplayInfoList() {
        ArrayList<SimItemInfo> listArr = new ArrayList<>();
        int slotCount = SimUtils.getPhoneSimSlotCount(mContext);
        for (int index = 0; index <  slotCount; index++) {
            SimItemInfo item = new SimItemInfo(mContext, index);
            listArr.add(item);
        }
        // The combined row, created with index 2, needs exactly two slots and both SIMs present
        // and active, not just one active. It then sits at position 2, the index saLogging reports
        // as both SIMs.
        if ((listArr.size() == 2) && SimUtils.isSimPresentInBothSlotsAndBothActive(mContext)
                && MdecInterfaceFactory.getMdecInterface().isSupportedBothSim()) {
            SimItemInfo item = new SimItemInfo(mContext, 2);
            listArr.add(item);
        }
        MdecLogger.d(LOG_TAG, "listArr Size: " + listArr.size());
        return listArr;
    }

    private void notifySimOOBEInfoChanged() {
        listAdapter.clear();
        ArrayList<SimItemInfo> listArr = getSimOOBEDisplayInfoList();
        listAdapter.addAll(listArr);
        listAdapter.notifyDataSetChanged();
    }

    private void saLogging(int index) {
        // Logs only when the device type is 1; indexes 0 and 1 give single SIM details, 2 gives
        // the combined choice, and any other index logs nothing.
        if (Utils.getMyDeviceType(mContext) == 1) {
            if (index == 0) {
                SamsungAnalyticsLogger.insertEventLogWithDetail(101, 7198, "SIM1");
            } else if (index == 1) {
                SamsungAnalyticsLogger.insertEventLogWithDetail(101, 7198, "SIM2");
            } else if (index == 2) {
                SamsungAnalyticsLogger.insertEventLogWithDetail(101, 7198, "Both SIMs");
            }
        }
    }

    private void setAdapter() {
        ArrayList<SimItemInfo> listArr = getSimOOBEDisplayInfoList();
        listAdapter = new SimListOobeAdapter(mContext, 0, 0,  listArr);
        simListView.setAdapter(listAdapter);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Canceling before a choice was committed ends the host screen; after a commit the host is
        // left to handle the result.
        if (!itemSelected) {
            MdecLogger.d(LOG_TAG, "on cancel sim select dialog, updateSwitchState value : off");
            mdecUIContractUIView.onFinish();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Resets the stored marked row to position 0 and clears the progress flag so the next
        // dialog starts without a carried-over selection.
        SIMOOBESelectedItemState.setSelectedItemPosition(mContext, 0);
        isProgressOngoing = false;
        if (!itemSelected && isNeedToFinishActivity) {
            mdecUIContractUIView.onFinish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isSimSelectOngoing", isProgressOngoing);
        outState.putInt("selectedSimSlot", SIMOOBESelectedItemState.getSelectedItemPosition(mContext));
    }

    @Override
    public void onResume() {
        super.onResume();
        MdecLogger.d(LOG_TAG, "onResume");
        // Once setup is recorded as done there is nothing left to choose, so the dialog closes on
        // resume.
        if ((CMCDatabaseHelper.isOOBEset(mContext))) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        MdecLogger.d(LOG_TAG, "onStart");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGE_SUCCESS");
        // Registered only for the started period; onStop removes it.
        mContext.registerReceiver(mReceiveSimDefaultDataSubscriptionState, intentFilter);
        if (listAdapter != null) {
            notifySimOOBEInfoChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MdecLogger.d(LOG_TAG, "onStop");
        if (mReceiveSimDefaultDataSubscriptionState != null) {
            getContext().unregisterReceiver(mReceiveSimDefaultDataSubscriptionState);
        }
    }

    private BroadcastReceiver mReceiveSimDefaultDataSubscriptionState = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            MdecLogger.d(LOG_TAG, intent.getAction());
            String action = intent.getAction();

            if (action != null) {
                if (action.equals("com.samsung.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGE_SUCCESS")) {
                    MdecLogger.d(LOG_TAG, "onReceive: DEFAULT_DATA_SUBSCRIPTION_CHANGE");
                    // With no SIM, the dialog closes in the way that ends the host screen, and a
                    // toast is shown.
                    if (SimUtils.isNoSIM(context)) {
                        dismissDialog();
                        ViewUtils.showNoSimToast();
                    } else if (Utils.isChinaSimPresentInGlobalPD(context) || SimUtils.isBothSimInactive(context)) {
                            dismiss();
                    } else if (SimUtils.isOnlyOneSimActive(context)) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("selected_sim_index", SimUtils.getSlotWithActiveSimCard(context));
                        mListener.onItemSelected(bundle, "simSelectOOBEDialogTag");
                        dismiss();
                    } else {
                        // In any other case the rows are rebuilt for the new SIM state.
                        notifySimOOBEInfoChanged();
                    }
                }
            }
        }
    };

    /**
     * Set by setSimIndex once a choice is sent and reset in onCreateDialog; while false, a cancel
     * ends the host screen, and so does a dismissal started by dismissDialog.
     */
    private boolean itemSelected = false;

}
