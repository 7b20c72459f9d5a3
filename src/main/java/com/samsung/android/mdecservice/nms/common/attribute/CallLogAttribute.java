/*
 * Holds one call-log or message-log record as named string fields and keeps them in step with the
 * inherited mAttributeMap, where each key maps to a one-element String array. Records are made
 * either through Builder, whose setters turn numeric call-type and disposition codes into names
 * that buildAttrMap then writes into a fresh map, or from an existing map, whose first array
 * elements are read back into the fields. buildAttrMap also derives Message-Context from the call
 * type, marking sms and mms as message logs and everything else as call logs. The getDecoded
 * methods turn the stored names back into numeric strings for consumers.
 */
package com.samsung.android.mdecservice.nms.common.attribute;

import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Fills mAttributeMap, a field inherited from Attribute, so the map and the getters describe the
 * same record.
 */
public class CallLogAttribute extends Attribute {
    public static final String LOG_TAG = "CallLogAttr";

    /**
     * Values written under the Message-Context key: x-msg-log when the call type is sms or mms,
     * x-call-log for any other non-empty call type.
     */
    public static final String VALUE_ATTR_CALLLOG = "x-call-log";
    public static final String VALUE_ATTR_MSGLOG = "x-msg-log";

    /**
     * Disposition names stored under Call-Disposition; setCallDisposition picks one from a numeric
     * code and getDecodedCallDisposition maps it back to a number.
     */
    public static final String ATTR_DISP_AUTOREJECTED = "AUTOREJECTED";
    public static final String ATTR_DISP_INCOMING = "INCOMING";
    public static final String ATTR_DISP_OUTGOING = "OUTGOING";
    public static final String ATTR_DISP_MISSED = "MISSED";
    public static final String ATTR_DISP_REJECTED = "REJECTED";
    public static final String ATTR_DISP_REJECTED_EXTERNALLY = "REJECTED_EXTERNALLY";
    public static final String ATTR_DISP_ANSWERED_EXTERNALLY = "ANSWERED_EXTERNALLY";
    public static final String ATTR_DISP_VOICEMAIL = "VOICEMAIL";

    /**
     * Call type names stored under Call-Type; setCallType picks one from a numeric code and
     * getDecodedCallType maps it back to a number.
     */
    public static final String ATTR_CALLTYPE_VOLTE = "volte";
    public static final String ATTR_CALLTYPE_VOICE = "voice";
    public static final String ATTR_CALLTYPE_VIDEO = "video";
    public static final String ATTR_CALLTYPE_MMS = "mms";
    public static final String ATTR_CALLTYPE_SMS = "sms";

    /**
     * Map keys, each paired with a one-element String array in mAttributeMap; the Ext keys carry
     * the raw numeric code given to the Builder.
     */
    private static final String KEY_ATTR_NAME_CALL_DISPOSITION = "Call-Disposition";
    private static final String KEY_ATTR_NAME_CALL_DISPOSITION_EXT = "Call-DispositionExt";
    private static final String KEY_ATTR_NAME_CALL_DURATION = "Call-Duration";
    private static final String KEY_ATTR_NAME_CALL_TYPE = "Call-Type";
    private static final String KEY_ATTR_NAME_CALL_TYPE_EXT = "Call-TypeExt";
    private static final String KEY_ATTR_NAME_FROM = "From";
    private static final String KEY_ATTR_NAME_TO = "To";
    private static final String KEY_ATTR_NAME_DATE = "Date";
    private static final String KEY_ATTR_NAME_DIRECTION = "Direction";
    private static final String KEY_ATTR_NAME_DEVICE_NAME = "Device-Name";
    private static final String KEY_ATTR_NAME_MSG_TYPE = "Message-Context";
    private static final String KEY_ATTR_NAME_EMERGENCY = "Emergency";
    private static final String KEY_ATTR_NAME_SIM_ID = "Sim_id";
    private static final String KEY_ATTR_NAME_PRESENTATION = "Presentation";
    private static final String KEY_ATTR_NAME_CNAP_NAME = "cnap_name";
    private static final String KEY_ATTR_NAME_M_CONTENT = "m_content";
    private static final String KEY_ATTR_NAME_SUBSCRIPTION_ID = "subscription_id";
    private static final String KEY_ATTR_NAME_SEC_ICC_ID = "sec_icc_id";


