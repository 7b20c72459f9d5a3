/*
 * Holds the attributes of one message both as named fields and as a map from attribute name to
 * string array, and converts between the two forms. The Builder collects field values. Its build
 * call runs the Builder constructor, which copies every field and then calls buildAttrMap to fill
 * mAttributeMap; update mode writes only a short subset of keys. The map constructor goes the
 * other way: buildAttrFromMap and buildAttrFromMap2 read each known key, remove it from the map
 * they work on, and move whatever is left into mMiscAttributeMap. Getters, toString, isResent and
 * getFileName then read either the fields or mAttributeMap.
 */
package com.samsung.android.mdecservice.nms.common.attribute;

import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends Attribute, whose mAttributeMap and mMiscAttributeMap fields this class fills.
 * setMiscMsgAttr hands the keys and ignoredKeys arrays to the inherited setMiscAttr.
 */
public class MessageAttribute extends Attribute {
    private static final String[] arrayKeys;
    /**
     * Set to an empty array in the static block and passed to setMiscAttr by setMiscMsgAttr.
     */
    private static final String[] ignoredKeys;

    private static final String LOG_TAG = "MsgAttr";
    /**
     * Selects the update layout in buildAttrMap and the short form in toString. Only the Builder
     * path sets it, so objects parsed from a map keep the default false.
     */
    private boolean mIsAttrForUpdate;
    /**
     * On the builder path this is the list given to setBcc, a new empty list if that call got
     * null, or null if setBcc was never called. The same list object is returned by getBccList.
     */
    private List<String> mBccList;
    private String mBoxType;
    private List<String> mCcList;
    private String mContentType;
    private String mContributionID;
    private String mConversationID;
    private String mCreator;
    private String mDate;

    private String mDeviceId;
    private String mDirection;
    private String mExpires;
    private String mFallbackFailed;
    private String mFrom;
    /**
     * Not part of the attribute map or the Builder; setRelay is the only method that changes it.
     */
    private boolean mIsRelay;
    private String mMessageID;
    private String mMmsCmcProp;
    private String mMmsContentLocation;
    private String mMmsExpiryTimeStamp;
    private String mMmsSize;
    private String mMsgContext;
    private String mNotiStatus;

    private String mOwnNum;
    private String mProtocol;
    private String mReadMsg;
    private String mSdSimIndex;
    private String mServiceCategory;
    private String mSimIndex;
    private String mSubject;
    private String mThreadId;
    private String mThreadMute;
    private List<String> mToList;
    private String mTxtContent;

    /**
     * Public values callers can pass as the message context. setMsgContext stores whatever it
     * receives without checking it against them.
     */
    public final static String ATTR_MSG_CONTEXT_MULTI = "multimedia-message";
    public final static String ATTR_MSG_CONTEXT_PAGER = "pager-message";
    public final static String ATTR_MSG_CONTEXT_WAP = "wap-message";
    public final static String ATTR_MSG_CONTEXT_CB = "cb-message";
    public final static String ATTR_MSG_CONTEXT_CMAS = "cmas-message";
    public final static String ATTR_MSG_CONTEXT_MMS_NOTI = "mmsnoti-message";

    /**
     * Attribute names as they appear in the map. The parsing and building methods below spell the
     * same strings as literals, so renaming a key means changing both places.
     */
    private final static String KEY_ATTR_NAME_FROM = "From";
    private final static String KEY_ATTR_NAME_TO = "To";
    private final static String KEY_ATTR_NAME_CC = "Cc";
    private final static String KEY_ATTR_NAME_BCC = "Bcc";
    private final static String KEY_ATTR_NAME_OWNNUM = "OwnNum";
    private final static String KEY_ATTR_NAME_DIRECTION = "Direction";
    private final static String KEY_ATTR_NAME_MSG_TYPE = "Message-Context";
    private final static String KEY_ATTR_NAME_DATE = "Date";
    private final static String KEY_ATTR_NAME_MSG_CONTENT = "TextContent";
    private final static String KEY_ATTR_NAME_CONT_ID = "Contribution-ID";
    private final static String KEY_ATTR_NAME_CONV_ID = "Conversation-ID";
    private final static String KEY_ATTR_NAME_THREAD_ID = "ThreadId";
    private final static String KEY_ATTR_NAME_MMS_SIZE = "X-Mms-Size";
    private final static String KEY_ATTR_NAME_SUBJECT = "Subject";
    private final static String KEY_ATTR_NAME_THREAD_MUTE = "ThreadMute";
    private final static String KEY_ATTR_NAME_SIM_INDEX = "SimIndex";
    private final static String KEY_ATTR_NAME_SD_SIM_INDEX = "SdSimIndex";
    private final static String KEY_ATTR_NAME_NOTI_STATUS = "NotificationStatus";
    private final static String KEY_ATTR_NAME_PROTOCOL = "Protocol";
    private final static String KEY_ATTR_NAME_SERVICE_CATEGORY = "ServiceCategory";
    private final static String KEY_ATTR_NAME_EXPIRES = "Expires";
    private final static String KEY_ATTR_NAME_RELAY_CREATOR = "Creator";
    private final static String KEY_ATTR_NAME_DEVICE_ID = "DeviceId";

