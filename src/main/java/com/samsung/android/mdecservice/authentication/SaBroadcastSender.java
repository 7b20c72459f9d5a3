/*
 * Builds intents for account info, account errors and consent results, and posts them through
 * LocalBroadcastManager, so they reach only receivers registered with it in this process. Info and
 * error intents share the receiver's action and are told apart by whether errorType is present.
 * Consent results use their own action with a boolean result flag plus either consent or reason.
 */
package com.samsung.android.mdecservice.authentication;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SaBroadcastSender {
  /**
   * No cc or errorType extra is set, so a receiver reads cc as null and errorType as its default.
   */
  public static void sendSamsungAccountInfo(Context context, String userId,
      String accessToken, String mcc, String apiServerUrl, String regionMcc, String birthday) {

    Intent intent = new Intent(SaBroadcastReceiver.BROADCAST_ACTION);
    intent.putExtra("userId", userId);
    intent.putExtra("accessToken", accessToken);
    intent.putExtra("mcc", mcc);
    intent.putExtra("api_server_url", apiServerUrl);
    intent.putExtra("region_mcc", regionMcc);
    intent.putExtra("birthday", birthday);

    sendBroadcast(intent, context);
  }

  public static void sendSamsungAccountError(Context context, int errorType) {
    Intent intent = new Intent(SaBroadcastReceiver.BROADCAST_ACTION);
    intent.putExtra("errorType", errorType);

    sendBroadcast(intent, context);
  }

  public static void sendRequiredConsentSuccess(Context context, boolean isConsentAgreed) {
    Intent intent = new Intent("request_required_consent_action");
    intent.putExtra("result", true);
    intent.putExtra("consent", isConsentAgreed);

    sendBroadcast(intent, context);
  }

  public static void sendRequiredConsentFailed(Context context, String errorCode) {
    Intent intent = new Intent("request_required_consent_action");
    intent.putExtra("result", false);
    intent.putExtra("reason", errorCode);

    sendBroadcast(intent, context);
  }

  private static void sendBroadcast(Intent intent, Context context) {
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }
}
