/*
 * Keeps a local buffer database of RCS messages, group chat info and CIF records in step with sync
 * events from the server, and reports each change to the messaging app as lists of Bundles. Pushed
 * message changes enter through processPushReceivedEvents: fillBufferDBValues writes, updates or
 * deletes the buffer row keyed by resource URL and broadcasts a Bundle built by prepareAppBundle,
 * then handleDdm forwards any delivery or read notices. Server object responses enter through
 * handleRcsObjects and updateRcs; updateRcsInternal compares the incoming lastmodseq with the
 * stored one to choose between publishing an insert or an update, requesting a payload download,
 * or ignoring the object. Each broadcast is preceded by makePendingObject on the database manager,
 * whose returned transaction id travels with the broadcast. State messages for chats that have no
 * group-info row yet wait in mPendingStateMsgs until a group-info insert for that chat releases
 * them.
 */
package com.samsung.android.mdecservice.nms.database.querybuilder;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;

import com.samsung.android.cmcopenapi.CmcParameter;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;
import com.samsung.android.mdecservice.nms.common.attribute.RcsGroupIconAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.RcsGroupInfoAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.RcsMessageAttribute;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.constants.NmsConstants;
import com.samsung.android.mdecservice.nms.common.event.P2pSyncEvent;
import com.samsung.android.mdecservice.nms.common.event.PayloadProgressEvent;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventCif;
import com.samsung.android.mdecservice.nms.common.event.SyncEventList;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcs;
import com.samsung.android.mdecservice.nms.common.object.DdmMsgObject;
import com.samsung.android.mdecservice.nms.common.object.RelayDataObject;
import com.samsung.android.mdecservice.nms.common.object.StateMsgObject;
import com.samsung.android.mdecservice.nms.common.object.UpdateObject;
import com.samsung.android.mdecservice.nms.common.object.rcs.GroupInfoObject;
import com.samsung.android.mdecservice.nms.common.object.rcs.RcsMessageObject;
import com.samsung.android.mdecservice.nms.common.util.FileUtil;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.common.util.TimeMeasure;
import com.samsung.android.mdecservice.nms.database.constants.NmsProviderConstant;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.database.provider.DbHelper;
import com.samsung.android.mdecservice.nms.database.request.BaseRequest;
import com.samsung.android.mdecservice.nms.database.request.RcsRequestFactory;
import com.samsung.android.mdecservice.nms.database.util.DatabaseUtil;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Each instance builds its own DbHelper and AppSender from the given context. Some methods below
 * also create short-lived DbHelper objects instead of using mDbHelper.
 */
public class RcsQueryBuilder {
    private static final String LOG_TAG = RcsQueryBuilder.class.getSimpleName();
    /**
     * Caps the number of distinct chat ids held in mPendingStateMsgs. It does not cap the length
     * of each chat's list, and nothing here limits that list.
     */
    private static final int MAX_PENDING_SM_SIZE = 100;

    protected final Context mContext;
    /**
     * Used to register pending objects before broadcasts, to check for duplicate lastmodseq
     * values, to report server request results, and to send the CIF broadcast.
     */
    protected INmsDatabaseManagerInternal mDbMgr;
    /**
     * Used to publish sync events and event lists toward the server or database layer, and to ask
     * whether a group-info search is in progress.
     */
    protected INmsClientManager mClientMgr;
    /**
     * Serves the buffer queries, row writes and deletes that go through DbHelper rather than
     * directly through the content resolver.
     */
    private final DbHelper mDbHelper;
    private final AppSender mAppSender;
    /**
     * Keyed by chat id. Each value holds state-message attributes in arrival order for a chat
     * whose group-info row does not exist yet. handleGroupStateMsg fills it, and
     * handlePendingStateMsgs empties a chat's entry once group info for that chat is inserted.
     */
    private final LinkedHashMap<String, List<RcsGroupInfoAttribute>> mPendingStateMsgs;