    private final static String KEY_ATTR_NAME_MESSAGE_ID = "Message-ID";
    private final static String KEY_ATTR_NAME_MMS_EXPIRY_TIME_STAMP = "Mms-Expiry-Time";
    private final static String KEY_ATTR_NAME_MMS_CONTENT_LOCATION = "Mms-Content-Location";
    private final static String KEY_ATTR_NAME_MMS_CMC_PROP = "Mms-Cmc-Prop";
    private final static String KEY_ATTR_NAME_FALLBACK_FAILED = "Fallback-Failed";
    private final static String KEY_ATTR_NAME_READ_MSG = "Read-Msg";
    private final static String KEY_ATTR_NAME_BOX_TYPE = "Box-Type";
    private final static String KEY_ATTR_NAME_CONTENT_TYPE = "Content-Type";

    /**
     * Names passed to the inherited setMiscAttr by setMiscMsgAttr; how each one is taken from the
     * Bundle is decided there.
     */
    private final static String[] keys = {
            "object_id",
            "correlation_tag",
            "correlation_id",
            "sim_slot",
            "creator",
            "idList",
            "conversaionIdList"};

    static{
        ignoredKeys = new String[]{};
        arrayKeys = new String[]{"content_uris"};
    }

    /**
     * Collects values for one message. Each setter returns the Builder so calls can be chained.
     * Every build call makes a new MessageAttribute from the current settings, but list settings
     * are shared by reference between objects built from the same Builder.
     */
    public static class Builder {
        private boolean mIsAttrForUpdate;
        private String mFrom;
        private List<String> mToList;
        private List<String> mBccList;
        private List<String> mCcList;
        private String mOwnNum;
        private String mDate;
        private String mDirection;
        private String mMsgContext;
        private String mTxtContent;
        private String mCreator;
        private String mDeviceId;
        private String mContributionID;
        private String mConversationID;
        private String mMmsSize;
        private String mSubject;
        private String mThreadId;
        private String mThreadMute;
        private String mSimIndex;
        private String mSdSimIndex;
        private String mNotiStatus;
        private String mProtocol;
        private String mServiceCategory;
        private String mExpires;
        private String mMessageID;
        private String mMmsExpiryTimeStamp;
        private String mMmsContentLocation;
        private String mMmsCmcProp;
        private String mFallbackFailed;
        private String mReadMsg;
        private String mBoxType;
        private String mContentType;

        /**
         * Strings start empty and lists start null. The lists stay null until setTo, setCc or
         * setBcc is called, which matters because the non-update branch of buildAttrMap calls
         * mToList.size().
         */
        public Builder() {
            mIsAttrForUpdate = false;
            mFrom = "";
            mToList = null;
            mBccList = null;
            mCcList = null;
            mOwnNum = "";
            mDate = "";
            mDirection = "";
            mMsgContext = "";
            mTxtContent = "";
            mCreator = "";
            mDeviceId = "";
            mContributionID = "";
            mConversationID = "";
            mMmsSize = "";
            mSubject = "";
            mThreadId = "";
            mThreadMute = "";
            mSimIndex = "";
            mSdSimIndex = "";
            mNotiStatus = "";
            mProtocol = "";
            mServiceCategory = "";
            mExpires = "";
            mMessageID = "";
            mMmsExpiryTimeStamp = "";
            mMmsContentLocation = "";
            mMmsCmcProp = "";
            mFallbackFailed = "";
            mReadMsg = "";
            mBoxType = "";
            mContentType = "";
        }

        public MessageAttribute build() {
            return new MessageAttribute(this);
        }

        public Builder setAttrForUpdate(boolean isAttrForUpdate) {
            this.mIsAttrForUpdate = isAttrForUpdate;
            return this;
        }

        /**
         * A null argument becomes a new empty list. A non-null list is stored by reference, so
         * later changes by the caller show up in the built object and in getBccList.
         */
        public Builder setBcc(List<String> bccList) {
            if (bccList == null) {
                this.mBccList = new ArrayList<String>();
            } else {
                this.mBccList = bccList;
            }
            return this;
        }

        /**
         * Unlike most setters, this stores null as given. buildAttrMap still writes "" for a null
         * box type because it applies emptyIfNull while building the map, but getBoxType returns
         * the null.
         */
        public Builder setBoxType(String boxType) {
            this.mBoxType = boxType;
            return this;
        }

        /**
         * Same null handling as setBcc: null becomes a new empty list, otherwise the caller's list
         * is kept by reference.
         */
        public Builder setCc(List<String> ccList) {
            if (ccList == null) {
                this.mCcList = new ArrayList<String>();
            } else {
                this.mCcList = ccList;
            }
            return this;
        }

        /**
         * Stores null as given, like setBoxType; the map entry gets "" through emptyIfNull in
         * buildAttrMap.
         */
        public Builder setContentType(String contentType) {
            this.mContentType = contentType;
            return this;
        }

        /**
         * Most string setters pass their value through NMSUtil.emptyIfNull. setBoxType,
         * setContentType, setFallbackFailed and setReadMsg do not.
         */
        public Builder setContributionID(String contributionID) {
            this.mContributionID = NMSUtil.emptyIfNull(contributionID);
            return this;
        }

