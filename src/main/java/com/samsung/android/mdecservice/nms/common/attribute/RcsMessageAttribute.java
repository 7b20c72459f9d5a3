/*
 * Holds the attributes of one RCS chat or file-transfer message and converts them between three
 * shapes: a map from header-style names to string arrays, typed fields, and an Android Bundle. One
 * constructor parses an incoming map into the fields, consuming each recognized key and keeping
 * the rest as miscellaneous attributes. The other constructor takes a Builder and writes the
 * non-empty fields back out into a fresh map. Static helpers translate message-context strings
 * between protocol values and shorter app-side values and classify them into an AttrType,
 * optionally as relay variants. getBundle exports the map, and toString logs the fields, showing
 * only the date for update-only attributes.
 */
package com.samsung.android.mdecservice.nms.common.attribute;

import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.config.CompatibilityFeature;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends Attribute, whose mAttributeMap and mMiscAttributeMap fields this class fills; both
 * constructors assign mAttributeMap before any parsing or rendering runs.
 */
public class RcsMessageAttribute extends Attribute {

    /**
     * Serves both as the log tag for the setters and as the prefix of toString.
     */
    private static final String LOG_TAG = RcsMessageAttribute.class.getSimpleName();

    /**
     * Message-Context values as they appear in the attribute map; getAppMessageContext turns the
     * bot, chat and file ones into the short app-side values below, while RCS_STANDALONE passes
     * through unchanged.
     */
    public static final String RCS_BOT_CHAT = "bot-chat";
    public static final String RCS_CHAT = "chat-message";
    public static final String RCS_STANDALONE = "standalone-message";
    public static final String RCS_FILE_TRANSFER = "ft-message";
    public static final String RCS_BOT_FILE_TRANSFER = "bot-ft";
    public static final String PAYLOAD_UNAVAILABLE = "unavailable";
    public static final String PAYLOAD_PENDING = "pending";
    public static final String PAYLOAD_UPLOAD_FINISHED = "finished";
    public static final String KEY_ATTR_NAME_FILE_NAME = "File-Name";
    /**
     * Also the first entry of keys, so a Bundle value under this name is among those handed to
     * setMiscAttr by setMiscRcsAttr.
     */
    public static final String IS_RELAY = "is-relay";

    /**
     * Attribute-map names: each is read and removed by buildAttrFromMap or buildAttrFromMap2,
     * written by buildAttrMap or buildAttrMap2, and reused unchanged as a Bundle key by getBundle.
     */
    private static final String KEY_ATTR_NAME_FROM = "From";
    private static final String KEY_ATTR_NAME_TO = "To";
    private static final String KEY_ATTR_NAME_DATE = "Date";
    private static final String KEY_ATTR_NAME_DIRECTION = "Direction";
    private static final String KEY_ATTR_NAME_CONT_ID = "Contribution-ID";
    private static final String KEY_ATTR_NAME_CONV_ID = "Conversation-ID";
    private static final String KEY_ATTR_NAME_IN_REPLY_CONTR_ID = "InReplyTo-Contribution-ID";
    private static final String KEY_ATTR_NAME_IMDN_MSG_ID = "IMDN-Message-ID";
    private static final String KEY_ATTR_NAME_IS_GROUP_CHAT = "Is-Group";
    private static final String KEY_ATTR_NAME_PARTICIPANTS = "Participants";
    private static final String KEY_ATTR_NAME_TEXT_CONTENT = "TextContent";
    private static final String KEY_ATTR_NAME_CONTENT_TYPE = "Content-Type";
    private static final String KEY_ATTR_NAME_FILE_SIZE = "File-Size";
    private static final String KEY_ATTR_NAME_SUBJECT = "Subject";
    private static final String KEY_ATTR_NAME_USER_ALIAS = "Sender_Alias";
    private static final String KEY_ATTR_NAME_MESSAGE_CONTEXT = "Message-Context";
    private static final String KEY_ATTR_NAME_MESSAGE_TYPE = "Message_Type";
    private static final String KEY_ATTR_NAME_REMOTE_URI = "Remote_Uri";
    private static final String KEY_ATTR_NAME_DISPLAYED_COUNTER = "Displayed_Counter";
    private static final String KEY_ATTR_NAME_THREAD_ID = "ThreadId";
    private static final String KEY_ATTR_NAME_THREAD_MUTE = "ThreadMute";
    private static final String KEY_ATTR_NAME_SIM_INDEX = "SimIndex";
    private static final String KEY_ATTR_NAME_SD_SIM_INDEX = "SdSimIndex";
    private static final String KEY_ATTR_NAME_NOTI_ENABLE = "NotiEnable";
    private static final String KEY_ATTR_NAME_NOTI_STATUS = "NotificationStatus";
    private static final String KEY_ATTR_NAME_CREATOR = "Creator";
    private static final String KEY_ATTR_NAME_DEVICE_ID = "DeviceId";
    private static final String KEY_ATTR_NAME_CHAT_ID = "Chat-ID";

    /**
     * App-side context values; getAttrType treats the bot forms the same as the plain ones, while
     * getMessageContext maps them back to the separate bot protocol values.
     */
    private static final String RCS_BOT_CUST_ATTR_IM="im_bot";
    private static final String RCS_BOT_CUST_ATTR_FT="ft_bot";

    private static final String RCS_CUST_ATTR_IM="im";
    private static final String RCS_CUST_ATTR_FT="ft";
    /**
     * Payload values have no protocol counterpart of their own: getMessageContext maps both to
     * ft-message, and getAppMessageContext never returns them.
     */
    private static final String RCS_CUST_ATTR_DOWNLOAD_PAYLOAD="download_payload";
    private static final String RCS_CUST_ATTR_UPLOAD_PAYLOAD="upload_payload";

    /**
     * Each string field holds the single value of its map entry, or stays null when parsed from a
     * map that lacked the key; on the Builder path unset fields are empty strings instead.
     */
    private String mFrom;
    /**
     * Recipients in the order of the To array.
     */
    private List<String> mTo;
    private String mDate;
    private String mDirection;
    private String mTxtContent;
    private String mContributionID;
    private String mConversationID;
    private String mIsGroupChat;
    private String mMsgContext;
    private String mInReplyToContributionID;
    private String mImdnMessageID;
    private String mUserAlias;
    private String mfileName;
    private String mfileSize;
    private String mContentType;
    /**
     * mfilePath and the thumbnail fields are filled only by the Builder; buildAttrFromMap never
     * sets them and buildAttrMap never writes them into the map, so they reach callers only
     * through getters and toString.
     */
    private String mfilePath;
    private String mThumbFilePath;
    private String mSubject;
    private String mMessageType;
    private String mThreadId;
    private String mThreadMute;
    private String mSimIndex;
    private String mSdSimIndex;
    private String mRemoteUri;
    private List<String> mParticipants;
    private String mDisplayedCounter;

