/*
 * Receives either account details or an integer error type, as dispatched by SaBroadcastReceiver
 * for each account broadcast it handles.
 */
package com.samsung.android.mdecservice.authentication;

public interface SaBroadcastListener {
  void onRecvSamsungAccountInfo(
      String userId, String accessToken, String mcc, String apiServerUrl);

  void onRecvSamsungAccountError(int errorType);
}
