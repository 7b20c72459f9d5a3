/*
 * Parses one changed-object entry from a push notification into a resource URL, a last
 * modification sequence, a correlation id and tag, a flag list, a map from attribute name to
 * values, and the upload status of the first payload part. parseJSON fills the fields from an
 * already parsed object, and the getters read them. The flag list and attribute map are created
 * once in the constructor and only ever grow, so repeated calls append flags and replace
 * attributes by name. Parsing stops at the first JSON error and keeps whatever it read until then.
 */
package com.samsung.android.mdecservice.nms.common.object.push;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangedObject {
    public static final String LOG_TAG = "ChangedObj";

    public static final String KEY_OBJ_RESOURCEURL = "resourceURL";

    public static final String KEY_OBJ_PARENTFOLDER = "parentFolder";

    public static final String KEY_OBJ_LASTMODSEQ = "lastModSeq";

    public static final String KEY_OBJ_CORRELATIONID = "correlationId";

    public static final String KEY_OBJ_CORRELATIONTAG = "correlationTag";

    public static final String KEY_OBJ_FLAGS = "flags";

    public static final String KEY_OBJ_FLAG = "flag";

    public static final String KEY_OBJ_ATTRS = "attributes";

    public static final String KEY_OBJ_ATTR = "attribute";

    public static final String KEY_OBJ_PAYLOAD_PART = "payloadPart";

    public static final String KEY_OBJ_UPLOAD_STATUS = "uploadStatus";

    private String mResourceURL;

    private String mLastModSeq;

    private String mCorrelationId;

    private String mCorrelationTag;

    /**
     * Final and never null; getFlagList returns this same list, so a caller also sees flags added
     * by later parses.
     */
    private final List<String> mFlagList;

    /**
     * Maps each attribute name to its values; every array has at least 10 slots, and the unused
     * slots are null.
     */
    private final Map<String, String[]> mAttrMap;

    /**
     * Stays null unless a payloadPart array is present and its first element can be read.
     */
    private String mUploadStatus = null;

    public ChangedObject() {
        this.mFlagList = new ArrayList<String>();
        this.mAttrMap = new HashMap<String, String[]>();
    }

    public void parseJSON(JSONObject jsonObj) {
        try {
            if (jsonObj.has(KEY_OBJ_RESOURCEURL)) {
                this.mResourceURL = jsonObj.getString(KEY_OBJ_RESOURCEURL);
            }

            if (jsonObj.has(KEY_OBJ_LASTMODSEQ)) {
                this.mLastModSeq = jsonObj.getString(KEY_OBJ_LASTMODSEQ);
            }

            if (jsonObj.has(KEY_OBJ_CORRELATIONID)) {
                this.mCorrelationId = jsonObj.getString(KEY_OBJ_CORRELATIONID);
            }

            if (jsonObj.has(KEY_OBJ_CORRELATIONTAG)) {
                this.mCorrelationTag = jsonObj.getString(KEY_OBJ_CORRELATIONTAG);
            }

            // flags is expected to be an object whose flag key holds an array of strings, such as
            // {"flag": ["a", "b"]}; the array order is kept.
            if (jsonObj.has(KEY_OBJ_FLAGS)) {
                JSONObject flagsObj = jsonObj.getJSONObject(KEY_OBJ_FLAGS);
                JSONArray flagArray = flagsObj.getJSONArray(KEY_OBJ_FLAG);
                for (int i = 0; i < flagArray.length(); i++) {
                    this.mFlagList.add(flagArray.getString(i));
                }
            }

            if (jsonObj.has(KEY_OBJ_ATTRS)) {
                JSONObject attrsObj = jsonObj.getJSONObject(KEY_OBJ_ATTRS);
                if (attrsObj != null) {
                    JSONArray attrArray = attrsObj.getJSONArray(KEY_OBJ_ATTR);
                    for (int i = 0; i < attrArray.length(); i++) {
                        JSONObject attrObj = attrArray.getJSONObject(i);
                        String attrName = attrObj.getString("name");
                        JSONArray attrValArray = attrObj.getJSONArray("value");
                        // The array has max(10, n) slots. For example, 3 values give a length-10
                        // array with slots 3 to 9 null, while 12 values give length 12, so callers
                        // should stop at the first null and not use the length.
                        String[] attrValues = new String[Math.max(10, attrValArray.length())];
                        for (int j = 0; j < attrValArray.length(); j++) {
                            attrValues[j] = attrValArray.getString(j);
                        }
                        // A repeated name, whether in one array or across calls, replaces the
                        // earlier values.
                        this.mAttrMap.put(attrName, attrValues);
                    }
                }
            }

            if (jsonObj.has(KEY_OBJ_PAYLOAD_PART)) {
                JSONArray payloadPartArr = jsonObj.getJSONArray(KEY_OBJ_PAYLOAD_PART);
                JSONObject payloadPartObj;
                if (payloadPartArr != null) {
                    // Only the first payload part is read. An empty array makes get(0) throw a
                    // JSONException, which leaves mUploadStatus null.
                    payloadPartObj = (JSONObject) payloadPartArr.get(0);
                    this.mUploadStatus = (String) payloadPartObj.get(KEY_OBJ_UPLOAD_STATUS);
                }
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    public Map<String, String[]> getAttrMap() {
        return this.mAttrMap;
    }

    public String getCorrelationId() {
        return this.mCorrelationId;
    }

    public String getCorrelationTag() {
        return this.mCorrelationTag;
    }

    public List<String> getFlagList() {
        return this.mFlagList;
    }

    public String getLastModSeq() {
        return this.mLastModSeq;
    }

    public String getResourceURL() {
        return this.mResourceURL;
    }

    public String getUploadStatus() {
        return this.mUploadStatus;
    }
}
