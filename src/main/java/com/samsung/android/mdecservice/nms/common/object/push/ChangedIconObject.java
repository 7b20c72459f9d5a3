/*
 * Extracts a group chat's changed icon from a push notification entry: the group chat id, the
 * resource URL, and the icon's URI and timestamp taken from a nested icon object. parseJSON fills
 * these fields from an already parsed object, and toString joins all four into one line for
 * logging.
 */
package com.samsung.android.mdecservice.nms.common.object.push;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangedIconObject {
    public static final String LOG_TAG = "ChangedIconObject";

    public static final String KEY_OBJ_GROUP_CHAT_ID = "groupChatId";

    public static final String KEY_OBJ_RESOURCE_URL = "resourceURL";

    public static final String KEY_OBJ_ICON = "icon";

    public static final String KEY_OBJ_ICON_TIMESTAMP = "iconTimestamp";

    public static final String KEY_OBJ_ICON_URI = "iconUri";

    private String mGroupChatId;

    private String mResourceUrl;

    private String mIconUrl;

    private String mIconTimestamp;

    public void parseJSON(JSONObject jsonObj) {
        try {

            if (jsonObj.has(KEY_OBJ_GROUP_CHAT_ID)) {
                this.mGroupChatId = jsonObj.getString(KEY_OBJ_GROUP_CHAT_ID);
            }

            if (jsonObj.has(KEY_OBJ_RESOURCE_URL)) {
                this.mResourceUrl = jsonObj.getString(KEY_OBJ_RESOURCE_URL);
            }

            // Inside icon, iconUri is read before iconTimestamp. If iconUri is missing, both stay
            // null; if only iconTimestamp is missing, the URI is set and the timestamp stays null.
            if ( jsonObj.has(KEY_OBJ_ICON)) {
                JSONObject iconObj = jsonObj.getJSONObject(KEY_OBJ_ICON);
                this.mIconUrl = iconObj.getString(KEY_OBJ_ICON_URI);
                this.mIconTimestamp = iconObj.getString(KEY_OBJ_ICON_TIMESTAMP);
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    public String getGroupChatId() {
        return this.mGroupChatId;
    }

    public String getIconTimestamp() {
        return this.mIconTimestamp;
    }

    public String getIconUrl() {
        return this.mIconUrl;
    }

    public String getResourceURL () {
        return this.mResourceUrl;
    }
    
    @Override
    public String toString() {
        // A field that was never set prints as the text null.
        return "resourceUrl: " + this.mResourceUrl + " groupChatId: " + this.getGroupChatId() + " iconUrl: " + this.getIconUrl()
                + " iconTimestamp: " + this.getIconTimestamp();
    }

}
