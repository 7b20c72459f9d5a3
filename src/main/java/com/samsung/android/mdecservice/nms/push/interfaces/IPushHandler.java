/*
 * Receives parsed push objects, one method per root key, from the notifying strategies, and
 * answers whether an id is registered; the strategies ask that before handing a push on.
 */
package com.samsung.android.mdecservice.nms.push.interfaces;

import com.samsung.android.mdecservice.nms.common.object.push.DoRetrievePushObject;
import com.samsung.android.mdecservice.nms.common.object.push.NmsEventListObject;
import com.samsung.android.mdecservice.nms.common.object.push.RelayNotiObject;

public interface IPushHandler {
    void handleNmsPushNotification(NmsEventListObject nmsEventListObject);

    void handlDoRetrievePushNotification(DoRetrievePushObject doRetrievePushObject);

    void handleRelayNotiPushNotification(RelayNotiObject relayNotiObject);

    boolean isSaRegistered(String saId);
}
