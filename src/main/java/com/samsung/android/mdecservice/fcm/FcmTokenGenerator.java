package com.samsung.android.mdecservice.fcm;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.samsung.android.mdeccommon.tools.MdecLogger;

/**
 * Asks Firebase for the registration token of a profile's Firebase app; the token is stored when
 * it arrives (asynchronously). Failures are logged only; callers watch the stored value.
 */
public class FcmTokenGenerator {
    private static final String LOG_TAG = "mdec/" + FcmTokenGenerator.class.getSimpleName();
    private final Context mContext;
    private final FcmProfile mProfile;

    FcmTokenGenerator(Context context, FcmProfile profile) {
        mContext = context.getApplicationContext();
        mProfile = profile;
    }

    public void generate() {
        try {
            FirebaseMessaging messaging = FcmHelper.getFirebaseApp(mContext, mProfile).get(FirebaseMessaging.class);
            if (messaging == null) {
                MdecLogger.e(LOG_TAG, "no messaging component for " + mProfile.getTitle());
                return;
            }
            messaging.getToken()
                    .addOnSuccessListener(token -> FcmHelper.storeToken(mContext, mProfile, token))
                    .addOnFailureListener(e -> MdecLogger.e(LOG_TAG, "token fetch failed: " + e));
        } catch (RuntimeException e) {
            MdecLogger.e(LOG_TAG, "generate failed: " + e);
        }
    }
}
