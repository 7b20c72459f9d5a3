/*
 * Carries a device's reported attributes as a Serializable value object: hashed MAC addresses and
 * serial, feature support, activation state, consent, VPN and country-restriction details. Many
 * boolean settings come in pairs: a value field plus an isUse flag that the dedicated setter turns
 * on. The isUse flag lets a reader tell an explicitly set value from the field default. The other
 * fields have plain setters and defaults such as -1 or the empty string, and toString renders
 * values but none of the isUse flags.
 */
package com.samsung.android.mdeccommon.obj;

import java.io.Serializable;

public class DeviceData implements Serializable {

    /**
     * Only a constant: deviceDataVersion starts empty and nothing in this class copies this value
     * into it, so a caller must pass it to setDeviceDataVersion.
     */
    public static final String DEVICE_DATA_VERSION = "1.1.03";

    /**
     * String fields start as empty strings, so getters return "" rather than null until set; their
     * setters store null as given.
     */
    private String deviceDataVersion = "";
    private String hashedWifiMacAddress = "";
    private String hashedBtMacAddress = "";

    /**
     * Each isUse flag starts false and becomes true only through its matching setter; nothing here
     * resets it to false.
     */
    private boolean isUseCellularDevice = false;
    private boolean isCellularDevice = false;
    private String serial = "";

    private boolean isUseMigrateAllowed = false;
    /**
     * Defaults to true, so an unset instance reports migrate allowed while isUseMigrateAllowed
     * stays false; check the isUse flag before relying on this value.
     */
    private boolean isMigrateAllowed = true;

    private boolean isUseRemoveControlAllowed = false;
    /**
     * Like the migrate pair, this allowed value defaults to true, whereas most other booleans
     * default to false.
     */
    private boolean isRemoveControlAllowed = true;

    private boolean isUseActivationControlAllowed = false;
    private boolean isActivationControlAllowed = true;

    private String packageNameForNativeApp = "";
    private String activityNameForNativeApp = "";

    /**
     * The sync and forking pairs default to false in both fields, so unset and unsupported read
     * the same unless the isUse flag is checked.
     */
    private boolean isUseMsgSyncSupported = false;
    private boolean isMsgSyncSupported = false;
    private boolean isUseCallLogSyncSupported = false;
    private boolean isCallLogSyncSupported = false;
    private boolean isUseCallForkingSupported = false;
    private boolean isCallForkingSupported = false;

    /**
     * Written by both setActivation and setActivations, each of which also marks it used.
     */
    private boolean isUseActivation = false;
    private boolean isActivation = false;
    private boolean isUseCallActivation = false;
    private boolean isCallActivation = false;

    /**
     * Stays -1 until setCurNetworkType is called; the setter stores any int without range
     * checking.
     */
    private int curNetworkType = -1;

    private boolean isUseMessageActivation = false;
    private boolean isMessageActivation = false;

    private boolean isUseRespectiveControl = false;
    private boolean isRespectiveControl = false;
    private String pdBtMac = "";

    private String defaultMsgAppName = "";
    private String defaultCallAppName = "";

    /**
     * Consent status and the restricted-country status both start at -1 and keep it until a setter
     * replaces it, so -1 can be compared against to detect an unset value.
     */
    private int amConsentStatus = -1;
    private String amConsentVersion = "";

    private boolean isUseSameWifiNetworkOnly = false;
    private boolean isSameWifiNetworkOnly = false;

    private boolean isUseEmergencyCallSupported = false;
    private boolean isEmergencyCallSupported = false;

    /**
     * A boxed Boolean whose null default gives three states: not set, true or false; unboxing the
     * getter's result into a boolean throws NullPointerException while it is null.
     */
    private Boolean isUsedVpn = null;
    private String vpnApplication = "";
    private String detectedTransports = "";
    private String bindedNetwork = "";
    private String serverCountryCode = "";
    private String iso3ServerCountryCode = "";
    /**
     * Set through setRestrictedCountryStatus, whose name differs from this field and its getter.
     */
    private int restrictedCountryCheckedStatus = -1;
    private String restrictedCountries = "";

    /**
     * Unlike the paired booleans, these two have no isUse companion, so false cannot be told apart
     * from never set.
     */
    private boolean isDualSimSupported = false;
    private boolean isAutoRegistrationSupported = false;

