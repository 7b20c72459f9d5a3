/*
 * Defines the RCS sync event, an immutable carrier of message, group-info, group-icon and DDM data
 * plus correlation ids, URLs, flags and a relay marker, built through a chained Builder. The
 * constructor passes the builder to SyncEventBase and then copies the RCS-specific values and some
 * base fields such as mTid and mCorrelationTagList from the builder. Several setters ignore null
 * or empty input, so a later empty call never clears an earlier value. Two static helpers map
 * status flags between a lowercase form and a backslash-prefixed form. ServerRequest holds only
 * request-name strings.
 */
package com.samsung.android.mdecservice.nms.common.event;

import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.attribute.RcsGroupIconAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.RcsGroupInfoAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.RcsMessageAttribute;
import com.samsung.android.mdecservice.nms.common.object.DdmMsgObject;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * List and attribute fields keep the references handed to the builder; no copies are made.
 */
public class SyncEventRcs extends SyncEventBase {
    private static final String LOG_TAG = "SyncEventRcs";

    private final RcsMessageAttribute mRcsMessageAttribute;
    private final RcsGroupIconAttribute mRcsGroupIconAttribute;
    private final List<RcsMessageAttribute> mRcsMessageAttributeList;
    private final List<RcsGroupInfoAttribute> mRcsGroupAttributeList;
    private final List<DdmMsgObject> mDdmMsgObjectList;
    private final String mCorrelationId;
    private final String mObjectId;
    private final List<String> mCorrelationIdList;
    private final String mPayloadUploadStatus;
    private final String mThumbnailUrl;
    private final String mPayloadUrl;
    private final String mIconUri;
    private final boolean mIsRelay;
    private final String mFilePath;

    /**
     * Every field is assigned before the log call on purpose, because the log string comes from
     * toString, which reads these fields.
     */
    public SyncEventRcs(Builder builder) {
        super(builder);

        mCorrelationId = builder.mCorrelationId;
        mObjectId = builder.mObjectId;
        mCorrelationIdList = builder.mCorrelationIdList;
        // mCorrelationTagList and mTid are not declared here; they are inherited fields that this
        // constructor overwrites from the builder.
        mCorrelationTagList = builder.mCorrelationTagList;
        mPayloadUploadStatus = builder.mPayloadUploadStatus;
        mRcsMessageAttribute = builder.mRcsMessageAttribute;
        mRcsMessageAttributeList = builder.mRcsMessageAttributeList;
        mRcsGroupAttributeList = builder.mRcsGroupInfoAttributeList;
        mRcsGroupIconAttribute = builder.mRcsGroupIconAttribute;
        mDdmMsgObjectList = builder.mDdmMsgObjectList;
        mThumbnailUrl = builder.mThumbnailUrl;
        mPayloadUrl = builder.mPayloadUrl;
        mIconUri = builder.mIconUri;
        mTid = builder.mTid;
        mIsRelay = builder.mIsRelay;
        mFilePath = builder.mFilePath;
        // NMSLog.s is used rather than d; the output includes whole message and group attributes
        // through their toString.
        NMSLog.s(LOG_TAG, "build " + this);
    }

    /**
     * Builds the optional trailing part first, with each piece starting with ", ", and appends it
     * after mObjectId. Null values and empty lists leave it empty.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        if (mPayloadUploadStatus != null) {
            builder.append(", mPayloadUploadStatus=").append(mPayloadUploadStatus);
        }

        if (mRcsMessageAttribute != null) {
            builder.append(", Attr=").append(mRcsMessageAttribute);
        }

        // The size check means an empty list adds nothing, the same result the loop would give by
        // itself.
        if (mRcsMessageAttributeList != null && mRcsMessageAttributeList.size() > 0) {
            for (RcsMessageAttribute a : mRcsMessageAttributeList) {
                builder.append(", Attr=").append(a);
            }
        }

        // Each group attribute is printed with the same "Attr=" label as message attributes, so
        // the output does not tell the two kinds apart.
        if (mRcsGroupAttributeList != null) {
            for (RcsGroupInfoAttribute a : mRcsGroupAttributeList) {
                builder.append(", Attr=").append(a);
            }
        }

        // mFlag, mFlagList, mResourceUrl, mResourceUrlList, mCorrelationTag and mMinDate come from
        // SyncEventBase.
        return "SyncEventRcs[ mEventTo=" + mEventTo + ", mRequestReason=" + mRequestReason + ", mEventType="
                + mEventType + ", mTid=" + mTid + ", mFlag=" + mFlag + ", mFlagList= " + mFlagList
                + ", mResourceUrl=" + mResourceUrl + ", mResourceUrlList=" + mResourceUrlList
                + ", mThumbnailUrl=" + mThumbnailUrl + ", mPayloadUrl=" + mPayloadUrl + ", mCorrelationId="
                + mCorrelationId + ", mCorrelationIdList=" + mCorrelationIdList + ", mCorrelationTag="
                + mCorrelationTag + ", mMinDate=" + mMinDate + ", mObjectId=" + mObjectId + builder + "]";
    }

    /**
     * Request-name constants grouped by object kind; this class never reads them.
     */
    public static final class ServerRequest {

