/*
 * Takes message events from the sync server and the peer-to-peer link, and turns them into buffer
 * database rows, app broadcasts and outgoing sync events. New SMS, CB, WAP and MMS objects go from
 * handleReceivedNewDataFromServer through processDatatypeSMSCBWAP or processDatatypeMMS, then
 * createMMSPartDataBase for MMS parts, and end in a pending object plus a broadcast to the app.
 * Pending objects are relayed through the default messaging app's sender, and analytics events are
 * logged. DDM pushes, update requests, settings requests and pending objects are wrapped as sync
 * events and published through the client manager. Completed post, update and delete results are
 * handed to the request manager.
 */
package com.samsung.android.mdecservice.nms.database.listener;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdecservice.nms.common.attribute.MessageAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.MmsPayloadInfo;
import com.samsung.android.mdecservice.nms.common.attribute.RcsMessageAttribute;
import com.samsung.android.mdecservice.nms.common.config.DefaultMessageAppTracker;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.constants.MessageAgentType;
import com.samsung.android.mdecservice.nms.common.event.P2pSyncEvent;
import com.samsung.android.mdecservice.nms.common.event.SyncEventMessage;
import com.samsung.android.mdecservice.nms.common.event.SyncEventNoti;
import com.samsung.android.mdecservice.nms.common.object.DdmMsgObject;
import com.samsung.android.mdecservice.nms.common.object.UpdateObject;
import com.samsung.android.mdecservice.nms.common.object.rcs.RcsMessageObject;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.constants.NmsProviderConstant;
import com.samsung.android.mdecservice.nms.database.google.androidmessage.GoogleMessageSenderFactory;
import com.samsung.android.mdecservice.nms.database.google.androidmessage.GoogleXmsMessageSender;
import com.samsung.android.mdecservice.nms.database.manager.NmsDatabaseManager;
import com.samsung.android.mdecservice.nms.database.provider.DbHelper;
import com.samsung.android.mdecservice.nms.database.request.NmsRequestManager;
import com.samsung.android.mdecservice.nms.database.service.NmsMessageSender;
import com.samsung.android.mdecservice.nms.database.util.AttributeHelper;
import com.samsung.android.mdecservice.nms.database.util.DatabaseUtil;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageEventListenerModule {
    private static final String LOG_TAG = "MsgEventListenerModule";
    private final NmsDatabaseManager mDBMan;
    private final NmsRequestManager mRequestMan;
    protected Context mContext;
    private final INmsClientManager mClientMan;
    private final ContentResolver mResolver;
    private final DbHelper mDbHelper;

    /**
     * Row values for the message being stored. handleReceivedNewDataFromServer builds it, and the
     * processDatatype methods add their type-specific columns and insert it. Those methods
     * therefore need it set first; if they are called before, it is still null.
     */
    private ContentValues buffercv;

    /**
     * Stores the collaborators. Message rows are inserted through mResolver, while
     * createMMSPartDataBase uses the context's own content resolver.
     */
    public MessageEventListenerModule(Context context,
                                      NmsDatabaseManager nmsDatabaseManager,
                                      INmsClientManager mNmsClientManager,
                                      NmsRequestManager mNmsRequestManager,
                                      ContentResolver resolver,
                                      DbHelper dbHelper) {
        mContext = context;
        mDBMan = nmsDatabaseManager;
        mRequestMan = mNmsRequestManager;
        mClientMan = mNmsClientManager;
        mResolver = resolver;
        mDbHelper = dbHelper;
    }

    /**
     * Store MMS parts to the part table and write binary payloads to their files
     *
     * @param mmsPayloadInfo the mmsPayloadInfo
     * @param message_id     the data object's id(MMS)
     */
    public void createMMSPartDataBase(List<MmsPayloadInfo> mmsPayloadInfo, String message_id) {
        // Declared outside the loop so the finally block can close it; each binary part resets it
        // and opens its own stream.
        FileOutputStream outputStream = null;
        int payloadCount = mmsPayloadInfo.size();
        NMSLog.d(LOG_TAG, "payloadCount=" + payloadCount);

        // Each payload gets its own part row. A part whose insert returns null gets no file and is
        // skipped without any error.
        for (MmsPayloadInfo partinfo : mmsPayloadInfo) {

            ContentValues cv_part = new ContentValues();
            cv_part.put("content_type", partinfo.getContentType());
            cv_part.put("name", partinfo.getFileName());
            cv_part.put("message_id", message_id);
            cv_part.put("size", partinfo.getPayloadSize());
            // Text and SMIL parts keep their decoded content inline in the text column. No file is
            // written for them later.
            if ("text/plain".equals(partinfo.getContentType()) ||
                    "application/smil".equals(partinfo.getContentType())) {
                cv_part.put("text", NMSUtil.getMmsText(partinfo.getBinaryContent()));
            }

            // The last path segment of the returned Uri is the new part row's id, which the
            // file-path lookup below depends on.
            Uri inserteduri = mContext.getContentResolver().insert(Uri.parse(NmsProviderConstant.CONTENT_URI + "/mmspartmessage"), cv_part);

            NMSLog.d(LOG_TAG, "inserted PartURI : " + inserteduri);
            if (null != inserteduri) {
                if (!"text/plain".equals(partinfo.getContentType()) &&
                        !"application/smil".equals(partinfo.getContentType())) {
                    // Reads the _data file path the provider assigned to the new row, matching
                    // _bufferdbid to the inserted row id.
                    Cursor cursor = mContext.getContentResolver().query(Uri.parse(NmsProviderConstant.CONTENT_URI + "/mmspartmessage"), new String[]{"_data"}, "_bufferdbid=?", new String[]{inserteduri.getLastPathSegment()}, null);
                    String path = null;
                    if (NMSUtil.moveToFirst(cursor)) {
                        NMSLog.d(LOG_TAG, "Writing data directly to path = " + cursor.getString(0));
                        path = cursor.getString(0);
                    }
                    // With no path the part row stays without a file; the cursor is closed here
                    // because the continue skips the finally below.
                    if (path == null) {
                        NMSLog.d(LOG_TAG, "path is null cannot write file");
                        NMSUtil.closeCursor(cursor);
                        continue;
                    }
                    // Write the part payload to the file path given by the provider
                    final int BUFF_LEN = 256;
                    byte[] byteBuff = new byte[BUFF_LEN];
                    outputStream = null;
                    ByteArrayInputStream payloadInputStream = null;
                    try {
                        // Opens in append mode, so any bytes already at the path are kept and the
                        // payload is added after them.
                        outputStream = new FileOutputStream(path, true);
                        payloadInputStream = new ByteArrayInputStream(partinfo.getBinaryContent());
                        int len;

                        while ((len = payloadInputStream.read(byteBuff)) != -1) {
                            outputStream.write(byteBuff, 0, len);
                        }

                    } catch (FileNotFoundException e) {
                        NMSLog.e(LOG_TAG, "Failed to open Input/Output stream.");
                        e.printStackTrace();
                    } catch (IOException e) {
                        NMSLog.e(LOG_TAG, "partPayload exception");
                    } finally {
                        // Closes the cursor on every path that got past the null-path check,
                        // whether or not the write succeeded.
                        NMSUtil.closeCursor(cursor);
                        try {
                            if (payloadInputStream != null) {
                                payloadInputStream.close();
                            }
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (IOException exception) {
                            // ignore close failures
                        }
                    }
                }
            }

        }

    }

    /**
     * Request message app settings from server
     */
    public void getMsgAppSetting() {
        NMSLog.d(LOG_TAG, "getMsgAppSetting");
        // Publishes a server-directed request and returns; any reply is handled elsewhere.
        SyncEventNoti syncEvent = SyncEventNoti.getBuilder()
                .setEventTo("eventTypeServer")
                .setRequestReason("GetMsgAppSettingRequest")
                .build();

        mClientMan.publishSyncEvent(syncEvent);
    }

    /**
     * Trigger the event to handle DdmMsg receive
     *
     * @param objectUrl resource url
     * @param storeObj  ddmMsgObject includes DDM msg and type
     */
    public void handleDdmReceived(String objectUrl, DdmMsgObject storeObj) {
        NMSLog.d(LOG_TAG, "handleDdmReceived" + storeObj);
        // A DDM event needs the object, its type and its message; if any is null nothing is
        // published.
        if (storeObj == null || storeObj.getType() == null || storeObj.getMessage() == null) {
            NMSLog.e(LOG_TAG, "ddmType or ddmMsg is null.");
            return;
        }

        // Sends the DDM content and resource URL to the database side as a push-received
        // notification.
        SyncEventNoti syncEvent = new SyncEventNoti.Builder()
                .setEventTo("eventTypeDb")
                .setRequestReason("DdmMsgPushReceived")
                .setDdmMsg(storeObj.getMessage())
                .setDdmType(storeObj.getType())
                .setResourceUrl(objectUrl)
                .build();
        mClientMan.publishSyncEvent(syncEvent);

    }

    /**
     * Store a message received from the server in the buffer DB and notify the app,
     * or relay a pending message when this device is allowed to send it
     *
     * @param objectUrl     resource url
     * @param objectId      object Id
     * @param correlationTag remote object creation tag (clientgen ID)
     * @param correlationId App level Message ID
     * @param flags         object flags list
     * @param lastModSeq    lastmodSeq value
     * @param msgAttr       message attribute for storing msg in DB
     * @param messageMmsPayloadInfo mms payload info for storing Msg parts in DB
     * @param lastModSeqCheckRequired whether a duplicated lastmodseq is skipped
     */

    public void handleReceivedNewDataFromServer(String objectUrl, String objectId,
                                                String correlationTag, String correlationId, List<String> flags,
                                                String lastModSeq, MessageAttribute msgAttr,
                                                List<MmsPayloadInfo> messageMmsPayloadInfo, boolean lastModSeqCheckRequired) {

        // Maps the message context to a buffer type: "wap-message" gives wap, "cb-message" gives
        // cb, multimedia or MMS-notification contexts give mms, and anything else, including a
        // null context, gives sms.
        String type;
        if ("wap-message".equals(msgAttr.getMsgContext())) {
            type = "wap";
        } else if ("cb-message".equals(msgAttr.getMsgContext())) {
            type = "cb";
        } else if ("multimedia-message".equals(msgAttr.getMsgContext()) ||
                "mmsnoti-message".equals(msgAttr.getMsgContext())) {
            type = "mms";
        } else {
            type = "sms";
        }
        // When the caller asks for the check, an object whose lastModSeq is already recorded for
        // this type and URL is dropped before any flag is looked at.
        if (lastModSeqCheckRequired && lastModSeq != null && !"unknown".equals(type)) {
            if (mDBMan.isDuplicatedLastModSeq(type, objectUrl, lastModSeq)) {
                return;
            }
        }
        // Failed overrides every other flag, so flags [\Recent, \Failed] store nothing.
        if (flags.contains("\\Failed")) {
            NMSLog.d(LOG_TAG, "Do not sync new Failed msg.");
            return;
        }
        // Recent, Delivered or Seen objects take the store path. The Pending branch runs only when
        // none of these three is present.
        if (flags.contains("\\Recent") || flags.contains("\\Delivered") || flags.contains("\\Seen")) {
            ArrayList<String> bufferid = new ArrayList<>();
            // Must be set before the dispatch below, because both processDatatype methods read and
            // insert this shared row.
            buffercv = mDBMan.composeContentValuesFromGettingData(flags, msgAttr, correlationTag, correlationId,
                    objectUrl, objectId, lastModSeq);
            switch (type) {
                case "sms":
                case "cb":
                case "wap": {
                    processDatatypeSMSCBWAP(type, msgAttr, objectUrl, bufferid);
                    break;
                }
                case "mms": {
                    processDatatypeMMS(type, msgAttr, messageMmsPayloadInfo, bufferid);
                    break;
                }
                default:
                    break;
            }

            //Notify app of received data
            if (!bufferid.isEmpty()) {
                ArrayList<Bundle> messageList = new ArrayList<>();
                Bundle bundle = new Bundle();
                bundle.putString("correlation_tag", correlationTag);
                bundle.putString("correlation_id", correlationId);
                bundle.putStringArrayList("bufferdbid", bufferid);
                // The flag is added only when the attribute text is exactly "true", so the stored
                // boolean is always true.
                if (!TextUtils.isEmpty(msgAttr.getFallbackFailed()) && msgAttr.getFallbackFailed().equals("true")) {
                    bundle.putBoolean("fallbackFailed", Boolean.valueOf(msgAttr.getFallbackFailed()));
                }
                if (msgAttr.getMiscAttributesBundle() != null) {
                    NMSLog.d(LOG_TAG, "misc attr bundle size: " + msgAttr.getMiscAttributesBundle().size());
                    // Misc attributes are merged last, so any key they share with the entries
                    // above replaces those values.
                    bundle.putAll(msgAttr.getMiscAttributesBundle());
                }
                messageList.add(bundle);
                // The app name is the buffer type, except that MMS notifications become "mms_noti"
                // so the app can tell them from full MMS.
                String appName = type;
                if ("mms".equals(type)) {
                    if (msgAttr.getMsgContext().equals("mmsnoti-message")) {
                        appName = "mms_noti";
                    } else {
                        appName = "mms";
                    }
                }
                // The pending object is created first and its id goes into the broadcast. After
                // that the changed-object event for this URL is dropped and any DDM waiting on
                // this object is checked.
                String id = mDBMan.makePendingObject(messageList, appName, "insert", 3);
                mDBMan.sendBroadcastToApp(id, appName, "insert", messageList);
                mDBMan.removeChangedObjEvent(objectUrl);
                mDBMan.checkPendingDdm(objectId, correlationTag, correlationId);
            }

        } else if (flags.contains("\\Pending")) {
            // Pending objects are acted on only on a primary device or with the P2P switch on;
            // otherwise they are just logged and ignored.
            if (NmsFeature.isPrimaryDeviceInternal() ||
                    NmsFeature.isP2pSwitchEnabled()) {
                //Relay Case
                if (!NmsFeature.isP2pSwitchEnabled()) {
                    NMSLog.d(LOG_TAG, "Device is PD, Relay requested Msg");
                }
                MessageAttribute attr = mDbHelper.checkResendRequestedMsg(objectUrl, type);
                // Going by the log, a non-null result on a primary device means the message was
                // already sent. The server object is then marked Delivered instead of being sent
                // again.
                if (attr != null && NmsFeature.isPrimaryDeviceInternal()) {
                    NMSLog.d(LOG_TAG, "Message is already sent");
                    SyncEventMessage message = SyncEventMessage.getBuilder()
                            .setMessageAttribute(attr)
                            .setResourceUrl(objectUrl)
                            .setCorrelationTag(correlationTag)
                            .setEventTo("eventTypeServer")
                            .setRequestReason("UpdateRequest")
                            .setFlag("\\Delivered")
                            .build();
                    mClientMan.publishSyncEvent(message);
                } else {

                    // Sends through whichever default messaging app is detected. If neither
                    // applies, nothing is sent, but the analytics event below is still logged.
                    if (DefaultMessageAppTracker.isSmDefault()) {
                        NmsMessageSender xmsAgent = NmsMessageSender.getInstance();
                        xmsAgent.initData(mContext, mClientMan, mDBMan, correlationTag, objectUrl, objectId, msgAttr, messageMmsPayloadInfo, type);
                        xmsAgent.startSenderBindService();
                    } else if (DefaultMessageAppTracker.isAmDefault()) {
                        GoogleXmsMessageSender xmsAgent = (GoogleXmsMessageSender) GoogleMessageSenderFactory.createGoogleMessageSender(mContext, mClientMan, mDBMan, type);
                        xmsAgent.sendGoogleMessage(correlationTag, objectUrl, objectId, msgAttr, messageMmsPayloadInfo);
                    }

                    // Analytics classification: no payload list gives sms with an empty size. A
                    // list whose sizes sum to 0 gives lms, and a positive sum gives mms with that
                    // sum. For example, parts of 100 and 250 give mms, "350" and type "multi".
                    String mType = "sms";
                    String contentType = "";
                    String contentSize = "0";
                    int totalSize = 0;
                    if (messageMmsPayloadInfo != null) {
                        for (MmsPayloadInfo partinfo : messageMmsPayloadInfo) {
                            if (partinfo.getPayloadSize() != null) {
                                totalSize = totalSize + Integer.parseInt(partinfo.getPayloadSize());
                            }
                            // Keeps the last part's content type; with more than one part it is
                            // replaced by "multi" below.
                            contentType = partinfo.getContentType();
                        }
                        if (totalSize == 0) {
                            mType = "lms";
                        } else if (totalSize > 0) {
                            mType = "mms";
                            contentSize = String.valueOf(totalSize);
                        }

                        if (messageMmsPayloadInfo.size() > 1) {
                            contentType = "multi";
                        }
                    }
                    // SMS is reported with an empty size instead of "0".
                    if ("sms".equals(mType)) {
                        contentSize = "";
                    }
                    SamsungAnalyticsLogger.buildEventMsgPost(false, mType, contentType, contentSize);
                }
            } else {
                NMSLog.d(LOG_TAG, "Device is not PD, Ignore PENDING msg");
            }
        }
    }

    /**
     * Trigger the event to handle update request
     *
     * @param objUrl resource url
     * @param obj    update object contains flag and msg attributes
     */
    public void handleUpdateRequestReceived(String objUrl, UpdateObject obj) {
        NMSLog.d(LOG_TAG, "handleUpdateRequestReceived: " + obj);

        // The URL, the update object and a non-empty flag list are all required; otherwise nothing
        // is published.
        if (TextUtils.isEmpty(objUrl) || obj == null
                || obj.getFlagList().isEmpty()) {
            NMSLog.e(LOG_TAG, "updateObj/resourceUrl is null or updateObj flag list is empty");
            return;
        }
        DbHelper dbHelper = new DbHelper(mContext);
        List<String> projection = new ArrayList<>();
        projection.add("correlation_id");
        projection.add("correlation_tag");
        // Correlation ids are looked up only in the sms buffer table by resource URL. An object
        // missing from that table gives empty results and nothing is published.
        Bundle results = dbHelper.queryAttributesFromBufferDB(DatabaseUtil.getUriForBufferDB("sms"), projection,
                "res_url==?", new String[]{objUrl});

        if (NMSUtil.isNullOrEmpty(results)) {
            NMSLog.d(LOG_TAG, "invalid data received");
            return;
        }

        String correlationId = results.getString("correlation_id");
        String correlationTag = results.getString("correlation_tag");

        // Only the first flag in the list is forwarded, and the message attributes are rebuilt
        // from the update object's attribute map.
        SyncEventMessage syncEvent = SyncEventMessage
                .getBuilder()
                .setEventTo("eventTypeDb")
                .setRequestReason("UpdateRequest")
                .setFlag(obj.getFlagList().get(0))
                .setResourceUrl(objUrl)
                .setMessageAttribute(new MessageAttribute(obj.getAttributeMap()))
                .setCorrelationId(correlationId)
                .setCorrelationTag(correlationTag)
                .build();
        mClientMan.publishSyncEvent(syncEvent);
    }

    /**
     * Logging Samsung analytics based Big Data
     * @param isRelayOperation isRelayOperation?
     * @param rcsAttribute Rcs Attribute
     */
    public void logEvent(boolean isRelayOperation, RcsMessageAttribute rcsAttribute) {
        NMSLog.d(LOG_TAG, "Big Data Logging, isRlayOperation " + isRelayOperation);
        // With a null attribute nothing is logged.
        if (rcsAttribute != null) {
            String contentType = rcsAttribute.getMsgContext();
            String contentSize = rcsAttribute.getFileSize();
            // For chat messages the size is the text's character count rather than the file size,
            // so "hello" is reported as "5".
            if ("chat-message".equals(contentType)) {
                contentSize = Integer.toString(rcsAttribute.getTxtContent().length());
            }

            String mType = contentType;
            // The first argument is the negation of isRelayOperation.
            SamsungAnalyticsLogger.buildEventRcsPost(!isRelayOperation, mType,
                    rcsAttribute.getContentType(), contentSize);
        }
    }

    /**
     * "Pending"로 수신된 데이터를 서버로 전달하는 함수
     */
    public void onPendingObjectReceived(String tid, String resourceUrl, JSONObject jsonToDB, List<JSONObject> payloadsList) {
        NMSLog.d(LOG_TAG, "onPendingObjectReceived");
        // The transaction id travels as the request reason, and the JSON body and payloads pass
        // unchanged into a server-directed message event.
        P2pSyncEvent syncEvent = P2pSyncEvent.getBuilder()
                .setEventTo("eventTypeServer")
                .setEventType("eventTypeMessage")
                .setRequestReason(tid)
                .setResourceUrl(resourceUrl)
                .setJsonBody(jsonToDB)
                .setPayloads(payloadsList)
                .build();
        mClientMan.publishSyncEvent(syncEvent);
    }

    /**
     * Insert an MMS message and its parts into the buffer DB
     *
     * @param dataType     Object's data type
     * @param msgAttr       message attribute for storing msg in DB
     * @param messageMmsPayloadInfo the mms payload list
     * @param bufferid     receives the inserted buffer DB id
     */
    public void processDatatypeMMS(String dataType,
                                   MessageAttribute msgAttr,
                                   List<MmsPayloadInfo> messageMmsPayloadInfo,
                                   ArrayList<String> bufferid) {
        List<String> bcclist = new ArrayList<>();
        List<String> cclist = new ArrayList<>();
        // The bcc and cc columns are set only for non-empty lists, joined into one string by the
        // NMSUtil helper.
        if (msgAttr.getBccList() != null) {
            bcclist.addAll(msgAttr.getBccList());
            if (!bcclist.isEmpty()) {
                buffercv.put("bcc", NMSUtil.getCommaSeparatedNumbers(bcclist));
            }
        }
        if (msgAttr.getCcList() != null) {
            cclist.addAll(msgAttr.getCcList());
            if (!cclist.isEmpty()) {
                buffercv.put("cc", NMSUtil.getCommaSeparatedNumbers(cclist));
            }
        }
        buffercv.put("m_type", msgAttr.getDirection());
        // The attribute's size goes through kb2bytes before it is stored.
        buffercv.put("m_size", NMSUtil.kb2bytes(msgAttr.getMmsSize()));
        buffercv.put("sub", msgAttr.getSubject());
        buffercv.put("ct_l", msgAttr.getMmsContentLocation());
        buffercv.put("exp", msgAttr.getMmsExpiryTimeStamp());

        buffercv.put("cmc_prop", msgAttr.getMmsCmcProp());
        // Notification rows carry the "mms_noti" marker in their text column.
        if (msgAttr.getMsgContext().equals("mmsnoti-message")) {
            buffercv.put("text", "mms_noti");
        }
        // Inserts the shared row built earlier. A null result returns without adding an id, so the
        // caller sends no broadcast.
        Uri resultUri = mResolver.insert(Uri.parse(NmsProviderConstant.CONTENT_URI + "/mmsmessage"), buffercv);
        if (resultUri == null) {
            return;
        }
        // The same row id goes to the caller's list and becomes each part's message_id.
        String messageId = resultUri.getLastPathSegment();
        bufferid.add(messageId);
        NMSLog.d(LOG_TAG, "insert mms table : " + resultUri);
        // create part entries attached to the mms message
        if (messageMmsPayloadInfo != null) {
            createMMSPartDataBase(messageMmsPayloadInfo, messageId);
        }
    }


    /**
     * Insert an SMS, CB or WAP message into the buffer DB, one row per recipient
     *
     * @param dataType      Object's data type
     * @param msgAttr        message attribute for storing msg in DB
     * @param objUrl        remote object resource url
     * @param bufferid      receives the inserted buffer DB ids
     */
    public void processDatatypeSMSCBWAP(String dataType,
                                        MessageAttribute msgAttr,
                                        String objUrl,
                                        ArrayList<String> bufferid) {

        // for sms & cb & wap
        String toList;
        // Every row inserted here is stored as seen, with the body and direction from the
        // attribute.
        buffercv.put("seen", 1);
        buffercv.put("body", msgAttr.getTxtContent());
        buffercv.put("type", msgAttr.getDirection());
        Uri uri = DatabaseUtil.getUriForBufferDB(dataType);
        NMSLog.d(LOG_TAG, "toList size = " + msgAttr.getToList().size());
        // One row per toList entry; an empty toList inserts nothing and leaves bufferid empty.
        for (int i = 0; i < msgAttr.getToList().size(); i++) {
            // Incoming rows all use the sender address, while outgoing rows use the i-th
            // recipient. Outgoing to [A, B] gives two rows addressed A, then B, both from the
            // reused buffercv.
            if (msgAttr.getDirection().equals("IN")) {
                buffercv.put("address", msgAttr.getFrom());
            } else {
                toList = msgAttr.getToList().get(i);
                buffercv.put("address", toList);
            }
            Uri resultUri = mResolver.insert(uri, buffercv);
            // The first failed insert drops the changed-object event and skips the remaining
            // recipients. Ids already added stay in bufferid.
            if (resultUri == null) {
                mDBMan.removeChangedObjEvent(objUrl);
                return;
            }

            bufferid.add(resultUri.getLastPathSegment());
        }
    }


    /**
     * 메시지 삭제 요청이 완료된 Completed 데이터를 앱에 알리는 기능
     */
    public void processDeleteCompletedMessage(
            String tid,
            String resUrl,
            String objId,
            String correlationTag,
            String correlationId,
            MessageAgentType msgAgentType) {

        // SMS_AGENT maps to sms; every other agent type maps to mms.
        String dataType = msgAgentType == MessageAgentType.SMS_AGENT ?
                "sms" : "mms";
        // Hands a one-entry list of identifiers to the request manager as a completed delete.
        List<ContentValues> msgList = new ArrayList<>();
        ContentValues cv = new ContentValues();
        cv.put("res_url", resUrl);
        cv.put("correlation_id", correlationId);
        cv.put("correlation_tag", correlationTag);
        msgList.add(cv);

        mRequestMan.handleCompletedDataToNotifyApp(tid, dataType, "delete", msgList, null);

    }

    /**
     * 메시지 등록 요청이 완료된 Completed 데이터를 처리하는 기능
     */
    public void processPostCompletedMessage(
            String tid,
            String resUrl,
            String objId,
            String correlationTag,
            String correlationId,
            String lastmodseq,
            String flag,
            int statusCode,
            MessageAgentType msgAgentType) {

        String dataType = msgAgentType == MessageAgentType.SMS_AGENT ?
                "sms" : "mms";
        List<ContentValues> msgList = new ArrayList<>();
        ContentValues cv = new ContentValues();
        cv.put("res_url", resUrl);
        cv.put("correlation_id", correlationId);
        cv.put("correlation_tag", correlationTag);
        // Unlike delete and update, the post completion also carries lastmodseq.
        cv.put("lastmodseq", lastmodseq);
        msgList.add(cv);
        // Without a flag, or with one lacking \Pending, the result goes to the ordinary completion
        // notice at the end.
        if (!TextUtils.isEmpty(flag)) {
            if (flag.contains("\\Pending")) {
                // A Pending post with a status other than 200 goes to handleSuccessResponse with
                // an empty bundle list instead of notifying the app.
                if (statusCode != 200) {
                    NMSLog.d(LOG_TAG, "Device is SD. Do not notify PostCompleted to App");
                    ArrayList<Bundle> smsList = new ArrayList<>();
                    mRequestMan.handleSuccessResponse(tid, dataType, "post", msgList, smsList);
                } else {
                    NMSLog.d(LOG_TAG, "Object is already created in Server. Need to Update again");
                    // Needs the SIM slot of the stored message; -1 ends the call with neither a
                    // notice nor a re-sent update.
                    int subId = mDbHelper.querySimSlotFromBufferDB(dataType, correlationTag);
                    if (subId == -1) {
                        return;
                    }
                    // Reuses cv, so the matching rows also get res_url, correlation ids and
                    // lastmodseq written along with the Posted sync status.
                    cv.put("sync_status", "Posted");
                    int rowID = mResolver.update(DatabaseUtil.getUriForBufferDB(dataType), cv,
                            "correlation_tag=?",
                            new String[]{String.valueOf(correlationTag)});
                    NMSLog.d(LOG_TAG, "update " + dataType + " db result:" + rowID);
                    // Builds the update attribute as type "sms" from the MSISDN of the found slot,
                    // whatever dataType is.
                    MessageAttribute msgAttr = AttributeHelper.parseMmsSmsRelayAttribute("sms",
                            "update", null, mDBMan.getSimProfileManager().getMsisdn(subId), mDBMan);
                    // Sends an update request back to the server with the Pending flag on the same
                    // resource.
                    SyncEventMessage syncEvent = SyncEventMessage
                            .getBuilder()
                            .setMessageAttribute(msgAttr)
                            .setResourceUrl(resUrl)
                            .setCorrelationTag(correlationTag)
                            .setEventTo("eventTypeServer")
                            .setRequestReason("UpdateRequest")
                            .setFlag("\\Pending")
                            .build();
                    mClientMan.publishSyncEvent(syncEvent);
                }
                // Both Pending outcomes return here, so the app is not sent the ordinary post
                // completion.
                return;
            }
        }

        mRequestMan.handleCompletedDataToNotifyApp(tid, dataType, "post", msgList, null);

    }

    /**
     * 메시지 업데이트 요청이 완료된 Completed 데이터 처리를 위한 함수
     */
    public void processUpdateCompletedMessage(
            String tid,
            String resUrl,
            String objId,
            String correlationTag,
            String correlationId,
            MessageAttribute msgAttr,
            MessageAgentType msgAgentType) {
        // Same mapping as the other completion handlers: SMS_AGENT gives sms and anything else
        // gives mms.
        String dataType = msgAgentType == MessageAgentType.SMS_AGENT ?
                "sms" : "mms";

        List<ContentValues> msgList = new ArrayList<>();
        ContentValues cv = new ContentValues();
        cv.put("res_url", resUrl);
        cv.put("correlation_id", correlationId);
        cv.put("correlation_tag", correlationTag);
        msgList.add(cv);

        // Hands a one-entry list to the request manager as a completed update.
        mRequestMan.handleCompletedDataToNotifyApp(tid, dataType, "update", msgList, null);

    }

    /**
     * RcsObject update request
     */
    public void processRcsMessage(String tid, RcsMessageObject rcsObj, List<String> flagChanged,
                                  boolean isPending, boolean pd) {
        String objUrl = rcsObj.getResourceURL();
        String objId = rcsObj.getObjectID();
        String correlationTag = rcsObj.getCorrelationTag();
        String correlationId = rcsObj.getCorrelationId();
        RcsMessageAttribute rcsAttr = rcsObj.getAttr();
        String lastmodseq = rcsObj.getLastModSeq();

        // With the P2P switch off, the flag list must be non-empty and must either lack \Pending
        // or come from a primary device. A secondary device with [\Pending] returns here; with the
        // switch on this gate never stops the call.
        if (!NmsFeature.isP2pSwitchEnabled() &&
                !(!NMSUtil.isNullOrEmpty(flagChanged) && (!flagChanged.contains("\\Pending") || NmsFeature.isPrimaryDeviceInternal()))) {
            NMSLog.d(LOG_TAG, "invalid flag or Ignore PENDING msg for SD");
            return;
        }

        NMSLog.d(LOG_TAG, "onGetRcsCompleted: tid=" + tid +
                " resourceUrl= " + NMSLog.hideLog(objUrl, false) +
                " objectId= " + objId + " correlationTag= " + correlationTag +
                " lastmodseq= " + lastmodseq + "correlationId " + correlationId +
                " isSearchResult=" + isPending + " isDownload=" + pd);

        // Objects flagged as pending are checked for a duplicate lastModSeq in the rcs table and
        // dropped if it is already recorded.
        if (isPending && rcsObj.getLastModSeq() != null) {
            if (mDBMan.isDuplicatedLastModSeq("rcs", objUrl, rcsObj.getLastModSeq())) {
                return;
            }
        }

        // A non-empty correlation tag counts as a relay operation for analytics.
        logEvent((!TextUtils.isEmpty(correlationTag)), rcsAttr);

        // Only the first changed flag is passed to updateRcs, together with the object and the pd
        // flag.
        mDBMan.mRcsQueryBuilder.updateRcs(tid, flagChanged.get(0), rcsObj, pd);
    }
}
