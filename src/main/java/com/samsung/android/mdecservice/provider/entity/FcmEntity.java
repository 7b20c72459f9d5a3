/*
 * Holds one stored push token keyed by colId. Equality covers both fields, and toString passes the
 * token through Logger.hide.
 */
package com.samsung.android.mdecservice.provider.entity;

import com.samsung.android.mdeccommon.utils.Logger;

import java.util.Objects;

public class FcmEntity {
    public long colId;

    public String pushToken;

    /**
     * Leaves pushToken null and colId 0 until the setters run; the other constructor sets only the
     * token.
     */
    public FcmEntity() {

    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }

        if (other == null || FcmEntity.class != other.getClass()) {
            return false;
        }

        final FcmEntity comparison = (FcmEntity) other;
        // Both colId and pushToken must match, so the same token stored under two ids is unequal.
        return this.colId == comparison.colId &&
                Objects.equals(this.pushToken, comparison.pushToken);
    }

    public long getColId() {
        return colId;
    }

    public String getPushToken() {
        return pushToken;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.colId, this.pushToken);
    }

    public void setColId(long colId) {
        this.colId = colId;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    @Override
    public String toString() {
        return "token: " + Logger.hide(this.pushToken);
    }

    public FcmEntity(String pushToken) {
        this.pushToken = pushToken;
    }
}