        public static final class GroupInfo {
            public static final String BULK_POST_REQUEST = "BulkPostGroupInfoRequest";
            public static final String POST_REQUEST = "PostGroupInfoRequest";
            public static final String UPDATE_REQUEST = "UpdateGroupInfoRequest";
            public static final String BULK_UPDATE_REQUEST = "BulkUpdateGroupInfoRequest";
        }

        public static final class GroupIcon {
            public static final String DELETE_ICON_REQUEST = "DeleteGroupIconRequest";
            public static final String GET_ICON_REQUEST = "GetGroupIconRequest";
            public static final String UPDATE_ICON_REQUEST = "UpdateGroupIconRequest";
            public static final String POST_ICON_RELAY_REQUEST = "PostGroupIconRelayRequest";
        }

        public static final class Rcs {
            public static final String DELETE_REQUEST = "DeleteRcsRequest";
            public static final String GET_PAYLOAD_REQUEST = "GetRcsPayloadRequest";
            public static final String GET_THUMB_REQUEST = "GetRcsThumbRequest";
            public static final String POST_FT_REQUEST = "PostFtRequest";
            public static final String POST_PAYLOAD_RELAY_REQUEST = "PostRcsPayloadRelayRequest";
            public static final String POST_PAYLOAD_REQUEST = "PostRcsPayloadRequest";
            public static final String POST_REQUEST = "PostRcsRequest";
            public static final String UPDATE_REQUEST = "UpdateRcsRequest";
        }

        public static final class RelayData {
            public static final String POST_REQUEST = "PostRelayData";
        }

        public static final class StateMsg {
            public static final String BULK_POST_REQUEST = "BulkPostStateRequest";
            public static final String POST_REQUEST = "PostStateRequest";
        }
    }

    /**
     * Maps a lowercase status to its backslash-prefixed form. For example "sent" and "delivered"
     * both give "\Delivered", and "displayed" gives "\Answered". Unknown values such as "archived"
     * come back unchanged.
     */
    public static String translateCmcFlagToNmsFlag(String cmcFlag) {
        // A switch on a null String throws NullPointerException, so null is returned before the
        // switch.
        if (cmcFlag == null) {
            return cmcFlag;
        }
        switch (cmcFlag) {
            // Both cases fall through to the same result.
            case "delivered":
            case "sent":
                return "\\Delivered";
            case "read":
                return "\\Seen";
            case "displayed":
                return "\\Answered";
            case "pending":
                return "\\Pending";
            case "failed":
                return "\\Failed";
            case "recent":
                return "\\Recent";
            default:
                return cmcFlag;
        }
    }

    /**
     * The reverse mapping is not a true inverse. "delivered" goes to "\Delivered" with the other
     * helper and comes back as "sent". Unknown and null values pass through unchanged.
     */
    public static String translateNmsFlagToCmcFlag(String nmsFlag) {
        if (nmsFlag == null) {
            return nmsFlag;
        }
        String result;
        switch (nmsFlag) {
            case "\\Answered":
                result = "displayed";
                break;
            case "\\Seen":
                result = "read";
                break;
            case "\\Delivered":
                result = "sent";
                break;
            case "\\Pending":
                result = "pending";
                break;
            case "\\Failed":
                result = "failed";
                break;
            case "\\Recent":
                result = "recent";
                break;
            default:
                result = nmsFlag;
                break;
        }
        // Logs every call, including pass-through values, at debug level.
        NMSLog.d(LOG_TAG, "translateNmsFlagToCmcFlag from [" + nmsFlag + "] to [" + result + "]");
        return result;
    }

