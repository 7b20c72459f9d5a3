/*
 * Runs blocking HTTP calls and file downloads through one shared, lazily created queue, and turns
 * every outcome into a NetworkResult. request first resolves the server URL; when it is empty, it
 * fetches and stores a base URL. It then picks one of three request classes by request type and
 * gzip flag, turns caching off, and sets a retry policy built from the timeout. Finally it queues
 * the request and waits on a future for up to timeoutSec. downloadResource follows the same
 * pattern with CDNVolleyRequest, which writes the body to disk after a free-space check.
 * handleVolleyException maps the exceptions from both paths to numeric codes.
 */
package com.samsung.android.sdk.smp.common.network;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.android.volley.a_2;
import com.android.volley.e_2;
import com.android.volley.j_2;
import com.android.volley.k_2;
import com.android.volley.l_2;
import com.android.volley.m_2;
import com.android.volley.o_2;
import com.android.volley.p_2;
import com.android.volley.s_2;
import com.android.volley.t_2;
import com.android.volley.toolbox.n_2;
import com.android.volley.toolbox.q_2;
import com.android.volley.u_2;
import com.samsung.android.sdk.smp.common.constants.Constants;
import com.samsung.android.sdk.smp.common.exception.InternalException;
import com.samsung.android.sdk.smp.common.preference.PrefManager;
import com.samsung.android.sdk.smp.common.util.DeviceInfoUtil;
import com.samsung.android.sdk.smp.common.util.FileIOUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.marketing.GetBaseUrlRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager {
    private static final String TAG = NetworkManager.class.getSimpleName();

    /**
     * Shared by request and downloadResource. getRequestQueue creates it on first use, and that
     * method is synchronized, so two threads calling first at the same time still get one queue.
     */
    private static o_2 requestQueue = null;

    /**
     * getUriForLog searches for this substring anywhere in the domain. A domain that contains it
     * is tagged "c" in the logs; any other domain is tagged "g".
     */
    private static final String CN_SERVER_INDICATOR = "cn";

    /**
     * Built from the application context, so the queue held in the static field keeps no
     * short-lived context alive.
     */
    private static synchronized o_2 getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = q_2.a(context.getApplicationContext());
        }

        return requestQueue;
    }

    /**
     * On success it stores the "baseUrl" field in PrefManager and returns 200. An empty body,
     * invalid JSON or a missing "baseUrl" key (getString then throws JSONException) gives 1015.
     */
    private static NetworkResult onGetBaseUrlSuccess(Context context, String responseMsg) {
        if (TextUtils.isEmpty(responseMsg)) {
            return new NetworkResult(false, 1015);
        }

        try {
            JSONObject jsonObject = new JSONObject(responseMsg);
            String baseUrl = jsonObject.getString("baseUrl");
            PrefManager.getInstance(context).setBaseUrl(baseUrl);
            return new NetworkResult(true, 200);
        } catch (JSONException e) {
            SmpLog.e(TAG, "Fail to parse base url response. " + e.toString());
            return new NetworkResult(false, 1015);
        }
    }

    /**
     * Goes through request itself, with the device country code and a fixed 60-second timeout. A
     * failed fetch is returned unchanged, so the caller sees its code and message.
     */
    private static NetworkResult requestGetBaseUrl(Context context) {
        NetworkResult getBaseUrlResult = request(context,
                new GetBaseUrlRequest(DeviceInfoUtil.getCountryIsoCode()),
                60);

        if (getBaseUrlResult.isSuccess()) {
            return onGetBaseUrlSuccess(context, getBaseUrlResult.getResponseMsg());
        }

        SmpLog.e(TAG, "Fail to get base url. " +
                "error code:" + getBaseUrlResult.getResponseCode() + ", error msg:" + getBaseUrlResult.getResponseMsg());

        return getBaseUrlResult;
    }

    /**
     * Blocks the calling thread. When no server URL is known yet, the wait can be up to 60 seconds
     * for the base URL fetch plus timeoutSec for the request itself.
     */
    public static NetworkResult request(Context context, NetworkRequest networkRequest, int timeoutSec) {
        // A timeoutSec of 0 passes this check. Only negative values are rejected, with 1008.
        if (context == null || networkRequest == null || timeoutSec < 0) {
            SmpLog.e(TAG, "request fail. invalid params");
            return new NetworkResult(false, 1008);
        }

        String serverUrl = networkRequest.getServerUrl(context);
        if (TextUtils.isEmpty(serverUrl)) {
            // An empty URL means no domain is known yet, so a base URL is fetched before anything
            // else. Failure aborts the request with the fetch's own result.
            NetworkResult getBaseUrlResult = requestGetBaseUrl(context);
            if (!getBaseUrlResult.isSuccess()) {
                return getBaseUrlResult;
            }

            // Read again because requestGetBaseUrl has just stored the base URL in PrefManager,
            // which getDomainByFlavor falls back to. The new URL is not checked for emptiness a
            // second time.
            serverUrl = networkRequest.getServerUrl(context);
        }

        // Given below as both the success listener and the error listener, so whichever one fires
        // completes the value that get waits on.
        final n_2<String> responseFuture = n_2.b();

        try {
            // May throw InvalidDataException, which the first catch turns into 1008. A null body
            // is allowed and is logged as "null".
            String requestBody = networkRequest.getRequestBody();

            SmpLog.i(TAG, "request. uri : " + getUriForLog(context, serverUrl) + ", body:" + requestBody);

            com.android.volley.n_2<String> cdnVolleyRequest;
            // Only NetworkJSonRequest subclasses get the JSON or gzip handling. Every other
            // NetworkRequest is sent through StringUtf8VolleyRequest as a UTF-8 string body.
            if (networkRequest instanceof NetworkJSonRequest) {
                if (((NetworkJSonRequest) networkRequest).isGzipEnabled()) {
                    // Compression is done here, before the request object exists.
                    // GzipJsonUtf8VolleyRequest then only carries the bytes and adds the gzip
                    // header.
                    byte[] compressedBody = FileIOUtil.compress(requestBody);

                    cdnVolleyRequest = new GzipJsonUtf8VolleyRequest(
                            networkRequest.getRequestMethod(),
                            serverUrl,
                            compressedBody,
                            responseFuture,
                            responseFuture);
                } else {
                    cdnVolleyRequest = new JsonUtf8VolleyRequest(
                            networkRequest.getRequestMethod(),
                            serverUrl,
                            requestBody,
                            responseFuture,
                            responseFuture
                    );
                }
            } else {
                cdnVolleyRequest = new StringUtf8VolleyRequest(
                        networkRequest.getRequestMethod(),
                        serverUrl,
                        requestBody,
                        responseFuture,
                        responseFuture);
            }

            // Caching is turned off so every call reaches the server rather than a stored copy.
            cdnVolleyRequest.setShouldCache(false);
            // e_2 receives timeoutSec converted with Constants.SECMILLIS and cast to int, followed
            // by 0 and 1.0F. The wait below uses the same timeoutSec, so whichever limit is hit
            // first decides between a t_2 cause and a TimeoutException. Both are mapped to 1003.
            cdnVolleyRequest.setRetryPolicy(
                    new e_2(
                            (int) (timeoutSec * Constants.SECMILLIS),
                            0,
                            1.0F));

            getRequestQueue(context).a(cdnVolleyRequest);

            // Waits up to timeoutSec seconds. The returned string becomes the message of a 200
            // result.
            String response = responseFuture.get(timeoutSec, TimeUnit.SECONDS);
            SmpLog.i(TAG, "request success. response : " + response);
            return new NetworkResult(true, 200, response);
        } catch (InternalException.InvalidDataException e) {
            SmpLog.e(TAG, "request fail. invalid request body");
            return new NetworkResult(false, 1008);
        } catch (Exception e) {
            return handleVolleyException(e);
        }
    }

    /**
     * Same blocking pattern as request. Success returns 200 with no message; the file itself is
     * only written to destPath/fileName and is not returned. Empty strings, a null context or a
     * negative timeout give 1008.
     */
    public static NetworkResult downloadResource(final Context context,
                                                 String fileURL,
                                                 String fileName,
                                                 String destPath,
                                                 int timeoutSec) {
        if (context == null
                || TextUtils.isEmpty(fileURL)
                || TextUtils.isEmpty(fileName)
                || TextUtils.isEmpty(destPath)
                || timeoutSec < 0) {
            SmpLog.e(TAG, "download resource fail. invalid params");
            return new NetworkResult(false, 1008);
        }

        SmpLog.i(TAG, "resource download starts. " + fileURL);

        // The File value it yields is ignored. get here only waits for completion and surfaces
        // errors.
        final n_2<File> responseFuture = n_2.b();
        com.android.volley.n_2<File> cdnVolleyRequest = new CDNVolleyRequest(
                fileURL,
                fileName,
                destPath,
                responseFuture,
                responseFuture);

        cdnVolleyRequest.setShouldCache(false);
        cdnVolleyRequest.setRetryPolicy(
                new e_2(
                        (int) (timeoutSec * Constants.SECMILLIS),
                        0,
                        1.0F));

        getRequestQueue(context).a(cdnVolleyRequest);

        try {
            responseFuture.get(timeoutSec, TimeUnit.SECONDS);
            SmpLog.i(TAG, "resource download success");
            return new NetworkResult(true, 200);
        } catch (Exception e) {
            return handleVolleyException(e);
        }
    }
    
    /**
     * Prefers the server's response body as the message. If the cause is a u_2 whose
     * networkResponse has body bytes, those bytes decoded as UTF-8 are returned and logged with
     * response.a. With no response or an empty body, exception.toString() is returned instead.
     */
    private static String getVolleyErrorMessage(Exception exception) {
        String result = exception.toString();
        if (!(exception.getCause() instanceof u_2)) {
            return result;
        }

        final u_2 error = (u_2) exception.getCause();
        if (error == null || error.networkResponse == null) {
            return result;
        }

        final k_2 response = error.networkResponse;
        String responseBody = "";
        if (response.b != null) {
            // Always decoded as UTF-8, whatever charset the response declares.
            responseBody = new String(response.b, StandardCharsets.UTF_8);
        }

        SmpLog.e(TAG, "request fail. error - " +response.a + " " + responseBody);
        return TextUtils.isEmpty(responseBody) ? result : responseBody;
    }

    /**
     * The first matching check wins: InterruptedException gives 1014 and timeouts give 1003.
     * ExecutionException is sorted by the type of its cause. Any other exception gives 1100 with
     * its getMessage() text.
     */
    private static NetworkResult handleVolleyException(Exception exception) {
        SmpLog.e(TAG, exception.toString());

        if (exception instanceof InterruptedException) {
            SmpLog.e(TAG, "request fail. interruption occurs");
            return new NetworkResult(false, 1014);
        } else if (exception instanceof TimeoutException | exception instanceof t_2) {
            SmpLog.e(TAG, "request fail. timeout");
            return new NetworkResult(false, 1003);
        } else if (exception instanceof ExecutionException) {
            String errorMessage = getVolleyErrorMessage(exception);
            SmpLog.e(TAG, "request fail. " + errorMessage);

            if (exception.getCause() instanceof t_2) {
                return new NetworkResult(false, 1003);
            } else if (exception.getCause() instanceof a_2) {
                return new NetworkResult(false, 1011);
            } else if (exception.getCause() instanceof l_2) {
                return new NetworkResult(false, 1002);
            } else if (exception.getCause() instanceof j_2) {
                return new NetworkResult(false, 1010);
            } else if (exception.getCause() instanceof m_2) {
                return new NetworkResult(false, 1015);
            } else if (exception.getCause() instanceof s_2) {
                // The result code is the a value of the s_2 networkResponse, not a fixed number.
                // It travels with the body text that getVolleyErrorMessage found.
                s_2 authFailureError = (s_2) exception.getCause();
                int errorCode = authFailureError.networkResponse.a;

                return new NetworkResult(false, errorCode, errorMessage);
            } else if (exception.getCause() instanceof CDNVolleyRequest.DiscFullError) {
                return new NetworkResult(false, 1004);
            }
            // Unmatched causes keep the error message so the caller still gets the server body or
            // exception text.
            return new NetworkResult(false, 1100, errorMessage);
        }

        SmpLog.e(TAG, "request fail. unknown error - " + exception.getMessage());
        return new NetworkResult(false, 1100, exception.getMessage());
    }

    /**
     * Example: with domain D containing "cn" and uri D + "/v3/applications", the log shows
     * "/v3/applications (c)". A URI outside the domain, or an empty domain, is logged whole.
     */
    private static String getUriForLog(Context context, String uri){
        String baseUrl = NetworkRequest.getDomainByFlavor(context);
        if(!TextUtils.isEmpty(baseUrl) && uri.startsWith(baseUrl)){
            String mark = baseUrl.contains(CN_SERVER_INDICATOR) ? "c" : "g";
            return uri.substring(baseUrl.length()) + " (" + mark + ")";
        }
        return uri;
    }

    // Socket factory that enables TLSv1.1 and TLSv1.2 on every created socket
    private static class TLSSocketFactory extends SSLSocketFactory {
        /**
         * The platform-default TLS factory that creates every socket; only the enabled protocols
         * of each result are changed.
         */
        private final SSLSocketFactory internalSSLSocketFactory;

        TLSSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null arguments make SSLContext fall back to the default key managers, trust managers
            // and source of randomness.
            context.init(null, null, null);
            internalSSLSocketFactory = context.getSocketFactory();
        }

        /**
         * An SSL socket gets its enabled protocol list replaced by exactly the two listed
         * versions. Any other socket is returned unchanged.
         */
        private Socket enableTLSOnSocket(Socket socket) {
            if (socket instanceof SSLSocket) {
                ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.1", "TLSv1.2"});
            }
            return socket;
        }

        @Override
        public Socket createSocket() throws IOException {
            return enableTLSOnSocket(internalSSLSocketFactory.createSocket());
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            return enableTLSOnSocket(internalSSLSocketFactory.createSocket(socket, host, port, autoClose));
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port, localHost, localPort));
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return enableTLSOnSocket(internalSSLSocketFactory.createSocket(address, port, localAddress, localPort));
        }

        /**
         * The cipher suite lists are passed through untouched; only protocols are restricted.
         */
        @Override
        public String[] getDefaultCipherSuites() {
            return internalSSLSocketFactory.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return internalSSLSocketFactory.getSupportedCipherSuites();
        }
    }

    /**
     * Sends the request string encoded as UTF-8 and leaves response handling to the superclass.
     */
    private static class StringUtf8VolleyRequest extends com.android.volley.toolbox.o_2 {
        private static final String PROTOCOL_CHARSET = "utf-8";

        private final String mRequestBody;

        StringUtf8VolleyRequest(int method, String url, String requestBody, p_2.b_2<String> listener,
                                p_2.a_2 errorListener) {
            super(method, url, listener, errorListener);
            mRequestBody = requestBody;
        }

        @Override
        public byte[] getBody() {
            try {
                return mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
            } catch (UnsupportedEncodingException uee) {
                return null;
            }
        }
    }

    /**
     * Passes the body string to the superclass but parses the reply as a plain String rather than
     * JSON, so request always receives raw text.
     */
    private static class JsonUtf8VolleyRequest extends com.android.volley.toolbox.k_2<String> {

        JsonUtf8VolleyRequest(int method, String url, String requestBody,
                              p_2.b_2<String> listener, p_2.a_2 errorListener) {
            super(method, url, requestBody, listener, errorListener);
        }

        @Override
        protected p_2<String> parseNetworkResponse(k_2 response) {
            String parsed;
            try {
                // Uses the charset name that toolbox e_2.f derives from response.c. If that name
                // is unsupported, the bytes are decoded with the platform default charset.
                parsed = new String(response.b, com.android.volley.toolbox.e_2.f(response.c));
            } catch (UnsupportedEncodingException e) {
                parsed = new String(response.b);
            }
            return p_2.c(parsed, com.android.volley.toolbox.e_2.e(response));
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            return headers;
        }
    }

    /**
     * Carries bytes that request has already compressed with FileIOUtil.compress, and sends them
     * unchanged.
     */
    private static class GzipJsonUtf8VolleyRequest extends com.android.volley.toolbox.o_2 {

        /**
         * Evaluates to "application/json; charset=utf-8". It is supplied through
         * getBodyContentType, while getHeaders adds only Content-Encoding.
         */
        private final String PROTOCOL_CONTENT_TYPE =
                String.format("application/json; charset=%s", "utf-8");

        private final byte[] mRequestBody;

        GzipJsonUtf8VolleyRequest(int method, String url, byte[] requestBody,
                                  p_2.b_2<String> listener, p_2.a_2 errorListener) {
            super(method, url, listener, errorListener);
            mRequestBody = requestBody;
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Encoding", "gzip");
            return headers;
        }

        @Override
        public byte[] getBody() {
            return mRequestBody;
        }

        @Override
        public String getBodyContentType() {
            return PROTOCOL_CONTENT_TYPE;
        }
    }

    /**
     * Downloads with GET and writes the body to mFileDest/mFileName inside parseNetworkResponse.
     * The file therefore exists before the listener is told of success.
     */
    private static class CDNVolleyRequest extends com.android.volley.n_2<File> {
        protected final String TAG = CDNVolleyRequest.class.getSimpleName();

        /**
         * The superclass constructor receives only the error listener, so successful results reach
         * the caller through this field in deliverResponse.
         */
        private final p_2.b_2<File> mListener;
        // Archived file name
        private final String mFileName;
        // Folder where zip file is located
        private final String mFileDest;

        CDNVolleyRequest(String url, String fileName, String destPath, p_2.b_2<File> listener,
                         p_2.a_2 errorListener) {
            // 0 is the GET method
            super(0, url, errorListener);
            mListener = listener;
            mFileName = fileName;
            mFileDest = destPath;
        }

        /**
         * Throws an IOException if the folder cannot be created. An existing file with the
         * same name is overwritten. The stream is closed even if the write fails, and the
         * IOException is passed on.
         */
        private File generateZipFile(byte[] data) throws IOException {
            File zipFile = null;
            FileOutputStream fileOutputStream = null;
            try {
                File f = new File(mFileDest);
                if (!f.exists())
                    if (!f.mkdirs()) {
                        SmpLog.d(TAG, "fail to make dirs");
                        throw new IOException("fail to make dirs");
                    }
                // Joined with "/": for example, destPath "/d" and fileName "a.zip" give
                // "/d/a.zip".
                zipFile = new File(mFileDest + "/" + mFileName);
                SmpLog.d(TAG, "File : " + zipFile.getAbsolutePath());

                fileOutputStream = new FileOutputStream(zipFile);
                fileOutputStream.write(data, 0, data.length);

            } finally {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            }

            return zipFile;
        }

        /**
         * Bytes available on the data directory's filesystem. For example, 1000 available blocks
         * of 4096 bytes give 4,096,000 bytes.
         */
        private long getAvailableStorage() {
            File filesystem = Environment.getDataDirectory();
            StatFs stats = new StatFs(filesystem.getPath());

            long blockSize = stats.getBlockSizeLong();
            long availableBlocks = stats.getAvailableBlocksLong();

            return availableBlocks * blockSize;
        }

        @Override
        protected p_2<File> parseNetworkResponse(k_2 response) {
            byte[] fileSrc = response.b;
            int downloadFileSize = fileSrc.length;
            long availableSize = getAvailableStorage();

            // Requires more than 2.5 times the download size to be free. A 10,000,000-byte
            // download needs over 25,000,000 free bytes, and exactly 25,000,000 already fails.
            if (availableSize <= downloadFileSize * 2.5) { // extra 1.5 times for unzip
                return p_2.a(new DiscFullError());
            }
            try {
                // The written File becomes the response value that deliverResponse later hands to
                // mListener.
                return p_2.c(generateZipFile(fileSrc), com.android.volley.toolbox.e_2.e(response));
            } catch (IOException e) {
                // A failure to create the folder or write the file becomes a u_2 carrying the
                // IOException's message.
                return p_2.a(new u_2(e.getMessage()));
            }
        }

        @Override
        protected void deliverResponse(File response) {
            mListener.onResponse(response);
        }

        /**
         * A marker type with no members of its own. handleVolleyException detects it with
         * instanceof and returns 1004.
         */
        static class DiscFullError extends u_2 {
        }
    }
}
