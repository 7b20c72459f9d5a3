/*
 * Base type for handlers of one kind of incoming P2P container, picked by matching the request
 * reason.
 */
package com.samsung.android.mdecservice.nms.p2p.component;

import com.samsung.android.mdecservice.nms.common.object.p2p.P2pContainer;

public abstract class P2pDataComponent {
    public abstract void handleP2pData(P2pContainer p2pData);

    public String getRequestReason() {
        // Any subclass placed in an interpreter must override this, because the interpreter calls
        // it on each component.
        throw new UnsupportedOperationException();
    }
}
