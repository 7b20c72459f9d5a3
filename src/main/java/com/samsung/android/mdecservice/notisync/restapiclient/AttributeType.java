/*
 * Holds eight attribute fields (App_id, C_type, Creator, Date, DeviceName, Notification_id,
 * Notification_text, Notification_title), each a String array with its own getter and setter. The
 * full constructor stores the caller's arrays, while the no-argument constructor gives every field
 * its own one-element array. Getters hand back the stored array itself rather than a copy. A
 * caller can therefore fill or change entries in place, and the object sees the change.
 */
package com.samsung.android.mdecservice.notisync.restapiclient;

public class AttributeType {

    private String[] App_id;

    private String[] C_type;

    private String[] Creator;

    private String[] Date;

    private String[] DeviceName;

    private String[] Notification_id;

    private String[] Notification_text;

    private String[] Notification_title;

    /**
     * Keeps the given array references as they are, so later writes by the caller into those
     * arrays show through the getters. Null arguments are stored as null.
     */
    public AttributeType(String[] date, String[] c_type,
                         String[] app_id, String[] notification_text,
                         String[] notification_id, String[] notification_title,
                         String[] creator, String[] deviceName) {
        Date = date;
        C_type = c_type;
        App_id = app_id;
        Notification_text = notification_text;
        Notification_id = notification_id;
        Notification_title = notification_title;
        Creator = creator;
        DeviceName = deviceName;
    }

    /**
     * Each array has length 1, and its single element stays null until a caller writes index 0
     * through the array a getter returns.
     */
    public AttributeType() {
        Date = new String[1];
        C_type = new String[1];
        App_id = new String[1];
        Notification_text = new String[1];
        Notification_id = new String[1];
        Notification_title = new String[1];
        Creator = new String[1];
        DeviceName = new String[1];
    }

    public String[] getApp_id() {
        return App_id;
    }

    public String[] getC_type() {
        return C_type;
    }

    public String[] getCreator() {
        return Creator;
    }

    public String[] getDate() {
        return Date;
    }

    public String[] getDeviceName() {
        return DeviceName;
    }

    public String[] getNotification_id() {
        return Notification_id;
    }

    public String[] getNotification_text() {
        return Notification_text;
    }

    public String[] getNotification_title() {
        return Notification_title;
    }

    /**
     * Each setter swaps the whole array reference, so arrays handed out earlier by getters are no
     * longer tied to this object.
     */
    public void setApp_id(String[] app_id) {
        App_id = app_id;
    }

    public void setC_type(String[] c_type) {
        C_type = c_type;
    }

    public void setCreator(String[] creator) {
        Creator = creator;
    }

    public void setDate(String[] date) {
        Date = date;
    }

    public void setDeviceName(String[] deviceName) {
        DeviceName = deviceName;
    }

    public void setNotification_id(String[] notification_id) {
        Notification_id = notification_id;
    }

    public void setNotification_text(String[] notification_text) {
        Notification_text = notification_text;
    }

    public void setNotification_title(String[] notification_title) {
        Notification_title = notification_title;
    }
}