        public Builder setConversationID(String conversationID) {
            this.mConversationID = NMSUtil.emptyIfNull(conversationID);
            return this;
        }

        public Builder setCreator(String creator) {
            this.mCreator = NMSUtil.emptyIfNull(creator);
            return this;
        }

        public Builder setDate(String date) {
            this.mDate = NMSUtil.emptyIfNull(date);
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.mDeviceId = NMSUtil.emptyIfNull(deviceId);
            return this;
        }

        public Builder setDirection(String direction) {
            this.mDirection = NMSUtil.emptyIfNull(direction);
            return this;
        }

        public Builder setExpires(String expires) {
            this.mExpires = NMSUtil.emptyIfNull(expires);
            return this;
        }

        /**
         * Stored without emptyIfNull. buildAttrMap turns a null here into "false" rather than "",
         * so setFallbackFailed(null) and leaving the default "" produce different map values.
         */
        public Builder setFallbackFailed(String fallbackFailed) {
            this.mFallbackFailed = fallbackFailed;
            return this;
        }

        public Builder setFrom(String from) {
            this.mFrom = NMSUtil.emptyIfNull(from);
            return this;
        }

        public Builder setMessageID(String messageID) {
            this.mMessageID = NMSUtil.emptyIfNull(messageID);
            return this;
        }

        public Builder setMmsCmcProp(String mmsCmcProp) {
            this.mMmsCmcProp = NMSUtil.emptyIfNull(mmsCmcProp);
            return this;
        }

        public Builder setMmsContentLocation(String mmsContentLocation) {
            this.mMmsContentLocation = NMSUtil.emptyIfNull(mmsContentLocation);
            return this;
        }

        public Builder setMmsExpiryTimeStamp(String mmsExpiryTimeStamp) {
            this.mMmsExpiryTimeStamp = NMSUtil.emptyIfNull(mmsExpiryTimeStamp);
            return this;
        }

        /**
         * A non-empty size makes buildAttrMap add X-Mms-Size and lets Subject into the map at all.
         * It also switches the toString format.
         */
        public Builder setMmsSize(String mmsSize) {
            this.mMmsSize = NMSUtil.emptyIfNull(mmsSize);
            return this;
        }

        /**
         * No check against the ATTR_MSG_CONTEXT values; any string is written under
         * Message-Context.
         */
        public Builder setMsgContext(String msgContext) {
            this.mMsgContext = NMSUtil.emptyIfNull(msgContext);
            return this;
        }

        public Builder setNotiStatus(String notiStatus) {
            this.mNotiStatus = NMSUtil.emptyIfNull(notiStatus);
            return this;
        }

        public Builder setOwnNum(String ownNum) {
            this.mOwnNum = NMSUtil.emptyIfNull(ownNum);
            return this;
        }

        public Builder setProtocol(String protocol) {
            this.mProtocol = NMSUtil.emptyIfNull(protocol);
            return this;
        }

        /**
         * Stored without emptyIfNull, so getReadMsg can return null while the map entry holds "".
         */
        public Builder setReadMsg(String readMsg) {
            this.mReadMsg = readMsg;
            return this;
        }

        public Builder setSdSimIndex(String sdSimIndex) {
            this.mSdSimIndex = NMSUtil.emptyIfNull(sdSimIndex);
            return this;
        }

        public Builder setServiceCategory(String serviceCategory) {
            this.mServiceCategory = NMSUtil.emptyIfNull(serviceCategory);
            return this;
        }

        public Builder setSimIndex(String simIndex) {
            this.mSimIndex = NMSUtil.emptyIfNull(simIndex);
            return this;
        }

        /**
         * Reaches the map only when a non-empty MMS size is also set; otherwise the subject is
         * dropped from the map and kept only in the field.
         */
        public Builder setSubject(String subject) {
            this.mSubject = NMSUtil.emptyIfNull(subject);
            return this;
        }

        public Builder setThreadId(String threadId) {
            this.mThreadId = NMSUtil.emptyIfNull(threadId);
            return this;
        }

        public Builder setThreadMute(String threadMute) {
            this.mThreadMute = NMSUtil.emptyIfNull(threadMute);
            return this;
        }

        /**
         * Calling this, even with null, guarantees a non-null mToList, which the non-update branch
         * of buildAttrMap needs.
         */
        public Builder setTo(List<String> toList) {
            if (toList == null) {
                this.mToList = new ArrayList<String>();
            } else {
                this.mToList = toList;
            }
            return this;
        }

        /**
         * In non-update mode TextContent is written only when non-empty; in update mode it is
         * always written, as "" if empty.
         */
        public Builder setTxtContent(String txtContent) {
            this.mTxtContent = NMSUtil.emptyIfNull(txtContent);
            return this;
        }
    }