    /**
     * Each paired setter follows this pattern: write the value, then mark the pair used, even when
     * the value equals the default.
     */
    public void setActivation(boolean isActivation) {
        this.isActivation = isActivation;
        this.isUseActivation = true;
    }

    public void setActivationControlAllowed(boolean isActivationControlAllowed) {
        this.isActivationControlAllowed = isActivationControlAllowed;
        this.isUseActivationControlAllowed = true;
    }

    /**
     * Sets the activation, call activation and message activation pairs at once and marks all
     * three used, the same result as calling the three single setters.
     */
    public void setActivations(boolean isCompanionActivation, boolean isCallActivation, boolean isMessageActivation) {
        this.isActivation = isCompanionActivation;
        this.isUseActivation = true;
        this.isCallActivation = isCallActivation;
        this.isUseCallActivation = true;
        this.isMessageActivation = isMessageActivation;
        this.isUseMessageActivation = true;
    }

    public void setCallActivation(boolean isCallActivation) {
        this.isCallActivation = isCallActivation;
        this.isUseCallActivation = true;
    }

    public void setCallForkingSupported(boolean isCallForkingSupported) {
        this.isCallForkingSupported = isCallForkingSupported;
        this.isUseCallForkingSupported = true;
    }

    public void setCallLogSyncSupported(boolean isCallLogSyncSupported) {
        this.isCallLogSyncSupported = isCallLogSyncSupported;
        this.isUseCallLogSyncSupported = true;
    }

    public void setCellularDevice(boolean isCellularDevice) {
        this.isCellularDevice = isCellularDevice;
        this.isUseCellularDevice = true;
    }

    public void setEmergencyCallSupported(boolean isEmergencyCallSupported) {
        this.isEmergencyCallSupported = isEmergencyCallSupported;
        this.isUseEmergencyCallSupported = true;
    }

    public void setMessageActivation(boolean isMessageActivation) {
        this.isMessageActivation = isMessageActivation;
        this.isUseMessageActivation = true;
    }

    /**
     * Passing true still turns on isUseMigrateAllowed, so writing the default is recorded as
     * having set it.
     */
    public void setMigrateAllowed(boolean isMigrateAllowed) {
        this.isMigrateAllowed = isMigrateAllowed;
        this.isUseMigrateAllowed = true;
    }

    public void setMsgSyncSupported(boolean isMsgSyncSupported) {
        this.isMsgSyncSupported = isMsgSyncSupported;
        this.isUseMsgSyncSupported = true;
    }

    public void setRemoveControlAllowed(boolean isRemoveControlAllowed) {
        this.isRemoveControlAllowed = isRemoveControlAllowed;
        this.isUseRemoveControlAllowed = true;
    }

    public void setRespectiveControl(boolean isRespectiveControl) {
        this.isRespectiveControl = isRespectiveControl;
        this.isUseRespectiveControl = true;
    }

    public void setSameWifiNetworkOnly(boolean isSameWifiNetworkOnly) {
        this.isSameWifiNetworkOnly = isSameWifiNetworkOnly;
        this.isUseSameWifiNetworkOnly = true;
    }

    /**
     * Prints field values only, including serial and the MAC-related strings, and none of the
     * isUse flags; a null isUsedVpn prints as "null".
     */
    @Override
    public String toString() {
        return "deviceDataVersion : " + deviceDataVersion + ", hashedWifiMacAddress : " + hashedWifiMacAddress
                + ", hashedBtMacAddress : " + hashedBtMacAddress + ", isCellularDevice : " + isCellularDevice
                + ", serial : " + serial + ", isMigrateAllowed : " + isMigrateAllowed + ", isRemoveControlAllowed : "
                + isRemoveControlAllowed + ", isActivationControlAllowed : " + isActivationControlAllowed
                + ", packageNameForNativeApp : " + packageNameForNativeApp + ", activityNameForNativeApp : "
                + activityNameForNativeApp + ", isMsgSyncSupported : " + isMsgSyncSupported
                + ", isCallLogSyncSupported : " + isCallLogSyncSupported + ", isCallForkingSupported : "
                + isCallForkingSupported + ", isActivation : " + isActivation + ", isCallActivation : "
                + isCallActivation + ", isMessageActivation : " + isMessageActivation + ", curNetworkType : "
                + curNetworkType + ", isRespectiveControl : " + isRespectiveControl + ", pdBtMac : " + pdBtMac
                + ", defaultMsgAppName : " + defaultMsgAppName + ", defaultCallAppName : " + defaultCallAppName
                + ", amConsentStatus : " + amConsentStatus + ", amConsentVersion : " + amConsentVersion
                + ", isSameWifiNetworkOnly : " + isSameWifiNetworkOnly + ", isEmergencyCallSupported : "
                + isEmergencyCallSupported + ", isUsedVpn : " + isUsedVpn + ", vpnApplication : " + vpnApplication
                + ", detectedTransports : " + detectedTransports + ", bindedNetwork : " + bindedNetwork
                + ", serverCountryCode : " + serverCountryCode + ", iso3ServerCountryCode : " + iso3ServerCountryCode
                + ", restrictedCountryCheckedStatus : " + restrictedCountryCheckedStatus + ", restrictedCountries : "
                + restrictedCountries + ", isDualSimSupported : " + isDualSimSupported
                + ", isAutoRegistrationSupported : " + isAutoRegistrationSupported;
    }

