/*
 * Turns a received group-info post into a GroupInfoObject and reports it to the RCS agent
 * listener. The listener receives it as a single-item result of type GROUP_INFO, so it arrives the
 * same way as a fetched list of RCS objects. getRequestReason returns the reason fixed at
 * construction.
 */
package com.samsung.android.mdecservice.nms.p2p.component.rcs;

import com.samsung.android.mdecservice.nms.common.constants.NmsConstants;
import com.samsung.android.mdecservice.nms.common.object.p2p.P2pContainer;
import com.samsung.android.mdecservice.nms.common.object.rcs.GroupInfoObject;
import com.samsung.android.mdecservice.nms.interfaces.IRcsAgentEventListener;
import com.samsung.android.mdecservice.nms.p2p.component.P2pDataComponent;

import java.util.ArrayList;
import java.util.List;

public class P2pDataRcsGroupInfoPost extends P2pDataComponent {

    private final String mRequestReason;

    private final IRcsAgentEventListener mRcsAgentEventListener;

    public P2pDataRcsGroupInfoPost(String reason, IRcsAgentEventListener listener) {
        mRequestReason = reason;
        mRcsAgentEventListener = listener;
    }

    @Override
    public void handleP2pData(P2pContainer p2pContainer) {
        List<Object> list = new ArrayList<>();

        // The whole body is serialised back to a string, and GroupInfoObject parses that string
        // itself. The parseJSON result is not checked, so the object is reported either way.
        GroupInfoObject object = new GroupInfoObject(p2pContainer.getBody().toString());
        object.parseJSON();
        // The sender's P2P URL becomes the object's resource URL, so later updates addressed to
        // that URL can match it.
        object.setResourceURL(p2pContainer.getP2pUrl());
        list.add(object);
        // Result code 0 with a list holding exactly one object.
        mRcsAgentEventListener.onGetRcsObjectsCompleted(0, list, NmsConstants.RcsObjectType.GROUP_INFO);
    }

    @Override
    public String getRequestReason() {
        return mRequestReason;
    }
}
