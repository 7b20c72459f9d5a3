/*
 * Holds one RCS group chat record (ids, status, timestamps, subject, participant lists and relay
 * operation) and turns it into a key/value map and Android Bundles. Callers fill a Builder, whose
 * setters normalize some inputs, and build() copies the builder's fields into an instance. The
 * constructor then fills the attribute map once from the values that are present. The instance
 * produces a group info, state message or relay data bundle, and the first and last of these merge
 * in misc attributes kept by the base class. Static helpers test which fields a relay operation
 * needs and move participant lists to and from a JSON string.
 */
package com.samsung.android.mdecservice.nms.common.attribute;

import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.cmcopenapi.rcs.RcsGroupParticipantType;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RcsGroupInfoAttribute extends Attribute {

  /**
   * These names are the keys of the attribute map built by buildAttrMap; Joined, Left, Removed,
   * Added and Declined also select the target list in Builder.setParticipants.
   */
  public static final String KEY_ATTR_NAME_MY_STATUS = "mystatus";
  public static final String KEY_ATTR_NAME_CHAT_ID_REFERENCE = "chatIdreference";
  public static final String KEY_ATTR_NAME_TIME_STAMP = "timestamp";
  public static final String KEY_ATTR_NAME_ST_TIMESTAMP = "st-timestamp";
  public static final String KEY_ATTR_NAME_ICON_TIMESTAMP = "iconTimestamp";
  public static final String KEY_ATTR_NAME_SUBJECT = "subject";
  public static final String KEY_ATTR_NAME_JOINED = "Joined";
  public static final String KEY_ATTR_NAME_LEFT = "Left";
  public static final String KEY_ATTR_NAME_REMOVED = "Removed";
  public static final String KEY_ATTR_NAME_RELAY_OP_TAG = "correlationTag";
  public static final String KEY_ATTR_NAME_CHAT_ID = "chatId";
  public static final String KEY_ATTR_NAME_GROUP_TYPE = "groupType";
  public static final String KEY_ATTR_NAME_RES_URL = "resourceURL";
  public static final String KEY_ATTR_NAME_DECLINED = "Declined";
  public static final String KEY_ATTR_NAME_ICON_URI = "iconUri";
  public static final String KEY_ATTR_NAME_RELAY_OPERATION = "operation";
  public static final String KEY_ATTR_NAME_PARTICIPANTS = "participants";
  public static final String KEY_ATTR_NAME_ICON = "icon";
  public static final String KEY_ATTR_NAME_GROUP_CHAT_ID = "groupChatId";
  public static final String KEY_ATTR_NAME_ADDED = "Added";
  public static final String KEY_ATTR_NAME_RELAY_OP_CONTACTS = "contacts";

  public static final String OBJECT_TYPE = "GROUPINFO";

  // Keys of data that are needed for Rcs GroupChat related attributes.
  private static final String[] keys = new String[] {
      "msg_context", "chat_id",
      "group_chat_id", "participants",
      "chat_id_reference", "my_status",
      "group_type", "timestamp",
      "participants", "subject",
      "icon", "op_type",
      "op_contacts", "correlation_tag",
      "joined_contacts", "removed_contacts",
      "left_contacts", "added_contacts",
      "declined_contacts"
  };

  // Keys of data that are just ignored and not set in any of attributes.
  private static final String[] ignoredKeys = new String[] {
      "data_type",
      "request_type",
      "is-relay"
  };

  // This enum class is used to differentiate 3 types of Rcs GroupChat relay messages.
  public enum GroupAttrType { ATTR_INFO, ATTR_STATE, ATTR_RELAY }

  /**
   * Not final: setAttrType can change it after build, and it never enters the attribute map.
   */
  private GroupAttrType mAttrType;

  private final String mGroupChatId;
  private final String mChatIdReference;
  private final String mMystatus;
  private final String mGroupType;
  private final String mTimestamp;
  private final String mStTimestamp;
  private final String mIconTimestamp;
  private final String mSubject;
  /**
   * Lists are stored exactly as the builder held them; setParticipants produces ArrayLists, and
   * the casts in createGroupInfoBundle and createStateMsgBundle need an ArrayList or null.
   */
  private final List<RcsGroupParticipantType> mGroupParticipants;
  private final List<RcsGroupParticipantType> mLeft;
  private final List<RcsGroupParticipantType> mRemoved;
  private final List<RcsGroupParticipantType> mJoined;
  private final List<RcsGroupParticipantType> mAdded;
  private final List<RcsGroupParticipantType> mDeclined;

  private final String mRelayOperation;
  /**
   * Kept as the very list passed to setRelayOpContacts, with no copy; createRelayDataBundle copies
   * it only when writing the bundle.
   */
  private final List<String> mRelayOpContacts;
  private final String mRelayOpTag;

  private final String mResourceUrl;
  private final String mIconUri;
  private final String mChatId;
  /**
   * Not final: setObjectId can set it after build; it is never added to the attribute map.
   */
  private String mObjectId;

  /**
   * Filled once by buildAttrMap in the constructor, so later calls to setObjectId or setAttrType
   * leave it unchanged.
   */
  private Map<String, Object> mAttrMap;

  /**
   * Strings default to empty so buildAttrMap skips them, while subject, lists and object id
   * default to null, meaning absent.
   */
  public static class Builder {

    private GroupAttrType mAttrType;

    private String mGroupChatId = "";
    private String mChatIdReference = "";
    private String mMystatus = "";
    private String mGroupType = "";
    private String mTimestamp = "";
    private String mStTimestamp = "";
    private String mIconTimestamp = "";
    /**
     * Null rather than empty, so a subject never set is left out of the map and bundles; any
     * non-null value, even empty, is written.
     */
    private String mSubject = null;
    private List<RcsGroupParticipantType> mGroupParticipants = null;
    private List<RcsGroupParticipantType> mLeft = null;
    private List<RcsGroupParticipantType> mRemoved = null;
    private List<RcsGroupParticipantType> mJoined = null;
    private List<RcsGroupParticipantType> mAdded = null;
    private List<RcsGroupParticipantType> mDeclined = null;

    private String mRelayOperation = "";
    private List<String> mRelayOpContacts = null;
    private String mRelayOpTag = "";

    private String mResourceUrl = "";
    private String mIconUri = "";
    private String mChatId = "";
    private String mObjectId = null;

    public Builder() {
    }

    public Builder setChatId(String chatId) {
      // Empty or null input is ignored and the earlier value (empty by default) is kept, so a
      // later empty call cannot clear it.
      if (!TextUtils.isEmpty(chatId)) {
        mChatId = chatId;
      }
      return this;
    }

    /**
     * A null list returns at once and leaves every list as it was. Otherwise attrType must be
     * non-null, because a switch on a null String throws NullPointerException; any value other
     * than the five list names, such as "participants", replaces the main participant list.
     */
    public Builder setParticipants(List<RcsGroupParticipantType> participants, String attrType) {
      List<RcsGroupParticipantType> list = new ArrayList<>();

      if (participants == null) {
        return this;
      }

      // Each entry is rebuilt from name, address and yourOwn into a new ArrayList, so later
      // changes to the caller's list structure do not reach the builder.
      for (RcsGroupParticipantType participant : participants) {
        list.add(new RcsGroupParticipantType(participant.getName(), participant.getAddress(),
            participant.getYourOwn()));
      }

      switch (attrType) {
        case KEY_ATTR_NAME_JOINED:
          mJoined = list;
          break;
        case KEY_ATTR_NAME_LEFT:
          mLeft = list;
          break;
        case KEY_ATTR_NAME_REMOVED:
          mRemoved = list;
          break;
        case KEY_ATTR_NAME_ADDED:
          mAdded = list;
          break;
        case KEY_ATTR_NAME_DECLINED:
          mDeclined = list;
          break;
        default:
          mGroupParticipants = list;
      }

      return this;
    }

    public Builder setRelayOpTag(String relayOpTag) {
      // Same rule as setChatId: empty input keeps the current tag.
      if (!TextUtils.isEmpty(relayOpTag)) {
        mRelayOpTag = relayOpTag;
      }
      return this;
    }

    /**
     * May be called more than once; every instance gets the builder's current lists by reference,
     * so instances built from one builder share them.
     */
    public RcsGroupInfoAttribute build() {
      return new RcsGroupInfoAttribute(this);
    }

    public Builder setAttrType(GroupAttrType attrType) {
      mAttrType = attrType;
      return this;
    }

    public Builder setChatIdReference(String chatIdReference) {
      mChatIdReference = chatIdReference;
      return this;
    }

    public Builder setSubject(String subject) {
      // Input is passed through NMSUtil.emptyIfNull before storing; the map and bundles include
      // the subject whenever the stored value is non-null.
      mSubject = NMSUtil.emptyIfNull(subject);
      return this;
    }

    public Builder setGroupChatId(String groupChatId) {
      mGroupChatId = groupChatId;
      return this;
    }

    public Builder setGroupType(String groupType) {
      mGroupType = groupType;
      return this;
    }

    public Builder setIconTimestamp(String iconTimestamp) {
      mIconTimestamp = iconTimestamp;
      return this;
    }

    public Builder setIconUri(String iconUri) {
      mIconUri = iconUri;
      return this;
    }

    public Builder setMystatus(String status) {
      // Example: null or "" stores "Joined", so after this call the map always has a mystatus
      // entry; without the call the status stays empty and is omitted.
      mMystatus = TextUtils.isEmpty(status) ? KEY_ATTR_NAME_JOINED : status;
      return this;
    }

    public Builder setObjectId(String objId) {
      mObjectId = objId;
      return this;
    }

    public Builder setRelayOpContacts(List<String> relayOpContacts) {
      mRelayOpContacts = relayOpContacts;
      return this;
    }

    public Builder setRelayOperation(String relayOperation) {
      mRelayOperation = relayOperation;
      return this;
    }

    public Builder setResourceUrl(String resourceUrl) {
      mResourceUrl = resourceUrl;
      return this;
    }

    public Builder setStTimestamp(String stTimestamp) {
      mStTimestamp = stTimestamp;
      return this;
    }

    public Builder setTimestamp(String timestamp) {
      mTimestamp = timestamp;
      return this;
    }

    /**
     * These getters let callers read values already set before calling build().
     */
    public String getChatId() {
      return mChatId;
    }

    public String getIconUri() {
      return mIconUri;
    }

    public String getObjectId() {
      return mObjectId;
    }

    public String getRelayOpTag() {
      return mRelayOpTag;
    }

    public String getResourceUrl() {
      return mResourceUrl;
    }
  }

  public static Builder getRcsBuilder() {
    return new Builder();
  }

  /**
   * Lists and strings are shared by reference with the builder. buildAttrMap must run last,
   * because it reads the fields assigned above.
   */
  private RcsGroupInfoAttribute(Builder builder) {
    mGroupChatId = builder.mGroupChatId;
    mChatIdReference = builder.mChatIdReference;
    mMystatus = builder.mMystatus;
    mGroupType = builder.mGroupType;
    mTimestamp = builder.mTimestamp;
    mStTimestamp = builder.mStTimestamp;
    mIconTimestamp = builder.mIconTimestamp;
    mSubject = builder.mSubject;

    mGroupParticipants = builder.mGroupParticipants;
    mLeft = builder.mLeft;
    mRemoved = builder.mRemoved;
    mJoined = builder.mJoined;
    mAdded = builder.mAdded;
    mDeclined = builder.mDeclined;

    mObjectId = builder.mObjectId;
    mResourceUrl = builder.mResourceUrl;
    mIconUri = builder.mIconUri;

    mChatId = builder.mChatId;
    mRelayOperation = builder.mRelayOperation;
    mRelayOpContacts = builder.mRelayOpContacts;
    mAttrType = builder.mAttrType;
    mRelayOpTag = builder.mRelayOpTag;

    buildAttrMap();
  }

  /**
   * A value enters the map only when present: non-empty strings, a non-null subject, and lists
   * that fail the NMSUtil.isNullOrEmpty check. Object id, icon URI and attribute type are never
   * added. Example: a builder given only setGroupChatId("g1") and setMystatus(null) yields
   * {groupChatId=g1, mystatus=Joined}.
   */
  private void buildAttrMap() {
    mAttrMap = new HashMap<>();

    if (mSubject != null) {
      mAttrMap.put(KEY_ATTR_NAME_SUBJECT, mSubject);
    }
    if (!TextUtils.isEmpty(mGroupChatId)) {
      mAttrMap.put(KEY_ATTR_NAME_GROUP_CHAT_ID, mGroupChatId);
    }
    if (!TextUtils.isEmpty(mChatId)) {
      mAttrMap.put(KEY_ATTR_NAME_CHAT_ID, mChatId);
    }
    if (!TextUtils.isEmpty(mChatIdReference)) {
      mAttrMap.put(KEY_ATTR_NAME_CHAT_ID_REFERENCE, mChatIdReference);
    }
    if (!TextUtils.isEmpty(mMystatus)) {
      mAttrMap.put(KEY_ATTR_NAME_MY_STATUS, mMystatus);
    }
    if (!TextUtils.isEmpty(mGroupType)) {
      mAttrMap.put(KEY_ATTR_NAME_GROUP_TYPE, mGroupType);
    }
    if (!TextUtils.isEmpty(mTimestamp)) {
      mAttrMap.put(KEY_ATTR_NAME_TIME_STAMP, mTimestamp);
    }
    if (!TextUtils.isEmpty(mStTimestamp)) {
      mAttrMap.put(KEY_ATTR_NAME_ST_TIMESTAMP, mStTimestamp);
    }
    if (!TextUtils.isEmpty(mIconTimestamp)) {
      mAttrMap.put(KEY_ATTR_NAME_ICON_TIMESTAMP, mIconTimestamp);
    }

    if (!NMSUtil.isNullOrEmpty(mGroupParticipants)) {
      mAttrMap.put(KEY_ATTR_NAME_PARTICIPANTS, mGroupParticipants);
    }
    if (!NMSUtil.isNullOrEmpty(mLeft)) {
      mAttrMap.put(KEY_ATTR_NAME_LEFT, mLeft);
    }
    if (!NMSUtil.isNullOrEmpty(mJoined)) {
      mAttrMap.put(KEY_ATTR_NAME_JOINED, mJoined);
    }
    if (!NMSUtil.isNullOrEmpty(mRemoved)) {
      mAttrMap.put(KEY_ATTR_NAME_REMOVED, mRemoved);
    }
    if (!NMSUtil.isNullOrEmpty(mAdded)) {
      mAttrMap.put(KEY_ATTR_NAME_ADDED, mAdded);
    }
    if (!NMSUtil.isNullOrEmpty(mDeclined)) {
      mAttrMap.put(KEY_ATTR_NAME_DECLINED, mDeclined);
    }
    if (!TextUtils.isEmpty(mResourceUrl)) {
      mAttrMap.put(KEY_ATTR_NAME_RES_URL, mResourceUrl);
    }
    if (!TextUtils.isEmpty(mRelayOperation)) {
      mAttrMap.put(KEY_ATTR_NAME_RELAY_OPERATION, mRelayOperation);
    }
    if (!NMSUtil.isNullOrEmpty(mRelayOpContacts)) {
      mAttrMap.put(KEY_ATTR_NAME_RELAY_OP_CONTACTS, mRelayOpContacts);
    }
    if (!TextUtils.isEmpty(mRelayOpTag)) {
      mAttrMap.put(KEY_ATTR_NAME_RELAY_OP_TAG, mRelayOpTag);
    }
  }

  public GroupAttrType getAttrType() {
    return mAttrType;
  }

  public String getChatId() {
    return mChatId;
  }

  public String getChatIdReference() {
    return mChatIdReference;
  }

  public String getGroupChatId() {
    return mGroupChatId;
  }

  public List<RcsGroupParticipantType> getGroupParticipants() {
    return mGroupParticipants;
  }

  public String getGroupType() {
    return mGroupType;
  }

  public String getIconTimestamp() {
    return mIconTimestamp;
  }

  public String getIconUri() {
    return mIconUri;
  }

  public String getMystatus() {
    return mMystatus;
  }

  public String getObjectId() {
    return mObjectId;
  }

  public String getRelayOpTag() {
    return mRelayOpTag;
  }

  public String getRelayOperation() {
    return mRelayOperation;
  }

  public String getStTimestamp() {
    return mStTimestamp;
  }

  public String getSubject() {
    return mSubject;
  }

  public String getTimestamp() {
    return mTimestamp;
  }

  public void setAttrType(GroupAttrType attrType) {
    mAttrType = attrType;
  }

  public void setObjectId(String objectId) {
    mObjectId = objectId;
  }

  /**
   * Uses snake_case bundle keys, not the attribute map's names, and writes group id, reference,
   * type and timestamp even when empty.
   */
  public Bundle createGroupInfoBundle() {
    Bundle bundle = new Bundle();
    bundle.putString("group_chat_id", mGroupChatId);
    bundle.putString("chat_id_reference", mChatIdReference);

    // Falls back to the group chat id: with mChatId empty and mGroupChatId "g1", chat_id becomes
    // "g1".
    if (TextUtils.isEmpty(mChatId)) {
      bundle.putString("chat_id", mGroupChatId);
    } else {
      bundle.putString("chat_id", mChatId);
    }

    if (mSubject != null) {
      bundle.putString("subject", mSubject);
    }

    bundle.putString("msg_context", "group_info");
    // The cast needs an ArrayList or null; a null list is written as a null value under
    // participants.
    bundle.putParcelableArrayList("participants",
        (ArrayList) mGroupParticipants);
    // Sets the loader used to unparcel the participant objects when this bundle is read later.
    bundle.setClassLoader(RcsGroupParticipantType.class.getClassLoader());

    if (!TextUtils.isEmpty(mMystatus)) {
      bundle.putString("my_status", mMystatus);
    }
    bundle.putString("group_type", mGroupType);
    bundle.putString("timestamp", mTimestamp);
    bundle.putString("msg_context", "group_info");

    if (!TextUtils.isEmpty(mRelayOpTag)) {
      bundle.putString("correlation_tag", mRelayOpTag);
    }

    // Misc attributes are merged last, so one sharing a key with a value written above replaces
    // it.
    if (!NMSUtil.isNullOrEmpty(mMiscAttributeMap)) {
      bundle.putAll(getMiscAttributesBundle());
    }
    return bundle;
  }

  /**
   * Unlike the group info bundle, chat_id has no fallback to the group chat id, and only lists
   * that pass the emptiness check are written.
   */
  public Bundle createStateMsgBundle() {
    Bundle bundle = new Bundle();
    bundle.putString("msg_context", "state_msg");
    bundle.putString("chat_id", mChatId);
    bundle.putString("timestamp", mTimestamp);

    if (!NMSUtil.isNullOrEmpty(mJoined)) {
      bundle.putParcelableArrayList("joined_contacts", (ArrayList) mJoined);
    }
    if (!NMSUtil.isNullOrEmpty(mLeft)) {
      bundle.putParcelableArrayList("left_contacts", (ArrayList) mLeft);
    }
    if (!NMSUtil.isNullOrEmpty(mRemoved)) {
      bundle.putParcelableArrayList("removed_contacts", (ArrayList) mRemoved);
    }
    if (!NMSUtil.isNullOrEmpty(mAdded)) {
      bundle.putParcelableArrayList("added_contacts", (ArrayList) mAdded);
    }
    if (!NMSUtil.isNullOrEmpty(mDeclined)) {
      bundle.putParcelableArrayList("declined_contacts", (ArrayList) mDeclined);
    }
    return bundle;
  }

  public void setMiscRcsAttr(Bundle bundle) {
    // Hands the known keys and the ignored keys to the base class's setMiscAttr, with null as the
    // last argument.
    setMiscAttr(bundle, keys, ignoredKeys, null);
  }

  public Map<String, Object> getAttrMap() {
    return mAttrMap;
  }

  public Bundle createRelayDataBundle() {
    // Stays null when no relay operation is set, so callers must check the result before use.
    Bundle bundle = null;

    if (!TextUtils.isEmpty(mRelayOperation)) {
      bundle = new Bundle();

      // Same chat id fallback as createGroupInfoBundle, here testing mChatId first.
      if (!TextUtils.isEmpty(mChatId)) {
        bundle.putString("chat_id", mChatId);
      } else {
        bundle.putString("chat_id", mGroupChatId);
      }

      if (mSubject != null) {
        bundle.putString("subject", mSubject);
      }
      if (!TextUtils.isEmpty(mTimestamp)) {
        bundle.putString("timestamp", mTimestamp);
      }
      if (!NMSUtil.isNullOrEmpty(mRelayOpContacts)) {
        // Copied into a new ArrayList because putStringArrayList takes an ArrayList and the stored
        // contacts may be any List.
        bundle.putStringArrayList("op_contacts",
                new ArrayList<>(mRelayOpContacts));
      }
      if (!TextUtils.isEmpty(mGroupType)) {
        bundle.putString("group_type", mGroupType);
      }
      bundle.putString("op_type", mRelayOperation);
      // Written even when empty, unlike in createGroupInfoBundle, so a relay bundle always has
      // correlation_tag.
      bundle.putString("correlation_tag", mRelayOpTag);
      bundle.putString("msg_context", "group_info");

      if (!NMSUtil.isNullOrEmpty(mMiscAttributeMap)) {
        bundle.putAll(getMiscAttributesBundle());
      }
    }
    return bundle;
  }

  /**
   * operation must be non-null, since equals is called on it; matching is case-sensitive, so
   * "Invite" gives false.
   */
  public static boolean checkContactsNeededForRelay(String operation) {
    if (operation.equals("invite") ||
        operation.equals("remove") ||
        operation.equals("create")) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Same null and case rules as checkContactsNeededForRelay; "create" gives false here.
   */
  public static boolean checkChatIdNeededForRelay(String operation) {
    if (operation.equals("invite") ||
        operation.equals("remove") ||
        operation.equals("exit")) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Only "create" gives true; null input throws NullPointerException.
   */
  public static boolean checkSubjectNeededForRelay(String operation) {
    if (operation.equals("create")) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public String toString() {
    // Null lists print as empty strings through the two helpers, and the misc map prints only when
    // non-empty.
    return "RcsGroupInfoAttr [mSubject=" + mSubject + ", mTimestamp=" + mTimestamp +
        ", mStTimestamp=" + mStTimestamp + ", mIconTimestamp=" + mIconTimestamp +
        ", mMystatus=" + mMystatus + ", mChatIdReference=" + mChatIdReference +
        ", mGroupChatId=" + mGroupChatId + ", mGroupType=" + mGroupType +
        ", mGroupParticipants=" + convertToParticipantStr(mGroupParticipants) + ", mLeft ="
        + convertToParticipantStr(mLeft)
        + ", mRemoved =" + convertToParticipantStr(mRemoved) + ", mJoined ="
        + convertToParticipantStr(mJoined)
        + ", mAdded =" + convertToParticipantStr(mAdded) + ", mDeclined ="
        + convertToParticipantStr(mDeclined) + ", mRelayOperation =" + mRelayOperation
        + ", mRelayOpContacts =" + convertToContactStr(mRelayOpContacts) +
        ", mRelayOpTag =" + mRelayOpTag + ", mResourceUrl =" + mResourceUrl + ", mChatId ="
        + mChatId
        + ", mObjectId =" + mObjectId + ", mAttrType =" + mAttrType + ", mMisc ="
        + (NMSUtil.isNullOrEmpty(mMiscAttributeMap) ? "" : mMiscAttributeMap.toString())
        + "]";
  }

  /**
   * Fields are appended with no separator: name Ann, address a1, yourown true gives {name:
   * Annaddress: a1yourown: true}; a null list gives an empty string.
   */
  private static String convertToParticipantStr(List<RcsGroupParticipantType> participants) {
    StringBuilder result = new StringBuilder();
    if (null != participants) {
      for (RcsGroupParticipantType participant : participants) {
        result.append("{name: ");
        result.append(participant.getName());
        result.append("address: ");
        result.append(participant.getAddress());
        result.append("yourown: ");
        result.append(participant.getYourOwn());
        result.append("}");
      }
    }
    return result.toString();
  }

  /**
   * Wraps each contact in braces with no separator: [a, b] gives {a}{b}; null gives an empty
   * string.
   */
  private String convertToContactStr(List<String> contacts) {
    StringBuilder result = new StringBuilder();
    if (null != contacts) {
      for (String contact : contacts) {
        result.append("{");
        result.append(contact);
        result.append("}");
      }
    }
    return result.toString();
  }

  /**
   * participants must be non-null. Each participant gives one JSON object, with an empty name or
   * address left out.
   */
  public static String convertListToJsonStr(ArrayList<RcsGroupParticipantType> participants) {

    JSONArray participantsArray = new JSONArray();

    for (RcsGroupParticipantType participant : participants) {

      JSONObject participantJSON = null;

      // If a put throws, the trace is printed and the partly filled object is still appended,
      // because participantJSON was assigned before any put.
      try {
        participantJSON = new JSONObject();
        if (!TextUtils.isEmpty(participant.getName())) {
          participantJSON = participantJSON.put("name", participant.getName());
        }
        if (!TextUtils.isEmpty(participant.getAddress())) {
          participantJSON = participantJSON.put("address", participant.getAddress());
        }
        if (!TextUtils.isEmpty(participant.getAddress())) {
          participantJSON = participantJSON.put("yourown", participant.getYourOwn());
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }

      if (participantJSON != null) {
        participantsArray.put(participantJSON);
      }
    }

    return participantsArray.toString();
  }

  /**
   * Parses the format written by convertListToJsonStr. Each entry needs address and yourown; a
   * missing name is read as empty.
   * The first entry missing one, or malformed input, ends parsing. Entries read so far are
   * returned, so bad input can give an empty list.
   */
  public static ArrayList<RcsGroupParticipantType> convertJsonStrToList(String participantsStr) {

    ArrayList<RcsGroupParticipantType> list = new ArrayList<>();

    JSONArray participantsJSON;

    try {
      participantsJSON = new JSONArray(participantsStr);
      for(int i = 0; i < participantsJSON.length(); i++) {
        JSONObject participantJSON = participantsJSON.getJSONObject(i);
        list.add(new RcsGroupParticipantType(participantJSON.optString("name", ""),
              participantJSON.getString("address"), participantJSON.getString("yourown")));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return list;
  }
}
