/*
 * Turns RCS chat message bundles into server sync events for post, update and delete requests, and
 * writes or deletes their rows in the local RCS buffer database. Post and update first run
 * parseAttrs, which fills the shared attr field from the bundle. The event stored in
 * mSyncEventBase is then built from that attr and from a resource URL looked up in the buffer by
 * correlation id and tag. addEvent sends qualifying update events straight to the client and
 * queues all others on the sync list. Relay resends go through handleResendObject, which picks a
 * fresh post or an update depending on whether the message already has a server resource URL.
 */
package com.samsung.android.mdecservice.nms.database.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.attribute.RcsMessageAttribute;
import com.samsung.android.mdecservice.nms.common.config.CmcSettingAdapter;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventList;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcs;
import com.samsung.android.mdecservice.nms.common.event.SyncResult;
import com.samsung.android.mdecservice.nms.common.util.BundleHelper;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.database.util.DatabaseUtil;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;
import com.samsung.android.mdecservice.nms.notification.NotificationManager;

import java.util.ArrayList;
import java.util.List;

public class ChatRequest extends BaseRequest {
    private final static String LOG_TAG = "ChatRequest";
    /**
     * Holds the attribute set from the latest parseAttrs call, which the event builders read right
     * after, so a parse must precede each build and each later parse replaces it.
     */
    private RcsMessageAttribute attr = null;

    public ChatRequest(String reqType, Context context, INmsClientManager nmsClietnMan,
                       INmsDatabaseManagerInternal nmsDbMan, String dataType, boolean isRelay) {
        super(reqType, context, nmsClietnMan, nmsDbMan, dataType, isRelay);
        NMSLog.d(LOG_TAG, "isRelay" + isRelay);
    }

    /**
     * Acts only on file-transfer objects (msg_context "ft"). It looks up the uploaded payload's
     * URL in the buffer and, when one exists, publishes a separate DeleteRequest event for it
     * straight to the client, apart from the message's own event.
     */
    private void deletePayloadFromServerIfExists(Bundle ps) {
        SyncEventRcs event = null;

        if (isFtObject(ps)) {
            String resUrl = getDbHelper().queryBufferDBRCS("payload_url",
                    ps.getString("correlation_id"),
                    ps.getString("correlation_tag"));

            if (!TextUtils.isEmpty(resUrl)) {
                event = getSyncEventBuilder(ps)
                        .setRequestReason("DeleteRequest")
                        .setResourceUrl(resUrl).build();
            }

            if (event != null) {
                mClient.publishSyncEvent(event);
            }
        }
    }

    /**
     * With no res_url in the buffer, the message never reached the server, so it is posted again
     * as PostRcsRequest with the buffered date copied into the bundle. With a res_url, it is sent
     * as an UpdateRequest against that URL. Both cases carry the \Pending flag.
     */
    private SyncResult handleResendObject(Bundle ps) {
        String cid = ps.getString("correlation_id");
        String ctag = ps.getString("correlation_tag");
        String resUrl = getDbHelper().queryBufferDBRCS("res_url", cid, ctag);
        String request = "PostRcsRequest";
        SyncResult result;

        if (TextUtils.isEmpty(resUrl)) {
            String date = getDbHelper().queryBufferDBRCS("date",
                    cid, ctag);

            // Keeps the bundle's own date when the buffer has none, so an empty value never
            // overwrites it.
            if (!TextUtils.isEmpty(date)) {
                ps.putString("date", date);
            }
        } else {
            request = "UpdateRequest";
        }

        result = parseAttrs(ps);
        if (result.mErrorCode == 200 && attr != null) {
            mSyncEventBase = getSyncEventBuilder(ps)
                    .setRequestReason(request)
                    .setFlag("\\Pending")
                    .setResourceUrl(resUrl)
                    .setRcsMessageAttribute(attr)
                    .setRelay(isRelay()).build();
        }
        return result;
    }

