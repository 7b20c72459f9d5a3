/*
 * Base for the entitlement REST calls: each subclass implements wire to build one request and
 * return a RestResponse. It uses getService to get a Retrofit client and handleErrorResponse to
 * turn non-2xx replies into results. getService builds a fresh OkHttp client per call, with an
 * interceptor that adds account, device and package headers to every request except the default
 * server address lookup, followed by the shared logging interceptor. The static builders supply
 * the default device property, policy, state and capability that device registration sends.
 */
package com.samsung.android.mdecservice.entitlement.http.rest;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;

import com.samsung.android.mdeccommon.constants.BuildConstants;
import com.samsung.android.mdeccommon.constants.FeatureConstant;
import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonCmcCapability;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonCmcPolicy;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonCmcPolicyActivationControl;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonCmcPolicyMigrateDevice;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonCmcPolicyRespectiveControl;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonCmcServiceType;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonCmcServiceTypeCallForking;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonCmcState;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonCmcStateActivationInfo;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonDeviceProperty;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonDevicePropertyNetworkInfo;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonGenericResponse;
import com.samsung.android.mdecservice.entitlement.http.retrofit2.RetrofitService;
import com.samsung.android.mdecservice.entitlement.util.ConnectivityUtil;
import com.samsung.android.mdecservice.provider.EntitlementProviderDao;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

public abstract class RestApi<T> {
    public static final String TAG = "RestApi";
    /**
     * Shared by every client that getService builds; its level is set once in the static block
     * below, and its output goes through onLogging.
     */
    public static final HttpLoggingInterceptor mLoggingInterceptor = new HttpLoggingInterceptor(RestApi::onLogging);

    public final Context mContext;

    public RestApi(final Context context) {
        mContext = context;
    }

    static {
        // BASIC logs only the request and response lines, while BODY also logs headers and bodies,
        // so full payloads appear only on non-user builds.
        mLoggingInterceptor.setLevel(BuildConstants.USER_BUILD
                ? HttpLoggingInterceptor.Level.BASIC : HttpLoggingInterceptor.Level.BODY);
    }

