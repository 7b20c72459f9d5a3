/*
 * Tears down the notistore subscription whenever an intent arrives, without reading the intent. It
 * first writes the current line id, push token and box id into preferences. It then deletes the
 * subscription through the base class and unbinds the listener service. Finally it marks the
 * subscription deleted, cancels a scheduled job, resets the subscription timestamp and clears the
 * mute history.
 */
package com.samsung.android.mdecservice.notisync.api.internal;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.cmcsettings.notisyncui.NotiSyncListenerService;
import com.samsung.android.mdeccommon.preference.NotistoreRequestInfo;
import com.samsung.android.mdeccommon.preference.NotistoreSubscriptionState;
import com.samsung.android.mdeccommon.preference.NotistoreSubscriptionValidTimestamp;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.api.internal.EsCommonUtils;
import com.samsung.android.mdecservice.notisync.EventSyncRepository;
import com.samsung.android.mdecservice.notisync.utils.NotiSyncUtils;

public class DeleteSubscriptionHandler extends NotisyncRestApiServiceHandler {
    private static final String LOG_TAG = "mdec/" + DeleteSubscriptionHandler.class.getSimpleName();
    private Context context;

    public DeleteSubscriptionHandler() {
        super("DeleteSubscriptionHandler");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        this.context = getApplicationContext();
        // Line id, push token and box id are written before the delete call, so any of them it
        // reads are current.
        NotistoreRequestInfo.setLineId(this.context, EsCommonUtils.findLineId(this.context));
        NotistoreRequestInfo.setPushToken(this.context, EntitlementProviderDao.getPushToken(this.context));
        NotiSyncUtils.setBoxId(this.context);
        NotisyncRestApiServiceHandler.deleteSubscriptionInternal(this.context);
        NotiSyncListenerService.unbind(this.context);
        NotistoreSubscriptionState.setSubscriptionDeleted(this.context, true);
        JobScheduler scheduler = (JobScheduler) this.context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Cancels the scheduled job with id 8999996; if none is scheduled the call does nothing.
        scheduler.cancel(8999996);
        NotistoreSubscriptionValidTimestamp.resetGetSubscriptionValidTimestamp(this.context);
        EventSyncRepository.getInstance().clearMuteHistory();
    }
}