    public RcsQueryBuilder(Context context, INmsClientManager clientMgr,
            INmsDatabaseManagerInternal dbMgr) {
        mContext = context;
        mClientMgr = clientMgr;
        mDbMgr = dbMgr;
        mDbHelper = new DbHelper(context);
        mAppSender = new AppSender(context);
        // Bounded map: drops the oldest chat's pending state messages once the limit is exceeded
        mPendingStateMsgs = new LinkedHashMap<String, List<RcsGroupInfoAttribute>>(16) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, List<RcsGroupInfoAttribute>> eldest) {
                // The map keeps insertion order, so adding the 101st distinct chat id makes size()
                // 101 and evicts the chat id that was put in first. That chat's queued state
                // messages are then lost without any broadcast. Appending to an existing chat's
                // list never changes the size, so it never evicts.
                return size() > MAX_PENDING_SM_SIZE;
            }
        };
    }

    /**
     * Fills an INSERT bundle from the message attribute. Keys added later in this method overwrite
     * earlier ones, and the misc attribute bundle is applied last, so it can override any field
     * set here.
     */
    private void doInsert4prepareAppBundle(Bundle bundle, SyncEventRcs se,
            RcsMessageAttribute attr) {
        String direction = attr.getDirection();
        bundle.putString("direction", direction);
        // Any direction other than a case-insensitive "IN", including a null or empty one, is
        // treated as outgoing. The recipients become remote_address and the sender becomes
        // local_address. A null recipient list still yields an empty ArrayList rather than no key.
        if (TextUtils.isEmpty(direction) || !direction.equalsIgnoreCase("IN")) {
            bundle.putStringArrayList("remote_address",
                    (attr.getToList() != null) ? new ArrayList<>(attr.getToList()) : new ArrayList<>());
            bundle.putString("local_address", attr.getFrom());
        } else {
            // Incoming: sender is the remote address; for group chats the local address is
            // the first participant that is neither the sender nor a recipient
            String remoteAddress;
            List<String> toAddresses = attr.getToList();
            String from = attr.getFrom();
            // The default local address is the first recipient, or an empty string when there are
            // no recipients.
            String localAddress = NMSUtil.isNullOrEmpty(toAddresses) ? "" : toAddresses.get(0);
            // A null sender is replaced by an empty string, so the remove call below and the
            // one-element remote_address list never contain null.
            from = TextUtils.isEmpty(from) ? "" : from;
            if (attr.isGroupChat() && !NMSUtil.isNullOrEmpty(attr.getParticipants())) {
                List<String> participants = new ArrayList<>();
                // The participants are copied into a new list so that the removals below do not
                // change the attribute's own list.
                participants.addAll(attr.getParticipants());
                participants.remove(from);
                if (!NMSUtil.isNullOrEmpty(toAddresses)) {
                    participants.removeAll(toAddresses);
                }
                // Worked example: sender A, recipients [B], participants [A, B, C]. Removing A and
                // then B leaves [C], so local_address becomes C. With participants [A, B] the list
                // ends up empty and local_address stays B.
                if (participants.size() > 0) {
                    localAddress = participants.get(0);
                }
            }

            remoteAddress = from;
            ArrayList<String> to = new ArrayList<>();
            to.add(remoteAddress);
            bundle.putString("local_address", localAddress);
            bundle.putStringArrayList("remote_address", to);
        }
        bundle.putString("imdn_message_id", attr.getImdnMessageID());
        // The server message context is mapped to the app's naming by getAppMessageContext before
        // it is put on the bundle.
        bundle.putString("msg_context",
                RcsMessageAttribute.getAppMessageContext(attr.getMsgContext()));
        // The server flag is translated into the app's status vocabulary. The raw NMS flag is
        // never sent.
        bundle.putString("status_flag",
                SyncEventRcs.translateNmsFlagToCmcFlag(se.getFlag()));
        bundle.putString("sim_slot", attr.getSdSimIndex());
        bundle.putString("contribution_id", attr.getContributionID());
        bundle.putString("conversation_id", attr.getConversationID());
        bundle.putString("thread_id", attr.getThreadId());
        bundle.putString("user_alias", attr.getUserAlias());
        bundle.putString("chat_id", attr.getChatId());
        bundle.putString("msg_content", attr.getTxtContent());
        // The date goes through convertTimeStampToMilliseconds, so the app receives the converted
        // value rather than the raw server timestamp string.
        bundle.putString("date",
                NMSUtil.convertTimeStampToMilliseconds(attr.getDate()));
        bundle.putString("object_id", se.getObjectId());
        // The boolean is sent as the string "true" or "false", matching the other string-typed
        // fields in the bundle.
        bundle.putString("is_group_chat", String.valueOf(attr.isGroupChat()));
        bundle.putString("content_type", attr.getContentType());
        if (!NMSUtil.isNullOrEmpty(attr.getParticipants())) {
            // The cast requires getParticipants to return an ArrayList at runtime; any other List
            // implementation would throw ClassCastException here. Empty or null participant lists
            // leave the key absent.
            bundle.putStringArrayList("participants",
                    (ArrayList<String>) attr.getParticipants());
        }
        // File fields are added only for the "ft-message" and "bot-ft" contexts.
        if ("ft-message".equals(attr.getMsgContext())
                || "bot-ft".equals(attr.getMsgContext())) {
            bundle.putString("file_name", attr.getFileName());
            bundle.putString("file_size", String.valueOf(attr.getFileSize()));
            // triggerThumbnailGetRequest returns the local target path at once and, when no file
            // path exists yet, may also publish a thumbnail fetch as a side effect.
            bundle.putString("file_path", triggerThumbnailGetRequest(se));
        }
        if (attr.getMiscAttributesBundle() != null) {
            NMSLog.d(LOG_TAG, "misc attr bundle size: " + attr.getMiscAttributesBundle().size());
            bundle.putAll(attr.getMiscAttributesBundle());
        }
    }

    /**
     * Applies one pushed message change to the rcs buffer table and tells the app about it. INSERT
     * writes a new row and broadcasts it. UPDATE either routes group info through
     * processGroupInfoUpdatePush or patches the row that matches res_url. DELETE broadcasts on the
     * primary device and deletes the row on other devices.
     */
    private void fillBufferDBValues(NmsConstants.opType type, SyncEventRcs se) {
        NMSLog.d(LOG_TAG, "fillBufferDBValues");
        ContentValues values = new ContentValues();
        // INSERT reads attr without a null check, so insert events must carry a message attribute.
        // UPDATE checks for null before reading the date.
        RcsMessageAttribute attr = se.getRcsMessageAttribute();
        switch (type) {
            case INSERT:
                values.put("msg_context", attr.getMsgContext());
                values.put("file_path", attr.getFilePath());
                values.put("correlation_id", se.getCorrelationId());
                values.put("correlation_tag", se.getCorrelationTag());
                values.put("res_url", se.getResourceUrl());
                values.put("date",
                        NMSUtil.convertTimeStampToMilliseconds(attr.getDate()));
                // A new row starts with result_code 200 and sync_status "Inserting". updateRcs
                // later sets sync_status to "finished", matching by correlation tag, when an
                // upload completes.
                values.put("result_code", 200);
                values.put("sync_status", "Inserting");
                values.put("lastmodseq", se.getLastModSeq());
                // Thumbnail URL, payload URL and upload status are stored only for file-transfer
                // contexts and only when they are non-empty. Otherwise those columns keep whatever
                // the provider's defaults are.
                if ("ft-message".equals(attr.getMsgContext())
                        || "bot-ft".equals(attr.getMsgContext())) {
                    if (!TextUtils.isEmpty(se.getThumbnailUrl())) {
                        values.put("thumbnail_url", se.getThumbnailUrl());
                    }
                    if (!TextUtils.isEmpty(se.getPayloadUrl())) {
                        NMSLog.d(LOG_TAG, "fillBufferDBValues PayloadUrl: " + se.getPayloadUrl());
                        values.put("payload_url", se.getPayloadUrl());
                    }
                    if (!TextUtils.isEmpty(se.getPayloadUploadStatus())) {
                        NMSLog.d(LOG_TAG, "fillBufferDBValues PayloadUploadStatus: "
                                + se.getPayloadUploadStatus());
                        values.put("upload_status",
                                se.getPayloadUploadStatus());
                    }
                }
                // The row is inserted before the broadcast, and the insert result is not checked
                // before the app is notified.
                mContext.getContentResolver().insert(
                        DatabaseUtil.getUriForBufferDB("rcs"), values);

                ArrayList<Bundle> rcsBundles = new ArrayList<>();
                // prepareAppBundle with INSERT delegates to doInsert4prepareAppBundle, which may
                // publish a thumbnail request while the bundle is being built.
                rcsBundles.add(prepareAppBundle(NmsConstants.opType.INSERT, se));
                sendBroadcastToApp("insert", rcsBundles);

                /* If insert case contain file path, notify for thumbnail as well */
                notifyIfThumbnail(se);
                break;
            case UPDATE:
                ArrayList<Bundle> bundles = new ArrayList<>();
                List<RcsGroupInfoAttribute> grpInfoAttrList = se.getRcsGroupAttributeList();
                // An update that carries group attributes is treated as a group-info update only.
                // The message row is not touched, and a stale group info (null bundle) produces no
                // broadcast.
                if (!NMSUtil.isNullOrEmpty(grpInfoAttrList)) {
                    Bundle bundle = processGroupInfoUpdatePush(se);
                    if (!NMSUtil.isNullOrEmpty(bundle)) {
                        bundles.add(bundle);
                    }
                } else {
                    // The date column is overwritten only when the pushed attribute carries a
                    // date; otherwise the stored date remains.
                    if (attr != null && !TextUtils.isEmpty(attr.getDate())) {
                        values.put("date",
                                NMSUtil.convertTimeStampToMilliseconds(attr.getDate()));
                    }
                    if (!TextUtils.isEmpty(se.getPayloadUploadStatus())) {
                        values.put("upload_status",
                                se.getPayloadUploadStatus());
                    }
                    // lastmodseq is put unconditionally, so the update always carries at least
                    // this column. This keeps the stored sequence aligned with what
                    // updateRcsInternal compares against.
                    values.put("lastmodseq", se.getLastModSeq());
                    // The row is matched on res_url. The number of matched rows is only logged,
                    // and the app bundle below is built and sent even when zero rows changed.
                    String whereClause = "res_url=?";
                    if (!NMSUtil.isNullOrEmpty(values)) {
                        int updateSuccess = mContext.getContentResolver().update(
                                DatabaseUtil.getUriForBufferDB("rcs"), values,
                                whereClause, new String[] {
                                        se.getResourceUrl()
                                });
                        NMSLog.d(LOG_TAG, "Update table :" + updateSuccess);
                    }
                    bundles.add(prepareAppBundle(NmsConstants.opType.UPDATE, se));
                }
                if (!NMSUtil.isNullOrEmpty(bundles)) {
                    sendBroadcastToApp("update", bundles);
                }
                break;
            case DELETE:
                // On the primary device the buffer row is kept and only the app is told. On other
                // devices the row is deleted and no broadcast is sent.
                if (NmsFeature.isPrimaryDeviceInternal()) {
                    ArrayList<Bundle> rcsBundle = new ArrayList<>();
                    rcsBundle.add(prepareAppBundle(NmsConstants.opType.DELETE, se));
                    sendBroadcastToApp("delete", rcsBundle);
                } else {
                    // SQLite accepts both "=" and "==" as equality, so this clause matches the
                    // same rows as the "res_url=?" form used for updates.
                    String whereClause = "res_url==?";
                    String[] whereArgs = new String[] {
                            se.getResourceUrl()
                    };
                    int DeletedRows = mDbHelper.deleteTable(
                            NmsProviderConstant.Uris.BUFFER_DB_RCS_MESSAGES_URI, whereClause,
                            whereArgs);
                    NMSLog.d(LOG_TAG, " DeletedRows from table " + DeletedRows);
                }
                break;
            default:
                break;
        }
    }

    private void fillBufferDBValuesForCif(final String requestType, final SyncEventCif se) {
        // Unpacks the CIF event fields and hands them to the public overload, which performs the
        // table change and the broadcast.
        fillBufferDBValuesForCif(requestType, se.getBotServiceId(), se.getTimeStamp(),
                se.getResourceUrl(), se.getCif());
    }

    /**
     * Handles DDM objects received from server
     * 
     * @param se SyncEvent of DDM
     */
    private void handleDdm(SyncEventRcs se) {
        String resourceUrl = se.getResourceUrl();
        // Both a resource URL and at least one DDM object are required; otherwise nothing is
        // looked up or sent.
        if (TextUtils.isEmpty(resourceUrl) || NMSUtil.isNullOrEmpty(se.getDdmMsgObjectList())) {
            return;
        }
        List<String> columns = new ArrayList<String>();
        columns.add("correlation_id");
        columns.add("correlation_tag");
        // The correlation id and tag of the stored message are looked up by res_url and copied
        // onto every notice. With no stored row, the notices are dropped.
        Bundle bundle = mDbHelper.queryAttributesFromBufferDB(
                DatabaseUtil.getUriForBufferDB("rcs"), columns,
                "res_url==?", new String[] {
                        resourceUrl
                });
        if (NMSUtil.isNullOrEmpty(bundle)) {
            return;
        }
        List<DdmMsgObject> ddmList = se.getDdmMsgObjectList();
        String coId = bundle.getString("correlation_id");
        String cotag = bundle.getString("correlation_tag");
        ArrayList<Bundle> rcsDeliverBundles = new ArrayList<>();
        ArrayList<Bundle> rcsReadBundles = new ArrayList<>();
        // Each DDM object becomes its own bundle carrying the raw alert bytes. Types other than
        // "rcs_deliver" and "rcs_read" are skipped.
        for (DdmMsgObject ddm : ddmList) {
            Bundle rcsBundle = new Bundle();
            rcsBundle.putString("correlation_id", coId);
            rcsBundle.putString("correlation_tag", cotag);
            rcsBundle.putString("data_type", ddm.getType());
            rcsBundle.putByteArray("alert_message", ddm.getMessage());
            if ("rcs_deliver".equals(ddm.getType())) {
                rcsDeliverBundles.add(rcsBundle);
            } else if ("rcs_read".equals(ddm.getType())) {
                rcsReadBundles.add(rcsBundle);
            }
        }
        // Delivery and read notices get separate pending objects and broadcasts, each tagged with
        // its own data type, so one event can produce up to two broadcasts.
        if (!NMSUtil.isNullOrEmpty(rcsDeliverBundles)) {
            String txId = mDbMgr.makePendingObject(rcsDeliverBundles, "rcs_deliver",
                    "insert", 3);
            mAppSender.sendBroadcastToApp(txId, "rcs_deliver",
                    "insert", rcsDeliverBundles);
        }
        if (!NMSUtil.isNullOrEmpty(rcsReadBundles)) {
            String txId = mDbMgr.makePendingObject(rcsReadBundles, "rcs_read",
                    "insert", 3);
            mAppSender.sendBroadcastToApp(txId, "rcs_read", "insert",
                    rcsReadBundles);
        }
    }

    /**
     * Publishes a server request to fetch a group icon, but only when the attribute carries an
     * icon URI that is not older than the stored one. No icon bytes or database changes are
     * handled here; handleGetIconBinaryDataCompleted in this class stores icon_timestamp once icon
     * bytes arrive.
     */
    private void handleGroupIconUpdate(RcsGroupInfoAttribute attr) {
        NMSLog.d(LOG_TAG, "handleGroupIconUpdate");
        if (TextUtils.isEmpty(attr.getIconUri())) {
            NMSLog.d(LOG_TAG, "No shared icon");
            return;
        }
        // isOlderIcon returns false when the chat has no group-info row, so the icon of a group
        // seen for the first time is always requested.
        if (isOlderIcon(attr)) {
            NMSLog.d(LOG_TAG, "Older Icon received");
            return;
        }
        RcsGroupIconAttribute iconAttr = RcsGroupIconAttribute.getRcsBuilder()
                .setGroupChatId(attr.getGroupChatId()).setIconTimestamp(attr.getIconTimestamp())
                .setIconUrl(attr.getIconUri()).build();
        SyncEventRcs seGetGroupIcon = SyncEventRcs.getBuilder().setEventTo("eventTypeServer")
                .setRequestReason("GetGroupIconRequest")
                .setRcsGroupIconAttribute(iconAttr).setIconUrl(attr.getIconUri()).build();
        mClientMgr.publishSyncEvent(seGetGroupIcon);
    }

    /**
     * Handles GroupInfoObjects received from Cloud and broadcasts them to APP
     * 
     * @param objects
     */
    private void handleGroupInfoObjects(int phoneId, List<Object> objects) {
        NMSLog.d(LOG_TAG, "handleGroupInfoObjects");
        // The list is cast without checking element types. A non-GroupInfoObject element fails
        // with ClassCastException when the loop reaches it.
        List<GroupInfoObject> groupInfoObjects = (List) objects;
        long numRows;
        ArrayList<Bundle> rcsInsertBundles = new ArrayList<>();
        ArrayList<Bundle> rcsUpdateBundles = new ArrayList<>();
        for (GroupInfoObject object : groupInfoObjects) {
            RcsGroupInfoAttribute attr = object.getGroupAttr();
            // Objects without an attribute or without a group chat id are skipped silently.
            if (attr != null && !TextUtils.isEmpty(attr.getGroupChatId())) {
                // The icon check runs before the staleness test, so a newer icon is still
                // requested even when the group info itself is stale.
                handleGroupIconUpdate(attr);
                if (isOlderGio(attr)) {
                    NMSLog.d(LOG_TAG, "older gio received");
                    continue;
                }
                Bundle rcsBundle = attr.createGroupInfoBundle();
                String objectId = object.getObjectID();
                if (!TextUtils.isEmpty(objectId)) {
                    rcsBundle.putString("object_id", objectId);
                }
                // Update-then-insert: when updateToBuffer changes no rows, the object is written
                // as a new row and its bundle is sent as an insert instead of an update.
                numRows = mDbHelper.updateToBuffer(object);
                if (numRows > 0) {
                    rcsUpdateBundles.add(rcsBundle);
                } else {
                    mDbHelper.writeToBuffer(object);
                    rcsInsertBundles.add(rcsBundle);
                }
            }
        }

        // Updates are broadcast before inserts. Only inserted groups release pending state
        // messages, because messages are queued only for chats that had no group row.
        if (!NMSUtil.isNullOrEmpty(rcsUpdateBundles)) {
            sendBroadcastToApp("update", rcsUpdateBundles);
        }
        if (!NMSUtil.isNullOrEmpty(rcsInsertBundles)) {
            sendBroadcastToApp("insert", rcsInsertBundles);
            // Pending messages are matched by the chat_id key of each inserted bundle and
            // broadcast after the insert broadcast, so the app sees the group before its state
            // messages.
            handlePendingStateMsgs(rcsInsertBundles);
        }
    }

    /**
     * Handles State Msg Objects received from Cloud and broadcasts them to APP
     * 
     * @param objects
     */
    private void handleGroupStateMsgObjects(int phoneId, List<Object> objects) {
        NMSLog.d(LOG_TAG, "handleGroupStateMsgObjects: rcsObjects" + objects);
        ArrayList<Bundle> rcsUpdateBundles = new ArrayList<>();
        // Maps each chat id to the newest state timestamp known so far in this batch. It is seeded
        // from the stored st_timestamp on the first object of each chat and written back to
        // group_info after the loop.
        Bundle timeStampBundle = new Bundle();
        for (Object rcsObject : objects) {
            List<String> columns = new ArrayList<String>();
            RcsGroupInfoAttribute attr = ((StateMsgObject) rcsObject).getGroupAttr();
            // Objects lacking an attribute, a timestamp or a chat id are skipped before any
            // database access.
            if (attr == null || TextUtils.isEmpty(attr.getTimestamp())
                    || TextUtils.isEmpty(attr.getChatId())) {
                continue;
            }
            // The database is queried only for the first object of each chat. A chat with no group
            // row never enters the bundle, so each of its later objects queries again and is
            // skipped again.
            if (!timeStampBundle.containsKey(attr.getChatId())) {
                columns.add("st_timestamp");
                Bundle bundle = mDbHelper.queryAttributesFromBufferDB(
                        DatabaseUtil.getInternalUri("group_info"), columns,
                        "chat_id==?", new String[] {
                                attr.getChatId()
                        });
                if (NMSUtil.isNullOrEmpty(bundle)) {
                    NMSLog.e(LOG_TAG, "handleGroupStateMsgObjects failed, Chat-Id " +
                            attr.getChatId());
                    continue;
                }
                String stateTimestamp = bundle.getString("st_timestamp");
                // When no state timestamp is stored yet, the first object seeds the map with its
                // own st timestamp and is broadcast right away. Because the seeded value equals
                // its st timestamp, the check below does not send it a second time.
                if (TextUtils.isEmpty(stateTimestamp)) {
                    timeStampBundle.putString(attr.getChatId(), attr.getStTimestamp());
                    rcsUpdateBundles.add(attr.createStateMsgBundle());
                } else {
                    timeStampBundle.putString(attr.getChatId(), stateTimestamp);
                }
            }
            String timestamp =
                    timeStampBundle.containsKey(attr.getChatId()) ?
                            timeStampBundle.getString(attr.getChatId()) : null;
            // An object is broadcast whenever its st timestamp differs from the held one, whether
            // newer or older; only an equal timestamp is treated as already delivered. Example:
            // stored T1, then objects with T2 and T1. T2 differs and replaces T1 if isDateOlder
            // reports T1 older. T1 then differs from T2 and is broadcast too, but does not move
            // the held value back.
            if (timestamp != null && !timestamp.equals(attr.getStTimestamp())) {
                if (NMSUtil.isDateOlder(timeStampBundle.getString(attr.getChatId()),
                        attr.getStTimestamp())) {
                    timeStampBundle.putString(attr.getChatId(), attr.getStTimestamp());
                }
                rcsUpdateBundles.add(attr.createStateMsgBundle());
            }
        }

        // The held timestamp is written back for every chat that was seen, even when it did not
        // change. The update matches on chat_id.
        for (String groupChatId : timeStampBundle.keySet()) {
            ContentValues values = new ContentValues();
            values.put("st_timestamp",
                    timeStampBundle.getString(groupChatId));
            int updateSuccess = mContext.getContentResolver().update(
                    DatabaseUtil.getInternalUri("group_info"), values,
                    "chat_id=?", new String[] {
                            String.valueOf(groupChatId)
                    });
            NMSLog.d(LOG_TAG, "handleGroupStateMsg updateSuccess " + updateSuccess);

        }
        if (!NMSUtil.isNullOrEmpty(rcsUpdateBundles)) {
            sendBroadcastToApp("update", rcsUpdateBundles);
        }
    }

    /**
     * Only tells the app to delete the group icon; no buffer table is changed. The event must
     * carry a group icon attribute, since its group chat id is read without a null check.
     */
    private void handleIconDelete(SyncEventRcs se) {
        RcsGroupIconAttribute iconAttr = se.getRcsGroupIconAttribute();
        ArrayList<Bundle> rcsBundles = new ArrayList<>();
        Bundle iconBundle = new Bundle();
        iconBundle.putString("msg_context", "group_icon");
        iconBundle.putString("group_chat_id", iconAttr.getGroupChatId());
        rcsBundles.add(iconBundle);
        sendBroadcastToApp("delete", rcsBundles);
    }

    private void handlePendingStateMsgs(final List<Bundle> groupInfoBundles) {
        for (Bundle bundle : groupInfoBundles) {
            String chatId = bundle.getString("chat_id");
            // Bundles whose chat has nothing queued are passed over.
            if (mPendingStateMsgs == null || !mPendingStateMsgs.containsKey(chatId)) {
                continue;
            }
            // The chat's entry is removed before its messages are broadcast, so each queued
            // message is delivered at most once. Each chat gets its own broadcast.
            List<RcsGroupInfoAttribute> attrList = mPendingStateMsgs.remove(chatId);
            ArrayList<Bundle> rcsUpdateBundles = new ArrayList<>();
            for (RcsGroupInfoAttribute attr : attrList) {
                rcsUpdateBundles.add(attr.createStateMsgBundle());
            }

            if (!NMSUtil.isNullOrEmpty(rcsUpdateBundles)) {
                sendBroadcastToApp("update", rcsUpdateBundles);
            }
        }
    }

    private void handleRelayDataObjects(List<Object> objects) {
        NMSLog.d(LOG_TAG, "handleRelayDataObjects ");
        // Each element must be a RelayDataObject; the raw double cast defers any mismatch to a
        // ClassCastException inside the loop.
        for (RelayDataObject relayData : (List<RelayDataObject>) (List) objects) {
            handleRelayDataObject(relayData);
        }
    }

    /**
     * Reports whether an incoming group info is no newer than the stored one. The stored row is
     * looked up by the attribute's group chat id in the chat_id column.
     */
    private boolean isOlderGio(RcsGroupInfoAttribute attr) {
        List<String> columns = new ArrayList<>();
        columns.add("timestamp");
        Bundle attrBundle = mDbHelper.queryAttributesFromBufferDB(
                DatabaseUtil.getInternalUri("group_info"), columns,
                "chat_id==?", new String[] {
                        attr.getGroupChatId()
                });

        // A null query result (no stored group) counts as new, so first-seen group info is always
        // processed.
        if (attrBundle == null) {
            NMSLog.d(LOG_TAG, "no gio object exist");
            return false;
        }

        NMSLog.d(LOG_TAG, "db gio timestamp: " + attrBundle.getString("timestamp"));
        // "Same or older" means an equal timestamp also counts as stale, so a repeated delivery of
        // the same group info is skipped.
        return NMSUtil.isDateSameOrOlder(attr.getTimestamp(),
                attrBundle.getString("timestamp"));
    }

    /**
     * Same check as isOlderGio, but it compares the icon timestamps, so group info and icon
     * staleness are tracked separately.
     */
    private boolean isOlderIcon(RcsGroupInfoAttribute attr) {
        List<String> columns = new ArrayList<>();
        columns.add("icon_timestamp");
        Bundle attrBundle = mDbHelper.queryAttributesFromBufferDB(
                DatabaseUtil.getInternalUri("group_info"), columns,
                "chat_id==?", new String[] {
                        attr.getGroupChatId()
                });

        if (attrBundle == null) {
            NMSLog.d(LOG_TAG, "no gio object exist");
            return false;
        }

        NMSLog.d(LOG_TAG, "db icon timestamp: " + attrBundle.getString("icon_timestamp"));
        return NMSUtil.isDateSameOrOlder(attr.getIconTimestamp(),
                attrBundle.getString("icon_timestamp"));
    }

    /**
     * When an inserted message already has a local file path, this builds an ATTR_FT attribute and
     * reuses handleGetBinaryDataCompleted. The app then receives the same "file_available" update
     * it would get after a download. The phoneId 0 and empty request id it passes are not read by
     * the ATTR_FT branch.
     */
    private void notifyIfThumbnail(SyncEventRcs se) {
        NMSLog.d(LOG_TAG, "notifyIfThumbnail" + se.getFilePath());
        if (!TextUtils.isEmpty(se.getFilePath())) {
            // The file name, content type and size are copied from the event's message attribute,
            // which must be non-null here.
            RcsMessageAttribute attribute = se.getRcsMessageAttribute();
            RcsMessageAttribute.Builder builder = RcsMessageAttribute.getBuilder();
            builder.setMsgContext("ft-message");
            builder.setFileName(attribute.getFileName());
            builder.setContentType(attribute.getContentType());
            builder.setFileSize(attribute.getFileSize());
            builder.setAttrType(RcsMessageAttribute.AttrType.ATTR_FT);
            builder.setFilePath(se.getFilePath());
            handleGetBinaryDataCompleted(0, "", builder.build(),
                    se.getObjectId(), se.getCorrelationId(), se.getCorrelationTag(),
                    se.getFilePath());
        }
    }

    /**
     * Builds the app bundle for one operation type. Correlation tag and id are added first, for
     * every type, when they are non-empty. A null event or an unhandled type returns null.
     */
    private Bundle prepareAppBundle(NmsConstants.opType type, SyncEventRcs se) {
        NMSLog.d(LOG_TAG, "prepareAppBundle");
        if (se == null) {
            NMSLog.d(LOG_TAG, "se is null");
            return null;
        }
        RcsMessageAttribute attr = se.getRcsMessageAttribute();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(se.getCorrelationTag())) {
            NMSLog.d(LOG_TAG, "tag is present");
            bundle.putString("correlation_tag", se.getCorrelationTag());
        }
        if (!TextUtils.isEmpty(se.getCorrelationId())) {
            NMSLog.d(LOG_TAG, "id is present");
            bundle.putString("correlation_id", se.getCorrelationId());
        }
        switch (type) {
            case INSERT:
                // A null attribute yields a bundle holding only the correlation keys.
                if (attr != null) {
                    doInsert4prepareAppBundle(bundle, se, attr);
                }
                return bundle;

            case UPDATE:
                if (attr != null) {
                    if (!TextUtils.isEmpty(attr.getDate())) {
                        // UPDATE passes the date as received, without the millisecond conversion
                        // used for INSERT, and adds only the fields that are non-empty.
                        bundle.putString("date", attr.getDate());
                    }
                    if (!TextUtils.isEmpty(attr.getImdnMessageID())) {
                        bundle.putString("imdn_message_id", attr.getImdnMessageID());
                    }
                    if (!TextUtils.isEmpty(attr.getMsgContext())) {
                        bundle.putString("msg_context",
                                RcsMessageAttribute.getAppMessageContext(attr.getMsgContext()));
                        NMSLog.d(LOG_TAG, "attr.getMsgContext()" + attr.getMsgContext());
                    } else {
                        // When the update lacks a message context, the stored one is read back
                        // from the rcs buffer by correlation id and tag, so the app can still tell
                        // which kind of message changed.
                        String msgContextfromDb = mDbHelper.queryBufferDBRCS(
                                "msg_context", se.getCorrelationId(),
                                se.getCorrelationTag());
                        NMSLog.d(LOG_TAG, "msgContext from db " + msgContextfromDb);
                        if (!TextUtils.isEmpty(msgContextfromDb)) {
                            bundle.putString(
                                    "msg_context",
                                    RcsMessageAttribute.getAppMessageContext(msgContextfromDb));
                        }
                    }
                    if (!TextUtils.isEmpty(attr.getChatId())) {
                        bundle.putString("chat_id", attr.getChatId());
                    }
                    // Unlike INSERT, the misc bundle is applied before is_group_chat and the
                    // status fields, so those later puts win over any same-named misc keys.
                    if (attr.getMiscAttributesBundle() != null) {
                        NMSLog.d(LOG_TAG,
                                "misc attr bundle size:" + attr.getMiscAttributesBundle().size());
                        bundle.putAll(attr.getMiscAttributesBundle());
                    }
                    bundle.putString("is_group_chat", String.valueOf(attr
                            .isGroupChat()));
                }
                String flag = se.getFlag();
                if (!TextUtils.isEmpty(flag)) {
                    bundle.putString("status_flag",
                            SyncEventRcs.translateNmsFlagToCmcFlag(flag));
                    // A "file_available" flag forces msg_context to "ft", overriding any context
                    // set above.
                    if (flag.equals("file_available")) {
                        NMSLog.d(LOG_TAG, "file available");
                        bundle.putString("msg_context", "ft");
                    }
                }
                // A non-empty payload upload status overrides status_flag from the flag branch and
                // also sets msg_context to "ft". The raw upload status is sent without
                // translation.
                if (!TextUtils.isEmpty(se.getPayloadUploadStatus())) {
                    bundle.putString("status_flag", se.getPayloadUploadStatus());
                    NMSLog.d(LOG_TAG, "Payload Upload Status Update");
                    bundle.putString("msg_context", "ft");
                }
                return bundle;
            case DELETE:
                // DELETE carries only the correlation keys, the object id and the chat id.
                if (!TextUtils.isEmpty(se.getObjectId())) {
                    bundle.putString("object_id", se.getObjectId());
                }
                if (attr != null && !TextUtils.isEmpty(attr.getChatId())) {
                    bundle.putString("chat_id", attr.getChatId());
                }
                return bundle;
            default:
                return null;
        }
    }

    /**
     * Only the first group attribute in the event is used. The icon check runs first, then a stale
     * group info returns null. Otherwise the bundle is built and the group_info row matching the
     * event's res_url gets all three timestamps.
     */
    private Bundle processGroupInfoUpdatePush(SyncEventRcs se) {
        NMSLog.d(LOG_TAG, "processGroupInfoUpdatePush");
        Bundle bundle = null;
        List<RcsGroupInfoAttribute> grpInfoAttrList = se.getRcsGroupAttributeList();
        if (grpInfoAttrList != null && grpInfoAttrList.size() > 0) {
            RcsGroupInfoAttribute attr = grpInfoAttrList.get(0);
            if (attr != null && !TextUtils.isEmpty(attr.getGroupChatId())) {
                handleGroupIconUpdate(attr);
                if (isOlderGio(attr)) {
                    NMSLog.d(LOG_TAG, "Older Gio received");
                    return null;
                }
                bundle = new Bundle();
                bundle.putString("subject", attr.getSubject());
                bundle.putString("my_status", attr.getMystatus());
                bundle.putString("timestamp", attr.getTimestamp());
                bundle.putString("msg_context", "group_info");
                // chat_id falls back to the group chat id when the attribute has no chat id of its
                // own.
                if (!TextUtils.isEmpty(attr.getChatId())) {
                    bundle.putString("chat_id", attr.getChatId());
                } else {
                    bundle.putString("chat_id", attr.getGroupChatId());
                }
                ContentValues values = new ContentValues();
                values.put("timestamp", attr.getTimestamp());
                values.put("st_timestamp", attr.getStTimestamp());
                values.put("icon_timestamp", attr.getIconTimestamp());
                String whereClause = "res_url=?";
                // The update count is only logged. The bundle is returned even when no row matched
                // the resource URL.
                int updateSuccess = mContext.getContentResolver().update(
                        DatabaseUtil.getInternalUri("group_info"),
                        values, whereClause, new String[] {
                                se.getResourceUrl()
                        });
                NMSLog.d(LOG_TAG, "Update table :" + updateSuccess);
            }
        }
        return bundle;
    }

    /**
     * The flag argument is translated into status_flag; updateRcs passes its "\\Pending" marker
     * here. Objects lacking a correlation tag or attribute are dropped before anything is written.
     */
    private void sendBroadCastToAppForRelayRcs(String flag, RcsMessageObject rcsMessageObject) {
        NMSLog.i(LOG_TAG, "sendBroadCastToAppForRelayRcs");
        if (rcsMessageObject == null
                || TextUtils.isEmpty(rcsMessageObject.getCorrelationTag())
                || rcsMessageObject.getAttr() == null) {
            NMSLog.i(LOG_TAG, "invalid data");
            return;
        }
        // The object is stored in the buffer before the app is notified.
        mDbHelper.writeToBuffer(rcsMessageObject);
        RcsMessageAttribute attr = rcsMessageObject.getAttr();
        Bundle bundle = new Bundle();
        bundle.putString("correlation_tag", rcsMessageObject.getCorrelationTag());
        bundle.putString("object_id", rcsMessageObject.getObjectID());
        bundle.putString("sim_slot", attr.getSdSimIndex());
        bundle.putString("thread_id", attr.getThreadId());
        bundle.putString("date",
                NMSUtil.convertTimeStampToMilliseconds(attr.getDate()));
        bundle.putString("device_id", attr.getDeviceId());
        // Unlike the INSERT bundle, addresses are not swapped by direction: recipients are always
        // remote and the sender local. The direction is lowercased, and a null direction stays
        // null.
        bundle.putStringArrayList("remote_address",
                (attr.getToList() != null) ? new ArrayList<>(attr.getToList()) : new ArrayList<>());
        bundle.putString("local_address", attr.getFrom());
        bundle.putString("msg_context",
                RcsMessageAttribute.getAppMessageContext(attr.getMsgContext()));
        bundle.putString("status_flag",
                SyncEventRcs.translateNmsFlagToCmcFlag(flag));
        bundle.putString("direction",
                (attr.getDirection() != null) ? attr.getDirection().toLowerCase() : null);
        bundle.putString("imdn_message_id", attr.getImdnMessageID());
        bundle.putString("content_type", attr.getContentType());
        bundle.putString("user_alias", attr.getUserAlias());
        bundle.putString("chat_id", attr.getChatId());
        bundle.putString("msg_content", attr.getTxtContent());
        bundle.putString("is_group_chat", String.valueOf(attr.isGroupChat()));
        bundle.putString("subject", attr.getSubject());
        if (!NMSUtil.isNullOrEmpty(attr.getParticipants())) {
            bundle.putStringArrayList("participants",
                    (ArrayList<String>) attr.getParticipants());
        }
        // File fields are added only for "ft-message", not for "bot-ft", and the stored file path
        // is used directly with no thumbnail request.
        if ("ft-message".equals(attr.getMsgContext())) {
            bundle.putString("file_name", attr.getFileName());
            bundle.putString("file_size", String.valueOf(attr.getFileSize()));
            bundle.putString("file_path", attr.getFilePath());
        }
        // Misc attributes are applied last and can override any key set above.
        if (attr.getMiscAttributesBundle() != null) {
            NMSLog.d(LOG_TAG, "misc attr bundle size:" + attr.getMiscAttributesBundle().size());
            bundle.putAll(attr.getMiscAttributesBundle());
        }

        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MdecService");
        // The partial wake lock keeps the CPU running for up to 20000 ms (20 seconds). The timed
        // acquire releases itself when the timeout ends, so no release call follows.
        wakeLock.acquire(20000L);
        if (NmsFeature.isPerformanceTest()) {
            TimeMeasure.getInstance().setEventType("rcs");
            TimeMeasure.getInstance().setRelayRequest();
        }
        NMSLog.e(LOG_TAG, "inserted request for relay");
        // The anonymous ArrayList subclass adds the bundle in its instance initializer; the
        // lambda-free capture works because bundle is effectively final.
        sendRelayRcsBroadcastToApp(new ArrayList<Bundle>() {
            {
                add(bundle);
            }
        });
    }

    private void sendBroadcastToApp(String requestType, ArrayList<Bundle> rcsBundles) {
        NMSLog.s(LOG_TAG, "sendBroadcastToApp:"
                + ", requestType:" + requestType
                + ", rcsBundles:" + rcsBundles);
        // The pending object is registered first, so the transaction id passed to AppSender
        // already refers to a stored record of these bundles.
        String txId = mDbMgr.makePendingObject(rcsBundles, "rcs", requestType, 3);
        mAppSender.sendBroadcastToApp(txId, requestType, rcsBundles);
    }

    private void sendPayloadProgressBroadcastToApp(ArrayList<Bundle> rcsBundles) {
        NMSLog.d(LOG_TAG, "sendPayloadProgressBroadcastToApp:"
                + ", rcsBundles:" + rcsBundles);
        // Progress broadcasts register their pending object as an "update" and pass 1 where the
        // other rcs broadcasts pass 3.
        String txId = mDbMgr.makePendingObject(rcsBundles, "rcs", "update", 1);
        mAppSender.sendPayloadProgressBroadcastToApp(txId, rcsBundles);
    }

    private void sendRelayRcsBroadcastToApp(final ArrayList<Bundle> rcsBundles) {
        // Relay broadcasts register their pending object with an empty request type.
        String txId = mDbMgr.makePendingObject(rcsBundles, "rcs", "", 3);
        NMSLog.d(LOG_TAG, "sendRelayRcsBroadcastToApp: rcs bundles:"
                + rcsBundles.size() + ", transactionId=" + txId);
        mAppSender.sendRelayRcsBroadcastToApp(txId, rcsBundles);
    }

    /**
     * Returns the local file path for a file-transfer message. When the event has no path, the
     * path is derived from the file name, and a GetRcsThumbRequest for the thumbnail URL is
     * published with that path as the target. The path is returned without waiting for the
     * download.
     */
    private String triggerThumbnailGetRequest(final SyncEventRcs se) {
        String path;
        RcsMessageAttribute attribute = se.getRcsMessageAttribute();
        NMSLog.d(LOG_TAG, "triggerThumbnailGetRequest: " + se.getThumbnailUrl() + "fileName: "
                + attribute.getFileName());
        if (TextUtils.isEmpty(se.getFilePath())) {
            path = FileUtil.getFilePath(mContext, attribute.getFileName());
            // Only a null thumbnail URL skips the request; an empty string still publishes one.
            if (se.getThumbnailUrl() == null) {
                return path;
            }
            RcsMessageAttribute.Builder builder = RcsMessageAttribute.getBuilder();
            builder.setMsgContext("ft-message");
            builder.setFileName(attribute.getFileName());
            builder.setContentType(attribute.getContentType());
            builder.setFileSize(attribute.getFileSize());
            builder.setAttrType(RcsMessageAttribute.AttrType.ATTR_FT);
            builder.setFilePath(path);

            SyncEventRcs newSe = new SyncEventRcs.Builder()
                    .setEventTo("eventTypeServer")
                    .setRequestReason("GetRcsThumbRequest")
                    .setResourceUrl(se.getThumbnailUrl())
                    .setObjectId(se.getObjectId())
                    .setCorrelationId(se.getCorrelationId())
                    .setCorrelationTag(se.getCorrelationTag())
                    .setRcsMessageAttribute(builder.build())
                    .build();
            mClientMgr.publishSyncEvent(newSe);
        } else {
            // An event that already carries a file path triggers no request, and its path is used
            // as is.
            path = se.getFilePath();
        }
        return path;
    }

    /**
     * Handles GetBinaryDataResponse received from server and broadcasts the result to APP
     * 
     * @param attr
     * @param objectId
     * @param correlationId
     * @param correlationTag
     * @param filePath
     */
    public void handleGetBinaryDataCompleted(int phoneId, String requestId,
            RcsMessageAttribute attr, String objectId, String correlationId, String correlationTag,
            String filePath) {
        // The attribute is dereferenced in this log call, so attr must be non-null.
        NMSLog.d(LOG_TAG, "handleGetBinaryDataCompleted: "
                + "coId = " + correlationId + " coTag = " + correlationTag
                + " objectId = " + objectId
                + " attr type = " + attr.getAttrType()
                + ", filePath = " + filePath);

        ArrayList<Bundle> rcsBundles = new ArrayList<>();
        Bundle rcsBundle = new Bundle();
        rcsBundle.putString("object_id", objectId);
        rcsBundle.putString("correlation_id", correlationId);
        rcsBundle.putString("correlation_tag", correlationTag);

        switch (attr.getAttrType()) {
            case ATTR_FT:
                rcsBundle.putString("msg_context", "ft");
                rcsBundle.putString("status_flag", "file_available");
                // file_path is put twice. The second put, with the filePath argument, replaces the
                // attribute's path; for example, attribute "/a" with argument "/b" ends as "/b".
                rcsBundle.putString("file_path", attr.getFilePath());
                rcsBundle.putString("file_size", String.valueOf(attr.getFileSize()));
                rcsBundle.putString("file_name", attr.getFileName());
                rcsBundle.putString("file_path", filePath);
                rcsBundle.putString("content_type", attr.getContentType());
                break;
            case ATTR_DOWNLOAD_PAYLOAD:
                rcsBundle.putString("msg_context", "download_payload");
                rcsBundle.putInt("result", CmcParameter.ErrorCode.SUCCESS);
                rcsBundles.add(rcsBundle);
                // The server request result is reported with the SUCCESS code before file_path is
                // put on the bundle. The list is then rebuilt holding that same bundle for the
                // "post" broadcast, and the method returns without the shared "update" broadcast
                // below.
                mDbMgr.notifyServerRequestResult(requestId, "rcs", "post",
                        rcsBundles);
                rcsBundle.putString("file_path", filePath);
                rcsBundles.clear();
                rcsBundles.add(rcsBundle);
                sendBroadcastToApp("post", rcsBundles);
                return;
            case ATTR_RELAY_DOWNLOAD_PAYLOAD:
                rcsBundle.putString("msg_context", "download_payload");
                rcsBundle.putString("status_flag", "file_available");
                // As in the ATTR_FT branch, the filePath argument overwrites the attribute's path.
                rcsBundle.putString("file_path", attr.getFilePath());
                rcsBundle.putString("file_path", filePath);
                break;
            // Attribute types with no case here, such as ATTR_PAYLOAD_STATUS, end without any
            // broadcast.
            default:
                NMSLog.d(LOG_TAG, "handleGetBinaryDataCompleted: no match: return");
                return;
        }
        rcsBundles.add(rcsBundle);
        sendBroadcastToApp("update", rcsBundles);
    }

    /**
     * Handles the group icon data received from server
     *
     * @param attr
     * @param iconRawData
     */
    public void handleGetIconBinaryDataCompleted(int phoneId, RcsGroupIconAttribute attr,
            byte[] iconRawData) {
        // iconRawData must be non-null, because its length is read in this log call.
        NMSLog.d(LOG_TAG, "handleGetIconBinaryDataCompleted: "
                + "phoneId = " + phoneId
                + " groupChatId = " + attr.getGroupChatId()
                + " iconRawData size = " + iconRawData.length);

        // Empty icon data returns before the database write, so the stored icon_timestamp stays
        // unchanged and no broadcast is sent.
        if (iconRawData.length == 0)
            return;

        ContentValues updateValue = new ContentValues();
        // The icon timestamp is recorded before the broadcast, which is what isOlderIcon later
        // compares incoming icons against.
        updateValue.put("icon_timestamp", attr.getIconTimestamp());
        int updateSuccess = mContext.getContentResolver().update(
                DatabaseUtil.getInternalUri("group_info"), updateValue,
                "chat_id=?", new String[] {
                        String.valueOf(attr.getGroupChatId())
                });
        NMSLog.d(LOG_TAG, "updateSuccess " + updateSuccess);

        ArrayList<Bundle> rcsBundles = new ArrayList<>();
        Bundle rcsBundle = new Bundle();
        rcsBundle.putString("msg_context", "group_icon");
        rcsBundle.putString("group_chat_id", attr.getGroupChatId());
        // A random UUID prefix gives each delivered icon a distinct file name; the raw bytes
        // travel under the "bytes_transferred" key.
        rcsBundle.putString("file_name", UUID.randomUUID() + "_icon");
        rcsBundle.putByteArray("bytes_transferred", iconRawData);
        rcsBundles.add(rcsBundle);
        sendBroadcastToApp("update", rcsBundles);
    }

    public void handleGroupInfoUpdate(String resourceUrl, RcsGroupInfoAttribute attr) {
        // Wraps the single attribute in a database-directed event only to reuse
        // processGroupInfoUpdatePush; the event itself is never published. That method reads only
        // the resource URL and attribute list, so the correlation id set below has no effect
        // there.
        List<RcsGroupInfoAttribute> attrList = new ArrayList<>();
        Bundle rcsBundle;
        attrList.add(attr);
        SyncEventRcs seForGio = SyncEventRcs.getBuilder()
                .setEventTo("eventTypeDb")
                .setRequestReason("UpdateRequest")
                .setResourceUrl(resourceUrl)
                .setCorrelationId(attr.getGroupChatId())
                .setRcsGroupInfoAttributeList(attrList)
                .build();
        rcsBundle = processGroupInfoUpdatePush(seForGio);
        // A null result means the group info was stale or lacked a group chat id, and nothing is
        // broadcast.
        if (!NMSUtil.isNullOrEmpty(rcsBundle)) {
            ArrayList<Bundle> rcsBundles = new ArrayList<>();
            rcsBundles.add(rcsBundle);
            sendBroadcastToApp("update", rcsBundles);
        }
    }

    public void handleGroupStateMsg(RcsGroupInfoAttribute attr) {
        NMSLog.d(LOG_TAG, "handleGroupStateMsg");
        // While a group-info search is in progress the state message is dropped, not queued.
        if (attr == null || mClientMgr.isGioSearchOngoing()) {
            NMSLog.d(LOG_TAG, "handleGroupStateMsg can not proceed");
            return;
        }
        String chatId = attr.getChatId();
        if (TextUtils.isEmpty(chatId)) {
            NMSLog.d(LOG_TAG, "handleGroupStateMsg invalid chat ID");
            return;
        }
        // When the group row already exists, the message is broadcast at once. Otherwise it is
        // queued under its chat id until handlePendingStateMsgs releases it after a group-info
        // insert. Example: two messages for chat X before X's group info arrives produce one list
        // of two, broadcast together later.
        if (mDbHelper.existsInGroupTable(chatId)) {
            ArrayList<Bundle> rcsBundles = new ArrayList<>();
            rcsBundles.add(attr.createStateMsgBundle());
            sendBroadcastToApp("update", rcsBundles);
        } else if (mPendingStateMsgs != null) {
            if (!mPendingStateMsgs.containsKey(chatId)) {
                mPendingStateMsgs.put(chatId, new ArrayList<RcsGroupInfoAttribute>());
            }
            mPendingStateMsgs.get(chatId).add(attr);
        }
    }

    /**
     * The bundle always reports "file_available" with is-relay set, and identifies the message
     * only by correlation tag.
     */
    public void handlePayloadNotify(int phoneId, String correlationTag, String UploadStatus) {
        NMSLog.d(LOG_TAG, "handlePayloadNotify");
        ArrayList<Bundle> rcsBundles = new ArrayList<>();
        Bundle rcsBundle = new Bundle();
        rcsBundle.putString("msg_context", "ft");
        rcsBundle.putString("correlation_tag", correlationTag);
        rcsBundle.putString("status_flag", "file_available");
        rcsBundle.putBoolean("is-relay", true);
        rcsBundles.add(rcsBundle);
        sendBroadcastToApp("update", rcsBundles);
    }

    public void handlePayloadProgressEvent(int phoneId, String transactionId, String correlationId,
            String correlationTag, PayloadProgressEvent event) {
        NMSLog.d(LOG_TAG, "handlePayloadProgressEvent");
        ArrayList<Bundle> progressBundles = new ArrayList<>();
        Bundle progressBundle = new Bundle();
        progressBundle.putString("msg_context", event.getMsgContext());
        progressBundle.putString("correlation_id", correlationId);
        progressBundle.putString("correlation_tag", correlationTag);
        // Zero bytes transferred always maps to STARTED, even if the event is marked done, and
        // bytes_transferred is then left out. Example with content length 1000: 0 gives STARTED;
        // 400 not done gives INPROGRESS; 400 done gives FAILED; 1000 done gives COMPLETED.
        if (event.getBytesTransferred() == 0) {
            progressBundle.putSerializable("payload_state", CmcParameter.Key.Rcs.PayloadState.STARTED);
            progressBundle.putLong("file_size", event.getContentLength());
        } else {
            progressBundle.putLong("file_size", event.getContentLength());
            progressBundle.putLong("bytes_transferred", event.getBytesTransferred());
            if (event.isDone()) {
                // A finished transfer counts as failed only when fewer bytes arrived than the
                // content length; more bytes than expected still counts as COMPLETED.
                if (event.getBytesTransferred() < event.getContentLength()) {
                    progressBundle.putSerializable("payload_state",
                            CmcParameter.Key.Rcs.PayloadState.FAILED);
                } else {
                    progressBundle.putSerializable("payload_state",
                            CmcParameter.Key.Rcs.PayloadState.COMPLETED);
                }
            } else {
                progressBundle.putSerializable("payload_state",
                        CmcParameter.Key.Rcs.PayloadState.INPROGRESS);
            }
        }
        progressBundles.add(progressBundle);
        sendPayloadProgressBroadcastToApp(progressBundles);
    }
    /**
     * Handles RcsObjectResponse from server.
     * 
     * @param phoneId : sim slot
     * @param objects : response objects
     * @param objectType : object type for rcs message
     */
    public void handleRcsObjects(int phoneId, List<Object> objects,
            final NmsConstants.RcsObjectType objectType) {
        NMSLog.d(LOG_TAG, "handleRcsObjects objectType" + objectType);
        // Null or empty lists are rejected before dispatch. Object types with no case here are
        // ignored.
        if (NMSUtil.isNullOrEmpty(objects)) {
            NMSLog.e(LOG_TAG, "handleRcsObjects failed");
            return;
        }
        // The element type of objects must match objectType, since each handler casts its elements
        // unchecked.
        switch (objectType) {
            case GROUP_INFO:
                handleGroupInfoObjects(phoneId, objects);
                break;
            case STATE_MSG:
                handleGroupStateMsgObjects(phoneId, objects);
                break;
            case RELAY_DATA:
                handleRelayDataObjects(objects);
                break;
            default:
                break;
        }
    }

    public void handleRelayDataObject(RelayDataObject relayData) {
        NMSLog.d(LOG_TAG, "handleRelayDataObject");
        // Group, file-transfer and icon relay data are handled in that order of checks, so an
        // object matching several kinds takes only the first matching branch.
        if (relayData.isGroupRelayData()) {
            RcsGroupInfoAttribute attr = relayData.createGroupInfoAttribute();
            ArrayList<Bundle> bundles = new ArrayList<>();
            Bundle rcsBundle = attr.createRelayDataBundle();
            // A null relay bundle is skipped with no broadcast, but the delete request below still
            // runs.
            if (rcsBundle != null) {
                bundles.add(rcsBundle);
                sendRelayRcsBroadcastToApp(bundles);
            } else {
                NMSLog.d(LOG_TAG, "handleRelayDataObject: invalid relayData ignore");
            }
        } else if (relayData.isFtRelayData()) {
            DbHelper dbHelper = new DbHelper(mContext);
            // The first value of the "MessageId" attribute is used as the correlation id. The
            // attribute must be present as a non-empty String array, or this line throws.
            String correlationId = ((String[]) relayData.getAttributeMap().get("MessageId"))[0];
            String dbFinished = dbHelper.queryBufferDBRCS(
                    "upload_status", correlationId, "");
            NMSLog.d(LOG_TAG, "dbUploadStatus=" + dbFinished);
            // With no stored upload status, the app is asked to upload the payload. The message id
            // serves as both imdn_message_id and correlation_id.
            if (dbFinished == null) {
                ArrayList<Bundle> rcsBundles = new ArrayList<>();
                Bundle rcsBundle = new Bundle();
                rcsBundle.putString("imdn_message_id",
                        ((String[]) relayData.getAttributeMap().get("MessageId"))[0]);
                rcsBundle.putString("correlation_id", correlationId);
                rcsBundle.putString("msg_context", "upload_payload");
                rcsBundles.add(rcsBundle);
                sendBroadcastToApp("update", rcsBundles);
            } else if ("finished".equals(dbFinished)) {
                NMSLog.d(LOG_TAG, "repost upload finished");
                RcsMessageAttribute attr = new RcsMessageAttribute.Builder()
                        .setMsgContext("ft-message")
                        .setContentType(dbHelper.queryBufferDBRCS("content_type", correlationId, ""))
                        .setAttrType(RcsMessageAttribute.AttrType.ATTR_PAYLOAD_STATUS).build();
                String resUrl = dbHelper.queryBufferDBRCS(
                        "res_url", correlationId, "") + "/payload";
                SyncEventRcs se = new SyncEventRcs.Builder()
                        .setTid(correlationId)
                        .setEventTo("eventTypeServer")
                        .setFlag("finished")
                        .setRequestReason("PostRcsRequest")
                        .setRcsMessageAttribute(attr)
                        .setResourceUrl(resUrl)
                        .setCorrelationId(correlationId)
                        .setObjectId(dbHelper.queryBufferDBRCS(
                                "object_id", correlationId, ""))
                        .build();
                mClientMgr.publishSyncEvent(se);
            }
        } else if (relayData.isIconRelayData()) {
            ArrayList<Bundle> rcsBundles = new ArrayList<>();
            rcsBundles.add(relayData.getGroupIconAttr().createRelayDataBundle());
            sendRelayRcsBroadcastToApp(rcsBundles);
        }
        // Whatever the kind of relay data, an object with a resource URL is followed by a
        // server-directed DeleteRequest for that URL.
        if (relayData.getResUrl() != null) {
            SyncEventRcs seDelete = SyncEventRcs.getBuilder()
                    .setResourceUrl(relayData.getResUrl())
                    .setRequestReason("DeleteRequest")
                    .build();
            if (seDelete != null) {
                SyncEventList list = new SyncEventList("eventTypeServer", "eventTypeRcs");
                list.getSyncEventList().add(seDelete);
                mClientMgr.publishSyncEventList(list);
            }
        }
    }

    public void handleUpdateRequest(String resourceUrl, UpdateObject updateObj) {
        // A resource URL and a non-empty flag list are both required; only the first flag is used.
        if (TextUtils.isEmpty(resourceUrl) || updateObj == null
                || updateObj.getFlagList().isEmpty()) {
            NMSLog.e(LOG_TAG, "updateObj/resourceUrl is null or updateObj flag list is empty");
            return;
        }
        DbHelper dbHelper = new DbHelper(MdecServiceApp.getAppContext());
        List<String> columns = new ArrayList<String>();
        columns.add("correlation_id");
        columns.add("correlation_tag");
        // Correlation id and tag come from the stored row matched by res_url. Without a stored
        // row, no update event is published.
        Bundle bundle = dbHelper.queryAttributesFromBufferDB(
                DatabaseUtil.getUriForBufferDB("rcs"), columns,
                "res_url==?", new String[] {
                        resourceUrl
                });
        if (bundle == null) {
            NMSLog.d(LOG_TAG, "invalid data received");
            return;
        }

        RcsMessageAttribute attr = new RcsMessageAttribute(updateObj.getAttributeMap(), false);
        String flag = (String) updateObj.getFlagList().get(0);
        String correlationId = bundle.getString("correlation_id");
        String correlationTag = bundle.getString("correlation_tag");
        // The update is published as a database-directed event, which is meant to come back
        // through processPushReceivedEvents with the UPDATE type.
        SyncEventRcs se = SyncEventRcs.getBuilder().setEventTo("eventTypeDb")
                .setRequestReason("UpdateRequest")
                .setFlag(flag).setResourceUrl(resourceUrl)
                .setRcsMessageAttribute(attr)
                .setCorrelationId(correlationId)
                .setCorrelationTag(correlationTag)
                .build();
        mClientMgr.publishSyncEvent(se);
    }

    public void onPendingObjectReceived(String requestReason, String resourceURL, JSONObject body,
            List<JSONObject> payloads) {
        NMSLog.d(LOG_TAG, "onPendingObjectReceived");
        // The JSON body and payloads are forwarded unchanged to the server inside a P2pSyncEvent
        // tagged as an RCS event.
        P2pSyncEvent event = P2pSyncEvent.getBuilder()
                .setEventTo("eventTypeServer")
                .setEventType("eventTypeRcs")
                .setRequestReason(requestReason)
                .setResourceUrl(resourceURL)
                .setJsonBody(body)
                .setPayloads(payloads)
                .build();
        mClientMgr.publishSyncEvent(event);
    }

    public void processPushReceivedEvents(NmsConstants.opType type, SyncEventBase event) {
        NMSLog.d(LOG_TAG, " processPushReceivedEvents");
        // Events that are not RCS events are ignored.
        if (!(event instanceof SyncEventRcs)) {
            return;
        }
        SyncEventRcs se = (SyncEventRcs) event;
        // Icon deletions are handled before the correlation check, so they need no correlation id
        // or tag.
        if ("DeleteGroupIconRequest".equals(event.getRequestReason())) {
            handleIconDelete(se);
            return;
        }

        // Events proceed when at least one of correlation id or tag is present; only when both are
        // empty are they dropped.
        if (TextUtils.isEmpty(se.getCorrelationId()) && TextUtils.isEmpty(se.getCorrelationTag())) {
            NMSLog.d(LOG_TAG, "either id or tag present");
            return;
        }
        // The buffer row is written before handleDdm runs. On INSERT this lets handleDdm find the
        // new row by res_url and copy its correlation keys onto the notices.
        fillBufferDBValues(type, se);
        handleDdm(se);
    }

    /**
     * Only SyncEventCif events are processed. The request type decides the CIF table operation and
     * is also used as the broadcast type.
     */
    public void processPushReceivedEventsForCif(final String requestType, SyncEventBase event) {
        NMSLog.d(LOG_TAG, "processPushReceivedEventsForCif");
        if (event instanceof SyncEventCif) {
            fillBufferDBValuesForCif(requestType, (SyncEventCif) event);
        }
    }

    public void updateRcs(
            String requestReason,
            String resourceUrl,
            RcsMessageObject rcsMessageObject,
            boolean payloadDownLoad) {
        NMSLog.i(LOG_TAG, "updateRcs");
        if (rcsMessageObject == null) {
            NMSLog.i(LOG_TAG, "invalid object");
            return;
        }
        // The resourceUrl argument doubles as a mode marker here: the Java literal is a backslash
        // followed by "Pending". Any other value goes straight to updateRcsInternal.
        if (Objects.equals(resourceUrl, "\\Pending")) {
            // An object whose lastmodseq duplicates the stored one skips the relay or insert step,
            // but the upload-finished notice below is still sent.
            if (!mDbMgr.isDuplicatedLastModSeq("rcs",
                    rcsMessageObject.getResourceURL(),
                    rcsMessageObject.getLastModSeq())) {
                // With the P2P switch on, only the primary device relays to the app and other
                // devices run the normal insert or update logic. With the switch off, every device
                // relays.
                if (NmsFeature.isP2pSwitchEnabled()) {
                    if (NmsFeature.isPrimaryDeviceInternal()) {
                        sendBroadCastToAppForRelayRcs(resourceUrl, rcsMessageObject);
                    } else {
                        updateRcsInternal(requestReason, resourceUrl, rcsMessageObject,
                                payloadDownLoad);
                    }
                } else {
                    sendBroadCastToAppForRelayRcs(resourceUrl, rcsMessageObject);
                }
            }
            String uploadStatus = rcsMessageObject.getUploadStatus();
            // A finished upload marks the buffer row with sync_status "finished", matching by
            // correlation tag, then tells the app the file is available.
            if (Objects.equals(uploadStatus, "finished")) {
                NMSLog.d(LOG_TAG, "notify PayloadNotify to App");
                ContentValues contentValues = new ContentValues();
                contentValues.put("sync_status", "finished");
                mContext.getContentResolver().update(
                        DatabaseUtil.getUriForBufferDB("rcs"),
                        contentValues, "correlation_tag=?",
                        new String[] {
                                rcsMessageObject.getCorrelationTag()
                        });
                handlePayloadNotify(0,
                        rcsMessageObject.getCorrelationTag(), uploadStatus);
            }
        } else {
            updateRcsInternal(requestReason, resourceUrl, rcsMessageObject, payloadDownLoad);
        }
    }

    /**
     * Chooses among insert, update, payload download or ignore by comparing the object's
     * lastmodseq with the one stored for its correlation id and tag. Both values go through
     * Long.parseLong, so a non-numeric sequence throws NumberFormatException.
     */
    public void updateRcsInternal(
            String requestReason,
            String resourceUrl,
            RcsMessageObject rcsMessageObject,
            boolean payloadDownLoad) {
        NMSLog.i(LOG_TAG, "updateRcs");

        if (rcsMessageObject == null) {
            NMSLog.e(LOG_TAG, "object is null");
            return;
        }

        String correlationTag = rcsMessageObject.getCorrelationTag();
        String correlationId = rcsMessageObject.getCorrelationId();
        String lastModSeq = rcsMessageObject.getLastModSeq();
        String dbLastModseq;
        DbHelper dbHelper = new DbHelper(mContext);
        dbLastModseq = dbHelper.queryBufferDBRCS("lastmodseq", correlationId,
                correlationTag);
        // A missing incoming sequence counts as 0, so it can never be newer than a stored row.
        if (lastModSeq == null)
            lastModSeq = "0";

        // No stored sequence means no stored row, so an insert event is published carrying
        // thumbnail URL, payload URL, upload status and file path. The resourceUrl argument is
        // passed as the flag.
        if (dbLastModseq == null) {
            SyncEventRcs se = SyncEventRcs.getBuilder().setEventTo("eventTypeDb")
                    .setRequestReason("InsertRequest")
                    .setFlag(resourceUrl)
                    .setLastModSeq(Long.parseLong(lastModSeq))
                    .setResourceUrl(rcsMessageObject.getResourceURL())
                    .setThumbnailUrl(rcsMessageObject.getThumbnailUrl())
                    .setPayloadUrl(rcsMessageObject.getPayloadUrl())
                    .setCorrelationId(correlationId)
                    .setCorrelationTag(correlationTag)
                    .setRcsMessageAttribute(rcsMessageObject.getAttr())
                    .setPayloadUploadStatus(rcsMessageObject.getUploadStatus())
                    .setDdmMsgObjectsList(rcsMessageObject.getDdmMsgObjectsList())
                    .setFilePath(rcsMessageObject.getFilePath())
                    .build();
            mClientMgr.publishSyncEvent(se);
            NMSLog.d(LOG_TAG, "DB rcs message record not found. INSERT it");
        } else if (Long.parseLong(lastModSeq) <= Long.parseLong(dbLastModseq)) {
            if (Long.parseLong(lastModSeq) == Long.parseLong(dbLastModseq)
                    && rcsMessageObject.getAttr() != null
                    && "ft-message".equalsIgnoreCase(
                    rcsMessageObject.getAttr().getMsgContext())
                    && payloadDownLoad) {
                NMSLog.d(LOG_TAG, "Payload DownLoad request");
                Bundle bundle = new Bundle();
                // The download request uses the stored file path, the correlation id as the imdn
                // id, the current time as the date and a "pending" status.
                bundle.putString("msg_context", "download_payload");
                bundle.putString("file_path",
                        dbHelper.queryAttributeFromBufferDB(
                                "file_path",
                                "correlation_id=?",
                                new String[] {
                                        correlationId
                                }));
                bundle.putString("imdn_message_id", correlationId);
                bundle.putString("correlation_id", correlationId);
                bundle.putString("group_chat_id", rcsMessageObject.getAttr().getChatId());
                bundle.putBoolean("is-relay", true);
                bundle.putString("date", String.valueOf(System.currentTimeMillis()));
                bundle.putString("status_flag", "pending");
                BaseRequest baseRequest = new RcsRequestFactory(mClientMgr, mDbMgr, mContext).
                        getRequest(requestReason, "post", "download_payload", true);
                // When the factory has no request for this reason, nothing is published.
                if (baseRequest != null) {
                    SyncEventList list = new SyncEventList("eventTypeServer", "eventTypeRcs");
                    baseRequest.prepareSyncEvent(bundle);
                    list.getSyncEventList().add(baseRequest.getSyncEvent());
                    mClientMgr.publishSyncEventList(list);
                }
            } else {
                NMSLog.d(LOG_TAG, "(after DB update)duplicated or old rcs data. ignore it.");
            }
        } else {
            // The update event omits thumbnail URL, payload URL, upload status and file path, so
            // those stored columns are left as they are by fillBufferDBValues.
            SyncEventRcs se = SyncEventRcs.getBuilder().setEventTo("eventTypeDb")
                    .setRequestReason("UpdateRequest")
                    .setFlag(resourceUrl)
                    .setLastModSeq(Long.parseLong(lastModSeq))
                    .setResourceUrl(rcsMessageObject.getResourceURL())
                    .setCorrelationId(correlationId)
                    .setCorrelationTag(correlationTag)
                    .setRcsMessageAttribute(rcsMessageObject.getAttr())
                    .setDdmMsgObjectsList(rcsMessageObject.getDdmMsgObjectsList())
                    .build();
            mClientMgr.publishSyncEvent(se);
            NMSLog.d(LOG_TAG, "DB rcs message record found. UDPATE it");
        }
    }


    /**
     * Applies one CIF change to the cif buffer table and then broadcasts it through the database
     * manager rather than AppSender. The bundle is built before the switch, so every request type
     * sends the same fields. An unrecognised type changes no table but is still broadcast, and a
     * null requestType throws NullPointerException in the String switch.
     */
    public void fillBufferDBValuesForCif(final String requestType, final String serviceId,
            final String timeStamp, final String resUrl, final String cif) {
        NMSLog.d(LOG_TAG, "fillBufferDBValuesForCif");
        ContentValues values = new ContentValues();
        ArrayList<Bundle> cifBundles = new ArrayList<>();
        Bundle cifBundle = new Bundle();
        cifBundle.putString("service_id", serviceId);
        cifBundle.putString("cif_json_content", cif);
        cifBundle.putString("date",
                NMSUtil.convertTimeStampToMilliseconds(timeStamp));
        cifBundles.add(cifBundle);

        switch (requestType) {
            case "insert":
                values.put("service_id", serviceId);
                values.put("date",
                        NMSUtil.convertTimeStampToMilliseconds(timeStamp));
                // The raw timestamp is kept in date_formated next to the converted date.
                values.put("date_formated", timeStamp);
                values.put("res_url", resUrl);
                values.put("sync_status", "Inserting");
                mContext.getContentResolver().insert(
                        DatabaseUtil.getUriForBufferDB("cif"), values);
                break;
            case "update":
                values.put("date",
                        NMSUtil.convertTimeStampToMilliseconds(timeStamp));
                values.put("date_formated", timeStamp);
                // Updates match on res_url and set sync_status to "Updating"; the number of
                // changed rows is only logged.
                values.put("sync_status", "Updating");
                String whereClause = "res_url=?";
                int updateSuccess = mContext.getContentResolver().
                        update(DatabaseUtil.getUriForBufferDB("cif"), values,
                                whereClause, new String[] {
                                        resUrl
                                });
                NMSLog.d(LOG_TAG, "Update table :" + updateSuccess);
                break;
            case "delete":
                String whereClause2 = "res_url==?";
                String[] whereArgs = new String[] {
                        resUrl
                };
                // Deletes go through mDbHelper with the same res_url match, and the broadcast
                // still follows.
                int DeletedRows = mDbHelper.deleteTable(
                        DatabaseUtil.getUriForBufferDB("cif"), whereClause2, whereArgs);
                NMSLog.d(LOG_TAG, " DeletedRows from table " + DeletedRows);
                break;
            default:
                break;
        }
        String txId = mDbMgr.makePendingObject(cifBundles, "cif", requestType, 3);
        mDbMgr.sendBroadcastToApp(txId, "cif", requestType,
                cifBundles);
    }
}
