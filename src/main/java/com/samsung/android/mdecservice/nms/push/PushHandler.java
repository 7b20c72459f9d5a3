/*
 * Routes parsed server pushes to the interpreter that owns each kind of record.
 * handleNmsPushNotification takes eleven kinds of object lists from one NmsEventListObject. For
 * each list that is not empty, it hands every item to the message, call log or RCS interpreter,
 * and uses the callback data string to choose between message and call log. Group-info,
 * state-message and relay-data lists first record push history in the shared LostPushDetector.
 * Do-retrieve pushes only post their resource URL to the client manager, and
 * handleDoRetrievePushResponse parses a JSON string and re-enters the same dispatch path. Relay
 * notification pushes become sync events published through the client manager.
 */
package com.samsung.android.mdecservice.nms.push;

import android.content.Context;

import com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.event.SyncEventNoti;
import com.samsung.android.mdecservice.nms.common.object.DdmMsgObject;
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
import com.samsung.android.mdecservice.nms.common.object.push.DoRetrievePushObject;
import com.samsung.android.mdecservice.nms.common.object.push.NmsEventListObject;
import com.samsung.android.mdecservice.nms.common.object.push.RelayNotiObject;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.manager.NmsDatabaseManager;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;
import com.samsung.android.mdecservice.nms.push.interfaces.IPushHandler;

import java.util.List;

public class PushHandler implements IPushHandler {

    private static final String LOG_TAG = "PushHandler";

    private final Context mContext;
    private final PushInterpreterMessage mPushInterpreterMsg;
    private final PushInterpreterRcs mPushInterpreterRcs;
    private final PushInterpreterCalllog mPushInterpreterCall;
    private final NmsDatabaseManager mNmsDbMgr;
    private final INmsClientManager mNmsClientMgr;
    /**
     * Supplied by the caller rather than built here, so push-history records made by this handler
     * go into a detector that other code can also hold.
     */
    private final LostPushDetector mLostPushDetector;

    public PushHandler(Context context, INmsClientManager nmsClientMgr,
            NmsDatabaseManager nmsDatabaseMgr, LostPushDetector lostPushDetector) {

        mContext = context;
        mNmsDbMgr = nmsDatabaseMgr;
        mNmsClientMgr = nmsClientMgr;

        // All three interpreters share the same client manager and database manager that this
        // handler received.
        mPushInterpreterCall = new PushInterpreterCalllog(context, nmsClientMgr, nmsDatabaseMgr);
        mPushInterpreterRcs = new PushInterpreterRcs(context, nmsClientMgr, nmsDatabaseMgr);
        // Must stay after the RCS interpreter is built, because that interpreter is passed in here
        // and Java rejects reading a blank final field before it is assigned.
        mPushInterpreterMsg = new PushInterpreterMessage(context, nmsClientMgr, nmsDatabaseMgr,
                mPushInterpreterRcs);
        mLostPushDetector = lostPushDetector;
    }

    /**
     * Sends each changed object to the message interpreter for "eventTypeMessage" or the call log
     * interpreter for "eventTypeCall". Any other callback value runs the loop but handles nothing.
     * callbackData must not be null, since equals is called on it.
     */
    private void handleChangedObjList(List<ChangedObject> changedObjectList, String callbackData) {

        NMSLog.d(LOG_TAG, "handleChangedObjList: " + changedObjectList.toString());
        for (ChangedObject changedObj : changedObjectList) {
            if (callbackData.equals("eventTypeMessage")) {
                mPushInterpreterMsg.handleChangedObj(changedObj);

            } else if (callbackData.equals("eventTypeCall")) {
                mPushInterpreterCall.handleChangedObj(changedObj);
            }
        }

        // Called once after the whole list rather than per item, so the message events built from
        // every object go out together. Call log items get no such follow-up call here.
        if (callbackData.equals("eventTypeMessage")) {
            mPushInterpreterMsg.publishSyncEventList();
        }
    }

