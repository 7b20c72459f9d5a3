/*
 * Declares the callbacks the RCS agent uses to report results back to its listener. Most callbacks
 * identify the request by transaction id, api key, correlation tag and correlation id. They cover
 * single and bulk post, update and delete of messages and CIF data, group-info and icon updates,
 * binary payload transfer with progress, and relay requests, responses and data pushed by the
 * server. Failures of single requests go to onRequestFailed, while bulk results arrive as
 * ContentValues lists paired with thread information.
 */
package com.samsung.android.mdecservice.nms.interfaces;

import android.content.ContentValues;
import android.os.Bundle;

import com.samsung.android.mdecservice.nms.common.attribute.MessageAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.RcsContactInfo;
import com.samsung.android.mdecservice.nms.common.attribute.RcsGroupIconAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.RcsGroupInfoAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.RcsMessageAttribute;
import com.samsung.android.mdecservice.nms.common.constants.NmsConstants;
import com.samsung.android.mdecservice.nms.common.event.PayloadProgressEvent;
import com.samsung.android.mdecservice.nms.common.object.RelayDataObject;
import com.samsung.android.mdecservice.nms.common.object.RelayRequestPushObject;
import com.samsung.android.mdecservice.nms.common.object.RelayResponsePushObject;
import com.samsung.android.mdecservice.nms.common.object.UpdateObject;

import java.util.List;

import org.json.JSONObject;

/*
 * Interface to receive event from RCS agent.
 */
public interface IRcsAgentEventListener {
    /**
     * Carries a server-pushed update that follows a bulk request.
     */
    public void onUpdateRequestReceived(String transactionId, UpdateObject updateObject);

    // This is generic event for single request error,
    // BulkRequest will have different callback.


    public void onRequestFailed(int errorCode, int serverErrorCode, int errorType,
            String transactionId, String apiKey, String datatype,
            String correlationTag, String correlationId, String lineId, String threadId, boolean sanity);

    /**
     * Reports a group-info update for a given line id.
     */
    public void onGioUpdateReceived(String lineId, RcsGroupInfoAttribute groupInfoAttr);

    public void onStateMsgReceived(RcsGroupInfoAttribute groupInfoAttr);

    /**
     * Reports icon update results as a list of Bundles under one transaction id.
     */
    public void onUpdateIconCompleted(String transactionId, List<Bundle> bundleList);

    /**
     * One of two onPostCompleted overloads; this one carries the api key, correlation tag, status
     * and thread id.
     */
    public void onPostCompleted(String transactionId, String apiKey, String correlationTag,
            String correlationId, String datatype, int status, String threadId);

    /**
     * Delivers the pending object together with the objects that could not be processed, both as
     * raw JSON.
     */
    public void onPendingObjectReceived(String transactionId, String apiKey,
            JSONObject pendingObject, List<JSONObject> unprocessedObjects);

    /**
     * The retry flag marks a CIF get that repeats an earlier attempt.
     */
    public void onGetCifCompleted(String transactionId, String apiKey, String correlationTag,
            String correlationId, String lineId, boolean retry);

    /**
     * Returns the fetched RCS objects as an untyped list; the RcsObjectType tells the listener how
     * to read them.
     */
    public void onGetRcsObjectsCompleted(int errorCode,
            List<Object> objects, NmsConstants.RcsObjectType rcsObjectType);

    /**
     * Reports a binary download with its error code and the download URL used.
     */
    public void onGetBinaryDataCompleted(int errorCode, String transactionId,
            RcsMessageAttribute rcsMessageAttribute, String datatype,
            String correlationTag, String correlationId, String downloadUrl);

    public void onUpdateGioCompleted(String key, String transactionId, String correlationTag,
            String datatype, String correlationId, RcsGroupInfoAttribute groupInfoAttribute);

    /**
     * Reports a file-transfer post with its upload URL, error code and line id.
     */
    public void onPostFtCompleted(String transactionId, String apiKey, String datatype,
            String correlationTag, String correlationId, String url,
            int errorCode, String lineId, RcsMessageAttribute rcsMessageAttribute);

    public void onUpdateCompleted(String transactionId, String key, String datatype,
            String correlationTag,
            String correlationId, MessageAttribute messageAttr);

    public void onDeleteCompleted(String transactionId, String key, String datatype,
            String correlationTag, String correlationId);

    /**
     * Second onPostCompleted overload, carrying an error code and correlation id but no
     * correlation tag or thread id; implementers must handle both.
     */
    public void onPostCompleted(String transactionId, String key, String datatype,
            int errorCode, String correlationId);

    /**
     * The bulk callbacks pair per-item results with thread pairs or thread ids, both as
     * ContentValues lists.
     */
    public void  onBulkUpdateCompleted(String transactionId, List<ContentValues> bulkUpdateResult,
                List<ContentValues> threadPairs);
    public void onBulkPostCompleted(String transactionId, List<ContentValues> bulkPostResult,
            List<ContentValues> threadPairs);

    public void onBulkDeleteCompleted(String transactionId, List<ContentValues> bulkDeleteResult,
            List<ContentValues> threadIds);

    public void onPostCifCompleted(String transactionId, String apiKey,
            String correlationTag, String correlationId);

    /**
     * Reports completion of a CIF delete, correlated by api key, correlation tag and correlation
     * id.
     */
    public void onDeleteCifCompeted(String transactionId, String apiKey,
            String correlationTag, String correlationId);

    /**
     * Bulk CIF results come in the same ContentValues form as the bulk message results.
     */
    public void onBulkPostCifCompleted(String transactionId, List<ContentValues> BulkPostCifResult,
            List<ContentValues> threadPairs);

    public void onBulkDeleteCifCompleted(String transactionId, List<ContentValues> BulkDeleteCifResult,
            List<ContentValues> threadPairs);

    /**
     * Reports a finished upload with its error code, line id and the RCS message attribute it
     * belongs to.
     */
    public void onNotifyUploadCompleted(int errorCode,String transactionId, String apiKey,
                             String correlationTag, String correlationId, String lineId, RcsMessageAttribute attr);

    /**
     * Reports a payload post result with the RCS message attribute it belongs to.
     */
    public void onPostPayloadCompleted(int errorCode, String transactionId, String apiKey,
            RcsMessageAttribute rcsMessageAttribute,
            String correlationTag, String correlationId);

    /**
     * Reports transfer progress for the payload at the given path, keyed by api key and
     * correlation tag.
     */
    public void onPayloadProgress(int type, String path,String apiKey,
            String correlationTag, PayloadProgressEvent event);
    /**
     * Delivers the downloaded group icon as raw bytes with its attribute and an error code.
     */
    public void onGetIconBinaryDataCompleted(int errorCode, RcsGroupIconAttribute attribute, byte [] data);

    /**
     * Delivers a relay request pushed by the server.
     */
    public void onRelayRequestReceived(RelayRequestPushObject relayRequestPush);
    public void onRelayResponseReceived(RelayResponsePushObject relayResponsePush);
    public void onRelayDataReceived(RelayDataObject relayDataObject);
    /**
     * Lists the contacts a relay request failed for, keyed by correlation id.
     */
    public void onRelayRequestFailed(String correlationId, List<RcsContactInfo> contactFailureList);

}
