/*
 * Builds HTTPS connections to the notification server, whose address comes from stored
 * multi-server info. It attaches account, device and client headers, writes an optional JSON or
 * multipart body, and reads back the status code and body. A connection from init gets its method
 * from setConnectionParam and is then passed, inside an HttpRequestParam, to requestForCommonLog.
 * That method sets headers, writes any body and wraps the result, returning a NotiSyncNullResponse
 * on each failure it detects. Opening each connection also resets the process-wide default SSL
 * socket factory.
 */
package com.samsung.android.mdecservice.notisync.restapiclient;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.MultiServerAddrInfo;
import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdecservice.entitlement.obj.HttpResponsePair;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.notisync.utils.NotiSyncUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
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
     * Both timeouts are in milliseconds: 30 * 1000 gives 30000 ms, so 30 seconds to connect and 30
     * seconds between reads.
     */
    final int CONNECT_TIMEOUT = 30 * 1000;
    final int READ_TIMEOUT = 30 * 1000;

    /* Definition for HTTP header */
    final String HOST = "Host";
    /**
     * Header names set by setApiHeaderForNotiStore; Host carries the same domain used to build the
     * URL.
     */
    final String X_DEVICE_ID = "X-Device-ID";
    final String ACCESS_TOKEN = "Access-Token";
    final String USER_AGENT = "User-Agent";
    final String AUTH_SERVER_URL = "Auth-Server-Url";

    /**
     * Client description headers: OS version as the SDK integer, device model, package name and
     * package version code.
     */
    final String OSP_CLIENTTOSVERSION = "x-osp-clientosversion";
    final String OSP_APPID = "x-osp-appId";
    final String OSP_CLIENTMODEL = "x-osp-clientmodel";
    final String OSP_PACKAGENAME = "x-osp-packagename";
    final String OSP_PACKAGEVERSION = "x-osp-packageversion";

    /* request type */
    final String REQUEST_TYPE_POST = "POST";
    /**
     * Method names for setConnectionParam; HttpURLConnection accepts them only in upper case.
     */
    final String REQUEST_TYPE_GET = "GET";
    final String REQUEST_TYPE_DELETE = "DELETE";


    /**
     * Returns a configured but unconnected connection, or null when requestUri is empty, no server
     * domain is stored, or opening fails; the method and headers can still be set afterwards.
     */
    protected HttpsURLConnection init(String requestUri, Context context) {
        if (TextUtils.isEmpty(requestUri)) {
            return null;
        }

        String connectUrl = makeConnectionUrl(requestUri, context);
        if (connectUrl != null) {
            return getHttpsURLConnection(connectUrl);
        }

        return null;
    }

    /**
     * Returns an empty string when no multi-server info is stored; callers test the result with
     * TextUtils.isEmpty, which also treats null as empty.
     */
    protected String getServerDomain(Context context) {
        MultiServerAddrInfo svrInfo = EntitlementProviderDao.getMultiServerInfo(context);
        if (svrInfo == null) {
            return "";
        }

        return svrInfo.getNotificationServerAddr();
    }

    private String makeConnectionUrl(String requestUri, Context context) {
        String serverDomain = getServerDomain(context);
        String baseUri = "https://" + serverDomain;
        MdecLogger.i(LOG_TAG, "init url  : +baseUri(" + MdecLogger.inspectorForUrl(baseUri) +
                "), requestUri(" + MdecLogger.inspectorForUrl(requestUri) + ")");

        if (TextUtils.isEmpty(serverDomain)) {
            MdecLogger.e(LOG_TAG, "uri value is null ");
            return null;
        }

        String url = baseUri + requestUri;
        return url;
    }

    private HttpsURLConnection getHttpsURLConnection(String connectUrl) {

        HttpsURLConnection conn = null;

        try {
            // Runs before the connection is opened because an HttpsURLConnection takes the default
            // socket factory when it is created.
            trustAllHosts();
            URL url = new URL(connectUrl);
            conn = (HttpsURLConnection) url.openConnection();

            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            // This verifier only delegates to the default hostname verifier, so host checking
            // matches the platform default.
            conn.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
        } catch (Exception e) {
            // Failures are only logged: conn is null if the URL or opening failed, otherwise the
            // partly configured connection is returned.
            logError(e);
        }

        return conn;
    }

    /*
     * Installs an SSL socket factory backed by the platform's default
     * X.509 trust managers as the HttpsURLConnection default.
     */
    private static void trustAllHosts() {
        try {
            // Initialising with a null KeyStore makes the factory use the platform's default
            // certificate store.
            TrustManagerFactory f = TrustManagerFactory.getInstance("X509");
            f.init((KeyStore) null);
            // Get hold of the default trust managers
            TrustManager[] trustManagers = f.getTrustManagers();

            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagers, new SecureRandom());
            // Every connection created afterwards in the process uses this factory; on an
            // exception the previous default stays in place.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            MdecLogger.e(LOG_TAG, "trustAllHosts exception: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null connection or when reading throws IOException, for example on a read
     * timeout.
     */
    protected HttpResponsePair makeBuildResponse(HttpsURLConnection connection) {
        if (connection == null) {
            MdecLogger.e(LOG_TAG, "connection is null");
            return null;
        }

        HttpResponsePair retPair = null;
        int responseCode;
        try {
            // getResponseCode sends the request if it has not been sent yet, so any body must
            // already be written; the second call in getResponseDetail gets the cached code.
            responseCode = connection.getResponseCode();
            StringBuilder sb = getResponseDetail(connection);
            retPair = new HttpResponsePair(responseCode, sb);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return retPair;
    }

    /**
     * The method is not set here: the connection keeps what setConnectionParam gave it, or GET by
     * default. Returning a NotiSyncNullResponse instead of null lets callers call isErrorResponse
     * on every result.
     */
    protected NotiSyncHttpResponse requestForCommonLog(HttpRequestParam param) {
        HttpResponsePair responseResult;
        Context context = param.getContext();
        HttpsURLConnection connection = param.getConnection();
        JSONObject dataJsonObj = param.getDataJsonObj();

        // Headers must be set before the body is written or the response read, since request
        // properties cannot change once the connection is connected.
        if (setApiHeaderForNotiStore(context, connection) == false) {
            MdecLogger.e(LOG_TAG, "setApiHeaderForNotiStore fail");
            return new NotiSyncNullResponse();
        }

        // With no JSON data nothing is written, and the request goes out without a body when the
        // response is read.
        if (dataJsonObj != null) {
            boolean res = dataSendAndReceiveProcess(connection, dataJsonObj, param.isForMultimedia());
            if (res == false) {
                return new NotiSyncNullResponse();
            }
        }

        MdecLogger.d(LOG_TAG, "requested url " + connection.getURL());
        responseResult = makeBuildResponse(connection);
        if (responseResult == null) {
            MdecLogger.e(LOG_TAG, "HttpResponsePair is null");
            return new NotiSyncNullResponse();
        }
        MdecLogger.i(LOG_TAG, "HttpResponsePair: responseCode(" + responseResult.getResponseCode() + ")");
        MdecLogger.d(LOG_TAG, "HttpResponsePair: response(" + responseResult.getResponse() + ")");

        return new NotiSyncHttpResponse(responseResult.getResponse(), responseResult.getResponseCode());
    }

    /**
     * Returns false when account info, server domain or device ID is missing, or the version-code
     * lookup throws NameNotFoundException; both checks come before the first setRequestProperty,
     * so no header is set on false.
     */
    protected boolean setApiHeaderForNotiStore(Context context, HttpsURLConnection connection) {
        String apiServerUrl;
        try {
            SamsungAccountInfo saInfo;
            saInfo = EntitlementProviderDao.getSaInfo(context);

            String host = getServerDomain(context);
            String x_device_id = CommonUtils.getCmcDeviceId(context);

            // The non-short-circuit | evaluates all three tests, and none of them dereferences
            // saInfo, so a null saInfo is still handled.
            if (saInfo == null | TextUtils.isEmpty(host) | TextUtils.isEmpty(x_device_id)) {
                MdecLogger.e(LOG_TAG, "HttpRequest:: " + "(saInfo == null | TextUtils.isEmpty(host) | TextUtils.isEmpty(x_device_id) ");
                return false;
            }

            String accessToken = saInfo.getAccessToken();
            apiServerUrl = saInfo.getApiServerUrl();

            String clientModel = Build.MODEL;

            int sdkInt = Build.VERSION.SDK_INT;
            String clientOSVersion = Integer.toString(sdkInt);
            String packageName = context.getApplicationInfo().packageName;
            String packageVersion = Long.toString(
                    context.getPackageManager()
                            .getPackageInfo(
                                    context.getApplicationInfo().packageName, 0)
                            .getLongVersionCode());

            // set request header
            connection.setRequestProperty(HOST, host);
            connection.setRequestProperty(X_DEVICE_ID, x_device_id);
            connection.setRequestProperty(ACCESS_TOKEN, accessToken);
            connection.setRequestProperty(USER_AGENT, "AndroidNoti/1.0");
            connection.setRequestProperty(AUTH_SERVER_URL, apiServerUrl);

            connection.setRequestProperty(OSP_CLIENTTOSVERSION, clientOSVersion);
            connection.setRequestProperty(OSP_APPID, "YOUR_OSP_APP_ID");
            connection.setRequestProperty(OSP_CLIENTMODEL, clientModel);
            connection.setRequestProperty(OSP_PACKAGENAME, packageName);
            connection.setRequestProperty(OSP_PACKAGEVERSION, packageVersion);
            StringBuilder sb = new StringBuilder();

            // shouldn't show acesToken at log!
            sb.append(HOST + "=" + host + ", ")
                    .append(USER_AGENT + "=" + "AndroidNoti/1.0" + ", ")
                    .append(ACCESS_TOKEN + "=" + "***" + ", ")
                    .append(X_DEVICE_ID + "=" + x_device_id + ", ")
                    .append(AUTH_SERVER_URL + "=" + apiServerUrl + ", ")

                    .append(OSP_CLIENTTOSVERSION + "=" + clientOSVersion + ", ")
                    .append(OSP_CLIENTMODEL + "=" + clientModel + ", ")
                    .append("x-osp-appid" + "=" + "YOUR_OSP_APP_ID" + ", ")
                    .append(OSP_PACKAGENAME + "=" + packageName + ", ")
                    .append(OSP_PACKAGEVERSION + "=" + packageVersion);

            // The logged list repeats the sent headers except the access token, which appears as
            // ***.
            MdecLogger.d(LOG_TAG, sb.toString());

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            MdecLogger.e(LOG_TAG, "name not found exception " + e);
            return false;
        }

        return true;
    }

    /**
     * Returns false for a null connection or when setRequestMethod throws ProtocolException, which
     * it does for an unsupported method name or once the connection is connected.
     */
    protected boolean setConnectionParam(HttpsURLConnection urlConnection, String requestType) {
        boolean res = false;

        if (urlConnection == null) {
            MdecLogger.e(LOG_TAG, "connection is null");
            return res;
        }

        try {
            /* {GET,POST,PUT,DELETE} limited capital */
            urlConnection.setRequestMethod(requestType);
            res = true;
        } catch (ProtocolException e) {
            MdecLogger.e(LOG_TAG, "ProtocolException is occurred");
            e.printStackTrace();
        }

        MdecLogger.d(LOG_TAG, "connection type : " + urlConnection.getRequestMethod());

        return res;
    }

    /**
     * Codes below 400 are read from the input stream and 400 or above from the error stream: 204
     * uses the input stream, 404 the error stream.
     */
    private StringBuilder getResponseDetail(HttpsURLConnection connection) throws IOException {
        int responseCode;
        StringBuilder sb = null;
        BufferedReader bfReader = null;

        responseCode = connection.getResponseCode();

        if (responseCode < 400) {
            bfReader = getNormalResponseBufferReader(connection);
            MdecLogger.i(LOG_TAG, "HttpsURLConnection.HTTP response success " + responseCode);
        } else {
            bfReader = getErrorResponseBufferReader(connection);
            MdecLogger.e(LOG_TAG, "HttpsURLConnection.HTTP response fail. responseCode : " + responseCode);
        }

        sb = convertStringFromBuffer(bfReader);
        return sb;
    }

    /**
     * Adds a newline after each line, so a body of a CRLF b becomes a LF b LF. A read error is
     * logged and the text read so far is returned; the reader is always closed.
     */
    private StringBuilder convertStringFromBuffer(BufferedReader br) {
        String tempString = "";
        StringBuilder sb = new StringBuilder();

        try {
            while ((tempString = br.readLine()) != null) {
                sb.append(tempString + "\n");
            }
        } catch (Exception e) {
            logError(e);
        } finally {
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb;
    }

    /**
     * Writes the body as UTF-8: plain JSON text, or multipart text from NotiSyncUtils with a fixed
     * boundary in Content-Type. Returns true only after the flush succeeds; a null connection or
     * an IOException gives false.
     */
    protected boolean dataSendAndReceiveProcess(HttpsURLConnection connection, JSONObject dataJsonObj, boolean isForMultimedia) {
        OutputStream outputStream = null;
        BufferedWriter writer = null;

        try {
            if (connection == null) {
                return false;
            }

            if (isForMultimedia) {
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=gl3cr5ver445c8rlfb4m");
            }
            connection.setDoInput(true);
            // setDoOutput must be true before getOutputStream, which also connects the connection,
            // so no header can be added after this point.
            connection.setDoOutput(true);
            outputStream = connection.getOutputStream();
            writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));

            String sentData = isForMultimedia ? NotiSyncUtils.appendInfoForMultimedia(dataJsonObj) : dataJsonObj.toString();

            writer.write(sentData);
            writer.flush();
            return true;
        } catch (IOException e) {
            MdecLogger.e(LOG_TAG, "exception is occured");
            e.printStackTrace();
        } finally {
            // This block also runs after return true, closing the writer and then the stream;
            // close errors are only printed and do not change the result.
            try {
                if (writer != null)
                    writer.close();

                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * getErrorStream gives null when there is no error body, so an empty reader is used and the
     * response body becomes empty.
     */
    private BufferedReader getErrorResponseBufferReader(HttpsURLConnection connection) {

        InputStream errorStream = connection.getErrorStream();
        if (errorStream == null) {
            return new BufferedReader(new StringReader(""));
        }
        return new BufferedReader(new InputStreamReader(errorStream, StandardCharsets.UTF_8));
    }

    private BufferedReader getNormalResponseBufferReader(HttpsURLConnection connection) throws IOException {

        return new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
    }

    private void logError(Exception e) {

        MdecLogger.e(LOG_TAG, "HttpRequest:: error: " + e.toString());
    }
}
