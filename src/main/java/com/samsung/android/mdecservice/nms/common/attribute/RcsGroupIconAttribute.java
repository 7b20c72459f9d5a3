/*
 * Describes a group chat icon as a set of fixed values built through the nested Builder, plus an
 * operation type that can be changed. Construction copies the builder's values and at once derives
 * an attribute map of the fields that are present, so the map reflects the builder state at build
 * time only. createRelayDataBundle packages the group chat id for relay, and the getters expose
 * the rest.
 */
package com.samsung.android.mdecservice.nms.common.attribute;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class RcsGroupIconAttribute {
    public static final String KEY_ATTR_NAME_ICON_PRESENCE = "iconPresence";

    public static final String KEY_ATTR_NAME_RES_URL = "resourceURL";

    public static final String KEY_ATTR_NAME_GROUP_CHAT_ID = "groupChatId";

    public static final String KEY_ATTR_NAME_ICON_TIME_STAMP = "iconTimestamp";

    /**
     * The operation an attribute stands for; besides the map, it is the only value that can change
     * after construction, through setAttrType.
     */
    public static enum GroupIconAttrType {
        ATTR_ICON_UPDATE,
        ATTR_ICON_GET,
        ATTR_ICON_RELAY;
    }

    /**
     * Built once by buildAttrMap in the constructor; later calls to setAttrType do not touch it.
     */
    private Map<String, Object> mAttrMap;

    private final String mGroupChatId;

    private final String mIconContentType;

    private final String mIconContentUri;

    private final String mIconFileName;

    private final String mIconFileSize;

    private final boolean mIconPresence;

    private final String mIconTimestamp;

    private final String mIconUrl;

    private GroupIconAttrType mAttrType;

    private final String mResourceUrl;

    /**
     * Collects values through chained setters. Every string starts empty, icon presence starts
     * false and the type starts null, so unset strings are left out of the attribute map.
     */
    public static class Builder {

        private GroupIconAttrType mAttrType;

        private String mGroupChatId = "";

        private String mIconContentType = "";

        private String mIconContentUri = "";

        private String mIconFileName = "";

        private String mIconFileSize = "";

        private boolean mIconPresence;

        private String mIconTimestamp = "";

        private String mIconUrl = "";

        private String mResourceUrl = "";

        public Builder () {

        }

        public RcsGroupIconAttribute build() {
            return new RcsGroupIconAttribute(this);
        }

        public GroupIconAttrType getGroupIconAttrType() {
            return mAttrType;
        }

        public String getIconUrl() {
            return mIconUrl;
        }

        public String getResourceUrl() {
            return mResourceUrl;
        }

        public Builder setGroupChatId(String groupChatId) {
            mGroupChatId = groupChatId;
            return this;
        }

        public Builder setGroupIconAttrType(GroupIconAttrType type) {
            mAttrType = type;
            return this;
        }

        public Builder setIconContentType(String iconContentType) {
            mIconContentType = iconContentType;
            return this;
        }

        public Builder setIconFileName(String iconFileName) {
            mIconFileName = iconFileName;
            return this;
        }

        /**
         * The path is stored as the content URI, which getIconContentUri returns.
         */
        public Builder setIconFilePath(String iconFilePath) {
            mIconContentUri = iconFilePath;
            return this;
        }

        public Builder setIconFileSize(String iconFileSize) {
            mIconFileSize = iconFileSize;
            return this;
        }

        public Builder setIconPresence(boolean iconPresence) {
            mIconPresence = iconPresence;
            return this;
        }

        public Builder setIconTimestamp(String iconTimestamp) {
            mIconTimestamp = iconTimestamp;
            return this;
        }

        public Builder setIconUrl(String url) {
            mIconUrl = url;
            return this;
        }

        public Builder setResourceUrl(String url) {
            mResourceUrl = url;
            return this;
        }
    }

    /**
     * Copies every builder field before building the map, because buildAttrMap reads the copied
     * fields; changing the builder afterwards does not affect this object.
     */
    private RcsGroupIconAttribute(Builder builder) {
        mAttrType = builder.mAttrType;
        mIconPresence = builder.mIconPresence;
        mGroupChatId = builder.mGroupChatId;
        mResourceUrl = builder.mResourceUrl;
        mIconTimestamp = builder.mIconTimestamp;
        mIconUrl = builder.mIconUrl;
        mIconContentType = builder.mIconContentType;
        mIconContentUri = builder.mIconContentUri;
        mIconFileName = builder.mIconFileName;
        mIconFileSize = builder.mIconFileSize;

        buildAttrMap();
    }

    /**
     * iconPresence is always written; the timestamp, group chat id and resource URL are written
     * only when neither null nor empty. The icon URL, content type, content URI, file name and
     * size never enter the map. Example: presence true, timestamp "100" and every other string
     * empty give {iconPresence=true, iconTimestamp="100"}.
     */
    private void buildAttrMap() {
        mAttrMap = new HashMap<String, Object>();
        mAttrMap.put(KEY_ATTR_NAME_ICON_PRESENCE, mIconPresence);
        if (!TextUtils.isEmpty(mIconTimestamp)) {
            mAttrMap.put(KEY_ATTR_NAME_ICON_TIME_STAMP, mIconTimestamp);
        }
        if (!TextUtils.isEmpty(mGroupChatId)) {
            mAttrMap.put(KEY_ATTR_NAME_GROUP_CHAT_ID, mGroupChatId);
        }
        if (!TextUtils.isEmpty(mResourceUrl)) {
            mAttrMap.put(KEY_ATTR_NAME_RES_URL, mResourceUrl);
        }
    }

    /**
     * Carries only the group chat id and a fixed msg_context of "group_icon"; no icon data is
     * included.
     */
    public Bundle createRelayDataBundle() {
        final Bundle bundle = new Bundle();

        bundle.putString("group_chat_id", mGroupChatId);
        bundle.putString("msg_context", "group_icon");

        return bundle;
    }

    public static Builder getRcsBuilder() {
        return new Builder();
    }

    /**
     * Returns the internal HashMap itself, not a copy.
     */
    public Map<String, Object> getAttrMap() {
        return mAttrMap;
    }

    public GroupIconAttrType getAttrType() {
        return mAttrType;
    }

    public String getGroupChatId() {
        return mGroupChatId;
    }

    public String getIconContentType() {
        return mIconContentType;
    }

    public String getIconContentUri() {
        return mIconContentUri;
    }

    public String getIconFileName() {
        return mIconFileName;
    }

    public String getIconFileSize() {
        return mIconFileSize;
    }

    public String getIconTimestamp() {
        return mIconTimestamp;
    }

    public void setAttrType(GroupIconAttrType type) {
        mAttrType = type;
    }

    /**
     * Prints only the group chat id, resource URL, timestamp and presence.
     */
    @Override
    public String toString() {
        return "RcsGroupIconAttr [mGroupChatId=" + mGroupChatId
                + ", mResourceUrl =" + mResourceUrl
                + ", mTimestamp =" + mIconTimestamp
                + ", mIconPresence =" + mIconPresence
                + "]";
    }
}
