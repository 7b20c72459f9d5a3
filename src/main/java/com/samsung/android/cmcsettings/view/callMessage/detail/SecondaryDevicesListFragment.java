/*
 * Lists secondary devices with a switch per row for either the call or the message service, chosen
 * by the isCall flag given at construction. Connected devices come as LiveData from
 * SecondaryDeviceListViewModel, and an observer keeps only those whose ids appear in the matching
 * supported list before handing them to the adapter. A CMCStateManager shared through the activity
 * drives remove mode, the set of devices marked for removal, and whether rows are enabled. A
 * switch change goes through onCheckedChanged to the view model, which starts the service change
 * or reports a network or dual-SIM error. On such an error the switch is flipped back. A row click
 * either marks the device for removal or flips its switch, depending on remove mode.
 */
package com.samsung.android.cmcsettings.view.callMessage.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.samsung.android.cmcsettings.db.entity.SecondaryDeviceModel;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.cmcsettings.view.base.viewModel.CMCStateManager;
import com.samsung.android.cmcsettings.view.widget.DividerItemDecorator;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Class for managing Call and Text on Secondary devices list view.
 */
public class SecondaryDevicesListFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private static final String LOG_TAG = "mdec/" + SecondaryDevicesListFragment.class.getSimpleName();

    /**
     * The no-argument constructor leaves this false, so a fragment recreated by the framework
     * shows the message list.
     */
    private boolean isCall;

    private FragmentActivity mContext;
    private RecyclerView mSdRecyclerView;
    private SecondaryDevicesRecyclerViewAdapter mSdRecyclerViewAdapter;
    private SecondaryDeviceListViewModel mSecondaryDeviceListViewModel;
    /**
     * Taken from the activity in onAttach, so every fragment in that activity shares the same
     * remove mode and enabled state.
     */
    private CMCStateManager cmcStateManager;

    public SecondaryDevicesListFragment() {
    }

    public SecondaryDevicesListFragment(boolean isCall) {
        this.isCall = isCall;
    }

    private void setDescriptionText(boolean isListNotEmpty) {
        // Needs a non-null getView(); it is only called from the observer tied to the view
        // lifecycle, so the view exists then.
        TextView descriptionView = getView().findViewById(R.id.description_detail);
        int stringId = isCall ? R.string.call_activity_description : R.string.text_activity_description;
        descriptionView.setText(getString(stringId));
        descriptionView.setVisibility(isListNotEmpty ? View.VISIBLE : View.GONE);
    }

    private void setNoItemLayout(boolean isListEmpty) {
        LinearLayout mLinearLayout = getView().findViewById(R.id.detail_no_item_layout);
        mLinearLayout.setVisibility(isListEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps a device category to an analytics label in two steps: "BT-Watch" and "Watch" both log
     * "Watch", while "VST" and unknown categories leave the label empty, giving a detail such as
     * ",On".
     */
    private void saLogging(String category, boolean isActive) {
        String str = "";
        int i = -1;

        switch (category) {
            case "Tablet":
                i = 0;
                break;
            case "Watch":
                i = 1;
                break;
            case "BT-Watch":
                i = 2;
                break;
            case "Speaker":
                i = 3;
                break;
            case "PC":
                i = 4;
                break;
            case "VST":
                i = 5;
                break;
        }

        switch (i) {
            case 0:
                str = "Tablet";
                break;
            case 1:
            case 2:
                str = "Watch";
                break;
            case 3:
                str = "Speaker";
                break;
            case 4:
                str = "PC";
                break;
        }
        // The event id depends on isCall, and the detail joins label and state, for example
        // "Tablet,Off".
        SamsungAnalyticsLogger.insertEventLogWithDetail(
                (isCall ? 116 : 117),
                7211, str + "," + (isActive ? "On" : "Off"));
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, or this cast throws.
        mContext = (FragmentActivity) context;
        cmcStateManager = ViewUtils.getCMCStateManager(mContext);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag holds the SecondaryDeviceModel of the row that owns the switch.
        SecondaryDeviceModel secondaryDeviceModel = (SecondaryDeviceModel) buttonView.getTag();

        // The view model checks the network and dual-SIM support and starts the call or message
        // service change only when both pass.
        ViewUtils.CONNECTION_STATE networkErrorState =
                mSecondaryDeviceListViewModel.changeConnectedDeviceActivation(mContext, secondaryDeviceModel,
                        isChecked, isCall);
        if (!networkErrorState.equals(ViewUtils.CONNECTION_STATE.CONNECTED)) {
            if (networkErrorState.equals(ViewUtils.CONNECTION_STATE.DUAL_SIM_SUPPORT_ERROR)) {
                String message = getResources()
                        .getString(R.string.this_device_cant_support_both_sims);
                Snackbar.make(getActivity().getWindow().getDecorView().getRootView(), message,
                        Snackbar.LENGTH_LONG).show();
            }
            // Any result other than CONNECTED reverts the switch so it matches the unchanged
            // device state; only the dual-SIM error also shows a snackbar.
            buttonView.toggle();
        }
    }

    @Override
    public void onClick(View view) {

        SecondaryDeviceModel secondaryDeviceModel = (SecondaryDeviceModel) view.getTag();

        // In remove mode a row click changes the removal checkbox instead of the service switch.
        if (cmcStateManager.getRemoveModeVal()) {
            String deviceId = secondaryDeviceModel.getDevice_id();
            HashSet<String> removeDeviceList = mSdRecyclerViewAdapter.getRemoveDeviceList();
            CheckBox removeCheckBox = view.findViewById(R.id.checkbox);
            // The checkbox is flipped by hand, so a click anywhere on the row toggles it.
            boolean isChecked = !removeCheckBox.isChecked();
            removeCheckBox.setChecked(isChecked);
            MdecLogger.d(LOG_TAG, "Device id " + deviceId + " checked state " + isChecked);
            if (isChecked) {
                removeDeviceList.add(deviceId);
            } else {
                removeDeviceList.remove(deviceId);
            }
            // The adapter's own set is changed in place and then pushed to the state manager,
            // whose LiveData is observed in onCreateView and fed back to the adapter.
            cmcStateManager.addRemoveDeviceList(removeDeviceList);
        } else {
            SwitchCompat switchCompat = view.findViewById(R.id.sd_switch_widget);

            // A disabled switch is ignored, so rows turned off through setSDItemEnable do not
            // react to clicks.
            if (null != switchCompat && switchCompat.isEnabled()) {
                switchCompat.setChecked(!switchCompat.isChecked());

                // Logs the switch state read after setChecked, so the analytics value matches the
                // new position.
                saLogging(secondaryDeviceModel.getDevice_category(), switchCompat.isChecked());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.secondary_device_list_fragment, container,
                false);
        mSdRecyclerView = rootView.findViewById(R.id.sd_recycler_view);

        mSdRecyclerView.addItemDecoration(new DividerItemDecorator(mContext,
                ContextCompat.getDrawable(mContext, R.drawable.sec_top_level_list_divider)));
        // Starts empty; the list observer below supplies the rows. The fragment is passed twice,
        // for both listener roles it implements.
        mSdRecyclerViewAdapter = new SecondaryDevicesRecyclerViewAdapter(new ArrayList<>(), this, this, isCall, mContext);
        mSdRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mSdRecyclerView.setAdapter(mSdRecyclerViewAdapter);
        mSdRecyclerView.setHasFixedSize(true);
        mSdRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mSdRecyclerView.setNestedScrollingEnabled(false);
        mSdRecyclerView.setFocusable(false);
        ViewUtils.setRoundedCornerAll(mContext, mSdRecyclerView);

        // Scoped to this fragment, so the view model and its LiveData live as long as the fragment
        // rather than the activity.
        mSecondaryDeviceListViewModel = new ViewModelProvider(this)
                .get(SecondaryDeviceListViewModel.class);

        // Tied to the view lifecycle, so updates stop when the view is destroyed and do not reach
        // a stale adapter.
        mSecondaryDeviceListViewModel.getSecondaryDevicesList().observe(
                getViewLifecycleOwner(), secondaryDeviceModels -> {
                    ArrayList<MdecDeviceInfo> callForkingEnabledSdList = Utils.getCallForkingSupportedSDList();
                    ArrayList<MdecDeviceInfo> messageSyncEnabledSdList = Utils.getMsgSyncSupportedSDList();
                    // The description shows only outside remove mode with at least one supported
                    // device; for example isCall with two call-forking devices shows it.
                    setDescriptionText(!cmcStateManager.getRemoveModeVal() &&
                            (isCall ? callForkingEnabledSdList.size() > 0 : messageSyncEnabledSdList.size() > 0));

                    // The empty-state layout is the complement outside remove mode; in remove mode
                    // both it and the description are hidden.
                    setNoItemLayout(!cmcStateManager.getRemoveModeVal() &&
                            (isCall ? callForkingEnabledSdList.size() == 0 : messageSyncEnabledSdList.size() == 0));

                    ArrayList<SecondaryDeviceModel> callForkingSupportedSDmodelList = new ArrayList<>();
                    ArrayList<SecondaryDeviceModel> msgSyncSupportedSDmodelList = new ArrayList<>();
                    if (null != secondaryDeviceModels) {
                        // Each connected device is matched by id against both supported lists; an
                        // id listed twice adds the same model twice.
                        for (SecondaryDeviceModel secondaryDeviceModel : secondaryDeviceModels) {
                            String secDeviceId = secondaryDeviceModel.getDevice_id();
                            if (callForkingEnabledSdList != null) {
                                for (MdecDeviceInfo callForkingEnabledSdInfo : callForkingEnabledSdList) {
                                    String callForkingSdId = callForkingEnabledSdInfo.getDeviceId();
                                    if (callForkingSdId.equals(secDeviceId)) {
                                        callForkingSupportedSDmodelList.add(secondaryDeviceModel);
                                    }
                                }
                            }
                            if (messageSyncEnabledSdList != null) {
                                for (MdecDeviceInfo msgSyncSdInfo : messageSyncEnabledSdList) {
                                    String msgSyncSdId = msgSyncSdInfo.getDeviceId();
                                    if (msgSyncSdId.equals(secDeviceId)) {
                                        msgSyncSupportedSDmodelList.add(secondaryDeviceModel);
                                    }
                                }
                            }
                        }
                    }
                    final SecondaryDevicesRecyclerViewAdapter tempadapter = mSdRecyclerViewAdapter;

                    // in remove mode all connected devices are listed
                    List<SecondaryDeviceModel> selectSDArr = cmcStateManager.getRemoveModeVal() ? secondaryDeviceModels
                            : isCall ? callForkingSupportedSDmodelList : msgSyncSupportedSDmodelList;
                    tempadapter.addSecondaryDevices(selectSDArr);
                });

        // Keeps the adapter's removal checkboxes in sync with the set held by the state manager,
        // including changes made in onClick.
        cmcStateManager.getAddedRemoveDeviceList().observe(getViewLifecycleOwner(),
                set -> mSdRecyclerViewAdapter.addRemoveDevices(set));

        // Switching remove mode on or off changes how the adapter draws rows, for example
        // checkboxes instead of switches.
        cmcStateManager.getIsRemoveMode().observe(getViewLifecycleOwner(),
                istMode -> mSdRecyclerViewAdapter.setSelectionModeValue(istMode));

        // Only the LiveData for this fragment's service is observed, so rows enable or disable
        // with that service alone.
        if (isCall) {
            cmcStateManager.getIsCallEnabled().observe(getViewLifecycleOwner(),
                    isCallEnabled -> mSdRecyclerViewAdapter.setSDItemEnable(isCallEnabled));
        } else {
            cmcStateManager.getIsMessageEnabled().observe(getViewLifecycleOwner(),
                    isMessageEnabled -> mSdRecyclerViewAdapter.setSDItemEnable(isMessageEnabled));
        }
        return rootView;
    }

}
