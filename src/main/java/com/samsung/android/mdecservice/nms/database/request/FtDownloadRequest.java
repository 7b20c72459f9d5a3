/*
 * Builds sync events for file-transfer payload downloads, and getSyncEventPost is the entry point.
 * On relay it reads or sets the buffer sync status, then picks a payload download event or a post
 * asking for the payload. A non-relay post builds a GetRcsPayloadRequest against the buffered
 * payload URL, unless the P2P switch is enabled. Each path fills the shared attr through
 * parseAttrs or parseAttrRelay before building mSyncEventBase. addEvent publishes each event at
 * once instead of batching.
 */
package com.samsung.android.mdecservice.nms.database.request;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.attribute.RcsMessageAttribute;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcs;
import com.samsung.android.mdecservice.nms.common.event.SyncResult;
import com.samsung.android.mdecservice.nms.common.util.BundleHelper;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.database.util.DatabaseUtil;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

public class FtDownloadRequest extends BaseRequest {
    private final static String LOG_TAG = "FtDownloadRequest";
    /**
     * Filled by parseAttrs or parseAttrRelay just before each event is built, and read by that
     * build.
     */
    private RcsMessageAttribute attr = null;

    public FtDownloadRequest(String reqType, Context context, INmsClientManager nmsClientMan,
                             INmsDatabaseManagerInternal nmsDbMan, String dataType, boolean isRelay) {
        super(reqType, context, nmsClientMan, nmsDbMan, dataType, isRelay);
        NMSLog.d(LOG_TAG, "isRelay" + isRelay + " reqType" + dataType);
    }

    /**
     * Looks up payload_url by correlation tag only (null id). A missing URL returns 701 with no
     * event.
     */
    private SyncResult getSyncEventDownload(Bundle ps) {
        NMSLog.d(LOG_TAG, "getSyncEventDownload");
        SyncResult result = parseAttrs(ps);
        if (result.mErrorCode == 200 && attr != null) {
            //retrieve from server
            String resUrl = getDbHelper().queryBufferDBRCS(
                    "payload_url",
                    null,
                    ps.getString("correlation_tag"));
            if (TextUtils.isEmpty(resUrl)) {
                return new SyncResult(701, ps);
            }

            mSyncEventBase = getSyncEventBuilder(ps)
                    .setRcsMessageAttribute(attr)
                    .setResourceUrl(resUrl)
                    .setRequestReason("GetRcsPayloadRequest")
                    .setFlag(SyncEventRcs.translateCmcFlagToNmsFlag(
                            ps.getString("status_flag")))
                    .build();
        }

        return result;
    }

    /**
     * Rewrites the IMDN id in the bundle and marks the buffer row "download_requested" with the
     * new file path before parsing. It then posts a relay event flagged \Pending.
     */
    private SyncResult getSyncEventGetPayload(Bundle ps) {
        NMSLog.d(LOG_TAG, "getSyncEventGetPayload");
        BundleHelper.modifyImdnId(ps);
        writeToBuffer(ps);
        SyncResult result = parseAttrs(ps);
        if (result.mErrorCode == 200 && attr != null) {
            mSyncEventBase = getSyncEventBuilder(ps)
                    .setRequestReason("PostRcsRequest")
                    .setFlag("\\Pending")
                    .setRcsMessageAttribute(attr)
                    .setRelay(true).build();
        }
        return result;
    }

    /**
     * Uses a minimal attribute carrying only the file path. payload_url is looked up by id and
     * tag, and a missing one returns 701 with no event.
     */
    private SyncResult getSyncEventRelayDownload(Bundle ps) {
        NMSLog.d(LOG_TAG, "getSyncEventRelayDownload");
        SyncResult result = parseAttrRelay(ps);
        if (result.mErrorCode == 200 && attr != null) {
            String cid = ps.getString("correlation_id");
            String ctag = ps.getString("correlation_tag");


            String resUrl = getDbHelper().queryBufferDBRCS("payload_url", cid, ctag);
            if (TextUtils.isEmpty(resUrl)) {
                return new SyncResult(701, ps);
            }

            mSyncEventBase = getSyncEventBuilder(ps)
                    .setRequestReason("GetRcsPayloadRequest")
                    .setPayloadUploadStatus("finished")
                    .setResourceUrl(resUrl)
                    .setRcsMessageAttribute(attr)
                    .build();
        }

        return result;
    }

