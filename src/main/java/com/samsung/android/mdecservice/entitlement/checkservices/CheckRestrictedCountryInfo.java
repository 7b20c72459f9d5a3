/*
 * An IntentService that refreshes the restricted-country list in the entitlement provider and then
 * replies to the caller's ResultReceiver. storeRestrictedCountries compares the current time with
 * the stored last-check time, and it asks the auto-configuration server only when more than a day
 * has passed. onHandleIntent sends the success code on each path that has a receiver, whether or
 * not the refresh ran or worked.
 */
package com.samsung.android.mdecservice.entitlement.checkservices;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.samsung.android.mdeccommon.preference.RestrictCountryDialogDisplayState;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.internalprocess.AutoConfigurationServerRequest;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;

import java.util.ArrayList;

public class CheckRestrictedCountryInfo  extends IntentService {
    private static final String LOG_TAG = "mdec/" + CheckRestrictedCountryInfo.class.getSimpleName();
    private ResultReceiver mReceiver;

    private void storeRestrictedCountries(Context context) {
        long curLimitCheckTime = System.currentTimeMillis();
        long storedLimitCheckTime =
                RestrictCountryDialogDisplayState.getRestrictedCountriesCheckTime(context);
        // For example, stored 1,000,000 and now 87,400,001 give 86,400,001, which is above
        // 86,400,000, so the server is asked. If the clock moved backwards, the difference is
        // negative and no check runs.
        long diffLimitCheckTime = curLimitCheckTime - storedLimitCheckTime;
        // re-check at most once a day
        boolean isNeedCheckLimit = diffLimitCheckTime > 86400000L;

        MdecLogger.i(LOG_TAG, "curLimitCheckTime(" + curLimitCheckTime +
                "), storedLimitCheckTime(" + storedLimitCheckTime +
                "), diffLimitCheckTime(" + diffLimitCheckTime +
                "), isNeedCheckLimit(" + isNeedCheckLimit + ")");

        if (isNeedCheckLimit) {
            Bundle restrictedCountryBundle = AutoConfigurationServerRequest.getRestrictedCountry(context);
            // A missing "result" key counts as failure. The check time is not updated, so the next
            // request tries again.
            if(!restrictedCountryBundle.getBoolean("result", false)) {
                return;
            }

            // The time is stored before the list is checked. A null list therefore still counts as
            // a check, and the next try waits another day.
            RestrictCountryDialogDisplayState.setRestrictedCountriesCheckTime(context, curLimitCheckTime);
            ArrayList<String> restrictedCountryList =
                    restrictedCountryBundle.getStringArrayList("value");
            if(restrictedCountryList == null) {
                MdecLogger.e(LOG_TAG, "restrictedCountryList is null");
                return;
            }
            EntitlementProviderDao.setRestrictedCountries(context, restrictedCountryList);
        }
    }

    public CheckRestrictedCountryInfo() {
        super("CheckRestrictedCountryInfo");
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
        // Even this path replies with the success code.
        if(context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            mReceiver.send(CheckServicesConstants.GET_RESTRICTED_COUNTRY_INFO_SUCCESS, Bundle.EMPTY);
            return;
        }

        storeRestrictedCountries(context);
        mReceiver.send(CheckServicesConstants.GET_RESTRICTED_COUNTRY_INFO_SUCCESS, Bundle.EMPTY);

        MdecLogger.d(LOG_TAG, "end onHandleIntent");
    }
}
