/*
 * Converts a call log between a CallLogAttribute and the message-store JSON form. The attribute
 * constructor copies the attribute map for encodeJSON, which writes {"object":{correlationTag,
 * flags, attributes}} into mJsonObj. The string constructor stores raw JSON for parseJSON, which
 * unwraps "object" and passes it to parseCallLogJson to fill the base fields and rebuild the
 * attribute. JSON errors are printed and swallowed, leaving whatever was set before the failure.
 */
package com.samsung.android.mdecservice.nms.common.object;

import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.attribute.CallLogAttribute;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallLogObject extends BaseObject {
    public static final String LOG_TAG = "CallLogObj";
    private CallLogAttribute mCallLogAttribute = null;
    
    public CallLogObject(CallLogAttribute logAttr) {
        mFlagList = new ArrayList<String>();
        mCallLogAttribute = logAttr;
        // A new TreeMap, so later puts here leave the attribute's own map unchanged and attributes
        // encode in name order.
        mAttributeMap = new TreeMap<String, String[]>(mCallLogAttribute.getAttributeMap());
    }
    
    /**
     * Java Object > Json Object
     */
    public void encodeJSON() {
        try {
            mJsonObj = new JSONObject();
            JSONObject obj = new JSONObject();

            // An empty or null tag is left out rather than written as an empty value.
            if(!TextUtils.isEmpty(mCorrelationTag)) {
                obj.put(BaseObject.KEY_OBJ_CORRELATIONTAG, mCorrelationTag);
            }
            NMSLog.d(LOG_TAG, "mCorrelationTag= " + mCorrelationTag);
            
            JSONArray flagsArray = new JSONArray();
            // The flags wrapper is written only when there is at least one flag.
            if(mFlagList.size() > 0) {
                for(int i = 0 ; i < mFlagList.size() ; i++) {
                    flagsArray.put(mFlagList.get(i));
                }
                JSONObject flagsObj = new JSONObject();
                flagsObj.put(KEY_OBJ_FLAG, flagsArray);
                obj.put(KEY_OBJ_FLAGS, flagsObj);
            }

            // Put Attribute for Call Log Object
            JSONObject attrObj  = new JSONObject();
            JSONArray attributeList = new JSONArray();
            for (Map.Entry<String, String[]> entry : mAttributeMap.entrySet()) {
                JSONObject attribute = new JSONObject();
                JSONArray  valueList  = new JSONArray();
                String[] strList = entry.getValue();
                for (String value:strList) {
                    valueList.put(value);                    
                }
                attribute.put("name", entry.getKey());
                attribute.put("value", valueList);
                attributeList.put(attribute);
            }
            attrObj.put("attribute", attributeList);
            obj.put("attributes", attrObj);
            
            mJsonObj.put(KEY_ROOT_OBJECT, obj);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * parse Calllog JSON
     */
    public void parseCallLogJson(JSONObject obj) {
        try {
            // parse common elements
            parseCommonJsonElements(obj);

            // Without attributes the previous mCallLogAttribute is kept, which is null for an
            // object built from a string.
            if (obj.has(KEY_OBJ_ATTRS)) {
                parseJsonToAttrMap(obj);
                mCallLogAttribute = new CallLogAttribute(mAttributeMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public void parseJSON() {
        try {
            // The root must contain "object"; otherwise getJSONObject throws and nothing is
            // parsed.
            JSONObject msgJsonObj = new JSONObject(mJsonStr);
            JSONObject obj = msgJsonObj.getJSONObject(KEY_ROOT_OBJECT);
            parseCallLogJson(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Parse-direction constructor: parseJSON must run before getAttr or the base getters return
     * parsed data.
     */
    public CallLogObject(String jsonStr) {
        mJsonStr = jsonStr;
        mFlagList = new ArrayList<String>();
        mAttributeMap = new TreeMap<String, String[]>();
    }

    public CallLogAttribute getAttr() {
        return mCallLogAttribute;
    }
}
