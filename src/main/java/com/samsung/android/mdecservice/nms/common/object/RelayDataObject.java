/*
 * Parses one relay request into an operation name, an optional resource URL and a sorted map of
 * named string-array attributes, then checks that the attributes each operation requires are
 * present. The expected input is {"operation":..., "resourceURL":...,
 * "attributes":{"attribute":[{"name":..., "value":[...]}, ...]}}. Once parseJSON has passed,
 * createGroupInfoAttribute and getGroupIconAttr turn the map into RCS group attribute objects, and
 * the is...RelayData predicates classify the operation. parseJSON must run first: isFtRelayData
 * and isIconRelayData call equals on mOperation, and getGroupIconAttr reads the chatId entry
 * directly.
 */
package com.samsung.android.mdecservice.nms.common.object;

import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.attribute.RcsGroupIconAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.RcsGroupInfoAttribute;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelayDataObject {
    private final String LOG_TAG = RelayDataObject.class.getName();
    private String mOperation;
    private String mResUrl;
    /**
     * parseJSON rejects any operation not listed here. A new operation needs an entry here, and a
     * case in validateAttributes if it requires attributes.
     */
    private final List<String> validRelayOps = Arrays.asList(
            "download", "upload", "create", "invite",
            "exit", "remove", "uploadIcon");

    /**
     * A TreeMap keeps attribute names sorted. createGroupInfoAttribute therefore visits them, and
     * fills miscAttrs, in key order rather than input order.
     */
    private final Map<String, String[]> mAttributeMap = new TreeMap<>();
    public static final String KEY_OBJ_FLAG = "flag";
    public static final String KEY_OBJ_ATTR = "attribute";
    public static final String KEY_OBJ_ATTRS = "attributes";
    public static final String MESSAGE_ID = "MessageId";
    public static final String CHAT_ID = "chatId";
    private static final String FT_OPERATION_UPLOAD = "upload";
    private static final String FT_OPERATION_DOWNLOAD = "download";
    private static final String ICON_OPERATION_UPLOAD = "uploadIcon";

    /**
     * Checks only that keys are present, never their values. invite and remove need a chat id
     * (chatId or groupChatId) plus contacts. exit needs only a chat id. create needs
     * correlationTag and contacts. upload and download need MessageId. uploadIcon accepts only
     * chatId, so input with just groupChatId passes for exit but fails for uploadIcon. Operations
     * without a case pass.
     */
    private NMSUtil.Result validateAttributes() {
        switch (mOperation) {
            case "invite":
            case "remove":
                if ((!(mAttributeMap.containsKey("chatId") || mAttributeMap.containsKey("groupChatId"))) ||
                        (!mAttributeMap.containsKey("contacts"))) {
                    NMSLog.e(LOG_TAG, "parseJSON: needed attrs missing");
                    return NMSUtil.Result.FAIL;
                }
                break;
            case "exit":
                if (!(mAttributeMap.containsKey("chatId") || mAttributeMap.containsKey("groupChatId"))) {
                    NMSLog.e(LOG_TAG, "parseJSON: chat id missing");
                    return NMSUtil.Result.FAIL;
                }
                break;
            case "create":
                if ((!mAttributeMap.containsKey("correlationTag")) || (!mAttributeMap.containsKey("contacts"))) {
                    NMSLog.e(LOG_TAG, "parseJSON: cotag or contacts missing");
                    return NMSUtil.Result.FAIL;
                }
                break;
            case "uploadIcon":
                if (!mAttributeMap.containsKey("chatId")) {
                    NMSLog.e(LOG_TAG, "parseJSON: chat id missing");
                    return NMSUtil.Result.FAIL;
                }
                break;
            case "upload":
            case "download":
                if (!mAttributeMap.containsKey(MESSAGE_ID)) {
                    NMSLog.e(LOG_TAG, "parseJSON: message id missing");
                    return NMSUtil.Result.FAIL;
                }
                break;
            default:
                break;
        }
        return NMSUtil.Result.PASS;
    }

    /**
     * Known keys go to dedicated builder setters using only the first array element, except
     * contacts, which passes the whole array. Every other key is collected into miscAttrs. For
     * example, {chatId:[c1], contacts:[a,b], foo:[z]} yields chat id c1, contacts [a,b] and misc
     * {foo:[z]}. A value array with no elements under a first-element key throws
     * ArrayIndexOutOfBoundsException.
     */
    public RcsGroupInfoAttribute createGroupInfoAttribute() {
        RcsGroupInfoAttribute.Builder builder = RcsGroupInfoAttribute.getRcsBuilder();
        builder.setRelayOperation(mOperation);

        builder.setAttrType(RcsGroupInfoAttribute.GroupAttrType.ATTR_RELAY);
        builder.setResourceUrl(mResUrl);
        Map<String, String[]> miscAttrs = new TreeMap<>();
        for (Map.Entry<String, String[]> entry : mAttributeMap.entrySet()) {
            String attrName = entry.getKey();
            switch (attrName) {
                case "chatId":
                    builder.setChatId(entry.getValue()[0]);
                    break;
                case "groupChatId":
                    builder.setGroupChatId(entry.getValue()[0]);
                    break;
                case "correlationTag":
                    builder.setRelayOpTag(entry.getValue()[0]);
                    break;
                case "subject":
                    builder.setSubject(entry.getValue()[0]);
                    break;
                case "groupType":
                    builder.setGroupType(entry.getValue()[0]);
                    break;
                case "contacts":
                    builder.setRelayOpContacts(Arrays.asList(entry.getValue()));
                    break;
                default:
                    miscAttrs.put(attrName, entry.getValue());
                    break;
            }
        }

        RcsGroupInfoAttribute groupAttr = builder.build();
        // The misc map is attached only when it holds at least one entry, so the built attribute
        // gets no empty misc map.
        if (!NMSUtil.isNullOrEmpty(miscAttrs)) {
            groupAttr.setMiscRcsAttr(miscAttrs);
        }

        return groupAttr;
    }

    /**
     * Uses the first chatId value. validateAttributes guarantees that key only for the uploadIcon
     * operation, so other operations may reach this with no chatId entry.
     */
    public RcsGroupIconAttribute getGroupIconAttr() {
        RcsGroupIconAttribute.Builder builder = RcsGroupIconAttribute.getRcsBuilder();
        builder.setGroupChatId(mAttributeMap.get("chatId")[0]);
        return builder.build();
    }

    /**
     * True only for the four membership operations. The empty check lets this return false before
     * parseJSON has set mOperation.
     */
    public boolean isGroupRelayData() {
        return !TextUtils.isEmpty(mOperation)
                && (mOperation.equals("invite") || mOperation.equals("remove")
                || mOperation.equals("create") || mOperation.equals("exit"));
    }

    /**
     * Returns FAIL when operation or attributes is absent, when the operation is not in
     * validRelayOps, when the attribute array is empty, or on any JSONException (for example an
     * entry missing name or value). The map is never cleared, so a second call merges new
     * attributes over those from the first call.
     */
    public NMSUtil.Result parseJSON(JSONObject relayJson) {
        try {
            if (!relayJson.has("operation") || !relayJson.has(KEY_OBJ_ATTRS)) {
                NMSLog.e(LOG_TAG, "parseJSON: invalid relayData");
                return NMSUtil.Result.FAIL;
            }
            mOperation = relayJson.getString("operation");
            if (!validRelayOps.contains(mOperation)) {
                NMSLog.e(LOG_TAG, "parseJSON: invalid relay op");
                return NMSUtil.Result.FAIL;
            }

            if (relayJson.has("resourceURL")) {
                mResUrl = relayJson.getString("resourceURL");
            }
            JSONObject attrJsonObj = relayJson.getJSONObject(KEY_OBJ_ATTRS);
            if (attrJsonObj == null) {
                NMSLog.e(LOG_TAG, "parseJSON: invalid attrs");
                return NMSUtil.Result.FAIL;
            }

            JSONArray attrJsonArray = attrJsonObj.getJSONArray(KEY_OBJ_ATTR);
            if (attrJsonArray == null || attrJsonArray.length() <= 0) {
                return NMSUtil.Result.FAIL;
            }

            // Builds one trace line of every name and value, for example "attrName=chatId,
            // attrValue=c1/", which is logged once after the loop.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < attrJsonArray.length(); i++) {
                JSONObject obj = attrJsonArray.getJSONObject(i);
                String attrName = obj.getString("name");
                JSONArray attrValueArray = obj.getJSONArray("value");

                String[] values = new String[attrValueArray.length()];
                sb.append("attrName=").append(attrName);
                for (int j = 0; j < attrValueArray.length(); j++) {
                    values[j] = attrValueArray.getString(j);
                    sb.append(", attrValue=").append(attrValueArray.getString(j));
                }
                sb.append("/");

                // A repeated name replaces the earlier entry's values.
                mAttributeMap.put(attrName, values);
            }
            if (!TextUtils.isEmpty(sb.toString())) {
                NMSLog.d(LOG_TAG, sb.toString());
            }
            // Validation runs only after every entry is stored, so required keys may appear in any
            // order in the array.
            return validateAttributes();
        } catch (JSONException e) {
            e.printStackTrace();
            return NMSUtil.Result.FAIL;
        }
    }

    public Map<String, String[]> getAttributeMap() {
        return mAttributeMap;
    }

    public String getOperation() {
        return mOperation;
    }

    public String getResUrl() {
        return mResUrl;
    }

    /**
     * Only "upload" counts here; "download" returns false even though it shares upload's
     * validation.
     */
    public boolean isFtRelayData() {
        return mOperation.equals(FT_OPERATION_UPLOAD);
    }

    public boolean isIconRelayData() {
        return mOperation.equals(ICON_OPERATION_UPLOAD);
    }
}
