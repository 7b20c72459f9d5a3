/*
 * Volley JSON request that, on success, hands its listener a JSONObject with the response headers
 * under "headers", and that re-queues itself on certain server errors. parseNetworkResponse keeps
 * a valid JSON object body as is, wraps any other body under "rawData", and adds the headers.
 * parseNetworkError reads the first "Reason" header. When it matches one of three HttpResponseBox
 * reasons, it calls requestSamsungAccountInfo on the VolleyController, sleeps three seconds and
 * adds this same request back to its queue, at most three times.
 */
package com.samsung.android.mdecservice.nms.client.http.volley;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.samsung.android.mdecservice.nms.client.http.HttpResponseBox;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/*
JsonObjectRequest + additional retry when the server reports an invalid access token or a server error.
 */

public class NmsJsonObjectRequest extends JsonObjectRequest {

  public static final String LOG_TAG = "NmsJsonObjRequest";
  private final JSONObject mJsonRequest;
  private final String mTag;
  private final VolleyController mVolleyCntlr;
  /**
   * Counts matched retryable errors for this request object. The count persists across re-queues
   * because the same instance is added back to the queue.
   */
  private int retryCount;

  public NmsJsonObjectRequest(
      VolleyController volleyCntlr, String tag, int method, String url,
      JSONObject jsonRequest, Response.Listener<JSONObject> listener,
      Response.ErrorListener errorListener) {
    super(method, url, jsonRequest, listener, errorListener);
    mVolleyCntlr = volleyCntlr;
    mJsonRequest = jsonRequest;
    mTag = tag;
    retryCount = 0;
  }

  /**
   * Returns true only for a non-empty string that parses as a JSON object. A JSON array or plain
   * text gives false.
   */
  private boolean isValidJsonData(String jsonData) {
    boolean isValidFormat = !TextUtils.isEmpty(jsonData);
    try {
      new JSONObject(jsonData);
    } catch(JSONException e) {
      isValidFormat = false;
    }
    return isValidFormat;
  }

  @Override
  protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
    try {
      // The charset comes from the Content-Type header, falling back to UTF-8 when none is
      // given.
      String dataInString = new String(
          response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
      JSONObject headers = new JSONObject(response.headers);
      JSONObject res;
      // A body of {"a":1} becomes {"a":1,"headers":{...}}, and a non-JSON body such as OK becomes
      // {"rawData":"OK","headers":{...}}. An empty body becomes {"headers":{...}}. Any key named
      // headers sent by the server is overwritten.
      if (dataInString.length() > 0) {
        if (isValidJsonData(dataInString)) {
          // Let's keep the format from Server into normal JSON format.
          res = new JSONObject(dataInString);
          res.put("headers", headers);
        } else {
          // Let's wrap the raw data in a new JSONObject and attach header info
          res = new JSONObject();
          res.put("rawData", dataInString);
          res.put("headers", headers);
        }
      } else {
        // Adding just headers to the new JSONObject
        res = new JSONObject();
        res.put("headers", headers);
      }
      return Response.success(
          res,
          HttpHeaderParser.parseCacheHeaders(response));
    } catch (UnsupportedEncodingException e) {
      return Response.error(new ParseError(e));
    } catch (JSONException je) {
      return Response.error(new ParseError(je));
    }
  }

  @Override
  protected VolleyError parseNetworkError(VolleyError volleyError) {
    boolean retry = false;
    // Errors without an HTTP response, such as a connection failure, have no networkResponse and
    // are returned without a retry.
    if (volleyError.networkResponse != null && volleyError.networkResponse.allHeaders != null) {
      NMSLog.d(LOG_TAG,
          "[Retry-" + retryCount
              + "](<=) Headers=" + volleyError.networkResponse.allHeaders);
      for (Header header : volleyError.networkResponse.allHeaders) {
        // The name comparison is exact, so a header whose name differs only in case is not
        // matched.
        if (header.getName().equals("Reason")) {
          if (HttpResponseBox.FORBIDDEN_INVALID_ACCESS_TOKEN.getAdditionalReason().equals(header
              .getValue())
              || HttpResponseBox.INTERNAL_SERVER_ERROR.getReason().equals(header.getValue())
              || HttpResponseBox.BAD_GATEWAY.getReason().equals(header.getValue())
          ) {
            retry = true;
            mVolleyCntlr.requestSamsungAccountInfo();
            retryCount++;
          }
          // Only the first "Reason" header is considered
          break;
        }
      }
      // retryCount is raised before this check, so matches 1 to 3 re-queue the request and the
      // fourth does not. The sleep blocks whichever thread is running this method.
      if (retry && retryCount <= 3) {
        // Delay between request retries
        SystemClock.sleep(3000);
        NMSLog.d(LOG_TAG, "[Retry-" + retryCount + "](=>) " + mTag + "=" +
            NMSLog.hideLog((mJsonRequest == null) ? "" : mJsonRequest.toString(), false));
        try {
          mVolleyCntlr.getRequestQueue().add(this);
        } catch (Exception e) {
          NMSLog.e(LOG_TAG, "Failed to request queue");
        }
      }
    }
    // The error is returned unchanged whether or not the request was re-queued.
    return volleyError;
  }
}
