/*
 * Keeps a daily periodic job alive while main CMC activation is on, and cancels it otherwise;
 * schedule() is the entry point that applies this. Each run checks again that CMC is on and that
 * the stored token-valid timestamp has passed. If so, it asks the Push chosen by PushUtils to
 * store a new ENTITLEMENT token from the server on a background thread. The job reports itself
 * finished at once instead of waiting for that thread.
 */
package com.samsung.android.mdecservice.push;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.samsung.android.mdeccommon.constants.MdecCommonConstants;
import com.samsung.android.mdeccommon.preference.PushTokenValidTimestamp;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.tools.MdecLogger;

import java.util.concurrent.TimeUnit;

/**
 * Periodic job that refreshes the push token from the server
 * (storePushTokenFromServer) once its valid timestamp has passed.
 */
public class RefreshPushTokenScheduler extends JobService {
    private static final String LOG_TAG = "mdec/" + RefreshPushTokenScheduler.class.getSimpleName();
    /**
     * The same id is used to schedule, cancel and look up the job, so all three act on one job.
     */
    private static final int REFRESH_PUSH_TOKEN_JOB_ID = 8999997;

    /**
     * Looks only at pending jobs with this id. Skipping a new schedule call keeps the existing
     * periodic job, since scheduling the same id again would replace it.
     */
    private static boolean isAlreadyRunning(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo jobInfo : jobScheduler.getAllPendingJobs()) {
            if (jobInfo.getId() == REFRESH_PUSH_TOKEN_JOB_ID) {
                MdecLogger.d(LOG_TAG, "RefreshPushToken job already exists" + jobInfo.getId());
                return true;
            }
        }
        return false;
    }

    private static boolean isCMCOn(Context context) {
        ServiceConfigEnums.CMC_ACTIVATION cmcActivation = ServiceActivationHelper.getCmcActivation(context,
                ServiceConfigEnums.CMC_ACTIVATION_TYPE.main);
        MdecLogger.d(LOG_TAG, "cmcActivation: " + cmcActivation);
        // Only the value on counts as on; every other activation value is treated as off.
        if (cmcActivation == ServiceConfigEnums.CMC_ACTIVATION.on) {
            return true;
        }
        return false;
    }

    /**
     * Schedules a daily job while CMC is on, unless it is already pending.
     * When CMC is off, the scheduled job is cancelled.
     */
    public static void schedule(Context context) {
        JobScheduler jobScheduler =
                (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (!isCMCOn(context)) {
            MdecLogger.d(LOG_TAG, "Stop scheduled job when CMC turns off");
            // Cancelling an id with no pending job is harmless, so this runs on every call made
            // while CMC is off.
            jobScheduler.cancel(REFRESH_PUSH_TOKEN_JOB_ID);
            return;
        }

        if (isAlreadyRunning(context)) {
            return;
        }

        JobInfo.Builder builder = new JobInfo.Builder(REFRESH_PUSH_TOKEN_JOB_ID,
                new ComponentName(context, RefreshPushTokenScheduler.class))
                .setPeriodic(TimeUnit.DAYS.toMillis(1));
        MdecLogger.i(LOG_TAG, "RefreshPushTokenScheduler Schedule result : " + jobScheduler.schedule(builder.build()));
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Context context = getApplicationContext();
        MdecLogger.i(LOG_TAG, "RefreshPushTokenScheduler start onStartJob");
        // The CMC state can change between scheduling and running, so it is checked again here.
        if (isRequiredPushTokenRefresh(context)) {
            MdecLogger.i(LOG_TAG, "RefreshPushTokenScheduler run thread");
            // JobService callbacks run on the main thread, so the server request is moved to its
            // own thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MdecLogger.i(LOG_TAG, "RefreshPushTokenScheduler thread call storePushTokenFromServer");
                    PushUtils.getPushInstance(context).storePushTokenFromServer(
                            context, MdecCommonConstants.PackageType.ENTITLEMENT);
                    return;
                }
            }).start();
        }
        MdecLogger.i(LOG_TAG, "RefreshPushTokenScheduler end onStartJob");
        // Returning false tells JobScheduler this run is complete; it does not wait for the thread
        // above.
        return false;
    }

    private boolean isRequiredPushTokenRefresh(Context context) {
        if (isCMCOn(context)
                && PushTokenValidTimestamp.getPushTokenValidTimestamp(context)
                <= System.currentTimeMillis()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks for no retry of the stopped run; the periodic schedule itself stays
        // in place.
        return false;
    }
}
