/*
 * Encodes and decodes object updates of the form
 * {"objectUpdate":{"flags":{"flag":[...]},"attributes":{"attribute":[{"name":...,
 * "value":[...]}]}}}. Which constructor is used decides the direction. The no-arg constructor
 * creates mAttributeMap for parseJSON, which fills it along with the flag list. The Attribute
 * constructor creates the parallel attribute lists that encodeJSON reads. Flags can be added on
 * either side, and getJsonObj returns null until encodeJSON has run.
 */
package com.samsung.android.mdecservice.nms.common.object;

import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.attribute.Attribute;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateObject {
    public static final String LOG_TAG = "UpdateObj";
    public static final String KEY_ROOT_UPDATE = "objectUpdate";
    public static final String KEY_OBJ_FLAGS = "flags";
    public static final String KEY_OBJ_FLAG = "flag";
    public static final String KEY_OBJ_ATTRS = "attributes";
    public static final String KEY_OBJ_ATTR = "attribute";
    private final List<String> mFlagList;
    private Map<String, String[]> mAttributeMap;
    private List<Attribute> mAttributes;
    /**
     * Parallel to mAttributes: index k holds the map taken from the attribute at index k.
     */
    private List<Map<String, String[]>> mAttributeMaps;
    private JSONObject mJsonObj;

    /**
     * For decoding. mAttributes stays null here, so encodeJSON on this instance writes only flags
     * and an empty attribute array.
     */
    public UpdateObject() {
        mAttributeMap = new HashMap<>();
        mFlagList = new ArrayList<>();
    }

    /**
     * For encoding. It stores the map that attr returns at this point, and a null attr leaves both
     * lists empty. mAttributeMap stays null, so parseJSON needs the no-arg instance.
     */
    public UpdateObject(Attribute attr) {
        mFlagList = new ArrayList<>();
        mAttributes = new ArrayList<>();
        mAttributeMaps = new ArrayList<>();
        if (attr != null) {
            mAttributes.add(attr);
            NMSLog.d(LOG_TAG, "message atrribute is not null");
            mAttributeMaps.add(attr.getAttributeMap());
        }
    }

    public void addFlagToList(String flag) {
        mFlagList.add(flag);
    }

    public Map<String, String[]> getAttributeMap() {
        return mAttributeMap;
    }

    /**
     * Rebuilds mJsonObj on each call. The flags section appears only when at least one flag was
     * added, but the attributes section is always written, even with an empty array. Empty or null
     * strings are dropped from values, and a name left with no values is omitted. For example
     * {a:["x",""], b:[""]} encodes as [{name:a, value:[x]}].
     */
    public void encodeJSON() {
        try {
            mJsonObj = new JSONObject();
            JSONObject root = new JSONObject();

            JSONArray flagsArray = new JSONArray();
            if (mFlagList.size() > 0) {
                for (int i = 0; i < mFlagList.size(); i++) {
                    flagsArray.put(mFlagList.get(i));
                }
                JSONObject flagObject = new JSONObject();
                flagObject.put(KEY_OBJ_FLAG, flagsArray);
                root.put(KEY_OBJ_FLAGS, flagObject);
            }

            JSONObject attrObject = new JSONObject();
            JSONArray attrJsonArray = new JSONArray();
            if (mAttributes != null && mAttributes.size() > 0) {
                for (int k = 0 ; k < mAttributes.size(); k++) {
                    // A slot is skipped when either the attribute or its map is null, keeping the
                    // two lists' indexes aligned.
                    if (mAttributes.get(k) != null && mAttributeMaps.get(k) != null) {
                        for (Map.Entry<String, String[]> entry : mAttributeMaps.get(k).entrySet()) {
                            JSONObject item = new JSONObject();
                            JSONArray array = new JSONArray();
                            String[] values = entry.getValue();
                            for (String s : values) {
                                if (!TextUtils.isEmpty(s)) {
                                    array.put(s);
                                }
                            }
                            if (array.length() > 0) {
                                item.put("name", entry.getKey());
                                item.put("value", array);
                                attrJsonArray.put(item);
                            }
                        }
                    }
                }
            }
            attrObject.put(KEY_OBJ_ATTR, attrJsonArray);
            root.put(KEY_OBJ_ATTRS, attrObject);

            mJsonObj.put(KEY_ROOT_UPDATE, root);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing objectUpdate root, or any other exception, is printed and ends parsing, keeping
     * whatever was stored before it. Flags are appended to the existing list. A repeated attribute
     * name overwrites the earlier values, and the HashMap keeps no input order.
     */
    public void parseJSON(JSONObject jObj) {
        try {
            JSONObject root = jObj.getJSONObject(KEY_ROOT_UPDATE);

            if (root.has(KEY_OBJ_FLAGS)) {
                JSONObject flagsObj = root.getJSONObject(KEY_OBJ_FLAGS);
                if (flagsObj.has(KEY_OBJ_FLAG)) {
                    JSONArray flagArray = flagsObj.getJSONArray(KEY_OBJ_FLAG);

                    for (int i = 0; i < flagArray.length(); i++) {
                        mFlagList.add(flagArray.getString(i));
                    }
                }
            }

            if (root.has(KEY_OBJ_ATTRS)) {
                JSONObject attributesObj = root.getJSONObject(KEY_OBJ_ATTRS);
                if (attributesObj.has(KEY_OBJ_ATTR)) {
                    JSONArray attrArray = attributesObj.getJSONArray(KEY_OBJ_ATTR);

                    for (int j = 0; j < attrArray.length(); j++) {
                        JSONObject obj = attrArray.getJSONObject(j);
                        String attrName = obj.getString("name");
                        JSONArray attrValueArray = obj.getJSONArray("value");

                        String[] values = new String[attrValueArray.length()];
                        for (int k = 0; k < attrValueArray.length(); k++) {
                            values[k] = attrValueArray.getString(k);
                        }

                        mAttributeMap.put(attrName, values);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<String> getFlagList() {
        return mFlagList;
    }

    public JSONObject getJsonObj() {
        return mJsonObj;
    }
}
