/*
 * Relays an RCS chat or file-transfer message through the executor and, once the message is
 * stored, records the result and publishes a sync event. sendGoogleMessage first calls
 * initDataRcs, which keeps the request in the sender's fields and inserts a relay row into the
 * buffer database. It then picks a send path by recipient count. A group send reuses a thread id
 * found by chat id in the buffer database and otherwise falls back to the recipient list.
 */
package com.samsung.android.mdecservice.nms.database.google.androidmessage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.apps.messaging.externalapi.sdk.Attachment;
import com.samsung.android.mdecservice.nms.common.attribute.RcsMessageAttribute;
import com.samsung.android.mdecservice.nms.common.config.CmcSettingAdapter;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.database.util.DatabaseUtil;
import com.samsung.android.mdecservice.nms.database.util.SenderUtil;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

import java.util.List;

public class GoogleRcsMessageSender extends GoogleMessageSender {
    private static final String LOG_TAG = "GoogleRcsMessageSender";
    /**
     * Attribute of the latest send; it is read again when the RCS sync event is built after
     * success.
     */
    private RcsMessageAttribute mAttr;
    /**
     * Becomes ft-message when the send carries a bundle and chat-message otherwise, and is passed
     * into the RCS sync event.
     */
    private String mRcsContextType = "chat-message";

    public GoogleRcsMessageSender(Context context, INmsClientManager iNmsClientManager, INmsDatabaseManagerInternal iNmsDatabaseManagerInternal) {
        super(context, iNmsClientManager, iNmsDatabaseManagerInternal);
        this.mDataType = "rcs";
    }

    /**
     * Must run before any send path, because handleSuccessResponse depends on the fields set here.
     * A SIM index that parses, such as "1", is mapped to a slot through the SIM profile manager. A
     * null or non-numeric index keeps the preferred slot setting.
     */
    private void initDataRcs(String correlationTag, String resourceUrl, String objectId, RcsMessageAttribute rcsMessageAttribute, Bundle bundle) {
        this.mCorrelationTag = correlationTag;
        this.mResourceURL = resourceUrl;
        this.mObjectID = objectId;
        this.mAttr = rcsMessageAttribute;
        int preferredSimSlotForMessageOnPd = CmcSettingAdapter.getPreferredSimSlotForMessageOnPd();
        try {
            preferredSimSlotForMessageOnPd = Integer.parseInt(rcsMessageAttribute.getSdSimIndex());
            this.mRelaySimSlot = this.mNmsDbMan.getSimProfileManager().getSimSlotBoundToSelectedModeByPhoneId(preferredSimSlotForMessageOnPd);
        } catch (NumberFormatException e) {
            this.mRelaySimSlot = preferredSimSlotForMessageOnPd;
        }
        this.mRcsContextType = bundle == null ? "chat-message" : "ft-message";
        // The relay row is written before sending, using the MSISDN of the chosen relay slot, so
        // it exists even when no send follows.
        SenderUtil.insertRelayDataBufferDb(this.mContext, this.mDataType, this.mCorrelationTag, this.mResourceURL, this.mObjectID, -1, this.mNmsDbMan.getSimProfileManager().getMsisdn(this.mRelaySimSlot), this.mAttr);
    }

