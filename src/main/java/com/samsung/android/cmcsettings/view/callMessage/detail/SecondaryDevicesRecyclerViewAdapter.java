/*
 * Feeds a RecyclerView that lists linked secondary devices, one row per SecondaryDeviceModel, for
 * either calls or messages as fixed by isCall at construction. onBindViewHolder picks one of three
 * row forms. Remove mode shows a checkbox ticked from the shared removeDeviceList. Watch rows show
 * a tap hint that sends a broadcast to the wearable companion app, and other rows show an on/off
 * switch driven by the call or message status. Each setter swaps the list, remove set, selection
 * mode or enable flag and triggers a full rebind with notifyDataSetChanged; clicks and switch
 * changes go to caller-owned listeners that read the device from view tags.
 */
package com.samsung.android.cmcsettings.view.callMessage.detail;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.cmcsettings.db.entity.SecondaryDeviceModel;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.ConnectivityUtils;
import com.samsung.android.mdeccommon.utils.HashUtils;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;

import java.util.HashSet;
import java.util.List;

public class SecondaryDevicesRecyclerViewAdapter extends RecyclerView.Adapter<SecondaryDevicesRecyclerViewHolder> {

    private static final String LOG_TAG = "mdec/" + SecondaryDevicesRecyclerViewAdapter.class.getSimpleName();
    private List<SecondaryDeviceModel> secondaryDeviceList;

    private boolean isRemoveMode = false;
    /**
     * Device ids whose checkboxes appear ticked in remove mode; addRemoveDevices replaces it
     * wholesale and getRemoveDeviceList hands out this same object, so changes made through it
     * show on the next bind.
     */
    private HashSet<String> removeDeviceList = new HashSet<>();
    private View.OnClickListener clickListener;
    private CompoundButton.OnCheckedChangeListener switchClickListener;
    /**
     * List-wide enable flag; isNeedToEnableUI combines it with each row's own in-progress status.
     */
    private boolean isItemEnabled = true;
    /**
     * Chooses whether call_active or message_active drives the switch and progress state of every
     * row.
     */
    private boolean isCall;
    private Context mContext;

    SecondaryDevicesRecyclerViewAdapter(List<SecondaryDeviceModel> secondaryDeviceList,
                                        View.OnClickListener clickListener, CompoundButton.OnCheckedChangeListener switchClickListener, boolean isCall, Context context) {
        this.secondaryDeviceList = secondaryDeviceList;
        this.clickListener = clickListener;
        this.switchClickListener = switchClickListener;
        this.isCall = isCall;
        this.mContext = context;
    }

    /**
     * The passed set is stored as is, not copied; null is accepted here and only skips the size
     * log.
     */
    void addRemoveDevices(HashSet<String> removeDeviceList) {
        MdecLogger.d(LOG_TAG, "add Removedevice called");
        this.removeDeviceList = removeDeviceList;
        if (removeDeviceList != null) {
            MdecLogger.d(LOG_TAG, "removeDeviceList::" + this.removeDeviceList.size());
        }
        notifyDataSetChanged();
    }

    void addSecondaryDevices(List<SecondaryDeviceModel> secondaryList) {
        this.secondaryDeviceList = secondaryList;
        notifyDataSetChanged();
    }

    void setSDItemEnable(boolean enable) {
        this.isItemEnabled = enable;
        notifyDataSetChanged();
    }

    void setSelectionModeValue(boolean isRemoveMode) {
        this.isRemoveMode = isRemoveMode;
        notifyDataSetChanged();
    }

    /**
     * A row is interactive only when the list is enabled and its switch is not mid-change, e.g.
     * with isCall false and message_active 3 the row is disabled even though isItemEnabled is
     * true.
     */
    private boolean isNeedToEnableUI(SecondaryDeviceModel secondaryDeviceModel) {
        return this.isItemEnabled && !this.isSwitchTurningOnOff(secondaryDeviceModel);
    }

