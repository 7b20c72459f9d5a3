// Stand-in for the vendor IMS service client API (com.sec.ims), not served by any registry.
// This device has no IMS service: nothing ever connects, no registration or capability exists.
package com.sec.ims.options;

import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;

public class CapabilityManager {
    public interface ConnectionListener {
        void onConnected();

        void onDisconnected();
    }

    public CapabilityManager(Context context, int phoneId) {
    }

    /** No IMS service: the listener is never told of a connection. */
    public void setConnectionListener(ConnectionListener listener) {
    }

    public void registerListener(CapabilityListener listener) throws RemoteException {
    }

    public void unregisterListener(CapabilityListener listener) throws RemoteException {
    }

    public Capabilities getCapabilities(Uri uri, int refreshType) throws RemoteException {
        return null;
    }

    public Capabilities getCapabilitiesByNumber(String number, int refreshType)
            throws RemoteException {
        return null;
    }

    public void disconnect() {
    }
}
