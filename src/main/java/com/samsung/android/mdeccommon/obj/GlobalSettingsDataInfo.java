/*
 * Holds four nullable strings: CMC device id, lines, devices and OOBE history. Each stays null
 * until its setter is called, and the class only stores and returns them without parsing or
 * validation.
 */
package com.samsung.android.mdeccommon.obj;

public class GlobalSettingsDataInfo {
    /**
     * Setters accept null, which puts a field back in its unset state.
     */
    private String mCmcDeviceId = null;
    private String mCmcLines = null;
    private String mCmcDevices = null;
    private String mCmcOobeHistory = null;

    public String getCmcDeviceId() {
        return mCmcDeviceId;
    }
    public String getCmcDevices() {
        return mCmcDevices;
    }
    public String getCmcLines() {
        return mCmcLines;
    }
    public String getCmcOobeHistory() {
        return mCmcOobeHistory;
    }

    public void setCmcDeviceId(String cmcDeviceId) {
        mCmcDeviceId = cmcDeviceId;
    }
    public void setCmcDevices(String cmcDevices) {
        mCmcDevices = cmcDevices;
    }
    public void setCmcLines(String cmcLines) {
        mCmcLines = cmcLines;
    }
    public void setCmcOobeHistory(String cmcOobeHistory) {
        mCmcOobeHistory = cmcOobeHistory;
    }

}
