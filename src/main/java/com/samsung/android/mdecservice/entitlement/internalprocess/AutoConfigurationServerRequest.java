/*
 * Static helpers that call the entitlement and auto-configuration REST endpoints and turn each
 * response into either a boolean or a Bundle carrying "result", "errorCode" and, on success,
 * "value". The calls that need account credentials read them from EntitlementProviderDao. On a 403
 * they ask EntitlementCommonInterface.retryGetSaProcess to refresh those credentials, re-read them
 * and repeat the request once. getDeviceConfiguration is the only path that writes data back: it
 * stores the returned NMS and P-CSCF addresses in the MultiServers table through
 * storeDeviceConfiguration.
 */
package com.samsung.android.mdecservice.entitlement.internalprocess;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.provider.EntitlementContract;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.entitlement.restapiclient.EntitlementHttpResponse;
import com.samsung.android.mdecservice.entitlement.restapiclient.GetDeviceConfiguration;
import com.samsung.android.mdecservice.entitlement.restapiclient.GetESAddress;
import com.samsung.android.mdecservice.entitlement.restapiclient.GetRestrictedCountry;
import com.samsung.android.mdecservice.entitlement.restapiclient.GetUserLocalAcsAddress;

import java.net.HttpURLConnection;
import java.util.List;

public class AutoConfigurationServerRequest {

    public static final String LOG_TAG = "mdec/" + AutoConfigurationServerRequest.class.getSimpleName();

    /**
     * Returns false when account info is missing, a response is null, the refresh fails or the
     * request fails with any code but 404. Returns true otherwise, storing data only when the
     * request succeeded.
     */
    public static boolean getDeviceConfiguration(Context context, String mnoType) {
        SamsungAccountInfo saInfo = EntitlementProviderDao.getSaInfo(context);
        if (saInfo == null) {
            MdecLogger.e(LOG_TAG, "saInfo is null");
            return false;
        }

        EntitlementHttpResponse response = new GetDeviceConfiguration(context, saInfo.getUserId(),
                mnoType).request(EntitlementProviderDao.getCmcDeviceId(context),
                        saInfo.getAccessToken(), saInfo.getApiServerUrl());

        if (response == null) {
            MdecLogger.e(LOG_TAG, "getDeviceConfiguration response is null");
            return false;
        }

        // A 403 leads to one credential refresh and exactly one repeated request. If that second
        // response is also a failure, it is judged by the getResult check below.
        if (response.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN) {
            MdecLogger.e(LOG_TAG, "(403)first authentication is failed");
            if (!EntitlementCommonInterface.retryGetSaProcess(context)) {
                MdecLogger.e(LOG_TAG, "SA Retry finished");
                return false;
            }
            // The refresh stores new credentials in the provider, so they must be read again
            // before the request is repeated.
            saInfo = EntitlementProviderDao.getSaInfo(context);
            if (saInfo == null) {
                MdecLogger.e(LOG_TAG, "saInfo is null");
                return false;
            }

            response = new GetDeviceConfiguration(context, saInfo.getUserId(),
                    mnoType).request(EntitlementProviderDao.getCmcDeviceId(context),
                            saInfo.getAccessToken(), saInfo.getApiServerUrl());

            if (response == null) {
                MdecLogger.e(LOG_TAG, "Http response is null");
                return false;
            }
        }

        if (!response.getResult()) {
            // A 404 counts as success but stores nothing, so the caller carries on with whatever
            // configuration is already saved.
            if (response.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                return true;
            }
            return false;
        }
        storeDeviceConfiguration(context, mnoType, response);
        return true;
    }

    /**
     * Needs no account info. errorCode is 4 for a null response, 17 for a 403 whose reason
     * mentions a restricted processing user and 100 for any other 403. Any other response code is
     * reported as result true, errorCode 0.
     */
    public static Bundle getEsAddrFromLocalAcs (Context context) {
        Bundle bundle = new Bundle();

        EntitlementHttpResponse response = new GetESAddress(context).request();

        if (response == null) {
            MdecLogger.e(LOG_TAG, "esAddress fail");
            bundle.putBoolean("result", false);
            bundle.putInt("errorCode", 4);
            return bundle;
        }

        if (response.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN) {
            bundle.putBoolean("result", false);
            String responseMsg =  response.getReason();
            // The reason text is matched as a substring, so a longer message that contains the
            // phrase still yields 17.
            if(!TextUtils.isEmpty(responseMsg) && responseMsg.contains("restricted processing user")){
                bundle.putInt("errorCode", 17);
            }else {
                bundle.putInt("errorCode", 100);
            }
            return bundle;
        }

        bundle.putBoolean("result", true);
        bundle.putInt("errorCode", 0);
        bundle.putString("value", response.getEntitlementServerUri());
        return bundle;
    }