    /**
     * Copies every Builder field, list references included. mAttributeMap is replaced with a new
     * HashMap so buildAttrMap writes into a fresh map. mIsRelay is not a Builder setting and stays
     * false.
     */
    public MessageAttribute(Builder builder) {
        mAttributeMap = new HashMap<String,String[]>();
        mFrom = builder.mFrom;
        mToList = builder.mToList;
        mBccList = builder.mBccList;
        mCcList = builder.mCcList;
        mOwnNum = builder.mOwnNum;
        mDate = builder.mDate;
        mDirection = builder.mDirection;
        mMsgContext = builder.mMsgContext;
        mTxtContent = builder.mTxtContent;
        mCreator = builder.mCreator;
        mDeviceId = builder.mDeviceId;
        mContributionID = builder.mContributionID;
        mConversationID = builder.mConversationID;
        mMmsSize = builder.mMmsSize;
        mSubject = builder.mSubject;
        mThreadId = builder.mThreadId;
        mThreadMute = builder.mThreadMute;
        mSimIndex = builder.mSimIndex;
        mSdSimIndex = builder.mSdSimIndex;
        mNotiStatus = builder.mNotiStatus;
        mProtocol = builder.mProtocol;
        mServiceCategory = builder.mServiceCategory;
        mExpires = builder.mExpires;
        mIsAttrForUpdate = builder.mIsAttrForUpdate;
        mMessageID = builder.mMessageID;
        mMmsExpiryTimeStamp = builder.mMmsExpiryTimeStamp;
        mMmsContentLocation = builder.mMmsContentLocation;
        mMmsCmcProp = builder.mMmsCmcProp;
        mFallbackFailed = builder.mFallbackFailed;
        mReadMsg = builder.mReadMsg;
        mBoxType = builder.mBoxType;
        mContentType = builder.mContentType;
        // Must come after all fields are copied, since buildAttrMap reads only the fields.
        buildAttrMap();
    }

    /**
     * Each recognized key is read and then removed from the given map. Single-valued keys take
     * element 0, so an empty array for such a key throws ArrayIndexOutOfBoundsException. Keys that
     * are absent leave their field at Java's default null, unlike the Builder path where strings
     * start as "".
     */
    private void buildAttrFromMap(Map<String,String[]> attributeMap) {
        // From
        if (attributeMap.containsKey("From")) {
            this.mFrom = (attributeMap.get("From"))[0];
            attributeMap.remove("From");
        }
        // To List
        if (attributeMap.containsKey("To")) {
            // The array is copied element by element into a new ArrayList, so the list does not
            // share storage with the map's array. For example, To = {"a","b"} gives mToList [a,
            // b].
            this.mToList = new ArrayList<String>();
            for (int i = 0; i < (attributeMap.get("To")).length; i++) {
                this.mToList.add(i, attributeMap.get("To")[i]);
            }
            attributeMap.remove("To");
        }
        // Cc List
        if (attributeMap.containsKey("Cc")) {
            this.mCcList = new ArrayList<String>();
            for (int i = 0; i < (attributeMap.get("Cc")).length; i++) {
                this.mCcList.add(i, attributeMap.get("Cc")[i]);
            }
            attributeMap.remove("Cc");
        }
        // Bcc List
        if (attributeMap.containsKey("Bcc")) {
            this.mBccList = new ArrayList<String>();
            for (int i = 0; i < (attributeMap.get("Bcc")).length; i++) {
                this.mBccList.add(i, attributeMap.get("Bcc")[i]);
            }
            attributeMap.remove("Bcc");
        }
        // Own Number
        if ((attributeMap.containsKey("OwnNum"))) {
            this.mOwnNum = attributeMap.get("OwnNum")[0];
            attributeMap.remove("OwnNum");
        }
        // Date
        if (attributeMap.containsKey("Date")) {
            this.mDate = attributeMap.get("Date")[0];
            attributeMap.remove("Date");
        }
        // Direction
        if (attributeMap.containsKey("Direction")) {
            this.mDirection = attributeMap.get("Direction")[0];
            attributeMap.remove("Direction");
        }
        // Message Type
        if (attributeMap.containsKey("Message-Context")) {
            this.mMsgContext = attributeMap.get("Message-Context")[0];
            attributeMap.remove("Message-Context");
        }
        // Contribution-ID
        if (attributeMap.containsKey("Contribution-ID")) {
            this.mContributionID = attributeMap.get("Contribution-ID")[0];
            attributeMap.remove("Contribution-ID");
        }
        // Conversation-ID
        if (attributeMap.containsKey("Conversation-ID")) {
            this.mConversationID = attributeMap.get("Conversation-ID")[0];
            attributeMap.remove("Conversation-ID");
        }
        // Thread ID
        if (attributeMap.containsKey("ThreadId")) {
            this.mThreadId = attributeMap.get("ThreadId")[0];
            attributeMap.remove("ThreadId");
        }
        // Called last so that the leftover check at the end of buildAttrFromMap2 sees the map with
        // this method's keys already removed.
        buildAttrFromMap2(attributeMap);
    }

