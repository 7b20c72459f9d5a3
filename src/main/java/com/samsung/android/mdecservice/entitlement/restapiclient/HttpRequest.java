/*
 * Shared plumbing for the entitlement REST calls: resolving a server base address, opening an
 * HTTPS connection with timeouts, setting the method and headers, writing an optional JSON body,
 * and reading the status and body into an EntitlementHttpResponse. A subclass constructor calls
 * getBaseUri and then init. Its request method calls one of the setConnectionParam variants and
 * then one of the request helpers, which call makeBuildResponse. This order matters because
 * writing the body or asking for the response code connects, after which headers can no longer be
 * changed. Failures are logged and surface as null or false rather than as exceptions.
 */
package com.samsung.android.mdecservice.entitlement.restapiclient;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.ServerAddrInfo;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.EntitlementUtils;
import com.samsung.android.mdecservice.entitlement.obj.HttpResponsePair;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

public class HttpRequest {
    public static final String LOG_TAG = "mdec/" + HttpRequest.class.getSimpleName();
    /**
     * Server selectors for getBaseUri; any other value makes it log and return null.
     */
    protected static final int SERVER_DEFAULT_ACS = 0;
    protected static final int SERVER_LOCAL_ACS = 1;
    protected static final int SERVER_LOCAL_ES = 2;
    protected static final int SERVER_GLOBAL_ES = 3;

    /**
     * Header names and HTTP method strings. setApiHeaderForSA fills the x-osp headers, and
     * setConnectionParamForAutoDeletion sets CMC-Token.
     */
    final String OSP_CLIENTTOSVERSION = "x-osp-clientosversion";
    final String OSP_APPID = "x-osp-appId";
    final String OSP_CLIENTMODEL = "x-osp-clientmodel";
    final String OSP_PACKAGENAME = "x-osp-packagename";
    final String OSP_PACKAGEVERSION = "x-osp-packageversion";
    final String CMC_PUSH_TOKEN = "CMC-Token";
    final String REQUEST_TYPE_POST = "POST";
    final String REQUEST_TYPE_PUT = "PUT";
    final String REQUEST_TYPE_GET = "GET";
    final String REQUEST_TYPE_DELETE = "DELETE";

    /**
     * Names the call in dump logs. The log helpers also test it to decide whether to add a
     * targetDeviceId line.
     */
    protected enum REQUEST_TYPE{
        AddLine, RemoveLine, UpdateLineInformation, MigrateLine, AddDevice, RemoveDevice, UpdateDeviceInformation, AddProvisionedDevice, RemoveProvisionedDevice, GetUserInformation,
        GetProvisionedDeviceList, AddPreregisteredDevice, GetPreregisteredDeviceList, RemovePreregisteredDevice, AddDeviceUsingPreregisteredInfo, RemoveUser
    }

    /**
     * Adds each header only when its argument is non-null, so callers pass null to omit one. The
     * log line reads the values back from the connection, passing the token and URLs through
     * MdecLogger inspectors.
     */
    private void setInternalConnectionParam(HttpsURLConnection urlConnection, String deviceId, String authToken, String authServerUrl, boolean bAddContentType) {

        if(authToken != null)
            urlConnection.setRequestProperty("Access_Token", authToken);

        if(deviceId != null)
            urlConnection.setRequestProperty("Auth_Device_Id", deviceId);

        if(authServerUrl != null)
            urlConnection.setRequestProperty("Auth-Server-Url", authServerUrl);

        if(bAddContentType)
            urlConnection.setRequestProperty("Content-Type", "application/json");

        MdecLogger.i(LOG_TAG, "Method("+urlConnection.getRequestMethod() +
                "), Request URI("+ MdecLogger.inspectorForUrl(urlConnection.getURL()) +
                "), Access_Token("+MdecLogger.inspector(urlConnection.getRequestProperty("Access_Token")) +
                "), Auth_Device_Id("+urlConnection.getRequestProperty("Auth_Device_Id") +
                "), Auth-Server-Url("+MdecLogger.inspectorForUrl(urlConnection.getRequestProperty("Auth-Server-Url")) +
                "), Content-Type("+urlConnection.getRequestProperty("Content-Type") + ")");
    }

