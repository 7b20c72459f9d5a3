/*
 * Turns group-chat bundles into sync events that create, update and delete group info, in two
 * modes chosen by isRelay(). Validation, attribute parsing and buffer writes all branch on that
 * flag. Relay bundles describe an operation (create, invite, exit, remove) that is checked against
 * the operation lists, while non-relay bundles carry the group's full state. Each getSyncEvent
 * method parses into the shared attr field, wraps it in a one-element list and builds
 * mSyncEventBase; update and delete also need the group's res_url from the group_info table.
 */
package com.samsung.android.mdecservice.nms.database.request;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.attribute.RcsGroupInfoAttribute;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.event.SyncResult;
import com.samsung.android.mdecservice.nms.common.util.BundleHelper;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.database.util.DatabaseUtil;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GioRequest extends BaseRequest {
    private static final String LOG_TAG = GioRequest.class.getSimpleName();

    /**
     * The op_type values a relay request may carry; any other value, including a missing op_type,
     * fails validation.
     */
    private final List<String> allowedOps = Arrays.asList(
            "create",
            "invite",
            "exit",
            "remove"
    );
    /**
     * Operations that must list at least one contact in op_contacts.
     */
    private final List<String> contactsAllowedOps = Arrays.asList(
            "create",
            "invite",
            "remove"
    );
    /**
     * Operations that must carry a chat_id key; create does not need one.
     */
    private final List<String> chatIdAllowedOps = Arrays.asList(
            "invite",
            "remove",
            "exit"
    );
    /**
     * Only a relay create copies the subject into the attribute.
     */
    private final List<String> subjectAllowedOps = Collections.singletonList("create");

    /**
     * Set by whichever parse method ran last and read by the event method that called it.
     */
    private RcsGroupInfoAttribute attr = null;

    public GioRequest(String requestType, Context context, INmsClientManager inmsCm,
                      INmsDatabaseManagerInternal inmsDbm, String requestReason, boolean isRelay) {
        super(requestType, context, inmsCm, inmsDbm, requestReason, isRelay);
    }

    private boolean isValidServerNonRelayRequest(Bundle in) {
        switch (getRequestType()) {
            case "post":
                // A post must carry both the timestamp and group_type keys; only their presence is
                // checked, not their values.
                boolean hasTimestamp = in.containsKey("timestamp");

                if (!hasTimestamp) {
                    return false;
                }

                boolean hasGroupTypeSupport = in.containsKey("group_type");

                if (!hasGroupTypeSupport) {
                    return false;
                }

                // Reject a group that is already stored in the buffer
                if (NmsFeature.isP2pSwitchEnabled()) {
                    // Valid only when readBuffer finds no res_url for this group_chat_id.
                    return TextUtils.isEmpty(readBuffer(in.getString("group_chat_id")));
                }
                break;
            case "update":
                // An update needs subject and timestamp, and every other request type passes
                // without checks here.
                return in.containsKey("subject")
                            && in.containsKey("timestamp");
            default:
                break;
        }

        return true;
    }

    private boolean isValidServerRelayRequest(Bundle bundle) {
        NMSLog.d(LOG_TAG, "isValidServerRelayRequest");

        String tag = bundle.getString("correlation_tag");
        String opType = bundle.getString("op_type");
        // Trace: "create" needs a correlation_tag and contacts but no chat_id; "invite" and
        // "remove" need chat_id and contacts; "exit" needs only chat_id, because it is not in
        // contactsAllowedOps.
        if (!allowedOps.contains(opType)
                || ("create".equals(opType) && TextUtils.isEmpty(tag))) {
            return false;
        }
        if (chatIdAllowedOps.contains(opType) && !bundle.containsKey("chat_id")) {
            return false;
        }
        // Operations outside contactsAllowedOps pass here whatever op_contacts holds.
        return !contactsAllowedOps.contains(opType) ||
                !NMSUtil.isNullOrEmpty(bundle.getStringArrayList("op_contacts"));
    }

    private SyncResult parseAttr(Bundle bundle) {
        if (isRelay()) {
            return parseAttrRelay(bundle);
        } else {
            return parseAttrNonRelay(bundle);
        }
    }

    private SyncResult parseAttrNonRelay(Bundle bundle) {
        NMSLog.d(LOG_TAG,"parseAttrNonRelay");

        // Non-relay attributes are typed ATTR_INFO and carry the whole group state, including
        // participants, chat ids and the correlation tag.
        attr = RcsGroupInfoAttribute.getRcsBuilder()
                .setSubject(bundle.getString("subject"))
                .setGroupType(bundle.getString("group_type"))
                .setChatIdReference("Conversation-ID")
                .setMystatus(bundle.getString("my_status"))
                .setTimestamp(bundle.getString("timestamp"))
                .setParticipants(bundle.getParcelableArrayList("participants"), "")
                .setChatId(bundle.getString("chat_id"))
                .setGroupChatId(bundle.getString("group_chat_id"))
                .setRelayOpTag(bundle.getString("correlation_tag"))
                .setAttrType(RcsGroupInfoAttribute.GroupAttrType.ATTR_INFO).build();

        // The remaining RCS fields are copied onto the built attribute.
        attr.setMiscRcsAttr(bundle);

        return new SyncResult(bundle);
    }

    private SyncResult parseAttrRelay(Bundle bundle) {
        NMSLog.d(LOG_TAG, "parseAttrRelay");

        String opType = bundle.getString("op_type");
        RcsGroupInfoAttribute.Builder builder = RcsGroupInfoAttribute.getRcsBuilder();

        // Contacts are set for every operation; for exit they may be absent, since validation does
        // not require them.
        builder.setRelayOpContacts(bundle.getStringArrayList("op_contacts"));

        builder.setAttrType(RcsGroupInfoAttribute.GroupAttrType.ATTR_RELAY);
        builder.setRelayOperation(opType);
        builder.setRelayOpTag(bundle.getString("correlation_tag"));
        builder.setGroupType(bundle.getString("group_type"));
        builder.setGroupChatId(bundle.getString("group_chat_id"));

        // The subject is read only for create; for other operations it stays unset even when the
        // bundle has one.
        if (subjectAllowedOps.contains(opType)) {
            builder.setSubject(bundle.getString("subject"));
        }

        attr = builder.build();
        attr.setMiscRcsAttr(bundle);
        return new SyncResult(bundle);
    }

    private SyncResult parseAttrUpdate(Bundle bundle) {
        NMSLog.d(LOG_TAG, "parseAttrUpdate");

        // Update carries only chat id, status, subject and timestamp, and unlike the other parse
        // methods it sets no attribute type.
        attr = RcsGroupInfoAttribute.getRcsBuilder()
                .setGroupChatId(bundle.getString("group_chat_id"))
                .setMystatus(bundle.getString("my_status"))
                .setSubject(bundle.getString("subject"))
                .setTimestamp(bundle.getString("timestamp"))
                .build();

        return new SyncResult(bundle);
    }

    private String readBuffer(String groupChatId) {
        String resourceUrl = "";

        Uri uri = DatabaseUtil.getInternalUri("group_info");

        // Only res_url is projected and the cursor closes automatically; a null cursor or no
        // matching row leaves the empty default.
        try (Cursor cursor = mContext.getContentResolver().query(uri, new String[]{"res_url"},
                "group_chat_id" + "=?",
                new String[]{groupChatId}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                resourceUrl = cursor.getString(cursor.getColumnIndex("res_url"));
            }
        }

        return resourceUrl;
    }

    @Override
    protected void writeToBuffer(List<Bundle> bundleList) {
        // Relay requests leave the rcsgroups buffer untouched.
        if (!isRelay()) {
            getDbHelper().writeToBuffer("rcsgroups", bundleList);
        }
    }

    @Override
    protected void deleteFromBuffer(List<Bundle> bundleList) {
        // Bundles without a group_chat_id are skipped, so a list with no ids deletes nothing.
        List<String> whereArgs = new ArrayList<>();

        for (Bundle bundle : bundleList) {
            String groupChatid = bundle.getString("group_chat_id");

            if (!TextUtils.isEmpty(groupChatid)) {
                whereArgs.add(groupChatid);
            }
        }

        if (whereArgs.isEmpty()) {
            return;
        }

        // One "?" placeholder per group chat id, comma separated
        String placeHolders = new String(new char[whereArgs.size() - 1]).replace("\0", "?,");

        String where = "group_chat_id" + " in (" + placeHolders + "?)";

        String[] whereArgsArray = whereArgs.toArray(new String[whereArgs.size()]);

        // Unlike writeToBuffer, deletion runs in relay mode too.
        mContext.getContentResolver().delete(
                DatabaseUtil.getInternalUri("group_info"),
                where,
                whereArgsArray);
    }

    @Override
    public SyncResult prepareSyncEvent(Bundle bundle) {
        // The bundle is passed through BundleHelper.modifyChatId in place before the base class
        // receives it.
        BundleHelper.modifyChatId(bundle);

        return super.prepareSyncEvent(bundle);
    }

    @Override
    protected SyncResult getSyncEventDelete(Bundle bundle) {
        // Only the primary device builds a delete event; other devices return a plain result with
        // no event.
        if (!NmsFeature.isPrimaryDeviceInternal()) {
            return new SyncResult(bundle);
        }

        String groupChatId = bundle.getString("group_chat_id");
        String resourceUrl = readBuffer(groupChatId);

        // Without a stored res_url, the delete stops with code 701 and no event.
        if (TextUtils.isEmpty(resourceUrl)) {
            return new SyncResult(701, bundle);
        }

        mSyncEventBase = getSyncEventBuilder(bundle)
                .setRequestReason("DeleteRequest")
                .setResourceUrl(resourceUrl).build();

        return new SyncResult(bundle);
    }

    @Override
    protected SyncResult getSyncEventPost(Bundle bundle) {
        SyncResult syncResult = parseAttr(bundle);
        if (syncResult.mErrorCode == 200 && attr != null) {

            List<RcsGroupInfoAttribute> list = new ArrayList<>();
            list.add(attr);

            // The event records the same relay flag that chose the parse branch.
            mSyncEventBase = getSyncEventBuilder(bundle)
                        .setRequestReason("PostGroupInfoRequest")
                        .setRcsGroupInfoAttributeList(list)
                        .setRelay(isRelay())
                        .build();
        }
        return syncResult;
    }

    @Override
    protected SyncResult getSyncEventUpdate(Bundle bundle) {
        SyncResult syncResult = parseAttrUpdate(bundle);
        if (syncResult.mErrorCode == 200 && attr != null) {
            List<RcsGroupInfoAttribute> list = new ArrayList<>();
            list.add(attr);

            String groupChatId = bundle.getString("group_chat_id");
            String resourceUrl = readBuffer(groupChatId);

            // The attribute is parsed before this lookup, but with no stored URL the update ends
            // with codes 700 and 303 and no event is built.
            if (TextUtils.isEmpty(resourceUrl)) {
                NMSLog.d(LOG_TAG, "resUrl missing");
                return new SyncResult(bundle, 700, 303);
            }

            mSyncEventBase = getSyncEventBuilder(bundle)
                        .setResourceUrl(resourceUrl)
                        .setRequestReason("UpdateGroupInfoRequest")
                        .setRcsGroupInfoAttributeList(list)
                        .setRcsMessageAttributeList(null)
                        .setRcsMessageAttribute(null)
                        .build();
        }
        return syncResult;
    }

    @Override
    protected boolean isValidServerRequest(Bundle bundle) {
        NMSLog.d(LOG_TAG,"isValidServerRequest");

        // Relay and non-relay bundles have different required keys, so each mode has its own
        // check.
        if (isRelay()) {
            return isValidServerRelayRequest(bundle);
        } else {
            return isValidServerNonRelayRequest(bundle);
        }
    }
}
