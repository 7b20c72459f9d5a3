/*
 * Holds one SIM slot's state as the profile manager sees it: whether the slot is selected in the
 * line settings, whether RCS is enabled on it, and its phone number. The manager builds a fresh
 * instance on each check and compares it with the stored one using equals, so equals and hashCode
 * must cover exactly these three fields.
 */
package com.samsung.android.mdecservice.nms.common.sim;

import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import java.util.Objects;

public class SimProfile {
    private static final String LOG_TAG = SimProfile.class.getSimpleName();
    private boolean isCmcSelectedSim = false;
    private boolean isRcsEnabled = false;
    /**
     * Starts as an empty string rather than null, so equals can call getMsisdn on a default
     * profile.
     */
    private String mMsisdn = "";

    @Override
    public boolean equals(Object object) {
        // Comparing classes instead of using instanceof means a subclass instance is never equal
        // to a SimProfile.
        if (object != null && object.getClass() == getClass()) {
            SimProfile simProfile = (SimProfile) object;
            return simProfile.isCmcSelectedSim() == isCmcSelectedSim &&
                    simProfile.isRcsEnabled() == isRcsEnabled &&
                    simProfile.getMsisdn().equals(mMsisdn);
        } else {
            NMSLog.d(LOG_TAG, "object passed is NULL or of a different type than intended");
            return false;
        }
    }

    @Override
    public String toString() {
        return "SimProfile [isCmcSelectedSim=" + isCmcSelectedSim +
                ", isRcsEnabled=" + isRcsEnabled +
                ", mMsisdn=" + NMSLog.hideLog(mMsisdn, true) +
                "]";
    }

    public String getMsisdn() {
        return mMsisdn;
    }

    @Override
    public int hashCode() {
        return Objects.hash(isCmcSelectedSim, isRcsEnabled, mMsisdn);
    }

    public boolean isCmcSelectedSim() {
        return isCmcSelectedSim;
    }

    public boolean isRcsEnabled() {
        return isRcsEnabled;
    }

    public void setCmcSelectedSim(boolean isCmcSelectedSim) {
        this.isCmcSelectedSim = isCmcSelectedSim;
    }

    public void setMsisdn(String msisdn) {
        mMsisdn = msisdn;
    }

    public void setRcsEnabled(boolean isRcsEnabled) {
        this.isRcsEnabled = isRcsEnabled;
    }
}
