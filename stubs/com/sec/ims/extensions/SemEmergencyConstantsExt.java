// Stand-in for the vendor IMS service client API (com.sec.ims), not served by any registry.
// This device has no IMS service: nothing ever connects, no registration or capability exists.
package com.sec.ims.extensions;

public class SemEmergencyConstantsExt {
    public static final String EMERGENCY_CHECK_ABNORMAL_STATE =
            "com.samsung.intent.action.EMERGENCY_CHECK_ABNORMAL_STATE";
}
