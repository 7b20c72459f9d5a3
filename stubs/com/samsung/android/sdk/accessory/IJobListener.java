/*
 * Stand-in for the accessory SDK's IJobListener: told when a connection-indication job is done.
 */
package com.samsung.android.sdk.accessory;

import android.app.job.JobParameters;

interface IJobListener {
    void onJobFinished(JobParameters params);
}
