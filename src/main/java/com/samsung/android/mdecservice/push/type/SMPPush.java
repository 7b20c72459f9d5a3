/*
 * Push implementation backed by the SMP SDK. Building an instance runs init, which, when push use
 * is allowed, starts SmpHandler unless SMP already reports both a token and a type.
 * storePushTokenFromServer reads the token and mapped type from SMP. With both present it saves
 * them through EntitlementProviderDao and broadcasts the token locally; otherwise it runs init
 * again.
 */
package com.samsung.android.mdecservice.push.type;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.constants.MdecCommonConstants;
import com.samsung.android.mdeccommon.preference.TemporaryData;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.SemUtils;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.push.Push;
import com.samsung.android.mdecservice.smp.SmpHandler;
import com.samsung.android.sdk.smp.Smp;
import com.samsung.android.sdk.smp.SmpException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SMPPush implements Push {
    private static final String TAG = "mdec/" + SMPPush.class.getSimpleName();

    public SMPPush(Context context) {
        init(context);
    }

    private void init(Context context) {
        // Unless CMC OOBE is on or the temporary allow flag is set, nothing is checked or started.
        if (!isAllowedPushUsage(context)) {
            return;
        }

        try {
            MdecLogger.i(TAG, "init saved smp info token exists (" + !TextUtils.isEmpty(Smp.getPushToken(context))
                    + ") type (" + Smp.getPushType(context) + ")");

            // Both token and type must be non-empty to skip. If either is empty, or SMP throws,
            // control falls through and SmpHandler is started.
            if (!TextUtils.isEmpty(Smp.getPushToken(context)) && !TextUtils.isEmpty(Smp.getPushType(context))) {
                MdecLogger.i(TAG, "already smp initialized  ");
                return;
            }
        } catch (SmpException.NullArgumentException | SmpException.IllegalStateException e) {
            e.printStackTrace();
        }

        MdecLogger.i(TAG, "call SmpHandler for init");
        SemUtils.startServiceForCurrentUser(context, new Intent(context, SmpHandler.class));
    }

    private boolean isAllowedPushUsage(Context context) {
        // Either condition suffices, and the temporary flag is read only when OOBE is not on.
        return (ServiceConfigHelper.getCmcOobe(context) == ServiceConfigEnums.CMC_OOBE.on)
            || TemporaryData.isAllowedPushInit(context);
    }

    @Override
    public MdecCommonConstants.PushType getPushType(Context context) {
        try {
            return convertPushTypeFromSmpToCmc(Smp.getPushType(context));
        } catch (SmpException.NullArgumentException | SmpException.IllegalStateException e) {
            MdecLogger.e(TAG, "context null: " + e);
        }

        // After an SMP exception the empty string is converted instead, which matches neither fcm
        // nor spp, so the result is null after an error log.
        String defaultSmpType = ""; // not supported state
        return convertPushTypeFromSmpToCmc(defaultSmpType);
    }

    /**
     * this api call stored token and type to local broadcast manager and entitlement DB
     */
    @Override
    public void storePushTokenFromServer(Context context, MdecCommonConstants.PackageType packageType) {
        // packageType is not consulted, and the same token and type are stored for any package.
        try {
            String pushToken = Smp.getPushToken(context);
            MdecCommonConstants.PushType pushType = getPushType(context);

            MdecLogger.i(TAG, "storePushTokenFromServer token exists =  " + !TextUtils.isEmpty(pushToken)
                                + "storePushTokenFromServer type =  " + pushType);

            // A null type means SMP reported something other than fcm or spp, or threw inside
            // getPushType.
            if (!TextUtils.isEmpty(pushToken) && pushType != null) {
                EntitlementProviderDao.setPushInfo(context, pushType.getStr(), pushToken);

                // broadcast the received token locally
                Intent intent = new Intent();
                intent.setAction("com.samsung.android.mdecservice.SMP_TOKEN_RECEIVED");
                intent.putExtra("token", pushToken);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else {
                MdecLogger.i(TAG, "call smp init  ");
                // Running init again starts SmpHandler only if usage is allowed and SMP still
                // lacks a token or type.
                init(context);
            }
        } catch (SmpException.NullArgumentException | SmpException.IllegalStateException e) {
            MdecLogger.e(TAG, "context null: " + e);
        }
    }

    @Override
    public MdecCommonConstants.PushServerType getUsingServiceServer() {
        return MdecCommonConstants.PushServerType.SMP;
    }

    public static MdecCommonConstants.PushType convertPushTypeFromSmpToCmc(String smpPushType) {
        // Matching ignores case, so FCM and Fcm both give SMP_FCM; null input matches nothing and
        // returns null.
        if ("fcm".equalsIgnoreCase(smpPushType)) {
            return MdecCommonConstants.PushType.SMP_FCM;
        } else if ("spp".equalsIgnoreCase(smpPushType)) {
            return MdecCommonConstants.PushType.SMP_SPP;
        }

        MdecLogger.e(TAG, "invalid smpPushType : " + smpPushType);
        return null;
    }
}
