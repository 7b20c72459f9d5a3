/*
 * Maintains a stored history string of "accountId,version,region" entries separated by ";", read
 * and written through EntitlementProviderDao. isExistOobeHistory reports whether the current
 * account has an entry for the current version and region. It also normalises the stored string by
 * dropping repeated exact entries and rewriting the account's entries that fail notOtherHistory.
 * addOOBEHistory relies on that check before appending through makeOOBEHistory. removeOOBEHistory
 * deletes every entry containing the account id, and getSAStringOOBEHistory returns the first such
 * entry; account matching throughout is by substring.
 */
package com.samsung.android.mdeccommon.utils;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.samsungaccount.SamsungAccountUtils;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;

import java.util.StringTokenizer;

public class OobeUtils {

    private static final String LOG_TAG = "mdec/" + OobeUtils.class.getSimpleName();

    private static String getPPVersion() {
        // Every entry written or compared carries this version, and notOtherHistory accepts only
        // entries with it.
        return "1.0"; // hard coded
    }

    public static void addOOBEHistory(Context context) {
        // Does nothing without a country code or account id, or when a current entry already exists.
        // isExistOobeHistory also rewrites the stored history as a side effect.
        if (TextUtils.isEmpty(CountryUtils.getCountryCode(context))
                || TextUtils.isEmpty(SamsungAccountUtils.getSAAccountId(context))
                || isExistOobeHistory(context)) {
            MdecLogger.d(LOG_TAG, "addOOBEHistory is not executed ");
            return;
        }
        // Reaching this point means isExistOobeHistory found no entry for the current value, so
        // the appended value is new to the stored string.
        EntitlementProviderDao.setCmcOobeHistory(context, makeOOBEHistory(context));
    }

    /**
     * Joins the non-empty elements, each followed by ";", so blanked duplicates vanish. Elements
     * that already hold a ";" from a rewrite can produce ";;", which the final replace collapses.
     * Example: {"a,1.0,kor", "", "b,1.0,gdpr"} becomes "a,1.0,kor;b,1.0,gdpr;".
     */
    private static String generateResultHistory(String[] array) {

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < array.length; i++) {
            if (!array[i].isEmpty()) {
                sb.append(array[i]).append(";");
            }
        }
        String ret = sb.toString();

