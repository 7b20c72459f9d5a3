/*
 * Scheduled job that starts RefreshSubscriptionHandler for the current user with option
 * "direct_create" and then finishes at once.
 */
package com.samsung.android.mdecservice.notisync.api.worker;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdeccommon.utils.SemUtils;
import com.samsung.android.mdecservice.notisync.api.internal.RefreshSubscriptionHandler;

public class ReCreateSubscriptionService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        Context context = getApplicationContext();
        Intent intent = new Intent(context, RefreshSubscriptionHandler.class);
        intent.putExtra("option", "direct_create");
        SemUtils.startServiceForCurrentUser(context, intent);
        // Returning false marks the job complete right away; any further work happens in the
        // started service, not under this job.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
