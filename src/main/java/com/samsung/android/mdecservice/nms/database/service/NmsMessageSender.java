/*
 * Relays SMS and MMS send requests to an external background message-sending service and reports
 * each send result back as a sync event. initData registers one SenderHandler per message on a
 * shared background thread, keyed by message id in mSenderHandlerMap, and increments
 * mRunningCounter. startSenderBindService binds the sender and callback services, and once the
 * sender service connects, sendRelayMesage dispatches every handler not yet sent. Results reach
 * mSnsCallback, which forwards them by message id to the matching handler; that handler updates
 * the buffer database, publishes an event, and when mRunningCounter reaches zero unbinds both
 * services and stops the thread.
 */
package com.samsung.android.mdecservice.nms.database.service;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.RemoteException;
import android.provider.Telephony.Mms;
import android.provider.Telephony.Sms;
import android.text.TextUtils;

import com.android.mms.transaction.IMessageBackgroundSender;
import com.android.mms.transaction.ISnsRemoteService;
import com.android.mms.transaction.ISnsRemoteServiceCallback;
import com.samsung.android.mdecservice.nms.common.attribute.MessageAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.MmsPayloadInfo;
import com.samsung.android.mdecservice.nms.common.config.CmcSettingAdapter;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.event.SyncEventMessage;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.common.util.TimeMeasure;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.database.util.DatabaseUtil;
import com.samsung.android.mdecservice.nms.database.util.SenderUtil;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

public class NmsMessageSender {
    private static final String LOG_TAG = NmsMessageSender.class.getSimpleName();
    /**
     * Action set on every intent handed to sendBackgroundMessage, for both SMS and MMS.
     */
    private static final String BACK_GROUND_MSG_SENDING = "com.android.mms.transaction.Send.BACKGROUND_MSG";

    protected INmsClientManager mNmsClientMan;

    /**
     * The only message code SenderHandler handles; arg1 carries the send result and arg2 the
     * message id.
     */
    private static final int RECEIVE_MESSAGE = 100;

    /**
     * Result codes from the callback service; a result that is neither value takes neither branch
     * in handleMessage but still counts the relay as finished.
     */
    private static final int RESULT_SENDING_SUCCESS = 1;
    private static final int RESULT_SENDING_FAIL = 0;

    /**
     * Single shared instance from getInstance; all binding state, the thread and the handler map
     * are shared by every relay.
     */
    private static NmsMessageSender sInstance;

    /**
     * Set in onServiceConnected and cleared on disconnect; sendRelaySMS and sendRelayMMS send
     * nothing while it is null.
     */
    protected IMessageBackgroundSender mServiceBinder = null;
    private ISnsRemoteService mCallbackBinder;
    /**
     * Both connection flags are set only in the connection callbacks, and doUnbindService unbinds
     * only the connections whose flag is set.
     */
    private boolean mIsServiceConnected = false;
    private boolean mCallbackConnected;

    private Looper mServiceLooper;
    /**
     * One background thread whose looper runs every SenderHandler; initData recreates it when it
     * is null or no longer alive.
     */
    private HandlerThread mThreadHandler;

    protected INmsDatabaseManagerInternal mNmsDbMan;

    /**
     * Slot number as a string on dual-SIM devices, otherwise null; passed into every relay result
     * event.
     */
    private String mGearSimIndex;
    private int mRelaySimSlot;

    private ContentResolver mResolver = null;

    private Context mContext;
    /**
     * Relays registered by initData whose result has not yet been handled; read and changed only
     * while holding this instance's lock.
     */
    private int mRunningCounter = 0;
    /**
     * Maps message id to its handler; a concurrent map because the binder callback reads it while
     * other threads add and remove entries.
     */
    private final Map<Integer, SenderHandler> mSenderHandlerMap = new ConcurrentHashMap<>();

