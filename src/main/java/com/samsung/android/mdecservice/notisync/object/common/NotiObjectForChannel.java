/*
 * Carries one notification's uid, title, text, id, date, device name, creator and multimedia flag
 * as a Serializable value. The constructor is private, so instances come only from the two static
 * factories: the full one takes every field, and the posted one takes just uid, title, text and
 * id. After construction only id and the multimedia flag can change, through their setters; every
 * other field is read-only through its getter.
 */
package com.samsung.android.mdecservice.notisync.object.common;

import java.io.Serializable;

public class NotiObjectForChannel implements Serializable {

    /**
     * Resolves to "mdec/NotiObjectForChannel", built from the class's simple name.
     */
    public static final String LOG_TAG = "mdec/" + NotiObjectForChannel.class.getSimpleName();

    private String creator;
    private String date;
    private String deviceName;
    private String id;
    private String text;
    private String title;
    private int uid;

    /**
     * Shared placeholder for fields the caller did not supply, so those fields hold a string value
     * instead of null.
     */
    private static String NOT_SET_VALUE = "";

    private boolean isMultimedia;

    private NotiObjectForChannel(int inUid, String inTitle, String inText, String inId, String inDate, String inDeviceName,
                                 String inCreator, boolean inIsMultimedia) {
        uid = inUid;
        title = inTitle;
        text = inText;
        id = inId;
        date = inDate;
        deviceName = inDeviceName;
        creator = inCreator;
        isMultimedia = inIsMultimedia;
    }

    @Override
    public String toString() {
        return "NotiObjectForChannel{" +
                "uid='" + uid + '\'' +
                "title='" + title + '\'' +
                "text='" + text + '\'' +
                "id='" + id + '\'' +
                "date='" + date + '\'' +
                "deviceName='" + deviceName + '\'' +
                "creator='" + creator + '\'' +
                "isMultimedia='" + isMultimedia + '}';
    }

    public static NotiObjectForChannel createNotiObjectForChannel(int inUid, String inTitle, String inText, String inId, String inDate, String inDeviceName,
                                                           String inCreator, boolean inIsMultimedia) {
        return new NotiObjectForChannel(inUid, inTitle, inText, inId, inDate, inDeviceName, inCreator, inIsMultimedia);
    }

    /**
     * For when only the posted notification's core fields are known. Date, device name and creator
     * all get NOT_SET_VALUE, and the multimedia flag starts false, so setMultimedia is the only
     * way to mark such an object as multimedia later.
     */
    public static NotiObjectForChannel createSimpleNotiObjectForChannelWhenPosted(int inUid, String inTitle, String inText, String inId) {
        return new NotiObjectForChannel(inUid, inTitle, inText, inId, NOT_SET_VALUE, NOT_SET_VALUE, NOT_SET_VALUE, false);
    }

    public String getCreator() {
        return creator;
    }

    public String getDate() {
        return date;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public int getUid() {
        return uid;
    }

    public boolean isMultimedia() {
        return isMultimedia;
    }

    /**
     * The only way, besides the multimedia flag, to change an object once a factory has built it.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setMultimedia(boolean multimedia) {
        this.isMultimedia = multimedia;
    }
}
