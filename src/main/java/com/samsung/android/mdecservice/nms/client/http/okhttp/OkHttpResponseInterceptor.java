/*
 * Retries a request through the OkHttp chain when it gets no response, or a failing response whose
 * reason header matches one of three retryable values. For a retryable error response,
 * requestSamsungAccountInfo is called once before retrying. Each retry sleeps three seconds,
 * rebuilds the request with the Access-Token that HttpControllerBase.getAccessToken() currently
 * returns, and proceeds again. The last response obtained is returned, whether successful or not.
 */
package com.samsung.android.mdecservice.nms.client.http.okhttp;

import android.os.SystemClock;

import com.samsung.android.mdecservice.nms.client.config.EntitlementProfileManager;
import com.samsung.android.mdecservice.nms.client.http.HttpControllerBase;
import com.samsung.android.mdecservice.nms.client.http.HttpResponseBox;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;

public class OkHttpResponseInterceptor implements Interceptor {

  private static final String LOG_TAG = "OkHttpRespIntcptr";
  /**
   * Used only to call requestSamsungAccountInfo when the first response carries a retryable error
   * reason.
   */
  private final EntitlementProfileManager mEsProfileMan;

  public OkHttpResponseInterceptor(EntitlementProfileManager esProfileMan) {
    mEsProfileMan = esProfileMan;
  }

  @Override
  public Response intercept(final Interceptor.Chain chain) throws IOException {
    NMSLog.d(LOG_TAG, "Intercepted");
    Request request = chain.request();
    NMSLog.d(LOG_TAG, "chain.request() executed");
    Response response = null;
    try {
      NMSLog.d(LOG_TAG, "before chain.proceed(request)");
      response = chain.proceed(request);
      NMSLog.d(LOG_TAG, "after chain.proceed(request)");
    } catch (IOException e) {
      NMSLog.d(LOG_TAG, "Request failed");
      e.printStackTrace();
    }

    boolean responseSuccess = (response != null) && response.isSuccessful();
    NMSLog.d(LOG_TAG, "response=" + response + ", responseSuccess=" + responseSuccess);

    boolean retry = (response == null); // if response is null, let's do retry anyway
    int tryCount = 0;
    // A null response enters the loop without calling requestSamsungAccountInfo. A successful or
    // non-retryable response skips the loop and is returned as is.
    if (retry) {
      NMSLog.d(LOG_TAG, "Start retry for null response");
    } else if (!responseSuccess && isRetryRequiredError(response)) {
      mEsProfileMan.requestSamsungAccountInfo();
      retry = true;
      NMSLog.d(LOG_TAG, "Start retry");
      NMSLog.d(LOG_TAG, "[Retry-" + tryCount + "](<=) Code=" + response.code());
      NMSLog.d(LOG_TAG, "[Retry-" + tryCount + "](<=) Headers=" + response.headers());
    }

    // There are at most four retries, as tryCount runs from 0 through 3. Each retry is preceded by
    // a 3000 ms sleep, so a request that keeps failing blocks this thread for about 12 seconds
    // plus request time.
    while (retry && !responseSuccess && tryCount <= 3) {
      SystemClock.sleep(3000);
      // Replace the access token header with the current one
      Request.Builder builder = request.newBuilder().removeHeader("Access-Token");
      builder.addHeader("Access-Token", HttpControllerBase.getAccessToken());
      request = builder.build();
      NMSLog.d(
          LOG_TAG,
          "[Retry-"
              + tryCount
              + "](=>) RetryRequest="
              + NMSLog.hideLog(OkHttpController.stringfyRequest(request), false));

      try {
        NMSLog.d(LOG_TAG, "before chain.proceed(newRequest)");
        // Closes the body of the response being replaced, so its connection resources are released
        // before the next proceed.
        if (response != null && response.body() != null) {
          ResponseBody body = response.body();
          body.close();
        }
        response = chain.proceed(request);
        NMSLog.d(LOG_TAG, "after chain.proceed(newRequest)");

        NMSLog.d(LOG_TAG, "[Retry-" + tryCount
            + "](<=) Code=" + response.code()
            + "\n[Retry-" + tryCount
            + "](<=) Headers=" + response.headers());
        responseSuccess = response.isSuccessful();
        // An IOException here leaves retry unchanged and response null, so the loop keeps trying
        // until tryCount runs out.
        retry = isRetryRequiredError(response);

      } catch (IOException e) {
        NMSLog.e(LOG_TAG, "Request failed");
        e.printStackTrace();
        response = null;
      }

      tryCount++;
    }

    // If the last attempt threw, one final unguarded attempt is made and its IOException reaches
    // the caller.
    return (response != null) ? response : chain.proceed(request);
  }

  /**
   * Compares the response's "reason" header, which defaults to empty when absent and which OkHttp
   * looks up case-insensitively. It matches the additional reason of
   * FORBIDDEN_INVALID_ACCESS_TOKEN or the reasons of INTERNAL_SERVER_ERROR and BAD_GATEWAY. The
   * HTTP status code itself is not checked.
   */
  private boolean isRetryRequiredError(Response response) {
    return HttpResponseBox.FORBIDDEN_INVALID_ACCESS_TOKEN.getAdditionalReason().equals(response.header("reason", ""))
        || HttpResponseBox.INTERNAL_SERVER_ERROR.getReason().equals(response.header("reason", ""))
        || HttpResponseBox.BAD_GATEWAY.getReason().equals(response.header("reason", ""));
  }
}