    private String mNotiStatus;
    private String mNotiEnable;

    private String mCreator;
    private String mDeviceId;
    private String mChatId;
    private String mThumbFileName;
    private String mThumbContentType;
    /**
     * When true, buildAttrMap writes only Date and toString prints only the date.
     */
    private boolean mIsAttrForUpdate;
    private String mThumbFileSize;
    /**
     * Stays null when built from a map with the P2P switch off or without a Message-Context entry;
     * getThumbFilePath then returns an empty string.
     */
    private AttrType mAttrType;
    /**
     * Set only by the map constructor and only when the P2P switch is on; it selects the relay
     * variant when that constructor derives mAttrType.
     */
    private boolean mIsRelay = false;

    // Bundle keys handled by setMiscRcsAttr
    private static final String[] keys = new String[] {IS_RELAY, "msg_context", "chat_id", "correlation_id",
            "correlation_tag", "thread_id", "sim_slot", "direction", "local_address", "remote_address", "date",
            "msg_content", "imdn_message_id", "contribution_id", "status_flag", "creator", "user_alias", "subject",
            "is_group_chat", "conversation_id", "file_name", "file_path", "thumbnail_file_path", "file_size",
            "content_type", "object_id", "participants", "thumbnail_file_name", "thumbnail_file_size",
            "thumbnail_file_content_type", "device_id" };

    /**
     * Passed together with keys and arrayKeys to the inherited setMiscAttr by setMiscRcsAttr; how
     * each list is applied is decided there.
     */
    private static final String[] ignoredKeys = new String[] {"data_type", "request_type"};

    private static final String[] arrayKeys = new String[] {"content_uris", "thumbnail_content_uris"};

    /**
     * Classification of a message context; getAttrType can return every value except
     * ATTR_PAYLOAD_STATUS, which only a caller can assign through Builder.setAttrType.
     */
    public enum AttrType {
        ATTR_IM,
        ATTR_FT,
        ATTR_UPLOAD_PAYLOAD,
        ATTR_DOWNLOAD_PAYLOAD,
        ATTR_RELAY_IM,
        ATTR_RELAY_FT,
        ATTR_RELAY_UPLOAD_PAYLOAD,
        ATTR_RELAY_DOWNLOAD_PAYLOAD,
        ATTR_PAYLOAD_STATUS,
        ATTR_NONE
    };

    /**
     * Parses a received attribute map into fields. With the P2P switch on, the relay flag is kept
     * and a copy is parsed, so mAttributeMap still holds every entry. With it off, the stored map
     * itself is parsed and each recognized key is removed from it. That map is the caller's own
     * object, so both mAttributeMap and the caller's map end up holding only the unrecognized
     * entries.
     */
    public RcsMessageAttribute(Map<String, String[]> attributeMap, boolean isRelay) {
        mAttributeMap = attributeMap;
        if (NmsFeature.isP2pSwitchEnabled()) {
            // Must be assigned before buildAttrFromMap runs, because the Message-Context step
            // reads it to choose the relay variant.
            mIsRelay = isRelay;
            // The copy is shallow: the String[] values stay shared with the caller's map, and only
            // the key set of the copy shrinks during parsing.
            Map<String, String[]> attrMap = new HashMap<>();
            attrMap.putAll(attributeMap);
            buildAttrFromMap(attrMap);
        } else {
            buildAttrFromMap(mAttributeMap);
        }
    }

    /**
     * Copies every Builder field by reference, lists included, then renders the non-empty ones
     * into a new map via buildAttrMap. On this path mIsRelay stays false and mMiscAttributeMap is
     * not assigned.
     */
    public RcsMessageAttribute(Builder builder) {
        mAttributeMap = new HashMap<>();
        mFrom = builder.mFrom;
        mTo = builder.mTo;
        mDate = builder.mDate;
        mDirection = builder.mDirection;
        mTxtContent = builder.mTxtContent;
        mContributionID = builder.mContributionID;
        mConversationID = builder.mConversationID;
        mMsgContext = builder.mMsgContext;
        mInReplyToContributionID = builder.mInReplyToContributionID;
        mImdnMessageID = builder.mImdnMessageID;
        mIsGroupChat = builder.mIsGroupChat;
        mUserAlias = builder.mUserAlias;
        mRemoteUri = builder.mRemoteUri;
        mDisplayedCounter = builder.mDisplayedCounter;
        mParticipants = builder.mParticipants;
        mfileSize = builder.mfileSize;
        mContentType = builder.mContentType;
        mfileName = builder.mfileName;
        mfilePath = builder.mfilePath;
        mThumbFilePath = builder.mThumbFilePath;
        mSubject = builder.mSubject;
        mMessageType = builder.mMessageType;
        mThreadId = builder.mThreadId;
        mThreadMute = builder.mThreadMute;
        mSimIndex = builder.mSimIndex;
        mSdSimIndex = builder.mSdSimIndex;
        mNotiStatus = builder.mNotiStatus;
        mNotiEnable = builder.mNotiEnable;
        mCreator = builder.mCreator;
        mDeviceId = builder.mDeviceId;
        mChatId = builder.mChatId;
        mAttrType = builder.mAttrType;
        mThumbFileName = builder.mThumbFileName;
        mThumbFileSize = builder.mThumbFileSize;
        mThumbContentType = builder.mThumbContentType;
        mIsAttrForUpdate = builder.mIsAttrForUpdate;
        buildAttrMap();
    }

    /**
     * Same as new Builder(); the defaults set there decide which attributes build() emits.
     */
    public static Builder getBuilder() {
        return new Builder();
    }

