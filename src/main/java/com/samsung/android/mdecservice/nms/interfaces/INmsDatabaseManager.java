/*
 * Declares the public database manager operations: relaying SMS, MMS and RCS requests as Bundle
 * lists, building pending objects and broadcasting results to the app, duplicate
 * last-modified-sequence checks, service callback registration and starting contact sync.
 */
package com.samsung.android.mdecservice.nms.interfaces;

import android.os.Bundle;

import com.samsung.android.cmcopenapi.INmsServiceCallback;

import java.util.ArrayList;
import java.util.List;

public interface INmsDatabaseManager {
    public boolean isDuplicatedLastModSeq(String datatype, String lastModSeq, String lineId);

    public void sendrelaySMS(List<Bundle> requestArgsList);

    /**
     * Builds a pending object string from request bundles, a data type, a request type and a
     * length value.
     */
    public String makePendingObject(ArrayList<Bundle> requestArgsList, String dataType, String requestType, int len);

    public void sendBroadcastToApp(String pendingObject, String dataType, String apikey,
            ArrayList<Bundle> syncFailureList);

    public void sendrelayMMS(List<Bundle> requestArgsList, List<Bundle> contentList);

    public void sendRelayRCS(String transactionId, List<Bundle> requestArgsList);

    void registerNmsCallback(INmsServiceCallback callback);

    void unregisterNmsCallback(INmsServiceCallback callback);

    void startContactSync();
}
