/*
 * Converts group chat information between RcsGroupInfoAttribute objects and JSON, in both
 * directions. To encode, construct the object with an attribute list and call encodeJSON. It
 * copies the first element's attribute map into a sorted TreeMap and, based on that element's
 * attribute type, writes a groupInfoObject, stateMsg or relayData root into mJsonObj. To decode,
 * construct it from a string or JSONObject and call parseJSON. That method unwraps the
 * groupInfoObject root, and parseJsonEle then checks the required fields and builds the attribute
 * that getGroupAttr returns.
 */
package com.samsung.android.mdecservice.nms.common.object.rcs;

import android.text.TextUtils;

import com.samsung.android.cmcopenapi.rcs.RcsGroupParticipantType;
import com.samsung.android.mdecservice.nms.common.attribute.RcsGroupInfoAttribute;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfoObject extends RcsMessageObject {

    private final String                          LOG_TAG                = GroupInfoObject.class.getName();

    public static final  String                   KEY_ROOT_GROUP_OBJECT   = "groupInfoObject";
    public static final  String                   KEY_ROOT_STATEMSG_OBJECT= "stateMsg";
    public static final  String                   KEY_ROOT_RELAY_DATA_OBJECT = "relayData";

    protected static final String                 KEY_ATTR_STATUS         = "status";

    protected static final String                 KEY_ATTR_PARTICIPANT_NAME     = "name";
    protected static final String                 KEY_ATTR_PARTICIPANT_ADDRESS  = "address";
    protected static final String                 KEY_ATTR_PARTICIPANT_OWN      = "yourown";

    /**
     * Input for encoding; the encoders read only element 0 of this list.
     */
    private        List<RcsGroupInfoAttribute> mGroupAttributeList;
    protected      RcsGroupInfoAttribute       mRcsGroupInfoAttribute;
    protected static final String                 KEY_ATTR_STATUS_MSG_EVENT     = "stateMsgEvent";
    /**
     * Sorted copy of element 0's attribute map, rebuilt on every encodeJSON call. Because the keys
     * are in alphabetical order, entries added to attribute arrays keep that order; for example,
     * "chatId" comes before "correlationTag".
     */
    private        TreeMap<String, Object>     mGroupAttributeMap;


    /**
     * Leaves every field null, so encodeJSON only logs an error and parseJSON returns FAIL.
     */
    public GroupInfoObject() {
    }

    public GroupInfoObject(String jsonStr) {
        mJsonStr = jsonStr;
        mAttributeMap = new TreeMap<>();
    }

    public GroupInfoObject(JSONObject jsonObj) {
        mJsonObj = jsonObj;
        mAttributeMap = new TreeMap<>();
    }

    /**
     * This is the constructor for encoding. The decode fields stay null, so parseJSON on this
     * instance returns FAIL.
     */
    public GroupInfoObject(List<RcsGroupInfoAttribute> data) {
        mGroupAttributeList = data;
        mGroupAttributeMap = new TreeMap<>();
        mFlagList = new ArrayList<>();
    }

    /**
     * Builds one JSON object per participant and leaves out name, address or yourown when they are
     * empty. yourown is turned into a JSON boolean with Boolean.valueOf, so "TRUE" gives true and
     * "yes" gives false. A participant whose fields are all empty still adds {}. If one
     * participant fails with a JSONException, it is logged and the loop goes on.
     */
    private static JSONArray createParticipantsJson(List<RcsGroupParticipantType> participants) {
        JSONArray pJsonArray = new JSONArray();
        for (RcsGroupParticipantType participant : participants) {
            JSONObject pJsonObj = new JSONObject();
            try {
                if (!TextUtils.isEmpty(participant.getName())) {
                    pJsonObj.put(KEY_ATTR_PARTICIPANT_NAME, participant.getName());
                }
                if (!TextUtils.isEmpty(participant.getAddress())) {
                    pJsonObj.put(KEY_ATTR_PARTICIPANT_ADDRESS, participant.getAddress());
                }
                if (!TextUtils.isEmpty(participant.getYourOwn())) {
                    pJsonObj.put(KEY_ATTR_PARTICIPANT_OWN, Boolean.valueOf(participant.getYourOwn()));
                }
                pJsonArray.put(pJsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pJsonArray;
    }

    public RcsGroupInfoAttribute getGroupAttr() {
        return mRcsGroupInfoAttribute;
    }

    /**
     * chatId and correlationTag go into the attributes array as name/value pairs with plain string
     * values. participants becomes a JSON array. Every other key is copied directly onto the group
     * object. Misc attributes are added after these, and the "attributes" wrapper is written only
     * when the array is not empty. Example: a map of {chatId:"c", subject:"s"} gives
     * {"groupInfoObject":{"subject":"s","attributes":{"attribute":[{"name":"chatId","value":"c"}]}}}.
     */
    private void encodeAttrInfo() throws JSONException {
        JSONObject attributesJsonObj = new JSONObject();
        JSONArray attributesJsonArray = new JSONArray();
        JSONObject groupObj = new JSONObject();

        // Replaces the object that encodeJSON has just created, so the result holds only this
        // root.
        mJsonObj = new JSONObject();

        Map<String, String []> misc = mGroupAttributeList.get(0).getMiscAttributeMap();


        for (Map.Entry<String, Object> elem : mGroupAttributeMap.entrySet()) {
            JSONObject attributeObject;
            Object obj = elem.getValue();
            switch (elem.getKey()) {
                case "chatId":
                case "correlationTag":
                    attributeObject = new JSONObject();
                    if (obj.toString() != null) {
                        attributeObject.put("name", elem.getKey());
                        attributeObject.put("value", obj.toString());
                        attributesJsonArray.put(attributeObject);
                    }
                    break;
                case "participants":
                    // The value under this key must be a List<RcsGroupParticipantType>. Any other
                    // type throws ClassCastException, and encodeJSON does not catch it.
                    groupObj.put(elem.getKey(), createParticipantsJson((List<RcsGroupParticipantType>) obj));
                    break;
                default:
                    groupObj.put(elem.getKey(), obj);
                    break;
            }
        }
        encodeMiscAttr(misc, attributesJsonArray);

        if (attributesJsonArray.length() > 0) {
            attributesJsonObj.put("attribute", attributesJsonArray);
            groupObj.put("attributes", attributesJsonObj);
        }

        mJsonObj.put(KEY_ROOT_GROUP_OBJECT, groupObj);
    }

    /**
     * Splits the map into three levels. The participant-change keys (Left, Removed, Joined, Added,
     * Declined) go under status, timestamp goes under stateMsgEvent, and every other key goes on
     * stateMsg itself. status and stateMsgEvent are always written, even when empty. Example:
     * {Added:[p], subject:"s", timestamp:"t"} gives
     * {"stateMsg":{"subject":"s","stateMsgEvent":{"timestamp":"t","status":{"Added":[{...}]}}}}.
     */
    private void encodeAttrState() throws JSONException {
        JSONObject stateJsonObj = new JSONObject();
        JSONObject statusJsonObj = new JSONObject();
        JSONObject stateMsgEventJsonObj = new JSONObject();
        for (Map.Entry<String, Object> elem : mGroupAttributeMap.entrySet()) {
            Object obj = elem.getValue();
            switch (elem.getKey()) {

                case "Left" :
                case "Removed" :
                case "Joined" :
                case "Added" :
                case "Declined" :
                    JSONArray pJsonArray = createParticipantsJson((List<RcsGroupParticipantType>) obj);
                    // A change list that produces no participant objects is left out of status.
                    if (pJsonArray != null && pJsonArray.length() > 0) {
                        statusJsonObj.put(elem.getKey(), pJsonArray);
                    }
                    break;
                case "timestamp" :
                    stateMsgEventJsonObj.put(elem.getKey(), obj);
                    break;
                default:
                    stateJsonObj.put(elem.getKey(), obj);
                    break;
            }
        }
        stateMsgEventJsonObj.put(KEY_ATTR_STATUS, statusJsonObj);
        stateJsonObj.put(KEY_ATTR_STATUS_MSG_EVENT, stateMsgEventJsonObj);
        mJsonObj.put(KEY_ROOT_STATEMSG_OBJECT, stateJsonObj);
    }

    /**
     * Produces relayData. It holds an operation plus an attributes array in which each value is a
     * JSON array: contacts give one element per contact, and every other key gives a single
     * element from toString(). Misc attributes are added after these, and the "attributes" wrapper
     * is written only when the array is not empty.
     */
    private void encodeAttrRelay() throws JSONException {
        JSONObject relayJsonObj = new JSONObject();
        JSONObject attributesJsonObj = new JSONObject();
        JSONArray attributesJsonArray = new JSONArray();
        Map<String, String []> misc = mGroupAttributeList.get(0).getMiscAttributeMap();

        // Written before the loop, so an "operation" key in the map replaces this value when the
        // loop puts it.
        if (!TextUtils.isEmpty(mGroupAttributeList.get(0).getRelayOperation())) {
            relayJsonObj.put("operation" ,
                    mGroupAttributeList.get(0).getRelayOperation());
        }

        for (Map.Entry<String, Object> elem : mGroupAttributeMap.entrySet()) {
            JSONObject attributeObject = new JSONObject();
            Object obj = elem.getValue();
            switch (elem.getKey()) {
                case "contacts" : {
                    JSONArray valueArray = new JSONArray();
                    List<String> contacts = (List<String>) obj;
                    for (String contact : contacts) {
                        valueArray.put(contact);
                    }
                    if (valueArray.length() > 0) {
                        attributeObject.put("name", elem.getKey());
                        attributeObject.put("value", valueArray);

                    }
                    attributesJsonArray.put(attributeObject);
                }
                break;
                case  "operation" :
                    relayJsonObj.put(elem.getKey(), obj);
                    break;
                default: {
                    JSONArray valueArray = new JSONArray();
                    // Values whose string form is empty add no attribute entry.
                    if (!TextUtils.isEmpty(obj.toString())) {
                        valueArray.put(obj.toString());
                    }
                    if (valueArray.length() > 0) {
                        attributeObject.put("name", elem.getKey());
                        attributeObject.put("value", valueArray);
                        attributesJsonArray.put(attributeObject);
                    }
                }
                break;
            }
        }

        encodeMiscAttr(misc, attributesJsonArray);
        if (attributesJsonArray.length() > 0) {
            attributesJsonObj.put("attribute", attributesJsonArray);
            relayJsonObj.put("attributes", attributesJsonObj);
        }

        mJsonObj.put(KEY_ROOT_RELAY_DATA_OBJECT, relayJsonObj);
    }

    /**
     * Adds one name/value entry per misc attribute, and that entry carries only the first string
     * as a one-element array. Entries with no values, or with a null first value, are skipped. A
     * JSONException is logged and skips only that entry. Output order follows the iteration order
     * of the given map.
     */
    private void encodeMiscAttr(Map<String, String[]> misc, JSONArray json) {
        if (!NMSUtil.isNullOrEmpty(misc)) {
            Iterator<Map.Entry<String, String[]>> itr = misc.entrySet()
                    .iterator();
            while (itr.hasNext()) {
                JSONObject attributeObject = new JSONObject();
                JSONArray valueArray = new JSONArray();

                Map.Entry<String, String[]> element = itr.next();
                String[] elementValues = element.getValue();
                if (!NMSUtil.isNullOrEmpty(elementValues)) {
                    if (elementValues[0] != null) {
                        try {
                            valueArray.put(elementValues[0]);
                            attributeObject.put("name", element.getKey());
                            attributeObject.put("value", valueArray);
                            json.put(attributeObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true, meaning failure, when any of the five required keys is missing.
     * chatIdreference is not checked here; if it is missing, the getString call in parseJsonEle
     * throws, and that also ends in FAIL.
     */
    private boolean processExceptionCase(JSONObject jsonObj) {
        if (jsonObj.has("groupChatId")
                && jsonObj.has("groupType")
                && jsonObj.has("mystatus")
                && jsonObj.has("subject")
                && jsonObj.has("timestamp")) {
            return false;
        } else {
            NMSLog.e(LOG_TAG, "parseJsonEle: mandatory fields missing");
            return true;
        }
    }

    /**
     * A null or empty list leaves mJsonObj unchanged. Otherwise mJsonObj is reset first, so an
     * attribute type that no case handles leaves it empty. A JSONException leaves whatever part
     * had been built before it was thrown.
     */
    @Override
    public void encodeJSON() {
        NMSLog.d(LOG_TAG,"encodeJSON");

        if (NMSUtil.isNullOrEmpty(mGroupAttributeList)) {
            NMSLog.e(LOG_TAG, "invalid Group information");
            return;
        }
        RcsGroupInfoAttribute.GroupAttrType attrType = mGroupAttributeList.get(0).getAttrType();
        try {
            mJsonObj = new JSONObject();
            mGroupAttributeMap = new TreeMap<>(mGroupAttributeList.get(0).getAttrMap());

            switch (attrType) {
                case ATTR_INFO:
                    encodeAttrInfo();
                    break;
                case ATTR_STATE:
                    encodeAttrState();
                    break;
                case ATTR_RELAY:
                    encodeAttrRelay();
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public NMSUtil.Result parseJSON() {

        if (mJsonObj == null && mJsonStr == null) {
            NMSLog.e(LOG_TAG, "parseJson: invalid json");
            return NMSUtil.Result.FAIL;
        }

        try {
            JSONObject jsonObject = null;
            if (mJsonObj == null && mJsonStr != null) {
                jsonObject = new JSONObject(mJsonStr);
            } else {
                jsonObject = mJsonObj;
            }
            mJsonObj = jsonObject;
            if (mJsonObj != null && jsonObject.has(KEY_ROOT_GROUP_OBJECT)) {
                jsonObject = jsonObject.getJSONObject(KEY_ROOT_GROUP_OBJECT);
                if (jsonObject != null) {
                    mJsonObj = jsonObject;
                    return parseJsonEle();
                }
            } else {
                NMSLog.e(LOG_TAG, "parseJson: mandatory fields missing");
                return NMSUtil.Result.FAIL;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return NMSUtil.Result.FAIL;
        }
        return NMSUtil.Result.FAIL;
    }

    @Override
    public NMSUtil.Result parseJsonEle() {
        try {
            if (mJsonObj == null && mJsonStr == null) {
                NMSLog.e(LOG_TAG, "parseJsonEle: invalid json");
                return NMSUtil.Result.FAIL;
            }

            HashMap<String, String []> miscAttrMap = new HashMap<String, String []>();

            JSONObject eleJsonObj = mJsonObj;

            if (eleJsonObj == null && mJsonStr != null) {
                eleJsonObj = new JSONObject(mJsonStr);
            }

            if (processExceptionCase(eleJsonObj)) {
                NMSLog.e(LOG_TAG, "parseJsonEle: mandatory fields missing");
                return NMSUtil.Result.FAIL;
            }

            if (eleJsonObj.has("resourceURL")) {
                mResourceURL = eleJsonObj.getString("resourceURL");
            }

            if (eleJsonObj.has("parentFolder")) {
                 mParentFolder = eleJsonObj.getString("parentFolder");
            }

            // getString throws when a key is missing, which makes chatIdreference required as
            // well, alongside the five that processExceptionCase checks.
            RcsGroupInfoAttribute.Builder rcsGroupInfoBuilder = RcsGroupInfoAttribute.
                    getRcsBuilder()
                    .setGroupChatId(eleJsonObj.getString("groupChatId"))
                    .setChatIdReference(eleJsonObj.getString("chatIdreference"))
                    .setGroupType(eleJsonObj.getString("groupType"))
                    .setMystatus(eleJsonObj.getString("mystatus"))
                    .setSubject(eleJsonObj.getString("subject"))
                    .setTimestamp(eleJsonObj.getString("timestamp"));
            if (eleJsonObj.has("st-timestamp")) {
                rcsGroupInfoBuilder = rcsGroupInfoBuilder
                        .setStTimestamp(eleJsonObj.getString("st-timestamp"));
            }

            if (eleJsonObj.has("participants")) {
                JSONArray participantsJsonArray = (JSONArray) eleJsonObj
                        .get("participants");
                List<RcsGroupParticipantType> participants = new ArrayList<>();

                for (int index = 0; index < participantsJsonArray.length(); index++) {
                    JSONObject participant = participantsJsonArray.getJSONObject(index);
                    // Entries without all three keys are skipped without a message. yourown must
                    // be a JSON boolean or a "true"/"false" string; it is stored as "true" or
                    // "false", which matches what createParticipantsJson reads back. Any other
                    // value throws and the whole parse fails.
                    if (participant.has(KEY_ATTR_PARTICIPANT_ADDRESS)
                            && participant.has(KEY_ATTR_PARTICIPANT_NAME)
                            && participant.has(KEY_ATTR_PARTICIPANT_OWN)) {

                        participants.add(new RcsGroupParticipantType(
                                participant.getString(KEY_ATTR_PARTICIPANT_NAME),
                                participant.getString(KEY_ATTR_PARTICIPANT_ADDRESS),
                                String.valueOf(participant.getBoolean(KEY_ATTR_PARTICIPANT_OWN))));
                    }
                }
                rcsGroupInfoBuilder.setParticipants(participants, "");
            }
            // Both icon fields are optional, so the builder receives only the ones present.
            if (eleJsonObj.has("icon")) {
                JSONObject iconJsonObj = eleJsonObj
                        .getJSONObject("icon");
                if (iconJsonObj.has("iconTimestamp")) {
                    String iconTimestamp = iconJsonObj
                            .getString("iconTimestamp");
                    rcsGroupInfoBuilder.setIconTimestamp(iconTimestamp);
                }
                if (iconJsonObj.has("iconUri")) {
                String iconUri = iconJsonObj
                        .getString("iconUri");
                rcsGroupInfoBuilder.setIconUri(iconUri);
                }
            }

            // Mirrors the encoders. correlationTag and chatId are read as plain strings, as
            // encodeAttrInfo writes them. Any other name must hold a JSON array, and only its
            // first element is kept, matching the single value that encodeMiscAttr writes. An
            // empty array makes getString(0) throw, so the parse returns FAIL.
            if (eleJsonObj.has("attributes")) {
                JSONObject attributesJsonObj = eleJsonObj.getJSONObject("attributes");
                JSONArray attributeJsonArray = attributesJsonObj.getJSONArray("attribute");
                for (int index = 0; index < attributeJsonArray.length(); index++) {
                    JSONObject respAttr = attributeJsonArray.getJSONObject(index);
                    String attrName = respAttr.getString("name");
                    if (attrName.equals("correlationTag")) {
                        rcsGroupInfoBuilder.setRelayOpTag(respAttr.getString("value"));
                    } else if (attrName.equals("chatId")) {
                        rcsGroupInfoBuilder.setChatId(respAttr.getString("value"));
                    } else {
                        JSONArray valueArray = respAttr.getJSONArray("value");
                        miscAttrMap.put(attrName, new String []{valueArray.getString(0)});
                    }
                }
            }

            rcsGroupInfoBuilder = rcsGroupInfoBuilder
                    .setTimestamp(eleJsonObj.getString("timestamp"));

            mRcsGroupInfoAttribute = rcsGroupInfoBuilder.build();
            // Misc attributes are attached after build, and the map can be empty when the JSON had
            // no other attributes.
            mRcsGroupInfoAttribute.setMiscRcsAttr(miscAttrMap);

        } catch (JSONException e) {
            e.printStackTrace();
            return NMSUtil.Result.FAIL;
        }
        return NMSUtil.Result.PASS;
    }
}
