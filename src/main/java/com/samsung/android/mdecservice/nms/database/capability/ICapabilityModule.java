/*
 * Contract for a capability module. Implementers must report initialization, react to subscribe
 * and unsubscribe, and release resources in onDestroy. The contact-change, on/off, capability
 * query and relay handlers do nothing unless overridden.
 */
package com.samsung.android.mdecservice.nms.database.capability;

import android.os.Bundle;

import com.samsung.android.mdecservice.nms.common.attribute.RcsContactInfo;
import com.samsung.android.mdecservice.nms.common.object.RelayRequestPushObject;
import com.samsung.android.mdecservice.nms.common.object.RelayResponsePushObject;

import java.util.Collections;
import java.util.List;

public interface ICapabilityModule {
    boolean isInitialized();
    void onSubscribed();
    void onUnsubscribed();
    default void checkContactChange() {
        // not implemented
    }
    default void handleCapabilityOnOff() {
        // not implemented
    }
    default List<Bundle> getRcsCapability(List<String> numbers) {
        // The default returns an immutable empty list, so callers must not add to it.
        return Collections.emptyList();
    };
    default void handleRelayRequest(RelayRequestPushObject request) {
        // not implemented
    }
    default void handleRelayResponse(RelayResponsePushObject response, int requestId) {
        // not implemented
    }
    default void handleRelayRequestFailed(String packageName, List<RcsContactInfo> contacts) {
        // not implemented
    }
    void onDestroy();
}
