/*
 * Holds one stored pair of deviceId and version keyed by colId. equals and hashCode use all three
 * fields, and toString prints the version but passes deviceId through Logger.hide.
 */
package com.samsung.android.mdecservice.provider.entity;

import com.samsung.android.mdeccommon.utils.Logger;

import java.util.Objects;

public class GlobalSettingsEntity {
    public long colId;

    public String deviceId;
    public String version;

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }

        // Exact class comparison, so a subclass instance never compares equal to this class.
        if (other == null || GlobalSettingsEntity.class != other.getClass()) {
            return false;
        }

        final GlobalSettingsEntity comparison = (GlobalSettingsEntity) other;
        // colId is part of equality, so two rows with the same deviceId and version but different
        // ids are unequal.
        return this.colId == comparison.colId &&
                Objects.equals(this.deviceId, comparison.deviceId) &&
                Objects.equals(this.version, comparison.version);
    }

    public long getColId() {
        return colId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.colId, this.deviceId, this.version);
    }

    public void setColId(long colId) {
        this.colId = colId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "deviceId: " + Logger.hide(this.deviceId) + ", " +
                "version: " + this.version;
    }
}
