/*
 * Works out the device country as a lowercase three-letter code and classifies the device from it.
 * The code comes from the SIM, then the network, then the account region MCC via
 * CountryCodeUtility. getRegion, isGDPRModel, isLGPDModel, isSingaporeModel and
 * isKoreaOrChinaDevice each call getCountryCode again rather than caching it. The China and Japan
 * checks read a system property instead of telephony data.
 */
package com.samsung.android.mdeccommon.utils;

import android.content.Context;
import android.os.SemSystemProperties;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class CountryUtils {

    private final static String LOG_TAG = "mdec/" + CountryUtils.class.getSimpleName();
    /**
     * Keys are lowercase three-letter country codes in the same form getCountryCode returns, and
     * values are two-letter language codes. Code here only reads the keys, while getGdprCountries
     * exposes the whole map.
     */
    private static Map<String, String> gdprCountries = createMap();

    private static Map<String,String> createMap() {
        Map<String,String> gdprCountryMap = new HashMap<>();
        gdprCountryMap.put("grc","el");
        gdprCountryMap.put("nld","nl");
        gdprCountryMap.put("dnk","da");
        gdprCountryMap.put("deu","de");
        gdprCountryMap.put("lva","lv");
        gdprCountryMap.put("rou","ro");
        gdprCountryMap.put("lux","lb");
        gdprCountryMap.put("ltu","lt");
        gdprCountryMap.put("mlt","mt");
        gdprCountryMap.put("bel","nl");
        gdprCountryMap.put("bgr","bg");
        gdprCountryMap.put("swe","sv");
        gdprCountryMap.put("esp","es");
        gdprCountryMap.put("svk","sk");
        gdprCountryMap.put("svn","sl");
        gdprCountryMap.put("irl","ga");
        gdprCountryMap.put("est","et");
        gdprCountryMap.put("gbr","en");
        gdprCountryMap.put("aut","de");
        gdprCountryMap.put("ita","it");
        gdprCountryMap.put("cze","cs");
        gdprCountryMap.put("hrv","hr");
        gdprCountryMap.put("cyp","el");
        gdprCountryMap.put("prt","pt");
        gdprCountryMap.put("pol","pl");
        gdprCountryMap.put("fra","fr");
        gdprCountryMap.put("fin","fi");
        gdprCountryMap.put("hun","hu");
        gdprCountryMap.put("isl","is");
        gdprCountryMap.put("lie","de");
        gdprCountryMap.put("nor","nb");
        gdprCountryMap.put("che","de");
        return gdprCountryMap;
    }

    /**
     * The context must not be null; a null TelephonyManager is handled further down.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return getCountryCodeByTelephonyManager(context, telephonyManager);
    }

    /**
     * With at least one SIM present, not a Wi-Fi-only device and a TelephonyManager available,
     * only the SIM country is tried; an empty SIM country skips the network and goes straight to
     * the MCC fallback. For example, SIM country "fr" becomes "FRA" through getISO3Country and
     * then "fra". A Wi-Fi-only device skips both telephony sources.
     */
    private static String getCountryCodeByTelephonyManager(Context context,
                                                           TelephonyManager telephonyManager) {
        String countryCode = "";
        if (SimUtils.getPresentSimCount(context) >= 1 && !SimUtils.isWifiOnlyDevice(context)
                && telephonyManager != null){
            String simCountryIso = telephonyManager.getSimCountryIso();
            MdecLogger.i(LOG_TAG, "Sim present: get country code based on the SIM card, simCountryIso("
                    + simCountryIso + ")" );
            if (!TextUtils.isEmpty(simCountryIso)) {
                countryCode = new Locale("", simCountryIso).getISO3Country().toLowerCase();
            }
        } else if (!SimUtils.isWifiOnlyDevice(context)){
            String networkCountryIso = telephonyManager != null ? telephonyManager.getNetworkCountryIso() : null;
            MdecLogger.i(LOG_TAG, "Sim absent: get country code based on GEO IP, networkCountryIso("
                    + networkCountryIso + ")");
            if (!TextUtils.isEmpty(networkCountryIso)) {
                countryCode = new Locale("", networkCountryIso).getISO3Country().toLowerCase();
            }
        }

        if (TextUtils.isEmpty(countryCode)) {
            String mcc = EntitlementProviderDao.getSaRegionMcc(context);
            // Only a numeric MCC is looked up. If the lookup fails, the result is "", so callers
            // must handle an empty country code.
            if (!TextUtils.isEmpty(mcc) && isNumeric(mcc)) {
                countryCode = CountryCodeUtility.getIso3CountryCode(mcc);
            }
        }

        return countryCode;
    }

    /**
     * Returns "" if reading the property throws; otherwise the raw property value is returned
     * without any case change.
     */
    private static String getDeviceCountryIsoCode() {
        String countryIsoCode = "";
        try {
            String cscCode = "ro.csc.countryiso_code";
            countryIsoCode = SemSystemProperties.get(cscCode);
        } catch (Exception exception) {
            MdecLogger.e(LOG_TAG, "readIsoCode failed");
        }
        return countryIsoCode;
    }

    /**
     * Converts only when the code is numeric. The codes from getCountryCode are letters or "", so
     * normally they pass through unchanged.
     */
    public static String getIso3CountryCode(Context context) {
        String countryCode = getCountryCode(context);
        if (isNumeric(countryCode)) {
            countryCode = CountryCodeUtility.getIso3CountryCode(countryCode);
        }
        return countryCode;
    }

    /**
     * Returns "kor", "gdpr" or "non-gdpr". An empty country code is not a map key, so it yields
     * "non-gdpr".
     */
    public static String getRegion(Context context) {
        String resultReason = "kor";
        String countryCode = getCountryCode(context);
        if (!countryCode.equals("kor")) {
            if (gdprCountries.containsKey(countryCode)) {
                resultReason = "gdpr";
            } else {
                resultReason = "non-gdpr";
            }
        }
        MdecLogger.d(LOG_TAG, "getRegion(" + countryCode + "), resultReason(" + resultReason + ")");
        return resultReason;
    }

    /**
     * An empty or unlisted country code returns false.
     */
    public static boolean isGDPRModel(Context context) {
        String countryCode = getCountryCode(context);
        return getGdprCountries().containsKey(countryCode);
    }

    /**
     * May query the country twice before checking the system property, so the telephony lookup can
     * run two times per call.
     */
    public static boolean isKoreaOrChinaDevice(Context context) {
        return getCountryCode(context).equals("kor") || getCountryCode(context).equals("chn") || isChinaDevice();
    }

    /**
     * Exact lowercase match against "bra"; an empty code returns false.
     */
    public static boolean isLGPDModel(Context context) {
        String countryCode = getCountryCode(context);
        if (countryCode != null) {
            return countryCode.equals("bra");
        } else {
            return false;
        }
    }

    /**
     * Accepts an optional minus sign and an optional decimal part. For example, "310" and "-1.5"
     * match, while "", "3a" and null do not. The pattern is compiled on every call.
     */
    private static boolean isNumeric(String mcc) {
        Pattern pattern = Pattern.compile("-?\\d+(\\.\\d+)?");
        if (mcc == null) {
            return false;
        }
        return pattern.matcher(mcc).matches();
    }

    /**
     * Exact lowercase match against "sgp".
     */
    public static boolean isSingaporeModel(Context context) {
        String countryCode = getCountryCode(context);
        if (countryCode != null) {
            return countryCode.equals("sgp");
        } else {
            return false;
        }
    }

    /**
     * Returns the live map, so any change to it also changes the results of getRegion and
     * isGDPRModel.
     */
    public static Map<String, String> getGdprCountries() {
        return gdprCountries;
    }

    /**
     * Compared case-insensitively, so both "cn" and "CN" match; an empty or unreadable property
     * returns false.
     */
    public static boolean isChinaDevice() {
        return "CN".equalsIgnoreCase(getDeviceCountryIsoCode());
    }

    /**
     * Uses the same property and the same case-insensitive comparison as isChinaDevice, matching
     * "JP".
     */
    public static boolean isJapanDevice() {
        return "JP".equalsIgnoreCase(getDeviceCountryIsoCode());
    }

}
