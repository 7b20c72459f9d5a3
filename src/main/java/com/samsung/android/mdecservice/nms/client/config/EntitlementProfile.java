package com.samsung.android.mdecservice.nms.client.config;

import com.samsung.android.cmcsetting.CmcSettingManagerConstants;
import com.samsung.android.mdecservice.nms.common.config.NmsSharedPreference;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import java.util.Objects;
import java.util.Set;

public class EntitlementProfile {
    /**
     * These values are the entries placed into the active service set.
     */
    public static final class ServiceType {
        public static final String MESSAGE = "message";
        public static final String CALLLOG = "calllog";
    }

    private static final String LOG_TAG = NmsSharedPreference.class.getSimpleName();
    private int mPhoneId;
    /**
     * String fields start empty rather than null. equals calls equals on the other profile's
     * strings, so they are expected to stay non-null.
     */
    private String mNmsServerAddr = "";

    // original data fetched from CmcSetting
    private String mDeviceId = "";
    private String mDeviceName = "";
    private CmcSettingManagerConstants.DeviceCategory mDeviceCategory = null;
    private CmcSettingManagerConstants.DeviceType mDeviceType = null;
    private String mLineId = "";
    private ActiveServices mActiveServices;

    /**
     * Return the primary phone Id.
     *
     * @return A primary phone Id.
     */
    public int getPhoneId() {
        return mPhoneId;
    }

    /**
     * Return the NMS server URL.
     *
     * @return A NMS Server Url.
     */
    public String getNmsServerAddr() {
        return mNmsServerAddr;
    }

    /**
     * Return the @deviceId of this device.
     *
     * @return @deviceId.
     */
    public String getDeviceId() {
        return mDeviceId;
    }

    /**
     * Return the name of this device.
     *
     * @return Device name.
     */
    public String getDeviceName() {
        return mDeviceName;
    }

    /**
     * Return the category type of this device.
     *
     * @return Device DeviceCategory.
     */
    public CmcSettingManagerConstants.DeviceCategory getDeviceCategory() {
        return mDeviceCategory;
    }

    /**
     * Return the type of this device.
     *
     * @return Device DeviceType.
     */
    public CmcSettingManagerConstants.DeviceType getDeviceType() {
        return mDeviceType;
    }

    /**
     * Return mobile line Id.
     *
     * @return A mobile line Id.
     */
    public String getLineId() {
        return mLineId;
    }

    /**
     * Return the set of active services.
     *
     * @return A set of active services.
     */
    public Set<String> getActiveServiceSet() {
        // Reads through to the ActiveServices set, so setActiveServices must be called first.
        return mActiveServices.getEnabledServiceSet();
    }

    /**
     * To set the phone Id.
     *
     * @param phoneId A primary phone Id
     */
    public void setPhoneId(final int phoneId) {
        mPhoneId = phoneId;
    }

    /**
     * To set the NMS Server URL.
     *
     * @param nmsserverAddress Nms server url
     */
    public void setNmsServerAddr(final String nmsserverAddress) {
        mNmsServerAddr = nmsserverAddress;
    }

    /**
     * To set the @deviceId of this device.
     *
     * @param deviceId @deviceId
     */
    public void setDeviceId(final String deviceId) {
        mDeviceId = deviceId;
    }

    /**
     * To set the name of this device.
     *
     * @param deviceName Device name
     */
    public void setDeviceName(final String deviceName) {
        mDeviceName = deviceName;
    }

    /**
     * To set the Category of this device.
     *
     * @param deviceCategory Device Category.
     */
    public void setDeviceCategory(final CmcSettingManagerConstants.DeviceCategory deviceCategory) {
        mDeviceCategory = deviceCategory;
    }

    /**
     * To set the DeviceType of this device.
     *
     * @param deviceType Device DeviceType.
     */
    public void setDeviceType(final CmcSettingManagerConstants.DeviceType deviceType) {
        mDeviceType = deviceType;
    }

    /**
     * To set the mobile line Id.
     *
     * @param lineId mobile line Id.
     */
    public void setLineId(final String lineId) {
        mLineId = lineId;
    }

    /**
     * To set the active services
     *
     * @param activeServices the active services
     */
    public void setActiveServices(final ActiveServices activeServices) {
        mActiveServices = activeServices;
    }

    @Override
    public boolean equals(final Object obj) {
        // Contract is to implement equals along with hashCode.
        // hashCode format should be changed when further more member variables added in Entitlement Profile class.
        if (obj == null || obj.getClass() != this.getClass()) {
            NMSLog.d(LOG_TAG, "object passed is NULL or of a different type than intended");
            return false;
        }

        final EntitlementProfile profileObj = (EntitlementProfile)obj;
        // Every field takes part, including the active service set, so a change in enabled
        // services alone makes two profiles unequal. Category and type are compared by reference.
        return ( (profileObj.getPhoneId() == this.mPhoneId)
                && (profileObj.getNmsServerAddr().equals(this.mNmsServerAddr))
                && (profileObj.getDeviceId().equals(this.mDeviceId))
                && (profileObj.getDeviceName().equals(this.mDeviceName))
                && (profileObj.getDeviceCategory() == this.mDeviceCategory)
                && (profileObj.getDeviceType() == this.mDeviceType)
                && (profileObj.getActiveServiceSet().equals(this.getActiveServiceSet()))
                && (profileObj.getLineId().equals(mLineId))
        );
    }

    @Override
    public int hashCode() {
        // Hash format.should be changed when further more member variables added in Entitlement Profile class.
        return Objects.hash(this.mPhoneId, this.mNmsServerAddr,
                this.mDeviceId, this.mDeviceName,
                this.mDeviceCategory, this.mDeviceType,
                this.mActiveServices != null ? this.mActiveServices.getEnabledServiceSet() : null,
                this.mLineId);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("EntitlementProfile [");
        stringBuilder.append("mPhoneId=");
        stringBuilder.append(this.mPhoneId);
        stringBuilder.append(", mNmsServerAddr=");
        stringBuilder.append(this.mNmsServerAddr);
        stringBuilder.append(", mDeviceId=");
        stringBuilder.append(this.mDeviceId);
        stringBuilder.append(", mDeviceName=");
        stringBuilder.append(this.mDeviceName);
        stringBuilder.append(", mDeviceCategory=");
        stringBuilder.append(this.mDeviceCategory);
        stringBuilder.append(", mDeviceType=");
        stringBuilder.append(this.mDeviceType);
        stringBuilder.append(", mLineId=");
        // The line id is passed through NMSLog.inspector rather than appended as is.
        stringBuilder.append(NMSLog.inspector(mLineId));
        // The closing bracket is added on both paths, and the services are listed only when
        // present.
        if (mActiveServices != null) {
            stringBuilder.append(", mActiveServices=");
            stringBuilder.append(this.mActiveServices.getEnabledServiceSet());
            stringBuilder.append("]");
        } else {
            stringBuilder.append("]");
        }
        return stringBuilder.toString();
    }
}
