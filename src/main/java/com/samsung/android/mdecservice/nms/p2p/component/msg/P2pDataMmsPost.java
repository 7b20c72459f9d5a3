/*
 * Handles MMS posts received over P2P. It parses the body into a MessageObject and converts each
 * attached payload into an MmsPayloadInfo. It then reports both to the message agent as a
 * completed MMS get. When this device is the primary and the first flag is \Pending, it also
 * passes the container to the pending-object path.
 */
package com.samsung.android.mdecservice.nms.p2p.component.msg;

import com.samsung.android.mdecservice.nms.common.attribute.MmsPayloadInfo;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.object.MessageObject;
import com.samsung.android.mdecservice.nms.common.object.p2p.P2pContainer;
import com.samsung.android.mdecservice.nms.common.object.p2p.P2pPayload;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.interfaces.IMessageAgentEventListener;
import com.samsung.android.mdecservice.nms.p2p.component.P2pDataComponent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class P2pDataMmsPost extends P2pDataComponent {
    private static final String LOG_TAG = P2pDataMmsPost.class.getSimpleName();
    private final IMessageAgentEventListener mMsgAgentEventListener;
    private final String mRequestReason;

    public P2pDataMmsPost(String requestReason,
                          IMessageAgentEventListener agentEventListener) {
        mRequestReason = requestReason;
        mMsgAgentEventListener = agentEventListener;
    }

    /**
     * Builds one MmsPayloadInfo per payload in list order, copying file name, content type and
     * binary content. An empty list gives an empty result.
     */
    private List<MmsPayloadInfo> getMmsPayloadInfos(List<JSONObject> payloads) {
        List<MmsPayloadInfo> ret = new ArrayList<>();
        for (JSONObject json : payloads) {
            // Each payload JSON is turned back into a string and parsed by P2pPayload before its
            // getters are read.
            P2pPayload payload = new P2pPayload(json.toString());
            payload.parseJson();
            MmsPayloadInfo mmsPayloadInfo = new MmsPayloadInfo();
            mmsPayloadInfo.setFileName(payload.getFileName());
            mmsPayloadInfo.setContentType(payload.getContentType());
            mmsPayloadInfo.setBinaryContent(payload.getBinaryContent());

            ret.add(mmsPayloadInfo);
        }
        return ret;
    }

    @Override
    public void handleP2pData(P2pContainer p2pData) {
        MessageObject msgObj = new MessageObject(p2pData.getBody().toString());
        msgObj.parseJSON();
        // Payloads are converted before the report, so the agent gets the attachments in the same
        // call as the message fields.
        List<MmsPayloadInfo> mmsPayloadInfos = getMmsPayloadInfos(p2pData.getPayloads());

        // Unlike the SMS post, this call also passes the correlation id and the converted
        // attachments. The sixth argument is null and the last is false.
        mMsgAgentEventListener.onGetMmsCompleted(p2pData.getP2pUrl(), NMSUtil.getObjectID(p2pData.getP2pUrl()),
                msgObj.getCorrelationTag(), msgObj.getCorrelationId(), msgObj.getFlagList(), null, msgObj.getAttr(),
                mmsPayloadInfos, false);

        // Same first-flag rule as the SMS post: only a leading \Pending flag counts, and a null or
        // empty list becomes "".
        String flag = NMSUtil.isNullOrEmpty(msgObj.getFlagList()) ? "" : msgObj.getFlagList().get(0);
        if (NmsFeature.isPrimaryDeviceInternal() &&
                "\\Pending".equals(flag)) {
            NMSLog.d(LOG_TAG, "Device is PD, forward received pending post mms request to other SDs");
            // Forwards the raw payload JSON list from the container, not the converted
            // MmsPayloadInfo objects.
            mMsgAgentEventListener.onPendingObjectReceived(p2pData.getRequestReason(),
                    p2pData.getP2pUrl(),
                    p2pData.getBody(),
                    p2pData.getPayloads());
        }
    }

    @Override
    public String getRequestReason() {
        return mRequestReason;
    }
}
