/*
 * Keeps a weekly JobScheduler job that checks whether consent is required again, but only when the
 * country code is "kor" and main CMC activation is on. When CMC is off, schedule cancels the job;
 * otherwise it submits the job only if none with the same ID is pending. Each run, on a new
 * thread, broadcasts the stored re-agreement state locally. If the Mdec interface then reports
 * that consent is required, the run deactivates all CMC, stores the state as true and posts a
 * re-consent notification.
 */
package com.samsung.android.cmcsettings.services;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.cmcsettings.utils.NotificationChannelUtils;
import com.samsung.android.cmcsettings.utils.ServiceUtils;
import com.samsung.android.mdeccommon.preference.PnReAgreementRequiredState;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CountryUtils;
import com.samsung.android.mdecservice.mdec.api.internal.MdecInterfaceFactory;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PnReAgreementJobService extends JobService {

    public static final String LOG_TAG =
            "mdec/" + PnReAgreementJobService.class.getSimpleName();

    /**
     * This fixed ID is shared by schedule, isRequiredToRunJob and stopCurrentJob to identify this
     * one job.
     */
    private static final int PN_RE_AGREEMENT_JOB_ID = 8999998;

    /**
     * Only the value on counts; any other activation value, including null, returns false.
     */
    public static boolean isCMCOn(Context context) {
        ServiceConfigEnums.CMC_ACTIVATION cmcActivation = ServiceActivationHelper.getCmcActivation(context,
                ServiceConfigEnums.CMC_ACTIVATION_TYPE.main);
        MdecLogger.d(LOG_TAG, "cmcActivation: " + cmcActivation);
        return cmcActivation == ServiceConfigEnums.CMC_ACTIVATION.on;
    }

    /**
     * Returns true only when CMC is on and no pending job has this ID. For example, a periodic job
     * left pending by an earlier schedule call makes it false, so schedule does not submit again.
     */
    private static boolean isRequiredToRunJob(Context context) {
        boolean requiredToRun = false;
        boolean isBeforeExecuted = true;

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(
                Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> allPendingJobs = jobScheduler.getAllPendingJobs();

        for (JobInfo job : allPendingJobs) {
            if (job.getId() == PN_RE_AGREEMENT_JOB_ID) {
                MdecLogger.d(LOG_TAG, "PnReAgreementJobService job already exists" + job.getId());
                isBeforeExecuted = false;
            }
        }
        if (isCMCOn(context) && isBeforeExecuted) {
            requiredToRun = true;
        }
        return requiredToRun;
    }

    public static void schedule(Context context) {
        // Do not run if country code is not KOR
        if (!CountryUtils.getCountryCode(context).equals("kor")) {
            return;
        }
        ComponentName PnReAgreementComponentName = new ComponentName(context,
                PnReAgreementJobService.class);
        JobInfo.Builder builderPnReAgreement = new JobInfo.Builder(PN_RE_AGREEMENT_JOB_ID,
                PnReAgreementComponentName);
        // The job repeats with a 7-day interval, which is 604800000 ms.
        builderPnReAgreement.setPeriodic(TimeUnit.DAYS.toMillis(7));

        // Stop job when CMC is turned off
        if (!isCMCOn(context)) {
            MdecLogger.d(LOG_TAG, "Stop scheduled job when CMC turns off");
            stopCurrentJob(context, PN_RE_AGREEMENT_JOB_ID);
        } else {
            JobScheduler jobSchedulerPnReAgreement = (JobScheduler) context.getSystemService(
                    Context.JOB_SCHEDULER_SERVICE);
            // -1 is neither RESULT_SUCCESS nor RESULT_FAILURE, so when scheduling is skipped the
            // else branch logs it.
            int resultPnReAgreement = -1;
            // schedule job!
            if (isRequiredToRunJob(context)) {
                resultPnReAgreement = jobSchedulerPnReAgreement.schedule(
                        builderPnReAgreement.build());
            }
            if (resultPnReAgreement == JobScheduler.RESULT_SUCCESS) {
                MdecLogger.d(LOG_TAG,
                        "PnReAgreementJobScheduler scheduled job successfully: "
                                + resultPnReAgreement);
            } else {
                MdecLogger.d(LOG_TAG,
                        "PnReAgreementJobScheduler scheduling job failed or job already running: "
                                + resultPnReAgreement);
            }
        }
    }

    public static void stopCurrentJob(Context context, int jobId) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(
                Context.JOB_SCHEDULER_SERVICE);
        // Cancelling an ID that has no scheduled job does nothing.
        jobScheduler.cancel(jobId);
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        MdecLogger.d(LOG_TAG, "PnReAgreementJobService Start onStartJob");

        Context context = getApplicationContext();
        MdecLogger.d(LOG_TAG, "PnReAgreementJobService run thread");
        // The work goes to a separate thread, so onStartJob returns without waiting for the
        // consent query.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MdecLogger.d(LOG_TAG, "PnReAgreementJobService thread call show notification");

                // must call prepare if Thread is searching for a Handler
                Looper.prepare();

                // The broadcast carries the state stored before this run, so receivers see the
                // value from before any update made below.
                Intent isReAgreementBroadcastIntent = new Intent(
                        "is_re_agreement_required_local_broadcast");
                isReAgreementBroadcastIntent.putExtra("is_re_agreement_required_intent_key",
                        PnReAgreementRequiredState.getState(context));
                LocalBroadcastManager.getInstance(context).sendBroadcast(isReAgreementBroadcastIntent);

                // Only when consent is required is CMC deactivated, the required state set to true
                // and the re-consent notification posted; otherwise the stored state is left
                // unchanged.
                if (MdecInterfaceFactory.getMdecInterface().isConsentRequired()) {
                    ServiceUtils.startSetCMCAllDeactivation(context);
                    PnReAgreementRequiredState.setState(context, true);
                    NotificationChannelUtils.postNotificationForReConsent(context);
                }

                // Calling quitSafely before loop makes loop handle only the messages already due
                // and then return, so the thread ends instead of blocking.
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }).start();
        MdecLogger.d(LOG_TAG, "PnReAgreementJobService end onStartJob");
        // Returning false tells JobScheduler the work is finished, so it does not hold the job
        // while the thread runs; the next run comes with the next period.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        MdecLogger.d(LOG_TAG, "onStopJob");
        // Returning false means a stopped run is not rescheduled as a retry.
        return false;
    }
}
