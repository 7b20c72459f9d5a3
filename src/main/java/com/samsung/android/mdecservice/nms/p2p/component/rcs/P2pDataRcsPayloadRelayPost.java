/*
 * Saves payloads that arrive as a relay post and reports the resulting file to the RCS agent
 * listener. It looks up the buffer-DB "rcs" row whose res_url matches the message's P2P URL to get
 * its correlation_tag. It then writes the payloads to a file and calls onGetBinaryDataCompleted
 * with that file. Unlike the non-relay payload handler, it does not check sync_status, and it
 * reports type ATTR_DOWNLOAD_PAYLOAD with no correlation id.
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

public class P2pDataRcsPayloadRelayPost extends P2pDataComponent {
    private static final String LOG_TAG = "P2pDataRcsPayloadRelayPost";

    private final String mRequestReason;

    private final IRcsAgentEventListener mRcsAgentEventListener;

    public P2pDataRcsPayloadRelayPost(String reason, IRcsAgentEventListener listener) {
        mRequestReason = reason;
        mRcsAgentEventListener = listener;
    }

    private void handleRelayPayload(String resUrl, List<JSONObject> payloads) {
        NMSLog.d(LOG_TAG, "handleRelayPayload");
        DbHelper dbHelper = new DbHelper(MdecServiceApp.getAppContext());
        // Only correlation_tag is needed, because the callback below passes null for the
        // correlation id.
        List<String> projection = new ArrayList<>();
        projection.add("correlation_tag");
        String selection = "res_url==?";
        Bundle bundle = dbHelper.queryAttributesFromBufferDB(DatabaseUtil.getUriForBufferDB("rcs"),
                projection, selection, new String[] {resUrl});

        // No row for this URL yields null, and the payload is discarded without writing a file.
        if (bundle == null) {
            NMSLog.d(LOG_TAG, "invalid data received");
            return;
        }

        String correlationTag = bundle.getString("correlation_tag");

        // Payloads are written only after a matching row is found, so nothing is saved for unknown
        // URLs.
        String filePath = P2pUtil.writeFromPayload(payloads);
        RcsMessageAttribute attribute = new RcsMessageAttribute.Builder()
                .setAttrType(RcsMessageAttribute.AttrType.ATTR_DOWNLOAD_PAYLOAD)
                .build();

        // Result code 0, with a null correlation id and the tag from the DB row.
        mRcsAgentEventListener.onGetBinaryDataCompleted(0, null, attribute,
                null, null, correlationTag, filePath);
    }

    @Override
    public void handleP2pData(P2pContainer p2pContainer) {
        // Does nothing when the container carries no payloads.
        if (!NMSUtil.isNullOrEmpty(p2pContainer.getPayloads())) {
            handleRelayPayload(p2pContainer.getP2pUrl(), p2pContainer.getPayloads());
        }
    }

    @Override
    public String getRequestReason() {
        return mRequestReason;
    }
}