    /**
     * Continues the same read-and-remove pattern for the remaining keys, then moves whatever is
     * left into mMiscAttributeMap.
     */
    private void buildAttrFromMap2(Map<String,String[]> attributeMap) {
        // Thread Mute
        if (attributeMap.containsKey("ThreadMute")) {
            this.mThreadMute = attributeMap.get("ThreadMute")[0];
            attributeMap.remove("ThreadMute");
        }
        // SIM Index
        if (attributeMap.containsKey("SimIndex")) {
            this.mSimIndex = attributeMap.get("SimIndex")[0];
            attributeMap.remove("SimIndex");
        }
        // Sd SIM Index
        if (attributeMap.containsKey("SdSimIndex")) {
            this.mSdSimIndex = attributeMap.get("SdSimIndex")[0];
            attributeMap.remove("SdSimIndex");
        }
        // Notification Status
        if (attributeMap.containsKey("NotificationStatus")) {
            this.mNotiStatus = attributeMap.get("NotificationStatus")[0];
            attributeMap.remove("NotificationStatus");
        }
        // Protocol
        if (attributeMap.containsKey("Protocol")) {
            this.mProtocol = attributeMap.get("Protocol")[0];
            attributeMap.remove("Protocol");
        }
        // Service Category
        if (attributeMap.containsKey("ServiceCategory")) {
            this.mServiceCategory = attributeMap.get("ServiceCategory")[0];
            attributeMap.remove("ServiceCategory");
        }
        // Expires
        if (attributeMap.containsKey("Expires")) {
            this.mExpires = attributeMap.get("Expires")[0];
            attributeMap.remove("Expires");
        }
        // Message Size
        if (attributeMap.containsKey("X-Mms-Size")) {
            // X-Mms-Size decides which body key is read. With it, Subject is taken and TextContent
            // stays in the map; without it, TextContent is taken and Subject stays. For example,
            // {X-Mms-Size:["10"], TextContent:["hi"]} gives mMmsSize "10", mTxtContent null, and
            // TextContent ends up in mMiscAttributeMap.
            NMSLog.d(LOG_TAG, "build Mms Attribute");
            this.mMmsSize = attributeMap.get("X-Mms-Size")[0];
            attributeMap.remove("X-Mms-Size");
            if (attributeMap.containsKey("Subject")) {
                this.mSubject = attributeMap.get("Subject")[0];
                attributeMap.remove("Subject");
            }
        } else {
            if (attributeMap.containsKey("TextContent")) {
                this.mTxtContent = attributeMap.get("TextContent")[0];
                attributeMap.remove("TextContent");
            }
        }
        // Creator
        if (attributeMap.containsKey("Creator")) {
            this.mCreator= attributeMap.get("Creator")[0];
            attributeMap.remove("Creator");
        }
        // Device id
        if (attributeMap.containsKey("DeviceId")) {
            this.mDeviceId = attributeMap.get("DeviceId")[0];
            attributeMap.remove("DeviceId");
        }
        // Message ID
        if (attributeMap.containsKey("Message-ID")) {
            this.mMessageID = attributeMap.get("Message-ID")[0];
            attributeMap.remove("Message-ID");
        }
        // mms expiry TimeStamp
        if (attributeMap.containsKey("Mms-Expiry-Time")) {
            this.mMmsExpiryTimeStamp = attributeMap.get("Mms-Expiry-Time")[0];
            attributeMap.remove("Mms-Expiry-Time");
        }
        // mms Content Location
        if (attributeMap.containsKey("Mms-Content-Location")) {
            this.mMmsContentLocation = attributeMap.get("Mms-Content-Location")[0];
            attributeMap.remove("Mms-Content-Location");
        }
        // mms Cmc Prop
        if (attributeMap.containsKey("Mms-Cmc-Prop")) {
            this.mMmsCmcProp = attributeMap.get("Mms-Cmc-Prop")[0];
            attributeMap.remove("Mms-Cmc-Prop");
        }
        // Fallback-Failed
        if (attributeMap.containsKey("Fallback-Failed")) {
            this.mFallbackFailed = attributeMap.get("Fallback-Failed")[0];
            attributeMap.remove("Fallback-Failed");
        }
        // Read-Msg
        if (attributeMap.containsKey("Read-Msg")) {
            this.mReadMsg = attributeMap.get("Read-Msg")[0];
            attributeMap.remove("Read-Msg");
        }
        // Box-Type
        if (attributeMap.containsKey("Box-Type")) {
            this.mBoxType = attributeMap.get("Box-Type")[0];
            attributeMap.remove("Box-Type");
        }
        // Content-Type
        if (attributeMap.containsKey("Content-Type")) {
            this.mContentType = attributeMap.get("Content-Type")[0];
            attributeMap.remove("Content-Type");
        }
        // The misc map is created only when something is left over; with no leftovers,
        // mMiscAttributeMap keeps its previous value. Leftovers include keys this class never
        // reads, such as resend_flag and File-Name.
        if (attributeMap.size() > 0) {
            this.mMiscAttributeMap = new HashMap<String,String[]>();
            this.mMiscAttributeMap.putAll(attributeMap);
        }
    }

