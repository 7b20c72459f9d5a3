/*
 * Defines an immutable notification sync event and the builder that fills it. A caller gets a
 * Builder from getBuilder(), chains setters for the action, notification list, message-app and
 * default-SMS settings, MMS notification info, a DDM type with its raw bytes, a resource URL and a
 * transaction id, then calls build(). The constructor hands the builder to SyncEventBase and then
 * copies each builder value into its own final fields. Nested classes only hold string constants
 * for actions, notification types, server request names and push request names.
 */
package com.samsung.android.mdecservice.nms.common.event;

import com.samsung.android.mdecservice.nms.common.attribute.MmsNotificationInfo;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import java.util.List;

/**
 * Event values are fixed at construction, but the list and byte array are stored by reference, so
 * changes a caller makes to them afterwards show through the getters.
 */
public class SyncEventNoti extends SyncEventBase {
    private static final String LOG_TAG = "SyncEventNoti";

    /**
     * Comes from the builder, where it defaults to true unless setMsgDefaultSetting(false) is
     * called.
     */
    private final boolean mMsgDefaultSetting;
    private final String mAction;
    private final List<String> mNotiList;
    private final String mMsgAppSetting;
    private final MmsNotificationInfo mMmsNotiInfo;
    private final String mDdmType;
    private final byte[] mDdmMsg;
    private final String mResourceUrl;
    private final String mTid;

    /**
     * Nothing in this class checks mAction against these values, so setAction accepts any string
     * unchanged.
     */
    public static final class Action {
        public static final String ACTION_ADD_NOTI_LIST = "AddNotiList";
        public static final String ACTION_CURRENT_NOTI_LIST = "CurrentNotiList";
        public static final String ACTION_DEFAULT_SMS_APP_RESPONSE = "default_sms_application_response";
    }

    public static final class NotiType {
        public static final String NOTI_TYPE_CMAS = "cmas";
        public static final String NOTI_TYPE_DDM = "ddm";
        public static final String NOTI_TYPE_SMS = "sms";
    }

    /**
     * Request-name constants only; this class never reads them.
     */
    public static final class ServerRequest {
        public static final class MsgDefaultSetting {
            public static final String POST_REQUEST = "PostMsgDefaultSettingRequest";
        }

        public static final class MsgAppSetting {
            public static final String GET_REQUEST = "GetMsgAppSettingRequest";
            public static final String POST_REQUEST = "PostMsgAppSettingRequest";
        }

        public static final class MsgAppSettingExt {
            public static final String POST_REQUEST = "PostMsgAppSettingExtRequest";
        }

        public static final class AlertNoti {
            public static final String GET_REQUEST = "GetAlertNotiRequest";
            public static final String POST_REQUEST = "PostAlertNotiRequest";
        }

        public static final class CurrentNoti {
            public static final String POST_REQUEST = "PostNotiRequest";
        }

        public static final class DdmMsg {
            public static final String BULK_POST_REQUEST = "BulkPostDdmMsgRequest";
            public static final String POST_REQUEST = "PostDdmMsgRequest";
        }
    }

    public static final class PushRequest {
        public static final class CurrentNoti {
            public static final String PUSH_RECEIVED = "CurrentNotiPushReceived";
        }

        public static final class DdmMsg {
            public static final String PUSH_RECEIVED = "DdmMsgPushReceived";
        }
    }

    /**
     * Fields are assigned before the debug log so that the log shows the final values rather than
     * nulls.
     */
    public SyncEventNoti(Builder builder) {
        super(builder);
        mAction = builder.mAction;
        mNotiList = builder.mNotiList;
        mMsgDefaultSetting = builder.mMsgDefaultSetting;
        mMsgAppSetting = builder.mMsgAppSetting;
        mMmsNotiInfo = builder.mMmsNotiInfo;
        mDdmType = builder.mDdmType;
        mDdmMsg = builder.mDdmMsg;
        mResourceUrl = builder.mResourceUrl;
        mTid = builder.mTid;
        // Only the action, list, URL and tid are logged; the raw DDM bytes and the settings are
        // left out.
        NMSLog.d(LOG_TAG, "build : mAction =" + this.mAction + ", mNotiList =" + this.mNotiList
                + ", mResourceUrl =" + this.mResourceUrl + ", mTid =" + this.mTid);
    }

