/*
 * Carries a line id with an optional MSISDN, MCC, MNC and SIM data string for a line update
 * request, built by the nested Builder and read through getters only. build() copies the five
 * Builder values into a new instance.
 */
package com.samsung.android.mdecservice.mdec.api.internal.obj;

public class UpdateLineRequestParameters {

    private String lineId;
    private String msisdn;
    private String mcc;
    private String mnc;
    private String simDataStr;

    private UpdateLineRequestParameters(Builder builder) {
        this.lineId = builder.lineId;
        this.msisdn = builder.msisdn;
        this.mcc = builder.mcc;
        this.mnc = builder.mnc;
        this.simDataStr = builder.simDataStr;
    }

    public String getLineId() {
        return this.lineId;
    }

    public String getMcc() {
        return this.mcc;
    }

    public String getMnc() {
        return this.mnc;
    }

    public String getMsisdn() {
        return this.msisdn;
    }

    public String getSimDataStr() {
        return this.simDataStr;
    }

    public static class Builder {
        private String lineId;
        private String msisdn;
        private String mcc;
        private String mnc;
        private String simDataStr;

        /**
         * Only the line id is required. Each of the other four values stays null unless its setter
         * is called, so a request can carry any subset of them.
         */
        public Builder(String lineId) {
            this.lineId = lineId;
        }

        public UpdateLineRequestParameters build() {
            return new UpdateLineRequestParameters(this);
        }

        public Builder setMcc(String mcc) {
            this.mcc = mcc;
            return this;
        }

        public Builder setMnc(String mnc) {
            this.mnc = mnc;
            return this;
        }

        public Builder setMsisdn(String msisdn) {
            this.msisdn = msisdn;
            return this;
        }

        public Builder setSimDataStr(String simDataStr) {
            this.simDataStr = simDataStr;
            return this;
        }
    }

}
