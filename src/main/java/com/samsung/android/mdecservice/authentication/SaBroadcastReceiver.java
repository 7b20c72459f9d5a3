/*
 * Turns account broadcasts into listener calls and keeps the stored account data in step with
 * them. Each intent needs a listener, a context and the intent itself, and is then routed by its
 * errorType extra: a present value goes straight to the error callback, and an absent one means
 * account info. For info, the mcc stored earlier is compared with the incoming one. A change wipes
 * local and entitlement data and reports an error instead of saving the new account. Otherwise the
 * info is saved before the listener is told.
 */
package com.samsung.android.mdecservice.authentication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;

public class SaBroadcastReceiver extends BroadcastReceiver {
  private static final String LOG_TAG = "mdec/" + SaBroadcastReceiver.class.getSimpleName();

  public static final String BROADCAST_ACTION = "com.samsung.android.mdec.entitlement.receiver.action";

  private SaBroadcastListener mListener = null;

  /**
   * Reports a change only when an mcc was stored earlier and differs from the new one. For
   * example, stored "450" with new "310" gives true, an empty stored value gives false, and a
   * stored value with a null new mcc gives true.
   */
  private boolean isChangedSaMcc(String saMcc, String mcc) {
    if (TextUtils.isEmpty(saMcc)) {
      return false;
    }
    return saMcc.equals(mcc) == false;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    MdecLogger.d(LOG_TAG, "onReceive");

    // Broadcasts that arrive before a listener is set are dropped without touching stored data.
    if (mListener == null) {
      MdecLogger.e(LOG_TAG, "listener is null");
      return;
    }

    if (context == null) {
      MdecLogger.e(LOG_TAG, "context is null");
      return;
    }

    if (intent == null) {
      MdecLogger.e(LOG_TAG, "intent is null");
      return;
    }

    String userId = intent.getStringExtra("userId");
    String accessToken = intent.getStringExtra("accessToken");
    String apiServerUrl = intent.getStringExtra("api_server_url");
    String mcc = intent.getStringExtra("mcc");
    String regionMcc = intent.getStringExtra("region_mcc");
    String cc = intent.getStringExtra("cc");
    String birthday = intent.getStringExtra("birthday");

    // A value of -1 means no error extra was sent. Senders of account info set none, so they take
    // the info path.
    int errorType = intent.getIntExtra("errorType", -1);

    MdecLogger.d(LOG_TAG, "userId(" + MdecLogger.inspector(userId) + "), "
        + "accessToken(" + MdecLogger.inspector(accessToken) + "), "
        + "api_server_url(" + MdecLogger.inspectorForUrl(apiServerUrl) + "), "
        + "mcc(" + mcc + "), "
        + "region_mcc(" + regionMcc + "), "
        + "cc(" + cc + "), "
        + "birthday(" + MdecLogger.inspector(birthday) + ") "
        + "errorType(" + errorType + ")");

    if (errorType != -1) {
      mListener.onRecvSamsungAccountError(errorType);
      return;
    }

    String saMcc = EntitlementProviderDao.getSaMcc(context);
    if (isChangedSaMcc(saMcc, mcc)) {
      CommonUtils.storeDumpLog(LOG_TAG, "changed SA mcc : before(" + saMcc + "), after(" + mcc + ")");
      CommonUtils.clearAll(context);
      EntitlementProviderDao.deleteEntitlementProviderData(context);
      EntitlementProviderDao.setGlobalSettingsDataInfo(context, "", "", "", "");
      // errorType is still -1 here, so the listener receives -1 for an mcc reset.
      mListener.onRecvSamsungAccountError(errorType);
      return;
    }

    EntitlementProviderDao.setSaInfoWithCmcDeviceId(context, new SamsungAccountInfo(userId, accessToken, apiServerUrl, mcc, regionMcc, cc, birthday));

    mListener.onRecvSamsungAccountInfo(userId, accessToken, mcc, apiServerUrl);
  }

  public void setSaBroadcastListner(SaBroadcastListener listener) {
    MdecLogger.d(LOG_TAG, "setSaBroadcastListener");

    mListener = listener;
  }
}
