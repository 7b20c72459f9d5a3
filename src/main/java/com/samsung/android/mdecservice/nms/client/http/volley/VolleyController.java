/*
 * Sends authenticated JSON or string HTTP requests through a lazily created Volley queue and
 * reports each outcome to a VolleyRequestCallback. postJsonRequestToServer builds an
 * NmsJsonObjectRequest whose method comes from translateRequestType and whose headers come from
 * generateHeaders when the request is sent. It then queues the request through addToRequestQueue
 * and getRequestQueue, which builds the TLS socket factory on first use. On success the response's
 * "headers" object is split from the body, and failures go through processErrorResponse, which
 * maps them to an HttpResponse. Traffic is recorded in an event history, with personal fields
 * masked by hidePersonalInfo, and notifySaInfoRefreshed updates the token and auth URL that the
 * headers read.
 */
package com.samsung.android.mdecservice.nms.client.http.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.samsung.android.mdeccommon.constants.BuildConstants;
import com.samsung.android.mdeccommon.keystore.SelfSignedKeyStore;
import com.samsung.android.mdeccommon.log.SimpleEventLog;
import com.samsung.android.mdecservice.nms.client.config.EntitlementProfileManager;
import com.samsung.android.mdecservice.nms.client.http.HttpControllerBase;
import com.samsung.android.mdecservice.nms.client.http.HttpResponse;
import com.samsung.android.mdecservice.nms.client.http.HttpResponseBox;
import com.samsung.android.mdecservice.nms.client.http.HttpUtil;
import com.samsung.android.mdecservice.nms.common.config.CmcSettingAdapter;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.bouncycastle.operator.OperatorCreationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VolleyController extends HttpControllerBase {
    private static final String LOG_TAG = "VolleyCntlr";
    /**
     * Socket timeout per attempt, used by the retry policy in postJsonRequestToServer.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 25000;

    private final Context mContext;
    /**
     * Created once by getRequestQueue and reused for every request. It stays null until the first
     * request, and stays null again if creating it throws.
     */
    private RequestQueue mRequestQueue;
    private final EntitlementProfileManager mEsProfileMan;
    /**
     * Event history that dump prints; request tags, masked bodies and response headers are added
     * to it with the "[NMS2]" prefix.
     */
    private final SimpleEventLog mVolleyCntlrHistory;

    public VolleyController(Context context, EntitlementProfileManager esProfileMan) {
        super(context);
        mContext = context;
        mEsProfileMan = esProfileMan;
        mVolleyCntlrHistory = new SimpleEventLog(mContext, LOG_TAG, 300, true);
    }

    public void dump() {
        SimpleEventLog.dump("[NMS2]", LOG_TAG, "Dump of "+getClass().getSimpleName()+":");
        mVolleyCntlrHistory.dump("[NMS2]");
    }

    /**
     * Maps the method that HttpUtil derives from the string to Volley's method code. Anything
     * other than GET, PUT or DELETE falls back to 1 (POST). postJsonRequestToServer passes the
     * request tag here, so HttpUtil decides the method from that tag.
     */
    private int translateRequestType(String httpMethod) {
        HttpUtil.HttpMethod enumMethod = HttpUtil.translateRequestType(httpMethod);

        // Volley request method codes: GET=0, POST=1, PUT=2, DELETE=3
        int tranReq = 1;
        switch (enumMethod) {
            case GET:
                tranReq = 0;
                break;
            case PUT:
                tranReq = 2;
                break;
            case DELETE:
                tranReq = 3;
                break;
            default:
                break;
        }

        NMSLog.d(LOG_TAG, "translateRequestType: " + httpMethod + ", " + tranReq);
        return tranReq;
    }


    /**
     * Builds a fresh header map from the current field values each time it runs, so a token or
     * auth URL set through notifySaInfoRefreshed applies to any request whose headers are built
     * later. name must be non-null because equals is called on it.
     */
    private Map<String, String> generateHeaders(String name){
        String serverUrl = mAuthUrl;
        String accessToken = mAccessToken;
        String deviceId = CmcSettingAdapter.getMyDeviceId();
        String defaultMessageApp = HttpUtil.getCurrentDefaultMessageApp(mContext);

        Map<String, String> headers = new HashMap<>();
        headers.put("X-Device-ID", deviceId);
        headers.put("Access-Token", accessToken);
        headers.put("Auth-Server-Url", serverUrl);
        headers.put("x-osp-clientosversion", mClientOsVersion);
        headers.put("x-osp-clientmodel", mClientModel);
        headers.put("x-osp-appid", mAppId);
        headers.put("x-osp-packagename", mPackageName);
        headers.put("x-osp-packageversion", mPackageVersion);
        headers.put("x-default-app", defaultMessageApp);

        // Only this log string masks the token, device ID and app ID with hideLog; the map sent to
        // the server carries the raw values.
        String optionalHeaders = "Access-Token="+NMSLog.hideLog(accessToken, true)+
                ", X-Device-ID="+NMSLog.hideLog(deviceId, true)+
                ", Auth-Server-Url="+serverUrl+
                ", x-osp-clientosversion="+mClientOsVersion+
                ", x-osp-clientmodel="+mClientModel+
                ", x-osp-appid="+NMSLog.hideLog(mAppId, true)+
                ", x-osp-packagename="+mPackageName+
                ", x-osp-packageversion="+mPackageVersion+
                ", x-default-app="+defaultMessageApp;

        // Only the "GetMmsPayloadRequest" tag adds the X-Content-Resolution header, and the log
        // line is extended to match.
        if (name.equals("GetMmsPayloadRequest")) {
            headers.put("X-Content-Resolution", "High");
            optionalHeaders = optionalHeaders+", X-Content-Resolution=High";
        }
        NMSLog.d(LOG_TAG, optionalHeaders);

        return headers;
    }

    /**
     * Synchronized so that concurrent first calls create a single queue. The queue is built over a
     * HurlStack whose socket factory comes from systemDefaultSslSocketFactory. If the trust
     * manager or the factory cannot be made, the exception propagates and mRequestQueue stays
     * null, so the next call tries again.
     */
    public synchronized RequestQueue getRequestQueue() throws Exception {
        NMSLog.d(LOG_TAG,"getRequestQueue:");

        if (mRequestQueue == null) {
            NMSLog.d(LOG_TAG, "getRequestQueue: Init the queue");
            X509TrustManager trustManager = systemDefaultTrustManager();
            mRequestQueue = Volley.newRequestQueue(mContext,
                    new HurlStack(null, systemDefaultSslSocketFactory(trustManager)));
            mRequestQueue.start();
        }
        return mRequestQueue;
    }

    /**
     * Uses the platform default TrustManagerFactory initialized with a null KeyStore, which
     * selects the system trust store. It requires exactly one manager, and that manager must be an
     * X509TrustManager. Otherwise an IllegalStateException escapes uncaught, while a
     * GeneralSecurityException is rethrown as a plain Exception without its cause.
     */
    private X509TrustManager systemDefaultTrustManager() throws Exception {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            throw new Exception("No System TLS");
        }
    }

    /**
     * Takes the context from createSSLContext and initializes it again with only the given trust
     * manager and null key managers; its socket factory is what the HurlStack uses. Security
     * failures surface as the same "No System TLS" Exception as in systemDefaultTrustManager.
     */
    private SSLSocketFactory systemDefaultSslSocketFactory(X509TrustManager trustManager)
            throws Exception {
        try {
            SSLContext sslContext = createSSLContext();
            sslContext.init(null, new TrustManager[] { trustManager }, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new Exception("No System TLS");
        }
    }

    /**
     * The tag is the request name, by which Volley can cancel requests. The queue is created on
     * first use, so this can throw whatever getRequestQueue throws.
     */
    private <T> void addToRequestQueue(Request<T> request, String name) throws Exception {
        NMSLog.d(LOG_TAG,"addToRequestQueue:");

        request.setTag(name);
        getRequestQueue().add(request);
    }

    /**
     * Builds a TLS context whose key managers and trust managers both come from the
     * SelfSignedKeyStore key store, opened with an empty password. In this file it is reached only
     * through systemDefaultSslSocketFactory.
     */
    SSLContext createSSLContext() throws IOException, KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException,
            CertificateException, OperatorCreationException {

        KeyStore ks = SelfSignedKeyStore.getInstance().getKeyStore();

        // Set up key manager factory to use our key store
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, new char[0]);

        // Initialize the TMF as well the with a key store
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);

        // Initialize the SSLContext to work with our key managers.
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), new SecureRandom());

        return sslContext;
    }

    /**
     * Matches the header name "Reason" case-sensitively across all headers. If several are present
     * the last one wins, and if there is none the result is the empty string.
     */
    private String getReasonHeader(List<Header> headers) {
        String reason = "";
        for (Header header: headers) {
            if (header.getName().equals("Reason")) {
                reason = header.getValue();
            }
        }
        return reason;
    }

    // Maps a Volley error to an HttpResponse and reports it to the callback
    private void processErrorResponse(String reqId, VolleyRequestCallback callback, VolleyError error) {
        // Set an initial http response
        HttpResponse httpResp = new HttpResponse(-1,
                HttpResponseBox.getReasonByCode(-1));

        // The result starts as code -1. With no network response, an unknown host or socket
        // timeout cause switches it to -2, but only when mobile data is enabled; any other cause
        // keeps -1. A response with null headers also keeps -1. With headers, the status code is
        // used, plus the Reason header text when it is non-empty: a 403 carrying Reason "x"
        // becomes HttpResponse(403, reason for 403, "x").
        if (error.networkResponse == null) {
            if (error.getCause() instanceof UnknownHostException ||
                    error.getCause() instanceof SocketTimeoutException) {
                if (NMSUtil.isMobileDataEnabled(mContext)) {
                    httpResp = new HttpResponse(-2,
                            HttpResponseBox.getReasonByCode(-2));
                }
            }
        } else if (error.networkResponse.allHeaders != null) {
            mVolleyCntlrHistory.logAndAdd("[NMS2]", "["+reqId+"](<=) Headers="+error.networkResponse.allHeaders);
            String reason = getReasonHeader(error.networkResponse.allHeaders);
            if (TextUtils.isEmpty(reason)) {
                httpResp = new HttpResponse(error.networkResponse.statusCode,
                        HttpResponseBox.getReasonByCode(error.networkResponse.statusCode));
            } else {
                httpResp = new HttpResponse(error.networkResponse.statusCode,
                        HttpResponseBox.getReasonByCode(error.networkResponse.statusCode), reason);
            }
        }
        // The callback is notified before the error is logged, with one failure call per processed
        // error.
        callback.onFailureResponse(httpResp);

        NMSLog.d(LOG_TAG,"[" + reqId + "](<=) Error.Response="+
                error.toString()+", httpResp="+httpResp.toString());


    }

    /**
     * Masks entries in place. Values of "From", "To" and "Participants" have double quotes
     * stripped and go through hideNumber, while "m_content", "TextContent" and "sec_icc_id" become
     * "XXX". A JSONException, such as an entry without a "name", ends the loop, leaving earlier
     * entries masked and later ones untouched.
     */
    private void hideInfoFromArray(JSONArray attributesArray) {
        try {
            for (int itr = 0; itr < attributesArray.length(); itr++) {
                 if(Arrays.asList("From", "To", "Participants").contains(attributesArray.getJSONObject(itr).get("name")))
                     attributesArray.getJSONObject(itr).put("value", NMSLog.hideNumber(attributesArray.getJSONObject(itr).getString("value").replace("\"","")));
                 else if(Arrays.asList("m_content", "TextContent", "sec_icc_id").contains(attributesArray.getJSONObject(itr).get("name")))
                     attributesArray.getJSONObject(itr).put("value", "XXX");
             }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses msg into a new JSONObject, so the caller's request or response object is never
     * changed. Masking runs only on user binaries, and only the first matching shape is handled:
     * objectList, then object with attributes, then reference, then changedObject. For example
     * {"reference":{"parentFolder":"p"}} returns {"reference":{"parentFolder":"XXX"}}. Text that
     * is not a JSON object returns a fixed placeholder instead of the input.
     */
    private String hidePersonalInfo(String msg) {
        JSONObject object;
        try {
            object = new JSONObject(msg);
            if(BuildConstants.isUserBinary()) {
                if (object.has("objectList")) {
                    // objectList must hold an "object" array; if it does not, the JSONException
                    // makes the whole result the placeholder.
                    JSONArray objectList = object.getJSONObject("objectList").getJSONArray("object");
                    for (int itr = 0 ; itr < objectList.length() ; itr++) {
                        JSONObject eachObject = objectList.getJSONObject(itr);
                        if(eachObject.has("attributes")) {
                            JSONArray attributesArray = eachObject.getJSONObject("attributes").getJSONArray("attribute");
                            hideInfoFromArray(attributesArray);
                        }
                        if(eachObject.has("parentFolder")) {
                            eachObject.put("parentFolder", "XXX");
                        }
                    }
                } else if (object.has("object") && object.getJSONObject("object").has("attributes")) {
                    JSONArray attributesArray = object.getJSONObject("object").getJSONObject("attributes").getJSONArray("attribute");
                    hideInfoFromArray(attributesArray);
                    if(object.getJSONObject("object").has("parentFolder")) {
                        object.getJSONObject("object").put("parentFolder", "XXX");
                    }
                } else if(object.has("reference") && object.getJSONObject("reference").has("parentFolder")) {
                    object.getJSONObject("reference").put("parentFolder", "XXX");
                } else if(object.has("changedObject") && object.getJSONObject("changedObject").has("parentFolder")) {
                    object.getJSONObject("changedObject").put("parentFolder", "XXX");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "Not a Json Object. don't print it.";
        }

        return object.toString();
    }

    /**
     * A null body sends the request down the string path of postJsonRequestToServer, so the
     * callback receives a String.
     */
    public void postStringRequestToServer(String url, String reqTag,
            final VolleyRequestCallback callback) {
        // This is a string type request
        postJsonRequestToServer(null, url, reqTag, callback);
    }

    /**
     * Returns at once; the outcome arrives through callback. If queueing fails, the error is
     * logged and reported to the callback as a failure.
     */
    public void postJsonRequestToServer(JSONObject jsonRequest, String url, String reqTag,
            final VolleyRequestCallback callback) {
        // Captured by the success listener, which uses it to choose between the JSON and the
        // String success callback.
        boolean isJsonRequest = (jsonRequest != null);
        // Prefixes every log line of this request and its response, so they can be matched in the
        // history.
        final String reqId = HttpUtil.generateRequestId();

        NMSLog.d(LOG_TAG, (isJsonRequest) ? "postJsonRequestToServer:" : "postStringRequestToServer");
        NMSLog.d(LOG_TAG, "Request URL "+NMSLog.hideLog(url, false));

        mVolleyCntlrHistory.logAndAdd("[NMS2]", (isJsonRequest) ?
                "["+reqId+"](=>) "+reqTag+"="+hidePersonalInfo(jsonRequest.toString()) :
                "["+reqId+"](=>) "+reqTag+" to url="+url);

        // The request tag serves as the method source for translateRequestType, as the name used
        // by generateHeaders and as the queue tag.
        Request<JSONObject> jsonObjRequest = new NmsJsonObjectRequest(this, reqTag,
                translateRequestType(reqTag), url,
                (isJsonRequest) ? jsonRequest : null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // The response must carry a "headers" object. It is logged, removed,
                            // and then passed to the callback separately from the body. If it is
                            // absent, the JSONException is only printed and no callback is called.
                            JSONObject headerJson = response.getJSONObject("headers");
                            mVolleyCntlrHistory.logAndAdd("[NMS2]",
                                    "["+reqId+"](<=) Headers="+headerJson);
                            response.remove("headers");

                            if (response.length() == 0) {
                                NMSLog.d(LOG_TAG, "[" + reqId + "](<=) Response with the empty content");
                            }

                            if (isJsonRequest) {
                                if (response.length() > 0) {
                                    NMSLog.d(LOG_TAG,"[" + reqId + "](<=) Response="+
                                            hidePersonalInfo(response.toString()));
                                }
                                callback.onSuccessResponse(response, headerJson);
                            } else {
                                // String path: an empty body yields "", a body with "rawData"
                                // yields that string, and any other body yields its JSON text.
                                String strResponse = "";
                                if (response.length() > 0) {
                                    strResponse = (response.has("rawData")) ?
                                            response.getString("rawData") : response.toString();
                                    NMSLog.d(LOG_TAG, "[" + reqId + "](<=) Response="+
                                            hidePersonalInfo(strResponse));
                                }
                                callback.onSuccessResponse(strResponse, headerJson);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        processErrorResponse(reqId, callback, error);
                    }
                }) {

            // Volley calls this when the request is sent, so the headers reflect the token and
            // auth URL current at that moment, not when the request object was built.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = generateHeaders(reqTag);
                return headers;
            }
        };
        // Each attempt gets 25000 ms; Volley's default retry count and backoff multiplier decide
        // how many more tries follow and how the timeout grows.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        try {
            addToRequestQueue(jsonObjRequest, reqTag);
        } catch (Exception e) {
            NMSLog.e(LOG_TAG, "Failed to request queue");
            e.printStackTrace();
            // The exception is wrapped in a VolleyError with no network response, so
            // processErrorResponse reports -1 unless the cause is an unknown host or socket
            // timeout.
            processErrorResponse(reqId, callback, new VolleyError(e));
        }
    }
    public void requestSamsungAccountInfo() {
        mEsProfileMan.requestSamsungAccountInfo();
    }

    /**
     * Stores the new token and auth URL in the base-class fields that generateHeaders reads, so
     * requests whose headers are built afterward use them; only a masked form of the token is
     * logged.
     */
    public void notifySaInfoRefreshed(String accessTkt, String authServerUrl) {
        NMSLog.d(LOG_TAG, "notifySaInfoRefreshed: accessToken="+NMSLog.hideLog(accessTkt, true)
                +", authUrl="+authServerUrl);
        setAccessToken(accessTkt);
        setAuthUrl(authServerUrl);
    }

}
