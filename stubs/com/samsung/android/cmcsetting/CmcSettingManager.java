// Stand-in for the vendor framework's com.samsung.android.cmcsetting.CmcSettingManager (not
// served by any registry). Like the framework class it answers from this app's own settings
// provider (content://com.samsung.android.mdec.provider.setting, call "v1/<api>") and tells its
// listeners when that provider reports a change. Only the members the app calls.
package com.samsung.android.cmcsetting;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.samsung.android.cmcsetting.listeners.CmcActivationInfoChangedListener;
import com.samsung.android.cmcsetting.listeners.CmcCallActivationInfoChangedListener;
import com.samsung.android.cmcsetting.listeners.CmcDeviceInfoChangedListener;
import com.samsung.android.cmcsetting.listeners.CmcLineInfoChangedListener;
import com.samsung.android.cmcsetting.listeners.CmcMessageActivationInfoChangedListener;
import com.samsung.android.cmcsetting.listeners.CmcNetworkModeInfoChangedListener;
import com.samsung.android.cmcsetting.listeners.CmcWatchActivationInfoChangedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every getter goes through call, which keeps the provider's answer only when its "result" is 1;
 * value then takes one key, and str, integer, longValue or list convert it, falling back to null,
 * the given default, 0 or an empty list. Until init sets a context, every getter returns its
 * fallback. The own-device call and message activation queries look up the own device id first, so
 * each makes two provider calls. Listeners of all kinds share one list and one ContentObserver,
 * which the first add that finds a context registers and which is dropped when the list empties;
 * dispatch routes by the changed Uri's last path segment.
 */
public class CmcSettingManager {
    private static final String TAG = "CmcSettingManager";
    private static final String AUTHORITY = "com.samsung.android.mdec.provider.setting";
    private static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    private Context mContext;
    private final List<Object> mListeners = new CopyOnWriteArrayList<>();
    private ContentObserver mObserver;

