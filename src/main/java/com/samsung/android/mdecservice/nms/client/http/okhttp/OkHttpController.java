/*
 * Sends authenticated NMS requests asynchronously through OkHttp and reports each outcome to an
 * OkHttpRequestCallback. The public postOkHttpRequestToServer checks that the access token, device
 * ID and auth URL are present, adds the standard headers and resolves the verb through HttpUtil.
 * The private overload then picks a client, records the request in an event history under a fresh
 * request ID, and enqueues it. Thumbnail, payload and group-icon downloads get a new
 * progress-reporting client each time, while every other request shares one lazily built client.
 * The token and auth URL are static state in HttpControllerBase; requests are dropped until
 * notifySaInfoRefreshed or another setter has made them non-empty.
 */
package com.samsung.android.mdecservice.nms.client.http.okhttp;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.log.SimpleEventLog;
import com.samsung.android.mdecservice.nms.client.config.EntitlementProfileManager;
import com.samsung.android.mdecservice.nms.client.http.HttpControllerBase;
import com.samsung.android.mdecservice.nms.client.http.HttpResponse;
import com.samsung.android.mdecservice.nms.client.http.HttpResponseBox;
import com.samsung.android.mdecservice.nms.client.http.HttpUtil;
import com.samsung.android.mdecservice.nms.common.config.CmcSettingAdapter;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;

