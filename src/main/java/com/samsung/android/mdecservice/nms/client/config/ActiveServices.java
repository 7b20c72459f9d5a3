/*
 * Works out once, at construction, which sync services are enabled from nine boolean flags, and
 * keeps the result as a set of service-type strings (MESSAGE, CALLLOG). Which flags count depends
 * on NmsFeature.isPrimaryDeviceInternal(), so the same inputs can give different sets on different
 * device roles. The set is never recomputed, so a change in any flag needs a new instance.
 */
package com.samsung.android.mdecservice.nms.client.config;

import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import java.util.HashSet;
import java.util.Set;

// Holds the set of services enabled according to the given flags
public class ActiveServices {
    private final static String LOG_TAG = ActiveServices.class.getSimpleName();
    /**
     * Filled only by the constructor; EntitlementProfile.equals and hashCode compare profiles
     * through this set.
     */
    private final Set<String> mEnabledServiceSet = new HashSet<>();

    public ActiveServices(
            final boolean isMessageLocalSwitchEnabled, final boolean isCallLocalSwitchEnabled,
            final boolean isAtLeast1SdReadyForMessage, final boolean isAtLeast1SdReadyForCall,
            final boolean isMessageAllowedByPd, final boolean isCallAllowedByPd,
            final boolean isWatchActivated,
            final boolean isMessageActiveOnPd, final boolean isCallActiveOnPd) {
        NMSLog.d(LOG_TAG, "ActiveServices: " +
                "isMessageLocalSwitchEnabled=" + isMessageLocalSwitchEnabled +
                ", isCallLocalSwitchEnabled=" + isCallLocalSwitchEnabled +
                ", isAtLeast1SdReadyForMessage=" + isAtLeast1SdReadyForMessage +
                ", isAtLeast1SdReadyForCall=" + isAtLeast1SdReadyForCall +
                ", isMessageAllowedByPd=" + isMessageAllowedByPd +
                ", isCallAllowedByPd=" + isCallAllowedByPd +
                ", isWatchActivated=" + isWatchActivated +
                ", isMessageActiveOnPd=" + isMessageActiveOnPd +
                ", isCallActiveOnPd=" + isCallActiveOnPd);

        // On a primary device the local switch and allowed-by-Pd flags are ignored, and watch
        // activation alone enables both services. For example, all flags false except
        // isWatchActivated gives {MESSAGE, CALLLOG}.
        if (NmsFeature.isPrimaryDeviceInternal()) {
            /* Message */
            if ((isAtLeast1SdReadyForMessage && isMessageActiveOnPd) ||
                    isWatchActivated) {
                mEnabledServiceSet.add(EntitlementProfile.ServiceType.MESSAGE);
            }

            /* CallLog */
            if ((isAtLeast1SdReadyForCall && isCallActiveOnPd) ||
                    isWatchActivated) {
                mEnabledServiceSet.add(EntitlementProfile.ServiceType.CALLLOG);
            }
        } else {
            /* Message */
            if (isMessageLocalSwitchEnabled && isMessageActiveOnPd && isMessageAllowedByPd) {
                // Off the primary device all three flags must hold and the Sd-ready and watch
                // flags play no part. For example, the local switch on and active on Pd but not
                // allowed by Pd leaves MESSAGE out.
                mEnabledServiceSet.add(EntitlementProfile.ServiceType.MESSAGE);
            }

            /* CallLog */
            if (isCallLocalSwitchEnabled && isCallActiveOnPd && isCallAllowedByPd) {
                mEnabledServiceSet.add(EntitlementProfile.ServiceType.CALLLOG);
            }
        }
    }

    /**
     * Returns the same set instance the object holds, so a caller that changes it changes this
     * object's state.
     */
    public Set<String> getEnabledServiceSet() {
        return mEnabledServiceSet;
    }
}
