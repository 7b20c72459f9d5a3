/*
 * Turns server push notifications about RCS messages, chatbot info, group info, group icons and
 * relay data into sync events that are published right away through the client manager, with no
 * batching. Most handlers check the local buffer database first: an entry that is missing or not
 * current is fetched from the server with a GetRequest, while one already present gets a
 * database-bound update or delete built from the push fields. Changed and deleted message objects
 * arrive either directly or from the legacy message interpreter once it finds an "rcs" data type.
 * Relay and group state pushes are passed on to the database manager. Upload status on changed
 * messages is handled differently on primary and secondary devices.
 */
package com.samsung.android.mdecservice.nms.push;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdecservice.nms.common.attribute.RcsGroupIconAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.RcsGroupInfoAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.RcsMessageAttribute;
import com.samsung.android.mdecservice.nms.common.config.CompatibilityFeature;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.event.SyncEventCif;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcs;
import com.samsung.android.mdecservice.nms.common.object.RelayDataObject;
import com.samsung.android.mdecservice.nms.common.object.RelayRequestPushObject;
import com.samsung.android.mdecservice.nms.common.object.RelayResponsePushObject;
import com.samsung.android.mdecservice.nms.common.object.StateMsgObject;
import com.samsung.android.mdecservice.nms.common.object.push.ChangedBotInfoObject;
import com.samsung.android.mdecservice.nms.common.object.push.ChangedGroupInfoObject;
import com.samsung.android.mdecservice.nms.common.object.push.ChangedIconObject;
import com.samsung.android.mdecservice.nms.common.object.push.ChangedObject;
import com.samsung.android.mdecservice.nms.common.object.push.DeletedBotInfoObject;
import com.samsung.android.mdecservice.nms.common.object.push.DeletedObject;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.manager.NmsDatabaseManager;
import com.samsung.android.mdecservice.nms.database.provider.DbHelper;
import com.samsung.android.mdecservice.nms.database.util.DatabaseUtil;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

import java.util.ArrayList;
import java.util.List;

public class PushInterpreterRcs extends PushInterpreterBase {
    private static final String LOG_TAG = "PushInterpretRcs";
    private final Context mContext;
    private final INmsClientManager mNmsClientMgr;
    private final NmsDatabaseManager mNmsDbMgr;

    public PushInterpreterRcs(final Context context,
                              final INmsClientManager nmsClientMgr,
                              final NmsDatabaseManager nmsDbMgr) {
        mContext = context;
        mNmsClientMgr = nmsClientMgr;
        mNmsDbMgr = nmsDbMgr;
    }

    /**
     * isLatestObject is given the bot service id and the push timestamp. When it returns false the
     * whole object is fetched from the server; otherwise the CIF, timestamp and bot service id
     * carried in the push are written to the database directly.
     */
    public void handleChangedBIObj(ChangedBotInfoObject changedBIObj) {
        NMSLog.d(LOG_TAG, "handleChangedBIObj: handleChangedBIObj=" + changedBIObj.toString());

        String resourceURL = changedBIObj.getResourceURL();
        final DbHelper dbHelper = new DbHelper(mContext);
        if (!dbHelper.isLatestObject(changedBIObj.getBotServiceId(), changedBIObj.getTimeStamp())) {
            SyncEventRcs syncEvent;
            syncEvent = SyncEventRcs.getBuilder()
                    .setEventTo("eventTypeServer")
                    .setRequestReason("GetRequest")
                    .setResourceUrl(resourceURL)
                    .build();
            SamsungAnalyticsLogger.buildEventRcsUpdate(false);
            mNmsClientMgr.publishSyncEvent(syncEvent);
        } else {
            SyncEventCif syncEvent;
            syncEvent = SyncEventCif.getBuilder()
                    .setEventTo("eventTypeDb")
                    .setRequestReason("UpdateRequest")
                    .setResourceUrl(resourceURL)
                    .setCif(changedBIObj.getCif())
                    .setTimeStamp(changedBIObj.getTimeStamp())
                    .setBotServiceId(changedBIObj.getBotServiceId())
                    .build();
            mNmsClientMgr.publishSyncEvent(syncEvent);
        }
    }

