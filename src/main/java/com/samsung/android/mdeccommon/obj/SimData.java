/*
 * Describes a device's SIM setup: the preferred SIM for calls, messages and data, a version string
 * and a list of per-slot SimSlotData. Comparison runs in two stages. isEqualsExceptSimSlotData
 * checks the argument, the version and the three preferences, and then isEquals matches the slot
 * lists by slot index through SimSlotData.isEquals.
 */
package com.samsung.android.mdeccommon.obj;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class SimData implements Serializable {

    /**
     * The comparisons read the instance field simDataVersion, not this constant.
     */
    public final static String SIM_DATA_VERSION = "1.0.02";

    private int preferredCallSim;
    private int preferredMessageSim;
    private int preferredDataSim;
    private ArrayList<SimSlotData> simSlotDataList;
    private String simDataVersion;

    /**
     * Calling isEqualsExceptSimSlotData first also rejects a null argument before its list is
     * read. Two null lists count as equal, exactly one null list does not, and lists of different
     * length do not.
     */
    public boolean isEquals(SimData simData) {
        if (!isEqualsExceptSimSlotData(simData)) {
            return false;
        }

        if ((simSlotDataList == null) && (simData.getSimSlotDataList() == null)) {
            return true;

        } else if ((simSlotDataList != null) && (simData.getSimSlotDataList() != null)) {

            if (simSlotDataList.size() != simData.getSimSlotDataList().size()) {
                return false;
            }

            // compare only entries that share the same slot index
            for (SimSlotData mySimSlotData : simSlotDataList) {
                if (mySimSlotData == null) {
                    continue;
                }

                for (SimSlotData otherSimSlotData : simData.getSimSlotDataList()) {
                    if (otherSimSlotData == null) {
                        continue;
                    }

                    if (mySimSlotData.getSlotIndex() != otherSimSlotData.getSlotIndex()) {
                        continue;
                    }

                    if (mySimSlotData.isEquals(otherSimSlotData) == false) {
                        return false;
                    }
                }
            }
            return true;

        } else {
            return false;
        }
    }

    public boolean isEqualsExceptSimSlotData(SimData simData) {
        boolean isMatched = false;

        if (simData == null) {
            return isMatched;
        }

        // TextUtils.isEmpty covers both null and "", so two objects that never had a version set
        // are unequal even to each other.
        if (TextUtils.isEmpty(simDataVersion) || (!simDataVersion.equals(simData.getSimDataVersion()))) {
            return isMatched;
        }

        if (preferredCallSim != simData.getPreferredCallSim()) {
            return isMatched;
        }

        if (preferredMessageSim != simData.getPreferredMessageSim()) {
            return isMatched;
        }

        if (preferredDataSim != simData.getPreferredDataSim()) {
            return isMatched;
        }

        return true;
    }

    public int getPreferredCallSim() {
        return preferredCallSim;
    }

    public int getPreferredDataSim() {
        return preferredDataSim;
    }

    public int getPreferredMessageSim() {
        return preferredMessageSim;
    }

    public String getSimDataVersion() {
        return simDataVersion;
    }

    public ArrayList<SimSlotData> getSimSlotDataList() {
        return simSlotDataList;
    }

    public void setPreferredCallSim(int preferredCallSim) {
        this.preferredCallSim = preferredCallSim;
    }

    public void setPreferredDataSim(int preferredDataSim) {
        this.preferredDataSim = preferredDataSim;
    }

    public void setPreferredMessageSim(int preferredMessageSim) {
        this.preferredMessageSim = preferredMessageSim;
    }

    public void setSimDataVersion(String simDataVersion) {
        this.simDataVersion = simDataVersion;
    }

    public void setSimSlotDataList(ArrayList<SimSlotData> simSlotDataList) {
        this.simSlotDataList = simSlotDataList;
    }


}
