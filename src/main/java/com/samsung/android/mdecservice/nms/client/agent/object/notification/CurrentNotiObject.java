/*
 * Encodes a notification-update request as an action string and a list of notification types under
 * "notiUpdate". Setters store the values, encodeJSON builds the body into mJsonObj, and getJsonObj
 * returns it.
 */
package com.samsung.android.mdecservice.nms.client.agent.object.notification;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentNotiObject {

    public static final String LOG_TAG = "CurrentNotiObj";

    public static final String KEY_ROOT_NOTIUPDATE = "notiUpdate";
    public static final String KEY_OBJ_ACTION = "action";
    public static final String KEY_OBJ_NOTILIST = "notiList";
    public static final String KEY_OBJ_NOTYTPYE = "type";

    private String mAction;
    /**
     * Starts as an empty list, so encodeJSON writes an empty "notiList" if setNotifications is
     * never called.
     */
    private List<String> mNotifications = new ArrayList<String>();
    private JSONObject mJsonObj;

    public void encodeJSON() {
        try {
            mJsonObj = new JSONObject();
            JSONObject childObj = new JSONObject();
            childObj.put(KEY_OBJ_ACTION, mAction);

            JSONArray notiArray = new JSONArray();
            // A null list from setNotifications omits "notiList" entirely, while an empty list
            // writes []. For types [a, b] the array is [{"type":a},{"type":b}].
            if (mNotifications != null) {
                for (int i = 0; i < mNotifications.size(); i++) {
                    JSONObject notiObj = new JSONObject();
                    notiObj.put(KEY_OBJ_NOTYTPYE, mNotifications.get(i));
                    notiArray.put(notiObj);
                }
                childObj.put(KEY_OBJ_NOTILIST, notiArray);
            }
            mJsonObj.put(KEY_ROOT_NOTIUPDATE, childObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJsonObj() {
        return mJsonObj;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public void setNotifications(List<String> notiTypes) {
        mNotifications = notiTypes;
    }
}
