/*
 * Holds the state and parsing shared by message-store JSON objects: resource URL, parent folder,
 * correlation tag, modification sequence, a flag list and a name-sorted attribute map. Subclasses
 * create mFlagList and mAttributeMap in their constructors and then call parseCommonJsonElements
 * and parseJsonToAttrMap on the inner JSON object. Both methods add into those collections and
 * would throw NullPointerException if they were still null. The getters and setters expose the
 * parsed values for encoding and sync.
 */
package com.samsung.android.mdecservice.nms.common.object;

import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseObject {
    public static final String LOG_TAG = "BaseObj";

    // JSON Objects
    protected static final String KEY_ROOT_OBJECT = "object";

    // Common Elements
    protected static final String KEY_OBJ_ATTRS = "attributes";
    protected static final String KEY_OBJ_FLAGS = "flags";
    public static final String KEY_OBJ_FLAG = "flag";
    protected static final String KEY_OBJ_RESOURCE_URL = "resourceURL";
    protected static final String KEY_OBJ_PARENT_FOLDER = "parentFolder";
    protected static final String KEY_OBJ_CORRELATIONTAG = "correlationTag";
    protected static final String KEY_OBJ_LASTMODSEQ = "lastModSeq";

    // Attributes list element
    protected static final String KEY_OBJ_ATTR = "attribute";

    protected JSONObject mJsonObj;
    protected String mJsonStr;
    protected String mResourceURL;
    protected String mParentFolder;
    protected String mCorrelationTag;
    
    protected String mLastModSeq;
    protected List<String> mFlagList;
    protected TreeMap<String, String[]> mAttributeMap;
    
    /**
     * parse common elements of json
     */
    protected void parseCommonJsonElements(JSONObject obj) throws JSONException {
        // Each key is optional, and a missing key leaves its field unchanged from any earlier
        // parse or setter.
        if (obj.has(KEY_OBJ_RESOURCE_URL)) {
            mResourceURL = obj.getString(KEY_OBJ_RESOURCE_URL);
            NMSLog.d(LOG_TAG, "mResourceURL=" + mResourceURL);
        }
        
        if (obj.has(KEY_OBJ_PARENT_FOLDER)) {
            mParentFolder = obj.getString(KEY_OBJ_PARENT_FOLDER);
        }

        if (obj.has(KEY_OBJ_CORRELATIONTAG)) {
            mCorrelationTag = obj.getString(KEY_OBJ_CORRELATIONTAG);
            NMSLog.d(LOG_TAG, "mCorrelationTag=" + mCorrelationTag);
        }
        
        if (obj.has(KEY_OBJ_LASTMODSEQ)) {
            mLastModSeq = obj.getString(KEY_OBJ_LASTMODSEQ);
            NMSLog.d(LOG_TAG, "mLastModSeq=" + mLastModSeq);
        }
        
        // Parse Flags
        if (obj.has(KEY_OBJ_FLAGS)) {
            // Flags arrive as {"flags":{"flag":["a","b"]}}. They are appended, so parsing twice
            // into the same object repeats them.
            JSONArray flagArray = obj.getJSONObject(KEY_OBJ_FLAGS).getJSONArray(KEY_OBJ_FLAG);
            for (int i = 0; i < flagArray.length(); i++) {
                mFlagList.add(flagArray.getString(i));
            }
        }
    }

    /**
     * parse the attributes of json into the attribute map
     */
    protected void parseJsonToAttrMap(JSONObject obj) throws JSONException {
        // Expects {"attributes":{"attribute":[{"name":"n","value":["v1","v2"]}]}}, which stores
        // "n" mapped to {"v1","v2"}.
        if (!obj.has(KEY_OBJ_ATTRS)) {
            return;
        }
        JSONObject attributesJson = obj.getJSONObject(KEY_OBJ_ATTRS);
        JSONArray allAttrArray = attributesJson.getJSONArray(KEY_OBJ_ATTR);
        for (int i = 0; i < allAttrArray.length(); i++) {
            String attrName;
            String[] attrValue;

            JSONObject attObj = allAttrArray.getJSONObject(i);
            attrName = attObj.getString("name");

            JSONArray valueArray = attObj.getJSONArray("value");
            attrValue = new String[valueArray.length()];
            for (int j = 0; j < valueArray.length(); j++) {
                attrValue[j] = valueArray.getString(j);
            }
            
            // A repeated name replaces the earlier entry, so the last occurrence wins; the TreeMap
            // keeps the names sorted for encoding.
            mAttributeMap.put(attrName, attrValue);
        }
    }
    
    /**
     * Appends to the existing flags rather than replacing them; a null list throws
     * NullPointerException.
     */
    public void setFlagList(List<String> flags){
        for (int i = 0; i < flags.size(); i++) {
            mFlagList.add(flags.get(i));
        }
        return;
    }

    public String getCorrelationTag() {
        return mCorrelationTag;
    }
    
    public List<String> getFlagList(){
        return mFlagList;
    }
    
    public JSONObject getJsonObj() {
        return mJsonObj;
    }
    
    public String getLastModSeq() {
        return mLastModSeq;
    }
    
    /**
     * get Object ID from the resource URL
     * 
     * @return Object ID
     */
    public String getObjectID() {
        // Derived from mResourceURL on each call, so it reflects the last parsed or set URL.
        return NMSUtil.getObjectID(mResourceURL);
    }
    
    public String getResourceURL(){
        return mResourceURL;
    }
    
    public void setCorrelationTag(String corrTag) {
        mCorrelationTag = corrTag;
    }
    
    public void setParentFolder(String parentFolder){
        mParentFolder = parentFolder;
    }
}