    /**
     * Resolves the sender service by first querying the interface-name action and then the
     * alternative action, and builds an explicit intent with the first match's component and the
     * action that matched; returns null when neither resolves.
     */
    public static Intent getExplicitIntentMsgSender(Context context) {
        String implicitIntentMsgSendString = IMessageBackgroundSender.class.getName();
        Intent implicitIntentMsgSender = new Intent(implicitIntentMsgSendString);
        String implicitIntentMsgSendTemp = "com.samsung.mms.transaction.IMessageBackgroundSender";
        Intent implicitIntentMsgSenderTemp = new Intent(implicitIntentMsgSendTemp);

        String packageNameMsgSender;
        String classNameMsgSender;
        ComponentName componentNameMsgSender;
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> implicitIntentSearchMsgSender = packageManager.queryIntentServices(implicitIntentMsgSender, 0);
        List<ResolveInfo> implicitIntentSearchMsgSenderTemp = packageManager.queryIntentServices(implicitIntentMsgSenderTemp, 0);
        // Fall back to the alternative action when no service answers the interface name
        if (implicitIntentSearchMsgSender == null || implicitIntentSearchMsgSender.size() == 0) {
            implicitIntentSearchMsgSender = implicitIntentSearchMsgSenderTemp;
            implicitIntentMsgSendString = implicitIntentMsgSendTemp;
        }

        if (implicitIntentSearchMsgSender != null && implicitIntentSearchMsgSender.size() > 0) {
            // When several services answer, only the first result is used.
            packageNameMsgSender = implicitIntentSearchMsgSender.get(0).serviceInfo.packageName;
            classNameMsgSender = implicitIntentSearchMsgSender.get(0).serviceInfo.name;
            componentNameMsgSender = new ComponentName(packageNameMsgSender, classNameMsgSender);

            Intent explicitIntent = new Intent();
            explicitIntent.setComponent(componentNameMsgSender);
            explicitIntent.setAction(implicitIntentMsgSendString);
            return explicitIntent;
        } else {
            NMSLog.d(LOG_TAG, "getExplicitIntentMsgSender fail. requery ");
            return null;
        }
    }

    /**
     * Resolves the callback service the same way as getExplicitIntentMsgSender: interface-name
     * action first, then the alternative, first match only, null when neither resolves.
     */
    public static Intent getExplicitIntentCallBack(Context context) {

        String implicitIntentCallbackString = ISnsRemoteService.class.getName();
        Intent implicitIntentCallback = new Intent(implicitIntentCallbackString);
        String implicitIntentCallbackTemp = "com.samsung.mms.transaction.ISnsRemoteService";
        Intent implicitIntentSnsCallBackTemp = new Intent(implicitIntentCallbackTemp);

        String packageNameCallBack;
        String classNameCallBack;
        ComponentName componentNameCallBack;
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> implicitIntentSearchCallBack = packageManager.queryIntentServices(implicitIntentCallback, 0);
        List<ResolveInfo> implicitIntentSearchCallBackTemp = packageManager.queryIntentServices(implicitIntentSnsCallBackTemp, 0);
        // Fall back to the alternative action when no service answers the interface name
        if (implicitIntentSearchCallBack == null || implicitIntentSearchCallBack.size() == 0) {
            implicitIntentSearchCallBack = implicitIntentSearchCallBackTemp;
            implicitIntentCallbackString = implicitIntentCallbackTemp;
        }

        if (implicitIntentSearchCallBack != null && implicitIntentSearchCallBack.size() > 0) {
            packageNameCallBack = implicitIntentSearchCallBack.get(0).serviceInfo.packageName;
            classNameCallBack = implicitIntentSearchCallBack.get(0).serviceInfo.name;
            componentNameCallBack = new ComponentName(packageNameCallBack, classNameCallBack);
            Intent explicitIntent = new Intent();
            explicitIntent.setComponent(componentNameCallBack);
            explicitIntent.setAction(implicitIntentCallbackString);
            return explicitIntent;
        } else {
            NMSLog.d(LOG_TAG, "getExplicitIntentCallBack fail. requery ");
            return null;
        }
    }

    /**
     * Lazily created; synchronized so concurrent first callers get the same instance.
     */
    public static synchronized NmsMessageSender getInstance() {
        if (sInstance == null) {
            sInstance = new NmsMessageSender();
        }
        return sInstance;
    }

