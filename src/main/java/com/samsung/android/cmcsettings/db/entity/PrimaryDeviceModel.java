/*
 * Mutable holder for one primary device's id, name, phone number, active services and a separate
 * primary key, set and read through plain getters and setters.
 */
package com.samsung.android.cmcsettings.db.entity;

public class PrimaryDeviceModel {

    private String device_id;
    private String device_name;
    private String msisdn;
    private String active_services;

    private String primaryKey;

    public String getActive_services() {
        return active_services;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getMsisdn() {
        // Only the part before the first comma is returned, so "111,222" gives "111"; a number
        // with no comma comes back whole.
        String [] temp = msisdn.split(",");
        return temp[0];
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setActive_services(String active_services) {
        this.active_services = active_services;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }
}