    /**
     * The stored default ACS address only has to be non-empty here; it is not passed to the
     * request. A missing address or missing account info gives errorCode 100.
     */
    public static Bundle getUserLocalAcsAddrFromDefaultAcs(Context context) {
        Bundle bundle = new Bundle();

        String defaultAcsAddr = EntitlementProviderDao.getDefaultAcsAddrFromDb(context);

        if (TextUtils.isEmpty(defaultAcsAddr)) {
            bundle.putBoolean("result", false);
            bundle.putInt("errorCode", 100);
            return bundle;
        }

        SamsungAccountInfo saInfo = EntitlementProviderDao.getSaInfo(context);
        if (saInfo == null) {
            MdecLogger.e(LOG_TAG, "saInfo is null");
            bundle.putBoolean("result", false);
            bundle.putInt("errorCode", 100);
            return bundle;
        }

        EntitlementHttpResponse response =
                new GetUserLocalAcsAddress(context, saInfo.getUserId())
                .request(saInfo.getAccessToken(), saInfo.getApiServerUrl());

        if (response == null) {
            MdecLogger.e(LOG_TAG, "getLocalAcsAddress fail");
            bundle.putBoolean("result", false);
            bundle.putInt("errorCode", 4);
            return bundle;
        }

        if (response.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN) {
            MdecLogger.e(LOG_TAG, "first authentication is failed");
            String responseMsg = response.getReason();
            // A restricted-processing 403 returns 17 at once, with no refresh, because new
            // credentials would not change that answer.
            if (!TextUtils.isEmpty(responseMsg) && responseMsg.contains("restricted processing user")) {
                bundle.putBoolean("result", false);
                bundle.putInt("errorCode", 17);
                return bundle;
            }

            if (EntitlementCommonInterface.retryGetSaProcess(context)) {
                saInfo = EntitlementProviderDao.getSaInfo(context);

                // After a refresh, missing account info or a null response yields errorCode 4, not
                // the 100 used before the first request.
                if (saInfo == null) {
                    MdecLogger.e(LOG_TAG, "saInfo is null");
                    bundle.putBoolean("result", false);
                    bundle.putInt("errorCode", 4);
                    return bundle;
                }

                response = new GetUserLocalAcsAddress(context, saInfo.getUserId())
                        .request(saInfo.getAccessToken(), saInfo.getApiServerUrl());

                if (response == null) {
                    MdecLogger.e(LOG_TAG, "Http response is null");
                    bundle.putBoolean("result", false);
                    bundle.putInt("errorCode", 4);
                    return bundle;
                }
            } else {
                bundle.putBoolean("result", false);
                bundle.putInt("errorCode", 100);
                return bundle;
            }
        }

        // This also catches a second 403 after the retry, which is reported as errorCode 100.
        if (!response.getResult()) {
            MdecLogger.e(LOG_TAG, "getLocalAcsAddress failed : " + response.getResponseCode());
            bundle.putBoolean("result", false);
            bundle.putInt("errorCode", 100);
            return bundle;
        }

        bundle.putBoolean("result", true);
        bundle.putInt("errorCode", 0);
        bundle.putString("value", response.getLocalAcsUri());
        return bundle;
    }

    /**
     * Puts no errorCode key on any path. result is true for 200 or 404, and the country list is
     * attached whatever the response code.
     */
    public static Bundle getRestrictedCountry(Context context) {
        Bundle bundle = new Bundle();

        EntitlementHttpResponse response = new GetRestrictedCountry(context).request();

        if (response == null) {
            MdecLogger.e(LOG_TAG, "getRestrictedCountry fail");
            bundle.putBoolean("result", false);
            return bundle;
        }
        boolean result = ((response.getResponseCode() == HttpURLConnection.HTTP_OK) || (response.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND));

        bundle.putBoolean("result", result);
        bundle.putStringArrayList("value",
                response.getRestrictedCountryList());

        return bundle;
    }

    /**
     * Joins the P-CSCF URLs with single spaces, e.g. ["a", "b"] becomes "a b". It writes nothing
     * when both the NMS and P-CSCF values are empty.
     */
    private static void storeDeviceConfiguration(Context context,
            String mnoType, EntitlementHttpResponse response) {
        String nmsUriStr = response.getNmsServerUri();
        MdecLogger.d(LOG_TAG, "nmsUri : " + MdecLogger.inspectorForUrl(nmsUriStr));

        List<String> pcscfUrlList = response.getPcscfServerUrlList();

        StringBuffer pcscfUrls = new StringBuffer();
        for (int i = 0; i < pcscfUrlList.size(); i++) {
            // A separator is added only once something is already in the buffer, so there is no
            // leading space.
            if (pcscfUrls.length() != 0) {
                pcscfUrls.append(" ");
            }
            pcscfUrls.append(pcscfUrlList.get(i));
        }

        String pcscfUrlStr = pcscfUrls.toString();
        MdecLogger.d(LOG_TAG, "pcscfUrlList : " + MdecLogger.inspectorForUrl(pcscfUrlStr));

        boolean isValidNmsUri = !TextUtils.isEmpty(nmsUriStr);
        boolean isValidPcscfUri = !TextUtils.isEmpty(pcscfUrlStr);

        if (!isValidNmsUri && !isValidPcscfUri) {
            MdecLogger.e(LOG_TAG, "all server uri is invalid");
            return;
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("LINE_ID", mnoType);

        // Only non-empty values are put, so an update leaves the other column as it was.
        if (isValidNmsUri) {
            contentValues.put("NMS_URI", nmsUriStr);
        }

        if (isValidPcscfUri) {
            contentValues.put("PCSCF_URI", pcscfUrlStr);
        }

        // Update the existing row, or insert one if nothing was updated
        if (context.getContentResolver().update(EntitlementContract.MultiServers.TABLE_URI,
                contentValues, null, null) <= 0) {
            // The update has no selection, so it rewrites every row of the table. An insert
            // happens only when no row existed to update.
            context.getContentResolver().insert(EntitlementContract.MultiServers.TABLE_URI,
                    contentValues);
        }
    }
}
