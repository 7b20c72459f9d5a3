/*
 * Base for every network call. Subclasses supply the HTTP method, the server URL and the string
 * body, which NetworkManager.request consumes. The static helpers resolve the domain by flavor:
 * 'c' and 'g' use built-in server constants, and every other flavor uses the base URL stored in
 * PrefManager. getBaseUrl and getExternalFeedbackBaseUrl return null while that domain is empty.
 */
package com.samsung.android.sdk.smp.common.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.BuildConfig;
import com.samsung.android.sdk.smp.common.exception.InternalException;
import com.samsung.android.sdk.smp.common.preference.PrefManager;
import com.samsung.android.sdk.smp.common.util.DeviceInfoUtil;

abstract public class NetworkRequest {
    public static Uri getBaseUrl(Context context) {
        String domain = getDomainByFlavor(context);
        // For example, domain D gives D + "/v3/applications".
        return TextUtils.isEmpty(domain) ? null : Uri.parse(domain + "/v3/applications");
    }

    public static Uri getExternalFeedbackBaseUrl(Context context) {
        String domain = getDomainByFlavor(context);
        return TextUtils.isEmpty(domain) ? null : Uri.parse(domain);
    }

    protected static String getDomainByFlavor(Context context){
        switch (DeviceInfoUtil.getFlavorType()) {
            case 'c':
                return BuildConfig.SMP_C_SERVER;
            case 'g':
                return BuildConfig.SMP_G_SERVER;
            default:
                // This value is empty until NetworkManager fetches a base URL and stores it.
                return PrefManager.getInstance(context).getBaseUrl();
        }
    }

    /**
     * A fixed URI that does not depend on the flavor or on any stored value.
     */
    protected Uri getBDomain() {
        return Uri.parse("https://api.notify-host.example/baseUrl");
    }

    public abstract int getRequestMethod();
    public abstract String getServerUrl(Context context);
    public abstract String getRequestBody() throws InternalException.InvalidDataException;
}
