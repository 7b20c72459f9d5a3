/*
 * Carries the values for a request that adds a line, built through the nested Builder and read
 * back through getters only. The Builder constructor takes the line id, MCC and MNC. The MSISDN,
 * display name, migration source id and version, remanent devices, SIM data string, active
 * services, device data and four flags are optional and set by chained setters that return the
 * same Builder. build() passes the Builder to the private constructor, which copies every field,
 * so an instance keeps the values the Builder held at that moment. No value is validated or
 * defaulted beyond Java's own defaults.
 */
package com.samsung.android.mdecservice.mdec.api.internal.obj;

import com.samsung.android.mdeccommon.obj.ActiveServices;
import com.samsung.android.mdeccommon.obj.DeviceData;

public class AddLineRequestParameters {

    private String lineId;
    private String msisdn;
    private String mcc;
    private String mnc;
    private String migrateSrcLineId;
    private String migrateSrcLineVer;
    private String remanentDevices;
    private String displayName;
    private String simDataStr;
    private boolean isRemoveSrcLine;
    private boolean isMoveProvisionedToSd;
    private boolean isMovePreregisteredToSd;
    private boolean isCountingDevice;
    private ActiveServices activeServices;
    private DeviceData pdData;

    // Use Builder to construct AddLineRequestParameters instead of calling new directly
    private AddLineRequestParameters(Builder builder) {
        // Every Builder field is copied here, fifteen in all. A field added to the Builder but not
        // to this list would be silently left out of the built request.
        this.lineId = builder.lineId;
        this.displayName = builder.displayName;
        this.msisdn = builder.msisdn;
        this.activeServices = builder.activeServices;
        this.migrateSrcLineId = builder.migrateSrcLineId;
        this.migrateSrcLineVer = builder.migrateSrcLineVer;
        this.isRemoveSrcLine = builder.isRemoveSrcLine;
        this.remanentDevices = builder.remanentDevices;
        this.isCountingDevice = builder.isCountingDevice;
        this.isMoveProvisionedToSd = builder.isMoveProvisionedToSd;
        this.isMovePreregisteredToSd = builder.isMovePreregisteredToSd;
        this.mcc = builder.mcc;
        this.mnc = builder.mnc;
        this.pdData = builder.pdData;
        this.simDataStr = builder.simDataStr;
    }

    public ActiveServices getActiveServices() {
        return this.activeServices;
    }

    public DeviceData getDeviceData() {
        return this.pdData;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMcc() {
        return this.mcc;
    }

    public String getMigrateSrcLineId() {
        return migrateSrcLineId;
    }

    public String getMigrateSrcLineVer() {
        return migrateSrcLineVer;
    }

    public String getMnc() {
        return this.mnc;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getRemanentDevices() {
        return remanentDevices;
    }

    public String getSimDataStr() {
        return this.simDataStr;
    }

    /**
     * Returns the line id passed to the Builder constructor. The migration source line has its own
     * id, read through getMigrateSrcLineId.
     */
    public String getlineId() {
        return lineId;
    }

    /**
     * The four boolean flags read false when their setters were never called, because primitive
     * boolean fields start as false.
     */
    public boolean isCountingDevice() {
        return isCountingDevice;
    }

    public boolean isMovePreregisteredToSd() {
        return isMovePreregisteredToSd;
    }

    public boolean isMoveProvisionedToSd() {
        return isMoveProvisionedToSd;
    }

    public boolean isRemoveSrcLine() {
        return isRemoveSrcLine;
    }

    public static class Builder {
        private String lineId;
        private String displayName;
        private String msisdn;
        private String mcc;
        private String mnc;
        private String migrateSrcLineId;
        private String migrateSrcLineVer;
        private String remanentDevices;
        private String simDataStr;
        private boolean isRemoveSrcLine;
        private boolean isMoveProvisionedToSd;
        private boolean isMovePreregisteredToSd;
        private boolean isCountingDevice;
        private ActiveServices activeServices;
        private DeviceData pdData;

        /**
         * Line id, MCC and MNC are the only values taken up front, and they are stored as given,
         * including null.
         */
        public Builder(String lineId, String mcc, String mnc) {
            this.lineId = lineId;
            this.mcc = mcc;
            this.mnc = mnc;
        }

        public AddLineRequestParameters build() {
            return new AddLineRequestParameters(this);
        }

        public Builder setActiveServices(ActiveServices activeServices) {
            this.activeServices = activeServices;
            return this;
        }

        /**
         *
         * @param isCountingDevice whether this line is counted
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

        /**
         * The migration source id and version are set independently and nothing ties them
         * together, so a caller can set one without the other and build() still succeeds.
         */
        public Builder setMigrateSrcLineId(String migrateSrcLineId) {
            this.migrateSrcLineId = migrateSrcLineId;
            return this;
        }

        public Builder setMigrateSrcLineVer(String migrateSrcLineVer) {
            this.migrateSrcLineVer = migrateSrcLineVer;
            return this;
        }

        public Builder setMovePreregisteredToSd(boolean isMovePreregisteredToSd) {
            this.isMovePreregisteredToSd = isMovePreregisteredToSd;
            return this;
        }

        public Builder setMoveProvisionedToSd(boolean isMoveProvisionedToSd) {
            this.isMoveProvisionedToSd = isMoveProvisionedToSd;
            return this;
        }

        public Builder setMsisdn(String msisdn) {
            this.msisdn = msisdn;
            return this;
        }

        /**
         * Stored as a single string, which the Builder does not parse or split.
         */
        public Builder setRemanentDevices(String remanentDevices) {
            this.remanentDevices = remanentDevices;
            return this;
        }

        public Builder setRemoveSrcLine(boolean isRemoveSrcLine) {
            this.isRemoveSrcLine = isRemoveSrcLine;
            return this;
        }

        /**
         * Kept as a string alongside the MCC and MNC, and passed through build() without being
         * read.
         */
        public Builder setSimDataStr(String simDataStr) {
            this.simDataStr = simDataStr;
            return this;
        }
    }

}
