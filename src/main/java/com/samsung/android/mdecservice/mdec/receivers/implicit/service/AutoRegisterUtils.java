/*
 * Decides whether an account event should trigger automatic registration or deletion of a
 * preregistered record, and starts EsRestApiServiceHandler to carry it out, choosing the work
 * through the "api_type" extra. Both checks return false at once when isChinaDevice reports true.
 * Otherwise both need an sd device type, a connected network and a lapsed leave time. Registration
 * also needs OOBE off, and deletion needs the preregistered status. The delete request carries a
 * token that the code derives from the push token, using the device id as the salt.
 */
package com.samsung.android.mdecservice.mdec.receivers.implicit.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.ConnectivityUtils;
import com.samsung.android.mdeccommon.utils.CountryUtils;
import com.samsung.android.mdeccommon.utils.HashUtils;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.api.internal.EsRestApiServiceHandler;
import com.samsung.android.mdecservice.mdec.api.internal.InternalApiType;

public class AutoRegisterUtils {
    private static final String LOG_TAG = "mdec/" + AutoRegisterUtils.class.getSimpleName();

    /**
     * The && chain short-circuits, so once a condition fails the later ones are not evaluated. For
     * example, with no network, the OOBE and leave-time lookups are skipped. The debug log reads
     * the OOBE value separately, before the country check.
     */
    public static boolean isNeedAutomaticRegisterProcess(Context context) {
        MdecLogger.d(LOG_TAG,"isNeedAutomaticRegisterProcess  >>  OOBE : "+ ServiceConfigHelper.getCmcOobe(context));

        if (CountryUtils.isChinaDevice()) {
            return false;
        }
        
        return  (ServiceConfigHelper.getCmcDeviceType(context) == ServiceConfigEnums.CMC_DEVICE_TYPE.sd) &&
                (ConnectivityUtils.isNetworkConnected(context)) &&
                (ServiceConfigHelper.getCmcOobe(context) == ServiceConfigEnums.CMC_OOBE.off) &&
                (CommonUtils.isLeaveTimeLapsed(context));



    }

    /**
     * Mirrors the registration check, except that the preregistered status takes the place of OOBE
     * off. A device already counted as preregistered can therefore qualify for deletion even while
     * OOBE is on.
     */
    public static boolean isNeedAutomaticDeleteProcess(Context context) {
        MdecLogger.d(LOG_TAG,"isNeedAutomaticDeleteProcess  >> Preregistered flag : " + ServiceConfigHelper.getCmcPreregistered(context));

        if (CountryUtils.isChinaDevice()) {
            return false;
        }

            return (ServiceConfigHelper.getCmcDeviceType(context) == ServiceConfigEnums.CMC_DEVICE_TYPE.sd) &&
                (ConnectivityUtils.isNetworkConnected(context)) &&
                (ServiceConfigHelper.getCmcPreregistered(context) == ServiceConfigEnums.PREREGISTERED_STATUS.preregistered) &&
                (CommonUtils.isLeaveTimeLapsed(context));
    }

    /**
     * Sends only the api_type extra, so anything else the registration call needs must be gathered
     * by the handler service itself.
     */
    public static void doAutomaticRegisterProcess(Context context) {
        MdecLogger.i(LOG_TAG,"doAutomaticRegisterProcess ");

        Intent mdecServiceIntent = new Intent(context, EsRestApiServiceHandler.class);
        mdecServiceIntent.putExtra("api_type", InternalApiType.automaticRegistration);

        context.startService(mdecServiceIntent);
    }

    /**
     * When the push token is null or empty, the method logs an error and sends no intent, so no
     * deletion is requested.
     */
    public static void doAutomaticDeletePreregisteredDevice(Context context) {
        String pushToken = EntitlementProviderDao.getPushToken(context);

        if (TextUtils.isEmpty(pushToken)) {
            MdecLogger.e(LOG_TAG, "pushToken is empty => can not delete preregistered devices ");
            return;
        }

        // The same device id is sent as "sd_id" and also used as the salt for the hash, which
        // pairs each cmc_token with the device that produced it.
        String deviceId_salt = EntitlementProviderDao.getCmcDeviceId(context);
        String cmcToken = HashUtils.generateSHA256HashedResultForCommon(pushToken, deviceId_salt);

        Intent mdecServiceIntent = new Intent(context, EsRestApiServiceHandler.class);
        mdecServiceIntent.putExtra("api_type", InternalApiType.deletePreregistered);
        mdecServiceIntent.putExtra("sd_id", deviceId_salt);
        mdecServiceIntent.putExtra("sa_id", EntitlementProviderDao.getSaUserId(context));
        mdecServiceIntent.putExtra("cmc_token", cmcToken);

        MdecLogger.i(LOG_TAG, "generateSHA256HashedResult pushToken(" +
                MdecLogger.inspector(pushToken) + "), device id_salt (" + deviceId_salt + "), cmc_token (" + MdecLogger.inspector(cmcToken) + " ) ");
        context.startService(mdecServiceIntent);

    }
}