    public String getActivityNameForNativeApp() {
        return activityNameForNativeApp;
    }

    public int getAmConsentStatus() {
        return amConsentStatus;
    }

    public String getAmConsentVersion() {
        return amConsentVersion;
    }

    public String getBindedNetwork() {
        return bindedNetwork;
    }

    /**
     * Returns -1 when never set.
     */
    public int getCurNetworkType() {
        return curNetworkType;
    }

    public String getDefaultCallAppName() {
        return defaultCallAppName;
    }

    public String getDefaultMsgAppName() {
        return defaultMsgAppName;
    }

    public String getDetectedTransports() {
        return detectedTransports;
    }

    public String getDeviceDataVersion() {
        return deviceDataVersion;
    }

    public String getHashedBtMacAddress() {
        return hashedBtMacAddress;
    }

    public String getHashedWifiMacAddress() {
        return hashedWifiMacAddress;
    }

    public String getIso3ServerCountryCode() {
        return iso3ServerCountryCode;
    }

    public String getPackageNameForNativeApp() {
        return packageNameForNativeApp;
    }

    public String getPdBtMac() {
        return pdBtMac;
    }

    public String getRestrictedCountries() {
        return restrictedCountries;
    }

    public int getRestrictedCountryCheckedStatus() {
        return restrictedCountryCheckedStatus;
    }

    public String getSerial() {
        return serial;
    }

    public String getServerCountryCode() {
        return serverCountryCode;
    }

    public String getVpnApplication() {
        return vpnApplication;
    }

    /**
     * Value getters return the field default when the setter was never called; pair each with its
     * isUse getter to know whether it was set.
     */
    public boolean isActivation() {
        return isActivation;
    }

    public boolean isActivationControlAllowed() {
        return isActivationControlAllowed;
    }

    public boolean isAutoRegistrationSupported() {
        return isAutoRegistrationSupported;
    }

    public boolean isCallActivation() {
        return isCallActivation;
    }

    public boolean isCallForkingSupported() {
        return isCallForkingSupported;
    }

    public boolean isCallLogSyncSupported() {
        return isCallLogSyncSupported;
    }

    public boolean isCellularDevice() {
        return isCellularDevice;
    }

    public boolean isDualSimSupported() {
        return isDualSimSupported;
    }

    public boolean isEmergencyCallSupported() {
        return isEmergencyCallSupported;
    }

    public boolean isMessageActivation() {
        return isMessageActivation;
    }

    public boolean isMigrateAllowed() {
        return isMigrateAllowed;
    }

    public boolean isMsgSyncSupported() {
        return isMsgSyncSupported;
    }

    public boolean isRemoveControlAllowed() {
        return isRemoveControlAllowed;
    }

    public boolean isRespectiveControl() {
        return isRespectiveControl;
    }

    public boolean isSameWifiNetworkOnly() {
        return isSameWifiNetworkOnly;
    }

    /**
     * The isUse getters report only whether the matching setter has run at least once, not the
     * value it stored.
     */
    public boolean isUseActivation() {
        return isUseActivation;
    }

    public boolean isUseActivationControlAllowed() {
        return isUseActivationControlAllowed;
    }