import okio.Buffer;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpController extends HttpControllerBase {
    private static final String LOG_TAG = "OkHttpCntlr";
    /**
     * Event history holding request and response summaries tagged with request IDs; dump() prints
     * it.
     */
    private final SimpleEventLog mOkHttpCntlrHistory;
    /**
     * Passed to every OkHttpResponseInterceptor, so both kinds of client apply the same response
     * handling.
     */
    private final EntitlementProfileManager mEsProfileMan;

    private final Context mContext;

    /**
     * Built on first use and then reused for every non-download request, so those calls share one
     * OkHttp connection pool and dispatcher.
     */
    private OkHttpClient sPostClient = null;

    public OkHttpController(Context context, EntitlementProfileManager esProfileMan) {
        super(context);
        mContext = context;
        mEsProfileMan = esProfileMan;
        mOkHttpCntlrHistory = new SimpleEventLog(context, LOG_TAG, 100, true);
    }

    /**
     * A new client is built per download because the progress listener is bound to this request's
     * callback. The network interceptor wraps each response body in ProgressResponseBody, so
     * progress is reported as the caller reads the stream, not while headers arrive. A null
     * callback makes the listener do nothing.
     */
    private OkHttpClient getPayloadDownloadClient(OkHttpRequestCallback okhttpRequestCallback) {
        ProgressListener progressListener = (bytesRead, contentLength, done) -> {
            if (okhttpRequestCallback != null)
                okhttpRequestCallback.onProgress(bytesRead, contentLength, done);
        };

        return new OkHttpClient.Builder()
                .addInterceptor(new OkHttpResponseInterceptor(mEsProfileMan))
                .addNetworkInterceptor(chain -> {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                })
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    private OkHttpClient getPostClient() {
        if (sPostClient == null) {
            sPostClient = new OkHttpClient.Builder()
                    .addInterceptor(new OkHttpResponseInterceptor(mEsProfileMan))
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
        }

        return sPostClient;
    }

    /**
     * Only these three types are treated as downloads, whose bodies are handed over as streams;
     * every other type reads the whole body into a string.
     */
    private void sendOkhttpRequestToServer(String requestType, Request request, OkHttpRequestCallback okhttpRequestCallback) {
        switch (requestType) {
            case "GetRcsThumbRequest":
            case "GetRcsPayloadRequest":
            case "GetGroupIconRequest":
                postOkHttpRequestToServer(request, requestType, okhttpRequestCallback, true);
                break;
            default:
                postOkHttpRequestToServer(request, requestType, okhttpRequestCallback, false);
        }
    }

    /**
     * Writes the body into an in-memory okio Buffer and decodes it as UTF-8. An IOException or
     * OutOfMemoryError yields "", so logging a large or unreadable body never stops the request
     * from being sent.
     */
    private static String stringfyRequestBody(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            request.writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            NMSLog.d(LOG_TAG, "failed to stringfy the request body:" + e);
        } catch (final OutOfMemoryError e) {
            NMSLog.d(LOG_TAG, "failed to stringfy the request body:" + e);
        }
        return "";
    }

    /**
     * Only parts whose Content-Disposition contains "root-fields" are logged, so binary
     * attachments stay out of the history. Several matching parts are joined with no separator,
     * and parts without headers are skipped.
     */
    private static String stringfyMultipartBody(MultipartBody multipartBody) {
        final StringBuilder builder = new StringBuilder();

        for (final MultipartBody.Part part : multipartBody.parts()) {
            if (part.headers() == null) {
                continue;
            }

            final String contentDisposition = part.headers().get("Content-Disposition");
            if (contentDisposition != null && contentDisposition.contains("root-fields")) {
                builder.append(stringfyRequestBody(part.body()));
            }
        }
        return builder.toString();
    }

    public static String stringfyRequest(Request request) {
        String body = "";
        if (request.body() != null) {
            if (request.body().contentType() != null) {
                switch (request.body().contentType().type()) {
                    case "application":
                    case "text":
                        body = stringfyRequestBody(request.newBuilder().build().body());
                        break;
                    case "multipart":
                        body = stringfyMultipartBody((MultipartBody) request.body());
                        break;
                    default:
                        break;
                }
            }
        }
        return body;
    }

    /**
     * HEAD, OPTIONS, TRACE and PATCH fall into the default branch and are sent as POST, like any
     * name HttpUtil does not know.
     */
    private static String translateRequestType(String requestType) {
        NMSLog.d(LOG_TAG, "translateRequestType: " + requestType);

        switch (HttpUtil.translateRequestType(requestType)) {
            case GET:
                return "GET";
            case DELETE:
                return "DELETE";
            case PUT:
                return "PUT";
            default:
                return "POST";
        }
    }

    @Override
    public void dump() {
        SimpleEventLog.dump("[NMS2]", LOG_TAG, "Dump of " + this.getClass().getSimpleName() + ":");
        mOkHttpCntlrHistory.dump("[NMS2]");
    }

    /**
     * The values go into static fields of HttpControllerBase, so every request sent after this
     * call uses them; the token is masked in the log.
     */
    @Override
    public void notifySaInfoRefreshed(String accessToken, String authUrl) {
        NMSLog.d(LOG_TAG, "notifySaInfoRefreshed: accessToken=" + NMSLog.hideLog(accessToken, true) + ", authUrl=" + authUrl);

        HttpControllerBase.setAccessToken(accessToken);
        HttpControllerBase.setAuthUrl(authUrl);
    }

    /**
     * When the token, device ID or auth URL is empty, the method logs an error and returns without
     * calling the callback, so the caller gets no response at all in that case.
     */
    public void postOkHttpRequestToServer(RequestBody body, String destinationUrl, String requestType, OkHttpRequestCallback callback) {
        NMSLog.d(LOG_TAG, "postOkHttpRequestToServer: destinationUrl=" + destinationUrl);
        if (TextUtils.isEmpty(HttpControllerBase.mAccessToken)) {
            NMSLog.e(LOG_TAG, "Access-Token is Null");
            return;
        }

        String deviceId = CmcSettingAdapter.getMyDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            NMSLog.e(LOG_TAG, "X-Device-ID is Null");
            return;
        }

        if (TextUtils.isEmpty(HttpControllerBase.mAuthUrl)) {
            NMSLog.e(LOG_TAG, "Auth-Server-Url is Null");
            return;
        }

        String defaultMsgApp = HttpUtil.getCurrentDefaultMessageApp(mContext);

        // The token, device ID and app ID are masked before logging; the other header values are
        // logged as they are.
        String log = "Access-Token=" + NMSLog.hideLog(HttpControllerBase.mAccessToken, true) + ", X-Device-ID=" + NMSLog.hideLog(deviceId, true) + ", Auth-Server-Url=" + HttpControllerBase.mAuthUrl +
                ", x-osp-clientosversion=" + mClientOsVersion + ", x-osp-clientmodel=" + mClientModel + ", x-osp-appid=" + NMSLog.hideLog(mAppId, true) +
                ", x-osp-packagename=" + mPackageName + ", x-osp-packageversion=" + mPackageVersion + ", x-default-app=" + defaultMsgApp;

        Request.Builder builder = new Request.Builder();

        // The x-osp values are inherited from HttpControllerBase; OkHttp rejects a null header
        // value, so they must be set before any request is built.
        builder.addHeader("X-Device-ID", deviceId)
                .addHeader("Access-Token", HttpControllerBase.mAccessToken)
                .addHeader("Auth-Server-Url", HttpControllerBase.mAuthUrl)
                .addHeader("x-osp-clientosversion", mClientOsVersion)
                .addHeader("x-osp-clientmodel", mClientModel)
                .addHeader("x-osp-appid", mAppId)
                .addHeader("x-osp-packagename", mPackageName)
                .addHeader("x-osp-packageversion", mPackageVersion)
                .addHeader("x-default-app", defaultMsgApp);

        // "BulkPostMmsRequest" has no entry in HttpUtil's map, so it reaches the server as POST
        // through the fallback while still getting this header.
        if (requestType.equals("BulkPostMmsRequest") || requestType.equals("PostMmsRequest")) {
            builder.addHeader("X-Content-Resolution", "High");
            log = log + ", X-Content-Resolution=High";
        }

        NMSLog.d(LOG_TAG, log);

        // OkHttp throws if the URL cannot be parsed, if a GET carries a body, or if a POST, PUT or
        // PATCH has a null body, so callers must pair GET and DELETE types with a suitable body
        // argument.
        Request request = builder.url(destinationUrl)
                .method(translateRequestType(requestType), body)
                .build();
        sendOkhttpRequestToServer(requestType, request, callback);
    }

    /**
     * Runs the send: it takes a request ID, logs the masked request, picks the download or shared
     * client, and enqueues the call. Both callbacks run on OkHttp's dispatcher threads, not the
     * caller's thread. okhttpReqCallback must be non-null, since both paths call it directly.
     */
    private void postOkHttpRequestToServer(Request request, String requestType, OkHttpRequestCallback okhttpReqCallback, boolean isPayloadGetRequest) {
        NMSLog.d(LOG_TAG, isPayloadGetRequest ? "getPayloadRequestToServer:" : "postOkHttpRequestToServer:");

        // The same ID tags the "(=>)" request entry and its "(<=)" response entries, so they can
        // be matched in dump output.
        String reqId = com.samsung.android.mdecservice.nms.client.http.HttpUtil.generateRequestId();
        mOkHttpCntlrHistory.logAndAdd("[NMS2]", "[" + reqId + "](=>) " + requestType + "=" + NMSLog.hideLog(stringfyRequest(request), false));
        OkHttpClient okHttpClient = isPayloadGetRequest ? getPayloadDownloadClient(okhttpReqCallback) : getPostClient();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mOkHttpCntlrHistory.logAndAdd("[NMS2]", "[" + reqId + "](<=) Failure Response=" + call.toString() + ", Exception=" + e.toString());
                HttpResponse response;
                // The exception and its cause are checked. A host or timeout error reports -2 when
                // mobile data is on and -1 otherwise. Every other failure reports -1.
                if (e instanceof UnknownHostException || e instanceof SocketTimeoutException
                        || e.getCause() instanceof UnknownHostException || e.getCause() instanceof SocketTimeoutException) {
                    if (NMSUtil.isMobileDataEnabled(mContext))
                        response = new HttpResponse(-2, HttpResponseBox.getReasonByCode(-2));
                    else
                        response = new HttpResponse(-1, HttpResponseBox.getReasonByCode(-1));

                } else {
                    response = new HttpResponse(-1, HttpResponseBox.getReasonByCode(-1));
                }
                okhttpReqCallback.onFailureResponse(response);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // A response with no body is logged and dropped without calling the callback.
                if (response.body() == null) {
                    NMSLog.e(LOG_TAG, "cached(Null) body is not handled!");
                    return;
                }

                NMSLog.d(LOG_TAG, "[" + reqId + "](<=) Code=" + response.code());
                mOkHttpCntlrHistory.logAndAdd("[NMS2]", "[" + reqId + "](<=) Headers=" + response.headers());
                // For downloads the stream is handed over open and the response is not closed on
                // success, so the callback must read and close it. Its reads pass through
                // ProgressResponseBody and drive onProgress.
                if (isPayloadGetRequest) {
                    NMSLog.d(LOG_TAG, "[" + reqId + "](<=) Code=" + response.code());
                    mOkHttpCntlrHistory.logAndAdd("[NMS2]", "[" + reqId + "](<=) Headers=" + response.headers());
                    NMSLog.d(LOG_TAG, "[" + reqId + "](<=) Response = Payload Body Size = " + response.body().contentLength());

                    if (response.isSuccessful()) {
                        BufferedInputStream reader = new BufferedInputStream(response.body().byteStream());
                        okhttpReqCallback.onSuccessResponse(reader, new HttpResponse(response.code(), response.headers()));
                    }
                } else {
                    // string() reads the entire body and closes it, so nothing is left open on
                    // this path.
                    String result = response.body().string();

                    NMSLog.d(LOG_TAG, "[" + reqId + "](<=) Response=" + NMSLog.hideLog(result, false));

                    if (response.isSuccessful()) {
                        okhttpReqCallback.onSuccessResponse(result, new HttpResponse(response.code(), response.headers()));
                    }
                }

                // Any status outside 200..299 produces one failure callback, after the success
                // branch above has been skipped. The server's "reason" header is passed along when
                // it is present: a 404 with no reason header becomes HttpResponse(404, text for
                // 404), and with "reason" set the header value is added as a third argument.
                if (!response.isSuccessful()) {
                    String reason = response.header("reason", "");
                    HttpResponse httpResponse;
                    if (TextUtils.isEmpty(reason)) {
                        httpResponse = new HttpResponse(response.code(), HttpResponseBox.getReasonByCode(response.code()));
                    } else {
                        httpResponse = new HttpResponse(response.code(), HttpResponseBox.getReasonByCode(response.code()), reason);
                    }
                    // Closing before the callback releases the connection; on the download path
                    // this is the only release, because the stream is never handed out for a
                    // failed status.
                    response.close();
                    okhttpReqCallback.onFailureResponse(httpResponse);
                }
            }
        });
    }
}