    /**
     * DDM objects are handled only for "eventTypeMessage"; with any other callback value the whole
     * list is ignored.
     */
    private void handleDdmObjList(List<DdmMsgObject> ddmMsgList, String callbackData) {

        for (DdmMsgObject ddmMsgObj : ddmMsgList) {
            if (callbackData.equals("eventTypeMessage")) {
                mPushInterpreterMsg.handleDdmMsgObj(ddmMsgObj);
            }
        }
    }

    /**
     * Mirrors handleChangedObjList: each item is routed by callback data, and one publish runs
     * afterwards for messages only.
     */
    private void handleDeletedObjList(List<DeletedObject> deletedObjectList, String callbackData) {

        NMSLog.d(LOG_TAG, "handleDeletedObjList: " + deletedObjectList.toString());
        for (DeletedObject deletedObj : deletedObjectList) {
            if (callbackData.equals("eventTypeMessage")) {
                mPushInterpreterMsg.handleDeletedObj(deletedObj);

            } else if (callbackData.equals("eventTypeCall")) {
                mPushInterpreterCall.handleDeletedObj(deletedObj);
            }
        }

        if (callbackData.equals("eventTypeMessage")) {
            mPushInterpreterMsg.publishSyncEventList();
        }
    }

    /**
     * Only the resource URL drives the work; index and relay date are read just for the log line.
     */
    @Override
    public void handlDoRetrievePushNotification(DoRetrievePushObject pushNoti) {

        String resourceURL = pushNoti.getResourceURL();
        Integer index = pushNoti.getIndex();
        String pMsgRelayDate = pushNoti.getPMsgRelayDate();

        NMSLog.d(LOG_TAG, "handlDoRetrievePushNotification: index=" + index + " pMsgRelayDate="
                + pMsgRelayDate);

        mNmsClientMgr.postDoRetrievePush(resourceURL);
    }

    /**
     * Builds a list object from the raw string and parses it, then dispatches it exactly like a
     * push that arrived already parsed.
     */
    public void handleDoRetrievePushResponse(String pushNotiData) {

        NMSLog.d(LOG_TAG, "handleDoRetrievePushResponse:");
        NmsEventListObject pushNotiObj = new NmsEventListObject(pushNotiData);
        pushNotiObj.parseJSON();
        handleNmsPushNotification(pushNotiObj);
    }

