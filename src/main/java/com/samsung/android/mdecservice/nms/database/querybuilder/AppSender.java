/*
 * Builds broadcasts that carry lists of message bundles to a receiving app and sends them with a
 * fixed receiver permission. Each send method stamps the transaction id, an action, a data type
 * and the bundle list. It then sets flags so that background and stopped receivers are also
 * reached. Only the RCS push method attaches content URIs, which it gets by running
 * makeFileProviderUri over its bundles.
 */
package com.samsung.android.mdecservice.nms.database.querybuilder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.mdecservice.nms.common.constants.NmsIntents;
import com.samsung.android.mdecservice.nms.common.util.FileUtil;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import java.util.ArrayList;

public class AppSender {

    private static final String LOG_TAG = AppSender.class.getSimpleName();
    private final Context mContext;

    public AppSender(Context context) {
        mContext = context;
    }

    /**
     * && binds tighter than ||. A bundle is therefore picked when its msg_context is not "im" and
     * either its status is "file_available" without is-relay, or its context is
     * "download_payload". For example, context "ft" with status "file_available" and is-relay
     * false is picked.
     */
    public ArrayList<String> makeFileProviderUri(ArrayList<Bundle> bulkData) {
        ArrayList<String> rcsFileProviderUris = new ArrayList<>();
        for (Bundle values : bulkData) {
            if (!"im".equals(values.getString("msg_context"))
                    && ("file_available".equals(values.getString("status_flag")) && !values.getBoolean("is-relay", false)
                    || "download_payload".equals(values.getString("msg_context")))) {
                Uri rcsFileUri = FileUtil.getPermissionGrantedUriForFile(mContext, "com.samsung.android.messaging", values.getString("file_path"));
                if (rcsFileUri == null) {
                    // A single failed grant discards every URI made so far, and the caller then
                    // sends the broadcast with no content_uris.
                    return null;
                }
                rcsFileProviderUris.add(rcsFileUri.toString());
            }
        }
        return rcsFileProviderUris;
    }

    public void sendBroadcastToApp(String transactionId, String requestType, ArrayList<Bundle> rcsBundles) {
        NMSLog.s(LOG_TAG, "sendBroadcastToApp:" + ", requestType:" + requestType + ", rcsBundles:" + rcsBundles);
        Intent intent = new Intent();
        intent.putExtra("transaction_id", transactionId);
        intent.setAction("com.samsung.android.mdecservice.CMC_PUSH_RECEIVED");
        intent.putExtra("data_type", "rcs");
        intent.putExtra("request_type", requestType); // actual request type should be inserted
        intent.putParcelableArrayListExtra("bulk_data", rcsBundles);

        ArrayList<String> rcsFileProviderUris = makeFileProviderUri(rcsBundles);
        // A null or empty list only leaves out the extra; the broadcast is still sent.
        if (rcsFileProviderUris != null && rcsFileProviderUris.size() > 0) {
            intent.putStringArrayListExtra("content_uris", rcsFileProviderUris);
            NMSLog.d(LOG_TAG, "intent Uri : " + intent.getStringArrayListExtra("content_uris").get(0));
        }
        // setFlags replaces any flags on the intent rather than adding to them.
        intent.setFlags(NmsIntents.FLAG_RECEIVER_INCLUDE_BACKGROUND | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        Context context = mContext;
        context.sendBroadcast(intent, "com.samsung.android.mdecservice.nms.SEM_CMC_PUSH");
    }


    public void sendPayloadProgressBroadcastToApp(String transactionId, ArrayList<Bundle> rcsBulkData) {
        NMSLog.s(LOG_TAG, "sendPayloadProgressBroadcastToApp:" + ", rcsBundles:" + rcsBulkData);
        Intent intent = new Intent();
        intent.putExtra("transaction_id", transactionId);
        intent.setAction("com.samsung.android.mdecservice.CMC_PAYLOAD_PROGRESS");
        intent.putExtra("data_type", "rcs");
        intent.putExtra("request_type", "update");
        intent.putParcelableArrayListExtra("bulk_data", rcsBulkData);
        // FLAG_RECEIVER_REPLACE_PENDING lets a newer progress broadcast replace an older one that
        // is not yet delivered, whenever Intent.filterEquals matches them; extras are not
        // compared, so the older bulk data is dropped.
        intent.setFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING | NmsIntents.FLAG_RECEIVER_INCLUDE_BACKGROUND
                | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        Context context = mContext;
        context.sendBroadcast(intent, "com.samsung.android.mdecservice.nms.SEM_CMC_PUSH");
    }

    public void sendRelayRcsBroadcastToApp(String transactionId, ArrayList<Bundle> rcsBulkData) {
        // Unlike the push broadcasts, this one sets no request_type and no content URIs.
        NMSLog.s(LOG_TAG, "sendRelayRcsBroadcastToApp: rcs bundles:" + rcsBulkData.size() +"bundle: "+ rcsBulkData );
        Intent intent = new Intent();
        intent.putExtra("transaction_id", transactionId);
        intent.setAction("com.samsung.android.mdecservice.CMC_SEND_RCS");
        intent.putExtra("data_type", "rcs");
        intent.putParcelableArrayListExtra("bulk_data", rcsBulkData);
        intent.setFlags(NmsIntents.FLAG_RECEIVER_INCLUDE_BACKGROUND | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        Context context = mContext;
        context.sendBroadcast(intent, "com.samsung.android.mdecservice.nms.SEM_CMC_PUSH");
    }

    /**
     * The general form: the caller chooses the data type, and no file URIs are added, whatever the
     * bundles contain.
     */
    public void sendBroadcastToApp(String transactionId, String type, String requestType, ArrayList<Bundle> bulkData) {
        NMSLog.s(LOG_TAG, "sendBroadcastToApp: transactionId = " + transactionId + ", dataType:" + type + ", requestType:" + requestType + ", bulkData:" + bulkData);
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.mdecservice.CMC_PUSH_RECEIVED");
        intent.putExtra("transaction_id", transactionId);
        intent.putExtra("data_type", type);
        intent.putExtra("request_type", requestType); // actual request type should be inserted
        intent.putParcelableArrayListExtra("bulk_data", bulkData);
        intent.setFlags(NmsIntents.FLAG_RECEIVER_INCLUDE_BACKGROUND | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        Context context = mContext;
        context.sendBroadcast(intent, "com.samsung.android.mdecservice.nms.SEM_CMC_PUSH");
    }
}
