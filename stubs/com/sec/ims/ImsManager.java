// Stand-in for the vendor IMS service client API (com.sec.ims), not served by any registry.
// This device has no IMS service: nothing ever connects, no registration or capability exists.
package com.sec.ims;

import android.content.Context;

public class ImsManager {
    public interface ConnectionListener {
        void onConnected();

        void onDisconnected();
    }

    private final ConnectionListener mListener;

    public ImsManager(Context context, ConnectionListener listener, int phoneId) {
        mListener = listener;
    }

    public ImsManager(Context context, ConnectionListener listener) {
        this(context, listener, 0);
    }

    /** No IMS service to bind to: the listener is never told of a connection. */
    public void connectService() {
    }

    public void disconnectService() {
    }

    public void registerImsRegistrationListener(IImsRegistrationListener listener) {
    }

    public void unregisterImsRegistrationListener(IImsRegistrationListener listener) {
    }

    public ImsRegistration getRegistrationInfoByServiceType(String serviceType) {
        return null;
    }
}
