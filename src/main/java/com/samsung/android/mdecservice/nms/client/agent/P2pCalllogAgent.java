/*
 * Sends call-log create and update requests over P2P and tells a registered listener when they
 * succeed. Each send method builds a JSON object from the event's call-log attribute and flag. It
 * wraps that object through AgentUtil with the request reason, event type and P2P URL, then hands
 * the string to the client manager along with a callback. On success, the callback moves the
 * listener call onto a worker thread. registerLister must have stored a listener before a success
 * response arrives, because the listener field is read inside that thread.
 */
package com.samsung.android.mdecservice.nms.client.agent;

import com.samsung.android.mdecservice.nms.client.agent.util.AgentUtil;
import com.samsung.android.mdecservice.nms.client.interfaces.INmsClientManagerInternal;
import com.samsung.android.mdecservice.nms.common.attribute.CallLogAttribute;
import com.samsung.android.mdecservice.nms.common.event.SyncEventCalllog;
import com.samsung.android.mdecservice.nms.common.object.CallLogObject;
import com.samsung.android.mdecservice.nms.common.object.UpdateObject;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.interfaces.ICallLogAgentEventListener;
import com.samsung.android.mdecservice.nms.interfaces.IP2pRequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class P2pCalllogAgent {

    private static final String LOG_TAG = "P2pCalllogAgent";

    private final int mPhoneId;
    private final INmsClientManagerInternal mNmsClientMan;
    /**
     * Null until registerLister runs; not final, so a later registration replaces the earlier
     * listener.
     */
    private ICallLogAgentEventListener mCallLogAgentEventListener;

    public P2pCalllogAgent(INmsClientManagerInternal nmsClientMan, int phoneId){
        mNmsClientMan = nmsClientMan;
        mPhoneId = phoneId;
    }

    public void sendPostRequest(SyncEventCalllog seCall) {
        NMSLog.d(LOG_TAG, "sendPostRequest:");

        CallLogAttribute callLogAttr = seCall.getCallLogAttribute();
        CallLogObject callLogObj = new CallLogObject(callLogAttr);
        String flag = seCall.getFlag();
        // The single flag goes into a one-element list that is kept and passed again to
        // onPostCompleted, so the listener gets the same list that was encoded.
        List<String> flagList = new ArrayList<>();
        flagList.add(flag);
        callLogObj.setFlagList(flagList);
        callLogObj.setCorrelationTag(seCall.getCorrelationTag());
        // Encoding comes after the setters, so the flag list and correlation tag are in place when
        // the JSON is built.
        callLogObj.encodeJSON();

        JSONObject objectWrappedJson = AgentUtil.wrapWithP2pContainer(callLogObj.getJsonObj(),
                seCall.getRequestReason(), seCall.getEventType(), AgentUtil.getP2pUrl(seCall));

        // On success, the listener call is handed to a fresh cached thread pool, so the response
        // callback returns without waiting on the listener.
        mNmsClientMan.sendP2pData(objectWrappedJson.toString(), new IP2pRequestCallback() {
            @Override
            public void onSuccessResponse() {
                NMSLog.d(LOG_TAG, mPhoneId, "onSuccessResponse:");
                // The listener receives the event id, the P2P URL computed again from the event,
                // the correlation tag in two argument positions, the encoded flag list, the
                // literal "1", and the original attribute.
                Executors.newCachedThreadPool().execute(() -> getCallLogAgentEventListener().
                        onPostCompleted(seCall.getId(),
                                AgentUtil.getP2pUrl(seCall),
                                seCall.getCorrelationTag(),
                                seCall.getCorrelationTag(),
                                flagList,
                                "1",
                                seCall.getCallLogAttribute()));
            }
        });
    }

    public void sendUpdateRequest(SyncEventCalllog seCall) {
        NMSLog.d(LOG_TAG, "sendUpdateRequest:");

        // Updates encode an UpdateObject over the same attribute with the flag added. No
        // correlation tag is set on the object, yet the event's tag is still reported to
        // onUpdateCompleted.
        UpdateObject updateObject = new UpdateObject(seCall.getCallLogAttribute());
        updateObject.addFlagToList(seCall.getFlag());
        updateObject.encodeJSON();

        JSONObject objectWrappedJson = AgentUtil.wrapWithP2pContainer(updateObject.getJsonObj(),
                seCall.getRequestReason(), seCall.getEventType(), AgentUtil.getP2pUrl(seCall));

        mNmsClientMan.sendP2pData(objectWrappedJson.toString(), new IP2pRequestCallback() {
            @Override
            public void onSuccessResponse() {
                NMSLog.d(LOG_TAG, mPhoneId, "onSuccessResponse:");
                Executors.newCachedThreadPool().execute(() -> getCallLogAgentEventListener().
                        onUpdateCompleted(AgentUtil.getP2pUrl(seCall),
                                seCall.getCorrelationTag(),
                                seCall.getCorrelationTag()));
            }
        });
    }

    private ICallLogAgentEventListener getCallLogAgentEventListener() {
        return mCallLogAgentEventListener;
    }

    /**
     * Overwrites any earlier listener; the success callbacks use whichever listener is stored when
     * they run.
     */
    public void registerLister(ICallLogAgentEventListener iCallLogAgentEventListener) {
        mCallLogAgentEventListener = iCallLogAgentEventListener;
    }
}
