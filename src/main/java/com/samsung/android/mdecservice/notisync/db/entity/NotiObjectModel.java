/*
 * Holds the fields of one notification record behind plain getters and setters, with a chain of
 * constructors that fills in defaults. The no-argument and one-argument constructors supply fixed
 * sample values, and the six-argument one stamps the current UTC time. Every chain ends in the
 * seven-argument constructor, which also looks up the device name and sets notiFlag to 1.
 * Correlation tag, box id, app id, object id and uid have no constructor parameter and are set
 * only through setters.
 */
package com.samsung.android.mdecservice.notisync.db.entity;

import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class NotiObjectModel {
    /**
     * No constructor assigns this field, boxId, appId, notificationObjectId or notificationUid, so
     * they stay null (0 for the uid) until their setters run.
     */
    private String correlationTag;
    private String boxId;
    private String appId;
    private String notificationObjectId;
    private String notificationId;
    private String notificationTitle;
    private String notificationText;
    private String creator;
    /**
     * Through the six-argument constructor this holds the string from currentUtcDate; the
     * seven-argument constructor and setDate store the caller's string unchanged, with no format
     * check.
     */
    private String date; //message create time
    private int flag;
    private boolean isMultimedia;
    private String deviceName;
    /**
     * Kept apart from flag: constructors set it to 1 whatever flag is passed, and only setNotiFlag
     * changes it.
     */
    private int notiFlag;
    private int notificationUid;

    public NotiObjectModel() {
        // Chains through the one-argument constructor, so the notification id becomes "battery"
        // and every other field gets that constructor's sample values.
        this("battery");
    }

    @Override
    public String toString() {
        return "NotiObjectModel{" +
                "correlationTag='" + correlationTag + '\'' +
                ", boxId='" + boxId + '\'' +
                ", appId='" + appId + '\'' +
                ", notificationObjectId='" + notificationObjectId + '\'' +
                ", notificationId='" + notificationId + '\'' +
                ", notificationUid='" + notificationUid +
                ", notificationTitle='" + notificationTitle + '\'' +
                ", notificationText='" + notificationText + '\'' +
                ", creator='" + creator + '\'' +
                ", date='" + date + '\'' +
                ", flag='" + flag +
                ", isMultimedia='" + isMultimedia +
                ", deviceName='" + deviceName + '\'' +
                ", notiFlag='" + notiFlag +
                '}';
    }

    public NotiObjectModel(String noti_id) {
        // Fills title, text and creator with fixed sample strings, flag 1 and isMultimedia false,
        // then takes the current time through the six-argument constructor.
        this(noti_id, "Battery power 9%", "Charge your device", "test_sd1", 1, false);
    }

    public NotiObjectModel(String noti_id, String noti_title, String noti_text, String creator, int flag, boolean isMultimedia) {
        // Current UTC time at millisecond precision, e.g. 9:05:03.007 becomes "...T09:05:03.007Z"; the
        // trailing Z is a literal character in the pattern.
        this(noti_id, noti_title, noti_text, creator, currentUtcDate(), flag, isMultimedia);
    }

    /**
     * Creates a new formatter on each call, since SimpleDateFormat keeps mutable state and is not
     * safe to share between threads.
     */
    private static String currentUtcDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        // Without this the pattern would print local wall-clock time while still appending the
        // literal Z.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * Every other constructor ends here, so each instance takes its device name from
     * CommonUtils.getDeviceName for the app-wide context unless setDeviceName later replaces it.
     */
    public NotiObjectModel(String noti_id, String noti_title, String noti_text, String creator, String date, int flag, boolean isMultimedia) {
        notificationId = noti_id;
        notificationTitle = noti_title;
        notificationText = noti_text;
        this.creator = creator;
        this.date = date;
        this.flag = flag;
        this.isMultimedia = isMultimedia;
        deviceName = CommonUtils.getDeviceName(MdecServiceApp.getAppContext());
        notiFlag = 1; //fixed value as 1
    }

    public String getAppId() {
        return appId;
    }

    public String getBoxId() {
        return boxId;
    }

    public String getCorrelationTag() {
        return correlationTag;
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

    public int getFlag() {
        return flag;
    }

    public int getNotiFlag() {
        return notiFlag;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getNotificationObjectId() {
        return notificationObjectId;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public int getNotificationUid() {
        return notificationUid;
    }

    public boolean isMultimedia() {
        return isMultimedia;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public void setCorrelationTag(String correlationTag) {
        this.correlationTag = correlationTag;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setMultimedia(boolean multimedia) {
        isMultimedia = multimedia;
    }

    public void setNotiFlag(int notiFlag) {
        this.notiFlag = notiFlag;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setNotificationObjectId(String notificationObjectId) {
        this.notificationObjectId = notificationObjectId;
    }

    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public void setNotificationUid(int notificationUid) {
        this.notificationUid = notificationUid;
    }
}