    /**
     * Classifies an app-side context value, the form getAppMessageContext returns, not the raw
     * protocol value. For example, im_bot with isRelay true gives ATTR_RELAY_IM, and
     * download_payload with false gives ATTR_DOWNLOAD_PAYLOAD. Null, chat-message or any unknown
     * string gives ATTR_NONE.
     */
    public static AttrType getAttrType(String attrType, boolean isRelay) {
        if (attrType == null) {
            return AttrType.ATTR_NONE;
        }

        switch (attrType) {
            case RCS_CUST_ATTR_IM:
            case RCS_BOT_CUST_ATTR_IM:
                return isRelay ? AttrType.ATTR_RELAY_IM : AttrType.ATTR_IM;

            case RCS_CUST_ATTR_FT:
            case RCS_BOT_CUST_ATTR_FT:
                return isRelay ? AttrType.ATTR_RELAY_FT : AttrType.ATTR_FT;

            case RCS_CUST_ATTR_DOWNLOAD_PAYLOAD:
                return isRelay ? AttrType.ATTR_RELAY_DOWNLOAD_PAYLOAD : AttrType.ATTR_DOWNLOAD_PAYLOAD ;

            case RCS_CUST_ATTR_UPLOAD_PAYLOAD:
                return isRelay ? AttrType.ATTR_RELAY_UPLOAD_PAYLOAD : AttrType.ATTR_UPLOAD_PAYLOAD;

            default:
                return AttrType.ATTR_NONE;
        }
    }

    /**
     * Maps a protocol Message-Context to its app-side value: bot-chat to im_bot, bot-ft to ft_bot,
     * ft-message to ft and chat-message to im. Null and anything else, standalone-message
     * included, come back unchanged, so getAttrType then yields ATTR_NONE for them.
     */
    public static String getAppMessageContext(String msgContext) {
        if (msgContext == null) {
            return msgContext;
        }

        switch (msgContext) {
            case RCS_BOT_CHAT:
                return RCS_BOT_CUST_ATTR_IM;

            case RCS_BOT_FILE_TRANSFER:
                return RCS_BOT_CUST_ATTR_FT;

            case RCS_FILE_TRANSFER:
                return RCS_CUST_ATTR_FT;

            case RCS_CHAT:
                return RCS_CUST_ATTR_IM;

            default:
                return msgContext;
        }
    }

    /**
     * First half of parsing. For each recognized name present, it takes element 0, or the whole
     * array for To, stores it and removes the key, so whatever is left after buildAttrFromMap2
     * counts as miscellaneous. A present key with an empty array throws
     * ArrayIndexOutOfBoundsException, and a present key mapped to null throws
     * NullPointerException; nothing here catches either.
     */
    private void buildAttrFromMap(Map<String, String[]> attributeMap) {

        if (attributeMap.containsKey(KEY_ATTR_NAME_FROM)) {
            mFrom = attributeMap.get(KEY_ATTR_NAME_FROM)[0];
            attributeMap.remove(KEY_ATTR_NAME_FROM);
        }

        if (attributeMap.containsKey(KEY_ATTR_NAME_TO)) {
            // Copies each recipient in order; a To array of length zero yields an empty list
            // rather than null.
            mTo = new ArrayList<>();
            for (int i = 0; i < attributeMap.get(KEY_ATTR_NAME_TO).length; i++) {
                mTo.add(i, attributeMap.get(KEY_ATTR_NAME_TO)[i]);
            }
            attributeMap.remove(KEY_ATTR_NAME_TO);
        }

        if (attributeMap.containsKey(KEY_ATTR_NAME_DATE)) {
            mDate = attributeMap.get(KEY_ATTR_NAME_DATE)[0];
            attributeMap.remove(KEY_ATTR_NAME_DATE);
        }

        if (attributeMap.containsKey(KEY_ATTR_NAME_DIRECTION)) {
            mDirection = attributeMap.get(KEY_ATTR_NAME_DIRECTION)[0];
            attributeMap.remove(KEY_ATTR_NAME_DIRECTION);
        }

        if (attributeMap.containsKey(KEY_ATTR_NAME_MESSAGE_CONTEXT)) {
            mMsgContext = attributeMap.get(KEY_ATTR_NAME_MESSAGE_CONTEXT)[0];
            // The type is derived only under the P2P switch. For example, bot-ft with relay false
            // becomes ft_bot through getAppMessageContext and then ATTR_FT, while
            // standalone-message becomes ATTR_NONE.
            if (NmsFeature.isP2pSwitchEnabled()) {
                mAttrType = getAttrType(getAppMessageContext(mMsgContext), mIsRelay);
            }
            attributeMap.remove(KEY_ATTR_NAME_MESSAGE_CONTEXT);
        }

        if (attributeMap.containsKey(KEY_ATTR_NAME_CONT_ID)) {
            mContributionID = attributeMap.get(KEY_ATTR_NAME_CONT_ID)[0];
            attributeMap.remove(KEY_ATTR_NAME_CONT_ID);
        }

        if (attributeMap.containsKey(KEY_ATTR_NAME_CONV_ID)) {
            mConversationID = attributeMap.get(KEY_ATTR_NAME_CONV_ID)[0];
            attributeMap.remove(KEY_ATTR_NAME_CONV_ID);
        }

        if (attributeMap.containsKey(KEY_ATTR_NAME_IN_REPLY_CONTR_ID)) {
            mInReplyToContributionID = attributeMap.get(KEY_ATTR_NAME_IN_REPLY_CONTR_ID)[0];
            attributeMap.remove(KEY_ATTR_NAME_IN_REPLY_CONTR_ID);
        }

        if (attributeMap.containsKey(KEY_ATTR_NAME_IMDN_MSG_ID)) {
            mImdnMessageID = attributeMap.get(KEY_ATTR_NAME_IMDN_MSG_ID)[0];
            attributeMap.remove(KEY_ATTR_NAME_IMDN_MSG_ID);
        }

        if (attributeMap.containsKey(KEY_ATTR_NAME_IS_GROUP_CHAT)) {
            mIsGroupChat = attributeMap.get(KEY_ATTR_NAME_IS_GROUP_CHAT)[0];
            attributeMap.remove(KEY_ATTR_NAME_IS_GROUP_CHAT);
        }

        if (attributeMap.containsKey(KEY_ATTR_NAME_MESSAGE_TYPE)) {
            mMessageType = attributeMap.get(KEY_ATTR_NAME_MESSAGE_TYPE)[0];
            attributeMap.remove(KEY_ATTR_NAME_MESSAGE_TYPE);
        }

        if (attributeMap.containsKey(KEY_ATTR_NAME_USER_ALIAS)) {
            mUserAlias = attributeMap.get(KEY_ATTR_NAME_USER_ALIAS)[0];
            attributeMap.remove(KEY_ATTR_NAME_USER_ALIAS);
        }

        if (attributeMap.containsKey(KEY_ATTR_NAME_REMOTE_URI)) {
            mRemoteUri = attributeMap.get(KEY_ATTR_NAME_REMOTE_URI)[0];
            attributeMap.remove(KEY_ATTR_NAME_REMOTE_URI);
        }

        if (attributeMap.containsKey(KEY_ATTR_NAME_DISPLAYED_COUNTER)) {
            mDisplayedCounter = attributeMap.get(KEY_ATTR_NAME_DISPLAYED_COUNTER)[0];
            attributeMap.remove(KEY_ATTR_NAME_DISPLAYED_COUNTER);
        }

        // Parsing continues on the same map, which no longer holds the keys consumed above.
        buildAttrFromMap2(attributeMap);
    }