    public static Builder getBuilder() {
        return new Builder();
    }

    public String getCorrelationId() {
        return mCorrelationId;
    }

    public List<String> getCorrelationIdList() {
        return mCorrelationIdList;
    }

    public List<DdmMsgObject> getDdmMsgObjectList() {
        return mDdmMsgObjectList;
    }

    public String getFilePath() {
        return mFilePath;
    }

    /**
     * Returns the value stored by Builder.setIconUrl, which skips null and empty strings.
     */
    public String getIconUrl() {
        return mIconUri;
    }

    public String getObjectId() {
        return mObjectId;
    }

    public String getPayloadUploadStatus() {
        return mPayloadUploadStatus;
    }

    public String getPayloadUrl() {
        return mPayloadUrl;
    }

    public List<RcsGroupInfoAttribute> getRcsGroupAttributeList() {
        return mRcsGroupAttributeList;
    }

    public RcsGroupIconAttribute getRcsGroupIconAttribute() {
        return mRcsGroupIconAttribute;
    }

    public RcsMessageAttribute getRcsMessageAttribute() {
        return mRcsMessageAttribute;
    }

    public List<RcsMessageAttribute> getRcsMessageAttributeList() {
        return mRcsMessageAttributeList;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    /**
     * False unless Builder.setRelay(true) was called.
     */
    public boolean isRelay() {
        return mIsRelay;
    }

    /**
     * Reference fields start as null and list fields start as new empty ArrayLists, so an event
     * built without list setters gets empty lists, not null. mEventType is set in the constructor.
     */
    public static class Builder {
        protected String mTid = null;
        protected String mEventTo = null;
        protected String mRequestReason = null;
        protected String mEventType = null;
        protected String mFlag = null;
        protected List<String> mFlagList = new ArrayList<String>();
        protected Long mLastModSeq = null;
        protected String mResourceUrl = null;
        protected String mThumbnailUrl = null;
        protected String mPayloadUrl = null;
        protected String mIconUri = null;
        protected List<String> mResourceUrlList = new ArrayList<String>();
        protected String mCorrelationTag = null;
        protected List<String> mCorrelationTagList = new ArrayList<String>();
        protected String mCorrelationId = null;
        protected String mObjectId = null;
        protected List<String> mCorrelationIdList = new ArrayList<String>();
        protected String mPayloadUploadStatus = null;
        protected RcsMessageAttribute mRcsMessageAttribute = null;
        protected List<RcsMessageAttribute> mRcsMessageAttributeList = new ArrayList<RcsMessageAttribute>();
        protected List<RcsGroupInfoAttribute> mRcsGroupInfoAttributeList = new ArrayList<RcsGroupInfoAttribute>();
        protected RcsGroupIconAttribute mRcsGroupIconAttribute = null;
        protected List<DdmMsgObject> mDdmMsgObjectList = new ArrayList<DdmMsgObject>();
        protected String mMinDate = null;
        protected String mFilePath = null;
        /**
         * Private, but the outer class constructor can still read it because it is a nested class.
         */
        private boolean mIsRelay = false;

        /**
         * Overrides the field initializer's null so every event from this builder carries
         * "eventTypeRcs" unless a subclass changes it.
         */
        public Builder() {
            mEventType = "eventTypeRcs";
        }

        /**
         * Each call creates a new event from the current builder state. Events built from the same
         * builder share its list objects.
         */
        public SyncEventRcs build() {
            return new SyncEventRcs(this);
        }

        public Builder setCorrelationId(String correlationId) {
            this.mCorrelationId = correlationId;
            return this;
        }

        /**
         * Unlike the guarded list setters, this one accepts null and replaces the default empty
         * list, so getCorrelationIdList can then return null.
         */
        public Builder setCorrelationIdList(List<String> correlationIdList) {
            this.mCorrelationIdList = correlationIdList;
            return this;
        }

        public Builder setCorrelationTag(String correlationTag) {
            this.mCorrelationTag = correlationTag;
            return this;
        }

        public Builder setCorrelationTagList(List<String> correlationTagList) {
            this.mCorrelationTagList = correlationTagList;
            return this;
        }

        /**
         * Stored as mMinDate, which toString prints under that name.
         */
        public Builder setDate(String date) {
            this.mMinDate = date;
            return this;
        }

        /**
         * A null or empty argument, as NMSUtil.isNullOrEmpty judges it, is ignored, so the earlier
         * list (an empty ArrayList by default) stays.
         */
        public Builder setDdmMsgObjectsList(List<DdmMsgObject> list) {
            if (!NMSUtil.isNullOrEmpty(list)) {
                this.mDdmMsgObjectList = list;
            }
            return this;
        }

        public Builder setEventTo(String eventTo) {
            this.mEventTo = eventTo;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.mFilePath = filePath;
            return this;
        }

        /**
         * An empty or null flag is ignored. setFlag("read") followed by setFlag("") leaves "read".
         */
        public Builder setFlag(String flag) {
            if (!TextUtils.isEmpty(flag)) {
                this.mFlag = flag;
            }
            return this;
        }

        /**
         * Accepts null and replaces the list without merging it with mFlag.
         */
        public Builder setFlagList(List<String> flagList) {
            this.mFlagList = flagList;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            if (!TextUtils.isEmpty(iconUrl)) {
                this.mIconUri = iconUrl;
            }
            return this;
        }

        /**
         * Stored in the builder only; the constructor shown here does not copy it into the event.
         */
        public Builder setLastModSeq(Long seq) {
            this.mLastModSeq = seq;
            return this;
        }

        public Builder setObjectId(String objectId) {
            this.mObjectId = objectId;
            return this;
        }

        public Builder setPayloadUploadStatus(String payloadUploadStatus) {
            this.mPayloadUploadStatus = payloadUploadStatus;
            return this;
        }

        public Builder setPayloadUrl(String payloadUrl) {
            if (!TextUtils.isEmpty(payloadUrl)) {
                this.mPayloadUrl = payloadUrl;
            }
            return this;
        }

        public Builder setRcsGroupIconAttribute(RcsGroupIconAttribute groupIconAttr) {
            this.mRcsGroupIconAttribute = groupIconAttr;
            return this;
        }

        /**
         * Same null-or-empty guard as setDdmMsgObjectsList: an empty list never clears a list set
         * earlier.
         */
        public Builder setRcsGroupInfoAttributeList(List<RcsGroupInfoAttribute> list) {
            if (!NMSUtil.isNullOrEmpty(list)) {
                this.mRcsGroupInfoAttributeList = list;
            }
            return this;
        }

        /**
         * A null attribute is ignored, so an attribute set earlier cannot be cleared this way.
         */
        public Builder setRcsMessageAttribute(RcsMessageAttribute rcsMessageAttribute) {
            if (rcsMessageAttribute != null) {
                this.mRcsMessageAttribute = rcsMessageAttribute;
            }
            return this;
        }

        /**
         * No guard here: null replaces the default empty list, and toString then skips it through
         * its null check.
         */
        public Builder setRcsMessageAttributeList(List<RcsMessageAttribute> attrList) {
            this.mRcsMessageAttributeList = attrList;
            return this;
        }

        public Builder setRelay(boolean isRelay) {
            this.mIsRelay = isRelay;
            return this;
        }

        public Builder setRequestReason(String requestReason) {
            this.mRequestReason = requestReason;
            return this;
        }

        /**
         * Same empty-string guard as setFlag; setResourceUrlList sets a separate field and neither
         * setter affects the other.
         */
        public Builder setResourceUrl(String resourceUrl) {
            if (!TextUtils.isEmpty(resourceUrl)) {
                this.mResourceUrl = resourceUrl;
            }
            return this;
        }

        public Builder setResourceUrlList(List<String> resourceUrl) {
            this.mResourceUrlList = resourceUrl;
            return this;
        }

        /**
         * Empty or null values are ignored, the same as setPayloadUrl and setIconUrl.
         */
        public Builder setThumbnailUrl(String thumbnailUrl) {
            if (!TextUtils.isEmpty(thumbnailUrl)) {
                this.mThumbnailUrl = thumbnailUrl;
            }
            return this;
        }

        public Builder setTid(String tid) {
            this.mTid = tid;
            return this;
        }
    }
}