    public static Builder getBuilder() {
        return new Builder();
    }

    public String getAction() {
        return mAction;
    }

    public byte[] getDdmMsg() {
        return mDdmMsg;
    }

    public String getDdmType() {
        return mDdmType;
    }

    public MmsNotificationInfo getMmsNotiInfo() {
        return mMmsNotiInfo;
    }

    public String getMsgAppSetting() {
        return mMsgAppSetting;
    }

    public boolean getMsgDefaultSetting() {
        return mMsgDefaultSetting;
    }

    /**
     * Returns the same list object passed to setNotiList, or null if it was never set.
     */
    public List<String> getNotiList() {
        return mNotiList;
    }

    /**
     * Overrides the base getter so callers holding a SyncEventBase get this class's own resource
     * URL field.
     */
    @Override
    public String getResourceUrl() {
        return mResourceUrl;
    }

    /**
     * Returns this class's mTid, the value copied from Builder.setTid.
     */
    @Override
    public String getTid() {
        return mTid;
    }

    /**
     * Reads mEventTo, mRequestReason and mEventType from the base class, and mixes them with this
     * class's tid, default-setting flag, DDM type and URL.
     */
    @Override
    public String toString() {
        return "SyncEventNoti [mEventTo=" + this.mEventTo + ", mRequestReason=" + this.mRequestReason
                + ", mEventType=" + this.mEventType + ", mTid=" + this.mTid + ", mMsgDefaultSetting="
                + this.mMsgDefaultSetting + ", mDdmType=" + this.mDdmType + ", mResourceUrl=" + this.mResourceUrl
                + "]";
    }

    /**
     * Defaults: every reference field is null, mMsgDefaultSetting is true and mEventType is
     * "eventTypeMessage". No setter changes mEventType here.
     */
    public static class Builder {
        protected String mTid = null;
        protected String mEventTo = null;
        protected String mRequestReason = null;
        protected String mAction = null;
        protected List<String> mNotiList = null;
        protected boolean mMsgDefaultSetting = true;
        protected String mMsgAppSetting = null;
        protected MmsNotificationInfo mMmsNotiInfo = null;
        protected byte[] mDdmMsg = null;
        protected String mDdmType = null;
        protected String mResourceUrl = null;
        protected String mEventType = "eventTypeMessage";

        /**
         * Each call builds a new event from the builder's current state, so a reused builder
         * yields events that share the same list and byte array.
         */
        public SyncEventNoti build() {
            return new SyncEventNoti(this);
        }

        public Builder setAction(String action) {
            this.mAction = action;
            return this;
        }

        /**
         * Stores the array reference without copying it.
         */
        public Builder setDdmMsg(byte[] ddmMessage) {
            this.mDdmMsg = ddmMessage;
            return this;
        }

        public Builder setDdmType(String ddm) {
            this.mDdmType = ddm;
            return this;
        }

        public Builder setEventTo(String deviceId) {
            this.mEventTo = deviceId;
            return this;
        }

        public Builder setMmsNotiInfo(MmsNotificationInfo mmsNotiInfo) {
            this.mMmsNotiInfo = mmsNotiInfo;
            return this;
        }

        public Builder setMsgAppSetting(String msgAppSetting) {
            this.mMsgAppSetting = msgAppSetting;
            return this;
        }

        public Builder setMsgDefaultSetting(boolean msgDefaultSetting) {
            this.mMsgDefaultSetting = msgDefaultSetting;
            return this;
        }

        /**
         * Stores the list reference as given, null included.
         */
        public Builder setNotiList(List<String> notiList) {
            this.mNotiList = notiList;
            return this;
        }

        public Builder setRequestReason(String requestReason) {
            this.mRequestReason = requestReason;
            return this;
        }

        public Builder setResourceUrl(String resourceUrl) {
            this.mResourceUrl = resourceUrl;
            return this;
        }

        public Builder setTid(String tid) {
            this.mTid = tid;
            return this;
        }
    }
}