    /**
     * Builds the attribute from bundle keys into attr and returns a SyncResult wrapping the
     * bundle. This method sets no error code itself; the code comes from SyncResult's bundle
     * constructor.
     */
    private SyncResult parseAttrs(Bundle ps) {
        SyncResult result;
        RcsMessageAttribute.Builder builder = RcsMessageAttribute.getBuilder();
        String threadId = ps.getString("thread_id");
        String simSlot = ps.getString("sim_slot");

        // On a device without dual SIM, the SIM index sent is "-1" whatever the bundle holds. The
        // SD SIM index below still takes the raw bundle value.
        if (mNmsDbMgr.getSimProfileManager().hasDualSimInDualSimDevice() == true) {
            simSlot = ps.getString("sim_slot");
        } else {
            simSlot = "-1";
        }

        // Mute status is looked up only when thread_id is present; it must then be numeric, or
        // Long.parseLong throws NumberFormatException.
        String muteStatus = TextUtils.isEmpty(threadId)
                ? null : Boolean.toString(NotificationManager.isMuteThread(Long.parseLong(threadId)));
        // the notification status follows the slot given in the bundle, not the sim index
        String sdSimSlot = ps.getString("sim_slot");
        // Example: sim_slot "1" gives the notification status of slot 1, while a missing sim_slot
        // gives -1 and a null notiStatus.
        int nSimSlot = TextUtils.isEmpty(sdSimSlot) ? -1 : Integer.parseInt(sdSimSlot);
        String notiStatus = (nSimSlot != -1)
                ? String.valueOf(NotificationManager.getNotificationStatus(nSimSlot)) : null;

        builder.setDirection(ps.getString("direction"))
                .setDate(NMSUtil.getDateFromDateString(ps.getString("date")))
                .setTxtContent(ps.getString("msg_content"))
                .setChatId(ps.getString("chat_id"))
                .setContributionID(ps.getString("contribution_id"))
                .setThreadId(ps.getString("thread_id"))
                .setThreadMute(muteStatus)
                .setNotiStatus(notiStatus)
                .setCreator(ps.getString("creator"))
                .setImdnMessageID(ps.getString("imdn_message_id"))
                .setSimIndex(simSlot).setSdSimIndex(ps.getString("sim_slot"))
                .setUserAlias(ps.getString("user_alias"))
                .setSubject(ps.getString("subject"))
                .setIsGroupChat(ps.getString("is_group_chat"))
                .setMsgContext(RcsMessageAttribute.getMessageContext(
                        ps.getString("msg_context")))
                .setContentType(ps.getString("content_type"))
                .setParticipants(ps.getStringArrayList("participants"))
                .setAttrType(RcsMessageAttribute.getAttrType(
                        ps.getString("msg_context"), isRelay()))
                .setFileName(ps.getString("file_name"))
                .setFilePath(ps.getString("file_path"))
                .setFileSize(ps.getString("file_size"))
                .setThumbFilePath(ps.getString("thumbnail_file_path"))
                .setThumbFileName(ps.getString("thumbnail_file_name"))
                .setThumbContentType(ps.getString("thumbnail_file_content_type"))
                .setThumbFileSize(ps.getString("thumbnail_file_size"));

        // ConversationId creation: apply the chatid if conversationid is
        // NullorEmpty
        if (TextUtils.isEmpty(ps.getString("conversation_id"))) {
            builder.setConversationID(ps.getString("chat_id"));
        } else {
            builder.setConversationID(ps.getString("conversation_id"));
        }

        if (isRelay()) {
            builder.setDeviceId(CmcSettingAdapter.getMyDeviceId());
        }

        // For incoming messages the sender is the first remote address. Group chats send to the
        // participants minus the sender and the local address, so participants [A, B, me] with
        // remote [A] give to = [B]. One-to-one chats send to [me]. is_group_chat must be present
        // here, since equals is called on it.
        if ("IN".equals(ps.getString("direction"))) {
            ArrayList<String> remoteAds = ps.getStringArrayList("remote_address");
            ArrayList<String> targetAds = new ArrayList<String>();
            String from = "";
            String me = ps.getString("local_address");

            if (!NMSUtil.isNullOrEmpty(remoteAds)) {
                from = remoteAds.get(0);
            }

            if (ps.getString("is_group_chat").equals("true")
                    && !NMSUtil.isNullOrEmpty(ps.getStringArrayList("participants"))) {
                targetAds.addAll(ps.getStringArrayList("participants"));
                // ArrayList.remove(Object) drops only the first match, so a duplicated participant
                // entry stays once.
                targetAds.remove(from);
                targetAds.remove(me);
            } else {
                targetAds.add(me);
            }

            builder.setTo(targetAds);
            builder.setFrom(from);
        } else {
            // For outgoing messages the local address is the sender and the remote addresses are
            // the recipients.
            builder.setFrom(ps.getString("local_address"));
            builder.setTo(ps.getStringArrayList("remote_address"));
        }

        // attach misc attributes
        attr = builder.build();
        // Copies the remaining bundle fields that the builder does not set into the attribute.
        attr.setMiscRcsAttr(ps);
        result = new SyncResult(ps);

        return result;
    }

