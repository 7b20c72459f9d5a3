/*
 * Takes a "file_name" extra and asks the notistore request service to fetch that push resource for
 * the current box. The reply arrives in a static receiver, which passes the returned event list on
 * for parsing. The service only starts the request and does no parsing itself.
 */
package com.samsung.android.mdecservice.notisync.api.internal;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.notisync.NotiStoreRequestServiceParam;
import com.samsung.android.mdecservice.notisync.utils.NotiSyncUtils;
import com.samsung.android.mdecservice.push.data.NotiStoreEventListPushData;

public class DoRetrievePushHandler extends IntentService {
    private static final String LOG_TAG = "mdec/" + DoRetrievePushHandler.class.getSimpleName();
    private Context context;

    /**
     * Shared static receiver: code 122 passes the result's "nmsEventList" string to
     * NotiStoreEventListPushData for parsing, and 123 is only logged.
     */
    private static final ResultReceiver notiSyncResultReceiver = new ResultReceiver(new Handler()) {
        private void postProcessingForDoRetrievePushNotifications(Bundle resultData) {
            String nmsEventList = resultData.getString("nmsEventList");
            NotiStoreEventListPushData.parsingMessage(nmsEventList);
        }

        @Override
        protected void onReceiveResult(final int resultCode, final Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            switch (resultCode) {
                case 122:
                    postProcessingForDoRetrievePushNotifications(resultData);
                    break;
                case 123:
                    MdecLogger.d(LOG_TAG, "RESPONSE_TYPE_RETRIEVE_SYS_NOTIFICATION_FAILED");
                    break;
                default:
                    MdecLogger.d(LOG_TAG, "unknown resultCode " + resultCode);
                    break;
            }
        }
    };

    public DoRetrievePushHandler() {
        super("DoRetrievePushHandler");
    }

    static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Reads the box id through this.context, so the field must be set before this is called.
     */
    private ContentValues makeContentValues(final String fileName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("box-id", NotiSyncUtils.getBoxId(this.context));
        contentValues.put("push_resource_url", fileName);
        return contentValues;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MdecLogger.i(LOG_TAG, "--> start service");
        if (intent == null) {
            MdecLogger.e(LOG_TAG, "intent is null");
            return;
        }
        this.context = getApplicationContext();
        // A missing file_name extra is not checked and goes into the request as null.
        String fileName = intent.getStringExtra("file_name");
        // Starts request type 10; results arrive later in notiSyncResultReceiver.
        NotiSyncUtils.startNotiStoreRequestService(new NotiStoreRequestServiceParam(
                context, notiSyncResultReceiver,
                makeContentValues(fileName),
                10));
        MdecLogger.i(LOG_TAG, "--> end service");
    }
}