    /**
     * Second half of parsing, with the same take-first-element-and-remove pattern; its last step
     * keeps whatever remains.
     */
    private void buildAttrFromMap2(Map<String, String[]> attributeMap) {

        if (attributeMap.containsKey(KEY_ATTR_NAME_PARTICIPANTS)) {
            // Participants are copied like To: every element in order, giving an empty list for a
            // zero-length array.
            mParticipants = new ArrayList<>();
            for (int i = 0; i < attributeMap.get(KEY_ATTR_NAME_PARTICIPANTS).length; i++) {
                mParticipants.add(i, attributeMap.get(KEY_ATTR_NAME_PARTICIPANTS)[i]);
            }
            attributeMap.remove(KEY_ATTR_NAME_PARTICIPANTS);
        }

        if (attributeMap.containsKey(KEY_ATTR_NAME_TEXT_CONTENT)) {
            mTxtContent = attributeMap.get(KEY_ATTR_NAME_TEXT_CONTENT)[0];
            attributeMap.remove(KEY_ATTR_NAME_TEXT_CONTENT);
        }

        if (attributeMap.containsKey(KEY_ATTR_NAME_FILE_NAME)) {
            mfileName = attributeMap.get(KEY_ATTR_NAME_FILE_NAME)[0];
            attributeMap.remove(KEY_ATTR_NAME_FILE_NAME);
        }

        if (attributeMap.containsKey(KEY_ATTR_NAME_FILE_SIZE)) {
            mfileSize = attributeMap.get(KEY_ATTR_NAME_FILE_SIZE)[0];
            attributeMap.remove(KEY_ATTR_NAME_FILE_SIZE);
        }

        if (attributeMap.containsKey(KEY_ATTR_NAME_CONTENT_TYPE)) {
            mContentType = attributeMap.get(KEY_ATTR_NAME_CONTENT_TYPE)[0];
            attributeMap.remove(KEY_ATTR_NAME_CONTENT_TYPE);
        }

        if (attributeMap.containsKey(KEY_ATTR_NAME_SUBJECT)) {
            mSubject = attributeMap.get(KEY_ATTR_NAME_SUBJECT)[0];
            attributeMap.remove(KEY_ATTR_NAME_SUBJECT);
        }

        if (attributeMap.containsKey(KEY_ATTR_NAME_THREAD_ID)) {
            mThreadId = attributeMap.get(KEY_ATTR_NAME_THREAD_ID)[0];
            attributeMap.remove(KEY_ATTR_NAME_THREAD_ID);
        }

        if (attributeMap.containsKey(KEY_ATTR_NAME_THREAD_MUTE)) {
            mThreadMute = attributeMap.get(KEY_ATTR_NAME_THREAD_MUTE)[0];
            attributeMap.remove(KEY_ATTR_NAME_THREAD_MUTE);
        }

        if (attributeMap.containsKey(KEY_ATTR_NAME_SIM_INDEX)) {
            mSimIndex = attributeMap.get(KEY_ATTR_NAME_SIM_INDEX)[0];
            attributeMap.remove(KEY_ATTR_NAME_SIM_INDEX);
        }

        if (attributeMap.containsKey(KEY_ATTR_NAME_SD_SIM_INDEX)) {
            mSdSimIndex = attributeMap.get(KEY_ATTR_NAME_SD_SIM_INDEX)[0];
            attributeMap.remove(KEY_ATTR_NAME_SD_SIM_INDEX);
        }

        if (attributeMap.containsKey(KEY_ATTR_NAME_NOTI_STATUS)) {
            mNotiStatus = attributeMap.get(KEY_ATTR_NAME_NOTI_STATUS)[0];
            attributeMap.remove(KEY_ATTR_NAME_NOTI_STATUS);
        }

        if (attributeMap.containsKey(KEY_ATTR_NAME_NOTI_ENABLE)) {
            mNotiEnable = attributeMap.get(KEY_ATTR_NAME_NOTI_ENABLE)[0];
            attributeMap.remove(KEY_ATTR_NAME_NOTI_ENABLE);
        }

        if (attributeMap.containsKey(KEY_ATTR_NAME_CREATOR)) {
            mCreator = attributeMap.get(KEY_ATTR_NAME_CREATOR)[0];
            attributeMap.remove(KEY_ATTR_NAME_CREATOR);
        }

        if (attributeMap.containsKey(KEY_ATTR_NAME_DEVICE_ID)) {
            mDeviceId = attributeMap.get(KEY_ATTR_NAME_DEVICE_ID)[0];
            attributeMap.remove(KEY_ATTR_NAME_DEVICE_ID);
        }

        if (attributeMap.containsKey(KEY_ATTR_NAME_CHAT_ID)) {
            mChatId = attributeMap.get(KEY_ATTR_NAME_CHAT_ID)[0];
            attributeMap.remove(KEY_ATTR_NAME_CHAT_ID);
        }

        // Leftovers are copied into a new mMiscAttributeMap only when at least one remains;
        // otherwise the field is not assigned here. Example: a map with From, Date and a custom
        // X-Foo ends with the fields set from From and Date and mMiscAttributeMap holding only
        // X-Foo.
        if (attributeMap.size() > 0) {
            mMiscAttributeMap = new HashMap<>();
            mMiscAttributeMap.putAll(attributeMap);
        }

    }
    /**
     * Writes the fields into mAttributeMap as one-element arrays, with To and Participants as full
     * arrays. It skips null or empty strings, so the Builder's empty defaults produce no entry,
     * but Is-Group defaults to "false" and therefore appears unless it is set empty.
     */
    private void buildAttrMap() {

        // Update-only attributes carry just the date: Date is written even when empty, and no
        // other field is rendered.
        if (mIsAttrForUpdate) {
            String[] dateAttr = {mDate};
            mAttributeMap.put(KEY_ATTR_NAME_DATE, dateAttr);
            return;
        }

        if (!TextUtils.isEmpty(mSubject)) {
            String[] subjectAttr = {mSubject};
            mAttributeMap.put(KEY_ATTR_NAME_SUBJECT, subjectAttr);
        }

        if (!TextUtils.isEmpty(mDate)) {
            String[] dateAttr = {mDate};
            mAttributeMap.put(KEY_ATTR_NAME_DATE, dateAttr);
        }

        if (!TextUtils.isEmpty(mMsgContext)) {
            String[] msgContextAttr = {mMsgContext};
            mAttributeMap.put(KEY_ATTR_NAME_MESSAGE_CONTEXT, msgContextAttr);
        }

        if (!TextUtils.isEmpty(mDirection)) {
            String[] directionAttr = {mDirection};
            mAttributeMap.put(KEY_ATTR_NAME_DIRECTION, directionAttr);
        }

        if (!TextUtils.isEmpty(mFrom)) {
            String[] fromAttr = {mFrom};
            mAttributeMap.put(KEY_ATTR_NAME_FROM, fromAttr);
        }

        // To is written only when the list has at least one element, copied in order into a new
        // array.
        if (mTo != null && mTo.size() > 0) {
            String[] toAttr = new String[mTo.size()];
            for (int i = 0; i < mTo.size(); i++) {
                toAttr[i] = mTo.get(i);
            }
            mAttributeMap.put(KEY_ATTR_NAME_TO, toAttr);
        }

        if (!TextUtils.isEmpty(mTxtContent)) {
            String[] txtContentAttr = {mTxtContent};
            mAttributeMap.put(KEY_ATTR_NAME_TEXT_CONTENT, txtContentAttr);
        }

        if (!TextUtils.isEmpty(mContributionID)) {
            String[] contributionIDAttr = {mContributionID};
            mAttributeMap.put(KEY_ATTR_NAME_CONT_ID, contributionIDAttr);
        }

        if (!TextUtils.isEmpty(mConversationID)) {
            String[] conversationIDAttr = {mConversationID};
            mAttributeMap.put(KEY_ATTR_NAME_CONV_ID, conversationIDAttr);
        }

        if (!TextUtils.isEmpty(mInReplyToContributionID)) {
            String[] inReplyToContributionIDAttr = {mInReplyToContributionID};
            mAttributeMap.put(KEY_ATTR_NAME_IN_REPLY_CONTR_ID, inReplyToContributionIDAttr);
        }

        if (!TextUtils.isEmpty(mImdnMessageID)) {
            String[] imdnMessageIDAttr = {mImdnMessageID};
            mAttributeMap.put(KEY_ATTR_NAME_IMDN_MSG_ID, imdnMessageIDAttr);
        }

        if (!TextUtils.isEmpty(mIsGroupChat)) {
            String[] isGroupChatAttr = {mIsGroupChat};
            mAttributeMap.put(KEY_ATTR_NAME_IS_GROUP_CHAT, isGroupChatAttr);
        }

        if (!TextUtils.isEmpty(mUserAlias)) {
            String[] userAliasAttr = {mUserAlias};
            mAttributeMap.put(KEY_ATTR_NAME_USER_ALIAS, userAliasAttr);
        }

        if (!TextUtils.isEmpty(mRemoteUri)) {
            String[] remoteUriAttr = {mRemoteUri};
            mAttributeMap.put(KEY_ATTR_NAME_REMOTE_URI, remoteUriAttr);
        }

        if (!TextUtils.isEmpty(mDisplayedCounter)) {
            String[] displayedCounterAttr = {mDisplayedCounter};
            mAttributeMap.put(KEY_ATTR_NAME_DISPLAYED_COUNTER, displayedCounterAttr);
        }

        // The remaining fields are written by buildAttrMap2 into the same map.
        buildAttrMap2();
    }

