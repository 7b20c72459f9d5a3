package com.samsung.android.mdecservice.nms.client.http.volley;

import com.samsung.android.mdecservice.nms.client.http.HttpResponse;

import org.json.JSONObject;

/**
 * One success overload per body form (bytes, JSON, text), plus a failure path.
 */
public interface IVolleyRequestCallback {
  // Raw binary data from the server in the form of byte[] with JSONObject of headers
  void onSuccessResponse(byte[] response, JSONObject headers);
  void onSuccessResponse(JSONObject response, JSONObject headers);
  void onSuccessResponse(String response, JSONObject headers);
  void onFailureResponse(HttpResponse errorResp);
}
