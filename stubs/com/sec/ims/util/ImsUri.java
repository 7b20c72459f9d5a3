// Stand-in for the vendor IMS service client API (com.sec.ims), not served by any registry.
// This device has no IMS service: nothing ever connects, no registration or capability exists.
package com.sec.ims.util;

public class ImsUri {
    public enum UriType {
        TEL_URI,
        SIP_URI
    }

    private final String mUri;

    public ImsUri(String uri) {
        mUri = uri;
    }

    public UriType getUriType() {
        return mUri != null && mUri.startsWith("sip:") ? UriType.SIP_URI : UriType.TEL_URI;
    }

    public String toStringLimit() {
        return mUri == null ? "null" : mUri.substring(0, Math.min(mUri.length(), 8)) + "...";
    }

    @Override
    public String toString() {
        return mUri;
    }
}
