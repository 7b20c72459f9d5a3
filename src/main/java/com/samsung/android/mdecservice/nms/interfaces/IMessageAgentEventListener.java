/*
 * Declares the callbacks the message agent uses to report server results for SMS, MMS and RCS
 * message requests. Single requests report through get, post, update and delete callbacks that
 * carry the transaction id, request type and api key. Bulk results come as ContentValues lists
 * together with the MessageAgentType. Failures arrive through onRequestFailed, and server-pushed
 * updates and pending objects have their own callbacks.
 */
package com.samsung.android.mdecservice.nms.interfaces;

import android.content.ContentValues;

import com.samsung.android.mdecservice.nms.common.attribute.MessageAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.MmsPayloadInfo;
import com.samsung.android.mdecservice.nms.common.constants.MessageAgentType;
import com.samsung.android.mdecservice.nms.common.object.DdmMsgObject;
import com.samsung.android.mdecservice.nms.common.object.UpdateObject;
import com.samsung.android.mdecservice.nms.common.object.rcs.RcsMessageObject;

import java.util.List;

import org.json.JSONObject;

/*
 * Interface to receive events from Message agent.
 */
public interface IMessageAgentEventListener {

    /*
     * Responses for each requests.
     */
    public void onDdmPushReceived(String transactionId, DdmMsgObject ddmMsg);

    /**
     * The retry flag tells the listener whether this get is a repeat of an earlier attempt.
     */
    public void onGetCompleted(String transactionId, String datatype, String requestType,
            List<String> queryIds, String lineId, MessageAttribute attribute, boolean retry);

    /**
     * Adds the correlation tag and a list of MMS payload descriptions to the plain get result.
     */
    public void onGetMmsCompleted(String transactionId, String datatype,String requestType,
            String correlationTag,List<String> queryIds, String lineId, MessageAttribute attribute,
            List<MmsPayloadInfo> mmsPayloadInfoList, boolean retry);
    /**
     * The normal flag separates a normal RCS fetch from another kind of fetch; the listener
     * decides what each means.
     */
    public void onGetRcsCompleted(String transactionId,
            RcsMessageObject messageObject, List<String> queryIds,
            boolean normal, boolean retry);

    public void onGetNotiCompleted(String transactionId);
    /**
     * Carries the pending object and the objects that could not be classified, as raw JSON.
     */
    public void onPendingObjectReceived(String transactionId, String apiKey, JSONObject pendingObject,
            List<JSONObject> uncertainObject);


    public void onDeleteCompleted(String transactionId, String requestType, String apikey,
            String threadId, String lineId, MessageAgentType messageAgentType);

    public void  onUpdateCompleted(String transactionId, String requestType, String apikey,
            String threadId, String messageId, MessageAttribute messageAttribute,
            MessageAgentType messageAgentType);

    public void onPostCompleted(String transactionId, String requestType, String apiKey,
            String smsMsgId, String mmsMsgId, String threadId, String lineId, int msgType,
            MessageAgentType messageAgentType);

    /**
     * Each bulk callback pairs the per-item result list with a second list of message ids, thread
     * pairs or thread ids.
     */
    public void onBulkUpdateCompleted(String transactionId, List<ContentValues> bulkUpdateResult,
            List<ContentValues> bulkMessageIds, MessageAgentType messageAgentType);

    public void onBulkPostCompleted(String transactionId, List<ContentValues> bulkPostResult,
            List<ContentValues> threadPairs, MessageAgentType messageAgentType);

    public void onBulkDeleteCompleted(String transactionId, List<ContentValues> bulkDeleteResult,
            List<ContentValues> threadIds, MessageAgentType messageAgentType);

    /**
     * Reports a single failed request with its status code and reason, correlated by transaction
     * id, request type and correlation tag.
     */
    public void onRequestFailed(int status, String transactionId, String requestType,
            String correlationTag, String lineId, String errorReason);

    /*
     * Next update request from server followed by BulkRequest
     */
    public void onUpdateRequestReceived(String transactionId, UpdateObject update);

    /**
     * Takes no arguments and only signals that the message app settings should be fetched.
     */
    public void onGetMsgAppSetting();
}
