package com.samsung.android.mdecservice.nms.client.http.okhttp;

import android.os.SystemClock;

import com.samsung.android.mdecservice.nms.client.config.EntitlementProfileManager;
import com.samsung.android.mdecservice.nms.client.http.HttpControllerBase;
import com.samsung.android.mdecservice.nms.client.http.HttpResponseBox;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import java.io.IOException;

import s4.a0_2;
import s4.c0_2;
import s4.d0_2;
import s4.v_2;

/**
 * Retries when the first attempt threw (response stays null) or when the "reason" header matches
 * one of the three retryable reasons. Retries stop after a success, after a reason that no longer
 * matches, or after four attempts.
 */
public class OkHttpResponseInterceptor implements v_2 {

  private static final String LOG_TAG = "OkHttpRespIntcptr";
  private final EntitlementProfileManager mEsProfileMan;

  public OkHttpResponseInterceptor(EntitlementProfileManager esProfileMan) {
    mEsProfileMan = esProfileMan;
  }

  @Override
  public c0_2 intercept(final v_2.a_2 chain) throws IOException {
    NMSLog.d(LOG_TAG, "Intercepted");
    a0_2 request = chain.b();
    NMSLog.d(LOG_TAG, "chain.request() executed");
    c0_2 response = null;
    try {
      NMSLog.d(LOG_TAG, "before chain.proceed(request)");
      response = chain.a(request);
      NMSLog.d(LOG_TAG, "after chain.proceed(request)");
    } catch (IOException e) {
      NMSLog.d(LOG_TAG, "Request failed");
      e.printStackTrace();
    }

    boolean responseSuccess = (response != null) && response.V();
    NMSLog.d(LOG_TAG, "response=" + response + ", responseSuccess=" + responseSuccess);

    boolean retry = (response == null); // if response is null, let's do retry anyway
    int tryCount = 0;
    if (retry) {
      NMSLog.d(LOG_TAG, "Start retry for null response");
    } else if (!responseSuccess && isRetryRequiredError(response)) {
      mEsProfileMan.requestSamsungAccountInfo();
      retry = true;
      NMSLog.d(LOG_TAG, "Start retry");
      NMSLog.d(LOG_TAG, "[Retry-" + tryCount + "](<=) Code=" + response.w());
      NMSLog.d(LOG_TAG, "[Retry-" + tryCount + "](<=) Headers=" + response.U());
    }

    // tryCount runs from 0 to 3, so there are at most four retries, each preceded by a 3-second
    // sleep.
    while (retry && !responseSuccess && tryCount <= 3) {
      SystemClock.sleep(3000);
      // Replace the access token header with the current one
      a0_2.a_2 builder = request.h().f("Access-Token");
      builder.a("Access-Token", HttpControllerBase.getAccessToken());
      request = builder.b();
      NMSLog.d(
          LOG_TAG,
          "[Retry-"
              + tryCount
              + "](=>) RetryRequest="
              + NMSLog.hideLog(OkHttpController.stringfyRequest(request), false));

      try {
        NMSLog.d(LOG_TAG, "before chain.proceed(newRequest)");
        // The previous body is closed before the next attempt so it is not left open.
        if (response != null && response.a() != null) {
          d0_2 body = response.a();
          body.close();
        }
        response = chain.a(request);
        NMSLog.d(LOG_TAG, "after chain.proceed(newRequest)");

        NMSLog.d(LOG_TAG, "[Retry-" + tryCount
            + "](<=) Code=" + response.w()
            + "\n[Retry-" + tryCount
            + "](<=) Headers=" + response.U());
        responseSuccess = response.V();
        // An IOException here leaves retry and response unchanged, so the loop keeps trying until
        // tryCount runs out.
        retry = isRetryRequiredError(response);

      } catch (IOException e) {
        NMSLog.e(LOG_TAG, "Request failed");
        e.printStackTrace();
      }

      tryCount++;
    }

    // If every attempt threw, one final unguarded attempt is made and its IOException reaches the
    // caller.
    return (response != null) ? response : chain.a(request);
  }

  private boolean isRetryRequiredError(c0_2 response) {
    return HttpResponseBox.FORBIDDEN_INVALID_ACCESS_TOKEN.getAdditionalReason().equals(response.M("reason", ""))
        || HttpResponseBox.INTERNAL_SERVER_ERROR.getReason().equals(response.M("reason", ""))
        || HttpResponseBox.BAD_GATEWAY.getReason().equals(response.M("reason", ""));
  }
}