    private String mFrom;
    private String mTo;
    private String mDate;
    private String mDirection;
    private String mDeviceName;
    /**
     * Has no Builder setter: buildAttrMap derives it from mCallType, and the map constructor reads
     * it from the Message-Context key.
     */
    private String mMsgContext;
    private String mCallType;
    private String mCallTypeExt;
    private String mCallDuration;
    private String mCallDisposition;
    private String mCallDispositionExt;
    private String mEmergency;
    private String mSimId;
    private String mPresentation;

    private String mCnapName;
    private String mMContent;

    private String mSubscriptionId;

    private String mSecIccId;

    /**
     * The new HashMap must exist before buildAttrMap runs, because buildAttrMap only puts into
     * mAttributeMap.
     */
    public CallLogAttribute(Builder builder) {
        mAttributeMap = new HashMap<>();

        mFrom = builder.mFrom;
        mTo = builder.mTo;
        mDate = builder.mDate;
        mDirection = builder.mDirection;
        mDeviceName = builder.mDeviceName;
        mCallType = builder.mCallType;
        mCallTypeExt = builder.mCallTypeExt;
        mCallDuration = builder.mCallDuration;
        mCallDisposition = builder.mCallDisposition;
        mCallDispositionExt = builder.mCallDispositionExt;
        mEmergency = builder.mEmergency;
        mSimId = builder.mSim_id;
        mPresentation = builder.mPresentation;
        mCnapName = builder.mCnapName;
        mMContent = builder.mMContent;
        mSubscriptionId = builder.mSubscriptionId;
        mSecIccId = builder.mSecIccId;

        buildAttrMap();
    }

    /**
     * Keeps the caller's map object itself rather than a copy, so removeMsgContext later removes
     * the key from that same map; fields whose keys are absent stay null.
     */
    public CallLogAttribute(Map<String, String[]> attrMap) {
        mAttributeMap = attrMap;
        buildAttrFromMap(attrMap);
    }

