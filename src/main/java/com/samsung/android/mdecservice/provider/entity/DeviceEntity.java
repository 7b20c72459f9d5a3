/*
 * Models one registered device row: identity and line-ownership fields, naming and type, push
 * registration, a comma-separated service list, phone-related fields and two free-form data
 * strings. deviceData is treated as JSON and queried through JsonPath on every call for activation
 * values and an emergency flag, and any parse or lookup failure collapses to 0 or false. deviceId
 * is fixed at construction, while the other fields change through setters or are assembled by the
 * nested builder. equals and hashCode cover the same twenty fields, including colId, so entities
 * are compared by full content, not by deviceId alone.
 */
package com.samsung.android.mdecservice.provider.entity;

import android.text.TextUtils;

import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.JsonPath;

import com.samsung.android.mdeccommon.utils.Logger;

import java.util.Objects;

public class DeviceEntity {
    /**
     * Set only by the constructor, and the builder likewise takes it only at construction, so it
     * cannot change afterwards.
     */
    public final String deviceId;

    public long colId;
    public String authUid;
    public String lineId;
    public String lineOwnerDeviceId;
    public String accountType;
    public String cmcVersion;

    public String modelNumber;
    public String deviceName;
    public String deviceType;

    public boolean deviceActive;
    public String applicationData;
    public String deviceData;
    public String pushType;
    public String pushToken;

    public boolean isLineOwner;
    /**
     * Comma-separated service names, read by getActiveServicesList without trimming spaces.
     */
    public String activeServices;

    public String pdMsisdn;
    public String pdMcc;
    public String pdMnc;

    public DeviceEntity(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * null yields an empty array, an empty string yields one empty element, and "sms,callforking"
     * yields two elements. Surrounding spaces are kept, so " callforking" stays distinct from
     * "callforking".
     */
    private String[] getActiveServicesList() {
        return this.activeServices == null ? new String[0] : this.activeServices.split(",");
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }

        if (other == null || DeviceEntity.class != other.getClass()) {
            return false;
        }

        // The comparison is split into four grouped booleans, and all four must hold together with
        // colId for the result to be true.
        final DeviceEntity comparison = (DeviceEntity) other;
        boolean idEquals = this.deviceActive == comparison.deviceActive &&
                this.isLineOwner == comparison.isLineOwner &&
                Objects.equals(this.authUid, comparison.authUid) &&
                Objects.equals(this.lineId, comparison.lineId) &&
                Objects.equals(this.lineOwnerDeviceId, comparison.lineOwnerDeviceId);

        // deviceId is compared with a direct equals call, so this instance's deviceId must be
        // non-null when equals runs; the other instance's may be null.
        boolean nameEquals = this.deviceId.equals(comparison.deviceId) &&
                Objects.equals(this.accountType, comparison.accountType) &&
                Objects.equals(this.modelNumber, comparison.modelNumber) &&
                Objects.equals(this.deviceName, comparison.deviceName) &&
                Objects.equals(this.deviceType, comparison.deviceType);

        boolean dataEquals = Objects.equals(this.applicationData, comparison.applicationData) &&
                Objects.equals(this.deviceData, comparison.deviceData) &&
                Objects.equals(this.pushType, comparison.pushType) &&
                Objects.equals(this.pushToken, comparison.pushToken) &&
                Objects.equals(this.activeServices, comparison.activeServices);

        boolean phoneEquals = Objects.equals(this.pdMsisdn, comparison.pdMsisdn) &&
                Objects.equals(this.pdMcc, comparison.pdMcc) &&
                Objects.equals(this.pdMnc, comparison.pdMnc) &&
                Objects.equals(this.cmcVersion, comparison.cmcVersion);

        return this.colId == comparison.colId &&
                idEquals &&
                nameEquals &&
                dataEquals &&
                phoneEquals;
    }

    public String getAccountType() {
        return this.accountType;
    }

