// Stand-in for the account app's sign-in service (package com.osp.app.signin, class
// com.msc.sa.service.RequestService) that the app binds through com.msc.sa.aidl.ISAService.
// Plain sign-in for one test user: registerCallback hands out a registration code,
// requestAccessToken answers the registered callback with a token for the test user (a new token
// when the request names the current one as expired), requestRequiredConsent answers that the
// mandatory consent is given. State is in memory. signIn adds the test user's account, which the
// app looks for before it asks for a token.
package com.msc.sa.service;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.msc.sa.aidl.ISACallback;
import com.msc.sa.aidl.ISAService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RequestService extends Service {
    private static final String TAG = "SaStandIn";
    public static final String ACCOUNT_TYPE = "com.osp.app.signin";
    public static final String TEST_USER_ID = "standin0user01";
    public static final String TEST_ACCOUNT_NAME = "test.user@example.com";
    public static final String TEST_MCC = "450";
    /** Host names handed to the app as the account's API and auth servers; set by the harness. */
    public static String sApiServerUrl = "localhost";
    public static String sAuthServerUrl = "localhost";

    private static final Map<String, ISACallback> sCallbacks = new HashMap<>();
    private static String sAccessToken = newToken();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private static String newToken() {
        return "sa-" + UUID.randomUUID().toString().replace("-", "");
    }

    /** Adds the test user's account, as signing in on the account app would. */
    public static void signIn(Context context) {
        AccountManager.get(context).addAccountExplicitly(new Account(TEST_ACCOUNT_NAME, ACCOUNT_TYPE), null, null);
    }

    public static synchronized String getAccessToken() {
        return sAccessToken;
    }

    private final ISAService.Stub mBinder = new ISAService.Stub() {
        @Override
        public String registerCallback(String clientID, String clientSecret, String packageName, ISACallback callback) {
            if (clientID == null || callback == null) {
                return null;
            }
            String code = UUID.randomUUID().toString();
            synchronized (sCallbacks) {
                sCallbacks.put(code, callback);
            }
            Log.d(TAG, "registerCallback " + packageName + " -> " + code);
            return code;
        }

        @Override
        public boolean unregisterCallback(String registrationCode) {
            synchronized (sCallbacks) {
                return sCallbacks.remove(registrationCode) != null;
            }
        }

        @Override
        public boolean requestAccessToken(int requestID, String registrationCode, Bundle data) {
            ISACallback callback = callbackFor(registrationCode);
            if (callback == null) {
                return false;
            }
            Bundle result = new Bundle();
            String expired = data == null ? null : data.getString("expired_access_token");
            synchronized (RequestService.class) {
                if (sAccessToken.equals(expired)) {
                    sAccessToken = newToken();
                }
                result.putString("access_token", sAccessToken);
            }
            result.putString("user_id", TEST_USER_ID);
            result.putString("mcc", TEST_MCC);
            result.putString("region_mcc", TEST_MCC);
            result.putString("cc", "KR");
            result.putString("birthday", "19900101");
            result.putString("api_server_url", sApiServerUrl);
            result.putString("auth_server_url", sAuthServerUrl);
            post(() -> callback.onReceiveAccessToken(requestID, true, result));
            return true;
        }

        @Override
        public boolean requestRequiredConsent(int requestID, String registrationCode, Bundle data) {
            ISACallback callback = callbackFor(registrationCode);
            if (callback == null) {
                return false;
            }
            Bundle result = new Bundle();
            result.putString("consent_list", "[{\"type\":\"PN\",\"mandatory\":true,\"passed\":true}]");
            post(() -> callback.onReceiveRequiredConsent(requestID, true, result));
            return true;
        }
    };

    private static ISACallback callbackFor(String registrationCode) {
        synchronized (sCallbacks) {
            return sCallbacks.get(registrationCode);
        }
    }

    private interface Call {
        void run() throws RemoteException;
    }

    private void post(Call call) {
        mHandler.post(() -> {
            try {
                call.run();
            } catch (RemoteException e) {
                Log.e(TAG, "callback failed: " + e);
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