    /**
     * Lists are handled in a fixed order: deletions, changes, group info, DDM, state messages,
     * relay data, relay requests, relay responses, bot info changes, bot info deletions, icons.
     * Each list is skipped when isNullOrEmpty holds, so a push that carries only one kind of
     * object touches only that branch.
     */
    @Override
    public void handleNmsPushNotification(NmsEventListObject pushNotiObj) {

        List<DeletedObject> deletedObjList;
        List<ChangedObject> changedObjList;
        List<ChangedGroupInfoObject> changedGroupInfoObjList;
        List<StateMsgObject> stateMsgObjList;
        List<DdmMsgObject> ddmMsgObjList;
        List<RelayDataObject> relayDataObjList;
        List<RelayRequestPushObject> relayRequestObjList;
        List<RelayResponsePushObject> relayResponseObjList;
        List<ChangedBotInfoObject> changedBotInfoObjList;
        List<DeletedBotInfoObject> deletedBotInfoObjList;
        List<ChangedIconObject> changedIconObjList;
        String callbackData = pushNotiObj.getCallBackData();
        Integer index = pushNotiObj.getIndex();
        String pMsgRelayDate = pushNotiObj.getPMsgRelayDate();

        NMSLog.d(LOG_TAG, "handleNmsPushNotification: callbackData=" + callbackData + " index="
                + index + " pMsgRelayDate=" + pMsgRelayDate);

        deletedObjList = pushNotiObj.getDeletedObjectsList();
        changedObjList = pushNotiObj.getChangedObjectsList();
        changedGroupInfoObjList = pushNotiObj.getChangedGroupInfoObjectsList();
        stateMsgObjList = pushNotiObj.getStateMsgObjectsList();
        ddmMsgObjList = pushNotiObj.getDdmMsgObjectsList();
        relayDataObjList = pushNotiObj.getRelayDataObjectsList();
        relayRequestObjList = pushNotiObj.getRelayRequestObjectsList();
        relayResponseObjList = pushNotiObj.getRelayResponseObjectsList();
        changedBotInfoObjList = pushNotiObj.getChangedBotInfoObjectsList();
        deletedBotInfoObjList = pushNotiObj.getDeletedBotInfoObjectsList();
        changedIconObjList = pushNotiObj.getChangedIconObjectsList();

        // Deletions run before changes, so when one push carries both, the delete is applied
        // first.
        if (!NMSUtil.isNullOrEmpty(deletedObjList)) {
            NMSLog.d(LOG_TAG, "deletedObjectList Size= " + deletedObjList.size());
            handleDeletedObjList(deletedObjList, callbackData);
        }

        if (!NMSUtil.isNullOrEmpty(changedObjList)) {
            NMSLog.d(LOG_TAG, "changedObjectList Size= " + changedObjList.size());
            handleChangedObjList(changedObjList, callbackData);
        }

        // History is recorded once for the whole list, using this push's relay date, before any
        // group-info item is handled. The state-message branch below records the same kind of
        // history.
        if (!NMSUtil.isNullOrEmpty(changedGroupInfoObjList)) {
            mLostPushDetector.recordPushHistoryForGio(pushNotiObj.getPMsgRelayDate());
            for (ChangedGroupInfoObject changedGIObj : changedGroupInfoObjList) {
                mPushInterpreterRcs.handleChangedGIObj(changedGIObj);
            }
        }

        if (!NMSUtil.isNullOrEmpty(ddmMsgObjList)) {
            NMSLog.d(LOG_TAG, "ddmMsgObjectList Size= " + ddmMsgObjList.size());
            handleDdmObjList(ddmMsgObjList, callbackData);
        }

        if (!NMSUtil.isNullOrEmpty(stateMsgObjList)) {
            NMSLog.d(LOG_TAG, "stateMsgObjectList Size= " + stateMsgObjList.size());
            mLostPushDetector.recordPushHistoryForGio(pushNotiObj.getPMsgRelayDate());
            for (StateMsgObject stateMsgObj : stateMsgObjList) {
                mPushInterpreterRcs.handleStateMsgObj(stateMsgObj);
            }
        }

        if (!NMSUtil.isNullOrEmpty(relayDataObjList)) {
            // History for relay data is recorded only on the primary device, but the items are
            // dispatched on every device.
            if(NmsFeature.isPrimaryDeviceInternal()) {
                mLostPushDetector.recordPushHistoryForRelayData(pushNotiObj.getPMsgRelayDate());
            }
            NMSLog.d(LOG_TAG, "relayDataObjectList Size= " + relayDataObjList.size());
            for (RelayDataObject relayDataObj : relayDataObjList) {
                mPushInterpreterRcs.handleRelayDataObj(relayDataObj);
            }
        }

        if (!NMSUtil.isNullOrEmpty(relayRequestObjList)) {
            NMSLog.d(LOG_TAG, "relayRequestObjectList Size= " + relayRequestObjList.size());
            for (RelayRequestPushObject relayRequestObj : relayRequestObjList) {
                mPushInterpreterRcs.handleRelayRequestObj(relayRequestObj);
            }
        }

        // The push index reaches an interpreter only on this path; every other branch ignores it.
        if (!NMSUtil.isNullOrEmpty(relayResponseObjList)) {
            NMSLog.d(LOG_TAG, "relayResponseObjectList Size= " + relayResponseObjList.size());
            for (RelayResponsePushObject relayResponseObj : relayResponseObjList) {
                mPushInterpreterRcs.handleRelayResponseObj(relayResponseObj, index);
            }
        }

        if (!NMSUtil.isNullOrEmpty(changedBotInfoObjList)) {
            NMSLog.d(LOG_TAG, "changedBotInfoObjectList Size= " + changedBotInfoObjList.size());
            for (ChangedBotInfoObject changedBotInfoObj : changedBotInfoObjList) {
                mPushInterpreterRcs.handleChangedBIObj(changedBotInfoObj);
            }
        }

        if (!NMSUtil.isNullOrEmpty(deletedBotInfoObjList)) {
            NMSLog.d(LOG_TAG, "deletedBotInfoObjectList Size= " + deletedBotInfoObjList.size());
            for (DeletedBotInfoObject deletedBotInfoObj : deletedBotInfoObjList) {
                mPushInterpreterRcs.handleDeletedBIObj(deletedBotInfoObj);
            }
        }

        if (!NMSUtil.isNullOrEmpty(changedIconObjList)) {
            NMSLog.d(LOG_TAG, "changedIconList Size= " + changedIconObjList.size());
            for (ChangedIconObject changedIconObj : changedIconObjList) {
                mPushInterpreterRcs.handleChangedIconObject(changedIconObj);
            }
        }
    }

