/*
 * An IntentService that makes sure four server addresses are stored: the default ACS, the global
 * ES, the local ACS and the ES. It fills in whichever are missing and replies to the caller's
 * ResultReceiver. The update helpers return false on failure and leave a describing bundle in
 * mErrorResult, which onHandleIntent sends with the failure code. The local ACS is always fetched
 * before the ES, and the ES is not tried if the local ACS step fails.
 */
package com.samsung.android.mdecservice.entitlement.checkservices;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.ServerAddrInfo;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.internalprocess.AutoConfigurationServerRequest;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;

/**
 * get server information
 */
public class CheckServerInfo extends IntentService {

    private static final String LOG_TAG = "mdec/" + CheckServerInfo.class.getSimpleName();
    private ResultReceiver mReceiver;
    /**
     * Written by whichever helper fails just before it returns false, and read only after such a
     * return. It therefore holds the latest failure, or stays null if none happened.
     */
    private Bundle mErrorResult;

    public CheckServerInfo() {
        super("CheckServerInfo");
    }

    /**
     * On failure this builds its own bundle with result false and errorCode 100, since the
     * provider call returns only a boolean.
     */
    private boolean updateDefaultAcsAddr(Context context) {
        if (!EntitlementProviderDao.updateSpecificDefaultAcs(
                context, "acs.service-host.example")) {

            Bundle errorResult = new Bundle();
            errorResult.putBoolean("result", false);
            errorResult.putInt("errorCode", 100);
            mErrorResult = errorResult;
            return false;
        }
        return true;
    }

    private boolean updateGlobalEsAddr(Context context) {
        if (!EntitlementProviderDao.updateGlobalEntitlementServerAddress(
                context, "es-central-ec1.service-host.example")) {
            Bundle errorResult = new Bundle();
            errorResult.putBoolean("result", false);
            errorResult.putInt("errorCode", 100);
            mErrorResult = errorResult;
            return false;
        }
        return true;
    }

    /**
     * On failure the server's bundle itself becomes the error result. On success its "value" is
     * stored, and a missing value becomes an empty string.
     */
    private boolean updateEs(Context context) {
        Bundle bundle = AutoConfigurationServerRequest.getEsAddrFromLocalAcs(context);
        if (!bundle.getBoolean("result", false)) {
            MdecLogger.e(LOG_TAG, "not exist es address");
            mErrorResult = bundle;
            return false;
        }

        EntitlementProviderDao.setEsAddr(context, bundle.getString("value", ""));
        return true;
    }

    private boolean updateLocalAcs(Context context) {
        Bundle bundle = AutoConfigurationServerRequest.getUserLocalAcsAddrFromDefaultAcs(context);
        if (!bundle.getBoolean("result", false)) {
            MdecLogger.e(LOG_TAG, "not exist local acs address");
            mErrorResult = bundle;
            return false;
        }

        EntitlementProviderDao.setLocalAcsAddr(context, bundle.getString("value", ""));
        return true;
    }

    /**
     * Short-circuits, so a local ACS failure skips the ES step, and mErrorResult holds the local
     * ACS bundle.
     */
    private boolean updateLocalServerAddr(Context context) {
        boolean result = updateLocalAcs(context);
        if (!result) {
            MdecLogger.e(LOG_TAG, "updateLocalAcsInternal Failed");
            return false;
        }
        result = updateEs(context);
        if (!result) {
            MdecLogger.e(LOG_TAG, "updateEsInternal Failed");
            return false;
        }
        return true;
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        MdecLogger.d(LOG_TAG, "start onHandleIntent");
        mReceiver = intent.getParcelableExtra(CheckServicesConstants.EXTRA_KEY_RECEIVER);
        if (mReceiver == null) {
            MdecLogger.e(LOG_TAG, "resultReceiver is null");
            return;

        }

        Context context = getApplicationContext();
        /* Check whether the default ACS address and the global ES address are stored in the DB;
         if one is missing, fetch and store it again before checking the local server addresses.
         */
        if (TextUtils.isEmpty(EntitlementProviderDao.getDefaultAcsAddrFromDb(context))) {
            MdecLogger.d(LOG_TAG, "defaultAcsAddr is empty");
            // If the default ACS update fails, the || skips the local server refresh. Otherwise
            // the local addresses are refreshed straight after a default ACS is stored.
            if (!updateDefaultAcsAddr(context) || !updateLocalServerAddr(context)) {
                mReceiver.send(CheckServicesConstants.GET_SERVER_INFO_FAILED, mErrorResult);
                return;
            }
        }

        if (TextUtils.isEmpty(EntitlementProviderDao.getGlobalEntitlementServiceAddress(context))) {
            MdecLogger.d(LOG_TAG, "globalEsAddr is empty");
            if (!updateGlobalEsAddr(context)) {
                mReceiver.send(CheckServicesConstants.GET_SERVER_INFO_FAILED, mErrorResult);
                return;
            }
        }

        ServerAddrInfo serverAddrInfo = EntitlementProviderDao.getSingleServerInfo(context);
        // A missing record, or an empty local ACS or ES address, triggers a refresh of both local
        // addresses.
        if (serverAddrInfo == null || TextUtils.isEmpty(serverAddrInfo.getLocalAcsAddr()) ||
                TextUtils.isEmpty(serverAddrInfo.getEsAddr())) {
            MdecLogger.d(LOG_TAG, "serverAddrInfo is null or invalid serverAddr");
            if (!updateLocalServerAddr(context)) {
                mReceiver.send(CheckServicesConstants.GET_SERVER_INFO_FAILED, mErrorResult);
                return;
            }
        }

        // Reached only when each missing address was filled or none was missing.
        mReceiver.send(CheckServicesConstants.GET_SERVER_INFO_SUCCESS, Bundle.EMPTY);

        MdecLogger.d(LOG_TAG, "end onHandleIntent");
    }
}
