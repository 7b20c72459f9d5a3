/*
 * Builds the JSON body for an RCS object update in one of two shapes. The list and
 * single-attribute constructors store each attribute with its map, misc entries merged in, and
 * encodeJSON then writes objectUpdate with flags and name/value attribute entries. The group info
 * constructor sets the type to GROUPINFO and stores one-value maps, which encodeJSON writes flat
 * under updateGroupInfo. getJsonObj returns null until encodeJSON has run.
 */
package com.samsung.android.mdecservice.nms.common.object.rcs;

import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.attribute.Attribute;
import com.samsung.android.mdecservice.nms.common.attribute.RcsGroupInfoAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.RcsMessageAttribute;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * UpdateObject class has all update object related details including json
 * encoding
 */
public class RcsUpdateObject {

    public static final String KEY_OBJ_FLAGS = "flags";
    public static final String KEY_OBJ_FLAG = "flag";
    public static final String KEY_OBJ_ATTRS = "attributes";
    public static final String KEY_OBJ_ATTR = "attribute";
    public static final String KEY_ROOT_UPDATE = "objectUpdate";
    public static final String KEY_GROUP_UPDATE = "updateGroupInfo";
    public static final String LOG_TAG = "RcsUpdateObj";
    /**
     * Written under flags.flag by the objectUpdate encoding; the group info constructor leaves it
     * unset and its encoding never reads it.
     */
    private List<String> mFlagList;
    private JSONObject mJsonObj;
    /**
     * Only the group info constructor sets this; any other value, null included, selects the
     * objectUpdate encoding.
     */
    private String mObjectType;

    public RcsUpdateObject() {
        mFlagList = new ArrayList<>();
        mAttributes = new ArrayList<>();
        mAttributeMaps = new ArrayList<>();
    }