    @Override
    public void onBindViewHolder(@NonNull SecondaryDevicesRecyclerViewHolder holder, int position) {
        SecondaryDeviceModel secondaryDeviceModel = secondaryDeviceList.get(position);
        // The tag lets the shared clickListener tell which device's row was tapped.
        holder.itemView.setTag(secondaryDeviceModel);
        holder.title.setText(secondaryDeviceModel.getDevice_name());
        MdecLogger.d(LOG_TAG, "sd name & category: " + secondaryDeviceModel.getDevice_name() + " " + secondaryDeviceModel.getDevice_category());

        // Setting watch nick name
        if (Utils.isWatch(secondaryDeviceModel.getDevice_category())) {
            // A non-empty alias overrides the stored device name in the title; an empty or null
            // alias leaves the name set above.
            final String watchNickName = ConnectivityUtils.getWatchAliasName(mContext, secondaryDeviceModel.getDevice_id());
            if (!TextUtils.isEmpty(watchNickName)) {
                holder.title.setText(watchNickName);
            }
        }

        // Remove mode returns before updateSDItemUI, so a recycled holder keeps whatever enabled
        // state and alpha its previous bind left.
        if (isRemoveMode) {
            bindViewHolderForRemoveMode(holder, secondaryDeviceModel);
            return;
        }
        if (Utils.isWatch(secondaryDeviceModel.getDevice_category())) {
            bindViewHolderForWatch(holder, secondaryDeviceModel);
        } else {
            bindViewHolderForTablet(holder, secondaryDeviceModel);
            // Only non-watch rows get switch state and the accessibility description.
            updateSwitchWidgetCheckedState(holder, secondaryDeviceModel);
        }
        updateSDItemUI(this.isNeedToEnableUI(secondaryDeviceModel), holder);
    }

    private void bindViewHolderForRemoveMode(SecondaryDevicesRecyclerViewHolder holder, SecondaryDeviceModel secondaryDeviceModel) {
        holder.mCheckBox.setVisibility(View.VISIBLE);
        holder.summary.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.sdSwitchWidget.setVisibility(View.GONE);
        holder.sdMainLayout.setOnClickListener(clickListener);
        // Ticked state comes from set membership by device id, so a checkbox reflects the set
        // again on every rebind.
        holder.mCheckBox.setChecked(getRemoveDeviceList().contains(secondaryDeviceModel.getDevice_id()));
    }

    private void bindViewHolderForTablet(SecondaryDevicesRecyclerViewHolder holder, SecondaryDeviceModel secondaryDeviceModel) {
        holder.mCheckBox.setVisibility(View.GONE);
        holder.summary.setVisibility(View.GONE);
        holder.sdSwitchWidget.setVisibility(View.VISIBLE);
        // The spinner shows while the active status is 2 or 3, the same values that disable the
        // row.
        holder.progressBar.setVisibility(isSwitchTurningOnOff(secondaryDeviceModel) ? View.VISIBLE : View.GONE);
        holder.sdMainLayout.setOnClickListener(clickListener);
        // The switch carries the model as its tag so switchClickListener can identify the device.
        holder.sdSwitchWidget.setTag(secondaryDeviceModel);
    }

    private void bindViewHolderForWatch(SecondaryDevicesRecyclerViewHolder holder, SecondaryDeviceModel secondaryDeviceModel) {
        holder.mCheckBox.setVisibility(View.GONE);
        holder.summary.setText(R.string.tap_here_open_galaxy_wearable_app);
        holder.summary.setVisibility(View.VISIBLE);
        ViewUtils.setTextSize(mContext, holder.summary, mContext.getResources().getDimensionPixelSize(R.dimen.linked_device_summary_text_size), 1.7f);
        // The lambda captures this row's model, logs an analytics event, then attempts the launch.
        holder.sdMainLayout.setOnClickListener(sdClick -> {
            SamsungAnalyticsLogger.insertEventLog(116, 7202);
            checkAndLaunchGalaxyWearablesApp(secondaryDeviceModel);
        });
        holder.progressBar.setVisibility(View.GONE);
        holder.sdSwitchWidget.setVisibility(View.GONE);
    }