    private SyncResult parseAttrRelay(Bundle ps) {
        // The attribute type is fixed to relay payload download, whatever msg_context holds.
        attr = new RcsMessageAttribute.Builder()
                .setAttrType(RcsMessageAttribute.AttrType.ATTR_RELAY_DOWNLOAD_PAYLOAD)
                .setFilePath(ps.getString("file_path"))
                .build();

        return new SyncResult(ps);
    }

    private SyncResult parseAttrs(Bundle ps) {
        attr = RcsMessageAttribute.getBuilder()
                .setImdnMessageID(ps.getString("imdn_message_id"))
                .setContentType(ps.getString("content_type"))
                .setFileName(ps.getString("file_name"))
                .setFilePath(ps.getString("file_path"))
                .setFileSize(ps.getString("file_size"))
                .setThumbFilePath(ps.getString("thumbnail_file_path"))
                .setAttrType(RcsMessageAttribute.getAttrType(
                        ps.getString("msg_context"), isRelay())).build();
        // attach misc attributes
        attr.setMiscRcsAttr(ps);

        return new SyncResult(ps);
    }

    private void writeToBuffer(Bundle ps) {
        // update the file path and sync status
        ContentValues cv = new ContentValues();
        cv.put("file_path", ps.getString("file_path"));
        cv.put("sync_status", "download_requested");

        // Matches rows by correlation_id only, and the logged count is 0 when no row matches.
        int ret = mContext.getContentResolver().update(DatabaseUtil.getUriForBufferDB("rcs"),
                cv,
                "correlation_id" + "=?",
                new String[]{ps.getString("correlation_id")});

        NMSLog.d(LOG_TAG, "updated " + ret + " row");
    }

    @Override
    protected void addEvent(SyncEventBase event) {
        NMSLog.d(LOG_TAG, "addEvent: isRelay" + isRelay());
        mClient.publishSyncEvent(event);
    }

    @Override
    protected SyncResult getSyncEventPost(Bundle ps) {
        NMSLog.d(LOG_TAG, "getSyncEventPost");

        String cid = ps.getString("correlation_id");
        String ctag = ps.getString("correlation_tag");

        if (isRelay()) {
            String syncStatus = null;
            // On relay, a present correlation_tag marks the row "finished" at once; otherwise the
            // status is read from the buffer. Example: tag "t1" leads to the relay download, while
            // no tag with status "download_requested" leads to getSyncEventGetPayload.
            if (ps.getString("correlation_tag") != null) {
                syncStatus = "finished";
                ContentValues cv = new ContentValues();
                cv.put("sync_status", syncStatus);
                getDbHelper().updateBufferDB(cv, cid, ctag);
            } else {
                syncStatus = getDbHelper().queryBufferDBRCS("sync_status", cid, ctag);
            }


            if ("finished".equals(syncStatus)) {
                // execute download payload
                return getSyncEventRelayDownload(ps);
            } else {
                // send a get payload
                return getSyncEventGetPayload(ps);
            }
        }

        // Returns null rather than a SyncResult, so no event is built for the server.
        if (NmsFeature.isP2pSwitchEnabled()) {
            NMSLog.d(LOG_TAG, "receive from peer, ignore request to cs server");
            return null;
        }

        return getSyncEventDownload(ps);
    }

    @Override
    protected boolean isValidServerRequest(Bundle bundle) {
        boolean ret = true;
        String cid = bundle.getString("correlation_id");
        String ctag = bundle.getString("correlation_tag");

        // Valid when either cid or ctag is non-empty, whatever the request type.
        if (TextUtils.isEmpty(cid) && TextUtils.isEmpty(ctag)) { // invalid cid and ctag for download post
            ret = false;
        }

        return ret;
    }
}
