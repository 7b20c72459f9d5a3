/*
 * Shows a SIM picker dialog and reports the tapped row to the listener held by the base fragment.
 * The list holds one row per phone slot. A combined row is added when the device has two slots,
 * both hold a SIM, at least one is active and the service supports using both. Tapping an active
 * slot or the combined row sends its list position and fragmentTag, then closes the dialog. While
 * the fragment is started, a receiver rebuilds the rows when the default data subscription
 * changes. onResume closes the dialog when setup is not done or no SIM is present.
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
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.cmcsettings.view.CMCBaseDialogFragment;
import com.samsung.android.cmcsettings.view.dialogFragments.adapter.SimItemInfo;
import com.samsung.android.cmcsettings.view.dialogFragments.adapter.SimListAdapter;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.mdec.api.internal.MdecInterfaceFactory;

import java.util.ArrayList;

public class SIMSelectBaseDialogFragment extends CMCBaseDialogFragment implements AdapterView.OnItemClickListener{

    private String LOG_TAG = "mdec/" + SIMSelectBaseDialogFragment.class.getSimpleName();
    private SimListAdapter mSimSelectAdapter;
    private ListView simListView;

    public SIMSelectBaseDialogFragment() {
        super();
        // fragmentTag is handed to the listener with each selection so the host can tell which
        // dialog answered; onCreateDialog sets it again to the same value.
        fragmentTag = "simSelectDialogTag";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MdecLogger.d(LOG_TAG, "Simselect base dialog created");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        fragmentTag = "simSelectDialogTag";
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.select_sim_card);
        View view = View.inflate(mContext, R.layout.sim_select_dailog_main_layout, null);
        builder.setView(view);
        simListView = (ListView)view.findViewById(R.id.listView);
        // setAdapter attaches the new adapter to simListView, so the view must be looked up first.
        setAdapter();
        simListView.setOnItemClickListener(this);
        return builder.create();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // index is the list position; slot rows are added in slot order from 0, so for them it
        // equals the slot number. Any row other than the combined one is refused with a toast
        // while its SIM is inactive, and the dialog stays open.
        if ((index != SimUtils.SIM_SLOT_BOTH) && (!SimUtils.isSimActive(mContext,index))) {
            ViewUtils.showNoSimToast();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("position", index);
        mListener.onItemSelected(bundle, fragmentTag);
        dismiss();
    }

    private ArrayList<SimItemInfo> getSimDisplayInfoList() {
        ArrayList<SimItemInfo> listArr = new ArrayList<>();
        int slotCount = SimUtils.getPhoneSimSlotCount(mContext);
        for (int index = 0; index <  slotCount; index++) {
            SimItemInfo item = new SimItemInfo(mContext, index);
            listArr.add(item);
        }
        // The combined row is offered only with exactly two slots, so it always lands at position
        // 2, after both slot rows.
        if ((listArr.size() == 2) && SimUtils.isSimPresentInBothSlotsAndAtleastOneActive(mContext)
                && MdecInterfaceFactory.getMdecInterface().isSupportedBothSim()) {
            SimItemInfo item = new SimItemInfo(mContext, SimUtils.SIM_SLOT_BOTH);
            listArr.add(item);
        }
        MdecLogger.d(LOG_TAG, "listArr Size: " + listArr.size());
        return listArr;
    }

    private void notifySimInfoChanged() {
        // Clears and refills the same adapter instance, so the ListView keeps its adapter and only
        // redraws its rows.
        mSimSelectAdapter.clear();
        ArrayList<SimItemInfo> listArr = getSimDisplayInfoList();
        mSimSelectAdapter.addAll(listArr);
        mSimSelectAdapter.notifyDataSetChanged();
    }

    private void setAdapter() {
        ArrayList<SimItemInfo> listArr = getSimDisplayInfoList();
        mSimSelectAdapter = new SimListAdapter(mContext, 0, 0, listArr);
        simListView.setAdapter(mSimSelectAdapter);

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        MdecLogger.d(LOG_TAG, "onResume");
        // Checked on every resume so a dialog left open is closed once setup is not set or all
        // SIMs are gone.
        if ((!CMCDatabaseHelper.isOOBEset(mContext))
                || SimUtils.isNoSIM(mContext)) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        MdecLogger.d(LOG_TAG, "onStart");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGE_SUCCESS");
        // Registered here and unregistered in onStop, so updates arrive only while the fragment is
        // started.
        mContext.registerReceiver(mReceiveSimDefaultDataSubscriptionState, intentFilter);
        // The null check skips the refresh when no list has been built; otherwise the rows are
        // rebuilt so SIM changes made while stopped are shown.
        if (mSimSelectAdapter != null) {
            notifySimInfoChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MdecLogger.d(LOG_TAG, "onStop");
        if (mReceiveSimDefaultDataSubscriptionState != null) {
            mContext.unregisterReceiver(mReceiveSimDefaultDataSubscriptionState);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private BroadcastReceiver mReceiveSimDefaultDataSubscriptionState = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            MdecLogger.d(LOG_TAG, intent.getAction());
            String action = intent.getAction();

            if (action != null) {
                if (action.equals("com.samsung.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGE_SUCCESS")) {
                    MdecLogger.d(LOG_TAG, "onReceive: DEFAULT_DATA_SUBSCRIPTION_CHANGE");
                    // Closes the dialog when a slot is empty or both SIMs are inactive; the list
                    // is still rebuilt afterwards.
                    if (!(SimUtils.isSimPresentInBothSlots(context)) || SimUtils.isBothSimInactive(context)) {
                        dismiss();
                    }
                    notifySimInfoChanged();
                }
            }
        }
    };
}
