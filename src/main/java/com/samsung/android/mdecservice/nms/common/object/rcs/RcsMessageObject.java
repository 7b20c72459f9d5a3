/*
 * Holds one RCS message object and converts it to and from JSON. Parsing starts from the string
 * given to the constructor, either through parseJSON, which unwraps the root "object" member, or
 * through parseJsonEle directly. parseJsonEle reads the fixed fields, flags, DDM messages and
 * upload status, then publishAttributeParseResult fills mAttributeMap, builds an
 * RcsMessageAttribute from it and validates it. encodeJSON goes the other way, from the attribute,
 * the inherited fields and mAttributeMap. It reads mRcsMessageAttribute first, so that must come
 * from the attribute constructor or from a parse that found attributes.
 */
package com.samsung.android.mdecservice.nms.common.object.rcs;

import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.attribute.RcsMessageAttribute;
import com.samsung.android.mdecservice.nms.common.object.BaseObject;
import com.samsung.android.mdecservice.nms.common.object.DdmMsgObject;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * MessageObject class has all message object related details including json parse and
 * encoding
 */
public class RcsMessageObject extends BaseObject {
    protected static final String KEY_OBJ_CORRELATION_ID = "correlationId";
    protected static final String KEY_ATTR_NAME_RELAY_OPERATION = "operation";
    protected static final String KEY_OBJ_MESSAGE_ID = "MessageId";
    protected static final String KEY_OBJ_OP_VALUE_UPLOAD = "upload";
    protected static final String KEY_OBJ_OP_VALUE_DOWNLOAD = "download";
    protected static final String KEY_OBJ_PAYLOAD_URL = "payloadURL";
    protected static final String KEY_OBJ_THUMBNAIL_URL = "thumbnailURL";
    public static final String KEY_OBJ_PAYLOAD_PART = "payloadPart";
    public static final String KEY_OBJ_DDM_MSG = "ddmMsg";
    public static final String KEY_OBJ_DDM_MSGS = "ddmMsgs";
    public static final String KEY_OBJ_UPLOAD_STATUS = "uploadStatus";
    private static final String LOG_TAG = "RcsMessageObject";

    private RcsMessageAttribute mRcsMessageAttribute;
    /**
     * Message contexts accepted by validateAttributes; any other context, or an empty one, fails
     * validation.
     */
    private List<String> validMsgContext =
            Arrays.asList("standalone-message", "chat-message", "ft-message", "bot-chat", "bot-ft");
    private String mCorrelationId = null;
    /**
     * Stays null unless the parsed JSON has a non-empty ddmMsgs.ddmMsg array.
     */
    private List<DdmMsgObject> mDdmMsgObjectsList;
    /**
     * Taken only from the first payloadPart entry, and only when that entry has an uploadStatus.
     */
    private String mUploadStatus = null;
    private String mFilePath = null;
    /**
     * Set by parseJsonEle when the element carries a correlationTag, and passed to the
     * RcsMessageAttribute built from the parsed attributes.
     */
    boolean mIsRelay = false;
    protected String mPayloadURL;
    public static final String KEY_ROOT_RELAY_DATA_OBJECT = "relayData";
    // vars for download
    protected String mThumbnailURL;

    public RcsMessageObject() {
        mFlagList = new ArrayList<>();
        mAttributeMap = new TreeMap<>();
    }

    /**
     * Only stores the string; mRcsMessageAttribute stays null until a parse finds attributes.
     */
    public RcsMessageObject(String jsonStr) {
        mJsonStr = jsonStr;
        mAttributeMap = new TreeMap<>();
        mFlagList = new ArrayList<>();
    }

    /**
     * Copies the attribute's map into a sorted TreeMap and merges the misc attributes over it, so
     * encodeJSON emits attributes ordered by name and a misc entry replaces a main entry of the
     * same name.
     */
    public RcsMessageObject(RcsMessageAttribute attr) {
        mRcsMessageAttribute = attr;
        mAttributeMap = new TreeMap<>(mRcsMessageAttribute.getAttributeMap());
        if (attr.hasMiscAttrs()) {
            mAttributeMap.putAll(attr.getMiscAttributeMap());
        }
        mFlagList = new ArrayList<>();
    }

    public String getUploadStatus() {
        return mUploadStatus;
    }