    /**
     * Turns the fields into map entries. Each value is wrapped in a one-element array, except To,
     * Cc and Bcc, which get one element per recipient with null entries turned into "". Update
     * mode writes eight fixed keys, plus To when the list is non-null. The other mode writes the
     * full set but skips some keys when their value is empty.
     */
    private void buildAttrMap() {
        if (this.mIsAttrForUpdate) {
            String [] strs1 = new String[1];
            strs1[0] = NMSUtil.emptyIfNull(this.mDate);
            this.mAttributeMap.put("Date", strs1);
            String [] strs2 = new String[1];
            strs2[0] = NMSUtil.emptyIfNull(this.mMessageID);
            this.mAttributeMap.put("Message-ID", strs2);
            String [] strs3 = new String[1];
            strs3[0] = NMSUtil.emptyIfNull(this.mBoxType);
            this.mAttributeMap.put("Box-Type", strs3);
            String [] strs4 = new String[1];
            strs4[0] = NMSUtil.emptyIfNull(this.mSdSimIndex);
            this.mAttributeMap.put("SdSimIndex", strs4);
            String [] strs5 = new String[1];
            strs5[0] = NMSUtil.emptyIfNull(this.mReadMsg);
            this.mAttributeMap.put("Read-Msg", strs5);
            String [] strs6 = new String[1];
            strs6[0] = NMSUtil.emptyIfNull(this.mContentType);
            this.mAttributeMap.put("Content-Type", strs6);
            String [] strs7 = new String[1];
            strs7[0] = NMSUtil.emptyIfNull(this.mTxtContent);
            this.mAttributeMap.put("TextContent", strs7);
            String [] strs8 = new String[1];
            strs8[0] = NMSUtil.emptyIfNull(this.mFrom);
            this.mAttributeMap.put("From", strs8);
            // To is optional in update mode. A null list adds no To key, while an empty list adds
            // an empty array.
            if (this.mToList != null) {
                String [] strs9 = new String[this.mToList.size()];
                for (int i = 0; i < this.mToList.size(); i++) {
                    strs9[i] = NMSUtil.emptyIfNull(this.mToList.get(i));
                }
                this.mAttributeMap.put("To", strs9);
            }
        } else {
            String [] strs10 = new String[1];
            strs10[0] = NMSUtil.emptyIfNull(this.mDirection);
            this.mAttributeMap.put("Direction", strs10);
            String [] strs11 = new String[1];
            strs11[0] = NMSUtil.emptyIfNull(this.mFrom);
            this.mAttributeMap.put("From", strs11);

            // There is no null check here, so this mode needs mToList to be non-null. A Builder on
            // which setTo was never called reaches this point with null, and size() throws
            // NullPointerException. setTo(null) is enough to avoid that, and it yields an empty To
            // array.
            String [] strs12 = new String[this.mToList.size()];
            for (int i = 0; i < this.mToList.size(); i++) {
                strs12[i] = NMSUtil.emptyIfNull(this.mToList.get(i));
            }
            this.mAttributeMap.put("To", strs12);

            // Cc and Bcc are left out entirely when null or empty, unlike To, which is always
            // present in this mode.
            if (this.mCcList != null && this.mCcList.size() > 0) {
                String [] strs13 = new String[this.mCcList.size()];
                for (int i = 0; i < this.mCcList.size(); i++) {
                    strs13[i] = NMSUtil.emptyIfNull(this.mCcList.get(i));
                }
                this.mAttributeMap.put("Cc", strs13);
            }

            if (this.mBccList != null && this.mBccList.size() > 0) {
                String [] strs14 = new String[this.mBccList.size()];
                for (int i = 0; i < this.mBccList.size(); i++) {
                    strs14[i] = NMSUtil.emptyIfNull(this.mBccList.get(i));
                }
                this.mAttributeMap.put("Bcc", strs14);
            }
            // OwnNum is written only when non-empty, so an empty own number means the key is
            // absent rather than "".
            if (!TextUtils.isEmpty(this.mOwnNum)) {
                String [] strs15 = new String[1];
                strs15[0] = NMSUtil.emptyIfNull(this.mOwnNum);
                this.mAttributeMap.put("OwnNum", strs15);
            }
            String [] strs16 = new String[1];
            strs16[0] = NMSUtil.emptyIfNull(this.mDate);
            this.mAttributeMap.put("Date", strs16);
            // TextContent is skipped when empty, so a pure MMS built with the default "" text has
            // no TextContent key.
            if (this.mTxtContent != null && this.mTxtContent.length() > 0) {
                String [] strs17 = new String[1];
                strs17[0] = NMSUtil.emptyIfNull(this.mTxtContent);
                this.mAttributeMap.put("TextContent", strs17);
            }
            String [] strs18 = new String[1];
            strs18[0] = NMSUtil.emptyIfNull(this.mContributionID);
            this.mAttributeMap.put("Contribution-ID", strs18);
            String [] strs19 = new String[1];
            strs19[0] = NMSUtil.emptyIfNull(this.mConversationID);
            this.mAttributeMap.put("Conversation-ID", strs19);
            String [] strs20 = new String[1];
            strs20[0] = NMSUtil.emptyIfNull(this.mThreadId);
            this.mAttributeMap.put("ThreadId", strs20);
            String [] strs21 = new String[1];
            strs21[0] = NMSUtil.emptyIfNull(this.mThreadMute);
            this.mAttributeMap.put("ThreadMute", strs21);
            String [] strs22 = new String[1];
            strs22[0] = NMSUtil.emptyIfNull(this.mSimIndex);
            this.mAttributeMap.put("SimIndex", strs22);
            String [] strs23 = new String[1];
            strs23[0] = NMSUtil.emptyIfNull(this.mSdSimIndex);
            this.mAttributeMap.put("SdSimIndex", strs23);
            String [] strs24 = new String[1];
            strs24[0] = NMSUtil.emptyIfNull(this.mNotiStatus);
            this.mAttributeMap.put("NotificationStatus", strs24);
            String [] strs25 = new String[1];
            strs25[0] = NMSUtil.emptyIfNull(this.mProtocol);
            this.mAttributeMap.put("Protocol", strs25);
            String [] strs26 = new String[1];
            strs26[0] = NMSUtil.emptyIfNull(this.mServiceCategory);
            this.mAttributeMap.put("ServiceCategory", strs26);
            String [] strs27 = new String[1];
            strs27[0] = NMSUtil.emptyIfNull(this.mExpires);
            this.mAttributeMap.put("Expires", strs27);
            String [] strs28 = new String[1];
            strs28[0] = NMSUtil.emptyIfNull(this.mMsgContext);
            this.mAttributeMap.put("Message-Context", strs28);

            // Subject is nested under the size check, so a subject without a non-empty size is
            // never written. For example, size "" with subject "hi" writes neither key.
            if (!TextUtils.isEmpty(this.mMmsSize)) {
                NMSLog.d(LOG_TAG, "Build mms attribute");
                String [] strs30 = new String[1];
                strs30[0] = NMSUtil.emptyIfNull(this.mMmsSize);
                this.mAttributeMap.put("X-Mms-Size", strs30);
                if (!TextUtils.isEmpty(this.mSubject)) {
                    String [] strs31 = new String[1];
                    strs31[0] = NMSUtil.emptyIfNull(this.mSubject);
                    this.mAttributeMap.put("Subject", strs31);
                }
            }
            String [] strs32 = new String[1];
            strs32[0] = NMSUtil.emptyIfNull(this.mCreator);
            this.mAttributeMap.put("Creator", strs32);
            String [] strs33 = new String[1];
            strs33[0] = NMSUtil.emptyIfNull(this.mDeviceId);
            this.mAttributeMap.put("DeviceId", strs33);
            String [] strs34 = new String[1];
            strs34[0] = NMSUtil.emptyIfNull(this.mMessageID);
            this.mAttributeMap.put("Message-ID", strs34);
            String [] strs35 = new String[1];
            strs35[0] = NMSUtil.emptyIfNull(this.mMmsExpiryTimeStamp);
            this.mAttributeMap.put("Mms-Expiry-Time", strs35);
            String [] strs36 = new String[1];
            strs36[0] = NMSUtil.emptyIfNull(this.mMmsContentLocation);
            this.mAttributeMap.put("Mms-Content-Location", strs36);
            String [] strs37 = new String[1];
            strs37[0] = NMSUtil.emptyIfNull(this.mMmsCmcProp);
            this.mAttributeMap.put("Mms-Cmc-Prop", strs37);
            String [] strs38 = new String[1];
            // Fallback-Failed is the only key here that maps null to "false" instead of "". The
            // Builder default "" is written unchanged, so "false" appears only after
            // setFallbackFailed(null).
            String str = this.mFallbackFailed;
            if (str == null) {
                str = "false";
            }
            strs38[0] = str;
            this.mAttributeMap.put("Fallback-Failed", strs38);
            String [] strs39 = new String[1];
            strs39[0] = NMSUtil.emptyIfNull(this.mReadMsg);
            this.mAttributeMap.put("Read-Msg", strs39);
            String [] strs40 = new String[1];
            strs40[0] = NMSUtil.emptyIfNull(this.mBoxType);
            this.mAttributeMap.put("Box-Type", strs40);
            String [] strs41 = new String[1];
            strs41[0] = NMSUtil.emptyIfNull(this.mContentType);
            this.mAttributeMap.put("Content-Type", strs41);
        }
    }

