// Stand-in for the push SDK's main API (com.samsung.android.sdk.smp.Smp); only the members the app calls.
// State (push token and type) is kept in the app's own preferences, as the SDK does.
package com.samsung.android.sdk.smp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the push token and type in one private preferences file, which clearData wipes whole.
 * getPushToken and getPushType give null until SmpFeature.init stores them, and appUpdated only
 * checks the context. The single static listener is read and written under the class lock.
 */
public class Smp {
    static final String PREF_NAME = "smp_standin";
    static final String KEY_TOKEN = "push_token";
    static final String KEY_TYPE = "push_type";

    private static SmpListeners.SmpPushResultListener sListener;

    static SharedPreferences prefs(Context context) throws SmpException.NullArgumentException {
        if (context == null) {
            throw new SmpException.NullArgumentException("context is null");
        }
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getPushToken(Context context)
            throws SmpException.NullArgumentException, SmpException.IllegalStateException {
        return prefs(context).getString(KEY_TOKEN, null);
    }

    public static String getPushType(Context context)
            throws SmpException.NullArgumentException, SmpException.IllegalStateException {
        return prefs(context).getString(KEY_TYPE, null);
    }

    public static SmpResult clearData(Context context)
            throws SmpException.NullArgumentException, SmpException.IllegalStateException {
        boolean ok = prefs(context).edit().clear().commit();
        return new SmpResult(ok, null);
    }

    public static void appUpdated(Context context)
            throws SmpException.NullArgumentException, SmpException.IllegalStateException {
        prefs(context);
    }

    public static synchronized void setSmpPushResultListener(SmpListeners.SmpPushResultListener listener)
            throws SmpException.NullArgumentException, SmpException.IllegalStateException {
        if (listener == null) {
            throw new SmpException.NullArgumentException("listener is null");
        }
        sListener = listener;
    }

    public static synchronized void removeSmpPushResultListener() throws SmpException.IllegalStateException {
        sListener = null;
    }

    static synchronized SmpListeners.SmpPushResultListener getListener() {
        return sListener;
    }
}