    /**
     * An element passes with a correlation id or tag, lastModSeq, resourceURL, and at least one of
     * flags or attributes; an element with only flags passes too.
     */
    private boolean checkJsonEleValidity(JSONObject object) {
        return ((object.has(KEY_OBJ_CORRELATION_ID)
                        || object.has("correlationTag"))
                && object.has("lastModSeq")
                && object.has("resourceURL")
                && (object.has("flags") || object.has("attributes")));
    }

    /**
     * Passes only when the context is in validMsgContext and a direction is set. Text contexts
     * also need non-null text content and ft-message a non-empty file name, while bot-chat and
     * bot-ft need nothing more. Example: context chat-message, direction set, text null gives
     * FAIL.
     */
    private NMSUtil.Result validateAttributes() {
        String msgContext = mRcsMessageAttribute.getMsgContext();
        if (!TextUtils.isEmpty(msgContext)
                && validMsgContext.contains(msgContext)
                && !TextUtils.isEmpty(mRcsMessageAttribute.getDirection())) {
            switch (msgContext) {
                case "standalone-message":
                case "chat-message":
                    if (mRcsMessageAttribute.getTxtContent() == null) {
                        NMSLog.e(LOG_TAG, "text content null");
                        return NMSUtil.Result.FAIL;
                    }
                    break;
                case "ft-message":
                    // check for validity of other attributes like file name
                    if (TextUtils.isEmpty(mRcsMessageAttribute.getFileName())) {
                        NMSLog.e(LOG_TAG, "invalid file name");
                        return NMSUtil.Result.FAIL;
                    }
            }
        } else {
            NMSLog.d(LOG_TAG, "validateAttributes failed");
            return NMSUtil.Result.FAIL;
        }
        return NMSUtil.Result.PASS;
    }

    /**
     * Each entry of attributes.attribute maps its name to all its string values in mAttributeMap,
     * so a repeated name keeps the last entry's values. A null attributes object, as for an
     * element with only flags, returns PASS without building or validating an attribute.
     */
    private NMSUtil.Result publishAttributeParseResult(JSONObject attributes)
            throws JSONException {
        if (attributes != null) {
            JSONArray attributeArr = attributes.getJSONArray("attribute");
            for (int j = 0; j < attributeArr.length(); j++) {
                JSONObject mainAttrObj = attributeArr.getJSONObject(j);
                String name = mainAttrObj.getString("name");
                JSONArray valArray = mainAttrObj.getJSONArray("value");
                String[] vals = new String[valArray.length()];
                for (int k = 0; k < valArray.length(); k++) {
                    vals[k] = valArray.getString(k);
                }
                mAttributeMap.put(name, vals);
            }
            // Built after every entry is in the map, so the attribute sees all parsed names.
            mRcsMessageAttribute =
                    new RcsMessageAttribute(mAttributeMap, mIsRelay);

            return validateAttributes();
        }
        return NMSUtil.Result.PASS;
    }

    @Override
    public String getObjectID() {
        if (TextUtils.isEmpty(mResourceURL)) {
            return "";
        }
        // The regex collapses repeated slashes, and split drops trailing empty strings, so
        // ".../objects//abc" and ".../objects/abc/" both give "abc".
        String[] tmpArr = mResourceURL.split("[/]+");
        return tmpArr[tmpArr.length - 1];
    }

