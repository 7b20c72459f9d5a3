/*
 * Starts CMCUIBackgroundService when the observed lifecycle reaches ON_STOP, and stops it again at
 * the next ON_START. As a result, the roaming watchers in that service run only while the owner is
 * stopped. The intent built on stop is kept in a field and reused on start, so both calls name the
 * same service.
 */
package com.samsung.android.cmcsettings.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdeccommon.utils.SemUtils;

public class CMCLifecycleListener implements LifecycleObserver {

    private static final String LOG_TAG = "mdec/" + CMCLifecycleListener.class.getSimpleName();

    private Context mContext;

    private Intent startUIServiceIntent;

    public CMCLifecycleListener(Context context) {
        mContext = context;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        // With a null context, neither the analytics update nor the service start happens, and
        // startUIServiceIntent stays null.
        if (mContext != null) {
            //update sa log
            SamsungAnalyticsLogger.updateAllOfStatus(mContext.getApplicationContext());

            Log.d(LOG_TAG, "Stopping CMC ...");
            startUIServiceIntent = new Intent(mContext, CMCUIBackgroundService.class);
            SemUtils.startServiceForCurrentUser(mContext.getApplicationContext(),
                    startUIServiceIntent);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // The intent is null until the first ON_STOP, so an ON_START before any stop does nothing.
        if (mContext != null && startUIServiceIntent != null) {
            Log.d(LOG_TAG, "Starting CMC ...");
            mContext.stopService(startUIServiceIntent);
        }
    }
}