    /**
     * A do-retrieve notification leads to a server request only when its destination is
     * "msgAppSetting"; any other destination publishes nothing. Every other notification is
     * published to the database side with its notification list.
     */
    @Override
    public void handleRelayNotiPushNotification(RelayNotiObject pushNoti) {

        String callbackData;
        Integer index;
        String pMsgRelayDate;
        boolean isDoRetrieveObj;
        SyncEventNoti syncEvent;

        callbackData = pushNoti.getCallBackData();
        index = pushNoti.getIndex();
        pMsgRelayDate = pushNoti.getPMsgRelayDate();
        isDoRetrieveObj = pushNoti.isDoRetrieveObject();

        NMSLog.d(LOG_TAG, "handleRelayNotiPushNotification: callbackData=" + callbackData + ","
                + index
                + ", pMsgRelayDate=" + pMsgRelayDate + ", isDoRetrieveObj=" + isDoRetrieveObj);

        if (pushNoti.isDoRetrieveObject()) {
            String doRetrieveDest = pushNoti.getDoRetrieveDest();

            // The destination must not be null, since equals is called on it. For example,
            // "msgAppSetting" leads to a GetMsgAppSettingRequest sync event sent to the server.
            if (doRetrieveDest.equals("msgAppSetting")) {
                syncEvent = SyncEventNoti.getBuilder().setEventTo(
                        "eventTypeServer").setRequestReason(
                        "GetMsgAppSettingRequest").build();

                mNmsClientMgr.publishSyncEvent(syncEvent);
            }
        } else {
            // The notifications are carried over unchanged as the event's notification list, with
            // reason "CurrentNotiPushReceived".
            syncEvent = SyncEventNoti.getBuilder().setEventTo(
                    "eventTypeDb").setRequestReason(
                    "CurrentNotiPushReceived").setNotiList(pushNoti.getNotifications())
                    .build();

            mNmsClientMgr.publishSyncEvent(syncEvent);
        }
    }

    /**
     * @param saFeatureType check if this feature is supported by SA application
     * @return true : SA app has registered the request false : SA app has NOT registered the
     * request.
     */
    @Override
    public boolean isSaRegistered(String saFeatureType) {

        boolean result = false;

        // Constant-first equals means a null or unknown feature type skips both branches and
        // returns the default false.
        if ("eventTypeMessage".equals(saFeatureType)) {
            result = mNmsClientMgr.isSaRegistered(NmsSubscriptionType.MESSAGE);
        } else if ("eventTypeCall".equals(saFeatureType)) {
            result = mNmsClientMgr.isSaRegistered(NmsSubscriptionType.CALLLOG);
        }
        return result;
    }
}
