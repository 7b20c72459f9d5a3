/*
 * Builds relay events for the capability exchange between devices and hands each one to the client
 * manager's publishSyncEvent. Requests are stamped with this device's ID from CmcSettingAdapter,
 * while responses carry the target device ID given by the caller. The enable response is the
 * exception and is addressed to "All". The list-carrying methods publish nothing for a null or
 * empty list.
 */
package com.samsung.android.mdecservice.nms.database.capability;

import com.samsung.android.mdecservice.nms.common.attribute.RcsContactInfo;
import com.samsung.android.mdecservice.nms.common.config.CmcSettingAdapter;
import com.samsung.android.mdecservice.nms.common.config.NmsSharedPreference;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcsExt;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

import java.util.List;

public class CapabilityEventPublisher {
    private static final String LOG_TAG = "CapabilityEventPublisher";
    private final INmsClientManager mNmsClientMan;

    public CapabilityEventPublisher(INmsClientManager clientMan) {
        mNmsClientMan = clientMan;
    }

    /**
     * Asks the other devices whether RCS is enabled; the reply comes back as a relay response of
     * type "rcs_enabled".
     */
    public void sendRcsEnableRequest() {
        NMSLog.d(LOG_TAG, "sendRcsEnableRequest()");
        SyncEventRcsExt rcsEnable = SyncEventRcsExt.getRelayRequestBuilder()
                .setRelayType("rcs_enabled")
                .setDeviceId(CmcSettingAdapter.getMyDeviceId())
                .build();
        mNmsClientMan.publishSyncEvent(rcsEnable);
    }

    /**
     * The device ID "All" addresses this enable state to every device rather than to the one that
     * asked.
     */
    public void sendRcsEnableResponse(boolean isRcsEnabled) {
        NMSLog.d(LOG_TAG, "sendRcsEnableResponse() isRcsEnabled=" + isRcsEnabled);
        SyncEventRcsExt rcsEnable = SyncEventRcsExt.getRelayResponseBuilder()
                .setRelayType("rcs_enabled")
                .setRcsEnabled(isRcsEnabled)
                .setDeviceId("All")
                .build();
        mNmsClientMan.publishSyncEvent(rcsEnable);
    }

    /**
     * The relayType string selects the operation the receiver runs, such as "rcscapa_add",
     * "rcscapa_delete", "rcscapa_check" or "rcscapa_checkbot" as used by the capability module.
     */
    public void sendRelayRequest(List<RcsContactInfo> contactList, String relayType) {
        if (NMSUtil.isNullOrEmpty(contactList)) {
            return;
        }
        NMSLog.d(LOG_TAG, "sendRelayRequest() relayType=" + relayType +
                ", contactList=" + contactList.size());
        SyncEventRcsExt update = SyncEventRcsExt.getRelayRequestBuilder()
                .setRelayType(relayType)
                .setRelayRequestList(contactList)
                .setDeviceId(CmcSettingAdapter.getMyDeviceId())
                .build();
        mNmsClientMan.publishSyncEvent(update);
    }

    /**
     * Answers a relay request from the device named by deviceId.
     */
    public void sendRelayResponse(List<RcsContactInfo> list, String relayType, String deviceId) {
        if (NMSUtil.isNullOrEmpty(list)) {
            return;
        }
        NMSLog.d(LOG_TAG, "sendRelayResponse() relayType=" + relayType +
                ", contactList=" + list.size());
        SyncEventRcsExt relayResponse = SyncEventRcsExt.getRelayResponseBuilder()
                .setRelayType(relayType)
                .setRelayResponseList(list)
                .setDeviceId(deviceId)
                .build();
        mNmsClientMan.publishSyncEvent(relayResponse);
    }

    /**
     * requestTime is only logged. The search time sent is the stored contact timestamp, which the
     * capability module sets when a search response arrives, so each search covers changes since
     * the previous search was requested.
     */
    public void sendSearchRequest(long requestTime) {
        Long searchTime = NmsSharedPreference.getTimeStampForContact();
        NMSLog.d(LOG_TAG, "sendSearchRequest() mRequestTime=" +
                NMSUtil.getDateFromDateString(String.valueOf(requestTime)) +
                ", searchTime=" + NMSUtil.getDateFromDateString(String.valueOf(searchTime)));
        SyncEventRcsExt requestSearch = SyncEventRcsExt.getRelayRequestBuilder()
                .setRelayType("rcscapa_search")
                .setSearchTime(searchTime)
                .setDeviceId(CmcSettingAdapter.getMyDeviceId())
                .build();
        mNmsClientMan.publishSyncEvent(requestSearch);
    }
}
