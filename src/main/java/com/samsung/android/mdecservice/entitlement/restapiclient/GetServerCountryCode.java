/*
 * Asks a fixed account host for the device's country zone and wraps the result as a
 * GeoIpHttpResponse. The constructor picks the host and opens the connection. request() sets GET
 * plus the app ID header, then reads the status and body through makeBuildResponse, returning null
 * at any failed step.
 */
package com.samsung.android.mdecservice.entitlement.restapiclient;

import android.content.Context;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CountryUtils;
import com.samsung.android.mdecservice.entitlement.obj.HttpResponsePair;

import javax.net.ssl.HttpsURLConnection;

public class GetServerCountryCode extends HttpRequest {
    private HttpsURLConnection urlConnection;

    public GetServerCountryCode(Context context) {
        urlConnection = init(getUrlForServerCc(context), "/v2/license/rule/getMyCountryZone");
    }

    /**
     * Chooses between two fixed hosts by CountryUtils.isGDPRModel. These bases lack a trailing
     * slash, so the path given to init begins with one.
     */
    private String getUrlForServerCc(Context context){
        if (CountryUtils.isGDPRModel(context)) return "https://eu-auth2.account.example";
        else return "https://us-auth2.account.example";
    }

    public GeoIpHttpResponse request(){
        if(urlConnection == null){
            MdecLogger.e(LOG_TAG, "connection is null");
            return null;
        }
        if(!setConnectionParamForCountryCode(urlConnection)){
            MdecLogger.e(LOG_TAG, "parameter set is failed");
            return null;
        }

        HttpResponsePair pair = makeBuildResponse(urlConnection);

        if(pair != null){
            return new GeoIpHttpResponse(pair.getResponse(), pair.getResponseCode());
        } else{
            MdecLogger.e(LOG_TAG, "HttpResponsePair is null");
            return null;
        }
    }

}