    /**
     * Group info for a group chat id absent from the group table is fetched from the server in
     * full. For a known group, the status, subject and timestamps from the push are wrapped in a
     * one-element attribute list and sent as a database update, with the group chat id also used
     * as the correlation id.
     */
    public void handleChangedGIObj(ChangedGroupInfoObject changedGIObj) {
        NMSLog.d(LOG_TAG, "handleChangedGIObj: handleChangedGIObj=" + changedGIObj.toString());

        String resourceURL = changedGIObj.getResourceURL();
        final DbHelper dbHelper = new DbHelper(mContext);
        if (!dbHelper.existsInGroupTable(changedGIObj.getGroupChatId())) {
            SyncEventRcs syncEvent;
            syncEvent = SyncEventRcs.getBuilder()
                    .setEventTo("eventTypeServer")
                    .setRequestReason("GetRequest")
                    .setResourceUrl(resourceURL)
                    .build();
            SamsungAnalyticsLogger.buildEventRcsUpdate(false);
            mNmsClientMgr.publishSyncEvent(syncEvent);
        } else {
            SyncEventRcs syncEvent;

            List<RcsGroupInfoAttribute> attrList = new ArrayList<>();
            final RcsGroupInfoAttribute rcsGinfoAttribute = RcsGroupInfoAttribute.getRcsBuilder()
                    .setGroupChatId(changedGIObj.getGroupChatId())
                    .setMystatus(changedGIObj.getMystatus())
                    .setTimestamp(changedGIObj.getTimestamp())
                    .setSubject(changedGIObj.getSubject())
                    .setStTimestamp(changedGIObj.getStTimestamp())
                    .build();

            attrList.add(rcsGinfoAttribute);
            syncEvent = SyncEventRcs.getBuilder()
                    .setEventTo("eventTypeDb")
                    .setRequestReason("UpdateRequest")
                    .setResourceUrl(resourceURL)
                    .setCorrelationId(changedGIObj.getGroupChatId())
                    .setRcsGroupInfoAttributeList(attrList)
                    .build();
            mNmsClientMgr.publishSyncEvent(syncEvent);
        }
    }

    /**
     * Icon pushes for groups missing from the group table are only logged. For a known group, an
     * empty icon URL leads to a database icon delete and a non-empty one to a server icon fetch;
     * both paths first drop the push when isOlderIcon reports it as older.
     */
    public void handleChangedIconObject(ChangedIconObject changedIconObj) {
        NMSLog.d(LOG_TAG, "handleChangedIconObject");

        final DbHelper dbHelper = new DbHelper(mContext);
        if (dbHelper.existsInGroupTable(changedIconObj.getGroupChatId())) {
            if (TextUtils.isEmpty(changedIconObj.getIconUrl())) {
                // No icon URL is set here, so the attribute carries only the group id and
                // timestamp, used both for the age check and the delete.
                final RcsGroupIconAttribute rcsGroupIconAttribute = RcsGroupIconAttribute.getRcsBuilder()
                        .setGroupChatId(changedIconObj.getGroupChatId())
                        .setIconTimestamp(changedIconObj.getIconTimestamp())
                        .build();
                if (dbHelper.isOlderIcon(rcsGroupIconAttribute)) {
                    NMSLog.d(LOG_TAG, "older icon received : ignore");
                    return;
                }

                SyncEventRcs syncEvent;
                syncEvent = SyncEventRcs.getBuilder()
                        .setEventTo("eventTypeDb")
                        .setRequestReason("DeleteGroupIconRequest")
                        .setRcsGroupIconAttribute(rcsGroupIconAttribute)
                        .setResourceUrl(changedIconObj.getResourceURL())
                        .build();
                mNmsClientMgr.publishSyncEvent(syncEvent);

            } else {
                final RcsGroupIconAttribute rcsGroupIconAttribute = RcsGroupIconAttribute.getRcsBuilder()
                        .setGroupChatId(changedIconObj.getGroupChatId())
                        .setIconTimestamp(changedIconObj.getIconTimestamp())
                        .setIconUrl(changedIconObj.getIconUrl())
                        .build();

                if (dbHelper.isOlderIcon(rcsGroupIconAttribute)) {
                    NMSLog.d(LOG_TAG, "older icon received : ignore");
                    return;
                }

                SyncEventRcs syncEvent;
                // The icon URL is carried both inside the attribute and on the event itself.
                syncEvent = SyncEventRcs.getBuilder()
                        .setEventTo("eventTypeServer")
                        .setRequestReason("GetGroupIconRequest")
                        .setRcsGroupIconAttribute(rcsGroupIconAttribute)
                        .setResourceUrl(changedIconObj.getResourceURL())
                        .setIconUrl(changedIconObj.getIconUrl())
                        .build();
                mNmsClientMgr.publishSyncEvent(syncEvent);
            }
        } else {
            NMSLog.d(LOG_TAG, "Gio Does not exist");
        }
    }

