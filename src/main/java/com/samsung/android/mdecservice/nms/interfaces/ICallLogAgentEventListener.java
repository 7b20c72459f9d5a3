/*
 * Declares the callbacks the call-log agent uses to report finished call-log requests: single get,
 * post, update and delete results keyed by transaction id, request type and api key, and bulk
 * results given as id lists or ContentValues.
 */
package com.samsung.android.mdecservice.nms.interfaces;

import android.content.ContentValues;

import com.samsung.android.mdecservice.nms.common.attribute.CallLogAttribute;

import java.util.List;

/*
 * Interface to receive event from calllog agent.
 */
public interface ICallLogAgentEventListener {

    public void onGetCompleted(String transactionId, String requestType, String apiKey,
            List<String> ids, String lastModSeq, CallLogAttribute attribute);

    public void onPostCompleted(String transactionId, String requestType,
            String apiKey, String correlationTag, List<String> callLogIds,
            String lastModSeq, CallLogAttribute attribute);

    public void onUpdateCompleted(String transactionId, String requestType, String apiKey);

    public void onDeleteCompleted(String transactionId, String requestType, String apiKey);

    /**
     * The bulk callbacks carry no transaction id, unlike the single-request ones.
     */
    public void onBulkPostCompleted(List<ContentValues> bulkPostResult);

    public void onBulkUpdateCompleted(List<String> callLogIds);

    public void onBulkDeleteCompleted(List<String> callLogIds);
}
