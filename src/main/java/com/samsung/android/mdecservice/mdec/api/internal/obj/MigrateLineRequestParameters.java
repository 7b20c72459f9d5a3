/*
 * Holds the source and target line ids and versions for a line migration request, plus whether the
 * source line is removed and which devices remain. The Builder constructor requires all four id
 * and version strings, while remnant devices and the removal flag are optional chained setters.
 * build() copies the Builder's values into a new instance that exposes only getters.
 */
package com.samsung.android.mdecservice.mdec.api.internal.obj;

public class MigrateLineRequestParameters {

    private String srcLineId;
    private String srcLineVer;
    private String targetLineId;
    private String targetLineVer;
    private String remnantDevices;
    private boolean isRemoveSrcLine;

    /**
     * Copies six values. remnantDevices stays null and isRemoveSrcLine stays false when their
     * setters were not called.
     */
    private MigrateLineRequestParameters(Builder builder) {
        this.srcLineId = builder.srcLineId;
        this.srcLineVer = builder.srcLineVer;
        this.targetLineId = builder.targetLineId;
        this.targetLineVer = builder.targetLineVer;
        this.isRemoveSrcLine = builder.isRemoveSrcLine;
        this.remnantDevices = builder.remnantDevices;
    }

    public String getRemnantDevices() {
        return remnantDevices;
    }

    public String getSrcLineId() {
        return srcLineId;
    }

    public String getSrcLineVer() {
        return srcLineVer;
    }

    public String getTargetLineId() {
        return targetLineId;
    }

    public String getTargetLineVer() {
        return targetLineVer;
    }

    public boolean isRemoveSrcLine() {
        return isRemoveSrcLine;
    }

    public static class Builder {
        private boolean isRemoveSrcLine;
        private String remnantDevices;
        private String srcLineId;
        private String srcLineVer;
        private String targetLineId;
        private String targetLineVer;

        public Builder(String srcLineId, String srcLineVer, String targetLineId, String targetLineVer) {
            this.srcLineId = srcLineId;
            this.srcLineVer = srcLineVer;
            this.targetLineId = targetLineId;
            this.targetLineVer = targetLineVer;
        }

        /**
         * Can be called again after more setter calls to get a second, independent instance.
         */
        public MigrateLineRequestParameters build() {
            return new MigrateLineRequestParameters(this);
        }

        public Builder setRemnantDevices(String remnantDevices) {
            this.remnantDevices = remnantDevices;
            return this;
        }

        public Builder setRemoveSrcLine(boolean isRemoveSrcLine) {
            this.isRemoveSrcLine = isRemoveSrcLine;
            return this;
        }
    }

}
