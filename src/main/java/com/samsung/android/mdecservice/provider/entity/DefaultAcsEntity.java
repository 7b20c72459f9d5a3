/*
 * Holds a single stored defaultAcs string keyed by colId. Equality covers both fields, and
 * toString output depends on the build type.
 */
package com.samsung.android.mdecservice.provider.entity;

import com.samsung.android.mdeccommon.constants.BuildConstants;

import java.util.Objects;

public class DefaultAcsEntity {
    public long colId;

    public String defaultAcs;

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }

        // Exact class comparison, so a subclass instance never compares equal to this class.
        if (other == null || DefaultAcsEntity.class != other.getClass()) {
            return false;
        }

        final DefaultAcsEntity comparison = (DefaultAcsEntity) other;

        return this.colId == comparison.colId &&
                Objects.equals(this.defaultAcs, comparison.defaultAcs);
    }

    public long getColId() {
        return colId;
    }

    public String getDefaultAcs() {
        return defaultAcs;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.colId, this.defaultAcs);
    }

    public void setColId(long colId) {
        this.colId = colId;
    }

    public void setDefaultAcs(String defaultAcs) {
        this.defaultAcs = defaultAcs;
    }

    @Override
    public String toString() {
        // On a user build this falls back to Object.toString, which gives the class name and
        // identity hash and leaves out defaultAcs; other builds print the value.
        if (BuildConstants.USER_BUILD) {
            return super.toString();
        }
        return "defaultAcs: " + this.defaultAcs;
    }
}
