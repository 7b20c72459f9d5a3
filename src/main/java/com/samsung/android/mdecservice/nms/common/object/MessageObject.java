/*
 * Converts a message between a MessageAttribute and the message-store JSON form. The attribute
 * constructor merges the main and extra attribute maps for encodeJSON, which writes the
 * correlation fields, flags and attributes under "object" into mJsonObj. The string constructor
 * keeps raw JSON for parseJSON, which accepts the fields with or without the "object" wrapper.
 * parseJSON fills the shared base fields, rebuilds the attribute, records the payload URL, and
 * turns each payload part into an MmsPayloadInfo with content type, file name and size. JSON
 * errors are printed and swallowed.
 */
package com.samsung.android.mdecservice.nms.common.object;

import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.attribute.MessageAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.MmsPayloadInfo;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageObject extends BaseObject {
    public static final String LOG_TAG = "MsgObj";
    public static final String KEY_OBJ_CORRELATIONID = "correlationId";
    public static final String KEY_OBJ_PAYLOAD_PART = "payloadPart";
    public static final String KEY_OBJ_PAYLOADURL = "payloadURL";
    private String mCorrelationId;
    private String mPayLoadURL;
    private MessageAttribute mMessageAttribute;
    private List<MmsPayloadInfo> mPayLoadInfos = new ArrayList<MmsPayloadInfo>();

    public MessageObject(MessageAttribute msgAttr) {
        mFlagList = new ArrayList<String>();
        mMessageAttribute = msgAttr;
        mAttributeMap = new TreeMap<String, String[]>(msgAttr.getAttributeMap());
        // Extra attributes are added after the main ones, so a name present in both takes the
        // extra value.
        if (msgAttr.hasMiscAttrs()) {
            mAttributeMap.putAll(msgAttr.getMiscAttributeMap());
        }
    }

    /**
     * Splits a Content-Disposition value on ";" and returns the text after "=" in the first part
     * whose name contains key. For "attachment;filename=a.jpg", key "filename" gives "a.jpg", and
     * key "name" also gives "a.jpg" because "filename" contains "name". Parts without "=" are
     * skipped, and null input or no match returns null.
     */
    private String parseContentDisposition(String key, String contentDisp) {
        String returnValue = null;
        if (contentDisp == null) {
            return returnValue;
        }

        String[] parts = contentDisp.split(";");
        for (String str : parts) {
            String[] str2 = str.split("=");
            if (str2.length > 1) {
                String filename = str2[0];
                String values = str2[1];
                if (filename.contains(key)) {
                    returnValue = values;
                    break;
                }
            }
        }

        return returnValue;
    }

    /*
     * Java Object > Json Object
     */
    public void encodeJSON() {
        try {
            mJsonObj = new JSONObject();
            JSONObject obj = new JSONObject();

            // The id is written only when set, but the tag is always put; a null tag leaves the
            // key out because JSONObject.put removes a key given null.
            if (!TextUtils.isEmpty(mCorrelationId)) {
                obj.put(KEY_OBJ_CORRELATIONID, mCorrelationId);
            }
            obj.put(BaseObject.KEY_OBJ_CORRELATIONTAG, mCorrelationTag);
            NMSLog.d(LOG_TAG, "mCorrelationId = " + mCorrelationId);
            NMSLog.d(LOG_TAG, "mCorrelationTag=" + mCorrelationTag);

            JSONArray flagsArray = new JSONArray();
            // The flags wrapper is written only when there is at least one flag.
            if (mFlagList.size() > 0) {
                for (int i = 0; i < mFlagList.size(); i++) {
                    flagsArray.put(mFlagList.get(i));
                }
                JSONObject flagsObj = new JSONObject();
                flagsObj.put(KEY_OBJ_FLAG, flagsArray);
                obj.put(KEY_OBJ_FLAGS, flagsObj);
            }

            // Put Attribute for Message Object
            JSONObject attrObj = new JSONObject();
            JSONArray attributeList = new JSONArray();
            for (Map.Entry<String, String[]> entry : mAttributeMap.entrySet()) {
                JSONObject attribute = new JSONObject();
                JSONArray valueList = new JSONArray();
                String[] strList = entry.getValue();
                for (String value : strList) {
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

    public void parseJSON() {
        try {
            JSONObject obj;
            JSONObject msgJsonObj = new JSONObject(mJsonStr);
            // Falls back to the bare object when there is no "object" wrapper, so both forms
            // parse.
            if (msgJsonObj.has(KEY_ROOT_OBJECT)) {
                obj = msgJsonObj.getJSONObject(KEY_ROOT_OBJECT);
            } else {
                obj = msgJsonObj;
            }

            if (obj.has(KEY_OBJ_CORRELATIONID)) {
                mCorrelationId = obj.getString(KEY_OBJ_CORRELATIONID);
                NMSLog.d(LOG_TAG, "mCorrelationId =" + mCorrelationId);
            }
            // parse common elements
            parseCommonJsonElements(obj);

            if (obj.has(KEY_OBJ_ATTRS)) {
                parseJsonToAttrMap(obj);
                mMessageAttribute = new MessageAttribute(mAttributeMap);
            }
            // Reset to null when absent, so a URL from an earlier parse is not reported.
            if (obj.has(KEY_OBJ_PAYLOADURL)) {
                mPayLoadURL = obj.getString(KEY_OBJ_PAYLOADURL);
            } else {
                mPayLoadURL = null;
            }
            NMSLog.d(LOG_TAG, "mPayLoadURL=" + mPayLoadURL);

            if (obj.has(KEY_OBJ_PAYLOAD_PART)) {
                // The list is replaced before the loop, so if a part fails midway, the parts read
                // so far remain and the later ones are dropped.
                mPayLoadInfos = new ArrayList<MmsPayloadInfo>();
                JSONArray payloadPartJsonArray = obj.getJSONArray(KEY_OBJ_PAYLOAD_PART);
                if (payloadPartJsonArray != null) {
                    for (int i = 0; i < payloadPartJsonArray.length(); i++) {
                        String href = null;
                        String contentDisp = null;
                        String contentType = null;
                        String size = null;
                        JSONObject payloadPartJson = payloadPartJsonArray.getJSONObject(i);
                        // contentType is required; a part without it throws JSONException and ends
                        // parsing of all later parts.
                        contentType = payloadPartJson.getString("contentType");
                        // An empty disposition is treated as absent, so no file name is derived
                        // from it.
                        if (payloadPartJson.has("contentDisposition")
                                && !TextUtils.isEmpty(payloadPartJson.getString("contentDisposition"))) {
                            contentDisp = payloadPartJson.getString("contentDisposition");
                        }
                        if (payloadPartJson.has("href")) {
                            href = payloadPartJson.getString("href");
                        }
                        if (payloadPartJson.has("size")) {
                            size = payloadPartJson.getString("size");
                        }
                        MmsPayloadInfo payloadInfo = new MmsPayloadInfo();
                        payloadInfo.setContentType(contentType);
                        String filename = parseContentDisposition("filename", contentDisp);
                        String name = parseContentDisposition("name", contentDisp);
                        // The filename parameter wins over name when both are present.
                        if (filename != null) {
                            payloadInfo.setFileName(filename);
                        } else if (name != null) {
                            payloadInfo.setFileName(name);
                        }
                        // Size stays null when the part has no size field.
                        payloadInfo.setPayloadSize(size);
                        mPayLoadInfos.add(payloadInfo);
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public MessageObject(String jsonStr) {
        mJsonStr = jsonStr;
        mFlagList = new ArrayList<String>();
        mAttributeMap = new TreeMap<String, String[]>();
    }

    public MessageAttribute getAttr() {
        return mMessageAttribute;
    }

    public String getCorrelationId() {
        return mCorrelationId;
    }

    public String getPayLoadURL() {
        return mPayLoadURL;
    }

    public void setCorrelationId(String correltionId) {
        mCorrelationId = correltionId;
    }
}