    /**
     * Precondition: every key that is present must map to a non-null array with at least one
     * element, or reading element 0 throws; any elements after the first are ignored.
     */
    private void buildAttrFromMap(Map<String, String[]> attrMap) {
        String[] attrString;

        if (attrMap.containsKey(KEY_ATTR_NAME_FROM)) {
            attrString = attrMap.get(KEY_ATTR_NAME_FROM);
            mFrom = attrString[0];
        }

        if (attrMap.containsKey(KEY_ATTR_NAME_TO)) {
            attrString = attrMap.get(KEY_ATTR_NAME_TO);
            mTo = attrString[0];
        }

        if (attrMap.containsKey(KEY_ATTR_NAME_DATE)) {
            attrString = attrMap.get(KEY_ATTR_NAME_DATE);
            mDate = attrString[0];
        }

        if (attrMap.containsKey(KEY_ATTR_NAME_DIRECTION)) {
            attrString = attrMap.get(KEY_ATTR_NAME_DIRECTION);
            mDirection = attrString[0];
        }

        if (attrMap.containsKey(KEY_ATTR_NAME_DEVICE_NAME)) {
            attrString = attrMap.get(KEY_ATTR_NAME_DEVICE_NAME);
            mDeviceName = attrString[0];
        }

        if (attrMap.containsKey(KEY_ATTR_NAME_MSG_TYPE)) {
            attrString = attrMap.get(KEY_ATTR_NAME_MSG_TYPE);
            mMsgContext = attrString[0];
        }

        if (attrMap.containsKey(KEY_ATTR_NAME_CALL_TYPE)) {
            attrString = attrMap.get(KEY_ATTR_NAME_CALL_TYPE);
            mCallType = attrString[0];
        }

        if (attrMap.containsKey(KEY_ATTR_NAME_CALL_TYPE_EXT)) {
            attrString = attrMap.get(KEY_ATTR_NAME_CALL_TYPE_EXT);
            mCallTypeExt = attrString[0];
        }

        if (attrMap.containsKey(KEY_ATTR_NAME_CALL_DURATION)) {
            attrString = attrMap.get(KEY_ATTR_NAME_CALL_DURATION);
            mCallDuration = attrString[0];
        }

        if (attrMap.containsKey(KEY_ATTR_NAME_CALL_DISPOSITION)) {
            attrString = attrMap.get(KEY_ATTR_NAME_CALL_DISPOSITION);
            mCallDisposition = attrString[0];
        }

        if (attrMap.containsKey(KEY_ATTR_NAME_CALL_DISPOSITION_EXT)) {
            attrString = attrMap.get(KEY_ATTR_NAME_CALL_DISPOSITION_EXT);
            mCallDispositionExt = attrString[0];
        }

        if (attrMap.containsKey(KEY_ATTR_NAME_EMERGENCY)) {
            attrString = attrMap.get(KEY_ATTR_NAME_EMERGENCY);
            mEmergency = attrString[0];
        }

        if (attrMap.containsKey(KEY_ATTR_NAME_SIM_ID)) {
            attrString = attrMap.get(KEY_ATTR_NAME_SIM_ID);
            mSimId = attrString[0];
        }

        if (attrMap.containsKey(KEY_ATTR_NAME_PRESENTATION)) {
            attrString = attrMap.get(KEY_ATTR_NAME_PRESENTATION);
            mPresentation = attrString[0];
        }

        if (attrMap.containsKey(KEY_ATTR_NAME_CNAP_NAME)) {
            attrString = attrMap.get(KEY_ATTR_NAME_CNAP_NAME);
            mCnapName = attrString[0];
        }

        if (attrMap.containsKey(KEY_ATTR_NAME_M_CONTENT)) {
            attrString = attrMap.get(KEY_ATTR_NAME_M_CONTENT);
            mMContent = attrString[0];
        }

        if (attrMap.containsKey(KEY_ATTR_NAME_SUBSCRIPTION_ID)) {
            attrString = attrMap.get(KEY_ATTR_NAME_SUBSCRIPTION_ID);
            mSubscriptionId = attrString[0];
        }

        if (attrMap.containsKey(KEY_ATTR_NAME_SEC_ICC_ID)) {
            attrString = attrMap.get(KEY_ATTR_NAME_SEC_ICC_ID);
            mSecIccId = attrString[0];
        }
    }

