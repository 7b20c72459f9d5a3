/*
 * Holds the values for a request that adds a device, collected through the nested Builder and then
 * fixed in an instance that has only getters. The Builder constructor takes the device id, type,
 * model, push type and push token. The line id, display name, counting flag, active services and
 * device data are optional and set through chained setters that each return the same Builder.
 * build() hands the Builder to the private constructor, which copies each field once, so later
 * setter calls on the Builder do not change an instance already built. Nothing is checked, so null
 * strings pass through unchanged.
 */
package com.samsung.android.mdecservice.mdec.api.internal.obj;

import com.samsung.android.mdeccommon.obj.ActiveServices;
import com.samsung.android.mdeccommon.obj.DeviceData;

public class AddDeviceRequestParameters {
    private String deviceModel;
    private String deviceType;
    private String deviceId;
    private String displayName;
    private String lineId;
    private String pushType;
    private String pushToken;
    private boolean isCountingDevice;
    private ActiveServices activeServices;
    private DeviceData pdData;

    // Use Builder to construct AddDeviceRequestParameters instead of calling new directly
    private AddDeviceRequestParameters(Builder builder) {
        // Copies field by field. The ActiveServices and DeviceData references are shared with
        // whatever the caller passed to the Builder, not duplicated, so changes made to those
        // objects after build() are visible here.
        this.lineId = builder.lineId;
        this.deviceId = builder.deviceId;
        this.deviceType = builder.deviceType;
        this.deviceModel = builder.deviceModel;
        this.pushType = builder.pushType;
        this.pushToken = builder.pushToken;
        this.displayName = builder.displayName;
        this.activeServices = builder.activeServices;
        this.isCountingDevice = builder.isCountingDevice;
        this.pdData = builder.pdData;
    }

    public ActiveServices getActiveServices() {
        return this.activeServices;
    }

    public DeviceData getDeviceData() {
        return this.pdData;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLineId() {
        return lineId;
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getPushType() {
        return pushType;
    }

    /**
     * False unless setCountingDevice(true) was called on the Builder, since a boolean field starts
     * as false.
     */
    public boolean isCountingDevice() {
        return isCountingDevice;
    }

    public static class Builder {
        private String lineId;
        private String deviceModel;
        private String deviceId;
        private String displayName;
        private String deviceType;
        private String pushType;
        private String pushToken;
        private boolean isCountingDevice;
        private ActiveServices activeServices;
        private DeviceData pdData;

        public Builder(String deviceId, String deviceType,
                String deviceModel, String pushType, String pushToken) {
            this.deviceId = deviceId;
            this.deviceType = deviceType;
            this.deviceModel = deviceModel;
            this.pushType = pushType;
            this.pushToken = pushToken;
        }

        /**
         * Each call makes a new instance from the Builder's current values, so one Builder can
         * produce several requests that differ by the setters called in between.
         */
        public AddDeviceRequestParameters build() {
            return new AddDeviceRequestParameters(this);
        }

        public Builder setActiveServices(ActiveServices activeServices) {
            this.activeServices = activeServices;
            return this;
        }

        /**
         *
         * @param isCountingDevice whether this device is counted
         * @return the builder
         */
        public Builder setCountingDevice(boolean isCountingDevice) {
            this.isCountingDevice = isCountingDevice;
            return this;
        }

        public Builder setDeviceData(DeviceData data) {
            this.pdData = data;
            return this;
        }

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder setLineId(String lineId) {
            this.lineId = lineId;
            return this;
        }
    }
}