        if (!TextUtils.isEmpty(ret)) {
            ret = ret.replaceAll(";;",";");
        }
        MdecLogger.d(LOG_TAG, "history is "+ MdecLogger.inspector(ret));
        return ret;
    }

    public static String getSAStringOOBEHistory(Context context) {
        String oobeHistoryString = EntitlementProviderDao.getCmcOobeHistory(context);
        if (TextUtils.isEmpty(oobeHistoryString)) {
            return "";
        }
        // Returns "" when there is no history or no account id. Otherwise it returns the first
        // ";"-separated token containing the id as a substring, whatever that token's version or
        // region.
        StringTokenizer st = new StringTokenizer(oobeHistoryString, ";");

        MdecLogger.d(LOG_TAG, "getSAStringInOOBEHistory " +
                MdecLogger.inspector(oobeHistoryString) + " " + st.countTokens());

        String saId = SamsungAccountUtils.getSAAccountId(context);
        if (TextUtils.isEmpty(saId)) {
            return "";
        }
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (token.contains(saId)) {
                MdecLogger.d(LOG_TAG, "getSAStringInOOBEHistory return true");
                return token;
            }
        }
        MdecLogger.d(LOG_TAG, "getSAStringInOOBEHistory return false");
        return "";
    }

    public static boolean isExistOobeHistory(Context context) {
        String saAccountId = SamsungAccountUtils.getSAAccountId(context);
        MdecLogger.d(LOG_TAG, "SA id : "+MdecLogger.inspector(saAccountId));
        if (TextUtils.isEmpty(saAccountId)) {
            return false;
        }

        boolean isExist = false;

        String oobeHistoryString = EntitlementProviderDao.getCmcOobeHistory(context);
        if (TextUtils.isEmpty(oobeHistoryString)) {
            return false;
        }
        StringTokenizer st = new StringTokenizer(oobeHistoryString, ";");
        // The array is sized from countTokens before any token is read, and the loop reads that
        // same number, so every slot is filled.
        String[] oobeHistorys = new String[st.countTokens()];

        MdecLogger.d(LOG_TAG, "isExistOobeHistory " +
                MdecLogger.inspector(oobeHistoryString) + " " + st.countTokens());

        // The current value: id "abc" with region "kor" gives "abc,1.0,kor".
        String value = saAccountId + "," + getPPVersion() + "," +
                CountryUtils.getRegion(context);

        int index = 0;
        while (st.hasMoreTokens()) {
            oobeHistorys[index] = st.nextToken();
            // The first exact match sets isExist, and later exact matches are blanked so
            // generateResultHistory drops them. Example: "abc,1.0,kor;abc,1.0,kor;" is stored back
            // as "abc,1.0,kor;".
            if (oobeHistorys[index].equals(value)) {
                if (isExist) {
                    oobeHistorys[index] = oobeHistorys[index].replace(value, "");
                } else {
                    isExist = true;
                }
            } else if (oobeHistorys[index].contains(saAccountId) &&
                        !notOtherHistory(oobeHistorys[index], context)) {
                // The id is swapped for the current value, and a comma next to the id becomes ";".
                // The value then stands as its own entry once the string is rebuilt and split
                // again.
                if (oobeHistorys[index].contains(saAccountId + ",")) {
                    oobeHistorys[index] = oobeHistorys[index].replace(
                            saAccountId + ",", value + ";");
                } else if (oobeHistorys[index].contains(
                        "," + saAccountId)) {
                    oobeHistorys[index] = oobeHistorys[index].replace(
                            "," + saAccountId, ";" + value);
                } else if (oobeHistorys[index].contains(saAccountId)) {
                    oobeHistorys[index] = oobeHistorys[index].replace(
                            saAccountId, value);
                }
                MdecLogger.d(LOG_TAG, "token contained old history value " +
                        MdecLogger.inspector(oobeHistoryString));
                isExist = true;
            }
            index++;
        }

        // Writes back even when nothing changed, so any call with an account id and non-empty
        // history stores the rebuilt form, with ";" after each entry.
        EntitlementProviderDao.setCmcOobeHistory(context, generateResultHistory(oobeHistorys));
        MdecLogger.d(LOG_TAG, "isExistOobeHistory " + isExist);
        return isExist;
    }

    private static String makeOOBEHistory(Context context) {
        String oobeHistorys;
        // Example: for "abc" in "gdpr", appending to "x,1.0,kor;" gives
        // "x,1.0,kor;;abc,1.0,gdpr;", which the replaceAll below collapses to
        // "x,1.0,kor;abc,1.0,gdpr;". With no history the result is "abc,1.0,gdpr;".
        String value = SamsungAccountUtils.getSAAccountId(context)
                + "," + getPPVersion() + ","
                + CountryUtils.getRegion(context);

        MdecLogger.d(LOG_TAG, "makeOOBEHistory " + MdecLogger.inspector(value));

        oobeHistorys = EntitlementProviderDao.getCmcOobeHistory(context);

        if (TextUtils.isEmpty(oobeHistorys)) {
            oobeHistorys = value + ";";
        } else {
            oobeHistorys += ";" + value + ";";
        }

        MdecLogger.d(LOG_TAG, "makeOOBEHistory !isSAinOOBEHistory "
                + MdecLogger.inspector(oobeHistorys));
        oobeHistorys = oobeHistorys.replaceAll(";;",";");
        return oobeHistorys;
    }

    /**
     * Skips the account id and reads the next two comma fields as version and region. Returns true only when
     * the version equals getPPVersion() and the region is "kor", "gdpr" or "non-gdpr".
     */
    private static boolean notOtherHistory(String oobeHistory, Context context) {
        boolean isExist = false;

        StringTokenizer stOwnHistory = new StringTokenizer(oobeHistory, ",");

        if (stOwnHistory.hasMoreTokens()) {
            stOwnHistory.nextToken();
        }

        String strPPVersion = "";
        if (stOwnHistory.hasMoreTokens()) {
            strPPVersion = stOwnHistory.nextToken();
        }

        String strRegion = "";
        if (stOwnHistory.hasMoreTokens()) {
            strRegion = stOwnHistory.nextToken();
        }

        if (!TextUtils.isEmpty(strPPVersion) && strPPVersion.equals(getPPVersion())) {
            if (!TextUtils.isEmpty(strRegion) && (strRegion.equals("kor")
                    || strRegion.equals("gdpr") || strRegion.equals("non-gdpr"))) {
                isExist = true;
            }
        }
        return isExist;
    }

    public static void removeOOBEHistory(Context context) {
        String oobeHistorys = EntitlementProviderDao.getCmcOobeHistory(context);
        // Nothing is removed when the country code is empty, even if history exists, or when no
        // account id is set.
        if (TextUtils.isEmpty(CountryUtils.getCountryCode(context)) ||
                    TextUtils.isEmpty(oobeHistorys)) {
            MdecLogger.e(LOG_TAG, "removeOOBEHistory oobeHistorys is not exist");
            return;
        }

        StringTokenizer st = new StringTokenizer(oobeHistorys, ";");

        MdecLogger.d(LOG_TAG, "removeOOBEHistory !isSAinOOBEHistory " +
                MdecLogger.inspector(oobeHistorys));
        String saId = SamsungAccountUtils.getSAAccountId(context);
        if (TextUtils.isEmpty(saId)) {
            MdecLogger.e(LOG_TAG, "removeOOBEHistory SA id is not exist");
            return;
        }
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (token.contains(saId)) {
                // Each matching token is removed together with one neighbouring ";", preferring
                // the one before it. "x;abc,1.0,kor;" becomes "x;", while a leading
                // "abc,1.0,kor;y;" has no ";abc,..." and becomes "y;". replace drops every
                // occurrence of that text, not just one.
                String tokenForLast = ";" + token;
                String tokenForFirst = token + ";";
                if (oobeHistorys.contains(tokenForLast)) {
                    oobeHistorys = oobeHistorys.replace(tokenForLast, "");
                } else if (oobeHistorys.contains(tokenForFirst)) {
                    oobeHistorys = oobeHistorys.replace(tokenForFirst, "");
                } else {
                    oobeHistorys = oobeHistorys.replace(token, "");
                }
            }
        }
        MdecLogger.d(LOG_TAG, "removeInOOBEHistory !isSAinOOBEHistory after replace" + MdecLogger.inspector(oobeHistorys));
        // Stored even when no token matched, in which case the string is unchanged.
        EntitlementProviderDao.setCmcOobeHistory(context, oobeHistorys);
    }
}