    /**
     * Null and empty fields are skipped, so a Builder field left at its "" default never appears
     * as a key, and a key is written only when there is a value.
     */
    private void buildAttrMap() {
        String[] attrStringArray;

        if (!TextUtils.isEmpty(mFrom)) {
            attrStringArray = new String[1];
            attrStringArray[0] = mFrom;
            mAttributeMap.put(KEY_ATTR_NAME_FROM, attrStringArray);
        }

        if (!TextUtils.isEmpty(mTo)) {
            attrStringArray = new String[1];
            attrStringArray[0] = mTo;
            mAttributeMap.put(KEY_ATTR_NAME_TO, attrStringArray);
        }

        if (!TextUtils.isEmpty(mDate)) {
            attrStringArray = new String[1];
            attrStringArray[0] = mDate;
            mAttributeMap.put(KEY_ATTR_NAME_DATE, attrStringArray);
        }

        if (!TextUtils.isEmpty(mDirection)) {
            attrStringArray = new String[1];
            attrStringArray[0] = mDirection;
            mAttributeMap.put(KEY_ATTR_NAME_DIRECTION, attrStringArray);
        }

        if (!TextUtils.isEmpty(mDeviceName)) {
            attrStringArray = new String[1];
            attrStringArray[0] = mDeviceName;
            mAttributeMap.put(KEY_ATTR_NAME_DEVICE_NAME, attrStringArray);
        }

        if (!TextUtils.isEmpty(mCallType)) {
            attrStringArray = new String[1];
            attrStringArray[0] = mCallType;
            mAttributeMap.put(KEY_ATTR_NAME_CALL_TYPE, attrStringArray);

            // Message-Context is written only inside this branch, so a record with no call type
            // has neither Call-Type nor Message-Context in the map.
            attrStringArray = new String[1];
            if (ATTR_CALLTYPE_SMS.equals(mCallType) || ATTR_CALLTYPE_MMS.equals(mCallType))
                mMsgContext = VALUE_ATTR_MSGLOG;
            else
                mMsgContext = VALUE_ATTR_CALLLOG;

            attrStringArray[0] = mMsgContext;
            mAttributeMap.put(KEY_ATTR_NAME_MSG_TYPE, attrStringArray);
        }

        if (!TextUtils.isEmpty(mCallTypeExt)) {
            attrStringArray = new String[1];
            attrStringArray[0] = mCallTypeExt;
            mAttributeMap.put(KEY_ATTR_NAME_CALL_TYPE_EXT, attrStringArray);
        }

        if (!TextUtils.isEmpty(mCallDuration)) {
            attrStringArray = new String[1];
            attrStringArray[0] = mCallDuration;
            mAttributeMap.put(KEY_ATTR_NAME_CALL_DURATION, attrStringArray);
        }

        if (!TextUtils.isEmpty(mCallDisposition)) {
            attrStringArray = new String[1];
            attrStringArray[0] = mCallDisposition;
            mAttributeMap.put(KEY_ATTR_NAME_CALL_DISPOSITION, attrStringArray);
        }

        if (!TextUtils.isEmpty(mCallDispositionExt)) {
            attrStringArray = new String[1];
            attrStringArray[0] = mCallDispositionExt;
            mAttributeMap.put(KEY_ATTR_NAME_CALL_DISPOSITION_EXT, attrStringArray);
        }

        if (!TextUtils.isEmpty(mEmergency)) {
            attrStringArray = new String[1];
            attrStringArray[0] = mEmergency;
            mAttributeMap.put(KEY_ATTR_NAME_EMERGENCY, attrStringArray);
        }

        if (!TextUtils.isEmpty(mSimId)) {
            attrStringArray = new String[1];
            attrStringArray[0] = mSimId;
            mAttributeMap.put(KEY_ATTR_NAME_SIM_ID, attrStringArray);
        }

        if (!TextUtils.isEmpty(mPresentation)) {
            attrStringArray = new String[1];
            attrStringArray[0] = mPresentation;
            mAttributeMap.put(KEY_ATTR_NAME_PRESENTATION, attrStringArray);
        }

        if (!TextUtils.isEmpty(mCnapName)) {
            attrStringArray = new String[1];
            attrStringArray[0] = mCnapName;
            mAttributeMap.put(KEY_ATTR_NAME_CNAP_NAME, attrStringArray);
        }

        if (!TextUtils.isEmpty(mMContent)) {
            attrStringArray = new String[1];
            attrStringArray[0] = mMContent;
            mAttributeMap.put(KEY_ATTR_NAME_M_CONTENT, attrStringArray);
        }

        if (!TextUtils.isEmpty(mSubscriptionId)) {
            attrStringArray = new String[1];
            attrStringArray[0] = mSubscriptionId;
            mAttributeMap.put(KEY_ATTR_NAME_SUBSCRIPTION_ID, attrStringArray);
        }

        if (!TextUtils.isEmpty(mSecIccId)) {
            attrStringArray = new String[1];
            attrStringArray[0] = mSecIccId;
            mAttributeMap.put(KEY_ATTR_NAME_SEC_ICC_ID, attrStringArray);
        }
    }

    public static Builder getBuilder() {
        return new Builder();
    }