    /**
     * Second half of rendering, with the same rule that null or empty values add no entry.
     */
    private void buildAttrMap2() {

        // Participants are written only when the list is non-empty, copied in order like To.
        if (mParticipants != null && mParticipants.size() > 0) {
            String[] participantsAttr = new String[mParticipants.size()];
            for (int i = 0; i < mParticipants.size(); i++) {
                participantsAttr[i] = mParticipants.get(i);
            }
            mAttributeMap.put(KEY_ATTR_NAME_PARTICIPANTS, participantsAttr);
        }

        if (!TextUtils.isEmpty(mfileName)) {
            String[] fileNameAttr = {mfileName};
            mAttributeMap.put(KEY_ATTR_NAME_FILE_NAME, fileNameAttr);
        }

        if (!TextUtils.isEmpty(mContentType)) {
            String[] contentTypeAttr = {mContentType};
            mAttributeMap.put(KEY_ATTR_NAME_CONTENT_TYPE, contentTypeAttr);
        }

        if (!TextUtils.isEmpty(mfileSize)) {
            String[] fileSizeAttr = {mfileSize};
            mAttributeMap.put(KEY_ATTR_NAME_FILE_SIZE, fileSizeAttr);
        }

        if (!TextUtils.isEmpty(mSubject)) {
            String[] subjectAttr = {mSubject};
            mAttributeMap.put(KEY_ATTR_NAME_SUBJECT, subjectAttr);
        }

        if (!TextUtils.isEmpty(mMessageType)) {
            String[] messageTypeAttr = {mMessageType};
            mAttributeMap.put(KEY_ATTR_NAME_MESSAGE_TYPE, messageTypeAttr);
        }

        if (!TextUtils.isEmpty(mThreadId)) {
            String[] threadIdAttr = {mThreadId};
            mAttributeMap.put(KEY_ATTR_NAME_THREAD_ID, threadIdAttr);
        }

        if (!TextUtils.isEmpty(mThreadMute)) {
            String[] threadMuteAttr = {mThreadMute};
            mAttributeMap.put(KEY_ATTR_NAME_THREAD_MUTE, threadMuteAttr);
        }

        if (!TextUtils.isEmpty(mSimIndex)) {
            String[] simIndexAttr = {mSimIndex};
            mAttributeMap.put(KEY_ATTR_NAME_SIM_INDEX, simIndexAttr);
        }

        if (!TextUtils.isEmpty(mSdSimIndex)) {
            String[] sdSimIndexAttr = {mSdSimIndex};
            mAttributeMap.put(KEY_ATTR_NAME_SD_SIM_INDEX, sdSimIndexAttr);
        }

        if (!TextUtils.isEmpty(mNotiStatus)) {
            String[] notiStatusAttr = {mNotiStatus};
            mAttributeMap.put(KEY_ATTR_NAME_NOTI_STATUS, notiStatusAttr);
        }

        if (!TextUtils.isEmpty(mNotiEnable)) {
            String[] notiEnableAttr = {mNotiEnable};
            mAttributeMap.put(KEY_ATTR_NAME_NOTI_ENABLE, notiEnableAttr);
        }

        if (!TextUtils.isEmpty(mCreator)) {
            String[] creatorAttr = {mCreator};
            mAttributeMap.put(KEY_ATTR_NAME_CREATOR, creatorAttr);
        }

        if (!TextUtils.isEmpty(mDeviceId)) {
            String[] deviceIdAttr = {mDeviceId};
            mAttributeMap.put(KEY_ATTR_NAME_DEVICE_ID, deviceIdAttr);
        }

        if (!TextUtils.isEmpty(mChatId)) {
            String[] chatIdAttr = {mChatId};
            mAttributeMap.put(KEY_ATTR_NAME_CHAT_ID, chatIdAttr);
        }
    }

