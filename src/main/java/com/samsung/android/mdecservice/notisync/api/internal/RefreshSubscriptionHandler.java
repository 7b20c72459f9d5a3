/*
 * Keeps the NotiStore push subscription in step with the device's current line and push token.
 * onHandleIntent either follows a direct option or asks checkNeededAction to pick create, get,
 * delete, change or nothing by comparing the stored request info with current values. Each process
 * first stores the current values through setValue, then makes a blocking call inherited from
 * NotisyncRestApiServiceHandler and acts on its result code. Create and get outcomes end in
 * requestSubscriptionWorkRequest, which replaces the single scheduled job so the service runs
 * again later for either a periodic refresh or a retry.
 */
package com.samsung.android.mdecservice.notisync.api.internal;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.cmcsettings.notisyncui.NotiSyncListenerService;
import com.samsung.android.mdeccommon.preference.NotistoreRequestInfo;
import com.samsung.android.mdeccommon.preference.NotistoreSubscriptionState;
import com.samsung.android.mdeccommon.preference.NotistoreSubscriptionValidTimestamp;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.api.internal.EsCommonUtils;
import com.samsung.android.mdecservice.notisync.api.worker.ReCreateSubscriptionService;
import com.samsung.android.mdecservice.notisync.api.worker.RefreshSubscriptionService;
import com.samsung.android.mdecservice.notisync.utils.NotiSyncUtils;

public class RefreshSubscriptionHandler extends NotisyncRestApiServiceHandler {
    private static final String LOG_TAG = "mdec/" + RefreshSubscriptionHandler.class.getSimpleName();
    /**
     * The application context is set at the start of onHandleIntent, and every helper relies on it
     * being set first.
     */
    private Context context;

    /**
     * These are the values returned by checkNeededAction. ACTION_NONE falls into the switch
     * default, so it does nothing.
     */
    private final int ACTION_CREATE = 1;
    private final int ACTION_GET = 2;
    private final int ACTION_DELETE = 3;
    private final int ACTION_CHANGE = 4;
    private final int ACTION_NONE = 5;

    /**
     * The line id and push token are read at the start of handling and read again in
     * checkNeededAction. setValue stores them as the request info.
     */
    private String currentLineId;
    private String currentPushToken;