    /**
     * An update whose attr has fields to update is published at once as a one-element server RCS
     * event list. Every other event waits on the sync list. The cast requires update events to be
     * SyncEventRcs.
     */
    @Override
    protected void addEvent(SyncEventBase event) {
        NMSLog.d(LOG_TAG, "addEvent");

        if ("update".equals(getRequestType())
                && ((SyncEventRcs) event).getRcsMessageAttribute().isAttrPresentForUpdate()) {
            SyncEventList eventList = new SyncEventList("eventTypeServer", "eventTypeRcs");
            List<SyncEventBase> list = eventList.getSyncEventList();

            list.add(event);
            mClient.publishSyncEventList(eventList);
        } else {
            getSyncList().add(event);
        }
    }

    /**
     * Returns early when isPrimaryDeviceInternal is true. Each bundle contributes its correlation
     * id, or its tag when the id is empty; bundles with neither are dropped. The list is bound
     * twice because the selection matches either column.
     */
    @Override
    protected void deleteFromBuffer(List<Bundle> ps) {
        if (NmsFeature.isPrimaryDeviceInternal()) {
            NMSLog.d(LOG_TAG, "Delete sync is not supported in SD Only");
            return;
        }

        List<String> cidList = new ArrayList<String>();
        for (Bundle bundle : ps) {
            String _cid = bundle.getString("correlation_id");
            String _ctag = bundle.getString("correlation_tag");
            String cid = TextUtils.isEmpty(_cid) ? _ctag : _cid;
            if (!TextUtils.isEmpty(cid)) {
                cidList.add(cid);
            }
        }

        List<String> argList = new ArrayList<String>();
        argList.addAll(cidList);
        argList.addAll(cidList);
        // For ids [a, b], new char[1] yields one NUL that becomes "?,", giving "correlation_tag in
        // (?,?) OR correlation_id in (?,?)" with args [a, b, a, b]. At least one id is required,
        // as new char[-1] throws NegativeArraySizeException.
        String selection =
                "correlation_tag" + " in (" + new String(new char[cidList.size() - 1]).replace("\0", "?,") + "?)"
                        + " OR "
                        + "correlation_id" + " in (" + new String(new char[cidList.size() - 1]).replace("\0", "?,")
                        + "?)";
        String[] selectionArgs = (String[]) argList.toArray(new String[argList.size()]);
        mContext.getContentResolver().delete(DatabaseUtil.getUriForBufferDB("rcs"),
                selection, selectionArgs);
    }

    @Override
    protected SyncResult getSyncEventDelete(Bundle ps) {
        NMSLog.d(LOG_TAG, "getSyncEventDelete");

        // When isPrimaryDeviceInternal is false, returns a plain result with no event.
        if (!NmsFeature.isPrimaryDeviceInternal()) {
            return new SyncResult(ps);
        }

        String cid = ps.getString("correlation_id");
        String ctag = ps.getString("correlation_tag");

        String resUrl = getDbHelper().queryBufferDBRCS("res_url", cid, ctag);
        // Removes the file payload before checking res_url, so the payload delete is sent even
        // when the message itself has no server URL and the result is 701.
        deletePayloadFromServerIfExists(ps);
        if (TextUtils.isEmpty(resUrl)) {
            return new SyncResult(701, ps);
        }

        mSyncEventBase = getSyncEventBuilder(ps).setRequestReason("DeleteRequest")
                .setResourceUrl(resUrl).build();
        return new SyncResult(ps);
    }