    /**
     * Parses deviceData on every call, and toString calls this method, so each printout reparses
     * the JSON. Empty or null data gives 0. With data
     * {"cmc_state":{"cmc_activation_info":{"activation":1}}} the result is 1. Malformed JSON, a
     * missing path, a non-integer value, or a JSON null that fails unboxing inside the try all
     * reach the catch and give 0.
     */
    public int getActivation() {
        try {
            if (!TextUtils.isEmpty(getDeviceData())) {
                Object conf = Configuration.defaultConfiguration().jsonProvider().parse(getDeviceData());
                // The read is typed by the assignment target, so a value that is not an integer
                // raises ClassCastException here, inside the try.
                Integer act = JsonPath.read(conf, "$.cmc_state.cmc_activation_info.activation");
                return act;
            }
        } catch (Exception e) {}
        return 0;
    }

    public String getActiveServices() {
        return this.activeServices;
    }

    public String getApplicationData() {
        return this.applicationData;
    }

    public String getAuthUid() {
        return this.authUid;
    }

    /**
     * Uses the same parsing and fallbacks as getActivation but reads call_activation, so a
     * call_activation of 2 returns 2 and a missing key returns 0.
     */
    public int getCallActivation() {
        try {
            if (!TextUtils.isEmpty(getDeviceData())) {
                Object conf = Configuration.defaultConfiguration().jsonProvider().parse(getDeviceData());
                Integer act = JsonPath.read(conf, "$.cmc_state.cmc_activation_info.call_activation");
                return act;
            }
        } catch (Exception e) {}
        return 0;
    }

    public String getCmcVersion() {
        return this.cmcVersion;
    }

    public long getColId() {
        return this.colId;
    }

    public boolean getDeviceActive() {
        return this.deviceActive;
    }

