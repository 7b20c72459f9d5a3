/*
 * Builds a P2P container that carries only file content for an RCS post, reading the bytes from
 * the message's content_uris entry when the object is constructed. Any other reason, a missing or
 * empty bundle, an empty URI or unreadable content leaves p2pData null.
 */
package com.samsung.android.mdecservice.nms.client.agent.object.rcs;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.mdecservice.mdec.MdecServiceApp;
import com.samsung.android.mdecservice.nms.client.agent.util.AgentUtil;
import com.samsung.android.mdecservice.nms.common.attribute.RcsMessageAttribute;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcs;
import com.samsung.android.mdecservice.nms.common.object.p2p.P2pPayload;
import com.samsung.android.mdecservice.nms.common.util.FileUtil;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class P2pPayloadObject {
    private final String LOG_TAG = P2pPayloadObject.class.getName();
    final SyncEventRcs se;
    String p2pData;

    public String getP2pData() {
        return this.p2pData;
    }

    public P2pPayloadObject(SyncEventRcs se2) {
        this.se = se2;
        encodeJson();
    }

    private void encodeJson() {
        // Comparing from the constant side means a null reason simply skips encoding instead of
        // throwing.
        if ("PostRcsRequest".equals(this.se.getRequestReason())) {
            encodePost();
        }
    }

    private void encodePost() {
        // The event must carry a message attribute, because it is dereferenced here without a
        // check.
        RcsMessageAttribute messageAttribute = this.se.getRcsMessageAttribute();
        Bundle bundle = messageAttribute.getMiscAttributesBundle();
        if (bundle == null || bundle.isEmpty() || TextUtils.isEmpty(bundle.getString("content_uris"))) {
            NMSLog.d(this.LOG_TAG, "empty bundle or content uri");
            return;
        }
        String contentUri = bundle.getString("content_uris");
        byte[] content = FileUtil.byteFromUri(MdecServiceApp.getAppContext(), Uri.parse(contentUri));
        if (content == null) {
            NMSLog.d(this.LOG_TAG, "cannot read content uri");
            return;
        }
        List<JSONObject> p2pPayloads = new ArrayList<>();
        P2pPayload p2pPayload = new P2pPayload(messageAttribute.getFileName(), messageAttribute.getContentType(), content);
        p2pPayload.encodeJson();
        p2pPayloads.add(p2pPayload.getJsonObj());
        // Unlike the chat post path, no message JSON body is passed: the container gets only the
        // derived reason, the event type, the URL and the single payload.
        this.p2pData = AgentUtil.wrapWithP2pContainer(AgentUtil.getRequestReason(messageAttribute.getAttrType(), this.se.getRequestReason()), this.se.getEventType(), AgentUtil.getP2pUrl(this.se), p2pPayloads).toString();
    }
}
