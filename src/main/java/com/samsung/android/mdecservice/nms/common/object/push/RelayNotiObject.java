/*
 * Parses a JSON payload rooted at "relayNoti", keeping its optional callback data, index and relay
 * date plus exactly one of two bodies: a "notiUpdate" with an action and a list of notification
 * types, or a "doRetrieve" destination string. The constructor only stores the string; parseJSON
 * fills the fields, and the getters then expose them. JSON errors are caught and printed, leaving
 * whatever was read before the failure.
 */
package com.samsung.android.mdecservice.nms.common.object.push;

import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NMS Relay Notification Object
 *
 */
public class RelayNotiObject {
    public final static String LOG_TAG = "RelayNotiObject";

    public final static String KEY_ROOT_RELAYNOTI = "relayNoti";
    public final static String KEY_OBJ_CALLBACKDATA = "callbackData";
    public final static String KEY_OBJ_INDEX = "index";
    public final static String KEY_OBJ_PMSGRELAYDATE = "P-MsgRelay-Date";
    public final static String KEY_OBJ_NOTIUPDATE = "notiUpdate";
    public final static String KEY_OBJ_ACTION = "action";
    public final static String KEY_OBJ_NOTILIST = "notiList";
    public final static String KEY_OBJ_NOTYTPYE = "type";
    public final static String KEY_OBJ_DORETRIEVE = "doRetrieve";

    private final String mJsonStr;
    private String mCallBackData;
    private Integer mIndex;
    private String mPMsgRelayDate;
    /**
     * Becomes true only once the doRetrieve value has been read; it stays false for notiUpdate
     * payloads and for failed parses.
     */
    private boolean isDoRetrieveObject = false;

    private String mAction;
    /**
     * Null until parseJSON runs, since the list is created there.
     */
    private List<String> mNotifications;
    private String mDoRetrieveDest;

    /**
     * RelayNotiObject Constructor.
     *
     * @param jsonStr JSON String
     */
    public RelayNotiObject(String jsonStr) {
        this.mJsonStr = jsonStr;
    }

    /**
     * parseJSON.
     */
    public void parseJSON() {
        // A fresh list on each call keeps repeated parsing from piling up types; without a
        // notiUpdate body it stays empty rather than null.
        mNotifications = new ArrayList<>();
        try {
            // A missing or non-object "relayNoti" root throws here, leaving every field at its
            // default.
            JSONObject obj = (new JSONObject(mJsonStr)).getJSONObject(KEY_ROOT_RELAYNOTI);

            if (obj.has(KEY_OBJ_CALLBACKDATA)) {
                mCallBackData = obj.getString(KEY_OBJ_CALLBACKDATA);
                NMSLog.d(LOG_TAG, "mCallBackData=" + mCallBackData);
            }
            if (obj.has(KEY_OBJ_INDEX)) {
                mIndex = obj.getInt(KEY_OBJ_INDEX);
                NMSLog.d(LOG_TAG, "Index=" + mIndex);
            }
            if (obj.has(KEY_OBJ_PMSGRELAYDATE)) {
                mPMsgRelayDate = obj.getString(KEY_OBJ_PMSGRELAYDATE);
                NMSLog.d(LOG_TAG, "mPMsgRelayDate=" + mPMsgRelayDate);
            }

            // notiUpdate takes priority: when both keys are present, doRetrieve is ignored and the
            // flag stays false.
            if (obj.has(KEY_OBJ_NOTIUPDATE)) {
                NMSLog.d(LOG_TAG, "consist notiUpdate obj");
                // obj now refers to the inner body, and action and notiList are both required in
                // it; if notiList is missing, mAction is already set but the list stays empty.
                obj = obj.getJSONObject(KEY_OBJ_NOTIUPDATE);
                mAction = obj.getString(KEY_OBJ_ACTION);
                NMSLog.d(LOG_TAG, "mAction=" + mAction);
                JSONArray notiList = obj.getJSONArray(KEY_OBJ_NOTILIST);
                // Only each entry's type string is kept: a notiList of [{"type":"a"},{"type":"b"}]
                // yields ["a","b"] in array order; an entry without a type ends the loop, keeping
                // earlier types.
                for (int i = 0; i < notiList.length(); i++) {
                    JSONObject notiObj = notiList.getJSONObject(i);
                    String type = notiObj.getString(KEY_OBJ_NOTYTPYE);
                    mNotifications.add(type);
                    NMSLog.d(LOG_TAG, "type=" + type);
                }
            } else if (obj.has(KEY_OBJ_DORETRIEVE)) {
                NMSLog.d(LOG_TAG, "consist doRetrieve obj");

                mDoRetrieveDest = obj.getString(KEY_OBJ_DORETRIEVE);
                // Set after the read succeeds, so a non-string value that makes getString throw
                // leaves the flag false.
                isDoRetrieveObject = true;
                NMSLog.d(LOG_TAG, "mDoRetrieveDest=" + mDoRetrieveDest);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * getCallBackData.
     *
     * @return CallBackData.
     */
    public String getCallBackData() {
        return mCallBackData;
    }

    /**
     * getIndex.
     *
     * @return Index.
     */
    public Integer getIndex() {
        return mIndex;
    }

    /**
     * getPMsgRelayDate.
     *
     * @return PMsgRelayDate.
     */
    public String getPMsgRelayDate() {
        return mPMsgRelayDate;
    }

    /**
     * getDoRetrieveDest.
     *
     * @return mDoRetrieveDest.
     */
    public String getDoRetrieveDest() {
        return mDoRetrieveDest;

    }

    /**
     * isDoRetrieveObject.
     *
     * @return isDoRetrieveObject
     */
    public boolean isDoRetrieveObject() {
        return isDoRetrieveObject;
    }

    /**
     * getNotifications.
     *
     * @return mNotifications
     */
    public List<String> getNotifications() {
        // Null if parseJSON was never called; otherwise the live internal list.
        return mNotifications;
    }
}
