/*
 * Preference row that shows the network type (Wi-Fi only, or Wi-Fi or mobile data) and lets the
 * user change it through a dropdown popup. A tap is accepted at most once per 500 ms and only
 * while a network is connected. It builds the popup, marks the current type and wires both rows to
 * setNetworkPopupMenu. That method reports a changed type through callChangeListener and adopts it
 * only if the listener accepts. updateNetworkPreference works out from device type and SIM state
 * whether the row is enabled and whether a change is pending, and updatePreferenceUI applies the
 * result.
 */
package com.samsung.android.cmcsettings.view.connectedNetwork;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.DialogUtil;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.ConnectivityUtils;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.R;

import java.util.Optional;

public class ConnectedNetworkPreference extends Preference {

    private static final String LOG_TAG = "mdec/" + ConnectedNetworkPreference.class.getSimpleName();
    private TextView mTitle;
    private TextView mSummary;
    private ProgressBar mProgressBar;
    private Context mContext;
    /**
     * Cached type, reloaded in updatePreferenceUI only while the stored intermediate state is 0,
     * and set after a change is accepted.
     */
    private int mNetworkType;
    /**
     * Elapsed-realtime of the last accepted tap, used for the 500 ms debounce.
     */
    private long mLastClickTime = 0;
    private LinearLayout mNetworkTypeContainer;
    private OnInitListener initListener;
    private ConditionPopupWindow mNetworkPopupWindow;
    /**
     * Whether the data-enabled SIM fits this device; false until updateNetworkPreference first
     * runs.
     */
    private boolean isDataSimSelected;
    boolean isPrimaryDevice;
    boolean isSecondaryDevice;

