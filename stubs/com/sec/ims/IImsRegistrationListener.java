// Stand-in for the vendor IMS service client API (com.sec.ims), not served by any registry.
// This device has no IMS service: nothing ever connects, no registration or capability exists.
package com.sec.ims;

import android.os.IInterface;

public interface IImsRegistrationListener extends IInterface {
    void onRegistered(ImsRegistration registration);

    void onDeregistered(ImsRegistration registration, ImsRegistrationError error);

    abstract class Stub extends android.os.Binder implements IImsRegistrationListener {
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
