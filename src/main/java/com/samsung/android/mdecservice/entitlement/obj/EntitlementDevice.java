/*
 * Holds one device record read from the entitlement data. The constructor sets every field once,
 * getters read them afterwards, and each new instance writes its toString() form to the debug log.
 */
package com.samsung.android.mdecservice.entitlement.obj;

import android.util.Log;

import com.samsung.android.mdeccommon.tools.MdecLogger;

public class EntitlementDevice {
    private String accountType;
    private String authUserId;
    private String dateAdded;
    private String deviceId;
    private String modelNumber;
    private String pushToken;
    private String deviceName;
    private String deviceType;
    private String pushType;
    private String version;
    private boolean isActive;
    private boolean isLineOwner;
    private String activeServices;
    private String applicationData;
    private String deviceData;

    /**
     * The parameter order does not follow the field order: pushType and pushToken come after
     * deviceData. Because most arguments are plain strings, swapping two of them still compiles
     * and silently stores values in the wrong fields.
     */
    public EntitlementDevice(String accountType, String authUserId, String dateAdded, String deviceId, String modelNumber,
                             String deviceName, String deviceType, boolean isActive, boolean isLineOwner, String applicationData, String deviceData,
                             String pushType, String pushToken, String activeServices, String version) {
        super();
        this.accountType = accountType;
        this.authUserId = authUserId;
        this.dateAdded = dateAdded;
        this.deviceId = deviceId;
        this.modelNumber = modelNumber;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.isActive = isActive;
        this.isLineOwner = isLineOwner;
        this.applicationData = applicationData;
        this.deviceData = deviceData;
        this.pushType = pushType;
        this.pushToken = pushToken;
        this.activeServices = activeServices;
        this.version = version;

        // Every construction logs a debug line through android.util.Log directly, so the record's
        // text appears in the log as soon as it is built.
        Log.d("mdec/EntitlementDevice", this.toString());
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("{");

        builder.append("deviceId : ").append(deviceId);
        builder.append(", modelNumber : ").append(modelNumber);
        builder.append(", deviceName : ").append(deviceName);
        builder.append(", deviceType : ").append(deviceType);
        builder.append(", isLineOwner : ").append(isLineOwner);
        builder.append(", isActive : ").append(isActive);
        builder.append(", applicationData : ").append(MdecLogger.inspector(applicationData));
        builder.append(", deviceData : ").append(deviceData);
        builder.append(", pushType : ").append(pushType);
        builder.append(", isLineOwner : ").append(isLineOwner);
        builder.append(", version : ").append(version);
        builder.append(", activeServices : ").append(activeServices);
        builder.append(", dateAdded : ").append(dateAdded);

        builder.append("}");

        return builder.toString();
    }

    public String getAccountType() {
        return accountType;
    }

    public String getActiveServices() {
        return activeServices;
    }

    /**
     * Returns the raw value, unlike toString(), which passes it through the inspector.
     */
    public String getApplicationData() {
        return applicationData;
    }

    public String getAuthUserId() {
        return authUserId;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public String getDeviceData() {
        return deviceData;
    }


    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getModelNumber() {
        return modelNumber;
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

    public boolean isActive() {
        return isActive;
    }

    public boolean isLineOwner() {
        return isLineOwner;
    }
}
