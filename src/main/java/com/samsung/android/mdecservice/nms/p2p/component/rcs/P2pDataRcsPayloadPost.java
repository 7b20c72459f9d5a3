/*
 * Saves a downloaded RCS content payload that this device asked for and reports the saved file to
 * the RCS agent listener. handleP2pData acts only when the container has payloads.
 * handleNonRelayPayload looks up the buffer-DB "rcs" row whose res_url equals the message's P2P
 * URL. It proceeds only if that row's sync_status is "download_requested". It then writes the
 * payloads to a file and reports the file with the row's correlation id and tag. getRequestReason
 * returns the reason fixed at construction.
 */
package com.samsung.android.mdecservice.nms.p2p.component.rcs;

import android.os.Bundle;

import com.samsung.android.mdecservice.mdec.MdecServiceApp;
import com.samsung.android.mdecservice.nms.common.attribute.RcsMessageAttribute;
import com.samsung.android.mdecservice.nms.common.object.p2p.P2pContainer;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.provider.DbHelper;
import com.samsung.android.mdecservice.nms.database.util.DatabaseUtil;
import com.samsung.android.mdecservice.nms.interfaces.IRcsAgentEventListener;
import com.samsung.android.mdecservice.nms.p2p.P2pUtil;
import com.samsung.android.mdecservice.nms.p2p.component.P2pDataComponent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class P2pDataRcsPayloadPost extends P2pDataComponent {
    private static final String LOG_TAG = "P2pDataRcsPayloadPost";

    private final String mRequestReason;

    private final IRcsAgentEventListener mRcsAgentEventListener;

    public P2pDataRcsPayloadPost(String reason, IRcsAgentEventListener listener) {
        mRequestReason = reason;
        mRcsAgentEventListener = listener;
    }

    /**
     * Columns read from the buffer DB. correlation_id and correlation_tag are passed back to the
     * listener, and sync_status gates whether the payload is wanted.
     */
    private List<String> getProjection() {
        List<String> projection = new ArrayList<>();
        projection.add("correlation_id");
        projection.add("correlation_tag");
        projection.add("sync_status");

        return projection;
    }

    /**
     * resUrl is the P2P URL of the message and must match the res_url column of a stored RCS row.
     */
    private void handleNonRelayPayload(String resUrl, List<JSONObject> payloads) {
        NMSLog.d(LOG_TAG, "handleNonRelayPayload");
        DbHelper dbHelper = new DbHelper(MdecServiceApp.getAppContext());
        List<String> projection = getProjection();
        String selection = "res_url==?";
        Bundle bundle = dbHelper.queryAttributesFromBufferDB(DatabaseUtil.getUriForBufferDB("rcs"),
                projection, selection, new String[] {resUrl});

        // A null bundle is treated as no matching row, so payloads for unknown URLs are dropped.
        if (bundle == null) {
            NMSLog.d(LOG_TAG, "invalid data received");
            return;
        }

        // The constant goes first, so a null status simply fails the check. Payloads are accepted
        // only when the row is marked "download_requested"; any other state, such as an
        // unrequested or already-finished download, is ignored.
        if (!"download_requested".equals(bundle.getString("sync_status"))) {
            NMSLog.d(LOG_TAG, "This SD has not requested for downloading content");
            return;
        }

        String correlationId = bundle.getString("correlation_id");
        String correlationTag = bundle.getString("correlation_tag");

        // The payload JSON objects are written to storage here. The returned path is what the
        // listener receives.
        String filePath = P2pUtil.writeFromPayload(payloads);
        // The ATTR_RELAY_DOWNLOAD_PAYLOAD type tells the listener this file came from a relayed
        // download rather than a direct one.
        RcsMessageAttribute attribute = new RcsMessageAttribute.Builder()
                .setAttrType(RcsMessageAttribute.AttrType.ATTR_RELAY_DOWNLOAD_PAYLOAD)
                .build();

        // Result code 0, with the correlation id and tag from the DB row so the listener can tie
        // the file to the original request.
        mRcsAgentEventListener.onGetBinaryDataCompleted(0, null, attribute,
                null, correlationId, correlationTag, filePath);
    }

    @Override
    public void handleP2pData(P2pContainer p2pContainer) {
        // A message with null or empty payloads is ignored entirely.
        if (!NMSUtil.isNullOrEmpty(p2pContainer.getPayloads())) {
            handleNonRelayPayload(p2pContainer.getP2pUrl(), p2pContainer.getPayloads());
        }
    }

    @Override
    public String getRequestReason() {
        return mRequestReason;
    }
}