    /**
     * Reverse of getAppMessageContext, from app-side value to protocol Message-Context: im_bot
     * gives bot-chat, ft_bot gives bot-ft, and im gives chat-message. ft, download_payload and
     * upload_payload all give ft-message, so payload values do not survive a round trip, since
     * getAppMessageContext turns ft-message into ft. Null and unknown values come back as given.
     */
    public static String getMessageContext(String msgContext) {
        if (msgContext == null) {
            return msgContext;
        }

        switch (msgContext) {
            case RCS_BOT_CUST_ATTR_IM:
                return RCS_BOT_CHAT;

            case RCS_BOT_CUST_ATTR_FT:
                return RCS_BOT_FILE_TRANSFER;

            case RCS_CUST_ATTR_FT:
            case RCS_CUST_ATTR_DOWNLOAD_PAYLOAD:
            case RCS_CUST_ATTR_UPLOAD_PAYLOAD:
                return RCS_FILE_TRANSFER;

            case RCS_CUST_ATTR_IM:
                return RCS_CHAT;

            default:
                break;
        }

        return msgContext;
    }

    /**
     * May return null on the map path; see mAttrType.
     */
    public AttrType getAttrType() {
        return mAttrType;
    }

    /**
     * Exports mAttributeMap rather than the fields. Participants and To keep their whole arrays,
     * and every other entry contributes only its first element, so an empty array there throws
     * ArrayIndexOutOfBoundsException. Values changed later by setChatId or setToList do not
     * appear. On the map path with the P2P switch off, only the unrecognized entries remain to
     * export.
     */
    public Bundle getBundle() {
        Bundle attribute = new Bundle();

        for (Map.Entry<String, String[]> entry : mAttributeMap.entrySet()) {
            if (entry.getKey().equals("Participants") || entry.getKey().equals("To")) {
                attribute.putStringArray(entry.getKey(), entry.getValue());
            } else {
                attribute.putString(entry.getKey(), entry.getValue()[0]);
            }
        }

        return attribute;
    }

    public String getChatId() {
        return mChatId;
    }

    public String getContentType() {
        return mContentType;
    }

    public String getContributionID() {
        return mContributionID;
    }

    public String getConversationID() {
        return mConversationID;
    }

    public String getCreator() {
        return mCreator;
    }

    public String getDate() {
        return mDate;
    }

    public String getDeviceId() { return mDeviceId;}

    public String getDirection() {
        return mDirection;
    }

    public String getDisplayedCounter() {
        return mDisplayedCounter;
    }

    public String getFileName() {
        return mfileName;
    }

    public String getFilePath() {
        return mfilePath;
    }