    public String getDeviceData() {
        return this.deviceData;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    /**
     * Maps the stored value "BT-Watch" to "Watch" and returns any other value as stored, including
     * null; the field itself keeps the original text.
     */
    public String getDeviceType() {
        if (TextUtils.equals(this.deviceType, "BT-Watch")) {
            return "Watch";
        }

        return this.deviceType;
    }

    /**
     * Reads cmc_policy.emergency_call.supported from deviceData. A JSON true gives true, while
     * empty data, parse errors, a missing path, a non-boolean value or a JSON null all give false.
     */
    public boolean getEmergencySupported() {
        try {
            if (!TextUtils.isEmpty(getDeviceData())) {
                Object conf = Configuration.defaultConfiguration().jsonProvider().parse(getDeviceData());
                Boolean emSupported = JsonPath.read(conf, "$.cmc_policy.emergency_call.supported");
                return emSupported;
            }
        } catch (Exception e) {}
        return false;
    }

    public boolean getIsLineOwner() {
        return this.isLineOwner;
    }

    public String getLineId() {
        return this.lineId;
    }

    public String getLineOwnerDeviceId() {
        return this.lineOwnerDeviceId;
    }

    public String getModelNumber() {
        return this.modelNumber;
    }

    public String getPdMcc() {
        return this.pdMcc;
    }

    public String getPdMnc() {
        return this.pdMnc;
    }

    public String getPdMsisdn() {
        return this.pdMsisdn;
    }

    public String getPushToken() {
        return this.pushToken;
    }

    public String getPushType() {
        return this.pushType;
    }

    @Override
    public int hashCode() {
        // Uses the same twenty fields that equals compares, so equal entities share a hash code.
        // Changing any field after the entity is placed in a hash-based collection changes its
        // hash.
        return Objects.hash(this.colId,
                            this.authUid,
                            this.lineId,
                            this.lineOwnerDeviceId,
                            this.deviceId,
                            this.accountType,
                            this.modelNumber,
                            this.deviceName,
                            this.deviceType,
                            this.deviceActive,
                            this.applicationData,
                            this.deviceData,
                            this.pushType,
                            this.pushToken,
                            this.isLineOwner,
                            this.activeServices,
                            this.pdMsisdn,
                            this.pdMcc,
                            this.pdMnc,
                            this.cmcVersion);
    }

    /**
     * Returns 1 if any element of the split service list is exactly "callforking", else 0, and the
     * loop stops at the first match. For example, "sms,callforking" gives 1, while null, "" and
     * "sms, callforking" give 0.
     */
    public int isSupportCallForking() {
        int isSupport = 0;
        for (String s : getActiveServicesList()) {
            if (TextUtils.equals(s, "callforking")) {
                isSupport = 1;
                break;
            }
        }
        return isSupport;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setActiveServices(String activeServices) {
        this.activeServices = activeServices;
    }

    public void setApplicationData(String applicationData) {
        this.applicationData = applicationData;
    }

    public void setAuthUid(String authUid) {
        this.authUid = authUid;
    }

    public void setCmcVersion(String version) {
        this.cmcVersion = version;
    }

    public void setColId(long colId) {
        this.colId = colId;
    }

    public void setDeviceActive(boolean deviceActive) {
        this.deviceActive = deviceActive;
    }

    public void setDeviceData(String deviceData) {
        this.deviceData = deviceData;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setIsLineOwner(boolean deviceOwner) {
        this.isLineOwner = deviceOwner;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setLineOwnerDeviceId(String lineOwnerDeviceId) {
        this.lineOwnerDeviceId = lineOwnerDeviceId;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public void setPdMcc(String pdMcc) {
        this.pdMcc = pdMcc;
    }

    public void setPdMnc(String pdMnc) {
        this.pdMnc = pdMnc;
    }

    public void setPdMsisdn(String msisdn) {
        this.pdMsisdn = msisdn;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    @Override
    public String toString() {
        // deviceId, deviceData and applicationData go through Logger.hide, while name, type and
        // services are printed as stored. The two activation values are parsed from deviceData
        // while formatting.
        return Logger.hide(this.deviceId) + ", " +
                "name: " + this.deviceName + ", " +
                "type: " + this.deviceType + ", " +
                "activation: [" + getActivation() + "][" + getCallActivation() + "], " +
                "activeServices: [" + getActiveServices() + "], " +
                "isLineOwner: " + this.isLineOwner + ", " +
                "deviceActive: " + this.deviceActive + ", " +
                "deviceData: " + Logger.hide(this.deviceData) + ", " +
                "applicationData: " + Logger.hide(this.applicationData);
    }

    /**
     * Accumulates every DeviceEntity field except colId, so built entities keep colId 0. deviceId
     * is final here too and is fixed by whichever constructor is used.
     */
    public static final class DeviceEntityBuilder {

        public String authUid;
        public String lineId;
        public String lineOwnerDeviceId;
        public final String deviceId;
        public String accountType;
        public String cmcVersion;

        public String modelNumber;
        public String deviceName;
        public String deviceType;

        public boolean deviceActive;
        public String applicationData;
        public String deviceData;
        public String pushType;
        public String pushToken;

        public boolean isLineOwner;
        public String activeServices;
        public String pdMsisdn;
        public String pdMcc;
        public String pdMnc;

        /**
         * Only deviceId is set, and all other fields start null or false.
         */
        public DeviceEntityBuilder(String id) {
            this.deviceId = id;
        }

        public static DeviceEntityBuilder builder(String id) {
            return new DeviceEntityBuilder(id);
        }

        /**
         * Copies values through the getters, so temp must be non-null. deviceType arrives already
         * mapped, so a source holding "BT-Watch" produces a builder holding "Watch".
         */
        public DeviceEntityBuilder(DeviceEntity temp) {
            this.authUid = temp.getAuthUid();
            this.lineId = temp.getLineId();
            this.lineOwnerDeviceId = temp.getLineOwnerDeviceId();
            this.deviceId = temp.getDeviceId();
            this.accountType = temp.getAccountType();
            this.modelNumber = temp.getModelNumber();
            this.deviceName = temp.getDeviceName();
            this.deviceType = temp.getDeviceType();
            this.deviceActive = temp.getDeviceActive();
            this.applicationData = temp.getApplicationData();
            this.deviceData = temp.getDeviceData();
            this.pushType = temp.getPushType();
            this.pushToken = temp.getPushToken();
            this.isLineOwner = temp.getIsLineOwner();
            this.activeServices = temp.getActiveServices();
            this.pdMsisdn = temp.getPdMsisdn();
            this.pdMcc = temp.getPdMcc();
            this.pdMnc = temp.getPdMnc();
            this.cmcVersion = temp.getCmcVersion();
        }

        public static DeviceEntityBuilder builder(DeviceEntity temp) {
            return new DeviceEntityBuilder(temp);
        }

        /**
         * Transfers each collected value through the setters onto a new entity, so each call
         * yields a separate instance.
         */
        public DeviceEntity build() {
            DeviceEntity deviceEntity = new DeviceEntity(this.deviceId);
            deviceEntity.setAuthUid(this.authUid);
            deviceEntity.setLineId(this.lineId);
            deviceEntity.setLineOwnerDeviceId(this.lineOwnerDeviceId);
            deviceEntity.setAccountType(this.accountType);
            deviceEntity.setModelNumber(this.modelNumber);
            deviceEntity.setDeviceName(this.deviceName);
            deviceEntity.setDeviceType(this.deviceType);
            deviceEntity.setDeviceActive(this.deviceActive);

            deviceEntity.setApplicationData(this.applicationData);
            deviceEntity.setDeviceData(this.deviceData);
            deviceEntity.setPushType(this.pushType);
            deviceEntity.setPushToken(this.pushToken);
            deviceEntity.setIsLineOwner(this.isLineOwner);

            deviceEntity.setActiveServices(this.activeServices);
            deviceEntity.setPdMsisdn(this.pdMsisdn);
            deviceEntity.setPdMcc(this.pdMcc);
            deviceEntity.setPdMnc(this.pdMnc);

            deviceEntity.setCmcVersion(this.cmcVersion);
            return deviceEntity;
        }

        public DeviceEntityBuilder accountType(String accountType) {
            this.accountType = accountType;
            return this;
        }

        public DeviceEntityBuilder activeServices(String activeServices) {
            this.activeServices = activeServices;
            return this;
        }

        /**
         * Null, empty and the literal text "null" are ignored and leave the current value, which
         * may have been copied from a source entity, so this method cannot clear applicationData.
         */
        public DeviceEntityBuilder applicationData(String applicationData) {
            if (!TextUtils.isEmpty(applicationData) && !applicationData.equals("null")) {
                this.applicationData = applicationData;
            }
            return this;
        }

        public DeviceEntityBuilder authUid(String authUid) {
            this.authUid = authUid;
            return this;
        }

        public DeviceEntityBuilder cmcVersion(String cmcVersion) {
            this.cmcVersion = cmcVersion;
            return this;
        }

        public DeviceEntityBuilder deviceActive(boolean deviceActive) {
            this.deviceActive = deviceActive;
            return this;
        }

        /**
         * Uses the same filtering as applicationData: null, empty and "null" keep the current
         * deviceData, so getActivation and the other readers still see the earlier JSON.
         */
        public DeviceEntityBuilder deviceData(String deviceData) {
            if (!TextUtils.isEmpty(deviceData) && !deviceData.equals("null")) {
                this.deviceData = deviceData;
            }
            return this;
        }

        public DeviceEntityBuilder deviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public DeviceEntityBuilder deviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public DeviceEntityBuilder isLineOwner(boolean isLineOwner) {
            this.isLineOwner = isLineOwner;
            return this;
        }

        public DeviceEntityBuilder lineId(String lineId) {
            this.lineId = lineId;
            return this;
        }

        public DeviceEntityBuilder lineOwnerDeviceId(String lineOwnerDeviceId) {
            this.lineOwnerDeviceId = lineOwnerDeviceId;
            return this;
        }

        public DeviceEntityBuilder modelNumber(String modelNumber) {
            this.modelNumber = modelNumber;
            return this;
        }

        public DeviceEntityBuilder pdMnc(String pdMnc) {
            this.pdMnc = pdMnc;
            return this;
        }

        public DeviceEntityBuilder pdMcc(String pdMcc) {
            this.pdMcc = pdMcc;
            return this;
        }

        public DeviceEntityBuilder pdMsisdn(String pdMsisdn) {
            this.pdMsisdn = pdMsisdn;
            return this;
        }

        public DeviceEntityBuilder pushToken(String pushToken) {
            this.pushToken = pushToken;
            return this;
        }

        public DeviceEntityBuilder pushType(String pushType) {
            this.pushType = pushType;
            return this;
        }
    }
}