    // Installs an SSL socket factory backed by the platform's default trust managers
    private static void trustAllHosts() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
            // A null KeyStore makes the factory load the platform's default trust store.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new java.security.SecureRandom());
            // This replaces the process-wide default factory, so it affects every
            // HttpsURLConnection created later, not only the next one.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (NullPointerException npe) {
            MdecLogger.e(LOG_TAG, "NullPointerException : " + npe.toString());
            npe.printStackTrace();
        } catch (NoSuchAlgorithmException nsae) {
            MdecLogger.e(LOG_TAG, "NoSuchAlgorithmException : " + nsae.toString());
            nsae.printStackTrace();
        } catch (KeyStoreException kse) {
            MdecLogger.e(LOG_TAG, "KeyStoreException : " + kse.toString());
            kse.printStackTrace();
        } catch (Exception e) {
            MdecLogger.e(LOG_TAG, "Exception : " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Reads the error body line by line and appends a newline after each line, so a body "a\nb"
     * comes back as "a\nb\n". When the connection has no error stream, building the reader throws
     * and the catch logs it. An empty builder is then returned; the result is never null.
     */
    protected StringBuilder buildErrorResponseString(HttpsURLConnection aUrlConnection) {
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        try {
            br = new BufferedReader(new InputStreamReader(aUrlConnection.getErrorStream(), "UTF-8"));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }
            MdecLogger.i(LOG_TAG, "buildErrorResponseString():" + sb.toString());
        } catch (Exception e) {
            logError(e);
        }

        // The close sits after the catch, so it runs whether or not reading failed.
        if (br != null) {
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb;
    }

    /**
     * Reads the same way as buildErrorResponseString but from the success stream, logging the body
     * through MdecLogger.inspector. A read error leaves whatever lines were read before it.
     */
    protected StringBuilder buildResponseString(HttpsURLConnection aUrlConnection) {
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        try {
            br = new BufferedReader(new InputStreamReader(aUrlConnection.getInputStream(), "UTF-8"));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }
            MdecLogger.i(LOG_TAG, "buildResponseString():" + MdecLogger.inspector(sb.toString()));
        } catch (Exception e) {
            logError(e);
        }

        if (br != null) {
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb;
    }

    /**
     * The SA headers are added only when a context is given and the flag is true. A non-200 reply
     * still yields a response carrying the error body. Null comes back only when makeBuildResponse
     * hits an IOException.
     */
    protected EntitlementHttpResponse commonRequest(Context context, HttpsURLConnection aUrlConnection, boolean isNeedHeaderSetting) {
        if (context != null && isNeedHeaderSetting) {
            setApiHeaderForSA(context, aUrlConnection);
        }

        HttpResponsePair httpResponsePair = makeBuildResponse(aUrlConnection);
        if (httpResponsePair == null) {
            MdecLogger.e(LOG_TAG, "HttpResponsePair is null");
            return null;
        }
        return new EntitlementHttpResponse(httpResponsePair.getResponse(), httpResponsePair.getResponseCode());
    }

    /**
     * Writes aData as UTF-8 JSON and returns true, or false on an IOException; it reads nothing.
     * setDoOutput must come before getOutputStream, and getOutputStream opens the connection, so
     * the method and headers have to be set beforehand. Callers check aData for null first, since
     * only IOException is caught here.
     */
    protected boolean dataSendAndReceiveProcess(HttpsURLConnection aUrlConnection, JSONObject aData) {
        OutputStream os = null;
        BufferedWriter writer = null;
        boolean result = true;
        try {
            aUrlConnection.setDoOutput(true);
            os = aUrlConnection.getOutputStream();
            writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(aData.toString());
            writer.flush();
        } catch (IOException e) {
            MdecLogger.e(LOG_TAG, "exception is occured");
            e.printStackTrace();
            result = false;

        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    protected String getBaseUri(Context context, int serverType) {
        String baseUri = null;
        if (serverType == SERVER_LOCAL_ES) {
            ServerAddrInfo serverAddrInfo = EntitlementProviderDao.getSingleServerInfo(context);
            if (serverAddrInfo == null) {
                MdecLogger.e(LOG_TAG, "serverAddrInfo is null");
                return null;
            }
            String serverAddr;
            serverAddr = serverAddrInfo.getEsAddr();

            // An empty address only logs here and leaves baseUri null, which init then rejects.
            if (TextUtils.isEmpty(serverAddr)) {
                MdecLogger.e(LOG_TAG, "es address is invalid");
            } else {
                baseUri = serverAddr + "/";
            }
        } else if(serverType == SERVER_LOCAL_ACS){
            ServerAddrInfo serverAddrInfo = EntitlementProviderDao.getSingleServerInfo(context);
            if (serverAddrInfo == null) {
                MdecLogger.e(LOG_TAG, "serverAddrInfo is null");
                return null;
            }
            String serverAddr = serverAddrInfo.getLocalAcsAddr();
            if (TextUtils.isEmpty(serverAddr)) {
                MdecLogger.e(LOG_TAG, "local acs address is invalid");
            } else {
                baseUri = "https://" + serverAddr + "/";
            }
        } else if(serverType == SERVER_DEFAULT_ACS){
            String serverAddr = EntitlementProviderDao.getDefaultAcsAddrFromDb(context);
            if (TextUtils.isEmpty(serverAddr)) {
                MdecLogger.e(LOG_TAG, "default acs address is invalid");
            } else {
                baseUri = "https://" + serverAddr + "/";
            }
        } else if(serverType == SERVER_GLOBAL_ES){
            String serverAddr = EntitlementProviderDao.getGlobalEntitlementServiceAddress(context);
            if (TextUtils.isEmpty(serverAddr)) {
                MdecLogger.e(LOG_TAG, "global es address is invalid");
            } else {
                baseUri = "https://" + serverAddr + "/";
            }
        } else {
            MdecLogger.e(LOG_TAG, "Using server type error : " + serverType);
        }
        return baseUri;
    }

    protected HttpsURLConnection init(String baseUri, String api) {
        HttpsURLConnection urlConnection = null;
        URL url;

        if (TextUtils.isEmpty(baseUri) || TextUtils.isEmpty(api)) {
            MdecLogger.e(LOG_TAG, "uri value is null");
            return null;
        }

        String requestUrl = baseUri + api;
        try {
            // Must run before openConnection so the new connection takes the freshly installed
            // default socket factory.
            trustAllHosts();
            url = new URL(requestUrl);
            urlConnection = (HttpsURLConnection) url.openConnection();

            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            // Looks up the default hostname verifier on each check and returns its answer
            // unchanged.
            urlConnection.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                    return hv.verify(hostname, session);
                }
            });
        } catch (MalformedURLException mue) {
            logError(mue);
        } catch (IOException ioe) {
            logError(ioe);
        } catch (Exception e) {
            logError(e);
        }
        return urlConnection;
    }

    /**
     * Asking for the response code sends the request if it has not gone out yet. Only a 200 is
     * read from the success stream. Every other code, including other 2xx codes, goes through
     * buildErrorResponseString, and the pair keeps that code. An IOException yields null.
     */
    protected HttpResponsePair makeBuildResponse(HttpsURLConnection aUrlConnection) {
        int response = 0;
        StringBuilder builder;
        try {
            response = aUrlConnection.getResponseCode();
            if (response == HttpURLConnection.HTTP_OK) {
                builder = buildResponseString(aUrlConnection);
                MdecLogger.i(LOG_TAG, "HttpsURLConnection.HTTP response HTTP_OK.");
            } else {
                MdecLogger.e(LOG_TAG, "HttpsURLConnection.HTTP response fail. responseCode : " + response);
                builder = buildErrorResponseString(aUrlConnection);
            }
            return new HttpResponsePair(response, builder);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike the other helpers, it sets no SA headers. It writes the body if one is given, reads
     * the reply, and dump-logs the request and response code with myDeviceId. The target device ID
     * is logged only for RemovePreregisteredDevice. A failed write or read returns null.
     */
    protected EntitlementHttpResponse requestForAutoDelete(Context context, HttpsURLConnection aUrlConnection, JSONObject aData, REQUEST_TYPE aType, String myDeviceId, String aDeviceId) {
        EntitlementHttpResponse entitleHttpResponse;
        HttpResponsePair httpResponsePair;

        EntitlementUtils.storeDumpLog(LOG_TAG, aType + " request : authDeviceId(" + myDeviceId + ")");
        if(aType == REQUEST_TYPE.RemovePreregisteredDevice) {
            EntitlementUtils.storeDumpLog(LOG_TAG, "- targetDeviceId : " + aDeviceId);
        }

        // With null aData no body is written, and the helper goes straight to reading the reply.
        if (aData != null) {
            if(!dataSendAndReceiveProcess(aUrlConnection, aData))
                return null;

            MdecLogger.i(LOG_TAG, "- Data : " + MdecLogger.inspector(aData.toString()));
        }

        httpResponsePair = makeBuildResponse(aUrlConnection);
        if(httpResponsePair == null) {
            MdecLogger.e(LOG_TAG, "HttpResponsePair is null");
            return null;
        }

        EntitlementUtils.storeDumpLog(LOG_TAG, aType + " response(" + httpResponsePair.getResponseCode() + ") : authDeviceId(" + myDeviceId + ")");
        entitleHttpResponse = new EntitlementHttpResponse(httpResponsePair.getResponse(), httpResponsePair.getResponseCode());
        return entitleHttpResponse;
    }

    /**
     * Adds the SA headers first, then writes the body. For the three Add types, the logged target
     * comes from the body's device_id field, or "unknown" when that field is absent. Returns null
     * if the write or the read fails.
     */
    protected EntitlementHttpResponse requestForCommonLog(Context context, HttpsURLConnection aUrlConnection, JSONObject aData, REQUEST_TYPE aType, String myDeviceId) {
        EntitlementHttpResponse entitleHttpResponse;
        HttpResponsePair httpResponsePair;

        setApiHeaderForSA(context, aUrlConnection);

        EntitlementUtils.storeDumpLog(LOG_TAG, aType + " request : authDeviceId(" + myDeviceId + ")");

        if (aData != null) {
            if(!dataSendAndReceiveProcess(aUrlConnection, aData))
                return null;

            if(aType == REQUEST_TYPE.AddDevice || aType == REQUEST_TYPE.AddProvisionedDevice || aType == REQUEST_TYPE.AddPreregisteredDevice) {
                EntitlementUtils.storeDumpLog(LOG_TAG, "- targetDeviceId : " + aData.optString("device_id", "unknown"));
            }
            MdecLogger.i(LOG_TAG, "- Data : " + MdecLogger.inspector(aData.toString()));
        }

        httpResponsePair = makeBuildResponse(aUrlConnection);
        if(httpResponsePair == null) {
            MdecLogger.e(LOG_TAG, "HttpResponsePair is null");
            return null;
        }

        EntitlementUtils.storeDumpLog(LOG_TAG, aType + " response(" + httpResponsePair.getResponseCode() + ") : authDeviceId(" + myDeviceId + ")");
        entitleHttpResponse = new EntitlementHttpResponse(httpResponsePair.getResponse(), httpResponsePair.getResponseCode());
        return entitleHttpResponse;
    }

    /**
     * Works like requestForCommonLog, but for the remove and update types the target device ID
     * comes from aDeviceId and is logged before any body is sent.
     */
    protected EntitlementHttpResponse requestForDeviceLog(Context context, HttpsURLConnection aUrlConnection, JSONObject aData, REQUEST_TYPE aType, String myDeviceId, String aDeviceId) {
        EntitlementHttpResponse entitleHttpResponse;
        HttpResponsePair httpResponsePair;

        setApiHeaderForSA(context, aUrlConnection);

        EntitlementUtils.storeDumpLog(LOG_TAG, aType + " request : authDeviceId(" + myDeviceId + ")");

        if(aType == REQUEST_TYPE.RemoveDevice || aType == REQUEST_TYPE.UpdateDeviceInformation || aType == REQUEST_TYPE.RemoveProvisionedDevice || aType == REQUEST_TYPE.RemovePreregisteredDevice) {
            EntitlementUtils.storeDumpLog(LOG_TAG, "- targetDeviceId : " + aDeviceId);
        }

        if (aData != null) {
            if(!dataSendAndReceiveProcess(aUrlConnection, aData))
                return null;

            MdecLogger.i(LOG_TAG, "- Data : " + MdecLogger.inspector(aData.toString()));
        }

        httpResponsePair = makeBuildResponse(aUrlConnection);
        if(httpResponsePair == null) {
            MdecLogger.e(LOG_TAG, "HttpResponsePair is null");
            return null;
        }

        EntitlementUtils.storeDumpLog(LOG_TAG, aType + " response(" + httpResponsePair.getResponseCode() + ") : authDeviceId(" + myDeviceId + ")");
        entitleHttpResponse = new EntitlementHttpResponse(httpResponsePair.getResponse(), httpResponsePair.getResponseCode());

        return entitleHttpResponse;
    }

    /**
     * For calls without a body: adds the SA headers, reads the reply and logs it through
     * MdecLogger.inspector. No dump log is written.
     */
    protected EntitlementHttpResponse requestForRefresh(Context context, HttpsURLConnection aUrlConnection, REQUEST_TYPE aType) {
        EntitlementHttpResponse entitlementHttpResponse;

        setApiHeaderForSA(context, aUrlConnection);

        HttpResponsePair httpResponsePair = makeBuildResponse(aUrlConnection);
        if(httpResponsePair == null) {
            MdecLogger.e(LOG_TAG, "HttpResponsePair is null");
            return null;
        }

        MdecLogger.i(LOG_TAG, "==> " + aType + " response(" + httpResponsePair.getResponseCode() + ") : " + MdecLogger.inspector(httpResponsePair.getResponse()));
        entitlementHttpResponse = new EntitlementHttpResponse(httpResponsePair.getResponse(), httpResponsePair.getResponseCode());

        return entitlementHttpResponse;
    }

    /**
     * Sets five x-osp headers from the SDK level, the device model, and this app's package name
     * and version code. All values are computed before any header is set, so a
     * NameNotFoundException leaves none of them on the connection. Context must be non-null, since
     * only that exception is caught. getLongVersionCode needs API level 28 or higher.
     */
    protected void setApiHeaderForSA(Context context, HttpsURLConnection aUrlConnection) {
        try {
            String osVersion = Integer.toString(android.os.Build.VERSION.SDK_INT);
            String clientModel = Build.MODEL;
            String packageName = context.getApplicationInfo().packageName;
            String packageVersion = Long.toString(context.getPackageManager().getPackageInfo(context.getApplicationInfo().packageName, 0).getLongVersionCode());

            aUrlConnection.setRequestProperty(OSP_CLIENTTOSVERSION, osVersion);
            // setConnectionParamForCountryCode sends the same fixed app ID.
            aUrlConnection.setRequestProperty(OSP_APPID, "YOUR_OSP_APP_ID");
            aUrlConnection.setRequestProperty(OSP_CLIENTMODEL, clientModel);
            aUrlConnection.setRequestProperty(OSP_PACKAGENAME, packageName);
            aUrlConnection.setRequestProperty(OSP_PACKAGEVERSION, packageVersion);

        } catch (PackageManager.NameNotFoundException pne) {
            pne.printStackTrace();
            MdecLogger.e(LOG_TAG, "name not found exception " + pne);
        }
    }

    /**
     * Sets the method and then the optional headers. A ProtocolException from setRequestMethod,
     * thrown for a method the connection does not accept, returns false with no headers set. A
     * null connection, which init returns on failure, also yields false.
     */
    protected boolean setConnectionParam(HttpsURLConnection aUrlConnection, String aDeviceGuid, String aAccessToken, String aAcsServerUrl, String aMethod, boolean aIsSetContentType) {
        boolean result;
        if (aUrlConnection == null) {
            MdecLogger.e(LOG_TAG, "connection is null");
            return false;
        }
        try {
            aUrlConnection.setRequestMethod(aMethod); // "POST, PUT, GET, DELETE" : GET - Read, PUT - Update, POST - create new, DELETE - delete
            setInternalConnectionParam(aUrlConnection, aDeviceGuid, aAccessToken, aAcsServerUrl, aIsSetContentType);
            result = true;
        } catch (ProtocolException pe) {
            MdecLogger.e(LOG_TAG, "ProtocolException is occurred");
            pe.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Forces DELETE and adds the CMC-Token header, without any of the auth headers. The log line
     * runs even after a ProtocolException, showing the method the connection ended up with.
     */
    protected boolean setConnectionParamForAutoDeletion(HttpsURLConnection aUrlConnection, String cmcPushToken) {
        boolean result;
        if (aUrlConnection == null) {
            MdecLogger.e(LOG_TAG, "connection is null");
            return false;
        }
        try {
            aUrlConnection.setRequestMethod(REQUEST_TYPE_DELETE);
            aUrlConnection.setRequestProperty(CMC_PUSH_TOKEN, cmcPushToken);
            result = true;
        } catch (ProtocolException pe) {
            MdecLogger.e(LOG_TAG, "ProtocolException is occurred");
            pe.printStackTrace();
            result = false;
        }
        MdecLogger.i(LOG_TAG, "Method("+aUrlConnection.getRequestMethod() +
                "), Request URI("+ MdecLogger.inspector( aUrlConnection.getURL()) +
                "), CMC_PUSH_TOKEN("+MdecLogger.inspector(aUrlConnection.getRequestProperty(CMC_PUSH_TOKEN)) + ")");
        return result;
    }

    /**
     * Sets GET and the app ID header only, with no token, device ID or SA headers. Returns false
     * for a null connection or a ProtocolException.
     */
    protected boolean setConnectionParamForCountryCode(HttpsURLConnection urlConnection) {
        boolean result;
        if (urlConnection == null) {
            MdecLogger.e(LOG_TAG, "connection is null");
            return false;
        }
        try {
            urlConnection.setRequestMethod(REQUEST_TYPE_GET);
            urlConnection.setRequestProperty(OSP_APPID, "YOUR_OSP_APP_ID");
            result = true;
        } catch (ProtocolException pe) {
            MdecLogger.e(LOG_TAG, "ProtocolException is occurred");
            pe.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Logs only the exception's toString, without a stack trace.
     */
    protected void logError(Exception e) {
        MdecLogger.e(LOG_TAG, "HttpRequest:: error: " + e.toString());
    }
}
