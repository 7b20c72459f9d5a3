/*
 * Builds the JSON POST request that reports a client's state to a server path keyed by app id and
 * SMP id. A Builder checks the four required inputs, optional sections are added through chained
 * setters, and build() hands everything to the private constructor. Before sending, callers can
 * use hasDataChanged() to compare basic, app filter and referrer key data with the values
 * PrefManager holds, and to check whether any event array is non-empty. getJsonRequestBody() then
 * writes only the sections that have content, and the tracking flag set through setTrackingEnabled
 * is what isGzipEnabled reports.
 */
package com.samsung.android.sdk.smp.data;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.exception.InternalException;
import com.samsung.android.sdk.smp.common.network.NetworkJSonRequest;
import com.samsung.android.sdk.smp.common.network.NetworkRequest;
import com.samsung.android.sdk.smp.common.preference.PrefManager;
import com.samsung.android.sdk.smp.common.util.DeviceInfoUtil;
import com.samsung.android.sdk.smp.common.util.JSONUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.testmode.TestModeChecker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ClientsRequest extends NetworkJSonRequest {

    private static final String TAG = "ClientsRequest";

    private final Context mContext;
    private final String mAppId;
    private final String mSmpId;
    private final JSONObject mBasicData;
    /**
     * Not final because updateAppFilterData can replace it after the request is built.
     */
    private JSONObject mAppFilterData;
    private final JSONArray mAppReferrerKeyData;
    private final JSONArray mAppStartData;
    private final JSONArray mSessionData;
    private final JSONArray mMarketingData;
    private final JSONObject mTestData;
    /**
     * Defaults to false until setTrackingEnabled is called, so gzip stays off by default.
     */
    private boolean mIsTrackingEnabled;

    /**
     * Required values are final and checked in the constructor, while optional sections stay null
     * unless a setter is called.
     */
    protected static final class Builder {

        private final Context mContext;
        private final String mAppId;
        private final String mSmpId;
        private final JSONObject mBasicData;
        private JSONObject mAppFilterData;
        private JSONArray mAppReferrerKeyData;
        private JSONArray mAppStartData;
        private JSONArray mSessionData;
        private JSONArray mMarketingData;
        private JSONObject mTestData;

        /**
         * Every failed check logs which input was bad but throws the same error code, so only the
         * log tells which argument failed; TextUtils.isEmpty rejects both null and empty ids.
         */
        public Builder(Context context, String appId, String smpId, JSONObject basicData) throws InternalException.BuildClientsException {
            if (context == null) {
                SmpLog.he(TAG, "create builder fail. context null");
                throw new InternalException.BuildClientsException("SMP_0401", "Internal error");
            }

            if (TextUtils.isEmpty(appId)) {
                SmpLog.he(TAG, "create builder fail. appId null");
                throw new InternalException.BuildClientsException("SMP_0401", "Internal error");
            }

            if (TextUtils.isEmpty(smpId)) {
                SmpLog.he(TAG, "create builder fail. smpId null");
                throw new InternalException.BuildClientsException("SMP_0401", "Internal error");
            }

            if (basicData == null) {
                SmpLog.he(TAG, "create builder fail. basicData null");
                throw new InternalException.BuildClientsException("SMP_0401", "Internal error");
            }

            this.mContext = context;
            this.mAppId = appId;
            this.mSmpId = smpId;
            this.mBasicData = basicData;
        }

        /**
         * Passes the builder's JSON references straight through, so each request built shares
         * those same objects.
         */
        public ClientsRequest build() {
            return new ClientsRequest(mContext, mAppId, mSmpId, mBasicData, mAppFilterData, mAppReferrerKeyData, mAppStartData, mSessionData, mMarketingData, mTestData);
        }

        public Builder setAppFilterData(JSONObject appFilterData) {
            mAppFilterData = appFilterData;
            return this;
        }

        public Builder setAppReferrerKeyData(JSONArray appReferrerKeyData) {
            mAppReferrerKeyData = appReferrerKeyData;
            return this;
        }

        public Builder setAppStartData(JSONArray appStartData) {
            mAppStartData = appStartData;
            return this;
        }
        
        public Builder setSessionData(JSONArray sessionData) {
            mSessionData = sessionData;
            return this;
        }

        public Builder setMarketingData(JSONArray marketingData) {
            mMarketingData = marketingData;
            return this;
        }

        public Builder setTestData(JSONObject testData) {
            mTestData = testData;
            return this;
        }
    }

    /**
     * Private, so instances can only come from Builder, whose checks guarantee non-null context
     * and basic data and non-empty ids.
     */
    private ClientsRequest(Context context, String appId, String smpId, JSONObject basicData, JSONObject appFilterData, JSONArray appReferrerKeyData, JSONArray appStartData, JSONArray sessionData, JSONArray marketingData, JSONObject testData) {
        this.mContext = context;
        this.mAppId = appId;
        this.mSmpId = smpId;
        this.mBasicData = basicData;
        this.mAppFilterData = appFilterData;
        this.mAppReferrerKeyData = appReferrerKeyData;
        this.mAppStartData = appStartData;
        this.mSessionData = sessionData;
        this.mMarketingData = marketingData;
        this.mTestData = testData;
    }

    /**
     * hasDataChanged and getJsonRequestBody read this field each time they run, so a replacement
     * affects any later call to either.
     */
    protected void updateAppFilterData(JSONObject appFilterData) {
        this.mAppFilterData = appFilterData;
    }

    protected boolean hasTestData() {
        return mTestData != null;
    }

    protected JSONObject getBasicData() {
        return mBasicData;
    }

    protected JSONObject getAppFilterData() {
        return mAppFilterData;
    }

    protected JSONArray getAppReferrerKeyData() {
        return mAppReferrerKeyData;
    }

    protected JSONArray getMarketingData() {
        return mMarketingData;
    }

    /**
     * Returns true if basic, app filter or referrer key data differ from the stored values,
     * or if any app start, session or marketing data is present.
     */
    protected boolean hasDataChanged() {
        PrefManager prefManager = PrefManager.getInstance(mContext);
        String prevBasicData = prefManager.getPrevBasicData();
        String currentBasicData = mBasicData.toString();

        // Both sides pass through refineBasicData, so a change only in initsts or confv (or, for
        // the push service app, sdkv or appv) does not count; for example {"initsts":1,"a":"x"}
        // and {"initsts":2,"a":"x"} both become {"a":"x"} and compare equal.
        String refinedCurrentBasicData = refineBasicData(currentBasicData);
        String refinedPrevBasicData = refineBasicData(prevBasicData);

        // Comparison is by serialized string, so the first difference found returns true without
        // checking the remaining sections.
        if (!refinedCurrentBasicData.equals(refinedPrevBasicData)) {
            return true;
        }

        String prevAppFilterData = prefManager.getPrevAppFilterData();
        // Both sides become "" when JSONUtil.isEmpty judges them empty, so a missing current value
        // and an empty stored one are not treated as a change.
        String currAppFilterData = JSONUtil.isEmpty(mAppFilterData) ? "" : mAppFilterData.toString();
        prevAppFilterData = JSONUtil.isEmpty(prevAppFilterData) ? "" : prevAppFilterData;
        if (!currAppFilterData.equals(prevAppFilterData)) {
            return true;
        }

        String prevAppReferrerKeyData = prefManager.getPrevAppReferrerKeyData();
        String currAppReferrerKeyData = JSONUtil.isEmpty(mAppReferrerKeyData) ? "" : mAppReferrerKeyData.toString();
        prevAppReferrerKeyData = JSONUtil.isEmpty(prevAppReferrerKeyData) ? "" : prevAppReferrerKeyData;
        if (!currAppReferrerKeyData.equals(prevAppReferrerKeyData)) {
            return true;
        }

        // Event arrays are not compared with stored values; any non-empty one is new data to send
        // and forces true.
        if (!JSONUtil.isEmpty(mAppStartData)) {
            return true;
        }

        if (!JSONUtil.isEmpty(mSessionData)) {
            return true;
        }

        if (!JSONUtil.isEmpty(mMarketingData)) {
            return true;
        }

        return false;
    }

    /**
     * Parses the string, drops the keys that should not trigger a resend, and serializes it again;
     * if parsing throws, the input is returned unchanged and compared as raw text.
     */
    private String refineBasicData(String basicData) {
        try {
            JSONObject basicJsonData = new JSONObject(basicData);
            basicJsonData.remove("initsts");
            basicJsonData.remove("confv");

            // For the push service app the SDK and app versions are excluded as well.
            if (DeviceInfoUtil.isSamsungPushService(mContext)) {
                basicJsonData.remove("sdkv");
                basicJsonData.remove("appv");
            }

            return basicJsonData.toString();
        } catch (Exception e) {
            // fall back to the unrefined data
        }

        return basicData;
    }

    @Override
    protected JSONObject getJsonRequestBody() throws InternalException.InvalidDataException {
        try {
            JSONObject jsonRequest = new JSONObject();
            // The timestamp is taken when the body is built, not when the request was constructed.
            long currentTime = System.currentTimeMillis();
            jsonRequest.put("currentdts", currentTime);

            // Always written, since the builder rejects null basic data.
            jsonRequest.put("basic", mBasicData);

            // Optional sections that JSONUtil.isEmpty judges empty are left out entirely rather
            // than sent as empty or null.
            if (!JSONUtil.isEmpty(mAppFilterData)) {
                jsonRequest.put("appfilter", mAppFilterData);
            }

            if (!JSONUtil.isEmpty(mAppReferrerKeyData)) {
                jsonRequest.put("appReferrerKey", mAppReferrerKeyData);
            }

            if (!JSONUtil.isEmpty(mAppStartData)) {
                jsonRequest.put("appstart", mAppStartData);
            }

            if (!JSONUtil.isEmpty(mSessionData)) {
                jsonRequest.put("session", mSessionData);
            }

            if (!JSONUtil.isEmpty(mMarketingData)) {
                jsonRequest.put("marketing", mMarketingData);
            }

            if (!JSONUtil.isEmpty(mTestData)) {
                // The device nickname is logged only when test data is attached.
                SmpLog.hi(TAG, "test device : " + TestModeChecker.getDeviceNickname());
                jsonRequest.put("test", mTestData);
            }

            return jsonRequest;
        } catch (JSONException e) {
            // Any JSON failure while assembling is logged and rethrown as InvalidDataException, so
            // callers handle a single checked type.
            SmpLog.e(TAG, e.toString());
            throw new InternalException.InvalidDataException();
        }
    }

    @Override
    public int getRequestMethod() {
        // POST
        return 1;
    }

    @Override
    public String getServerUrl(Context context) {
        // Returns null when no base URL is available, and callers must handle that case.
        Uri clientsUri = NetworkRequest.getBaseUrl(context);
        if (clientsUri == null) {
            return null;
        }

        // Appends app id, the literal clients and SMP id as path segments, for example a base of
        // <base> with ids app1 and smp1 gives <base>/app1/clients/smp1.
        clientsUri = clientsUri.buildUpon()
                .appendPath(mAppId)
                .appendPath("clients")
                .appendPath(mSmpId)
                .build();

        return clientsUri.toString();
    }

    @Override
    public boolean isGzipEnabled() {
        // Compression follows the tracking flag rather than a separate setting.
        return mIsTrackingEnabled;
    }

    protected void setTrackingEnabled(boolean trackingEnabled) {
        this.mIsTrackingEnabled = trackingEnabled;
    }
}
