/*
 * Runs one notification store command per intent on the IntentService worker thread. The intent's
 * "TYPE" selects a command from NotiSyncCommandFactory, which then runs with the "VALUE" content
 * values and the caller's ResultReceiver for the reply. onCreate keeps the context that every
 * request uses and first asks the push instance to store the push token from the server.
 */
package com.samsung.android.mdecservice.notisync;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.samsung.android.mdeccommon.constants.MdecCommonConstants;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.notisync.internalprocess.NotiSyncCommand;
import com.samsung.android.mdecservice.notisync.internalprocess.NotiSyncRequestInfo;
import com.samsung.android.mdecservice.push.PushUtils;

public class NotiStoreRequestService extends IntentService {
    private static final String LOG_TAG = "mdec/" + NotiStoreRequestService.class.getSimpleName();
    private Context context;

    public NotiStoreRequestService() {
        super("NotiSyncService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        PushUtils.getPushInstance(this)
            .storePushTokenFromServer(context, MdecCommonConstants.PackageType.ENTITLEMENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MdecLogger.d(LOG_TAG, "onDestroy");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MdecLogger.i(LOG_TAG, "--> start service");
        ResultReceiver receiver;

        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return;
        }

        if (intent == null) {
            MdecLogger.e(LOG_TAG, "intent is null");
            return;
        }

        // A request without a "receiver" extra is dropped before any command is built.
        receiver = intent.getParcelableExtra("receiver");
        if (receiver == null) {
            MdecLogger.e(LOG_TAG, "receiver is null");
            return;
        }

        // A missing "TYPE" defaults to -1, which the factory maps to NullNotiSyncCmd; a missing
        // "VALUE" is passed on as null.
        int commandType = intent.getIntExtra("TYPE", -1);
        NotiSyncRequestInfo info = new NotiSyncRequestInfo(context, commandType,
                (ContentValues) intent.getParcelableExtra("VALUE"), receiver);

        NotiSyncCommand command = NotiSyncCommandFactory.getCommand(commandType);
        command.run(info);

        MdecLogger.i(LOG_TAG, "--> end service");
    }
}
