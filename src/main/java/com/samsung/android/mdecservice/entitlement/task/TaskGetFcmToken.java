/*
 * Gets the FCM registration token for the entitlement Firebase app and stores it. call initializes
 * the app if it is missing, finds it by name, starts the asynchronous token request and blocks on
 * a one-count latch that either listener releases. The returned Boolean says whether a listener
 * ran within 41 seconds, not whether a token was stored. This task never calls notifyResult.
 */
package com.samsung.android.mdecservice.entitlement.task;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.fcm.FcmHelper;
import com.samsung.android.mdecservice.fcm.FcmProfile;
import com.samsung.android.mdecservice.intf.IExecuteResultCallback;
import com.samsung.android.mdecservice.provider.EntitlementProviderDao;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TaskGetFcmToken extends Task<Boolean> {
    public final static String TAG = TaskGetFcmToken.class.getSimpleName();

    /**
     * With a count of one, the first countDown from either listener wakes call; later countDowns
     * have no further effect.
     */
    public final CountDownLatch mLatch = new CountDownLatch(1);

    /**
     * Runs when the token request finishes. The finally block releases the latch on both success
     * and failure, so a failed request still ends the wait.
     */
    public final OnCompleteListener<String> mOnCompleteListener = task -> {
        try {
            if (!task.isSuccessful()) {
                Logger.e(TAG, "Fetching FCM registration token failed", task.getException());
                return;
            }

            // the FCM registration token (not FCM token)
            String token = task.getResult();
            EntitlementProviderDao.setFcmPushToken(mContext, token);

            Logger.i(TAG, "token=" + Logger.hide(token));
        } finally {
            mLatch.countDown();
        }
    };

    /**
     * Also releases the latch. If a failed request triggers both listeners, the second countDown
     * changes nothing.
     */
    public final OnFailureListener mOnFailureListener = ex -> {
        Logger.e(TAG, "exception=" + ex.getMessage(), ex);
        mLatch.countDown();
    };

    public TaskGetFcmToken(Context context, int startId, Bundle extraBundle, IExecuteResultCallback resultCallback) {
        super(context, startId, extraBundle, resultCallback);
    }

    @Override
    public String toString() {
        return "[" + super.toString() + " " + TAG + "]";
    }

    @Override
    public Boolean call() throws InterruptedException {
        if (!FcmHelper.isFirebaseAppExist(mContext, FcmProfile.ENTITLEMENT)) {
            FcmHelper.initializeFirebaseApp(mContext, FcmProfile.ENTITLEMENT);
        }

        try {
            // The app is chosen by matching its name to the profile title. If none matches,
            // orElseThrow raises IllegalStateException, which the catch below turns into false.
            FirebaseApp.getApps(mContext)
                .stream()
                .filter(firebaseApp -> firebaseApp.getName().equals(FcmProfile.ENTITLEMENT.getTitle()))
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("failed to get firebase app"))
                .get(FirebaseMessaging.class)
                .getToken()
                .addOnCompleteListener(mOnCompleteListener)
                .addOnFailureListener(mOnFailureListener);

            // Returns false when 41 seconds pass without either listener running; an interrupt
            // propagates as InterruptedException.
            return mLatch.await(41, TimeUnit.SECONDS);
        } catch (RuntimeException ex) {
            Logger.e(TAG, "exception=" + ex.getMessage());
            return false;
        }
    }

}