    public String getFileSize() {
        return mfileSize;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getImdnMessageID() {
        return mImdnMessageID;
    }

    public String getInReplyToContributionID() {
        return mInReplyToContributionID;
    }

    public String getMsgContext() {
        return mMsgContext;
    }

    public List<String> getParticipants() {
        return mParticipants;
    }

    public String getSdSimIndex() {
        return mSdSimIndex;
    }

    public String getSimIndex() {
        return mSimIndex;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getThreadId() {
        return mThreadId;
    }

    public String getThumbContentType() {
        return mThumbContentType;
    }

    public String getThumbFileName() {
        return mThumbFileName;
    }

    /**
     * Picks the path by compatibility feature and type. A null type gives an empty string. With
     * M0002_GDPR_FIX, the thumbnail path is returned for any non-null type. Otherwise ATTR_FT
     * returns the main file path, ATTR_RELAY_FT returns the thumbnail path, and every other type
     * gives an empty string. Example: a Builder with type ATTR_FT, file path a.jpg and thumbnail
     * path t.jpg returns a.jpg without the feature and t.jpg with it.
     */
    public String getThumbFilePath() {
        if (mAttrType == null) {
            return "";
        }

        if (NmsFeature.isCompatible(CompatibilityFeature.Message.M0002_GDPR_FIX)) {
            return mThumbFilePath;
        }
        
        switch (mAttrType) {
            case ATTR_FT:
                return mfilePath;
            case ATTR_RELAY_FT:
                return mThumbFilePath;
            default:
                return "";
        }
    }

    public List<String> getToList() {
        return mTo;
    }

    public String getTxtContent() {
        return mTxtContent;
    }

    public String getUserAlias() {
        return mUserAlias;
    }

    /**
     * Boolean.valueOf is true only for "true" in any letter case; null, empty or "1" give false.
     */
    public boolean isGroupChat() {
        return Boolean.valueOf(mIsGroupChat);
    }

    /**
     * True when the subject, alias, IMDN message ID or chat ID is non-empty, or when the
     * miscellaneous map has entries; the date and all other fields are not considered.
     */
    public boolean isAttrPresentForUpdate() {
        return !TextUtils.isEmpty(mSubject) || !TextUtils.isEmpty(mUserAlias) || !TextUtils.isEmpty(mImdnMessageID) ||
                !TextUtils.isEmpty(mChatId) || !NMSUtil.isNullOrEmpty(mMiscAttributeMap);
    }

    /**
     * Changes the field only; mAttributeMap, and so getBundle, keeps the value from construction.
     */
    public void setChatId(String chatId) {
        mChatId = chatId;
        NMSLog.d(LOG_TAG, "setChatId");
    }

    /**
     * Hands the Bundle to the inherited setMiscAttr along with this class's three key lists.
     */
    public void setMiscRcsAttr(Bundle bundle){
        setMiscAttr(bundle, keys, ignoredKeys, arrayKeys);
        NMSLog.d(LOG_TAG, "setMiscRcsAttr");
    }

    /**
     * Stores the caller's list reference as given; like setChatId, it leaves mAttributeMap
     * unchanged.
     */
    public void setToList(ArrayList<String> toList) {
        mTo = toList;
        NMSLog.d(LOG_TAG, "setToList");
    }

    @Override
    public String toString() {
        // Update-only attributes print just the date, matching what buildAttrMap writes for them.
        if (mIsAttrForUpdate) {
            StringBuilder prefixBuilder = new StringBuilder();
            prefixBuilder.append(LOG_TAG).append("[")
                    .append("mDate=").append(mDate)
                    .append("]");
            return prefixBuilder.toString();
        }
        // From and To pass through NMSLog.hideNumber, and the context and text pass through
        // NMSLog.inspector, rather than being appended raw. The misc part prints empty when that
        // map is null or has no entries.
        return new StringBuilder().append(LOG_TAG).append(" ")
                .append("[mFrom=").append(NMSLog.hideNumber(mFrom))
                .append(", mTo=").append(NMSLog.hideNumber(mTo))
                .append(", mDate=").append(mDate)
                .append(", mDirection=").append(mDirection)
                .append(", mMsgContext=").append(NMSLog.inspector(mMsgContext))
                .append(", mTxtContent=").append(NMSLog.inspector(mTxtContent))
                .append(", mContributionID=").append(mContributionID)
                .append(", mConversationID=").append(mConversationID)
                .append(", mInReplyToContributionID=").append(mInReplyToContributionID)
                .append(", mImdnMessageID=").append(mImdnMessageID)
                .append(", mIsGroupChat=").append(mIsGroupChat)
                .append(", mParticipants=").append(mParticipants)
                .append(", mFileName=").append(mfileName)
                .append(", mFileSize=").append(mfileSize)
                .append(", mContentType=").append(mContentType)
                .append(", mFilePath=").append(mfilePath)
                .append(", mThumbFileName=").append(mThumbFileName)
                .append(", mThumbFileSize=").append(mThumbFileSize)
                .append(", mThumbContentType=").append(mThumbContentType)
                .append(", mThumbFilePath=").append(mThumbFilePath)
                .append(", mSubject=").append(mSubject)
                .append(", mAlias=").append(mUserAlias)
                .append(", mMessageType=").append(mMessageType)
                .append(", mDisplayedCounter=").append(mDisplayedCounter)
                .append(", mThreadId=").append(mThreadId)
                .append(", mThreadMute=").append(mThreadMute)
                .append(", mSimIndex=").append(mSimIndex)
                .append(", mSdSimIndex=").append(mSdSimIndex)
                .append(", mNotiEnable=").append(mNotiEnable)
                .append(", mNotiStatus=").append(mNotiStatus)
                .append(", mCreator=").append(mCreator)
                .append(", mDeviceId=").append(mDeviceId)
                .append(", mChatId=").append(mChatId)
                .append(", mRemoteUri=").append(mRemoteUri)
                .append(", mAttrType=").append(mAttrType)
                .append(", miscAttr=").append(!NMSUtil.isNullOrEmpty(mMiscAttributeMap) ? mMiscAttributeMap.toString():"")
                .append("]").toString();
    }

    /**
     * Collects values with fluent setters and passes itself to the RcsMessageAttribute constructor
     * in build(). Each build() call creates a new attribute from the current values, and the To
     * and Participants lists are shared with it, not copied.
     */
    public static class Builder {
        private boolean mIsAttrForUpdate;

        private String mFrom;
        private List<String> mTo;
        private String mDate;
        private String mDirection;
        private String mTxtContent;
        private String mUserAlias;
        private String mRemoteUri;
        private String mDisplayedCounter;
        private String mContributionID;
        private String mConversationID;
        private String mIsGroupChat;
        private String mMsgContext;
        private String mInReplyToContributionID;
        private String mImdnMessageID;
        private List<String> mParticipants;
        private String mfileName;
        private String mfileSize;
        private String mContentType;
        private String mfilePath;
        private String mThumbFilePath;
        private String mSubject;
        private String mMessageType;
        private String mThreadId;
        private String mThreadMute;
        private String mSimIndex;
        private String mSdSimIndex;

        private String mNotiStatus;
        private String mNotiEnable;

        private String mCreator;
        private String mDeviceId;
        private String mChatId;
        private String mThumbFileName;
        private String mThumbContentType;
        private String mThumbFileSize;

        private AttrType mAttrType;

        /**
         * Strings default to empty so buildAttrMap skips them. To and Participants stay null until
         * a non-empty list is set, Is-Group starts as "false", and the type starts as ATTR_NONE
         * rather than null.
         */
        public Builder() {
            mIsAttrForUpdate = false;

            mFrom = "";
            mTo = null;
            mDate = "";
            mDirection = "";
            mTxtContent = "";
            mUserAlias = "";
            mRemoteUri = "";
            mDisplayedCounter = "";
            mContributionID = "";
            mConversationID = "";
            mMsgContext = "";
            mInReplyToContributionID = "";
            mImdnMessageID = "";
            mIsGroupChat = "false";
            mParticipants = null;

            mfileName = "";
            mfilePath = "";
            mThumbFilePath = "";
            mfileSize = "";
            mContentType = "";
            mSubject = "";
            mMessageType = "";
            mThreadId = "";
            mThreadMute = "";
            mSimIndex = "";
            mSdSimIndex = "";
            mNotiStatus = "";
            mNotiEnable = "";
            mCreator = "";
            mDeviceId = "";
            mChatId = "";
            mThumbFileName = "";
            mThumbFileSize = "";
            mThumbContentType = "";
            mAttrType = AttrType.ATTR_NONE;
        }

        /**
         * Null or empty lists are ignored and any earlier list is kept; the stored reference is
         * the caller's list itself.
         */
        public Builder setParticipants(List<String> participants) {
            if (participants != null && participants.size() > 0) {
                mParticipants = participants;
            }
            return this;
        }

        /**
         * Same rule as setParticipants: a null or empty list leaves the previous recipients in
         * place.
         */
        public Builder setTo(List<String> to) {
            if (to != null && to.size() > 0) {
                mTo = to;
            }
            return this;
        }

        public RcsMessageAttribute build() {
            return new RcsMessageAttribute(this);
        }

        /**
         * When true, the built object writes and prints only the date.
         */
        public Builder setAttrForUpdate(boolean isAttrForUpdate) {
            mIsAttrForUpdate = isAttrForUpdate;
            return this;
        }

        /**
         * Any AttrType may be set here, ATTR_PAYLOAD_STATUS included, which the static getAttrType
         * never returns.
         */
        public Builder setAttrType(AttrType attrType) {
            mAttrType = attrType;
            return this;
        }

        /**
         * Passes the value through NMSUtil.emptyIfNull, as most setters here do; the thumbnail
         * name, size and content type setters store their value as given instead.
         */
        public Builder setChatId(String chatId) {
            mChatId = NMSUtil.emptyIfNull(chatId);
            return this;
        }

        public Builder setContentType(String contentType) {
            mContentType = NMSUtil.emptyIfNull(contentType);
            return this;
        }

        public Builder setContributionID(String contributionID) {
            mContributionID = NMSUtil.emptyIfNull(contributionID);
            return this;
        }

        public Builder setConversationID(String conversationID) {
            mConversationID = NMSUtil.emptyIfNull(conversationID);
            return this;
        }

        public Builder setCreator(String creator) {
            mCreator = NMSUtil.emptyIfNull(creator);
            return this;
        }

        public Builder setDate(String date) {
            mDate = NMSUtil.emptyIfNull(date);
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            mDeviceId = NMSUtil.emptyIfNull(deviceId);
            return this;
        }

        public Builder setDirection(String direction) {
            mDirection = NMSUtil.emptyIfNull(direction);
            return this;
        }

        public Builder setDisplayedCounter(String displayedCounter) {
            mDisplayedCounter = NMSUtil.emptyIfNull(displayedCounter);
            return this;
        }

        public Builder setFileName(String fileName) {
            mfileName = NMSUtil.emptyIfNull(fileName);
            return this;
        }

        /**
         * Returned by getFilePath, and by getThumbFilePath for ATTR_FT when the compatibility
         * feature is off.
         */
        public Builder setFilePath(String filePath) {
            mfilePath = NMSUtil.emptyIfNull(filePath);
            return this;
        }

        public Builder setFileSize(String fileSize) {
            mfileSize = NMSUtil.emptyIfNull(fileSize);
            return this;
        }

        public Builder setFrom(String from) {
            mFrom = NMSUtil.emptyIfNull(from);
            return this;
        }

        public Builder setImdnMessageID(String imdnMessageID) {
            mImdnMessageID = NMSUtil.emptyIfNull(imdnMessageID);
            return this;
        }

        public Builder setInReplyToContribution(String inReplyToContribution) {
            mInReplyToContributionID = NMSUtil.emptyIfNull(inReplyToContribution);
            return this;
        }

        /**
         * Replaces the "false" default; isGroupChat later parses the stored text with
         * Boolean.valueOf.
         */
        public Builder setIsGroupChat(String isGroupChat) {
            mIsGroupChat = NMSUtil.emptyIfNull(isGroupChat);
            return this;
        }

        public Builder setMessageType(String messageType) {
            mMessageType = NMSUtil.emptyIfNull(messageType);
            return this;
        }

        /**
         * Stored as given and not converted; on this path mAttrType comes only from setAttrType,
         * never from the context.
         */
        public Builder setMsgContext(String msgContext) {
            mMsgContext = NMSUtil.emptyIfNull(msgContext);
            return this;
        }

        public Builder setNotiEnable(String notiEnable) {
            mNotiEnable = NMSUtil.emptyIfNull(notiEnable);
            return this;
        }

        public Builder setNotiStatus(String notiStatus) {
            mNotiStatus = NMSUtil.emptyIfNull(notiStatus);
            return this;
        }

        public Builder setRemoteUri(String remoteUri) {
            mRemoteUri = NMSUtil.emptyIfNull(remoteUri);
            return this;
        }

        public Builder setSdSimIndex(String sdSimIndex) {
            mSdSimIndex = NMSUtil.emptyIfNull(sdSimIndex);
            return this;
        }

        public Builder setSimIndex(String simIndex) {
            mSimIndex = NMSUtil.emptyIfNull(simIndex);
            return this;
        }

        public Builder setSubject(String subject) {
            mSubject = NMSUtil.emptyIfNull(subject);
            return this;
        }

        public Builder setThreadId(String threadId) {
            mThreadId = NMSUtil.emptyIfNull(threadId);
            return this;
        }

        public Builder setThreadMute(String threadMute) {
            mThreadMute = NMSUtil.emptyIfNull(threadMute);
            return this;
        }

        /**
         * Stored without the emptyIfNull step, so this value can be null; it is kept on the object
         * and printed by toString but never written into the map.
         */
        public Builder setThumbContentType(String thumbContentType) {
            mThumbContentType = thumbContentType;
            return this;
        }

        public Builder setThumbFileName(String thumbFileName) {
            mThumbFileName = thumbFileName;
            return this;
        }

        /**
         * Read back through getThumbFilePath, whose result also depends on the type and on the
         * M0002_GDPR_FIX compatibility feature.
         */
        public Builder setThumbFilePath(String thumbFilePath) {
            mThumbFilePath = NMSUtil.emptyIfNull(thumbFilePath);
            return this;
        }

        public Builder setThumbFileSize(String thumbFileSize) {
            mThumbFileSize = thumbFileSize;
            return this;
        }

        public Builder setTxtContent(String txtContent) {
            mTxtContent = NMSUtil.emptyIfNull(txtContent);
            return this;
        }

        public Builder setUserAlias(String userAlias) {
            mUserAlias = NMSUtil.emptyIfNull(userAlias);
            return this;
        }
    }
}