    // Sends a broadcast to the Galaxy Wearable app when the matching watch is connected over BT
    private static void checkAndLaunchGalaxyWearablesApp(SecondaryDeviceModel secondaryDeviceModel) {
        String action = "com.samsung.android.mdecservice.EXT_GALAXY_WEARABLE";

        MdecLogger.d(LOG_TAG, "checkAndLaunchGalaxyWearablesApp");
        Context context = MdecServiceApp.getAppContext();
        Intent broadcastIntent = new Intent(action);

        PackageManager packageManager = context.getPackageManager();
        // No receiver registered for the action is treated as the app being absent: the install
        // toast shows and the provider is never queried.
        List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(broadcastIntent, 0);
        if (receivers.isEmpty()) {
            MdecLogger.i(LOG_TAG, "resolveInfo is empty");
            Toast.makeText(context, context.getString(R.string.install_the_galaxy_wearable_app_to_connect), Toast.LENGTH_LONG).show();
        } else {
            Uri deviceUri = Uri.parse("content://com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider/Device");
            String storedWatchBtId = secondaryDeviceModel.getDevice_id();
            // Rows are scanned in order; the first one whose hashed bt_id matches the stored id
            // and reports connected over BT ends the search with a broadcast and return, and if
            // none qualifies the loop falls through to the connect-your-watch toast.
            try (Cursor cursor = context.getContentResolver().query(deviceUri, null, null, null, null)) {
                while (cursor.moveToNext()) {
                    String watchBtId = cursor.getString(cursor.getColumnIndexOrThrow("bt_id"));
                    final boolean isEmptyWatchBtId = TextUtils.isEmpty(watchBtId);
                    MdecLogger.i(LOG_TAG, "isEmptyWatchBtId(" + isEmptyWatchBtId + "), watchBtId(" + MdecLogger.inspector(watchBtId) + ")");
                    if (!TextUtils.isEmpty(watchBtId)) {
                        // convert to hashed
                        final String userId = Utils.getSamsungUserId(context);
                        // The stored device id is compared against a hashed form of the raw bt_id
                        // built with the user id, compared case-insensitively.
                        final String hashedWatchBtId = HashUtils.generateSHA256HashedResultForBtId(watchBtId, userId);
                        MdecLogger.i(LOG_TAG, "storedWatchBtId(" + storedWatchBtId + "), hashedBtMac(" + hashedWatchBtId + ")");
                        if (storedWatchBtId.equalsIgnoreCase(hashedWatchBtId)) {
                            int watchConnected = cursor.getInt(cursor.getColumnIndexOrThrow("connected"));
                            String connectionType = cursor.getString(cursor.getColumnIndexOrThrow("reserved_a"));
                            MdecLogger.i(LOG_TAG, "watchConnected(" + watchConnected + "), connectionType(" + connectionType + ")");
                            // 2 means : connected
                            if (2 == watchConnected && "BT".equalsIgnoreCase(connectionType) && receivers.size() > 0) {
                                ActivityInfo resolveInfo = receivers.get(0).activityInfo;
                                String packageName = resolveInfo.packageName;
                                String className = resolveInfo.name;
                                MdecLogger.i(LOG_TAG, "packageName(" + packageName + "), className(" + className + ")");
                                // Setting the component makes the broadcast explicit, aimed only
                                // at the first resolved receiver, and the permission argument
                                // limits delivery to receivers holding it.
                                broadcastIntent.setComponent(new ComponentName(packageName, className));
                                context.sendBroadcast(broadcastIntent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
                                return;
                            }
                        }
                    }
                }
                Toast.makeText(context, context.getString(R.string.connect_your_watch_try_again), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "Watch : cursor is null");
                Toast.makeText(context, context.getString(R.string.install_the_galaxy_wearable_app_to_connect), Toast.LENGTH_LONG).show();
            }
        }
    }

    @NonNull
    @Override
    public SecondaryDevicesRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SecondaryDevicesRecyclerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.secondary_device_item_layout, parent, false));
    }


    @Override
    public int getItemCount() {
        return secondaryDeviceList.size();
    }

    /**
     * Returns the live set, not a copy.
     */
    HashSet<String> getRemoveDeviceList() {
        return removeDeviceList;
    }

    /**
     * Status 1 or 2 counts as on; e.g. 2 shows the switch checked with a spinner, 3 shows it
     * unchecked with a spinner, and any other value shows it off.
     */
    private boolean getSwitchCheckedState(SecondaryDeviceModel secondaryDeviceModel) {
        int secondaryStatus;
        if (isCall) {
            secondaryStatus = secondaryDeviceModel.getCall_active();
            MdecLogger.d(LOG_TAG, "getCallActive:: " + secondaryDeviceModel.getCall_active());
        } else {
            secondaryStatus = secondaryDeviceModel.getMessage_active();
            MdecLogger.d(LOG_TAG, "getMessageActive:: " + secondaryDeviceModel.getMessage_active());
        }
        return (secondaryStatus == 1 || secondaryStatus == 2);
    }

    /**
     * Values 2 and 3 mark a switch still changing state; only the status chosen by isCall is
     * checked.
     */
    private boolean isSwitchTurningOnOff(SecondaryDeviceModel secondaryDeviceModel) {
        return (isCall && (secondaryDeviceModel.getCall_active() == 2 || secondaryDeviceModel.getCall_active() == 3)
                ||
                !isCall && (secondaryDeviceModel.getMessage_active() == 2 || secondaryDeviceModel.getMessage_active() == 3));
    }

    private void updateSDItemUI(boolean enable, @NonNull SecondaryDevicesRecyclerViewHolder holder) {
        holder.sdMainLayout.setEnabled(enable);
        holder.sdSwitchWidget.setEnabled(enable);
        holder.mCheckBox.setEnabled(enable);
        holder.title.setEnabled(enable);
        holder.summary.setEnabled(enable);
        holder.progressBar.setEnabled(enable);

        // Title, summary and switch are also faded with an alpha derived from the enable flag, not
        // just disabled.
        float alpha = ViewUtils.getAlphaScale(enable);
        holder.title.setAlpha(alpha);
        holder.summary.setAlpha(alpha);
        holder.sdSwitchWidget.setAlpha(alpha);
    }

    private void updateSwitchWidgetCheckedState(@NonNull SecondaryDevicesRecyclerViewHolder holder,
                                                SecondaryDeviceModel secondaryDevice) {
        // The listener is detached first so setting the checked state on a recycled row does not
        // fire switchClickListener as if the user had toggled it.
        holder.sdSwitchWidget.setOnCheckedChangeListener(null);
        holder.sdSwitchWidget.setChecked(getSwitchCheckedState(secondaryDevice));
        holder.sdSwitchWidget.setOnCheckedChangeListener(switchClickListener);

        // Accessibility text reads as device name, on or off wording, then the switch label,
        // recomputed from the same status as the switch.
        String accountStateToSpeak;
        if (getSwitchCheckedState(secondaryDevice)) {
            accountStateToSpeak = mContext.getResources().getString(R.string.switch_on_text);
        } else {
            accountStateToSpeak = mContext.getResources().getString(R.string.switch_off_text);
        }
        holder.sdMainLayout.setContentDescription(
                secondaryDevice.getDevice_name() + " "
                        + accountStateToSpeak + " "
                        + mContext.getResources().getString(R.string.switch_account)
        );
    }
}