    /**
     * With no upload status the push becomes a plain database update. With an upload status, a
     * primary device records it and notifies the app, and a secondary device with a finished
     * upload either fetches the payload or just stores the status; both return without the update.
     * Only non-finished statuses on a secondary device fall through to the update.
     */
    @Override
    public void handleChangedObj(ChangedObject changedObj) {
        SyncEventRcs syncEvent;
        NMSLog.d(LOG_TAG, "handleChangedObj");
        final DbHelper dbHelper = new DbHelper(mContext);
        // Stays 0 when the push has no sequence; a non-numeric value makes Long.parseLong throw
        // NumberFormatException, which is not caught here.
        long lastModSeq = 0;
        String flag = !NMSUtil.isNullOrEmpty(changedObj.getFlagList()) ? changedObj.getFlagList().get(0) : null;
        String uploadStatus = changedObj.getUploadStatus();

        if (!TextUtils.isEmpty(changedObj.getLastModSeq())) {
            lastModSeq = Long.parseLong(changedObj.getLastModSeq());
            NMSLog.d(LOG_TAG, "LastModSeq " + lastModSeq);
        }

        RcsMessageAttribute rcsMessageAttribute = null;
        if (changedObj.getAttrMap() != null) {
            // Without an attribute map the final update carries a null attribute.
            rcsMessageAttribute = new RcsMessageAttribute(changedObj.getAttrMap(), false);
        }

        if (uploadStatus != null) {
            if (NmsFeature.isPrimaryDeviceInternal()) {
                NMSLog.d(LOG_TAG, "Device is PD. notify PayloadNotify to App");

                // The stored status is read by correlation id and tag, while the write below
                // matches rows by tag alone.
                String uploadStatusInDb = dbHelper.queryBufferDBRCS(
                        "upload_status",
                        changedObj.getCorrelationId(),
                        changedObj.getCorrelationTag());

                NMSLog.d(LOG_TAG, "uploadStatus from db = " + uploadStatusInDb);
                // Notify the app only once per finished upload.
                if (uploadStatusInDb != null &&
                        uploadStatusInDb.contentEquals("finished")) {
                    NMSLog.d(LOG_TAG, "UPLOAD_FINISHED already present in DB. do not notify App");
                } else {
                    NMSLog.d(LOG_TAG, "notify PayloadNotify to App");

                    //store the upload status
                    String correlationTag = changedObj.getCorrelationTag();
                    ContentValues values = new ContentValues();
                    values.put("upload_status", uploadStatus);
                    // Rows are matched by correlation tag only, so every row sharing the tag is
                    // marked. This happens before the app is notified, so a repeated finished push
                    // finds "finished" and skips the notification.
                    int updateSuccess = mContext.getContentResolver().update(
                            DatabaseUtil.getUriForBufferDB("rcs"), values,
                            "correlation_tag=?",
                            new String[]{correlationTag});
                    NMSLog.d(LOG_TAG, "Update upload success: coTag = " + correlationTag +
                            " updateSuccess = " + updateSuccess);
                    // This path logs analytics with true; the server fetch paths in this class
                    // pass false.
                    SamsungAnalyticsLogger.buildEventRcsUpdate(true);
                    // The app is told the correlation tag and the raw status from the push.
                    mNmsDbMgr.onReceivingPayloadNotify(0,
                            changedObj.getCorrelationTag(),
                            uploadStatus);
                }
                // Primary devices return in both branches, so no UpdateRequest is published for a
                // push that carries an upload status.
                return;
            } else {
                // On a secondary device the stored file path decides what a finished upload
                // triggers.
                String filePath = dbHelper.queryBufferDBRCS("file_path",
                        changedObj.getCorrelationId(),
                        changedObj.getCorrelationTag());

                if (uploadStatus.equals("finished")) {
                    if (!TextUtils.isEmpty(filePath)) {
                        // The request's resource URL is the payload_url read from the buffer
                        // database, not the push's own URL, and its attribute asks for a relay
                        // download carrying the stored file path.
                        RcsMessageAttribute requestPayload = new RcsMessageAttribute.Builder()
                                .setAttrType(RcsMessageAttribute.AttrType.ATTR_RELAY_DOWNLOAD_PAYLOAD)
                                .setMsgContext("ft-message")
                                .setFilePath(filePath)
                                .build();

                        syncEvent = SyncEventRcs.getBuilder()
                                .setEventTo("eventTypeServer")
                                .setRequestReason("GetRcsPayloadRequest")
                                .setResourceUrl(
                                        dbHelper.queryBufferDBRCS("payload_url",
                                                changedObj.getCorrelationId(),
                                                changedObj.getCorrelationTag()))
                                .setPayloadUploadStatus(uploadStatus)
                                .setCorrelationId(changedObj.getCorrelationId())
                                .setCorrelationTag(changedObj.getCorrelationTag())
                                .setRcsMessageAttribute(requestPayload)
                                .build();
                        SamsungAnalyticsLogger.buildEventRcsUpdate(false);
                        mNmsClientMgr.publishSyncEvent(syncEvent);
                    } else {
                        // Without a file path only the status is stored, this time matched by both
                        // id and tag, and nothing is fetched.
                        NMSLog.d(LOG_TAG, "Other SDs have requested for Download.");
                        ContentValues values = new ContentValues();
                        values.put("upload_status", uploadStatus);
                        dbHelper.updateBufferDB(values,
                                changedObj.getCorrelationId(),
                                changedObj.getCorrelationTag());
                    }
                    // Finished pushes on a secondary device never reach the update below.
                    return;
                } else {
                    // "unavailable" is renamed before it is stored; any other non-finished status
                    // passes through unchanged. Example: a secondary device receiving
                    // "unavailable" publishes an UpdateRequest whose payload status is
                    // "file_unavailable".
                    if (uploadStatus.equals("unavailable")) {
                        uploadStatus = "file_unavailable";
                    } else {
                        NMSLog.d(LOG_TAG, "filepath = " + filePath);
                    }
                    NMSLog.d(LOG_TAG, "upload status: " + uploadStatus);
                }
            }
        }

        // Reached when upload status is null on any device, or on a secondary device with a
        // non-finished status; the flag is the first one in the list, or null.
        syncEvent = SyncEventRcs.getBuilder()
                .setEventTo("eventTypeDb")
                .setRequestReason("UpdateRequest")
                .setFlag(flag)
                .setPayloadUploadStatus(uploadStatus)
                .setResourceUrl(changedObj.getResourceURL())
                .setCorrelationId(changedObj.getCorrelationId())
                .setLastModSeq(lastModSeq)
                .setCorrelationTag(changedObj.getCorrelationTag())
                .setRcsMessageAttribute(rcsMessageAttribute)
                .build();
        mNmsClientMgr.publishSyncEvent(syncEvent);
    }