    public void sendGoogleMessage(String correlationTag, String resourceUrl, String objectId, RcsMessageAttribute rcsMessageAttribute, Bundle bundle) {
        initDataRcs(correlationTag, resourceUrl, objectId, rcsMessageAttribute, bundle);
        // More than one recipient takes the group path and exactly one takes the one-to-one path.
        // An empty list is only logged, after the buffer row was already inserted.
        if (rcsMessageAttribute.getToList().size() > 1) {
            String threadIDFromBufferDB = getThreadIDFromBufferDB(rcsMessageAttribute);
            NMSLog.d(LOG_TAG, "threadId [" + threadIDFromBufferDB + "] , relaySimSlot [" + this.mRelaySimSlot + "]");
            List<Attachment> attachments = null;
            // A stored thread id sends into that existing conversation. A value that does not
            // parse as a long is logged and nothing is sent, and the executor also returns
            // silently for a parsed id of zero or below.
            if (threadIDFromBufferDB != null) {
                try {
                    MessagingServiceClientExecutor messagingServiceClientExecutor = MessagingServiceClientExecutor.getInstance(this.mContext);
                    Context context = this.mContext;
                    long parseLong = Long.parseLong(threadIDFromBufferDB);
                    int relaySimSlot = this.mRelaySimSlot;
                    String txtContent = rcsMessageAttribute.getTxtContent();
                    if (bundle != null) {
                        // Attachments come from the bundle only for file transfer; a plain chat
                        // sends a null attachment list.
                        attachments = SenderUtil.convertRcsPayloadToAttachment(this.mContext, "com.google.android.apps.messaging", bundle);
                    }
                    messagingServiceClientExecutor.sendGroupMessage(context, parseLong, relaySimSlot, txtContent, "", attachments, this.mSendMessageCallback);
                    return;
                } catch (NumberFormatException e) {
                    NMSLog.e(LOG_TAG, "NumberFormatException!");
                    return;
                }
            }
            // No thread id is stored for this chat id, so the group is addressed by its recipient
            // list instead.
            MessagingServiceClientExecutor messagingServiceClientExecutor = MessagingServiceClientExecutor.getInstance(this.mContext);
            Context context = this.mContext;
            List<String> toList = rcsMessageAttribute.getToList();
            int relaySimSlot = this.mRelaySimSlot;
            String txtContent = rcsMessageAttribute.getTxtContent();
            if (bundle != null) {
                attachments = SenderUtil.convertRcsPayloadToAttachment(this.mContext, "com.google.android.apps.messaging", bundle);
            }
            messagingServiceClientExecutor.sendGroupMessage(context, toList, relaySimSlot, txtContent, "", attachments, this.mSendMessageCallback);
        } else if (rcsMessageAttribute.getToList().size() == 1) {
            // Bundle attachments are converted on the one-to-one path too; without a bundle null is passed.
            MessagingServiceClientExecutor.getInstance(this.mContext).sendOneOnOneMessage(this.mContext, rcsMessageAttribute.getToList().get(0), this.mRelaySimSlot, rcsMessageAttribute.getTxtContent(), "", bundle != null ? SenderUtil.convertRcsPayloadToAttachment(this.mContext, "com.google.android.apps.messaging", bundle) : null, this.mSendMessageCallback);
        } else {
            NMSLog.e(LOG_TAG, "Not proper toList");
        }
    }

    /**
     * Queries the stored message at the reported URI with prepareProjections. Only when a row
     * comes back does it update the buffer row for mObjectID and publish an RCS sync event built
     * from that row, mAttr, mRcsContextType, the correlation tag and the resource URL. The cursor
     * is closed on both the normal and the exception path, and any exception is rethrown.
     */
    @Override
    protected void handleSuccessResponse(String messageUri) {
        Cursor query = null;
        try {
            query = this.mContext.getContentResolver().query(Uri.parse(messageUri), prepareProjections(messageUri), null, null, null);
            if (NMSUtil.moveToFirst(query)) {
                NMSLog.d(LOG_TAG, "telephonyCursor.getCount() = " + query.getCount());
                SenderUtil.updateRelayResultBufferDb(this.mContext, this.mDataType, messageUri, query, this.mObjectID);
                this.mNmsClientMan.publishSyncEvent(SenderUtil.composeRelayResultSyncEventForRcs(query, messageUri, this.mAttr, this.mRcsContextType, this.mCorrelationTag, this.mResourceURL));
            }
            NMSUtil.closeCursor(query);
        } catch (Throwable th) {
            NMSUtil.closeCursor(query);
            throw th;
        }
    }

    // Returns the first non-null thread id stored in the buffer DB for the attribute's chat id
    protected String getThreadIDFromBufferDB(RcsMessageAttribute rcsMessageAttribute) {
        Cursor cursor = null;
        try {
            // Rows are filtered by chat id alone and scanned until one has a non-null thread id;
            // rows holding null then "42" yield "42". No match yields null, which sends the caller
            // to the recipient-list path.
            cursor = this.mContext.getContentResolver().query(DatabaseUtil.getUriForBufferDB(this.mDataType), new String[]{"thread_id"}, "chat_id=?", new String[]{rcsMessageAttribute.getChatId()}, null);
            while (cursor != null && cursor.moveToNext()) {
                String threadId = cursor.getString(cursor.getColumnIndexOrThrow("thread_id"));
                if (threadId != null) {
                    return threadId;
                }
            }
            return null;
        } finally {
            NMSUtil.closeCursor(cursor);
        }
    }
}
