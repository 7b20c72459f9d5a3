/*
 * Volley request that delivers a response's raw bytes undecoded, together with its headers
 * converted into a JSONObject, as an NmsBinaryDataObject.
 */
package com.samsung.android.mdecservice.nms.client.http.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

public class NmsBinaryDataRequest extends Request<NmsBinaryDataObject> {

  private final Response.Listener<NmsBinaryDataObject> mListener;

  public NmsBinaryDataRequest(
      int method,
      String url,
      Response.Listener<NmsBinaryDataObject> listener, Response.ErrorListener errorListener) {
    super(method, url, errorListener);
    mListener = listener;
  }

  @Override
  protected Response<NmsBinaryDataObject> parseNetworkResponse(NetworkResponse response) {
    // Because the body is never decoded, any content type passes. The cache entry is derived from
    // the response headers.
    return Response.success(new NmsBinaryDataObject(response.data, new JSONObject(response.headers)),
        HttpHeaderParser.parseCacheHeaders(response));
  }
  @Override
  protected void deliverResponse(NmsBinaryDataObject response) {
    mListener.onResponse(response);
  }
}
