/*
 * Parses the JSON returned after an object is updated, reading every value from its
 * "changedObject" member. parseJSON fills the resource URL, correlation tag, last modification
 * sequence, flag list and attribute map, then wraps the map in a MessageAttribute. The getters
 * only read these fields, so they return null until parseJSON has run and found the matching keys.
 */
package com.samsung.android.mdecservice.nms.client.agent.object;

import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.attribute.MessageAttribute;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateResponseObject {

    public static final String KEY_ROOT_CHANGED_OBJ = "changedObject";
    public static final String KEY_OBJ_RESOURCE_URL = "resourceURL";
    public static final String KEY_OBJ_CORRELATIONTAG = "correlationTag";
    public static final String KEY_OBJ_LASTMODSEQ = "lastModSeq";
    public static final String KEY_OBJ_FLAGS = "flags";
    public static final String KEY_OBJ_FLAG = "flag";
    public static final String KEY_OBJ_PARENT_FOLDER = "parentFolder";
    public static final String KEY_OBJ_ATTRS = "attributes";
    public static final String KEY_OBJ_ATTR = "attribute";

    public static final String LOG_TAG = "UpdateAttrRespObj";

    private final String mJsonStr;

    private String mResourceURL;
    private String mCorrelationTag;
    private String mLastModSeq;

    /**
     * Filled by parseJSON. Entries are appended, so parsing a second time adds the same flags
     * again.
     */
    private final List<String> mFlagList;
    /**
     * Maps each attribute name to its values. If a name appears twice, only the values from its
     * last occurrence are kept.
     */
    private final Map<String, String[]> mAttributeMap;
    private MessageAttribute mMessageAttribute;

    public UpdateResponseObject(String jsonStr) {
        this.mJsonStr = jsonStr;
        this.mFlagList = new ArrayList<>();
        this.mAttributeMap = new HashMap<>();
    }

    /**
     * Each optional member is read only if its key exists. Any JSONException, whether from bad
     * syntax, a missing "changedObject" or a wrong type, is printed and ends parsing, and fields
     * set before the failure keep their values.
     */
    public void parseJSON() {
        try {
            JSONObject jsonObject = new JSONObject(mJsonStr);
            JSONObject changedObject = jsonObject.getJSONObject(KEY_ROOT_CHANGED_OBJ);

            if (changedObject.has(KEY_OBJ_RESOURCE_URL)) {
                mResourceURL = changedObject.getString(KEY_OBJ_RESOURCE_URL);
                NMSLog.d(LOG_TAG, "mResourceURL=" + mResourceURL);
            }

            if (changedObject.has(KEY_OBJ_CORRELATIONTAG)) {
               mCorrelationTag = changedObject.getString(KEY_OBJ_CORRELATIONTAG);
               NMSLog.d(LOG_TAG, "mCorrelationTag=" + mCorrelationTag);
            }
            if (changedObject.has(KEY_OBJ_LASTMODSEQ)) {
                mLastModSeq = changedObject.getString(KEY_OBJ_LASTMODSEQ);
                NMSLog.d(LOG_TAG, "mLastModSeq=" + mLastModSeq);
            }

            // Flags arrive nested as {"flags":{"flag":[...]}}. A "flags" object without a "flag"
            // array throws, which also skips the attributes below.
            if (changedObject.has(KEY_OBJ_FLAGS)) {
                JSONObject flagObject = changedObject.getJSONObject(KEY_OBJ_FLAGS);
                JSONArray flagArray = flagObject.getJSONArray(KEY_OBJ_FLAG);

                for (int j=0; j<flagArray.length(); j++) {
                    mFlagList.add(flagArray.getString(j));
                }
            }

            if (changedObject.has(KEY_OBJ_ATTRS)) {
                JSONObject attrObject = changedObject.getJSONObject(KEY_OBJ_ATTRS);
                JSONArray attrArray = attrObject.getJSONArray(KEY_OBJ_ATTR);
                String attrName;
                StringBuilder logMsg = new StringBuilder();

                for (int i=0; i<attrArray.length(); i++) {
                    JSONObject obj = attrArray.getJSONObject(i);
                    attrName = obj.getString("name");
                    JSONArray jArray = obj.getJSONArray("value");
                    // The array always has at least ten slots. Three JSON values give a length-10
                    // array with indices 3 to 9 left null, while twelve values give length 12.
                    String[] values = new String[Math.max(10, jArray.length())];
                    // The log text has no separators inside an entry, e.g. name "a" with values
                    // "1" and "2" yields "attrName=aattrValue=1attrValue=2/".
                    logMsg.append("attrName=").append(attrName);
                    for (int ii = 0; ii < jArray.length(); ii ++) {
                        values[ii] = jArray.getString(ii);
                        logMsg.append("attrValue=").append(jArray.getString(ii));
                    }
                    logMsg.append("/");
                    mAttributeMap.put(attrName, values);
                }

                // The log text is empty only when the attribute array has no entries.
                if (!TextUtils.isEmpty(logMsg.toString())) {
                    NMSLog.d(LOG_TAG, logMsg.toString());
                }

                // Built only when "attributes" is present, so getMessageAttribute stays null for
                // responses that change only flags or sequence values.
                mMessageAttribute = new MessageAttribute(mAttributeMap);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public MessageAttribute getMessageAttribute() {
        if (mMessageAttribute != null) return mMessageAttribute;
        return null;
    }

    public String getObjectID() {
        return NMSUtil.getObjectID(mResourceURL);
    }

    public String getResourceURL() {
        if (mResourceURL != null) return mResourceURL;
        return null;
    }
}