    /**
     * Called only from the sender connection callback, after the binder is stored, so every
     * pending handler is dispatched as soon as sending becomes possible.
     */
    private void onConnected() {
        NMSLog.d(LOG_TAG, "onConnected()");
        sendRelayMesage();
    }

    /**
     * Binds the sender and the callback service; any exception is only logged, and the connected
     * flags change only when the connection callbacks arrive.
     */
    private void bindSenderService() {
        NMSLog.d(LOG_TAG, "bindSenderService()");
        try {
            Intent messgeSederIntent = getExplicitIntentMsgSender(mContext);
            mContext.bindService(messgeSederIntent, mServiceConn, Context.BIND_AUTO_CREATE);

            Intent calbackSderIntent = getExplicitIntentCallBack(mContext);
            mContext.bindService(calbackSderIntent, mCallbackConn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            NMSLog.d(LOG_TAG, "bindSenderService fail : " + e.getMessage());
        }
    }

    /**
     * Returns relay_id from the first buffer row with this object id, in the table chosen by event
     * type, or 0 when there is no row or no cursor; initData reuses a nonzero result as the
     * message id.
     */
    public int checkIfMessageExists(String eventType, String objectId) {
        Cursor cursor = null;
        int relayId = 0;
        try {
            cursor = mResolver.query(DatabaseUtil.getUriForBufferDB(eventType),
                    new String[] {"relay_id"}, "object_id=?", new String[] {objectId}, null);
            if (cursor != null && cursor.moveToFirst()) {
                relayId = cursor.getInt(cursor.getColumnIndexOrThrow("relay_id"));
            }
        } finally {
            NMSUtil.closeCursor(cursor);
        }

        return relayId;
    }

    /**
     * Stores the sender binder and sets the connected flag before calling onConnected, because the
     * send methods skip sending while mServiceBinder is null.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName theClassName, IBinder boundService) {
            NMSLog.d(LOG_TAG, "ServiceConnected to Background Message Service");
            mServiceBinder = IMessageBackgroundSender.Stub.asInterface(boundService);
            mIsServiceConnected = true;
            try {
                if (mServiceBinder != null) {
                    mServiceBinder.connect();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // Runs even when connect() throws, so pending relays are still attempted.
            onConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName theClassName) {
            NMSLog.d(LOG_TAG, "ServiceDisconnected to Background Message Service");
            try {
                mServiceBinder.disconnect();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            mServiceBinder = null;
            mIsServiceConnected = false;
        }
    };

    /**
     * Each flag is cleared before its unbind call, so a repeated call does not unbind the same
     * connection twice; unbind errors are only logged.
     */
    public void doUnbindService() {
        NMSLog.d(LOG_TAG, "unbind called");
        if (mContext != null) {

            if (mIsServiceConnected) {
                try {
                    mIsServiceConnected = false;
                    NMSLog.d(LOG_TAG, "do unbind mServiceConn");
                    mContext.unbindService(mServiceConn);
                } catch (Exception e) {
                    NMSLog.d(LOG_TAG, e.getMessage());
                }
            }

            if (mCallbackConnected) {
                try {
                    mCallbackConnected = false;
                    NMSLog.d(LOG_TAG, "do unbind mCallbackConn");
                    mContext.unbindService(mCallbackConn);
                } catch (Exception e) {
                    NMSLog.d(LOG_TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * One handler per relayed message, holding that message's request data; it runs on the shared
     * looper and turns the service result into buffer updates and sync events.
     */
    private class SenderHandler extends Handler {
        private final Context mContext;
        /**
         * Set by initData; used as the map key, as the id passed to the service, and to find the
         * stored SMS or MMS row afterwards.
         */
        private int mMessageId = -1;
        private String mCorrelationTag = "";
        private String mResourceURL = "";
        private String mObjectID = "";
        private MessageAttribute mAttr = null;
        private List<MmsPayloadInfo> mPayloadInfos = null;
        /**
         * Attachment URIs built in sendRelayMMS; their files are removed by deleteFile after the
         * result.
         */
        private final ArrayList<Uri> mAttachUris = new ArrayList<Uri>();
        private String mMessageType = "sms";
        /**
         * Set by sendRelayMesage before dispatch so later calls do not send the same message
         * again.
         */
        private boolean mSent = false;
        /**
         * Responses still expected for a multi-recipient SMS, set to the recipient count before
         * sending.
         */
        private int mResponseCounter = 0;
        /**
         * Starts as success; for multi-recipient SMS one failure keeps it at fail for the whole
         * message.
         */
        private int mResultValue = RESULT_SENDING_SUCCESS;

        public SenderHandler(Context context, Looper looper) {
            super(looper);
            this.mContext = context;
        }

        @Override
        public void handleMessage(Message msg) {
            // arg2 holds the message id both for results from onResponse and for failures posted
            // after a remote error.
            int msgId = msg.arg2;
            switch (msg.what) {
                case RECEIVE_MESSAGE:
                    NMSLog.d(LOG_TAG, "Received from service result = " + msg.arg1 + ", msgId = " + msgId);
                    // Example: SMS to 3 recipients sets the counter to 3; results success, fail,
                    // success bring it to 2, 1, 0, the fail sticks, and only the third response
                    // goes on to publish a failure. Single-recipient SMS and all MMS take arg1
                    // directly.
                    if ("sms".equals(mMessageType) && mAttr.getToList().size() > 1) {
                        // A multi-recipient SMS reports once per recipient; wait for all of them
                        mResponseCounter--;
                        if (msg.arg1 == RESULT_SENDING_FAIL) {
                            mResultValue = RESULT_SENDING_FAIL;
                            NMSLog.d(LOG_TAG, "ResultValue set as FAIL");
                        }

                        if (mResponseCounter != 0) {
                            return;
                        }
                    } else {
                        mResultValue = msg.arg1;
                    }

                    // On success the stored message row is looked up and reported; a message type
                    // other than sms or mms reports nothing but is still counted as finished.
                    if (mResultValue == RESULT_SENDING_SUCCESS) {
                        if ("sms".equals(mMessageType)) {
                            handleSMSResult(msgId);
                        } else if ("mms".equals(mMessageType)) {
                            handleMMSResult(msgId);
                        }

                    } else if (mResultValue == RESULT_SENDING_FAIL) {
                        if ("mms".equals(mMessageType)) {
                            deleteFile();
                        }
                        // A failed relay sends the server an update request for the same resource
                        // URL and correlation tag, flagged as failed.
                        SyncEventMessage relayResultFailSyncEvent = SyncEventMessage.getBuilder()
                                .setResourceUrl(mResourceURL)
                                .setCorrelationTag(mCorrelationTag).setEventTo("eventTypeServer")
                                .setRequestReason("UpdateRequest")
                                .setFlag("\\Failed").build();
                        mNmsClientMan.publishSyncEvent(relayResultFailSyncEvent);
                    }

                    // Same lock as initData, so finishing a relay and tearing down cannot
                    // interleave with registering a new one.
                    synchronized (NmsMessageSender.this) {
                        mRunningCounter--;
                        NMSLog.d(LOG_TAG, "mRunningCounter = " + mRunningCounter);
                        removeRelayHandler(msgId);
                        // The last finished relay unbinds both services and quits the looper,
                        // which also clears the map; the next initData starts a new thread.
                        if (mRunningCounter <= 0) {
                            doUnbindService();
                            quitThreadHanderLooper();
                        }
                    }

                    break;
                default:
                    super.handleMessage(msg);
            }
        }

        /**
         * Deletes the local file behind each attachment URI by its path; a missing file or failed
         * delete is only logged.
         */
        private void deleteFile() {
            if (mAttachUris.size() > 0) {
                for (Uri uri : mAttachUris) {
                    File f = new File(uri.getPath());
                    if (!f.exists() || !f.delete()) {
                        NMSLog.e(LOG_TAG, "Failed to delete..");
                    }
                }
            }
        }

        /**
         * Finds the SMS row the sender service stored for this message id under either app id,
         * writes it into the buffer database and publishes a relay result event built from it; no
         * row means no event.
         */
        public void handleSMSResult(int msgId) {
            String[] smsProjection = { Sms._ID, Sms.ADDRESS, Sms.TYPE, Sms.BODY,
                    Sms.THREAD_ID, Sms.READ, Sms.SEEN, Sms.DATE };
            // msgId is an int, so the concatenated selection contains only digits.
            String selection = "(app_id = 9650 OR app_id = 9655) AND msg_id = " + msgId;

            Cursor sms = null;
            try {
                sms = mResolver.query(Sms.CONTENT_URI, smsProjection,
                        selection, null, null);

                if (NMSUtil.moveToFirst(sms)) {
                    NMSLog.d(LOG_TAG, "sms.getCount() = " + sms.getCount());
                    SenderUtil.updateRelayResultBufferDb(mContext, mMessageType,
                            Sms.CONTENT_URI.toString(), sms, mObjectID);

                    SyncEventMessage relayResultSyncEvent = SenderUtil.composeRelayResultSyncEvent(sms,
                            Sms.CONTENT_URI.toString(), mMessageType, mGearSimIndex, mCorrelationTag, mResourceURL);
                    mNmsClientMan.publishSyncEvent(relayResultSyncEvent);
                }
            } finally {
                NMSUtil.closeCursor(sms);
            }
        }

        /**
         * Same as handleSMSResult for MMS, ordered newest first so the latest row is used when
         * several match; attachment files are deleted only when a row is found.
         */
        public void handleMMSResult(int msgId) {
            String[] mmsProjection = { Mms._ID, Mms.THREAD_ID,
                    Mms.DATE, Mms.MESSAGE_SIZE, Mms.SUBJECT,
                    Mms.MESSAGE_ID };
            String selection = "(app_id = 9650 OR app_id = 9655) AND msg_id = " + msgId;

            Cursor mms = null;
            try {
                mms = mResolver.query(Mms.CONTENT_URI,
                        mmsProjection, selection, null, Mms.DATE
                        + " DESC");
                if (NMSUtil.moveToFirst(mms)) {
                    SenderUtil.updateRelayResultBufferDb(mContext, mMessageType,
                            Mms.CONTENT_URI.toString(), mms,
                            mObjectID);

                    SyncEventMessage relayResultSyncEvent = SenderUtil.composeRelayResultSyncEvent(mms,
                            Mms.CONTENT_URI.toString(), mMessageType, mGearSimIndex, mCorrelationTag, mResourceURL);
                    mNmsClientMan.publishSyncEvent(relayResultSyncEvent);

                    deleteFile();
                }
            } finally {
                NMSUtil.closeCursor(mms);
            }
        }

        /**
         * Records the relay in the buffer database, then asks the service to send the text to all
         * recipients with the chosen SIM slot, device id and correlation tag; with no sender
         * binder nothing is sent and no result arrives.
         */
        private void sendRelaySMS() {
            NMSLog.d(LOG_TAG, "sendRelaySMS()");
            if (mAttr.getToList() == null) {
                NMSLog.d(LOG_TAG, "sendMessage mRecipients is null return");
                return;
            }

            if (NmsFeature.isPerformanceTest()) {
                TimeMeasure.getInstance().setEventType("sms");
                TimeMeasure.getInstance().setRelayRequest();
            }

            // Set before the service call so each per-recipient response can count down from the
            // recipient count.
            mResponseCounter = mAttr.getToList().size();
            try {
                if (mServiceBinder != null) {
                    SenderUtil.insertRelayDataBufferDb(mContext, mMessageType, mCorrelationTag, mResourceURL,
                            mObjectID, mMessageId, mNmsDbMan.getSimProfileManager()
                                    .getMsisdn(mRelaySimSlot), mAttr);
                    NMSLog.d(LOG_TAG, "simslot = " + mRelaySimSlot);
                    String content = mAttr.getTxtContent();
                    String[] recipients = mAttr.getToList().toArray(new String[mAttr.getToList().size()]);
                    Intent broadCastIntent = new Intent(BACK_GROUND_MSG_SENDING);
                    broadCastIntent.putExtra("message", content);
                    broadCastIntent.putExtra("recipients", recipients);
                    broadCastIntent.putExtra("sim_slot", mRelaySimSlot);
                    broadCastIntent.putExtra("device_id", mAttr.getDeviceId());
                    broadCastIntent.putExtra("correlation_tag", mCorrelationTag);
                    // 9655 when the attribute has a creator, otherwise 9650; results are accepted
                    // only for these two ids.
                    int requestApp = 9650;
                    if (!TextUtils.isEmpty(mAttr.getCreator())) {
                        requestApp = 9655;
                    }
                    mServiceBinder.sendBackgroundMessage(requestApp, mMessageId, broadCastIntent);
                }
            } catch (RemoteException e) {
                NMSLog.d(LOG_TAG, "sendMessage e = " + e.getMessage());
                // Reset to 1 so the single posted failure completes the relay at once instead of
                // waiting for responses that will not come.
                mResponseCounter = 1;
                sendMessage(obtainMessage(RECEIVE_MESSAGE, RESULT_SENDING_FAIL, mMessageId));
            }
        }

        /**
         * Records the relay, converts each payload into a permission-granted URI kept in
         * mAttachUris, and sends recipients, text, subject and attachments through the sender
         * service.
         */
        private void sendRelayMMS() {
            NMSLog.d(LOG_TAG, "sendRelayMMS()");
            if (mAttr.getToList().get(0) == null) {
                NMSLog.d(LOG_TAG, "sendMessage mRecipients is null return");
                return;
            }

            if (NmsFeature.isPerformanceTest()) {
                TimeMeasure.getInstance().setEventType("mms");
                TimeMeasure.getInstance().setRelayRequest();
            }

            String content;
            try {
                if (mServiceBinder != null) {
                    SenderUtil.insertRelayDataBufferDb(mContext, mMessageType, mCorrelationTag, mResourceURL,
                            mObjectID, mMessageId, mNmsDbMan.getSimProfileManager().getMsisdn(mRelaySimSlot), mAttr);
                    content = mAttr.getTxtContent();
                    String contentType = null;
                    Intent broadCastIntent = new Intent(BACK_GROUND_MSG_SENDING);

                    if (mPayloadInfos != null) {
                        NMSLog.d(LOG_TAG, "sendRelayedMMS payloadInfo count = " + mPayloadInfos.size());

                        for (MmsPayloadInfo payloadInfo : mPayloadInfos) {
                            NMSLog.d(LOG_TAG, "send payload " + payloadInfo.getContentType());
                            // After the loop contentType is the last payload's type, which is the
                            // one used when there is exactly one payload.
                            contentType = payloadInfo.getContentType();
                            // A text/plain payload replaces the body text with its bytes decoded
                            // as UTF-8; with several, the last one wins.
                            if (payloadInfo.getContentType().equals("text/plain")) {
                                NMSLog.d(LOG_TAG, "text/plain relay");
                                content = new String(payloadInfo.getBinaryContent(), StandardCharsets.UTF_8);
                            }
                            String messgeSenderPackageName = "com.samsung.android.messaging";
                            Uri permissionUri = SenderUtil.consistPermissionGrantedUri(mContext,
                                    messgeSenderPackageName, payloadInfo);
                            mAttachUris.add(permissionUri);
                        }
                        // One payload is sent as EXTRA_STREAM with its type, several as a URI list
                        // under send_multi_slide; a null payload list adds no attachment.
                        if (mPayloadInfos.size() == 1) {
                            broadCastIntent.putExtra(Intent.EXTRA_STREAM, mAttachUris.get(0));
                            broadCastIntent.setType(contentType);
                        } else {
                            broadCastIntent.putParcelableArrayListExtra("send_multi_slide", mAttachUris);
                        }
                    }

                    NMSLog.d(LOG_TAG, "simslot = " + mRelaySimSlot);
                    String[] mRecipients = new String[mAttr.getToList().size()];
                    mRecipients = mAttr.getToList().toArray(mRecipients);
                    broadCastIntent.putExtra("recipients", mRecipients);
                    broadCastIntent.putExtra("forcemms", false);
                    broadCastIntent.putExtra("delete", true);
                    broadCastIntent.putExtra("message", content);
                    broadCastIntent.putExtra("requestApp", 1);
                    broadCastIntent.putExtra("subject", mAttr.getSubject());
                    // Lets the receiving component read the attachment URIs.
                    broadCastIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    broadCastIntent.putExtra("sim_slot", mRelaySimSlot);
                    broadCastIntent.putExtra("device_id", mAttr.getDeviceId());
                    broadCastIntent.putExtra("correlation_tag", mCorrelationTag);
                    int requestApp = 9650;
                    if (!TextUtils.isEmpty(mAttr.getCreator())) {
                        requestApp = 9655;
                    }
                    mServiceBinder.sendBackgroundMessage(requestApp, mMessageId, broadCastIntent);
                }
            } catch (RemoteException e) {
                NMSLog.d(LOG_TAG, "sendMessage e = " + e.getMessage());
                // No counter change here, since per-recipient counting applies only to SMS.
                sendMessage(obtainMessage(RECEIVE_MESSAGE, RESULT_SENDING_FAIL, mMessageId));
            }
        }
    }

    /**
     * Registers one relay: stores shared context and managers, picks the SIM slot, ensures the
     * thread runs, builds the handler and keys it by message id. The slot and gear index are
     * sender fields, so every pending handler sends with the values from the latest call.
     */
    public synchronized void initData(Context context, INmsClientManager nmsClientMan, INmsDatabaseManagerInternal nmsDbMan,
            String correlationTag, String resourceUrl, String objectId, MessageAttribute attr,
            List<MmsPayloadInfo> payloadInfos, String messageType) {
        mContext = context;
        mNmsClientMan = nmsClientMan;
        mNmsDbMan = nmsDbMan;

        mResolver = context.getContentResolver();

        // Starts from the preferred slot; a parseable SD SIM index is treated as a phone id and
        // mapped to its bound slot. Example: "1" maps phone id 1; null or non-numeric text throws
        // NumberFormatException and the preferred slot is used directly.
        int cmcSimIndex = CmcSettingAdapter.getPreferredSimSlotForMessageOnPd();
        try {
            cmcSimIndex = Integer.parseInt(attr.getSdSimIndex());
            mRelaySimSlot = mNmsDbMan.getSimProfileManager()
                    .getSimSlotBoundToSelectedModeByPhoneId(cmcSimIndex);
        } catch (NumberFormatException numberFormatException) {
            mRelaySimSlot = cmcSimIndex;
        }

        if (mNmsDbMan.getSimProfileManager().hasDualSimInDualSimDevice()) {
            mGearSimIndex = String.valueOf(mRelaySimSlot);
        } else {
            mGearSimIndex = null;
        }

        // Reuses the running thread so all pending handlers share one looper.
        if (mThreadHandler == null || !mThreadHandler.isAlive()) {
            mThreadHandler = new HandlerThread("NmsSender",
                    android.os.Process.THREAD_PRIORITY_BACKGROUND);
            mThreadHandler.start();
        }
        mServiceLooper = mThreadHandler.getLooper();
        SenderHandler senderHandler = new SenderHandler(context, mServiceLooper);
        senderHandler.mCorrelationTag = correlationTag;
        senderHandler.mResourceURL = resourceUrl;
        senderHandler.mObjectID = objectId;
        senderHandler.mAttr = attr;
        senderHandler.mPayloadInfos = payloadInfos;
        senderHandler.mMessageType = messageType;
        // An existing buffer row's relay id is reused; otherwise the id is the current time in
        // milliseconds cast to int, which keeps its low 32 bits.
        int messageId = checkIfMessageExists(messageType, objectId);
        if (messageId == 0) {
            messageId = (int) System.currentTimeMillis();
        }
        senderHandler.mMessageId = messageId;
        NMSLog.d(LOG_TAG, "messageId = " + messageId);
        // A second relay with the same id replaces the earlier handler in the map, while the
        // counter is still incremented.
        mSenderHandlerMap.put(messageId, senderHandler);
        mRunningCounter++;
    }

    /**
     * Marks each unsent handler as sent and runs its send method directly on the calling thread,
     * holding a partial wake lock that is released by its timeout: 10 seconds per SMS, 20 per MMS.
     * Other message types are marked sent but nothing is sent.
     */
    protected void sendRelayMesage() {
        PowerManager powerManager =
                (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        WakeLock wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, "MdecService");

        for (Entry<Integer, SenderHandler> entry : mSenderHandlerMap.entrySet()) {
            if (!entry.getValue().mSent) {
                entry.getValue().mSent = true;
                if ("sms".equals(entry.getValue().mMessageType)) {
                    wakeLock.acquire(10000);
                    entry.getValue().sendRelaySMS();
                } else if ("mms".equals(entry.getValue().mMessageType)) {
                    wakeLock.acquire(20000);
                    entry.getValue().sendRelayMMS();
                }
            }
        }

    }

    /**
     * Binds only when neither service is connected; if either is already connected, pending
     * handlers are sent right away.
     */
    public void startSenderBindService() {
        if (!mIsServiceConnected && !mCallbackConnected) {
            bindSenderService();
        } else {
            sendRelayMesage();
        }
    }

    /**
     * Quitting the looper drops its pending messages; the map is cleared so no late callback
     * reaches a dead handler.
     */
    public void quitThreadHanderLooper() {
        if (mThreadHandler != null) {
            mThreadHandler.getLooper().quit();
            mThreadHandler = null;
        }
        mSenderHandlerMap.clear();
    }

    /**
     * Called after each result is handled so the finished handler no longer receives callbacks.
     */
    public void removeRelayHandler(int id) {
        if (mSenderHandlerMap.containsKey(id)) {
            NMSLog.d(LOG_TAG, "removeRelayHandler = " + id);
            mSenderHandlerMap.remove(id);
        }
    }

    /**
     * Registers mSnsCallback with the callback service as soon as it connects so send results can
     * arrive, and unregisters it on disconnect.
     */
    public ServiceConnection mCallbackConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            NMSLog.e(LOG_TAG, "callback onServiceConnected Called !!!!");
            mCallbackBinder = ISnsRemoteService.Stub.asInterface(service);
            mCallbackConnected = true;

            try {
                if (mCallbackBinder != null) {
                    mCallbackBinder.registerCallback(mSnsCallback);
                } else {
                    NMSLog.d(LOG_TAG, "callback onServiceConnected mCallbackBinder is null");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            NMSLog.e(LOG_TAG, "callback onServiceDisconnected Called !!!!");

            try {
                mCallbackBinder.unregisterCallback(mSnsCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            mCallbackBinder = null;
            mCallbackConnected = false;
        }
    };

    /**
     * Filters responses to the two app ids, then forwards each result to the handler registered
     * for its message id; ids with no handler are dropped.
     */
    protected ISnsRemoteServiceCallback mSnsCallback = new ISnsRemoteServiceCallback.Stub() {

        @Override
        public void onResponse(int appId, int msgId, int result) {
            if (appId == 9655
                    || appId == 9650) {
                NMSLog.d(LOG_TAG, "onResponse from BG Message service: appid[" + appId + "] msgID[" + msgId + "]   value["
                        + result + "]");
                if (mSenderHandlerMap.get(msgId) != null) {
                    // Posting moves processing from the binder thread to the handler's looper,
                    // where the response counting and database work run.
                    mSenderHandlerMap.get(msgId)
                            .sendMessage(mSenderHandlerMap.get(msgId).obtainMessage(RECEIVE_MESSAGE, result, msgId));
                }
                if (NmsFeature.isPerformanceTest()) {
                    TimeMeasure.getInstance().setRelayResponse();
                    if (NmsFeature.isPrimaryDeviceInternal()) {
                        TimeMeasure.getInstance().writeResult(true);
                    }
                }
            }
        }
    };
}
