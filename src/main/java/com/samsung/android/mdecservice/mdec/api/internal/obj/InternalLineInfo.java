/*
 * Mutable, serializable holder for a line's id, PD serial, PD version, watch device id and
 * remanent devices, each read and written through plain getters and setters.
 */
package com.samsung.android.mdecservice.mdec.api.internal.obj;

import java.io.Serializable;

public class InternalLineInfo implements Serializable {

    /**
     * Every field starts as an empty string, so getters return "" rather than null until a setter
     * stores something else, including null.
     */
    private String lineId = "";
    private String notPhase1PdSerial = "";
    private String pdVersion = "";
    private String phase1WatchDeviceId = "";
    private String remanentDevices = "";

    public String getLineId() {
        return lineId;
    }

    public String getNotPhase1PdSerial() {
        return notPhase1PdSerial;
    }

    public String getPdVersion() {
        return pdVersion;
    }

    public String getPhase1WatchDeviceId() {
        return phase1WatchDeviceId;
    }

    public String getRemanentDevices() { return remanentDevices; }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setNotPhase1PdSerial(String notPhase1PdSerial) {
        this.notPhase1PdSerial = notPhase1PdSerial;
    }

    public void setPdVersion(String pdVersion) {
        this.pdVersion = pdVersion;
    }

    public void setPhase1WatchDeviceId(String phase1WatchDeviceId) {
        this.phase1WatchDeviceId = phase1WatchDeviceId;
    }

    public void setRemanentDevices(String remanentDevices) { this.remanentDevices = remanentDevices; }

}