    // Maps the call type name back to its numeric call log type; unknown names give 0
    public String getDecodedCallType() {
        // Null is returned only when the field was never set, as with a map lacking Call-Type; a
        // Builder record with an unknown code holds "", which matches no case and gives "0".
        if (mCallType == null)
            return null;

        int ret = 0;
        // Example: setCallType("1150") stores voice, which decodes to "100", so several input
        // codes collapse to one output code.
        switch (mCallType) {
            case ATTR_CALLTYPE_VOLTE:
                ret = 1000;
                break;
            case ATTR_CALLTYPE_VOICE:
                ret = 100;
                break;
            case ATTR_CALLTYPE_VIDEO:
                ret = 500;
                break;
            case ATTR_CALLTYPE_MMS:
                ret = 200;
                break;
            case ATTR_CALLTYPE_SMS:
                ret = 300;
                break;
        }

        return Integer.toString(ret);
    }

    // Maps the disposition name back to its numeric call log disposition; unknown names give 0
    public String getDecodedCallDisposition() {
        // Same rule as getDecodedCallType: null only when the field is unset, and "" or an unknown
        // name gives "0".
        if (mCallDisposition == null)
            return null;

        int ret = 0;
        // Not an exact inverse of setCallDisposition: an input of 7 builds ANSWERED_EXTERNALLY,
        // which decodes to "1400", and 1250 builds MISSED, which decodes to "3".
        switch (mCallDisposition) {
            case ATTR_DISP_INCOMING:
                ret = 1;
                break;
            case ATTR_DISP_OUTGOING:
                ret = 2;
                break;
            case ATTR_DISP_MISSED:
                ret = 3;
                break;
            case ATTR_DISP_VOICEMAIL:
                ret = 4;
                break;
            case ATTR_DISP_REJECTED:
                ret = 5;
                break;
            case ATTR_DISP_AUTOREJECTED:
                ret = 6;
                break;
            case ATTR_DISP_ANSWERED_EXTERNALLY:
                ret = 1400;
                break;
            case ATTR_DISP_REJECTED_EXTERNALLY:
                ret = 1450;
                break;
        }

        return Integer.toString(ret);

    }

    public String getCallDisposition() {
        return mCallDisposition;
    }

    public String getCallDispositionExt() {
        return mCallDispositionExt;
    }

    public String getCallDuration() {
        return mCallDuration;
    }

    public String getCallType() {
        return mCallType;
    }

    public String getCallTypeExt() {
        return mCallTypeExt;
    }

    public String getCnapName() {
        return mCnapName;
    }