    public ConnectedNetworkPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mNetworkType = Utils.getNetworkType(mContext);
        init();
    }

    private void init() {
        setLayoutResource(R.layout.connected_network_layout);
        setEnabled(true);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        mNetworkTypeContainer = (LinearLayout) holder.findViewById(R.id.network_switch_layout);
        mTitle = (TextView) holder.findViewById(android.R.id.title);
        mSummary = (TextView) holder.findViewById(R.id.connected_network_summary);
        mProgressBar = (ProgressBar) holder.findViewById(R.id.indeterminateBar);
        final float themeAlpha = ViewUtils.getAlphaScale(isEnabled());
        mTitle.setAlpha(themeAlpha);
        mSummary.setAlpha(themeAlpha);

        // View references are assigned just above, so the listener runs after mSummary exists and
        // setSummaryText can write to it.
        if (initListener != null) {
            initListener.initNetworkPref();
        }

        // On Wi-Fi-only devices no click listener is set, so tapping the container opens nothing.
        if (!SimUtils.isWifiOnlyDevice(mContext)) {
            mNetworkTypeContainer.setOnClickListener(v -> {
                onclick();
            });
        }
    }

    public void onclick() {
        mNetworkTypeContainer.requestFocus();
        // Example: taps at 1000 ms and 1300 ms give a gap of 300, so the second tap returns
        // without a popup; a tap at 1600 ms proceeds.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        if (!ConnectivityUtils.isNetworkConnected(mContext)) {
            MdecLogger.d(LOG_TAG, "no network connected ");
            DialogUtil.sendBroadcastForNetworkErrorPopup(mContext);
            return;
        }

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.network_type_popup, null);
        // A new popup is built on each tap. The container is both the anchor and the non-null
        // repeat button, so showPopup uses dropdown positioning.
        mNetworkPopupWindow = new ConditionPopupWindow(mNetworkTypeContainer, contentView, mNetworkTypeContainer, mNetworkType);
        mNetworkPopupWindow.setSelectedItem(mNetworkType);
        mNetworkPopupWindow.getSelectedNetworkTypeCheckIcon();
        // Turns focus on for this popup, overriding the base class setting.
        mNetworkPopupWindow.setFocusable(true);
        contentView.findViewById(R.id.network_type_wifi_only).setOnClickListener((final View view) -> {
            setNetworkPopupMenu(mNetworkPopupWindow, ServiceConfigEnums.CMC_NETWORK_TYPE.wifiOnly.toInt());
        });
        contentView.findViewById(R.id.network_type_wifi_or_mobile_network).setOnClickListener((final View view) -> {
            setNetworkPopupMenu(mNetworkPopupWindow, ServiceConfigEnums.CMC_NETWORK_TYPE.useMobileData.toInt());
        });

        mNetworkPopupWindow.showPopup(mContext);
        contentView.requestFocus();
    }

    public void setNetworkPopupMenu(ConditionPopupWindow popupWindow, int networkType) {
        boolean isCallSuccessful = false;
        // Choosing the current type skips the listener, so nothing is sent and the popup just
        // closes.
        if (networkType != mNetworkType) {
            isCallSuccessful = callChangeListener(networkType);
        }
        // Type and summary change only when the listener returns true; the fragment returns false
        // when no network is connected.
        if (isCallSuccessful) {
            mNetworkType = networkType;
            setSummaryText();
        }
        popupWindow.dismiss();
    }

    public void setSummaryText() {
        if (mSummary != null) {
            int dataEnabledSIM = SimUtils.getDataEnabledSIM(mContext);
            int selectedSlotType = Utils.getStoredSelectedSlotType(mContext);
            // Device type 1 is the primary device
            if (SimUtils.isNoSIM(mContext) || (Utils.getMyDeviceType(mContext) == 1
                    && dataEnabledSIM != selectedSlotType)) {
                mSummary.setText(mContext.getString(R.string.network_type_wifi_only));
            } else if (mNetworkType == 1) {
                mSummary.setText(mContext.getString(R.string.network_type_wifi_only));
            } else {
                mSummary.setText(mContext.getString(R.string.network_type_wifi_or_mobile));
            }
        }
    }

    private boolean isEnablePreference() {
        boolean isCMCActivatedDevice = false;
        boolean isEnabled = false;
        if (SimUtils.isNoSIM(mContext)) {
            MdecLogger.i(LOG_TAG, "isEnablePreference :: no sim");
            return isEnabled;
        }

        // Where the same Wi-Fi is required for calls, message activation decides; otherwise device
        // activation does. Both also need isDataSimSelected.
        if (CommonUtils.isSameWifiRequiredForCall(mContext)) {
            isCMCActivatedDevice = CMCDatabaseHelper.isMessageActivated(mContext);
            MdecLogger.i(LOG_TAG, "isEnablePreference :: NA/CHN message activated - " + isCMCActivatedDevice);
        } else {
            isCMCActivatedDevice = CMCDatabaseHelper.isDeviceActivated(mContext);
            MdecLogger.i(LOG_TAG, "isEnablePreference :: CMC activated - " + isCMCActivatedDevice);
        }

        if (isCMCActivatedDevice && isDataSimSelected) {
            isEnabled = true;
        }

        return isEnabled;
    }

    public void updateNetworkPreference(View uiView) {
        // Device type 1 is primary, 2 is secondary
        isPrimaryDevice = Utils.getMyDeviceType(mContext) == 1;
        isSecondaryDevice = Utils.getMyDeviceType(mContext) == 2;
        if (isPrimaryDevice) {
            isDataSimSelected = SimUtils.getDataEnabledSIM(mContext) ==
                    Utils.getStoredSelectedSlotType(mContext);
        }
        // A secondary device accepts any data-enabled SIM value other than -1. Other device types
        // keep the previous isDataSimSelected.
        if (isSecondaryDevice) {
            isDataSimSelected = SimUtils.getDataEnabledSIM(mContext) != -1;
        }
        MdecLogger.i(LOG_TAG, "updateNetworkPreference :: isDataSimSelected - " + isDataSimSelected);
        updatePreferenceUI(isProgressState(), isEnablePreference(), uiView);
    }

    private boolean isProgressState() {
        // A change counts as pending only with a selected data SIM and a stored intermediate state
        // of 1.
        if (SimUtils.isNoSIM(mContext) || !isDataSimSelected) return false;
        int intermediateNetworkState = CMCDatabaseHelper.getNetworkModeIntermediateState(mContext);
        return intermediateNetworkState == 1;
    }

    public void updatePreferenceUI(boolean isProgressState, boolean isEnabled, View uiView) {
        MdecLogger.i(LOG_TAG, "updatePreferenceUI isProgressState " + isProgressState
                + " isEnabled " + isEnabled);
        if (mProgressBar != null) {
            mProgressBar.setVisibility(isProgressState ? View.VISIBLE : View.GONE);
        }

        // The row is disabled while a change is pending, and the host view's focusability follows
        // the result.
        setEnabled(isEnabled && !isProgressState);
        uiView.setFocusable(isEnabled());

        int intermediateNetworkState = CMCDatabaseHelper.getNetworkModeIntermediateState(mContext);
        // While the intermediate state is not 0, the cached type is kept, so the summary shows the
        // chosen type rather than the stored one.
        if (intermediateNetworkState == 0) {
            mNetworkType = Utils.getNetworkType(mContext);
        }

        if (mSummary != null) {
            setSummaryText();
            mSummary.setAlpha(ViewUtils.getAlphaScale(isEnabled()));
        }

        // An open popup is closed once the row becomes disabled.
        if (mNetworkPopupWindow != null && !isEnabled()) {
            mNetworkPopupWindow.dismiss();
        }
    }

    public void dismissPopup() {
        // Does nothing when no popup has been created yet.
        Optional.ofNullable(mNetworkPopupWindow).ifPresent(pw -> pw.dismiss());
    }

    public void setInitListener(OnInitListener listener) {
        this.initListener = listener;
    }

    /**
     * Implemented by the fragment and called on every bind of the row.
     */
    public interface OnInitListener {
        public void initNetworkPref();
    }
}
