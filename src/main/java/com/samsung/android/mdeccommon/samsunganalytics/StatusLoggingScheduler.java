/*
 * Registers a periodic job with the platform JobScheduler and, when the job runs, calls the status
 * routines of SamsungAnalyticsLogger. schedule builds the job for this same service class under
 * one fixed ID, so each call replaces the earlier schedule instead of adding a second one.
 * onStartJob does all its work on the calling thread.
 */
package com.samsung.android.mdeccommon.samsunganalytics;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.samsung.android.mdeccommon.constants.BuildConstants;
import com.samsung.android.mdeccommon.tools.MdecLogger;

import java.util.concurrent.TimeUnit;

public class StatusLoggingScheduler extends JobService {
    public static final String LOG_TAG = "mdec/" + StatusLoggingScheduler.class.getSimpleName();
    /**
     * Both build variants use this one ID, so rescheduling after a variant change swaps the job
     * rather than stacking two.
     */
    private static final int AUTOMATIC_STATUS_LOGGING_JOB_ID = 0;

    public static void schedule(Context context) {
        JobInfo.Builder builder;
        // Ship builds run once a day and only while charging. Other builds run every 15 minutes,
        // the shortest period the platform allows for periodic jobs.
        if (BuildConstants.isShipBuild()) {
            // 24 hours
            builder = new JobInfo.Builder(AUTOMATIC_STATUS_LOGGING_JOB_ID, new ComponentName(context, StatusLoggingScheduler.class))
                    .setRequiresCharging(true)
                    .setPeriodic(TimeUnit.HOURS.toMillis(24));
        } else {
            // 15 minutes
            builder = new JobInfo.Builder(AUTOMATIC_STATUS_LOGGING_JOB_ID, new ComponentName(context, StatusLoggingScheduler.class))
                    .setPeriodic(TimeUnit.MINUTES.toMillis(15));
        }
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        int resultCode = scheduler.schedule(builder.build());
        // A failed result is only logged and nothing retries it, so the job stays unscheduled
        // until schedule is called again.
        if (resultCode != JobScheduler.RESULT_SUCCESS) {
            MdecLogger.d(LOG_TAG, "Cloud not schedule SALogging Service " + resultCode);
        } else {
            MdecLogger.d(LOG_TAG, "Schedule SALogging Service");
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        MdecLogger.d(LOG_TAG, "onStartJob - Update setting status logging");
        SamsungAnalyticsLogger.initSA(getApplication());
        SamsungAnalyticsLogger.registerStatus(getApplicationContext());
        SamsungAnalyticsLogger.updateAllOfStatus(getApplicationContext());
        // Returning false tells the platform the work finished synchronously, so jobFinished is
        // never needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        MdecLogger.d(LOG_TAG, "onStopJob");
        // Returning false asks the platform not to retry the interrupted run; the periodic
        // schedule itself stays in place.
        return false;
    }
}
