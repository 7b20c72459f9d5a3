/*
 * Scheduled job that starts RefreshSubscriptionHandler for the current user with option
 * "direct_get". It works the same way as ReCreateSubscriptionService and differs only in that
 * option value.
 */
package com.samsung.android.mdecservice.notisync.api.worker;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdeccommon.utils.SemUtils;
import com.samsung.android.mdecservice.notisync.api.internal.RefreshSubscriptionHandler;

public class RefreshSubscriptionService extends JobService {

    public static final String LOG_TAG = "mdec/" + RefreshSubscriptionService.class.getSimpleName();

    @Override
    public boolean onStartJob(JobParameters params) {
        Context context = getApplicationContext();
        Intent intent = new Intent(context, RefreshSubscriptionHandler.class);
        intent.putExtra("option", "direct_get");
        SemUtils.startServiceForCurrentUser(context, intent);
        // False ends the job immediately, because nothing keeps running on the job's behalf after
        // the service is started.
        return false;
    }
    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false tells JobScheduler not to reschedule the job if it is stopped early.
        return false;
    }
}