    public String getDate() {
        return mDate;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public String getDirection() {
        return mDirection;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getMsgContext() {
        return mMsgContext;
    }

    public String getTo() {
        return mTo;
    }

    public String getMContent() {
        return mMContent;
    }

    public String getPresentation() {
        return mPresentation;
    }

    public String getSimid() {
        return mSimId;
    }

    public String getSubscriptionId() {
        return mSubscriptionId;
    }

    public String getSecIccId() {
        return mSecIccId;
    }

    /**
     * True only when every field, mMsgContext included, is null or empty; the state of
     * mAttributeMap is not checked.
     */
    public boolean isEmpty() {
        return (TextUtils.isEmpty(mFrom)
                && TextUtils.isEmpty(mTo)
                && TextUtils.isEmpty(mDate)
                && TextUtils.isEmpty(mDirection)
                && TextUtils.isEmpty(mDeviceName)
                && TextUtils.isEmpty(mMsgContext)
                && TextUtils.isEmpty(mCallType)
                && TextUtils.isEmpty(mCallTypeExt)
                && TextUtils.isEmpty(mCallDuration)
                && TextUtils.isEmpty(mCallDisposition)
                && TextUtils.isEmpty(mCallDispositionExt)
                && TextUtils.isEmpty(mEmergency)
                && TextUtils.isEmpty(mSimId)
                && TextUtils.isEmpty(mPresentation)
                && TextUtils.isEmpty(mCnapName)
                && TextUtils.isEmpty(mMContent)
                && TextUtils.isEmpty(mSubscriptionId)
                && TextUtils.isEmpty(mSecIccId));
    }

    /**
     * Only the map entry goes: mMsgContext keeps its value, so getMsgContext and isEmpty still see
     * it after this call.
     */
    public void removeMsgContext() {
        mAttributeMap.remove(KEY_ATTR_NAME_MSG_TYPE);
    }

    @Override
    public String toString() {
        // From and To go through NMSLog.hideNumber, and the cnap name, m_content and sec ICC id go
        // through NMSLog.inspector, rather than being printed as they are.
        return "CallLogAttr [mFrom=" + NMSLog.hideNumber(mFrom) + ", mTo=" + NMSLog.hideNumber(mTo)
                + ", mDate=" + mDate + ", mDirection=" + mDirection + ", mDeviceName=" + mDeviceName
                + ", mMsgContext=" + mMsgContext + ", mCallType=" + mCallType
                + ", mCallTypeExt=" + mCallTypeExt + ", mCallDuration=" + mCallDuration
                + ", mCallDisposition=" + mCallDisposition + ", mCallDispositionExt=" + mCallDispositionExt
                + ", mEmergency=" + mEmergency + ", mSimId=" + mSimId
                + ", mPresentation=" + mPresentation + ", mCnapName=" + NMSLog.inspector(mCnapName)
                + ", mMContent=" + NMSLog.inspector(mMContent)
                + ", mSubscriptionId=" + mSubscriptionId + ", mSecIccId=" + NMSLog.inspector(mSecIccId) + "]";
    }

    /**
     * Every field starts as "", so a field whose setter is never called is left out of the built
     * map.
     */
    public static class Builder {
        private String mFrom = "";
        private String mTo = "";
        private String mDate = "";
        private String mDirection = "";
        private String mDeviceName = "";
        private String mCallType = "";
        private String mCallTypeExt = "";
        private String mCallDuration = "";
        private String mCallDisposition = "";
        private String mCallDispositionExt = "";
        private String mEmergency = "";
        private String mSim_id = "";
        private String mPresentation = "";
        private String mCnapName = "";
        private String mMContent = "";
        private String mSubscriptionId = "";
        private String mSecIccId = "";

        public Builder() {}

        public Builder setFrom(String from) {
            mFrom = NMSUtil.emptyIfNull(from);
            return this;
        }

        public Builder setTo(String to) {
            mTo = NMSUtil.emptyIfNull(to);
            return this;
        }

        public Builder setDate(String date) {
            mDate = NMSUtil.emptyIfNull(date);
            return this;
        }

        /**
         * Unlike the other setters, a null is stored as null; buildAttrMap skips null and ""
         * alike, so the map result is the same.
         */
        public Builder setDeviceName(String deviceName) {
            mDeviceName = deviceName;
            return this;
        }

        // Derives direction and disposition name from the numeric call log disposition
        public Builder setCallDisposition(String callDisposition) {
            // A null code returns at once and leaves direction, disposition and the Ext value as
            // they were.
            if (callDisposition == null)
                return this;

            // The raw code is stored before parsing, so a non-numeric value is kept here even
            // though parseInt then throws NumberFormatException out of this setter.
            mCallDispositionExt = callDisposition;

            int callDispositionInt = Integer.parseInt(callDisposition);

            // Example: "1250" sets direction IN and disposition MISSED, while "1100" sets OUT and
            // OUTGOING.
            switch (callDispositionInt) {
                case 1:
                    mDirection = "IN";
                    mCallDisposition = ATTR_DISP_INCOMING;
                    break;
                case 2:
                    mDirection = "OUT";
                    mCallDisposition = ATTR_DISP_OUTGOING;
                    break;
                case 3:
                    mDirection = "IN";
                    mCallDisposition = ATTR_DISP_MISSED;
                    break;
                case 4:
                    mDirection = "IN";
                    mCallDisposition = ATTR_DISP_VOICEMAIL;
                    break;
                case 5:
                    mDirection = "IN";
                    mCallDisposition = ATTR_DISP_REJECTED;
                    break;
                case 6:
                    mDirection = "IN";
                    mCallDisposition = ATTR_DISP_AUTOREJECTED;
                    break;
                case 7:
                    mDirection = "IN";
                    mCallDisposition = ATTR_DISP_ANSWERED_EXTERNALLY;
                    break;
                case 1100:
                case 1150:
                case 1500:
                case 1600:
                    mDirection = "OUT";
                    mCallDisposition = ATTR_DISP_OUTGOING;
                    break;
                case 1200:
                    mDirection = "IN";
                    mCallDisposition = ATTR_DISP_INCOMING;
                    break;
                case 1250:
                    mDirection = "IN";
                    mCallDisposition = ATTR_DISP_MISSED;
                    break;
                case 1300:
                    mDirection = "IN";
                    mCallDisposition = ATTR_DISP_REJECTED;
                    break;
                case 1400:
                    mDirection = "IN";
                    mCallDisposition = ATTR_DISP_ANSWERED_EXTERNALLY;
                    break;
                case 1450:
                    mDirection = "IN";
                    mCallDisposition = ATTR_DISP_REJECTED_EXTERNALLY;
                    break;
                // An unknown code such as 9 is only logged; direction and disposition keep their
                // earlier values, "" by default, while the Ext field still holds "9".
                default:
                    NMSLog.d(LOG_TAG, "no value for " + mCallDispositionExt);
                    break;
            }

            return this;
        }

        /**
         * Must come after setCallDisposition, which would otherwise overwrite the null for any
         * known code; the null makes buildAttrMap omit Direction.
         */
        public Builder removeDirection() {
            mDirection = null;
            return this;
        }

        // Derives the call type name from the numeric call log type
        public Builder setCallType(String type) {
            if (type == null)
                return this;

            // The raw code is kept under Call-TypeExt even when it matches no case; a non-numeric
            // value is stored and then parseInt throws NumberFormatException.
            mCallTypeExt = type;
            int callTypeInt = Integer.parseInt(type);

            // Unknown numbers leave mCallType at its previous value, "" by default, so Call-Type
            // and Message-Context are then left out of the map; 300 gives sms and so a message-log
            // context.
            switch (callTypeInt) {
                case 1000:
                    mCallType = ATTR_CALLTYPE_VOLTE;
                    break;
                case 100:
                case 110:
                case 150:
                case 800:
                case 1150:
                case 1350:
                    mCallType = ATTR_CALLTYPE_VOICE;
                    break;
                case 500:
                case 1050:
                case 1450:
                    mCallType = ATTR_CALLTYPE_VIDEO;
                    break;
                case 300:
                    mCallType = ATTR_CALLTYPE_SMS;
                    break;
                case 200:
                    mCallType = ATTR_CALLTYPE_MMS;
                    break;
            }

            return this;
        }

        public Builder setCallDuration(String duration) {
            mCallDuration = NMSUtil.emptyIfNull(duration);
            return this;
        }

        public Builder setEmergency(String emergency) {
            mEmergency = NMSUtil.emptyIfNull(emergency);
            return this;
        }

        public Builder setSimid(String simid) {
            mSim_id = NMSUtil.emptyIfNull(simid);
            return this;
        }

        public Builder setPresentation(String presentation) {
            mPresentation = NMSUtil.emptyIfNull(presentation);
            return this;
        }

        public Builder setCnapName(String cnapName) {
            mCnapName = NMSUtil.emptyIfNull(cnapName);
            return this;
        }

        public Builder setMContent(String mContent) {
            mMContent = NMSUtil.emptyIfNull(mContent);
            return this;
        }

        public Builder setSubscriptionId(String subscriptionId) {
            mSubscriptionId = NMSUtil.emptyIfNull(subscriptionId);
            return this;
        }

        public Builder setSecIccId(String secIccId) {
            mSecIccId = NMSUtil.emptyIfNull(secIccId);
            return this;
        }

        /**
         * The map is built once here, so changing this Builder afterwards does not affect records
         * already built.
         */
        public CallLogAttribute build() {
            return new CallLogAttribute(this);
        }
    }
}