    public RetrofitService getService(final String requestAddress) throws KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException {

        // Nothing is cached between calls: each call builds a new client, and the interceptor
        // re-reads account info and device id for every request it sends.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(chain -> {
            Request original = chain.request();
            // the default server address request goes out without auth headers
            if (original.url().toString().contains("defaultentitlementserveraddress")) {
                return chain.proceed(original);
            }

            SamsungAccountInfo samsungAccountInfo = EntitlementProviderDao.getSaInfo(mContext);
            if (samsungAccountInfo == null) {
                // An IOException thrown from an interceptor makes execute throw, and each wire
                // catches it and returns code -1.
                throw new IOException("null sa");
            }

            String packageName = mContext.getPackageName();

            PackageInfo packageInfo;
            try {
                packageInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException exception) {
                throw new IOException("failed to get package info", exception.getCause());
            }

            // A missing device id fails the request here as well, even for callers that did not
            // check it themselves.
            String deviceId = EntitlementProviderDao.getCmcDeviceId(mContext);
            if (TextUtils.isEmpty(deviceId)) {
                throw new IOException("null or zero length device id");
            }

            Request.Builder requestBuilder = original.newBuilder();
            // header replaces any existing value of the same name rather than adding a second one.
            requestBuilder.header("Auth-Device-Id", deviceId);
            requestBuilder.header("Auth-Server-Url", samsungAccountInfo.getApiServerUrl());
            requestBuilder.header("Access-Token", samsungAccountInfo.getAccessToken());
            requestBuilder.header("x-osp-clientosversion", Integer.toString(Build.VERSION.SDK_INT));
            requestBuilder.header("x-osp-clientmodel", Build.MODEL);

            requestBuilder.header("x-osp-appid", "YOUR_APP_ID");
            requestBuilder.header("x-osp-packagename", packageName);

            // The long version code is sent as its decimal string; for example, 1234 becomes
            // "1234".
            requestBuilder.header("x-osp-packageversion", Optional.ofNullable(packageInfo)
                    .map(androidx.core.content.pm.PackageInfoCompat::getLongVersionCode)
                    .map(String::valueOf)
                    .orElse(""));
            Request request = requestBuilder.build();
            return chain.proceed(request);
        });
        // Added after the header interceptor, so the logged request already carries the added
        // headers.
        builder.addInterceptor(mLoggingInterceptor);
        // Only the connect timeout is set; read and write timeouts keep the OkHttp defaults.
        builder.connectTimeout(20, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        ConnectivityUtil.showCurrentNetworks(mContext);

        Retrofit.Builder restAdapterBuilder = new Retrofit.Builder();
        restAdapterBuilder.baseUrl(requestAddress.endsWith("/") ? requestAddress : requestAddress + "/");
        restAdapterBuilder.client(client);

        GsonBuilder gsonBuilder = new GsonBuilder();
        // Lenient parsing lets the converter accept loosely formed JSON in success bodies; error
        // bodies are parsed separately in handleErrorResponse.
        gsonBuilder.setLenient();
        restAdapterBuilder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()));
        Retrofit restAdapter = restAdapterBuilder.build();
        return restAdapter.create(RetrofitService.class);
    }

    /**
     * make a default device property with necessary filed
     * @return GsonDeviceProperty
     */
    public static GsonDeviceProperty buildDeviceProperty() {
        // The device is marked cellular unless the build is a Bluetooth model.
        GsonDevicePropertyNetworkInfo gsonDevicePropertyNetworkInfo = new GsonDevicePropertyNetworkInfo.Builder()
                .cellularDevice(!FeatureConstant.BLUETOOTH_MODEL)
                .build();

        GsonDeviceProperty gsonDeviceProperty = new GsonDeviceProperty.Builder()
                .networkInfo(gsonDevicePropertyNetworkInfo)
                .build();
        return gsonDeviceProperty;
    }

    /**
     * make a default policy with necessary filed
     * @return GsonCmcPolicy
     */
    public static GsonCmcPolicy buildCmcPolicy() {
        // Activation control and device migration are sent as not allowed, and respective control
        // as supported.
        GsonCmcPolicyActivationControl gsonCmcPolicyActivationControl = new GsonCmcPolicyActivationControl.Builder()
                .allowed(false)
                .build();
        GsonCmcPolicyMigrateDevice gsonCmcPolicyMigrateDevice = new GsonCmcPolicyMigrateDevice.Builder()
                .allowed(false)
                .build();
        GsonCmcPolicyRespectiveControl gsonCmcPolicyRespectiveControl = new GsonCmcPolicyRespectiveControl.Builder()
                .supported(true)
                .build();

        GsonCmcPolicy gsonCmcPolicy = new GsonCmcPolicy.Builder()
                .policyActivationControl(gsonCmcPolicyActivationControl)
                .policyMigrateDevice(gsonCmcPolicyMigrateDevice)
                .policyRespectiveControl(gsonCmcPolicyRespectiveControl)
                .build();
        return gsonCmcPolicy;
    }

    /**
     * make a default state with necessary filed
     * @return GsonCmcState
     */
    public static GsonCmcState buildCmcState(boolean enableCall) {
        // Activation is fixed at 1, and call activation is 1 only when enableCall is true,
        // otherwise 0.
        GsonCmcStateActivationInfo gsonCmcStateActivationInfo = new GsonCmcStateActivationInfo.Builder()
                .activation(1)
                .activationCall(enableCall ? 1 : 0)
                .build();
        GsonCmcState gsonCmcState = new GsonCmcState.Builder()
                .activationInfo(gsonCmcStateActivationInfo)
                .build();
        return gsonCmcState;
    }

    /**
     * make a default capability with necessary filed
     * @return GsonCmcCapability
     */
    public static GsonCmcCapability buildCmcCapability(String cmcVersion) {
        // Only CMC version "2" yields a capability, with call forking supported. Any other value,
        // including null, is logged and null is returned, so the device data then carries no
        // capability.
        GsonCmcCapability gsonCmcCapability = null;
        if ("2".equals(cmcVersion)) {
            GsonCmcServiceTypeCallForking gsonCmcServiceTypeCallForking = new GsonCmcServiceTypeCallForking.Builder()
                    .supported(true)
                    .build();
            GsonCmcServiceType gsonCmcServiceType = new GsonCmcServiceType.Builder()
                    .callForking(gsonCmcServiceTypeCallForking)
                    .build();
            gsonCmcCapability = new GsonCmcCapability.Builder()
                    .cmcServiceType(gsonCmcServiceType)
                    .build();
        } else {
            Logger.e(TAG, "unsupported cmcVersion=" + cmcVersion);
        }
        return gsonCmcCapability;
    }

    public abstract RestResponse<T> wire();

    /**
     * Turns an unsuccessful reply into a RestResponse that keeps resp.code() as its code. The content
     * type must match exactly, ignoring case. A value with parameters, such as "application/json;
     * charset=utf-8", falls to "unsupported content type". Any exception while reading keeps the
     * code and reports its message.
     */
    public RestResponse<T> handleErrorResponse(Response<T> resp) {
        try {
            // Only one branch reads the body, so it is consumed at most once.
            ResponseBody errorBody = resp.errorBody();

            String contentTypeString = resp.headers().get("Content-Type");
            if (!TextUtils.isEmpty(contentTypeString)
                    && "application/json".equalsIgnoreCase(contentTypeString)) {
                // A new default Gson, not the lenient converter, parses the body; a null body is
                // passed as null, for which Gson returns null, so the result then carries a null
                // object.
                GsonGenericResponse gsonGenericResponse = new GsonBuilder()
                        .create()
                        .fromJson((errorBody != null) ? errorBody.string() : null, GsonGenericResponse.class);
                return new RestResponse<>(resp.code(), gsonGenericResponse, null);
            } else if (!TextUtils.isEmpty(contentTypeString)
                    && "text/html".equalsIgnoreCase(contentTypeString)) {
                // For HTML errors the raw body text becomes the message.
                return new RestResponse<>(resp.code(),
                        (errorBody != null) ? errorBody.string() : "null body");
            } else {
                return new RestResponse<>(resp.code(),
                        "unsupported content type");
            }
        } catch (Exception e) {
            return new RestResponse<>(resp.code(),
                    "exception=" + e.getMessage());
        }
    }

    /**
     * On user builds only the first match of each pattern is masked. For example, "GET
     * /users/abc123/lines" logs as "GET /users/xxx/lines", and "_3_token" becomes "_x_xxx"; later
     * matches stay as they are. Other builds log the message unchanged.
     */
    public static void onLogging(final String message) {
        if (BuildConstants.USER_BUILD) {
            String maskedMessage = message
                    .replaceFirst("users/\\w+", "users/xxx")
                    .replaceFirst("_\\d_\\w+", "_x_xxx");
            Logger.i(TAG, maskedMessage);
        } else {
            Logger.i(TAG, message);
        }
    }
}