    /**
     * Builds mJsonObj in one of two shapes chosen by the attribute type. A relay download payload
     * becomes relayData, holding one MessageId attribute with the IMDN message id and operation
     * upload. Anything else becomes object, with the non-empty inherited fields, the flags and
     * each attribute that still has a value. A JSONException is printed and leaves mJsonObj partly
     * filled.
     */
    public void encodeJSON() {
        try {
            mJsonObj = new JSONObject();
            JSONObject resourceObj = new JSONObject();

            if (mRcsMessageAttribute.getAttrType()
                    == RcsMessageAttribute.AttrType.ATTR_RELAY_DOWNLOAD_PAYLOAD) {
                JSONObject attrObj = new JSONObject();
                JSONArray mainAttrArr = new JSONArray();
                JSONObject mainAttrObj = new JSONObject();
                JSONArray valArr = new JSONArray();
                valArr.put(mRcsMessageAttribute.getImdnMessageID());
                mainAttrObj.put("name", KEY_OBJ_MESSAGE_ID);
                mainAttrObj.put("value", valArr);
                mainAttrArr.put(mainAttrObj);
                if (mainAttrArr.length() > 0) {
                    attrObj.put("attribute", mainAttrArr);
                    resourceObj.put("attributes", attrObj);
                }
                resourceObj.put(KEY_ATTR_NAME_RELAY_OPERATION, KEY_OBJ_OP_VALUE_UPLOAD);
                mJsonObj.put(KEY_ROOT_RELAY_DATA_OBJECT, resourceObj);
            } else {
                if (!TextUtils.isEmpty(mParentFolder)) {
                    resourceObj.put("parentFolder", mParentFolder);
                }
                if (!TextUtils.isEmpty(mCorrelationTag)) {
                    resourceObj.put("correlationTag", mCorrelationTag);
                }
                if (!TextUtils.isEmpty(mCorrelationId)) {
                    resourceObj.put(KEY_OBJ_CORRELATION_ID, mCorrelationId);
                }
                if (!TextUtils.isEmpty(mResourceURL)) {
                    resourceObj.put("resourceURL", mResourceURL);
                }
                if (!TextUtils.isEmpty(mLastModSeq)) {
                    resourceObj.put("lastModSeq", mLastModSeq);
                }
                NMSLog.d(LOG_TAG, "mCorrelationTag=" + mCorrelationTag);
                JSONArray flagsArray = new JSONArray();
                // The flags member is left out entirely when there are no flags, rather than
                // written as an empty array.
                if (mFlagList.size() > 0) {
                    for (int j = 0; j < mFlagList.size(); j++) {
                        flagsArray.put(mFlagList.get(j));
                    }

                    JSONObject flagObj = new JSONObject();
                    flagObj.put("flag", flagsArray);
                    resourceObj.put("flags", flagObj);
                }
                JSONObject attrObj = new JSONObject();
                JSONArray mainAttrArr = new JSONArray();
                for (Map.Entry<String, String[]> entry : mAttributeMap.entrySet()) {
                    JSONObject mainAttrObj = new JSONObject();
                    JSONArray valArr = new JSONArray();
                    String[] curEntry = entry.getValue();
                    // Null or empty values are dropped and a name left with no values is omitted;
                    // if no name remains, attributes is omitted too.
                    for (String val : curEntry) {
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
                if (mainAttrArr.length() > 0) {
                    attrObj.put("attribute", mainAttrArr);
                    resourceObj.put("attributes", attrObj);
                }
                mJsonObj.put("object", resourceObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects the element wrapped under "object"; after unwrapping, mJsonObj holds the inner
     * element, so parseJsonEle reads it instead of parsing mJsonStr again. A null string, a
     * missing object member or malformed JSON gives FAIL.
     */
    public NMSUtil.Result parseJSON() {
        try {
            if (mJsonStr == null) {
                NMSLog.e(LOG_TAG, "parseJson: invalid json");
                return NMSUtil.Result.FAIL;
            }
            mJsonObj = new JSONObject(mJsonStr);
            if (!mJsonObj.has("object")) {
                NMSLog.d(LOG_TAG, "parseJSON: mandaory field missing");
                return NMSUtil.Result.FAIL;
            }
            mJsonObj = mJsonObj.getJSONObject("object");
            if (mJsonObj != null) {
                return parseJsonEle();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return NMSUtil.Result.FAIL;
        }
        return NMSUtil.Result.FAIL;
    }

    /**
     * When mJsonObj is unset, mJsonStr is parsed as the element itself, with no "object" wrapper.
     * Fields are written straight into this object as they are read, so a FAIL part-way leaves the
     * earlier fields set.
     */
    public NMSUtil.Result parseJsonEle() {
        NMSLog.d(LOG_TAG, "parseJsonEle");
        try {
            // work on a local copy so the field is not replaced when parsing from the string
            JSONObject mJsonObj = this.mJsonObj;
            if (mJsonObj == null && mJsonStr == null) {
                NMSLog.e(LOG_TAG, "parseJsonEle: invalid json");
                return NMSUtil.Result.FAIL;
            }
            if (mJsonObj == null) {
                mJsonObj = new JSONObject(mJsonStr);
            }
            if (!checkJsonEleValidity(mJsonObj)) {
                NMSLog.d(LOG_TAG, "parseJsonEle: mandaory field missing");
                return NMSUtil.Result.FAIL;
            }

            if (mJsonObj.has("parentFolder")) {
                mParentFolder = mJsonObj.getString("parentFolder");
            }
            if (mJsonObj.has(KEY_OBJ_CORRELATION_ID)) {
                mCorrelationId = mJsonObj.getString(KEY_OBJ_CORRELATION_ID);
            }
            // A correlationTag marks the object as relay, and this must be known before
            // publishAttributeParseResult builds the attribute with mIsRelay.
            if (mJsonObj.has("correlationTag")) {
                mCorrelationTag = mJsonObj.getString("correlationTag");
                mIsRelay = true;
            }
            // Read without has() because checkJsonEleValidity already required lastModSeq and
            // resourceURL.
            mLastModSeq = mJsonObj.getString("lastModSeq");
            mResourceURL = mJsonObj.getString("resourceURL");
            JSONObject attributes = null, flags = null, ddmMsgs = null;
            if (mJsonObj.has("attributes")) {
                attributes = mJsonObj.getJSONObject("attributes");
            }
            if (mJsonObj.has("flags")) {
                flags = mJsonObj.getJSONObject("flags");
            }
            if (mJsonObj.has(KEY_OBJ_THUMBNAIL_URL)) {
                mThumbnailURL = mJsonObj.getString(KEY_OBJ_THUMBNAIL_URL);
            }
            if (mJsonObj.has(KEY_OBJ_PAYLOAD_URL)) {
                mPayloadURL = mJsonObj.getString(KEY_OBJ_PAYLOAD_URL);
            }
            if (mJsonObj.has(KEY_OBJ_DDM_MSGS)) {
                ddmMsgs = mJsonObj.getJSONObject(KEY_OBJ_DDM_MSGS);
            }
            // Only the first payloadPart is read, and only for its upload status.
            if (mJsonObj.has(KEY_OBJ_PAYLOAD_PART)) {
                JSONArray payloadParts = mJsonObj.getJSONArray(KEY_OBJ_PAYLOAD_PART);
                if (payloadParts != null) {
                    JSONObject payloadPart = (JSONObject) payloadParts.get(0);
                    if (payloadPart.has(KEY_OBJ_UPLOAD_STATUS)) {
                        mUploadStatus = (String) payloadPart.get(KEY_OBJ_UPLOAD_STATUS);
                    }
                }
            }
            // A flags member whose flag array is empty fails the whole parse before attributes are
            // read.
            if (flags != null) {
                JSONArray flagList = flags.getJSONArray("flag");
                if (flagList != null && flagList.length() > 0) {
                    for (int j = 0; j < flagList.length(); j++) {
                        mFlagList.add(flagList.getString(j));
                    }
                } else {
                    NMSLog.d(LOG_TAG, "invalid flags attr");
                    return NMSUtil.Result.FAIL;
                }
            }
            // Each ddmMsg entry is parsed by its own DdmMsgObject, in array order.
            if (ddmMsgs != null) {
                JSONArray ddmMsgList = ddmMsgs.getJSONArray(KEY_OBJ_DDM_MSG);
                if (ddmMsgList != null && ddmMsgList.length() > 0) {
                    mDdmMsgObjectsList = new ArrayList<>();
                    for (int j = 0; j < ddmMsgList.length(); j++) {
                        JSONObject ddmMsgJson = ddmMsgList.getJSONObject(j);
                        DdmMsgObject ddmMsgObj = new DdmMsgObject();
                        ddmMsgObj.parseJSON(ddmMsgJson);
                        mDdmMsgObjectsList.add(ddmMsgObj);
                    }
                }
            }
            // Attributes are handled last, so the result is the attribute validation outcome when
            // attributes exist, otherwise PASS.
            return publishAttributeParseResult(attributes);
        } catch (JSONException e) {
            e.printStackTrace();
            return NMSUtil.Result.FAIL;
        }
    }

    /**
     * Null until the attribute constructor runs or a parse finds attributes.
     */
    public RcsMessageAttribute getAttr() {
        return mRcsMessageAttribute;
    }

    public String getCorrelationId() {
        return mCorrelationId;
    }

    public List<DdmMsgObject> getDdmMsgObjectsList() {
        return mDdmMsgObjectsList;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getThumbnailUrl() {
        return mThumbnailURL;
    }

    public String getPayloadUrl() {
        return mPayloadURL;
    }

    public void setResourceURL(String mResourceURL) {
        this.mResourceURL = mResourceURL;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public void setLastModSeq(String mLastModSeq) {
        this.mLastModSeq = mLastModSeq;
    }

    public void setCorrelationId(String correlationId) {
        this.mCorrelationId = correlationId;
    }
}
