/*
 * Fetches an access token or the required-consent status from the account service for each queued
 * intent, and publishes the outcome as local broadcasts. onHandleIntent runs on the worker thread:
 * it binds, then waits on mSaLock for up to the timeout. When the binding connects, a callback is
 * registered and one request is sent. The reply arrives on SACallback, which broadcasts the result
 * and calls disconnectToSamsungAccountService to unregister, unbind and wake the worker. If no
 * reply comes in time, the worker does that cleanup itself. Connect, disconnect and the callbacks'
 * current-callback check all hold the service's own monitor.
 */
package com.samsung.android.mdecservice.authentication;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.msc.sa.aidl.ISACallback;
import com.msc.sa.aidl.ISAService;
import com.samsung.android.cmcsettings.utils.NotificationChannelUtils;
import com.samsung.android.mdeccommon.samsungaccount.SamsungAccountConstant;
import com.samsung.android.mdeccommon.samsungaccount.SamsungAccountUtils;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.CountryUtils;
import com.samsung.android.mdeccommon.utils.SemUtils;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaService extends IntentService {
    private static final String LOG_TAG = "mdec/" + SaService.class.getSimpleName();
    /**
     * 15 * 1000 ms is the 15-second limit the worker waits for a reply before cleaning up on its
     * own.
     */
    private static final int TIMEOUT_VALUE = 15 * 1000;
    /**
     * Optional String extra. When non-empty it is forwarded with the token request, then cleared.
     */
    public static final String KEY_EXPIRED_ACCESS_TOKEN = "EXPIRED_ACCESS_TOKEN";
    /**
     * Boolean extra, default false. When true, the required-consent request is sent instead of the
     * token request.
     */
    public static final String KEY_REQUEST_AGREED_CONSENT = "REQUEST_AGREED_CONSENT";

    /**
     * Request ids handed to the account service. The callbacks receive them back as ID but do not
     * branch on them.
     */
    final int ID_REQUEST_ACCESSTOKEN = 1;
    final int ID_REQUEST_REQUIED_CONSENT = 2;

    /**
     * Non-null from the bind until disconnect. A non-null value after the worker's wait means no
     * handled reply has cleaned up yet.
     */
    private ServiceConnection mSAConnection = null;

    private ISAService mISaService = null;
    /**
     * Holds the callback of the current request. It is cleared on disconnect, so replies to an
     * earlier, abandoned request can no longer tear down a later connection.
     */
    private ISACallback mSACallback = null;
    /**
     * Handle returned by registerCallback. It identifies this client in requests and in
     * unregisterCallback.
     */
    private String mRegistrationCode = null;
    /**
     * Monitor the worker waits on and disconnect notifies. It is created in onCreate, which runs
     * before any intent is handled.
     */
    private Object mSaLock = null;
    private String mExpiredAccessToken = null;
    private boolean mRequestAgreedConsent = false;

    public SaService() {
        super("SaService");
    }

    /**
     * Only binds for the current user. The request itself is sent later from onServiceConnected,
     * which runs on the main thread.
     */
    private synchronized void connectToSamsungAccountService() {
        MdecLogger.d(LOG_TAG, "connect to Samsung Account AIDL()");

        Intent intent = new Intent();
        intent.setAction(SamsungAccountConstant.SAMSUNG_ACCOUNT_AIDL_SERVICE_NAME);
        intent.setClassName(SamsungAccountConstant.SAMSUNG_ACCOUNT_PACKAGE_NAME,
                SamsungAccountConstant.SAMSUNG_ACCOUNT_CLASS_NAME);

        mSAConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mISaService = ISAService.Stub.asInterface(service);

                // A null interface ends here without sending a request, so the worker wakes only
                // after the timeout and then unbinds.
                if (mISaService == null) {
                    MdecLogger.d(LOG_TAG, "mISaService is null");

                    return;
                }

                mSACallback = new SaService.SACallback();

                try {
                    String regiCode = mISaService.registerCallback("YOUR_SA_CLIENT_ID", "",
                            getApplicationContext().getPackageName(), mSACallback);

                    MdecLogger.d(LOG_TAG, "regiCode from SA(" + regiCode + ")");

                    //Below code is for invalid regiCode
                    if (regiCode == null) {
                        // Registration is retried once. If the code is still null,
                        // getAccessTokenInternal skips its request and the worker waits out the
                        // timeout.
                        regiCode = mISaService.registerCallback("YOUR_SA_CLIENT_ID", "",
                                getApplicationContext().getPackageName(), mSACallback);

                        MdecLogger.d(LOG_TAG, "re-register callback to SA : " +
                                "regiCode from SA(" + regiCode + ")");
                    }

                    mRegistrationCode = regiCode;

                    // Exactly one request is sent per connection, chosen by the intent's consent
                    // flag.
                    if (mRequestAgreedConsent) {
                      getRequestRequiredApiInternal();
                    } else {
                      getAccessTokenInternal();
                    }
                } catch (RemoteException e) {
                    // A remote failure sends no request, so cleanup again falls to the timeout.
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Drops the interface but leaves mSAConnection set, so the worker's post-wait
                // check still unbinds.
                MdecLogger.d(LOG_TAG, "onServiceDisconnected to SA");

                if (mISaService == null)
                    return;

                try {
                    mISaService.unregisterCallback(mRegistrationCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                mISaService = null;
            }
        };

        SemUtils.bindServiceForCurrentUser(getApplicationContext(), intent, mSAConnection);
    }

    /**
     * Called from the SA callback thread once a reply is handled, or from the worker after a
     * timeout.
     */
    private synchronized void disconnectToSamsungAccountService() {
        MdecLogger.d(LOG_TAG, "disconnectToSamsungAccountService");

        try {
            if (mISaService != null) {
                mISaService.unregisterCallback(mRegistrationCode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Clearing the callback makes later replies to this request skip their own disconnect.
        mSACallback = null;

        try {
            if (mSAConnection != null) {
                // unbindService throws IllegalArgumentException for a connection that is not
                // bound. It is caught so the notify below still runs.
                unbindService(mSAConnection);
                mSAConnection = null;
            }
        } catch (IllegalArgumentException e) {
            MdecLogger.d(LOG_TAG, "IllegalArgumentException: Service not registered");
        }

        synchronized (mSaLock) {
            MdecLogger.d(LOG_TAG, "mSaLcok notify");

            // Wakes the worker waiting in onHandleIntent so it can finish this intent.
            mSaLock.notify();
        }
    }

    /**
     * Sends the token request only if both the interface and the registration code exist.
     * Otherwise it just logs, and the worker waits out the timeout.
     */
    private void getAccessTokenInternal() {
        try {
            MdecLogger.d(LOG_TAG, "Try to Get Access Token");

            Bundle bundle = new Bundle();
            bundle.putCharSequence("client_id", "YOUR_SA_CLIENT_ID");
            bundle.putCharSequence("client_secret", "");

            // A null or empty expired token is left out of the bundle.
            if ( mExpiredAccessToken != null && !mExpiredAccessToken.equals("")) {
              bundle.putString("expired_access_token", mExpiredAccessToken);
            }

            bundle.putCharSequenceArray(SamsungAccountConstant.ADDITIONAL_DATA_KEY,
                    SamsungAccountConstant.ADDITIONAL_SA_INFO);

            if (mISaService != null && mRegistrationCode != null) {
                mISaService.requestAccessToken(ID_REQUEST_ACCESSTOKEN, mRegistrationCode, bundle);

                MdecLogger.d(LOG_TAG, "Request Access Token");
            } else {
                MdecLogger.d(LOG_TAG, "Request Access Token Failed : mISaService or mRegistrationCode Null");
            }

            // Cleared after every attempt that does not throw, sent or not. onHandleIntent also
            // sets it anew for each intent.
            mExpiredAccessToken = null;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the consent query with ISO3 codes; for example, an English default locale gives
     * language "eng". Region comes from CountryUtils. This method is only called from
     * onServiceConnected after the interface null check, so mISaService is set.
     */
    private void getRequestRequiredApiInternal() {
        try {
            MdecLogger.d(LOG_TAG, "call required api start");

            Context context = getApplicationContext();

            Bundle bundle = new Bundle();

            String region = CountryUtils.getIso3CountryCode(context);
            String language = Locale.getDefault().getISO3Language();
            MdecLogger.d(LOG_TAG, "language " + language + " region " + region);

            bundle.putString("client_id", "YOUR_SA_CLIENT_ID");

            bundle.putString("language", language);
            bundle.putString("region", region);
            bundle.putString("application_region", region);

            bundle.putString("type", "PN");

            String token = EntitlementProviderDao.getSaAccessToken(context);
            // The stored access token is attached only when it is non-empty.
            if (TextUtils.isEmpty(token) == false) {
                MdecLogger.d(LOG_TAG, "token is included");
                bundle.putString(SamsungAccountConstant.ACCESS_TOKEN_KEY, token);
            }

            mISaService.requestRequiredConsent(ID_REQUEST_REQUIED_CONSENT, mRegistrationCode, bundle);
            MdecLogger.d(LOG_TAG, "call required api end");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        MdecLogger.d(LOG_TAG, "onCreate");

        mSaLock = new Object();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        MdecLogger.d(LOG_TAG, "onDestroy");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean isSaLogined = SamsungAccountUtils.isSaLogined(getApplicationContext());

        // Without a signed-in account nothing is bound and no broadcast is sent.
        if (isSaLogined == false) {
            MdecLogger.e(LOG_TAG, "not sa login");
            return;
        }

        // Both extras are read afresh for each intent, so earlier values do not carry into this
        // request.
        mExpiredAccessToken = intent.getStringExtra(KEY_EXPIRED_ACCESS_TOKEN);
        mRequestAgreedConsent = intent.getBooleanExtra(KEY_REQUEST_AGREED_CONSENT, false);

        MdecLogger.d(LOG_TAG, "SaService start : "
                + "Expired Access Token(" + MdecLogger.inspector(mExpiredAccessToken) + ")");

        connectToSamsungAccountService();

        synchronized (mSaLock) {
            try {
                MdecLogger.d(LOG_TAG, "mSaLcok wait");

                // wait releases mSaLock while blocked. An interrupt ends the wait early and falls
                // through to cleanup.
                mSaLock.wait(TIMEOUT_VALUE);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // A connection that is still set means no handled reply disconnected it, as after a
        // timeout. Holding this monitor keeps a late reply from running disconnect at the same
        // time.
        synchronized (this) {
            if (mSAConnection != null) {
                disconnectToSamsungAccountService();
            }
        }
    }

    /**
     * Error types broadcast to SaBroadcastReceiver, whose listener gets them through
     * onRecvSamsungAccountError.
     */
    private static final int FAILED_REASON_NEED_RE_AUTHENTICATION = 0;
    private static final int FAILED_REASON_INTERNAL_SA_ERROR = 1;

    /**
     * Its methods run on a binder thread of this process, not on the worker.
     */
    private class SACallback extends ISACallback.Stub {
        @Override
        public void onReceiveAccessToken(int ID, boolean success, Bundle bundle) {
            if (success == true) {
                String accessToken = bundle.getString(SamsungAccountConstant.ACCESS_TOKEN_KEY);
                String guid = bundle.getString(SamsungAccountConstant.ADDITIONAL_USER_ID_KEY);
                String mcc = bundle.getString(SamsungAccountConstant.ADDITIONAL_MCC_KEY);
                String apiServerUrl = bundle.getString(SamsungAccountConstant.ADDITIONAL_API_SERVER_URL_KEY);
                String regionMcc = bundle.getString(SamsungAccountConstant.ADDITIONAL_REGION_MCC_KEY);
                String birthday = bundle.getString(SamsungAccountConstant.ADDITIONAL_BIRTHDAY_KEY);
                // A missing birthday becomes "", while other missing values are passed on as null.
                if ( birthday == null ) {
                  birthday = "";
                }

                MdecLogger.d(LOG_TAG, "Success to get SaInfo : "
                        + "guid(" + MdecLogger.inspector(guid) + "), "
                        + "accessToken(" + MdecLogger.inspector(accessToken) + ") "
                        + "apiServerUrl(" + MdecLogger.inspectorForUrl(apiServerUrl) + "), "
                        + "mcc(" + mcc + "), "
                        + "regionMcc(" + regionMcc + "), "
                        + "birthday(" + MdecLogger.inspector(birthday) + ")");

                // Info goes out with no errorType, which the receiver reads as -1 and treats as
                // success.
                SaBroadcastSender.sendSamsungAccountInfo(getApplicationContext(), guid, accessToken, mcc, apiServerUrl, regionMcc, birthday);
            } else {
                Context context = getApplicationContext();

                String errorCode = bundle.getString("error_code");
                MdecLogger.d(LOG_TAG, "Recv error from SA client : " + errorCode);

                // SAC_0402 only reports re-authentication. SAC_0204 also posts a re-auth
                // notification and switches all activations and OOBE off. Any other code,
                // including null, maps to the internal-error type.
                if ("SAC_0402".equals(errorCode)) {
                    SaBroadcastSender.sendSamsungAccountError(context, FAILED_REASON_NEED_RE_AUTHENTICATION);
                } else if ("SAC_0204".equals(errorCode)) {
                    SaBroadcastSender.sendSamsungAccountError(context, FAILED_REASON_NEED_RE_AUTHENTICATION);
                    NotificationChannelUtils.postNotificationForReAuth(context);
                    ServiceActivationHelper.setAllActivations(context, ServiceConfigEnums.CMC_ACTIVATION.off);
                    ServiceConfigHelper.setCmcOobe(context, ServiceConfigEnums.CMC_OOBE.off);

                    CommonUtils.storeDumpLog(LOG_TAG, "reason : SAC_0204");
                } else {
                    MdecLogger.d(LOG_TAG, "There is some internal error in Samsung Account Client");

                    SaBroadcastSender.sendSamsungAccountError(context, FAILED_REASON_INTERNAL_SA_ERROR);
                }
            }

            // Runs on success and failure alike, so the waiting worker of the current request is
            // always released.
            synchronized (SaService.this) {
                // Only the current request's callback disconnects. A reply to an already abandoned
                // request finds mSACallback cleared or replaced and does nothing more.
                if (this == mSACallback) {
                    disconnectToSamsungAccountService();
                }
            }
        }

        @Override
        public void onReceiveAuthCode(int ID, boolean success, Bundle bundle) {
            // Do nothing
        }

        @Override
        public void onReceiveSCloudAccessToken(int ID, boolean success, Bundle bundle) {
            // Do nothing
        }

        @Override
        public void onReceiveChecklistValidation(int ID, boolean success, Bundle bundle) {
            // Do nothing
        }

        @Override
        public void onReceiveDisclaimerAgreement(int ID, boolean success, Bundle bundle) {
            // Do nothing
        }

        @Override
        public void onReceivePasswordConfirmation(int ID, boolean success, Bundle bundle) {
            // Do nothing
        }

        @Override
        public void onReceiveRLControlFMM(int ID, boolean success, Bundle bundle) {
            // Do nothing
        }

        @Override
        public void onReceiveRubinRequest(int ID, boolean success, Bundle bundle) {
            // Do nothing
        }

        @Override
        public void onReceiveRequiredConsent(int ID, boolean success, Bundle bundle) {
          MdecLogger.i(LOG_TAG, "call required api received callback : requestID("+ ID +"), isSuccess("+ success +")");

          boolean isConsentAgreed = false;

          if (success) {
            String consentList = bundle.getString("consent_list");
            MdecLogger.d(LOG_TAG, "call required api received callback : consentList : " + consentList);
            try {
              JSONArray jsonArr = new JSONArray(consentList);

              if (jsonArr.length() > 0) {
                for(int i=0; i<jsonArr.length(); i++){
                  JSONObject consent = jsonArr.getJSONObject(i);

                  if (consent.getBoolean("mandatory") && consent.getBoolean("passed")) {
                    isConsentAgreed = true;
                  }
                }
              }
            } catch (JSONException e) {
              // A parse error, or an entry whose mandatory or passed is missing or not boolean,
              // ends the scan. The result so far is still sent as a success.
              e.printStackTrace();
            }

            SaBroadcastSender.sendRequiredConsentSuccess(getApplicationContext(), isConsentAgreed);
          } else {
            String errorCode = bundle.getString("error_code");
            String errorMessage = bundle.getString("error_message");

            MdecLogger.d(LOG_TAG, "errorCode " + errorCode + " errorMessage " + errorMessage);
            // Only the error code travels in the failure broadcast; the message is just logged.
            SaBroadcastSender.sendRequiredConsentFailed(getApplicationContext(), errorCode);
          }

          synchronized (SaService.this) {
            // Same current-callback check as for token replies.
            if (this == mSACallback) {
              disconnectToSamsungAccountService();
            }
          }
        }
    }
}
