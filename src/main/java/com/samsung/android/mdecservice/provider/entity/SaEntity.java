/*
 * Holds one account's access token, api server url, user id and two mcc values, and converts
 * between these fields and the shared account-info object. One constructor copies values in from
 * an account-info object, and convert() builds a new one from the fields, so data can move both
 * ways. colId is not part of either conversion and stays 0 unless it is set. Equality and hashing
 * cover all six fields.
 */
package com.samsung.android.mdecservice.provider.entity;

import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdeccommon.utils.Logger;

import java.util.Objects;

/**
 * SA entity object class.
 * Consist of SA data object
 */
public class SaEntity {
    public long colId;

    /**
     * Access token
     */
    public String accessToken;

    /**
     * Api server url
     */
    public String apiServerUrl;

    /**
     * User id
     */
    public String userId;

    /**
     * Region mcc
     */
    public String regionMcc;

    /**
     * Mcc
     */
    public String mcc;

    /**
     * Leaves every string null and colId 0, for callers that fill the fields through setters.
     */
    public SaEntity() {

    }

    public SaEntity(SamsungAccountInfo saInfo) {
        // A null argument is accepted and gives the same empty entity as the no-argument
        // constructor.
        if (saInfo != null) {
            this.accessToken = saInfo.getAccessToken();
            this.apiServerUrl = saInfo.getApiServerUrl();
            this.userId = saInfo.getUserId();
            this.regionMcc = saInfo.getRegionMcc();
            this.mcc = saInfo.getMcc();
        }
    }

    public SamsungAccountInfo convert() {
        // Arguments are passed by position in the order userId, accessToken, apiServerUrl, mcc,
        // regionMcc, followed by two empty strings. This order must stay in step with the
        // constructor's parameters, because swapping two string arguments such as mcc and
        // regionMcc still compiles.
        return new SamsungAccountInfo(
                this.userId,
                this.accessToken,
                this.apiServerUrl,
                this.mcc,
                this.regionMcc,
                "",
                ""
        );
    }

    public long getColId() {
        return colId;
    }

    public void setColId(long colId) {
        this.colId = colId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getApiServerUrl() {
        return apiServerUrl;
    }

    public void setApiServerUrl(String apiServerUrl) {
        this.apiServerUrl = apiServerUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRegionMcc() {
        return regionMcc;
    }

    public void setRegionMcc(String regionMcc) {
        this.regionMcc = regionMcc;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    @Override
    public String toString() {
        // Every value, including both mcc fields, passes through Logger.hide; colId is not
        // printed.
        return "accessToken: " + Logger.hide(this.accessToken) + ", userId: "
                + Logger.hide(this.userId) + ", apiServerUrl: "
                + Logger.hide(this.apiServerUrl) + ", regionMcc: "
                + Logger.hide(this.regionMcc) + ", mcc: " + Logger.hide(this.mcc);
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || SaEntity.class != o.getClass()) {
            return false;
        }

        final SaEntity other = (SaEntity) o;

        // Objects.equals lets a null field match null. colId is compared too, so the same account
        // data stored under two colId values is unequal.
        return Objects.equals(this.userId, other.userId)
                && Objects.equals(this.accessToken, other.accessToken)
                && Objects.equals(this.apiServerUrl, other.apiServerUrl)
                && Objects.equals(this.mcc, other.mcc)
                && Objects.equals(this.regionMcc, other.regionMcc)
                && this.colId == other.colId;
    }
    @Override
    public int hashCode() {
        // Uses the same six fields as equals, so equal entities hash alike.
        return Objects.hash(colId, userId, accessToken, apiServerUrl, mcc, regionMcc);
    }
}