    /**
     * The attribute maps together become one flat object under "updateGroupInfo", holding only the
     * first value of each name; a name in a later map replaces the same name from an earlier one.
     */
    private void encodeGroupInfoUpdateJSON() {
        try {
            mJsonObj = new JSONObject();
            JSONObject groupUpdareObj = new JSONObject();
            for (Map<String, String[]> curMap : mAttributeMaps) {
                for (Map.Entry<String, String[]> map : curMap.entrySet()) {
                    groupUpdareObj.put(map.getKey(), map.getValue()[0]);
                }
                // Put on each pass over the maps, so with no maps at all mJsonObj stays an empty
                // object with no updateGroupInfo key.
                mJsonObj.put(KEY_GROUP_UPDATE, groupUpdareObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the flags, the attributes member is always written, as an empty attribute array when
     * no name has a value.
     */
    private void encodeObjectUpdateJSON() {
        try {
            mJsonObj = new JSONObject();
            JSONObject resourceObj = new JSONObject();
            JSONArray flagsArray = new JSONArray();
            if (mFlagList.size() > 0) {
                for (int j = 0; j < mFlagList.size(); j++) {
                    flagsArray.put(mFlagList.get(j));
                }
                if (flagsArray.length() > 0) {
                    JSONObject flagObj = new JSONObject();
                    flagObj.put(KEY_OBJ_FLAG, flagsArray);
                    resourceObj.put(KEY_OBJ_FLAGS, flagObj);
                }
            }
            JSONObject attrObj = new JSONObject();
            JSONArray mainAttrArr = new JSONArray();
            if (mAttributes != null && mAttributes.size() > 0) {
                for (int i = 0; i < mAttributes.size(); i++) {
                    // Skips by index in both lists at once, which relies on mAttributes and
                    // mAttributeMaps being filled together.
                    if (mAttributes.get(i) == null || mAttributeMaps.get(i) == null) {
                        continue;
                    }
                    for (Map.Entry<String, String[]> entry : mAttributeMaps.get(i).entrySet()) {
                        JSONObject mainAttrObj = new JSONObject();
                        JSONArray valArr = new JSONArray();
                        String[] curEntry = entry.getValue();
                        for (String val : curEntry) {
                            // Null or empty values are dropped and a name left with no values is
                            // omitted.
                            if (!TextUtils.isEmpty(val)) {
                                valArr.put(val);
                            }
                        }
                        if (valArr.length() > 0) {
                            mainAttrObj.put("name", entry.getKey());
                            mainAttrObj.put("value", valArr);
                            mainAttrArr.put(mainAttrObj);
                        }
                    }
                }
            }
            attrObj.put(KEY_OBJ_ATTR, mainAttrArr);
            resourceObj.put(KEY_OBJ_ATTRS, attrObj);
            mJsonObj.put(KEY_ROOT_UPDATE, resourceObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one flag; duplicates are kept.
     */
    public void addFlagToList(String flag) {
        mFlagList.add(flag);
    }

    public JSONObject getJsonObj() {
        return mJsonObj;
    }

    /**
     * Replaces the current flags with a copy of the given list instead of appending to them. The
     * list of nulls is sized to flagList so that Collections.copy has room for every element.
     */
    public void addFlagToList(List<String> flagList) {
        mFlagList = new ArrayList<>(Arrays.asList(new String[flagList.size()]));
        Collections.copy(mFlagList, flagList);
    }

    public RcsUpdateObject(List<RcsMessageAttribute> attributes) {
        mFlagList = new ArrayList<>();
        mAttributes = new ArrayList<>();
        mAttributeMaps = new ArrayList<>();
        if (attributes != null) {
            for (Attribute attr : attributes) {
                mAttributes.add(attr);
                Map<String, String[]> curAttrMap = attr.getAttributeMap();
                // Misc entries are merged over the main map, so a misc name overrides the same
                // main name.
                if (attr.hasMiscAttrs()) {
                    curAttrMap.putAll(attr.getMiscAttributeMap());
                }
                mAttributeMaps.add(curAttrMap);
            }
        }
    }

    public RcsUpdateObject(Attribute attr) {
        mFlagList = new ArrayList<>();
        mAttributes = new ArrayList<>();
        mAttributeMaps = new ArrayList<>();
        if (attr != null) {
            mAttributes.add(attr);
            NMSLog.d(LOG_TAG, "message atrribute is not null");
            Map<String, String[]> curAttrMap = attr.getAttributeMap();
            if (attr.hasMiscAttrs()) {
                curAttrMap.putAll(attr.getMiscAttributeMap());
            }
            mAttributeMaps.add(curAttrMap);
        }
    }

    public void encodeJSON() {
        if (TextUtils.isEmpty(mObjectType) || !mObjectType.equals("GROUPINFO")) {
            encodeObjectUpdateJSON();
        } else {
            encodeGroupInfoUpdateJSON();
        }
    }

    /**
     * Each group attribute value is cast to String and wrapped in a one-element array, so every
     * value must be a String or the cast throws ClassCastException.
     */
    public RcsUpdateObject(ArrayList<RcsGroupInfoAttribute> grpAttributes) {
        mObjectType = "GROUPINFO";
        mAttributes = new ArrayList<>();
        mAttributeMaps = new ArrayList<>();
        if (grpAttributes != null) {
            for (RcsGroupInfoAttribute attr : grpAttributes) {
                Map<String, Object> curAttrMap = attr.getAttrMap();
                Map<String, String[]> attrMap = new HashMap<>();
                for (Map.Entry<String, Object> entry : curAttrMap.entrySet()) {
                    String[] arr = {(String) entry.getValue()};
                    attrMap.put(entry.getKey(), arr);
                }
                mAttributeMaps.add(attrMap);
            }
        }
    }

    /**
     * Parallel lists: in the attribute constructors, entry i of mAttributeMaps is the map of entry
     * i of mAttributes, while the group info constructor fills only mAttributeMaps.
     */
    private final List<Attribute> mAttributes;
    private final List<Map<String, String[]>> mAttributeMaps;
}
