/*
 * Keeps a leave time per signed-in account in one stored string of "hash,time;" entries, read and
 * written through ServiceConfigHelper. The hash is a salted SHA-256 of the account's guid with its
 * account id, and entries hold only that hash and the time. Both the getter and the setter first
 * prune entries older than 24 hours and then work on the entry for the current account. Without
 * account data the getter returns 0 and the setter writes nothing.
 */
package com.samsung.android.mdeccommon.utils;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.samsungaccount.SamsungAccountUtils;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;

import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

public class LeaveUtils {

    private static final String LOG_TAG = "mdec/" + LeaveUtils.class.getSimpleName();

    private static final String LEAVE_INFO_SEPARATOR = ";";
    private static final String SA_TIME_SEPARATOR = ",";

    /**
     * Returns "" when either the stored guid or the account id is missing. Otherwise the guid is
     * hashed with the account id as salt, so the same guid under another account id yields a
     * different key.
     */
    private static String getHashedSAData(Context context) {
        String guid = EntitlementProviderDao.getSaUserId(context);
        if (TextUtils.isEmpty(guid)) {
            MdecLogger.e(LOG_TAG, "guid id empty");
            return "";
        }

        String saId = SamsungAccountUtils.getSAAccountId(context);
        if (TextUtils.isEmpty(saId)) {
            MdecLogger.e(LOG_TAG, "saAccountId id empty");
            return "";
        }

        return HashUtils.generateSHA256HashedResultForCommon(guid, saId);
    }

    public static long getLeaveCMCTime(Context context) {
        if (context == null) {
            return 0;
        }

        // Pruning runs first so an expired entry is never returned; it also rewrites the stored
        // string.
        removeLeaveInfoPast24Hours(context);

        String leaveCMCInfo = ServiceConfigHelper.getLeaveCMCInfo(context);
        if (TextUtils.isEmpty(leaveCMCInfo)) {
            MdecLogger.i(LOG_TAG, "no stored leave info");
            return 0;
        }

        String hashedSAData = getHashedSAData(context);
        if (TextUtils.isEmpty(hashedSAData)) {
            MdecLogger.e(LOG_TAG, "hashedSAData is empty");
            return 0;
        }
        MdecLogger.i(LOG_TAG, "hashedSAData: " + hashedSAData);

        long ts = 0;
        // The substring test on the whole string filters before splitting. The loop returns the
        // time of the first entry containing the hash, reading past the hash field to the number
        // after the comma. Each matching entry must be "hash,number", or nextToken or parseLong
        // throws.
        if (leaveCMCInfo.contains(hashedSAData)) {
            StringTokenizer st = new StringTokenizer(leaveCMCInfo, LEAVE_INFO_SEPARATOR);
            while (st.hasMoreTokens()) {
                String leaveInfo = st.nextToken();
                if (leaveInfo.contains(hashedSAData)) {
                    StringTokenizer st2 = new StringTokenizer(leaveInfo, SA_TIME_SEPARATOR);
                    st2.nextToken();
                    ts = Long.parseLong(st2.nextToken());
                    break;
                }
            }
            MdecLogger.i(LOG_TAG, "stored leave info exists");
            return ts;
        } else {
            MdecLogger.i(LOG_TAG, "no stored leave info exist for currently signed SA");
            return 0;
        }
    }

    private static void removeLeaveInfoPast24Hours(Context context) {
        String leaveCMCInfo = ServiceConfigHelper.getLeaveCMCInfo(context);
        if (TextUtils.isEmpty(leaveCMCInfo)) {
            MdecLogger.i(LOG_TAG, "no stored leave info");
            return;
        } else {
            MdecLogger.i(LOG_TAG, "stored leave info: " + leaveCMCInfo);
        }

        StringTokenizer st = new StringTokenizer(leaveCMCInfo, LEAVE_INFO_SEPARATOR);
        while (st.hasMoreTokens()) {
            String leaveInfo = st.nextToken();
            StringTokenizer st2 = new StringTokenizer(leaveInfo, SA_TIME_SEPARATOR);
            st2.nextToken();
            long ts = Long.parseLong(st2.nextToken());
            // Example: with now = 100,000,000 ms and ts = 10,000,000, the age of 90,000,000
            // exceeds 86,400,000 (24 h), so "hash,10000000;" is cut out. A timestamp in the future
            // gives a negative age and stays.
            if (System.currentTimeMillis() - ts > TimeUnit.HOURS.toMillis(24)) {
                leaveCMCInfo = leaveCMCInfo.replace(leaveInfo + LEAVE_INFO_SEPARATOR, "");
            }
        }

        MdecLogger.i(LOG_TAG, "stored leave info after removal: " + leaveCMCInfo);

        // The string is written back even when nothing was removed.
        ServiceConfigHelper.setLeaveCMCInfo(context, leaveCMCInfo);
    }

    public static void setLeaveCMCTime(Context context, long leaveTime) {
        if (context == null) {
            return;
        }

        removeLeaveInfoPast24Hours(context);

        String hashedSAData = getHashedSAData(context);
        if (TextUtils.isEmpty(hashedSAData)) {
            MdecLogger.e(LOG_TAG, "hashedSAData is empty");
            return;
        }
        MdecLogger.i(LOG_TAG, "hashedSAData: " + hashedSAData);

        String leaveCMCInfo = ServiceConfigHelper.getLeaveCMCInfo(context);

        // The new "hash,leaveTime;" is appended after existing entries. An earlier entry for the
        // same hash stays in place, and the getter returns whichever matching entry comes first.
        String newLeaveInfo = hashedSAData + SA_TIME_SEPARATOR
                + leaveTime + LEAVE_INFO_SEPARATOR;

        if (!TextUtils.isEmpty(leaveCMCInfo)) {
            newLeaveInfo = leaveCMCInfo + newLeaveInfo;
        }
        MdecLogger.i(LOG_TAG, "updated leave info: " + newLeaveInfo);

        ServiceConfigHelper.setLeaveCMCInfo(context, newLeaveInfo);
    }
}
