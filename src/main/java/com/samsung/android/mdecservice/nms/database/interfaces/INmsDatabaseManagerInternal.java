/*
 * Declares the operations a database manager offers to internal callers: SIM profile lookup,
 * callback registration, contact sync, relaying SMS, MMS and RCS messages, and reporting results
 * and capability changes. The interface fixes only signatures, so any call order or threading
 * rules come from its implementations.
 */
package com.samsung.android.mdecservice.nms.database.interfaces;

import android.os.Bundle;

import com.samsung.android.cmcopenapi.INmsServiceCallback;
import com.samsung.android.mdecservice.nms.common.attribute.RcsContactInfo;
import com.samsung.android.mdecservice.nms.common.sim.ISimProfileManager;

import java.util.ArrayList;
import java.util.List;

public interface INmsDatabaseManagerInternal {

    ISimProfileManager getSimProfileManager();

    void registerNmsCallback(INmsServiceCallback callback);
    void unregisterNmsCallback(INmsServiceCallback callback);

    void startContactSync();

    void sendBroadcastToApp(String address, String text,
            String action, ArrayList<Bundle> messages);

    void notifyRelayRcsResult(List<Bundle> list);

    void notifyRcsCapabilityChanged(List<RcsContactInfo> list);

    void notifyServerRequestResult(String id, String service, String result,
            List<Bundle> data);

    int getNotificationStatus(int rcsStatus);

    String makePendingObject(ArrayList<Bundle> messages,
            String address, String nmsId, int subId);

    boolean isDuplicatedLastModSeq(String address, String lastModSeq, String gid);

    void sendRelayRCS(String action, List<Bundle> messages);

    void sendrelaySMS(List<Bundle> messages);

    /**
     * Unlike sendrelaySMS, the MMS relay takes a second bundle list of MMS store entries alongside
     * the messages.
     */
    void sendrelayMMS(List<Bundle> messages,
            List<Bundle> mmsMessageStoreList);

    boolean isMuteThread(long messageId);

}