    public RefreshSubscriptionHandler() {
        super("RefreshSubscriptionHandler");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MdecLogger.i(LOG_TAG, "--> start service");
        if (intent == null) {
            MdecLogger.e(LOG_TAG, "intent is null");
            return;
        }

        context = getApplicationContext();
        // Clears the subscription-deleted flag for every handled intent, before any action is
        // chosen.
        NotistoreSubscriptionState.setSubscriptionDeleted(context, false);
        MdecLogger.i(LOG_TAG, "extra option : " + intent.getStringExtra("option"));
        currentLineId = EsCommonUtils.findLineId(context);
        currentPushToken = EntitlementProviderDao.getPushToken(context);

        // The option is compared case-insensitively. Either direct option skips checkNeededAction
        // and its activation, line and timestamp checks.
        if ("direct_create".equalsIgnoreCase(intent.getStringExtra("option"))) {
            MdecLogger.i(LOG_TAG, "INTENT_VALUE_OPTION_DIRECT_CREATE");

            doCreateSubscriptionProcess();
            return;
        } else if ("direct_get".equalsIgnoreCase(intent.getStringExtra("option"))) {
            MdecLogger.i(LOG_TAG, "INTENT_VALUE_OPTION_DIRECT_GET");

            doGetSubscriptionProcess();
            return;
        }

        switch (checkNeededAction()) {
            case ACTION_CREATE:
                MdecLogger.i(LOG_TAG, "ACTION_CREATE");
                doCreateSubscriptionProcess();
                break;
            case ACTION_GET:
                MdecLogger.i(LOG_TAG, "ACTION_GET");
                doGetSubscriptionProcess();
                break;
            case ACTION_DELETE:
                MdecLogger.i(LOG_TAG, "ACTION_DELETE");
                doDeleteSubscriptionProcess();
                break;
            case ACTION_CHANGE:
                MdecLogger.i(LOG_TAG, "ACTION_CHANGE");
                // The old subscription is deleted before a new one is created for the changed
                // line, as two blocking calls in that order.
                doDeleteSubscriptionProcess();
                doCreateSubscriptionProcess();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and the first match wins: both CMC types off (none), no current
     * line (delete), PD not activated (none), no stored line (create), a different line (change),
     * a new non-empty push token (create), and finally the refresh timestamp. For example, stored
     * and current line both "L1", equal tokens and a timestamp one minute in the past give
     * ACTION_GET.
     */
    private int checkNeededAction() {
        // Check if cmc service is on or off
        if (ServiceActivationHelper.getCmcActivation(context,
                ServiceConfigEnums.CMC_ACTIVATION_TYPE.message) == ServiceConfigEnums.CMC_ACTIVATION.off &&
                ServiceActivationHelper.getCmcActivation(context,
                        ServiceConfigEnums.CMC_ACTIVATION_TYPE.call) == ServiceConfigEnums.CMC_ACTIVATION.off) {
            MdecLogger.d(LOG_TAG, "CMC is not activate, Needed : ACTION_NONE");
            return ACTION_NONE;
        }

        // Compare the stored request information with the current values
        String lineId = NotistoreRequestInfo.getLineId(context);
        String pushToken = NotistoreRequestInfo.getPushToken(context);
        currentLineId = EsCommonUtils.findLineId(context);
        currentPushToken = EntitlementProviderDao.getPushToken(context);

        // An empty line leads to delete before the PD check, so a subscription is removed even
        // when PD is not activated.
        if (TextUtils.isEmpty(currentLineId)) {
            MdecLogger.d(LOG_TAG, " There is no Line, Needed : ACTION_DELETE ");
            return ACTION_DELETE;
        }

        if (!EntitlementProviderDao.isPdActivated(context)) {
            MdecLogger.d(LOG_TAG, " CMC in PD is not activated , Needed : ACTION_NONE ");
            return ACTION_NONE;
        }

        if (TextUtils.isEmpty(lineId)) {
            MdecLogger.d(LOG_TAG, " Add Line , Needed : ACTION_CREATE ");
            return ACTION_CREATE;
        } else if (!lineId.equals(currentLineId)) {
            MdecLogger.d(LOG_TAG, " Change Line , Needed : ACTION_CHANGE ");
            return ACTION_CHANGE;
        } else if (!pushToken.equals(currentPushToken) && !TextUtils.isEmpty(currentPushToken)) {
            // An empty current push token does not trigger a re-create
            MdecLogger.d(LOG_TAG, " Change PushToken , Needed : ACTION_CREATE ");
            return ACTION_CREATE;
        } else {
            long timeStamp = NotistoreSubscriptionValidTimestamp.getGetSubscriptionValidTimestampforRefesh(context);
            // The stored timestamp works as a deadline: while it is at or after the current time,
            // no request is made.
            if (timeStamp >= System.currentTimeMillis()) {
                MdecLogger.d(LOG_TAG, " Refresh Time is valid , Needed : ACTION_NONE ");
                return ACTION_NONE;
            } else {
                MdecLogger.d(LOG_TAG, " Refresh Time is invalid , Needed : ACTION_GET ");
                return ACTION_GET;
            }
        }
    }

    /**
     * Only result 100 counts as success. Any other code, including the -1 timeout placeholder,
     * schedules a retry job instead.
     */
    private void doCreateSubscriptionProcess() {
        MdecLogger.i(LOG_TAG, "doCreateSubscriptionProcess");

        setValue();

        Bundle response = NotisyncRestApiServiceHandler.createSubscriptionInternal(context);
        if (response.getInt("result") == 100) {

            String subscriptionResourceUrl = response.getString("subscription_resource_url");

            if (!TextUtils.isEmpty(subscriptionResourceUrl)) {
                // Keeps the text after the last slash, so "a/b/sub42" gives "sub42". With no
                // slash, lastIndexOf gives -1 and the whole string is used. A trailing slash gives
                // an empty id, which is not stored.
                String subscriptionId = subscriptionResourceUrl.substring(subscriptionResourceUrl.lastIndexOf('/') + 1);

                if (!TextUtils.isEmpty(subscriptionId)) {
                    MdecLogger.i(LOG_TAG, "RESPONSE_TYPE_CREATE_SUBSCRIPTION_SUCCESS  set subscriptionId");
                    NotistoreRequestInfo.setSubscriptionId(context, subscriptionId);
                }
            }

            // The refresh timestamp and listener binding follow success even when no subscription
            // id could be extracted.
            NotistoreSubscriptionValidTimestamp.setGetSubscriptionValidTimestampforRefesh(context);
            NotiSyncListenerService.bind(context);

            requestSubscriptionWorkRequest(true);
        } else {
            requestSubscriptionWorkRequest(false);
        }
    }

    /**
     * The delete result is not checked: the listener is unbound and no job is scheduled afterward.
     */
    private void doDeleteSubscriptionProcess() {
        setValue();
        NotisyncRestApiServiceHandler.deleteSubscriptionInternal(context);
        NotiSyncListenerService.unbind(context);
    }

    private void doGetSubscriptionProcess() {

        setValue();

        Bundle response = NotisyncRestApiServiceHandler.getSubscriptionInternal(context);
        // Any result other than 106, including a timeout, falls back to creating a new
        // subscription.
        if (response.getInt("result") != 106) {
            doCreateSubscriptionProcess();
            return;
        }

        NotistoreSubscriptionValidTimestamp.setGetSubscriptionValidTimestampforRefesh(context);

        NotiSyncListenerService.bind(context);
        String ret = response.getString("push_token");
        // This local shadows the field and reads the token again at this point.
        String currentPushToken = EntitlementProviderDao.getPushToken(context);
        // If the server reports a different token (ignoring case), a new subscription is made. If
        // either token is empty, the existing subscription is kept and a periodic refresh is
        // scheduled.
        if (!TextUtils.isEmpty(ret) && !TextUtils.isEmpty(currentPushToken) &&
                !ret.equalsIgnoreCase(currentPushToken)) {
            doCreateSubscriptionProcess();
        } else {
            requestSubscriptionWorkRequest(true);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Cancels the job with id 8999996 and schedules a new one under the same id, so only one
     * refresh or retry job is pending. Success uses 86400 s (one day) with
     * RefreshSubscriptionService. Failure uses 1800 s (30 minutes) with
     * ReCreateSubscriptionService.
     */
    private void requestSubscriptionWorkRequest(boolean isForPeriodRefresh) {
        cancelSubscriptionRefreshWorkRequest();

        ComponentName compName;
        long delaySec;

        if (isForPeriodRefresh) {
            delaySec = 86400L;
            compName =
                    new ComponentName(context, RefreshSubscriptionService.class);

        } else {
            delaySec = 1800L;
            compName =
                    new ComponentName(context, ReCreateSubscriptionService.class);
        }

        MdecLogger.i(LOG_TAG, "requestSubscriptionWorkRequest isForPeriodRefresh : " + isForPeriodRefresh);

        // Minimum latency and override deadline are both delaySec * 1000 ms, so the job is due at
        // that delay, e.g. 1800 * 1000 = 1800000 ms. It needs any network.
        JobInfo subscriptionInfo =
                new JobInfo.Builder(8999996, compName)
                        .setMinimumLatency(delaySec * 1000).setOverrideDeadline(delaySec * 1000)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .build();

        context.getSystemService(JobScheduler.class).schedule(subscriptionInfo);
        MdecLogger.i(LOG_TAG, "set the job schedule for subscrioption ");
    }

    private void cancelSubscriptionRefreshWorkRequest() {
        MdecLogger.i(LOG_TAG, "cancelSubscriptionRefreshWorkRequest");
        (context.getSystemService(JobScheduler.class)).cancel(8999996);
    }

    /**
     * Stores the values chosen for this run before each request, so NotistoreRequestInfo reflects
     * them even if the request then fails.
     */
    private void setValue() {
        NotistoreRequestInfo.setLineId(context, currentLineId);
        NotistoreRequestInfo.setPushToken(context, currentPushToken);
        NotiSyncUtils.setBoxId(context);
    }
}