    public boolean isUseCallActivation() {
        return isUseCallActivation;
    }

    public boolean isUseCallForkingSupported() {
        return isUseCallForkingSupported;
    }

    public boolean isUseCallLogSyncSupported() {
        return isUseCallLogSyncSupported;
    }

    public boolean isUseCellularDevice() {
        return isUseCellularDevice;
    }

    public boolean isUseEmergencyCallSupported() {
        return isUseEmergencyCallSupported;
    }

    public boolean isUseMessageActivation() {
        return isUseMessageActivation;
    }

    public boolean isUseMigrateAllowed() {
        return isUseMigrateAllowed;
    }

    public boolean isUseMsgSyncSupported() {
        return isUseMsgSyncSupported;
    }

    public boolean isUseRemoveControlAllowed() {
        return isUseRemoveControlAllowed;
    }

    public boolean isUseRespectiveControl() {
        return isUseRespectiveControl;
    }

    public boolean isUseSameWifiNetworkOnly() {
        return isUseSameWifiNetworkOnly;
    }

    /**
     * May return null while unset; see the field.
     */
    public Boolean isUsedVpn() {
        return isUsedVpn;
    }

    public void setActivityNameForNativeApp(String activityNameForNativeApp) {
        this.activityNameForNativeApp = activityNameForNativeApp;
    }

    public void setAmConsentStatus(int amConsentStatus) {
        this.amConsentStatus = amConsentStatus;
    }

    public void setAmConsentVersion(String amConsentVersion) {
        this.amConsentVersion = amConsentVersion;
    }

    public void setAutoRegistrationSupported(boolean isAutoRegistrationSupported) {
        this.isAutoRegistrationSupported = isAutoRegistrationSupported;
    }

    public void setBindedNetwork(String bindedNetwork) {
        this.bindedNetwork = bindedNetwork;
    }

    /**
     * Stores any int, including negative values other than -1.
     */
    public void setCurNetworkType(int curNetworkType) {
        this.curNetworkType = curNetworkType;
    }

    public void setDefaultCallAppName(String defaultCallAppName) {
        this.defaultCallAppName = defaultCallAppName;
    }

    public void setDefaultMsgAppName(String defaultMsgAppName) {
        this.defaultMsgAppName = defaultMsgAppName;
    }

    public void setDetectedTransports(String detectedTransports) {
        this.detectedTransports = detectedTransports;
    }

    /**
     * Accepts any string; nothing here compares it with DEVICE_DATA_VERSION.
     */
    public void setDeviceDataVersion(String deviceDataVersion) {
        this.deviceDataVersion = deviceDataVersion;
    }

    /**
     * Touches no isUse flag, unlike setCallForkingSupported and the other paired setters.
     */
    public void setDualSimSupported(boolean isDualSimSupported) {
        this.isDualSimSupported = isDualSimSupported;
    }

    public void setHashedBtMacAddress(String hashedBtMacAddress) {
        this.hashedBtMacAddress = hashedBtMacAddress;
    }

    public void setHashedWifiMacAddress(String hashedWifiMacAddress) {
        this.hashedWifiMacAddress = hashedWifiMacAddress;
    }

    public void setIso3ServerCountryCode(String iso3ServerCountryCode) {
        this.iso3ServerCountryCode = iso3ServerCountryCode;
    }

    public void setPackageNameForNativeApp(String packageNameForNativeApp) {
        this.packageNameForNativeApp = packageNameForNativeApp;
    }

    public void setPdBtMac(String pdBtMac) {
        this.pdBtMac = pdBtMac;
    }

    public void setRestrictedCountries(String restrictedCountries) {
        this.restrictedCountries = restrictedCountries;
    }

    /**
     * Writes restrictedCountryCheckedStatus despite the shorter method name.
     */
    public void setRestrictedCountryStatus(int restrictedCountryCheckedStatus) {
        this.restrictedCountryCheckedStatus = restrictedCountryCheckedStatus;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setServerCountryCode(String serverCountryCode) {
        this.serverCountryCode = serverCountryCode;
    }

    /**
     * Passing null returns the flag to its not-set state.
     */
    public void setUsedVpn(Boolean isUsedVpn) {
        this.isUsedVpn = isUsedVpn;
    }

    public void setVpnApplication(String vpnApplication) {
        this.vpnApplication = vpnApplication;
    }
}
