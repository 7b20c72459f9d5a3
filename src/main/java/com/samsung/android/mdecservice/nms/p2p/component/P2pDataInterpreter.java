/*
 * Sends a P2P container to the first registered component whose request reason equals the
 * container's own.
 */
package com.samsung.android.mdecservice.nms.p2p.component;

import com.samsung.android.mdecservice.nms.common.object.p2p.P2pContainer;

import java.util.ArrayList;

public class P2pDataInterpreter extends P2pDataComponent {
    /**
     * Filled by subclasses. List order decides which component wins when two share a reason.
     */
    protected final ArrayList<P2pDataComponent> mP2pDataComponents = new ArrayList<>();

    public P2pDataInterpreter() {
    }

    @Override
    public synchronized void handleP2pData(P2pContainer data) {
        for (P2pDataComponent component : mP2pDataComponents) {
            // The component's reason is the receiver of equals, so a component returning null
            // throws NullPointerException.
            if (component.getRequestReason().equals(data.getRequestReason())) {
                component.handleP2pData(data);
                return;
            }
        }
    }
}