    public boolean init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return true;
    }

    private Bundle call(String api, Bundle params) {
        if (mContext == null) {
            return null;
        }
        try {
            Bundle result = mContext.getContentResolver().call(CONTENT_URI, "v1/" + api, null, params);
            if (result == null || result.getInt("result", 0) != 1) {
                return null;
            }
            return result;
        } catch (RuntimeException e) {
            Log.e(TAG, api + ": " + e);
            return null;
        }
    }

    private Object value(String api, String key, Bundle params) {
        Bundle result = call(api, params);
        if (result == null) {
            return null;
        }
        Object v = result.get(key);
        return v;
    }

    private static Bundle deviceParam(String deviceId) {
        Bundle b = new Bundle();
        b.putString("device_id", deviceId);
        return b;
    }

    private static Bundle slotParam(int slot) {
        Bundle b = new Bundle();
        b.putInt("sim_slot_index", slot);
        return b;
    }

    private String str(String api, String key, Bundle params) {
        Object v = value(api, key, params);
        return v == null ? null : v.toString();
    }

    private int integer(String api, String key, Bundle params, int def) {
        Object v = value(api, key, params);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v instanceof Boolean) {
            return ((Boolean) v) ? 1 : 0;
        }
        return def;
    }

    private long longValue(String api, String key) {
        Object v = value(api, key, null);
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }

    @SuppressWarnings("unchecked")
    private <T> ArrayList<T> list(String api, String key) {
        Object v = value(api, key, null);
        if (v instanceof List) {
            return new ArrayList<>((List<T>) v);
        }
        return new ArrayList<>();
    }

    public ArrayList<String> getLineNmsAddrList() {
        return list("get_line_nms_addr_list", "nms_addr_list");
    }

    public String getLineId() {
        return str("get_line_id", "line_id", null);
    }

    public int getLineActiveSimSlot() {
        return integer("get_line_active_sim_slot", "active_sim_slot", null, -1);
    }

    public ArrayList<String> getDeviceIdList() {
        Object v = value("get_device_id_list", "device_id_list", null);
        return v instanceof List ? new ArrayList<>((List<String>) v) : null;
    }

    public CmcSettingManagerConstants.DeviceType getDeviceType(String deviceId) {
        return toDeviceType(str("get_device_type", "device_type", deviceParam(deviceId)));
    }

    private static CmcSettingManagerConstants.DeviceType toDeviceType(String type) {
        if ("pd".equalsIgnoreCase(type)) {
            return CmcSettingManagerConstants.DeviceType.DEVICE_TYPE_PD;
        } else if ("sd".equalsIgnoreCase(type)) {
            return CmcSettingManagerConstants.DeviceType.DEVICE_TYPE_SD;
        }
        return CmcSettingManagerConstants.DeviceType.DEVICE_TYPE_UNDEFINED;
    }

    public CmcSettingManagerConstants.DeviceCategory getDeviceCategory(String deviceId) {
        String category = str("get_device_category", "device_category", deviceParam(deviceId));
        if (category == null) {
            return CmcSettingManagerConstants.DeviceCategory.DEVICE_CATEGORY_UNDEFINED;
        }
        switch (category.toLowerCase()) {
            case "phone":
                return CmcSettingManagerConstants.DeviceCategory.DEVICE_CATEGORY_PHONE;
            case "tablet":
                return CmcSettingManagerConstants.DeviceCategory.DEVICE_CATEGORY_TABLET;
            case "bt-watch":
                return CmcSettingManagerConstants.DeviceCategory.DEVICE_CATEGORY_BT_WATCH;
            case "speaker":
                return CmcSettingManagerConstants.DeviceCategory.DEVICE_CATEGORY_SPEAKER;
            case "pc":
                return CmcSettingManagerConstants.DeviceCategory.DEVICE_CATEGORY_PC;
            case "tv":
                return CmcSettingManagerConstants.DeviceCategory.DEVICE_CATEGORY_TV;
            case "laptop":
                return CmcSettingManagerConstants.DeviceCategory.DEVICE_CATEGORY_LAPTOP;
            default:
                return CmcSettingManagerConstants.DeviceCategory.DEVICE_CATEGORY_UNDEFINED;
        }
    }

    public String getDeviceName(String deviceId) {
        return str("get_device_name", "device_name", deviceParam(deviceId));
    }

    public String getOwnDeviceId() {
        return str("get_own_device_id", "own_device_id", null);
    }

    public CmcSettingManagerConstants.DeviceType getOwnDeviceType() {
        return toDeviceType(str("get_own_device_type", "own_device_type", null));
    }

    public CmcSettingManagerConstants.NetworkMode getOwnNetworkMode() {
        int mode = integer("get_own_network_mode", "network_mode", null, -1);
        if (mode == 0) {
            return CmcSettingManagerConstants.NetworkMode.NETWORK_MODE_USE_MOBILE_NETWORK;
        } else if (mode == 1) {
            return CmcSettingManagerConstants.NetworkMode.NETWORK_MODE_WIFI_ONLY;
        }
        return CmcSettingManagerConstants.NetworkMode.NETWORK_MODE_UNDEFINED;
    }

    private Bundle ownActivations() {
        String own = getOwnDeviceId();
        return own == null ? null : call("get_activations", deviceParam(own));
    }

    public boolean getOwnCmcActivation() {
        return integer("get_cmc_activation", "cmc_activation", null, 0) == 1;
    }

    public boolean getOwnCmcCallActivation() {
        Bundle b = ownActivations();
        return b != null && b.getInt("call_activation", 0) == 1;
    }

    public boolean getOwnCmcMessageActivation() {
        Bundle b = ownActivations();
        return b != null && b.getInt("message_activation", 0) == 1;
    }

    public boolean getCmcCallActivation(String deviceId) {
        Bundle b = call("get_activations", deviceParam(deviceId));
        return b != null && b.getInt("call_activation", 0) == 1;
    }

    public boolean getCmcMessageActivation(String deviceId) {
        Bundle b = call("get_activations", deviceParam(deviceId));
        return b != null && b.getInt("message_activation", 0) == 1;
    }

    public long getOwnCmcActivationTime() {
        return longValue("get_own_activation_time", "own_activation_time");
    }

    public long getOwnCallActivationTime() {
        return longValue("get_own_call_activation_time", "own_call_activation_time");
    }

    public long getOwnMessageActivationTime() {
        return longValue("get_own_message_activation_time", "own_message_activation_time");
    }

    public boolean getWatchActivation() {
        return integer("get_watch_activation", "watch_activation", null, 0) == 1;
    }

    public String getPhoneNumberOnPd(int simSlot) {
        return str("get_phone_number_on_pd", "phone_number_on_pd", slotParam(simSlot));
    }

    public String getSimIccidOnPd(int simSlot) {
        return str("get_sim_iccid_on_pd", "sim_iccid_on_pd", slotParam(simSlot));
    }

    public List<Integer> getSelectedSimSlotsOnPd() {
        return list("get_selected_sim_slots_on_pd", "selected_sim_slots_on_pd");
    }

    public List<Integer> getDetectedSimCardsOnPd() {
        return list("get_detected_sim_cards_on_pd", "detected_sim_cards");
    }

    public int getPreferredSimSlotForDataOnPd() {
        return integer("get_preferred_sim_slot_for_data_on_pd",
                "preferred_sim_slot_for_data_on_pd", null, -1);
    }

    public int getPreferredSimSlotForMessageOnPd() {
        return integer("get_preferred_sim_slot_for_message_on_pd",
                "preferred_sim_slot_for_message_on_pd", null, -1);
    }

    public boolean isDualSimSupported() {
        return integer("is_dual_sim_supported", "dual_sim_supported", null, 0) == 1;
    }

    public boolean isCallAllowedSdByPd(String deviceId) {
        return integer("get_call_allowed_sd_by_pd", "call_allowed_sd_by_pd",
                deviceParam(deviceId), 0) == 1;
    }

    public boolean isMessageAllowedSdByPd(String deviceId) {
        return integer("get_message_allowed_sd_by_pd", "message_allowed_sd_by_pd",
                deviceParam(deviceId), 0) == 1;
    }

    private boolean existSdWith(String key) {
        List<String> ids = getDeviceIdList();
        if (ids == null) {
            return false;
        }
        for (String id : ids) {
            if (getDeviceType(id) == CmcSettingManagerConstants.DeviceType.DEVICE_TYPE_SD) {
                Bundle b = call("get_activations", deviceParam(id));
                if (b != null && b.getInt(key, 0) == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isExistCallActivationSD() {
        return existSdWith("call_activation");
    }

    public boolean isExistMessageActivationSD() {
        return existSdWith("message_activation");
    }

    // ---- listeners: told when the settings provider reports a change ----

    private synchronized void addListener(Object listener) {
        if (listener == null || mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
        if (mObserver == null && mContext != null) {
            mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    dispatch(uri == null ? "" : uri.getLastPathSegment());
                }
            };
            mContext.getContentResolver().registerContentObserver(CONTENT_URI, true, mObserver);
        }
    }

    private synchronized void removeListener(Object listener) {
        mListeners.remove(listener);
        if (mListeners.isEmpty() && mObserver != null && mContext != null) {
            mContext.getContentResolver().unregisterContentObserver(mObserver);
            mObserver = null;
        }
    }

    private void dispatch(String what) {
        for (Object l : mListeners) {
            switch (String.valueOf(what)) {
                case "cmc_activation":
                    if (l instanceof CmcActivationInfoChangedListener) {
                        ((CmcActivationInfoChangedListener) l).onChangedCmcActivation();
                    }
                    if (l instanceof CmcWatchActivationInfoChangedListener) {
                        ((CmcWatchActivationInfoChangedListener) l).onChangedWatchActivation();
                    }
                    break;
                case "cmc_message_activation":
                    if (l instanceof CmcMessageActivationInfoChangedListener) {
                        ((CmcMessageActivationInfoChangedListener) l).onChangedCmcMessageActivation();
                    }
                    break;
                case "cmc_call_activation":
                    if (l instanceof CmcCallActivationInfoChangedListener) {
                        ((CmcCallActivationInfoChangedListener) l).onChangedCmcCallActivation();
                    }
                    break;
                case "network_mode":
                    if (l instanceof CmcNetworkModeInfoChangedListener) {
                        ((CmcNetworkModeInfoChangedListener) l).onChangedNetworkMode();
                    }
                    break;
                case "lines":
                    if (l instanceof CmcLineInfoChangedListener) {
                        ((CmcLineInfoChangedListener) l).onChangedLineInfo();
                    }
                    break;
                case "devices":
                    if (l instanceof CmcDeviceInfoChangedListener) {
                        ((CmcDeviceInfoChangedListener) l).onChangedDeviceInfo();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public boolean registerListener(CmcActivationInfoChangedListener l) {
        addListener(l);
        return true;
    }

    public boolean unregisterListener(CmcActivationInfoChangedListener l) {
        removeListener(l);
        return true;
    }

    public boolean registerListener(CmcWatchActivationInfoChangedListener l) {
        addListener(l);
        return true;
    }

    public boolean unregisterListener(CmcWatchActivationInfoChangedListener l) {
        removeListener(l);
        return true;
    }

    public boolean registerListener(CmcMessageActivationInfoChangedListener l) {
        addListener(l);
        return true;
    }

    public boolean unregisterListener(CmcMessageActivationInfoChangedListener l) {
        removeListener(l);
        return true;
    }

    public boolean registerListener(CmcCallActivationInfoChangedListener l) {
        addListener(l);
        return true;
    }

    public boolean unregisterListener(CmcCallActivationInfoChangedListener l) {
        removeListener(l);
        return true;
    }

    public boolean registerListener(CmcNetworkModeInfoChangedListener l) {
        addListener(l);
        return true;
    }

    public boolean unregisterListener(CmcNetworkModeInfoChangedListener l) {
        removeListener(l);
        return true;
    }

    public boolean registerListener(CmcDeviceInfoChangedListener l) {
        addListener(l);
        return true;
    }

    public boolean unregisterListener(CmcDeviceInfoChangedListener l) {
        removeListener(l);
        return true;
    }

    public boolean registerListener(CmcLineInfoChangedListener l) {
        addListener(l);
        return true;
    }

    public boolean unregisterListener(CmcLineInfoChangedListener l) {
        removeListener(l);
        return true;
    }
}
