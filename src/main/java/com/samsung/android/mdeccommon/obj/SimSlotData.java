/*
 * Records one SIM slot's state: slot and icon indices, embedded, selected and detected flags, a
 * SIM state code, and identifying strings such as carrier name, iccId and msisdn. isEquals
 * compares every field, reading the other object through its getters, and SimData.isEquals calls
 * it for entries that share a slot index. toString gives a single log line in which msisdn and
 * iccId pass through MdecLogger.inspector.
 */
package com.samsung.android.mdeccommon.obj;

import com.samsung.android.mdeccommon.tools.MdecLogger;

import java.io.Serializable;

public class SimSlotData implements Serializable {
    private boolean isDetected;
    private boolean isEmbedded;
    private boolean isSelected;
    private int slotIndex;
    /**
     * Held as a raw int; this class gives its values no meaning and compares it only for equality.
     */
    private int simState;

    private String carrierName;
    private String iccId;
    private int iconIndex;
    private String mcc;
    private String mnc;
    private String msisdn;
    private String name;


    /**
     * Returns false for null, then checks the int and boolean fields before the string fields and
     * stops at the first difference; all twelve fields must match. Strings go through
     * isSameValues, so two nulls match but null and "" do not.
     */
    public boolean isEquals(SimSlotData simSlotData) {
        if (simSlotData == null) {
            return false;
        }

        if (slotIndex != simSlotData.getSlotIndex()) {
            return false;
        }
        if (iconIndex != simSlotData.getIconIndex()) {
            return false;
        }
        if (isEmbedded != simSlotData.isEmbedded()) {
            return false;
        }
        if (isSelected != simSlotData.isSelected()) {
            return false;
        }
        if (isDetected != simSlotData.isDetected()) {
            return false;
        }
        if (simState != simSlotData.getSimState()) {
            return false;
        }
        if (!isSameValues(msisdn, simSlotData.getMsisdn())) {
            return false;
        }
        if (!isSameValues(name, simSlotData.getName())) {
            return false;
        }
        if (!isSameValues(carrierName, simSlotData.getCarrierName())) {
            return false;
        }
        if (!isSameValues(mcc, simSlotData.getMcc())) {
            return false;
        }
        if (!isSameValues(mnc, simSlotData.getMnc())) {
            return false;
        }
        if (!isSameValues(iccId, simSlotData.getIccId())) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        // Every field goes on one line; apart from msisdn and iccId, the strings are appended as
        // they are, and a null prints as "null".
        StringBuilder sb = new StringBuilder();
        sb.append("slotIndex : ").append(slotIndex).append(", msisdn : ").append(MdecLogger.inspector(msisdn))
                .append(", iconIndex : ").append(iconIndex)
                .append(", name : ").append(name)
                .append(", carrierName : ").append(carrierName)
                .append(", mcc : ").append(mcc)
                .append(", mnc : ").append(mnc)
                .append(", iccId : ").append(MdecLogger.inspector(iccId))
                .append(", isEmbedded : ").append(isEmbedded)
                .append(", isSelected : ").append(isSelected)
                .append(", isDetected : ").append(isDetected)
                .append(", simState : ").append(simState);

        return sb.toString();
    }

    /**
     * Null-safe string equality: null matches only null, and otherwise String.equals decides,
     * which is case-sensitive, so "Abc" and "abc" differ.
     */
    private boolean isSameValues(String mVal, String oVal) {
        if (mVal == null) {
            return oVal == null;
        } else {
            return mVal.equals(oVal);
        }
    }

    public String getCarrierName() {
        return carrierName;
    }

    public String getIccId() {
        return iccId;
    }

    public int getIconIndex() {
        return iconIndex;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getName() {
        return name;
    }

    public int getSimState() {
        return simState;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public boolean isDetected() {
        return isDetected;
    }

    public boolean isEmbedded() {
        return isEmbedded;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public void setIccId(String iccId) {
        this.iccId = iccId;
    }

    public void setIconIndex(int iconIndex) {
        this.iconIndex = iconIndex;
    }

    /**
     * The flag setters add an Is prefix, so setIsDetected pairs with the getter isDetected; there
     * is no setDetected.
     */
    public void setIsDetected(boolean isDetected) {
        this.isDetected = isDetected;
    }

    public void setIsEmbedded(boolean isEmbedded) {
        this.isEmbedded = isEmbedded;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSimState(int simState) {
        this.simState = simState;
    }

    public void setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
    }
}
