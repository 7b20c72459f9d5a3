/*
 * Holds the fields of one device record, which CmcProviderParser fills in through the setters,
 * along with plain getters and a toString that prints every field. The instance initializer starts
 * each string field as an empty string and both list fields as null. Setters store the passed
 * reference as it is, including null, and the list getters hand back that same list, so a caller's
 * changes to it show through the object.
 */
package com.samsung.android.cmcopenapi.cmcproviderparser;

import java.util.List;

public class CmcDeviceInfo {
    private String mDeviceId;
    private String mDeviceName;
    private String mDeviceCategory;
    private String mDeviceType;
    private List<String> mActiveServicesList;
    private List<String> mWatchActiveServiceTypeList;
    private String mLineId;
    private String mDeviceVersion;

    {
        // Runs before any constructor body; a record whose input lacks a list key keeps null
        // there, so its list getter returns null, not an empty list.
        mDeviceId = "";
        mDeviceName = "";
        mDeviceCategory = "";
        mDeviceType = "";
        mActiveServicesList = null;
        mWatchActiveServiceTypeList = null;
        mLineId = "";
        mDeviceVersion = "";
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder;
        stringBuilder = new StringBuilder("{");
        stringBuilder.append("deviceId:").append(this.mDeviceId);
        stringBuilder.append(",deviceName:").append(this.mDeviceName);
        stringBuilder.append(",deviceCategory:").append(this.mDeviceCategory);
        stringBuilder.append(",deviceType:").append(this.mDeviceType);
        // A null list is appended as the text null; a set list prints in List.toString form, such
        // as [a, b].
        stringBuilder.append(",activeServices:").append(this.mActiveServicesList);
        stringBuilder.append(",watchActiveServiceType:").append(this.mWatchActiveServiceTypeList);
        stringBuilder.append(",lineId:").append(this.mLineId);
        stringBuilder.append(",deviceVersion:").append(this.mDeviceVersion);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    /**
     * return active services
     */
    public List<String> getActiveServices() {
        // Returns the stored list itself, not a copy; null until setActiveServices is called.
        return this.mActiveServicesList;
    }

    /**
     * return device category
     */
    public String getDeviceCategory() {
        return this.mDeviceCategory;
    }

    /**
     * return device id
     */
    public String getDeviceId() {
        return this.mDeviceId;
    }

    /**
     * return device name
     */
    public String getDeviceName() {
        return this.mDeviceName;
    }

    /**
     * return device type
     */
    public String getDeviceType() {
        return this.mDeviceType;
    }

    /**
     * return device version
     */
    public String getDeviceVersion() {
        return this.mDeviceVersion;
    }

    /**
     * return line id
     */
    public String getLineId() {
        return this.mLineId;
    }

    /**
     * return watch active service type
     *
     * @return List<String>
     */
    public List<String> getWatchActiveServiceType() {
        return this.mWatchActiveServiceTypeList;
    }

    /**
     * set active services
     */
    public void setActiveServices(List<String> list) {
        // Keeps the caller's list reference, so later changes to that list are visible through
        // getActiveServices.
        this.mActiveServicesList = list;
    }

    /**
     * set device category
     */
    public void setDeviceCategory(String string) {
        this.mDeviceCategory = string;
    }

    /**
     * set device id
     */
    public void setDeviceId(String string) {
        this.mDeviceId = string;
    }

    /**
     * set device name
     */
    public void setDeviceName(String string) {
        this.mDeviceName = string;
    }

    /**
     * set device type
     */
    public void setDeviceType(String string) {
        this.mDeviceType = string;
    }

    /**
     * set device version
     */
    public void setDeviceVersion(String string) {
        this.mDeviceVersion = string;
    }

    /**
     * set line id
     */
    public void setLineId(String string) {
        this.mLineId = string;
    }

    /**
     * set watch active service type
     */
    public void setWatchActiveServiceType(List<String> list) {
        this.mWatchActiveServiceTypeList = list;
    }
}
