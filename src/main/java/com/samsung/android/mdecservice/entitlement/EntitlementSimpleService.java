/*
 * Handles a single request type, 15, by passing its VALUE and the caller's receiver to
 * removePreregisteredDeviceUsingCMCToken. Unlike EntitlementService, it runs no SA, push or server
 * checks and never waits, so the request starts as soon as the intent is handled. Any other type,
 * including -1 for a missing TYPE, does nothing and sends no reply.
 */
package com.samsung.android.mdecservice.entitlement;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.internalprocess.prereigstered.EntitlementPreregisteredRequest;

public class EntitlementSimpleService extends IntentService {
    public static final String LOG_TAG = "mdec/" + EntitlementSimpleService.class.getSimpleName();
    private Context mContext;

    public EntitlementSimpleService() {
        super("EntitlementSimpleService");
    }

    private void requestEsClientOperation(int requestType, ContentValues values, ResultReceiver resultReceiver) {
        switch (requestType) {
            case 15:
                EntitlementPreregisteredRequest.removePreregisteredDeviceUsingCMCToken(mContext, values, resultReceiver);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MdecLogger.i(LOG_TAG, "--> start service");

        // A null context or intent ends handling without a reply, as in EntitlementService.
        if (!EntitlementUtils.isValidConditions(mContext, intent)) {
            return;
        }

        ResultReceiver resultReceiver = intent.getParcelableExtra("receiver");
        if (resultReceiver == null) {
            MdecLogger.e(LOG_TAG, "receiver is null");
            return;
        }

        int requestType = intent.getIntExtra("TYPE", -1);
        ContentValues values = intent.getParcelableExtra("VALUE");
        requestEsClientOperation(requestType, values, resultReceiver);

        MdecLogger.i(LOG_TAG, "--> end service");
    }
}
