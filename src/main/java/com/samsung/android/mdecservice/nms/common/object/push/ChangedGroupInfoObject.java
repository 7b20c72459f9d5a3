/*
 * Reads a changed group-chat entry from a push notification: parent folder, resource URL, group
 * chat id, group type, subject, own status and two timestamps. parseJSON takes an already parsed
 * object and copies each key that is present as a string. The getters return those strings, or
 * null where a key never appeared. Calling parseJSON again overwrites only the keys present in the
 * new object, so values from two calls can end up mixed.
 */
package com.samsung.android.mdecservice.nms.common.object.push;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangedGroupInfoObject {
    public static final String LOG_TAG = "ChangedObj";

    /**
     * The key strings must match the notification's JSON names exactly, including the lowercase
     * mystatus and the hyphenated st-timestamp.
     */
    private static final String KEY_OBJ_PARENTFOLDER = "parentFolder";

    private static final String KEY_OBJ_RESOURCEURL = "resourceURL";

    private static final String KEY_OBJ_GROUP_CHAT_ID = "groupChatId";

    private static final String KEY_OBJ_MY_STATUS = "mystatus";

    private static final String KEY_OBJ_SUBJECT = "subject";

    private static final String KEY_OBJ_GROUP_TYPE = "groupType";

    private static final String KEY_OBJ_CHAT_ID_REFERENCE = "chatIdReference";

    private static final String KEY_OBJ_TIME_STAMP = "timestamp";

    private static final String KEY_OBJ_ST_TIMESTAMP = "st-timestamp";

    private String mParentFolder;

    private String mResourceURL;

    private String mGroupChatId;

    private String mMystatus;

    private String mSubject;

    private String mGroupType;

    private String mTimestamp;

    private String mStTimestamp;

    /**
     * jsonObj must be non-null. Keys are read in a fixed order: parentFolder, resourceURL,
     * groupChatId, groupType, subject, mystatus, timestamp, then st-timestamp. So if groupType
     * throws, subject through st-timestamp stay unread even when present.
     */
    public void parseJSON(JSONObject jsonObj) {
        try {
            if (jsonObj.has(KEY_OBJ_PARENTFOLDER)) {
                this.mParentFolder = jsonObj.getString(KEY_OBJ_PARENTFOLDER);
            }

            if (jsonObj.has(KEY_OBJ_RESOURCEURL)) {
                this.mResourceURL = jsonObj.getString(KEY_OBJ_RESOURCEURL);
            }

            if (jsonObj.has(KEY_OBJ_GROUP_CHAT_ID)) {
                this.mGroupChatId = jsonObj.getString(KEY_OBJ_GROUP_CHAT_ID);
            }

            if (jsonObj.has(KEY_OBJ_GROUP_TYPE)) {
                this.mGroupType = jsonObj.getString(KEY_OBJ_GROUP_TYPE);
            }

            if (jsonObj.has(KEY_OBJ_SUBJECT)) {
                this.mSubject = jsonObj.getString(KEY_OBJ_SUBJECT);
            }

            if (jsonObj.has(KEY_OBJ_MY_STATUS)) {
                this.mMystatus = jsonObj.getString(KEY_OBJ_MY_STATUS);
            }

            if (jsonObj.has(KEY_OBJ_TIME_STAMP)) {
                this.mTimestamp = jsonObj.getString(KEY_OBJ_TIME_STAMP);
            }

            if (jsonObj.has(KEY_OBJ_ST_TIMESTAMP)) {
                this.mStTimestamp = jsonObj.getString(KEY_OBJ_ST_TIMESTAMP);
            }

        } catch (JSONException e1) {
            // The failure is only printed; the caller gets no signal beyond the fields that stayed
            // null.
            e1.printStackTrace();
        }
    }

    public String getGroupChatId() {
        return this.mGroupChatId;
    }

    public String getGroupType() {
        return this.mGroupType;
    }

    public String getMystatus() {
        return this.mMystatus;
    }

    public String getParentFolder() {
        return this.mParentFolder;
    }

    public String getResourceURL() {
        return this.mResourceURL;
    }

    public String getStTimestamp() {
        return this.mStTimestamp;
    }

    public String getSubject() {
        return this.mSubject;
    }

    public String getTimestamp() {
        return this.mTimestamp;
    }

}
