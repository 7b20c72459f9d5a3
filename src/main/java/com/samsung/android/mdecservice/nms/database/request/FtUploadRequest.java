/*
 * Turns a file-transfer bundle into the sync event that posts an RCS file message with the reason
 * "PostRcsRequest". getSyncEventPost picks one of two paths based on
 * NmsFeature.isP2pSwitchEnabled(). Both paths first run parseAttrs, which stores the built
 * attribute in the attr field, and the path then attaches that attribute to the event. The non-P2P
 * path also needs the buffered rcs row that matches the bundle's correlation_id, from which it
 * takes a payload URL and an object id derived from res_url.
 */
package com.samsung.android.mdecservice.nms.database.request;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.attribute.RcsMessageAttribute;
import com.samsung.android.mdecservice.nms.common.config.CmcSettingAdapter;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.event.SyncResult;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.database.util.DatabaseUtil;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

public class FtUploadRequest extends BaseRequest {
    private static final String LOG_TAG = FtUploadRequest.class.getSimpleName();
    /**
     * Written by parseAttrs and read straight after by the getSyncEvent path that called it; each
     * parse replaces the previous value.
     */
    private RcsMessageAttribute attr = null;

    public FtUploadRequest(String requestType, Context context, INmsClientManager inmsCm,
                           INmsDatabaseManagerInternal inmsDbm, String requestReason) {
        super(requestType, context, inmsCm, inmsDbm, requestReason, false);
    }

    @Override
    protected boolean isValidServerRequest(Bundle in) {
        // Any bundle whose correlation_id is null or empty is rejected, whichever path
        // getSyncEventPost later takes.
        return !TextUtils.isEmpty(in.getString("correlation_id"));
    }

    private SyncResult parseAttrs(Bundle bundle) {
        // The attribute type is derived from both msg_context and isRelay(), so the relay flag
        // affects the type as well as the device id below.
        RcsMessageAttribute.Builder builder = RcsMessageAttribute.getBuilder()
                .setImdnMessageID(bundle.getString("imdn_message_id"))
                .setContentType(bundle.getString("content_type"))
                .setFileName(bundle.getString("file_name"))
                .setFilePath(bundle.getString("file_path"))
                .setFileSize(bundle.getString("file_size"))
                .setThumbFilePath(bundle.getString("thumbnail_file_path"))
                .setAttrType(
                        RcsMessageAttribute.getAttrType(
                                bundle.getString("msg_context"), isRelay()));

        // Only relay requests put this device's own id into the attribute.
        if (isRelay()) {
            builder.setDeviceId(CmcSettingAdapter.getMyDeviceId());
        }

        attr = builder.build();
        // Extra RCS fields are copied from the bundle onto the built object after build(), not
        // through the builder.
        attr.setMiscRcsAttr(bundle);

        // The result is built from the bundle alone; the attribute reaches the caller through
        // attr, not through this return value.
        return new SyncResult(bundle);
    }

    private SyncResult getSyncEventUpload(Bundle bundle) {
        NMSLog.d(LOG_TAG,"getSyncEventUpload");

        SyncResult syncResult = parseAttrs(bundle);

        // The event is built only when the parse result reports 200; any other code is returned
        // unchanged and no event is set here.
        if (syncResult.mErrorCode == 200 && attr != null) {
            String imdnMsgId = bundle.getString("correlation_id");
            String payloadUrl = null;
            String objectId = null;
            Cursor cs = null;
            try {
                // Looks up the buffered rcs row by correlation id; only the first matching row is
                // read.
                cs = mContext.getContentResolver().query(DatabaseUtil.
                                getUriForBufferDB("rcs"), null,
                        "correlation_id" + "=?", new String[]{imdnMsgId}, null);
                if (NMSUtil.moveToFirst(cs)) {
                    payloadUrl = cs.getString(cs.getColumnIndex("payload_url"));
                    String resUrl = cs.getString(cs.getColumnIndex("res_url"));
                    objectId = NMSUtil.getObjectID(resUrl);
                }
            } finally {
                // The cursor is closed even when a column read throws.
                NMSUtil.closeCursor(cs);
            }
            // Without both a payload URL and an object id, a plain result is returned and
            // mSyncEventBase is left as it was.
            if (TextUtils.isEmpty(payloadUrl)
                    || TextUtils.isEmpty(objectId)) {
                return new SyncResult(bundle);
            }

            mSyncEventBase = getSyncEventBuilder(bundle)
                            .setObjectId(objectId)
                            .setRcsMessageAttribute(attr)
                            .setResourceUrl(payloadUrl)
                            .setRequestReason("PostRcsRequest")
                            .build();
        }
        return syncResult;
    }

    private SyncResult getSyncEventPeerUpload(Bundle bundle) {
        NMSLog.d(LOG_TAG,"getSyncEventPeerUpload");

        SyncResult syncResult = parseAttrs(bundle);
        // Unlike the upload path, no buffer lookup happens here, and the event carries only the
        // attribute and request reason, with no object id or resource URL.
        if (syncResult.mErrorCode == 200 && attr != null) {
            mSyncEventBase = getSyncEventBuilder(bundle)
                            .setRcsMessageAttribute(attr)
                            .setRequestReason("PostRcsRequest")
                            .build();
        }
        return syncResult;
    }

    @Override
    protected SyncResult getSyncEventPost(Bundle bundle) {
        if (NmsFeature.isP2pSwitchEnabled()) {
            return getSyncEventPeerUpload(bundle);
        } else {
            return getSyncEventUpload(bundle);
        }
    }
}
