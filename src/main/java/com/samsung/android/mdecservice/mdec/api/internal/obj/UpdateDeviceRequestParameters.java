/*
 * Collects the values for a request that updates a device on a line, using the nested Builder and
 * exposing the result through getters only. The Builder constructor takes just the line id and
 * device id. Model, type, push type and token, display name, CMC version, active services, device
 * data and three flags are all optional chained setters. The flags are Boolean objects rather than
 * primitives, so a flag that was never set reads as null instead of false, which keeps an unset
 * value distinguishable from an explicit false. build() copies the Builder's current values into a
 * new instance.
 */
package com.samsung.android.mdecservice.mdec.api.internal.obj;

import com.samsung.android.mdeccommon.obj.ActiveServices;
import com.samsung.android.mdeccommon.obj.DeviceData;

public class UpdateDeviceRequestParameters {
    private String deviceId;
    private String lineId;
    private String deviceModel;
    private String deviceType;
    private String pushToken;
    private String pushType;
    private String displayName;
    private String cmcVersion;
    /**
     * These three Boolean fields may hold null, true or false. Unboxing a null one into a boolean,
     * for example in an if condition, throws NullPointerException.
     */
    private Boolean isCountingDevice;
    private Boolean isAddProvisionedDeviceToLine;
    private Boolean isAddPreregisteredDeviceToLine;
    private ActiveServices activeServices;
    private DeviceData pdData;

    // Use Builder to construct UpdateDeviceRequestParameters instead of calling new directly
    private UpdateDeviceRequestParameters(Builder builder) {
        // Copies all thirteen Builder fields. The ActiveServices and DeviceData references are
        // shared with the caller's objects, not cloned.
        this.lineId = builder.lineId;
        this.deviceId = builder.deviceId;
        this.deviceType = builder.deviceType;
        this.deviceModel = builder.deviceModel;
        this.pushType = builder.pushType;
        this.pushToken = builder.pushToken;
        this.displayName = builder.displayName;
        this.activeServices = builder.activeServices;
        this.cmcVersion = builder.cmcVersion;
        this.isCountingDevice = builder.isCountingDevice;
        this.isAddProvisionedDeviceToLine = builder.isAddProvisionedDeviceToLine;
        this.isAddPreregisteredDeviceToLine = builder.isAddPreregisteredDeviceToLine;
        this.pdData = builder.pdData;
    }

    public ActiveServices getActiveServices() {
        return this.activeServices;
    }

    public String getCmcVersion() {
        return this.cmcVersion;
    }

    public DeviceData getDeviceData() {
        return this.pdData;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getPushToken() {
        return this.pushToken;
    }

    public String getPushType() {
        return this.pushType;
    }

    public String getlineId() {
        return lineId;
    }

    public Boolean isAddPreregisteredDeviceToLine() {
        return this.isAddPreregisteredDeviceToLine;
    }

    public Boolean isAddProvisionedDeviceToLine() {
        return this.isAddProvisionedDeviceToLine;
    }

    /**
     * Returns null when setCountingDevice was never called or was called with null.
     */
    public Boolean isCountingDevice() {
        return isCountingDevice;
    }

    public static class Builder {
        private String lineId;
        private String deviceId;
        private String deviceModel;
        private String deviceType;
        private String pushToken;
        private String pushType;
        private String displayName;
        private String cmcVersion;
        private Boolean isCountingDevice;
        private Boolean isAddProvisionedDeviceToLine;
        private Boolean isAddPreregisteredDeviceToLine;
        private ActiveServices activeServices;
        private DeviceData pdData;

        /**
         * Only the line id and device id are required here, unlike the add-device Builder, which
         * also takes the type, model and push values up front.
         */
        public Builder(String lineId, String deviceId) {
            this.lineId = lineId;
            this.deviceId = deviceId;
        }

        public UpdateDeviceRequestParameters build() {
            return new UpdateDeviceRequestParameters(this);
        }

        public Builder setActiveServices(ActiveServices activeServices) {
            this.activeServices = activeServices;
            return this;
        }

        public Builder setCmcVersion(String cmcVersion) {
            this.cmcVersion = cmcVersion;
            return this;
        }

        /**
         *
         * @param isCountingDevice whether this device is counted
         * @return the builder
         */
        public Builder setCountingDevice(Boolean isCountingDevice) {
            this.isCountingDevice = isCountingDevice;
            return this;
        }

        public Builder setDeviceData(DeviceData data) {
            this.pdData = data;
            return this;
        }

        public Builder setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder setDeviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        /**
         * Sets the field read by isAddPreregisteredDeviceToLine. Passing null clears a value set
         * earlier.
         */
        public Builder setPreregisteredDeviceToLine(Boolean isAddPreregisteredDeviceToLine) {
            this.isAddPreregisteredDeviceToLine = isAddPreregisteredDeviceToLine;
            return this;
        }

        /**
         * Sets the field read by isAddProvisionedDeviceToLine. Passing null clears a value set
         * earlier.
         */
        public Builder setProvisionedDeviceToLine(Boolean isAddProvisionedDeviceToLine) {
            this.isAddProvisionedDeviceToLine = isAddProvisionedDeviceToLine;
            return this;
        }

        /**
         * Push token and push type are set separately and not checked against each other, so one
         * can be set while the other stays null.
         */
        public Builder setPushToken(String pushToken) {
            this.pushToken = pushToken;
            return this;
        }

        public Builder setPushType(String pushType) {
            this.pushType = pushType;
            return this;
        }
    }
}
