/*
 * Holds one device's registration record (identity, category, line and SIM details, push settings
 * and active services) as a mutable Serializable bean filled through setters and read through
 * getters. Beyond plain storage, it derives a SIM slot index from lineId and builds a one-line
 * toString for logging. No setter checks a value or updates another field, so related fields stay
 * consistent only if callers set them together.
 */
package com.samsung.android.mdeccommon.obj;

import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.constants.MdecDeviceInfoConstants;
import com.samsung.android.mdeccommon.tools.MdecLogger;

import java.io.Serializable;

public class MdecDeviceInfo implements Serializable {
    /**
     * Tag passed to every MdecLogger call in this class; built from the simple class name, it
     * evaluates to "mdec/MdecDeviceInfo".
     */
    private static final String LOG_TAG = "mdec/" + MdecDeviceInfo.class.getSimpleName();

    /**
     * Registration kind stored in deviceRegisterType; the constants are lowercase, so name() and
     * toString() give strings such as "normal" or "invalid".
     */
    public enum DeviceRegisterType {
        normal, provisioned, preregistered, invalid
    }

    private String deviceId;
    private String deviceName;
    /**
     * Stored apart from deviceCategory; neither setter touches the other field, so the string and
     * the enum can disagree.
     */
    private String deviceCategoryStr;
    private MdecDeviceInfoConstants.DeviceCategory deviceCategory;
    private boolean isLineOwner;
    private String accountType;
    private ActiveServices activeServices;

    private String mcc;
    private String mnc;
    private String version;
    /**
     * Parsed by getSimSlotIndex, which needs exactly three "_"-separated parts with an integer in
     * the middle one.
     */
    private String lineId;
    private String msisdn;
    private String lineOwnerDeviceId;
    private String pushToken;
    private String pushType;
    private String applicationData;
    private String modelNumber;
    private DeviceData deviceData;
    private DeviceRegisterType deviceRegisterType;

    /**
     * Returns the middle integer of lineId, or -1 when lineId is null or empty, does not split
     * into exactly three parts, or has a non-numeric middle part. For example "a_1_b" gives 1,
     * "a_1" gives -1, and "a_x_b" prints a stack trace and gives -1.
     */
    public int getSimSlotIndex() {
        int result = -1;
        if (TextUtils.isEmpty(lineId)) {
            MdecLogger.e(LOG_TAG, "lineId is empty");
            return result;
        }
        // lineId has three "_"-separated parts; the middle one is the slot index
        String[] parts = lineId.split("_");
        if (parts == null || parts.length != 3) {
            MdecLogger.e(LOG_TAG, "invalid line Id");
            return result;
        }

        try {
            // parseInt accepts a sign, so "a_-1_b" returns -1, which callers cannot tell apart
            // from the failure value.
            return Integer.parseInt(parts[1]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("deviceId : ").append(deviceId);
        sb.append(", deviceName : ").append(deviceName);
        sb.append(", deviceCategory : ").append(deviceCategory);
        sb.append(", isLineOwner : ").append(isLineOwner);
        sb.append(", msisdn : ").append(MdecLogger.inspector(msisdn));
        sb.append(", mcc : ").append(mcc);
        sb.append(", mnc : ").append(mnc);
        sb.append(", version : ").append(version);
        sb.append(", applicationData : ").append(MdecLogger.inspector(applicationData));
        sb.append(", deviceData : ").append(deviceData);
        sb.append(", pushType : ").append(pushType);
        sb.append(", ownerDeviceId : ").append(lineOwnerDeviceId);
        sb.append(", deviceRegisterType : ").append(deviceRegisterType);

        sb.append(", services : ");
        // With no active services the string ends in "services : "; otherwise the services text
        // follows with a single trailing space.
        if (activeServices != null) {
            sb.append(activeServices.getActiveServicesStr()).append(" ");
        }

        return sb.toString();
    }

    public String getAccountType() {
        return accountType;
    }

    public ActiveServices getActiveServices() {
        return activeServices;
    }

    public MdecDeviceInfoConstants.DeviceCategory getDeviceCategory() {
        return deviceCategory;
    }

    public String getDeviceCategoryStr() {
        return deviceCategoryStr;
    }

    public DeviceData getDeviceData() {
        return deviceData;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public DeviceRegisterType getDeviceRegisterType() {
        return deviceRegisterType;
    }

    public String getLineId() {
        return lineId;
    }

    public String getLineOwnerDeviceId() {
        return lineOwnerDeviceId;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getPushType() {
        return pushType;
    }

    public String getVersion() {
        return version;
    }

    public boolean isLineOwner() {
        return isLineOwner;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setActiveServices(ActiveServices activeServices) {
        this.activeServices = activeServices;
    }

    public void setApplicationData(String applicationData) {
        this.applicationData = applicationData;
    }

    public void setDeviceCategory(MdecDeviceInfoConstants.DeviceCategory deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public void setDeviceCategoryStr(String deviceCategoryStr) {
        this.deviceCategoryStr = deviceCategoryStr;
    }

    public void setDeviceData(DeviceData deviceData) {
        this.deviceData = deviceData;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceRegisterType(DeviceRegisterType deviceRegisterType) {
        this.deviceRegisterType = deviceRegisterType;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setLineOwner(boolean isOwner) {
        isLineOwner = isOwner;
    }

    public void setLineOwnerDeviceId(String lineOwnerDeviceId) {
        this.lineOwnerDeviceId = lineOwnerDeviceId;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
