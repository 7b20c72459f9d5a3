/*
 * Mutable holder for one secondary device's name, id, category, active services and line id, plus
 * three int flags for device, message and call state. Every field is private and is set and read
 * through a matching getter and setter, with no checks or conversion. The int flags stay 0 until
 * their setters are called.
 */
package com.samsung.android.cmcsettings.db.entity;

public class SecondaryDeviceModel {

    private String device_name ;
    private String device_id ;
    private String device_category ;
    private String active_services ;
    private String line_id ;
    /**
     * These three int fields are returned exactly as they were set; nothing here limits their
     * range.
     */
    private int device_active ;
    private int message_active ;
    private int call_active ;


    public String getActive_services() {
        return active_services;
    }

    public int getCall_active() {
        return call_active;
    }

    public int getDevice_active() {
        return device_active;
    }

    public String getDevice_category() {
        return device_category;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getLine_id() {
        return line_id;
    }

    public int getMessage_active() {
        return message_active;
    }

    public void setActive_services(String active_services) {
        this.active_services = active_services;
    }

    public void setCall_active(int call_active) {
        this.call_active = call_active;
    }

    public void setDevice_active(int device_active) {
        this.device_active = device_active;
    }

    public void setDevice_category(String device_category) {
        this.device_category = device_category;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setLine_id(String line_id) {
        this.line_id = line_id;
    }

    public void setMessage_active(int message_active) {
        this.message_active = message_active;
    }
}
