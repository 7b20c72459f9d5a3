package com.samsung.android.mdecservice.entitlement.http.rest;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import c.a.b.g_2;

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

import g.c0;
import g.e0;
import g.h0;
import g.l0.a_2;

import j.t;
import j.u;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

/**
 * Base for the REST calls. Subclasses build a service with getService and run one call in wire().
 */
public abstract class RestApi<T> {
    public static final String TAG = "RestApi";
    /**
     * Shared by every client that getService builds. Its level is set once in the static block
     * below.
     */
    public static final a_2 mLoggingInterceptor = new a_2(RestApi::onLogging);

    public final Context mContext;

    public RestApi(final Context context) {
        mContext = context;
    }

    static {
        // User builds get BASIC and others get BODY. onLogging masks messages on user builds.
        mLoggingInterceptor.c(BuildConstants.USER_BUILD
                ? a_2.a_3.BASIC : a_2.a_3.BODY);
    }

    /**
     * Builds a new client and service on every call. requestAddress is the base address.
     */
    public RetrofitService getService(final String requestAddress) throws KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException {

        c0.a_2 builder = new c0.a_2();
        // Runs for every request. SA info and device id are read at request time, so a token
        // stored after the service was built is still used.
        builder.a(chain -> {
            e0 original = chain.a();
            // the default server address request goes out without auth headers
            if (original.j().toString().contains("defaultentitlementserveraddress")) {
                return chain.b(original);
            }

            SamsungAccountInfo samsungAccountInfo = EntitlementProviderDao.getSaInfo(mContext);
            // Throwing IOException fails the request. The wire() methods shown catch it and return
            // code -1.
            if (samsungAccountInfo == null) {
                throw new IOException("null sa");
            }

            String packageName = mContext.getPackageName();

            PackageInfo packageInfo;
            try {
                packageInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException exception) {
                throw new IOException("failed to get package info", exception.getCause());
            }

            String deviceId = EntitlementProviderDao.getCmcDeviceId(mContext);
            if (TextUtils.isEmpty(deviceId)) {
                // An empty device id fails the request the same way a missing SA does.
                throw new IOException("null or zero length device id");
            }

            e0.a_2 requestBuilder = original.h();
            requestBuilder.b("Auth-Device-Id", deviceId);
            requestBuilder.b("Auth-Server-Url", samsungAccountInfo.getApiServerUrl());
            requestBuilder.b("Access-Token", samsungAccountInfo.getAccessToken());
            requestBuilder.b("x-osp-clientosversion", Integer.toString(Build.VERSION.SDK_INT));
            requestBuilder.b("x-osp-clientmodel", Build.MODEL);

            requestBuilder.b("x-osp-appid", "YOUR_APP_ID");
            requestBuilder.b("x-osp-packagename", packageName);

            // Empty value when there is no package info.
            requestBuilder.b("x-osp-packageversion", Optional.ofNullable(packageInfo)
                    .map(b.c.d.c.a_2::a)
                    .map(String::valueOf)
                    .orElse(""));
            e0 request = requestBuilder.a();
            return chain.b(request);
        });
        // Registered after the header step.
        builder.a(mLoggingInterceptor);
        builder.c(20, TimeUnit.SECONDS);
        c0 client = builder.b();
        ConnectivityUtil.showCurrentNetworks(mContext);

        u.b_2 restAdapterBuilder = new u.b_2();
        restAdapterBuilder.b(requestAddress);
        restAdapterBuilder.f(client);

        g_2 gsonBuilder = new g_2();
        gsonBuilder.d();
        restAdapterBuilder.a(j.z.a.a_2.f(gsonBuilder.b()));
        u restAdapter = restAdapterBuilder.d();
        return restAdapter.b(RetrofitService.class);
    }

    /**
     * make a default device property with necessary filed
     * @return GsonDeviceProperty
     */
    public static GsonDeviceProperty buildDeviceProperty() {
        // cellularDevice is false on Bluetooth models and true otherwise.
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
        // Fixed values: activation control and device migration are not allowed, and respective
        // control is supported.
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
        // activation is always 1, and activationCall is 1 or 0 following enableCall.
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
        // Null unless cmcVersion is exactly "2". A null cmcVersion is only logged.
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
     * Turns an unsuccessful reply into a RestResponse that keeps resp.b() as its code. The content
     * type must match exactly, ignoring case. A value with parameters, such as "application/json;
     * charset=utf-8", falls to "unsupported content type". Any exception while reading keeps the
     * code and reports its message.
     */
    public RestResponse<T> handleErrorResponse(t<T> resp) {
        try {
            h0 errorBody = resp.d();

            String contentTypeString = resp.e().a("Content-Type");
            if (!TextUtils.isEmpty(contentTypeString)
                    && "application/json".equalsIgnoreCase(contentTypeString)) {
                GsonGenericResponse gsonGenericResponse = new g_2()
                        .b()
                        .i((errorBody != null) ? errorBody.M() : null, GsonGenericResponse.class);
                return new RestResponse<>(resp.b(), gsonGenericResponse, null);
            } else if (!TextUtils.isEmpty(contentTypeString)
                    && "text/html".equalsIgnoreCase(contentTypeString)) {
                return new RestResponse<>(resp.b(),
                        (errorBody != null) ? errorBody.M() : "null body");
            } else {
                return new RestResponse<>(resp.b(),
                        "unsupported content type");
            }
        } catch (Exception e) {
            return new RestResponse<>(resp.b(),
                    "exception=" + e.getMessage());
        }
    }

    public static void onLogging(final String message) {
        if (BuildConstants.USER_BUILD) {
            // Only the first match of each pattern is replaced. For example, "users/abc123/lines"
            // becomes "users/xxx/lines", and "dev_7_k9z" becomes "dev_x_xxx".
            String maskedMessage = message
                    .replaceFirst("users/\\w+", "users/xxx")
                    .replaceFirst("_\\d_\\w+", "_x_xxx");
            Logger.i(TAG, maskedMessage);
        } else {
            Logger.i(TAG, message);
        }
    }
}