    public void handleDeletedBIObj(DeletedBotInfoObject deletedBIObj) {
        // Bot info deletes are dropped with no event unless the chatbot delete compatibility
        // feature is enabled.
        if (NmsFeature.isCompatible(CompatibilityFeature.Message.M0006_CHAT_BOT_DELETE)) {
            NMSLog.d(LOG_TAG, "handleDeletedBIObj");
            SyncEventCif syncEventCif = SyncEventCif.getBuilder()
                    .setEventTo("eventTypeDb")
                    .setRequestReason("DeleteRequest")
                    .setResourceUrl(deletedBIObj.getResourceURL())
                    .setBotServiceId(deletedBIObj.getBotServiceId())
                    .build();
            mNmsClientMgr.publishSyncEvent(syncEventCif);
        }
    }

    /**
     * Unlike the legacy message delete path, no buffer lookup or primary-device check is made;
     * every delete is published to the database at once, keyed by resource URL and both
     * correlation values.
     */
    @Override
    public void handleDeletedObj(DeletedObject deletedObj) {
        NMSLog.d(LOG_TAG, "handleDeletedObj");
        SyncEventRcs syncEventRcs = SyncEventRcs.getBuilder()
                .setEventTo("eventTypeDb")
                .setRequestReason("DeleteRequest")
                .setResourceUrl(deletedObj.getResourceURL())
                .setCorrelationId(deletedObj.getCorrelationId())
                .setCorrelationTag(deletedObj.getCorrelationTag())
                .build();
        mNmsClientMgr.publishSyncEvent(syncEventRcs);
    }

    /**
     * The relay handlers only pass their push objects on to the database manager; the response
     * handler also forwards the response code.
     */
    public void handleRelayDataObj(RelayDataObject relayObj){
        mNmsDbMgr.handleRelayDataObj(relayObj);
    }

    public void handleRelayRequestObj(RelayRequestPushObject requestPushObject){
        mNmsDbMgr.handleRelayRequestObj(requestPushObject);
    }

    public void handleRelayResponseObj(RelayResponsePushObject responsePushObject,int rspCode){
        mNmsDbMgr.handleRelayResponseObj(responsePushObject,rspCode);
    }

    public void handleStateMsgObj(StateMsgObject stateMsgObject){
        // Only the group attribute of the state message is used, applied through the RCS query
        // builder.
        mNmsDbMgr.getRcsQueryBuilder().handleGroupStateMsg(stateMsgObject.getGroupAttr());
    }
}
