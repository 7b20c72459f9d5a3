/*
 * Shared send flow for SMS and MMS relays; subclasses supply only the subject and text body.
 * sendGoogleMessage runs initData, which keeps the request in the sender's fields and inserts a
 * relay row into the buffer database. It then asks the subclass for subject and text and sends
 * one-to-one or to a group by recipient count. When the executor reports success,
 * handleSuccessResponse reads the stored message and publishes a sync event built from those same
 * fields.
 */
package com.samsung.android.mdecservice.nms.database.google.androidmessage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.mdecservice.nms.common.attribute.MessageAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.MmsPayloadInfo;
import com.samsung.android.mdecservice.nms.common.config.CmcSettingAdapter;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.database.util.SenderUtil;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

import java.util.List;

public abstract class GoogleXmsMessageSender extends GoogleMessageSender {
    private static final String LOG_TAG = "GoogleXmsMessageSender";
    /**
     * The relay slot as text on a dual-SIM device and null otherwise; it is carried into the sync
     * event.
     */
    private String mGearSimIndex;
    /**
     * Payload parts of the latest send. MMS reads its text body from them, and both send paths
     * convert them to attachments.
     */
    protected List<MmsPayloadInfo> mPayloadInfos = null;

    protected abstract String getSubject(MessageAttribute messageAttribute);

    protected abstract String getTextContent(MessageAttribute messageAttribute);

    public GoogleXmsMessageSender(Context context, INmsClientManager iNmsClientManager, INmsDatabaseManagerInternal iNmsDatabaseManagerInternal) {
        super(context, iNmsClientManager, iNmsDatabaseManagerInternal);
    }

    /**
     * The payloads are stored before the subclass hooks run, since the MMS text lookup reads
     * mPayloadInfos. A numeric SIM index such as "0" is mapped through the SIM profile manager; a
     * null or non-numeric index keeps the preferred slot setting.
     */
    private void initData(String correlationTag, String resourceUrl, String objectId, MessageAttribute messageAttribute, List<MmsPayloadInfo> payloadInfos) {
        this.mCorrelationTag = correlationTag;
        this.mResourceURL = resourceUrl;
        this.mObjectID = objectId;
        this.mPayloadInfos = payloadInfos;
        int preferredSimSlotForMessageOnPd = CmcSettingAdapter.getPreferredSimSlotForMessageOnPd();
        try {
            preferredSimSlotForMessageOnPd = Integer.parseInt(messageAttribute.getSdSimIndex());
            this.mRelaySimSlot = this.mNmsDbMan.getSimProfileManager().getSimSlotBoundToSelectedModeByPhoneId(preferredSimSlotForMessageOnPd);
        } catch (NumberFormatException e) {
            this.mRelaySimSlot = preferredSimSlotForMessageOnPd;
        }
        this.mGearSimIndex = this.mNmsDbMan.getSimProfileManager().hasDualSimInDualSimDevice() ? String.valueOf(this.mRelaySimSlot) : null;
        // The buffer row is inserted before any send, so it exists even when the recipient list
        // turns out empty.
        SenderUtil.insertRelayDataBufferDb(this.mContext, this.mDataType, this.mCorrelationTag, this.mResourceURL, this.mObjectID, -1, this.mNmsDbMan.getSimProfileManager().getMsisdn(this.mRelaySimSlot), messageAttribute);
    }

    public void sendGoogleMessage(String correlationTag, String resourceUrl, String objectId, MessageAttribute messageAttribute, List<MmsPayloadInfo> payloadInfos) {
        initData(correlationTag, resourceUrl, objectId, messageAttribute, payloadInfos);
        String subject = getSubject(messageAttribute);
        String textContent = getTextContent(messageAttribute);
        // Two or more recipients go out as one group message and a single recipient as a
        // one-to-one message. An empty list is only logged, and no callback ever fires for it.
        if (messageAttribute.getToList().size() > 1) {
            MessagingServiceClientExecutor.getInstance(this.mContext).sendGroupMessage(this.mContext, messageAttribute.getToList(), this.mRelaySimSlot, textContent, subject, SenderUtil.convertMmsPayloadsToAttachments(this.mContext, "com.google.android.apps.messaging", this.mPayloadInfos), this.mSendMessageCallback);
        } else if (messageAttribute.getToList().size() == 1) {
            MessagingServiceClientExecutor.getInstance(this.mContext).sendOneOnOneMessage(this.mContext, messageAttribute.getToList().get(0), this.mRelaySimSlot, textContent, subject, SenderUtil.convertMmsPayloadsToAttachments(this.mContext, "com.google.android.apps.messaging", this.mPayloadInfos), this.mSendMessageCallback);
        } else {
            NMSLog.e(LOG_TAG, "Not proper toList");
        }
    }

    /**
     * Queries the stored message URI. With at least one row, it updates the buffer row for
     * mObjectID and publishes a sync event carrying the data type, mGearSimIndex, correlation tag
     * and resource URL. The cursor is closed on both paths and any exception is rethrown.
     */
    @Override
    protected void handleSuccessResponse(String messageUri) {
        Cursor query = null;
        try {
            query = this.mContext.getContentResolver().query(Uri.parse(messageUri), prepareProjections(messageUri), null, null, null);
            if (NMSUtil.moveToFirst(query)) {
                NMSLog.d(LOG_TAG, "telephonyCursor.getCount() = " + query.getCount());
                SenderUtil.updateRelayResultBufferDb(this.mContext, this.mDataType, messageUri, query, this.mObjectID);
                this.mNmsClientMan.publishSyncEvent(SenderUtil.composeRelayResultSyncEvent(query, messageUri, this.mDataType, this.mGearSimIndex, this.mCorrelationTag, this.mResourceURL));
            }
            NMSUtil.closeCursor(query);
        } catch (Throwable th) {
            NMSUtil.closeCursor(query);
            throw th;
        }
    }
}
