/*
 * Holds one line record plus the devices attached to it. The full constructor sets the scalar
 * fields, and addMdecDevice adds devices one at a time afterwards.
 */
package com.samsung.android.mdecservice.entitlement.obj;

import java.util.ArrayList;
import java.util.List;

public class EntitlementLine {
    private String dateCreated;
    private String impu;
    private String lineName;
    private String lineId;
    private String lineOwnerDeviceId;
    private String lineOwnerUserId;
    private boolean isActive;
    private String modifiedAt;
    private String msisdn;
    private String mcc;
    private String mnc;
    private String simData;

    /**
     * The list is created by the field initializer, so both constructors start with an empty,
     * non-null list. The no-argument constructor leaves every string null and isActive false.
     */
    private List<EntitlementDevice> deviceList = new ArrayList<>();

    public EntitlementLine(String dateCreated, String impu, String lineName, String lineId, String lineOwnerDeviceId,
                           String lineOwnerUserId, boolean isActive, String modifiedAt, String msisdn, String mcc, String mnc, String simData) {
        this();
        this.dateCreated = dateCreated;
        this.impu = impu;
        this.lineName = lineName;
        this.lineId = lineId;
        this.lineOwnerDeviceId = lineOwnerDeviceId;
        this.lineOwnerUserId = lineOwnerUserId;
        this.isActive = isActive;
        this.modifiedAt = modifiedAt;
        this.msisdn = msisdn;
        this.mcc = mcc;
        this.mnc = mnc;
        this.simData = simData;
    }

    public EntitlementLine() {
    }

    /**
     * Appends without checking for null or duplicates, and the list keeps devices in the order
     * they were added.
     */
    public void addMdecDevice(EntitlementDevice device) {
        deviceList.add(device);
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getImpu() {
        return impu;
    }

    public String getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public String getLineOwnerDeviceId() {
        return lineOwnerDeviceId;
    }

    public String getLineOwnerUserId() {
        return lineOwnerUserId;
    }

    public String getMcc() {
        return mcc;
    }

    /**
     * Returns the live list rather than a copy, so a caller that adds or removes entries changes
     * this line's devices.
     */
    public List<EntitlementDevice> getMdecDeviceList() {
        return deviceList;
    }

    public String getMnc() {
        return mnc;
    }

    public String getModifiedAt() {
        return modifiedAt;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getSimData() {
        return simData;
    }

    public boolean isActive() {
        return isActive;
    }
}
