/*
 * Fetches a system event by object id through the blocking retrieveSysEventInternal call and, on
 * success, forwards a mute event to EventSyncRepository.
 */
package com.samsung.android.mdecservice.notisync.api.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.notisync.EventSyncRepository;

public class RetrieveEventHandler extends NotisyncRestApiServiceHandler {
    private static final String LOG_TAG = "mdec/" + RetrieveEventHandler.class.getSimpleName();
    private Context context;

    @Override
    protected void onHandleIntent(Intent intent) {
        context = getApplicationContext();
        // The object id comes from the "Object-id" extra and is passed on unchecked.
        String objectId = intent.getStringExtra("Object-id");

        Bundle response = NotisyncRestApiServiceHandler.retrieveSysEventInternal(context, objectId);
        // Only 128 is handled. A 129 or a timeout result of -1 only logs and returns.
        if (response.getInt("result") != 128) {
            MdecLogger.i(LOG_TAG, " RESPONSE_TYPE_RETRIEVE_SYS_EVENT_FAILED ");
            return;
        } else {
            MdecLogger.i(LOG_TAG, " RESPONSE_TYPE_RETRIEVE_SYS_EVENT_SUCCESS ");
            String evt = response.getString("Notification-Title");
            // The title match ignores case, and any other title is ignored.
            if ("mute".equalsIgnoreCase(evt)) {
                EventSyncRepository.getInstance().processMuteEvent();
            }
        }
    }

    public RetrieveEventHandler() {
        super("RetrieveEventHandler");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
