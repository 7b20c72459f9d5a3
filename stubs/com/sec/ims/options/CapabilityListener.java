// Stand-in for the vendor IMS service client API (com.sec.ims), not served by any registry.
// This device has no IMS service: nothing ever connects, no registration or capability exists.
package com.sec.ims.options;

import com.sec.ims.util.ImsUri;

public interface CapabilityListener {
    void onCapabilitiesChanged(ImsUri uri, Capabilities capabilities);
}
