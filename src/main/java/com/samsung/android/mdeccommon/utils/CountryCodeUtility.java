/*
 * Maps a mobile country code to a lowercase three-letter country code, using the XML resource
 * country_list_info. The nested holder builds the map the first time getIso3CountryCode touches
 * it, using the application context from MdecServiceApp. The map is never rebuilt, so a failed or
 * partial parse stays in effect for the life of the process.
 */
package com.samsung.android.mdeccommon.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class CountryCodeUtility {
    private static final String LOG_TAG = "mdec/" + CountryCodeUtility.class.getSimpleName();

    /**
     * Lets the nested holder class log under the outer class's tag.
     */
    static String getLogTag() {
        return LOG_TAG;
    }

    // Holder class: the MCC to ISO3 country code map is loaded on first use
    private static class CountryCodeInfo {
        /**
         * The JVM initialises the class only once and under a lock, so the map is built a single
         * time even with concurrent first calls.
         */
        private static final HashMap<String,String> countryCodeInfoMap = loadMap();

        /**
         * Never returns null. A null parser or an exception mid-parse returns whatever entries
         * were collected up to that point, and the finally block closes the parser in every case.
         */
        private static HashMap<String,String> loadMap() {
            MdecLogger.d(getLogTag(), "loadMap start");
            Context context = MdecServiceApp.getAppContext();
            HashMap<String, String> map = new HashMap<>();
            XmlResourceParser xrp = null;
            try {
                Resources res = context.getResources();
                xrp = res.getXml(R.xml.country_list_info);

                if (xrp == null) {
                    MdecLogger.e(getLogTag(), "parser is null");
                    return map;
                } else {
                    // Walks every parser event. Text events have no name and are skipped. The end
                    // tag of countryInfo also matches by name but has no attributes, so it adds
                    // nothing.
                    while (xrp.next() != XmlPullParser.END_DOCUMENT) {
                        String name = xrp.getName();

                        if (name == null) {
                            continue;
                        }

                        if (name.equals("countryInfo")) {
                            String countryCode = null;
                            String mobileCountryCode = null;

                            for (int i = 0; i < xrp.getAttributeCount(); ++i) {
                                String attrName = xrp.getAttributeName(i);

                                if (attrName == null) {
                                    continue;
                                }

                                if (attrName.equals("countryCode")) {
                                    countryCode = xrp.getAttributeValue(i);
                                } else if (attrName.equals("mobileCountryCode")) {
                                    mobileCountryCode = xrp.getAttributeValue(i);
                                }
                            }

                            // An element missing either attribute is dropped. A repeated mobile
                            // country code overwrites the earlier entry.
                            if (mobileCountryCode != null && countryCode != null) {
                                map.put(mobileCountryCode, countryCode);
                            }
                        }
                    }
                    MdecLogger.d(getLogTag(), "loadMap end : map size " + map.size());
                }
            } catch (Exception ex) {
                MdecLogger.e(getLogTag(), ex.getMessage());
            } finally {
                if (xrp != null) {
                    xrp.close();
                }
            }
            return map;
        }

        /**
         * Returns the raw HashMap, so the assignment in getIso3CountryCode is unchecked. Callers
         * share this map and should not change it.
         */
        static HashMap getCountryCodeInfoMap() {
            return countryCodeInfoMap;
        }
    }

    /**
     * Unknown or null codes yield "" because HashMap.get returns null for them. Stored values are
     * lowercased on every lookup, so "ABC" in the resource comes back as "abc".
     */
    public static String getIso3CountryCode(String mcc) {
        HashMap<String, String> countryCodemap = CountryCodeInfo.getCountryCodeInfoMap();
        String countryCode = countryCodemap.get(mcc);
        MdecLogger.i(LOG_TAG, "getIso3CountryCode : countryCode= " + countryCode);
        if (countryCode == null) {
            countryCode = "";
        }
        return countryCode.toLowerCase();
    }

    /**
     * Holds only static members and is never instantiated.
     */
    private CountryCodeUtility() {
    }
}