    /**
     * The given map object becomes mAttributeMap. When the P2P switch feature is on, parsing works
     * on a copy, so mAttributeMap keeps every key. Otherwise parsing removes recognized keys from
     * that same object, leaving only unrecognized ones, and the caller holding the map sees those
     * removals too.
     */
    public MessageAttribute(Map<String,String[]> attributeMap) {
        this.mAttributeMap = attributeMap;
        if (NmsFeature.isP2pSwitchEnabled()) {
            HashMap<String,String[]> hashMap = new HashMap<String,String[]>();
            // This is a shallow copy: the String[] values are shared, but removing keys no longer
            // touches mAttributeMap.
            hashMap.putAll(attributeMap);
            buildAttrFromMap(hashMap);
        } else {
            buildAttrFromMap(this.mAttributeMap);
        }
    }

    public static Builder getBuilder() {
        return new Builder();
    }

    /**
     * Returns the stored list itself, not a copy. On the map path it is null unless Bcc was
     * present in the map.
     */
    public List<String> getBccList() {
        return this.mBccList;
    }

    public String getBoxType() {
        return this.mBoxType;
    }

    public List<String> getCcList() {
        return this.mCcList;
    }

    public String getContentType() {
        return this.mContentType;
    }

    public String getCreator() {
        return this.mCreator;
    }

    public String getDate() {
        return this.mDate;
    }

    public String getDeviceId() {
        return this.mDeviceId;
    }

    public String getDirection() {
        return mDirection;
    }

