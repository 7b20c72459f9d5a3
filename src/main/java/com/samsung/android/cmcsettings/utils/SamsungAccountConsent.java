/*
 * Fetches consent documents and starts consent flows for the Samsung account through the
 * ConsentUtility interface. For privacy or terms consent it sends a Volley JSON-array GET and
 * passes the first result's uri to a ConsentListener. If the request or parsing fails, the
 * listener gets onFailure. Required consent is handed to a service helper. The agreement flow
 * starts an activity for result, so the context passed in must be an Activity for that path.
 */
package com.samsung.android.cmcsettings.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdeccommon.preference.AppFirstConsentExecTimestamp;
import com.samsung.android.mdeccommon.samsungaccount.SamsungAccountConstant;
import com.samsung.android.mdeccommon.samsungaccount.SamsungAccountUtils;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CountryUtils;
import com.samsung.android.mdeccommon.utils.ServiceStartHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SamsungAccountConsent implements ConsentUtility {
    private static final String LOG_TAG = "mdec/" + SamsungAccountConsent.class.getSimpleName();

    /**
     * Used for package info, preferences, the request queue and, in startCheckConsentActivity,
     * cast to Activity.
     */
    Context mContext;
    /**
     * Header names that generateHeaders fills for every consent request.
     */
    public static final String X_OS_VERSION = "x-os-version";
    public static final String X_PACKAGE_NAME = "x-package-name";
    public static final String X_PACKAGE_VERSION = "x-package-version";
    public static final String X_MODEL_NAME = "x-model-name";
    public static final String X_STARTED = "x-started";
    public static final String X_REQUESTED = "x-requested";
    public static final String X_APP_ID = "x-app-id";
    public static final String X_DEVICE_ID = "x-device-id";

    public SamsungAccountConsent(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Builds a fresh header map each time Volley asks for headers, so x-requested reflects the
     * send time, while x-started stays fixed after the first call.
     */
    private Map<String, String> generateHeaders() {

        String packageName = mContext.getPackageName();
        String packageVersion = PackageManagerUtil.getVersionName(packageName);

        // -1 means no timestamp is stored yet; the first call saves the current time so every
        // later request sends the same x-started value.
        long firstExecTimestamp = AppFirstConsentExecTimestamp.getFirstConsentExecTimestamp(mContext);
        if (firstExecTimestamp == -1) {
            // Time is in whole seconds: 5,250 ms becomes 5, because of the integer division by
            // 1000.
            firstExecTimestamp = System.currentTimeMillis() / 1000L;
            AppFirstConsentExecTimestamp.setFirstConsentExecTimestamp(mContext, firstExecTimestamp);
        }


        Map<String, String> headers = new HashMap<>();
        headers.put(X_OS_VERSION, Integer.toString(android.os.Build.VERSION.SDK_INT));
        headers.put(X_PACKAGE_NAME, packageName);
        headers.put(X_PACKAGE_VERSION, packageVersion);
        headers.put(X_MODEL_NAME, android.os.Build.MODEL);
        headers.put(X_STARTED, Long.toString(firstExecTimestamp));
        headers.put(X_REQUESTED, Long.toString(System.currentTimeMillis() / 1000L));
        headers.put(X_APP_ID, "YOUR_APP_ID");
        // Build.getSerial requires the caller to hold phone-state permission; without it the
        // platform throws SecurityException while the headers are being built.
        headers.put(X_DEVICE_ID, android.os.Build.getSerial());

        return headers;
    }

    @Override
    public void getConsentAgreement() {
        MdecLogger.i(LOG_TAG, "getConsentAgreement");
        startCheckConsentActivity();
    }

    @Override
    public void getRequiredConsent() {
        MdecLogger.i(LOG_TAG, "getRequiredConsent");
        ServiceStartHelper.startSaServiceForRequiredConsent(mContext);
    }

    @Override
    public void getPrivacyPoliciesConsent(ConsentListener callback) {
        getConsent(callback, false);
    }

    @Override
    public void getTermConditionConsent(ConsentListener callback) {
        getConsent(callback, true);
    }

    /**
     * isTermCondition selects type TC; otherwise the type is PN. Both types share the URL,
     * listeners and headers below.
     */
    private void getConsent(ConsentListener callback, boolean isTermCondition) {

        String type = "PN";
        if (isTermCondition)
            type = "TC";
        // getISO3Language gives a three-letter code, for example eng for an English locale.
        String localeLanguage = Locale.getDefault().getISO3Language();
        String countryCode;
        // China devices always send chn; others use the ISO3 country code from CountryUtils. The
        // same code fills both applicationRegion and region.
        if(CountryUtils.isChinaDevice()) {
            countryCode = "chn";
        }else {
            countryCode = CountryUtils.getIso3CountryCode(mContext);
        }

        String url = "https://api.samsungconsent.com/v1/consent"
                + "?type=" + type
                + "&applicationRegion=" + countryCode
                + "&appKey=YOUR_APP_ID"
                + "&language=" + localeLanguage
                + "&region=" + countryCode;

        MdecLogger.d(LOG_TAG, "getConsent : " + url);

        // Takes only the first array element's uri field; an empty array or a missing field throws
        // JSONException, leaves uri null and ends in onFailure.
        Response.Listener<JSONArray> listener = response -> {
            MdecLogger.d(LOG_TAG, "onResponse");

            String uri = null;
            try {
                uri = response.getJSONObject(0).getString("uri");
                MdecLogger.d(LOG_TAG, uri.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (uri != null)
                callback.onSuccess(uri);
            else
                callback.onFailure();
        };

        // Logs the status code and body only when the error carries a network response. A timeout
        // with no response skips logging, but every path still reaches onFailure exactly once.
        Response.ErrorListener errListener = error -> {
            if (error != null &&
                    null != error.networkResponse) {
                int statusCode = error.networkResponse != null ? error.networkResponse.statusCode : -1;
                NetworkResponse response = error.networkResponse;

                String reason = null;
                try {
                    // The body is decoded with the charset named in the response headers, falling
                    // back to utf-8; a decoding error is caught so onFailure still runs.
                    reason = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    MdecLogger.e(LOG_TAG, "onErrorResponse statusCode(" + statusCode + "), reason(" + reason + ")");
                } catch (Exception e) {
                    MdecLogger.e(LOG_TAG, "exception is occurred");
                    e.printStackTrace();
                }
            }

            callback.onFailure();
        };

        // getHeaders is overridden so generateHeaders runs when Volley prepares the request, not
        // when the request object is built.
        JsonArrayRequest sr = new JsonArrayRequest(url, listener, errListener) {
            @Override
            public Map<String, String> getHeaders() {
                return generateHeaders();
            }
        };

        // Uses the one queue that SamsungAccountUtils shares. Its application context keeps the
        // queue from holding the Activity.
        SamsungAccountUtils.getRequestQueue(mContext).add(sr);
    }

    /**
     * When no account info is stored, an empty access token is sent. The result comes back to the
     * Activity's onActivityResult with request code 106. The cast throws ClassCastException if
     * mContext is not an Activity.
     */
    private void startCheckConsentActivity(){
        String countryCode = CountryUtils.getIso3CountryCode(mContext);
        String language = Locale.getDefault().getISO3Language();
        String version = PackageManagerUtil.getVersionName(mContext.getPackageName());
        SamsungAccountInfo info = Utils.readSamsungAccountInfo(mContext);
        String accessToken = info == null ? "" : info.getAccessToken();

        Intent intent = new Intent(SamsungAccountConstant.ACTION_REQUEST_CONSENT_AGREEMENT);
        intent.putExtra("client_id", "YOUR_APP_ID");
        intent.putExtra("type", "PN");
        intent.putExtra("language", language);
        intent.putExtra("region", countryCode);
        intent.putExtra("application_region", countryCode);
        intent.putExtra(SamsungAccountConstant.ACCESS_TOKEN_KEY, accessToken);
        intent.putExtra("app_version", version);

        MdecLogger.d(LOG_TAG, "client id=YOUR_APP_ID type=PN"
                + " application region=" + countryCode + " language=" + language
                + " region=" + countryCode + " app version=" + version);

        ((Activity)mContext).startActivityForResult(intent, 106);
    }
}
