/*
 * Keeps one named Firebase app per FcmProfile, created on first use from string resources, and
 * routes each new FCM token to where that profile keeps it. getFirebaseApp looks the app up by the
 * profile title and initialises it only when no app of that name is registered yet. storeToken
 * writes the entitlement token into the provider's push info under the GCM type and broadcasts the
 * token of any other profile within the process.
 */
package com.samsung.android.mdecservice.fcm;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.samsung.android.mdeccommon.constants.MdecCommonConstants;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;

/**
 * Named Firebase apps per profile, and where a profile's FCM token is kept: the entitlement token
 * in the pushInfo row (type gcm), the message store token handed to the nms push receiver.
 */
public class FcmHelper {
    private static final String LOG_TAG = "mdec/" + FcmHelper.class.getSimpleName();
    public static final String ACTION_NMS_TOKEN_RECEIVED = "com.samsung.android.mdecservice.FCM_NMS_TOKEN_RECEIVED";

    /**
     * Matches each registered app's name against the profile title, so this is true only after
     * initializeFirebaseApp has run for that profile in this process.
     */
    public static boolean isFirebaseAppExist(Context context, FcmProfile profile) {
        for (FirebaseApp app : FirebaseApp.getApps(context)) {
            if (app.getName().equals(profile.getTitle())) {
                return true;
            }
        }
        return false;
    }

    /**
     * All profiles share the application id, API key and project id; only the sender id differs,
     * NMS taking its own and every other profile the entitlement one.
     */
    public static FirebaseApp initializeFirebaseApp(Context context, FcmProfile profile) {
        FirebaseOptions options = new FirebaseOptions.Builder()
                .setApplicationId(context.getString(R.string.fcm_application_id))
                .setApiKey(context.getString(R.string.fcm_api_key))
                .setProjectId(context.getString(R.string.fcm_project_id))
                .setGcmSenderId(context.getString(profile == FcmProfile.NMS
                        ? R.string.fcm_nms_sender_id : R.string.fcm_entitlement_sender_id))
                .build();
        MdecLogger.i(LOG_TAG, "initializeFirebaseApp " + profile.getTitle());
        // Registered under the profile title, which is the name isFirebaseAppExist and
        // FirebaseApp.getInstance look it up by.
        return FirebaseApp.initializeApp(context.getApplicationContext(), options, profile.getTitle());
    }

    public static FirebaseApp getFirebaseApp(Context context, FcmProfile profile) {
        if (!isFirebaseAppExist(context, profile)) {
            return initializeFirebaseApp(context, profile);
        }
        return FirebaseApp.getInstance(profile.getTitle());
    }

    /**
     * A null or empty token is dropped, leaving any stored token unchanged.
     */
    public static void storeToken(Context context, FcmProfile profile, String token) {
        if (token == null || token.isEmpty()) {
            return;
        }
        if (profile == FcmProfile.ENTITLEMENT) {
            EntitlementProviderDao.setPushInfo(context.getApplicationContext(),
                    MdecCommonConstants.PushType.GCM.getStr(), token);
        } else {
            // Sent through LocalBroadcastManager, so only receivers registered in this process see
            // it; the token travels in the "token" extra.
            Intent intent = new Intent(ACTION_NMS_TOKEN_RECEIVED);
            intent.putExtra("token", token);
            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
        }
    }
}
