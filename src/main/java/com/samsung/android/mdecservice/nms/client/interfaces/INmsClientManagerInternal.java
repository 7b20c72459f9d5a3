/*
 * Declares the internal operations of the NMS client manager: subscription-listener registration,
 * per-subscription identity and server-address lookups, HTTP posting, network, account and
 * entitlement change notifications, and sync and search bookkeeping. In this document the network
 * classes are its only callers, and they use it only through onNetworkStateChanged.
 */
package com.samsung.android.mdecservice.nms.client.interfaces;

import com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener;
import com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType;
import com.samsung.android.mdecservice.nms.client.config.EntitlementProfile;
import com.samsung.android.mdecservice.nms.client.http.okhttp.OkHttpRequestCallback;
import com.samsung.android.mdecservice.nms.client.http.volley.VolleyRequestCallback;
import com.samsung.android.mdecservice.nms.common.constants.NmsConstants;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventList;
import com.samsung.android.mdecservice.nms.interfaces.IP2pRequestCallback;

import java.util.Map;

import org.json.JSONObject;

import okhttp3.RequestBody;

public interface INmsClientManagerInternal {

    boolean isSearchRequiredAfterAirplaneOff();

    void setSearchRequiredAfterAirplaneOff(boolean val);

    boolean isSaRegistered(NmsSubscriptionType type);

    void registerNmsSubscriptionListener(INmsSubscriptionListener listener, NmsSubscriptionType type);

    void unregisterNmsSubscriptionListener(INmsSubscriptionListener listener, NmsSubscriptionType type);

    String getPdDeviceId(int subId);

    String getLineId(int subId);

    /**
     * The three posting methods differ in how the body is passed (an OkHttp RequestBody, a
     * JSONObject or a plain string) and in which client library's callback receives the reply;
     * only the first two take a service tag.
     */
    void postOkHttpRequestToServer(RequestBody request, String svcUrl, String serviceTag, OkHttpRequestCallback reqCb);

    void postJsonRequestToServer(JSONObject reqJson, String url, String serviceTag, VolleyRequestCallback reqCb);

    void postStringRequestToServer(String exts, String url, VolleyRequestCallback reqCb);

    /**
     * The three server-address lookups take the same key pair, a subscription id and an MNO id,
     * and differ only in which server they name.
     */
    String getNmsContentServerAddr(int subId, int mnoId);

    String getNmsLogServerAddr(int subId, int mnoId);

    String getNmsMsgServerAddr(int subId, int mnoId);

    /**
     * Called with telephony data state and network type from DataConnectionStateListener, but with
     * 0 and 0 from the Wi-Fi callbacks in NetworkStateObserver; those zeros match
     * TelephonyManager.DATA_DISCONNECTED and NETWORK_TYPE_UNKNOWN.
     */
    void onNetworkStateChanged(int dataState, int networkType, boolean isWifiConnected);

    boolean isReadyToSync();

    void notifyDefaultSmsAppChanged();

    void onSamsungAccountInfoChanged(String clientId, String accessToken);

    void onP2pSwitchChanged(boolean isOn);

    void sendP2pData(String exts, IP2pRequestCallback reqCb);

    void onEntitlementProfileUpdated(Map<Integer, EntitlementProfile> profiles);

    void makeSearchOperation(String requestReason);

    void publishSyncEventList(SyncEventList syncEventList);

    void publishSyncEvent(SyncEventBase event);

    void publishTryDeregisterEvent();

    void publishSyncEventComplete(NmsConstants.DataType key);

    /**
     * markSearchCompleted and markSearchOngoing take the same string key as isPushHistoryExist and
     * resetPushHistory.
     */
    void markSearchCompleted(String key);

    void markSearchOngoing(String key);

    boolean isPushHistoryExist(String key);

    void resetPushHistory(String key);

    void makeGioSearchOperation();

    void makeRelayDataSearchOperation();

    boolean isGioSearchOngoing();

    boolean isGioPushHistoryExist();

    boolean isRelayDataPushHistoryExist();

    void setContactSyncRunning(boolean val);

    boolean isCalllogSyncRunning();

    boolean isContactSyncRunning();

    void abortDelayedSyncEventComplete(NmsConstants.DataType key);
}