    @Override
    protected SyncResult getSyncEventPost(Bundle ps) {
        NMSLog.d(LOG_TAG, "getSyncEventPost");

        // resend request on relay
        if (isRelay() && "1".equals(ps.getString("resend_flag")) ) {
            BundleHelper.modifyDate(ps);
            return handleResendObject(ps);
        }

        SyncResult result = parseAttrs(ps);

        if (result.mErrorCode == 200 && attr != null) {
            mSyncEventBase = getSyncEventBuilder(ps)
                    .setRequestReason("PostRcsRequest")
                    .setFlag(SyncEventRcs.translateCmcFlagToNmsFlag(ps.getString("status_flag")))
                    .setRcsMessageAttribute(attr)
                    .setRelay(isRelay()).build();
        }
        return result;
    }

    @Override
    protected SyncResult getSyncEventUpdate(Bundle ps) {
        NMSLog.d(LOG_TAG, "getSyncEventUpdate");
        SyncResult result = parseAttrs(ps);
        String resourceUrl = null;
        String cid = null;
        String correlationTag = null;

        if (result.mErrorCode == 200 && null != attr) {
            cid = ps.getString("correlation_id");
            correlationTag = ps.getString("correlation_tag");

            resourceUrl = getDbHelper().queryBufferDBRCS("res_url",
                    cid, correlationTag);

            //invalid correlationId or correlationTag for update message
            if(resourceUrl == null ) {
                return result;
            }

            mSyncEventBase = getSyncEventBuilder(ps)
                    .setRequestReason("UpdateRequest")
                    .setFlag(SyncEventRcs.translateCmcFlagToNmsFlag(ps.getString("status_flag")))
                    .setResourceUrl(resourceUrl)
                    .setObjectId(NMSUtil.getObjectID(resourceUrl))
                    .setRcsMessageAttribute(attr).build();
        }

        return result;
    }

    @Override
    protected boolean isValidServerRequest(Bundle bundle) {
        boolean ret = true;
        NMSLog.d(LOG_TAG, "isValidServerRequest" + getRequestType());

        String cid = bundle.getString("correlation_id");
        String ctag = bundle.getString("correlation_tag");
        String chatId = bundle.getString("chat_id");
        String msgContext = bundle.getString("msg_context");

        // A post is rejected when both cid and ctag are empty, or when a cid is given without
        // chat_id. Updates and deletes need only a cid or a ctag. Every other request type is
        // accepted.
        switch (getRequestType()) {
            case "post":
                if ((TextUtils.isEmpty(cid) && TextUtils.isEmpty(ctag)) // invalid cid or ctag
                        || (!TextUtils.isEmpty(cid) && TextUtils.isEmpty(chatId))
                        || (!TextUtils.isEmpty(cid) && TextUtils.isEmpty(chatId) && !isRelay()
                        && !"ft-message".equals(RcsMessageAttribute.getMessageContext(msgContext)))) { // other than ft object
                    ret = false;
                }
                break;
            case "update":
            case "delete":
                if (TextUtils.isEmpty(cid) && TextUtils.isEmpty(ctag)) { //invalid cid or ctag
                    ret = false;
                }
                break;
            default:
                break;
        }

        return ret;
    }

    private boolean isFtObject(Bundle ps) {
        if (ps == null) {
            return false;
        }

        // Compares the raw msg_context with "ft", unlike isValidServerRequest, which compares the
        // mapped context with "ft-message".
        return "ft".equals(ps.getString("msg_context"));
    }

    @Override
    protected void writeToBuffer(List<Bundle> ps) {
        // Writes all bundles through the helper into the "rcscommon" buffer table.
        getDbHelper().writeToBuffer("rcscommon", ps);
    }
}