    public String getFallbackFailed() {
        return this.mFallbackFailed;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getMessageID() {
        return this.mMessageID;
    }

    public String getMmsCmcProp() {
        return this.mMmsCmcProp;
    }

    public String getMmsContentLocation() {
        return this.mMmsContentLocation;
    }

    public String getMmsExpiryTimeStamp() {
        return this.mMmsExpiryTimeStamp;
    }

    /**
     * Null on the map path when X-Mms-Size was absent, and "" by default on the builder path.
     * toString picks its format by testing for null.
     */
    public String getMmsSize() {
        return this.mMmsSize;
    }

    public String getMsgContext() {
        return this.mMsgContext;
    }

    public String getReadMsg() {
        return this.mReadMsg;
    }

    public String getSdSimIndex() {
        return this.mSdSimIndex;
    }

    public String getSubject() {
        return this.mSubject;
    }

    public List<String> getToList() {
        return this.mToList;
    }

    public String getTxtContent() {
        return this.mTxtContent;
    }

    /**
     * Reports only what setRelay last stored; the value never enters the attribute map.
     */
    public boolean isRelay() {
        return this.mIsRelay;
    }

    /**
     * Delegates to the inherited setMiscAttr with this class's keys, the empty ignoredKeys and
     * null as the last argument. Whatever that method does to the maps is decided there.
     */
    public void setMiscMsgAttr(Bundle bundle) {
        setMiscAttr(bundle, keys, ignoredKeys, null);
    }

    public void setRelay(boolean isRelay) {
        this.mIsRelay = isRelay;
    }

    /**
     * True only when resend_flag is present and its first element equals "1". For example, ["1"]
     * gives true, while ["0"] or a missing key gives false. buildAttrFromMap never removes this
     * key, so it stays in mAttributeMap on both parsing paths. An empty array or a null first
     * element throws.
     */
    public boolean isResent() {
        if (mAttributeMap.containsKey("resend_flag")) {
            return mAttributeMap.get("resend_flag")[0].equals("1");
        }
        return false;
    }

    /**
     * Returns the first element of File-Name, or "" when the key is absent. Like resend_flag, this
     * key is not consumed during parsing.
     */
    public String getFileName() {
        if (mAttributeMap.containsKey("File-Name")) {
            return mAttributeMap.get("File-Name")[0];
        }
        return "";
    }

    @Override
    public String toString() {
        // Update objects print only the date and message ID.
        if (mIsAttrForUpdate) {
            return "MessageAttr [mDate=" + mDate + ", mMessageID=" + mMessageID + "]";
        }
        // A non-null mMmsSize selects the long format, which adds own number, size, subject,
        // creator, device and MMS fields. Builder-made objects default mMmsSize to "", so they
        // normally take this branch even for plain text. Numbers go through NMSLog.hideNumber, and
        // message context, text and subject go through NMSLog.inspector, before printing.
        if (mMmsSize != null) {
            return "MessageAttr [mFrom=" + NMSLog.hideNumber(mFrom) + ", mTo=" + NMSLog.hideNumber(mToList) + ", mDate=" + mDate
                    + ", mOwnNum=" + mOwnNum + ", mDirection=" + mDirection + ", mMsgContext=" + NMSLog.inspector(mMsgContext)
                    + ", mTxtContent=" + NMSLog.inspector(mTxtContent)  + ", mContributionID=" + mContributionID + ", mConversationID="
                    + mConversationID + ", mMmsSize=" + mMmsSize + ", mSubject=" + NMSLog.inspector(mSubject) + ", mThreadId=" + mThreadId
                    + ", mThreadMute=" + mThreadMute + ", mSimIndex=" + mSimIndex + ", mSdSimIndex=" + mSdSimIndex + ", mNotiStatus="
                    + mNotiStatus + ", mCreator=" + mCreator + ", mDeviceId=" + mDeviceId + ", mMmsCmcProp="
                    + mMmsCmcProp + ", mFallbackFailed=" + mFallbackFailed + ", mReadMsg=" + mReadMsg + ", mBoxType=" + mBoxType
                    + ", mContentType=" + mContentType + ", mMmsExpiryTimeStamp=" + mMmsExpiryTimeStamp
                    + ", mMmsContentLocation=" + mMmsContentLocation + "]";
        }
        // The short format shows protocol, service category and expiry, which the long format
        // omits, and drops the own number and the MMS-specific fields.
        return "MessageAttr [mFrom=" + NMSLog.hideNumber(mFrom) + ", mTo=" + NMSLog.hideNumber(mToList) + ", mDate=" + mDate + ", mDirection="
                + mDirection + ", mMsgContext=" + NMSLog.inspector(mMsgContext) + ", mTxtContent=" + NMSLog.inspector(mTxtContent) +  ", mContributionID="
                + mContributionID + ", mConversationID=" + mConversationID + ", mThreadId=" + mThreadId + ", mThreadMute="
                + mThreadMute + ", mSimIndex=" + mSimIndex + ", mSdSimIndex=" + mSdSimIndex + ", mNotiStatus=" + mNotiStatus
                + ", mProtocol=" + mProtocol + ", mServiceCategory=" + mServiceCategory + ", mExpires=" + mExpires + "]";
    }

}
