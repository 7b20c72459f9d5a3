/*
 * Turns two delimited text formats into lists of device records and line records. Each input is
 * split into rows on "###", each row into pairs on ",", and each pair on "=" into a key and a
 * value. A known key calls the matching setter, while unknown keys and pairs without exactly one
 * "=" are logged and skipped. The public entry points return null for null or empty input and for
 * input that yields no rows; otherwise they return one record per row. List values are split
 * further on single spaces.
 */
package com.samsung.android.cmcopenapi.cmcproviderparser;

import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.mdecservice.mdec.api.cmcproviderparser.CmcLineInfo;

import java.util.ArrayList;
import java.util.List;

public class CmcProviderParser {
    private static final String LOG_TAG = "mdec/" + CmcProviderParser.class.getSimpleName();

    /**
     * String.split treats all three delimiters as regular expressions; none of them holds special
     * characters, so each matches literally.
     */
    private static final String DELIMETER_FOR_ROW = "###";
    private static final String DELIMETER_FOR_PAIR = ",";
    private static final String DELIMETER_FOR_KEY_VALUE = "=";

    private static final String KEY_DEVICE_ID = "deviceid";
    private static final String KEY_DEVICE_NAME = "devicename";
    private static final String KEY_DEVICE_CATEGORY = "devicecategory";
    private static final String KEY_DEVICE_TYPE = "devicetype";
    private static final String KEY_ACTIVE_SERVICES = "activeservices";
    private static final String KEY_WATCH_ACTIVE_SERVICE_TYPE = "watchactiveservicetype";
    private static final String KEY_LINE_ID = "lineid";
    private static final String KEY_DEVICE_VERSION = "deviceversion";

    private static final String KEY_IMPU = "impu";
    private static final String KEY_MSISDN = "msisdn";
    private static final String KEY_LINE_NAME = "linename";
    private static final String KEY_LINE_SLOT_INDEX = "lineslotindex";
    private static final String KEY_NMS_ADDR = "nmsaddr";
    private static final String KEY_PCSCF_ADDR = "pcscfaddr";

    private static CmcDeviceInfo doGetDeviceInfoList(String recordString) {
        CmcDeviceInfo cmcDeviceInfo = new CmcDeviceInfo();
        // split drops trailing empty strings, so a row ending in "," adds no empty pair, but an
        // empty row still yields one empty pair, which is logged as invalid.
        String[] keyValueList = recordString.split(DELIMETER_FOR_PAIR);

        for (int i = 0; i < keyValueList.length; i++) {
            String[] data = keyValueList[i].split(DELIMETER_FOR_KEY_VALUE);
            // Exactly two parts are required: "devicename=" splits to the key alone and "a=b=c" to
            // three parts, and both are rejected. Keys match case-sensitively, and a repeated key
            // overwrites the earlier value.
            if (data.length == 2) {
                switch (data[0]) {
                    case KEY_DEVICE_ID:
                        cmcDeviceInfo.setDeviceId(data[1]);
                        break;
                    case KEY_DEVICE_NAME:
                        cmcDeviceInfo.setDeviceName(data[1]);
                        break;
                    case KEY_DEVICE_CATEGORY:
                        cmcDeviceInfo.setDeviceCategory(data[1]);
                        break;
                    case KEY_DEVICE_TYPE:
                        cmcDeviceInfo.setDeviceType(data[1]);
                        break;
                    case KEY_ACTIVE_SERVICES:
                        cmcDeviceInfo.setActiveServices(getLocalActiveServices(data[1]));
                        break;
                    case KEY_WATCH_ACTIVE_SERVICE_TYPE:
                        cmcDeviceInfo.setWatchActiveServiceType(getLocalWatchActiveServiceType(data[1]));
                        break;
                    case KEY_LINE_ID:
                        cmcDeviceInfo.setLineId(data[1]);
                        break;
                    case KEY_DEVICE_VERSION:
                        cmcDeviceInfo.setDeviceVersion(data[1]);
                        break;
                    default:
                        Log.e(LOG_TAG, "key is invalid : " + data[0]);
                        break;
                }

            } else {
                Log.e(LOG_TAG, "pair is invalid : key(" + (data.length > 0 ? data[0] : "") + "), length(" + data.length + ")");
            }
        }

        return cmcDeviceInfo;
    }

    /**
     * Uses the same pair parsing as doGetDeviceInfoList but with the line keys; lineid is accepted
     * by both record kinds.
     */
    private static CmcLineInfo doGetLineInfoList(String recordString) {
        CmcLineInfo cmcLineInfo = new CmcLineInfo();
        String[] keyValueList = recordString.split(DELIMETER_FOR_PAIR);

        for (int i = 0; i < keyValueList.length; i++) {
            String[] data = keyValueList[i].split(DELIMETER_FOR_KEY_VALUE);
            if (data.length == 2) {
                switch (data[0]) {
                    case KEY_IMPU:
                        cmcLineInfo.setImpu(data[1]);
                        break;
                    case KEY_MSISDN:
                        cmcLineInfo.setMsisdn(data[1]);
                        break;
                    case KEY_LINE_NAME:
                        cmcLineInfo.setLineName(data[1]);
                        break;
                    case KEY_LINE_SLOT_INDEX:
                        // A non-numeric value is logged and skipped.
                        try {
                            cmcLineInfo.setLineSlotIndex(Integer.parseInt(data[1]));
                        } catch (NumberFormatException e) {
                            Log.e(LOG_TAG, "value is invalid : key(" + data[0] + ")");
                        }
                        break;
                    case KEY_NMS_ADDR:
                        // The nmsaddr value goes through the same space-splitting helper as
                        // pcscfaddr, and each result is copied into a new ArrayList before it is
                        // stored.
                        cmcLineInfo.setNmsAddrList(new ArrayList<>(getLocalPcscfAddrList(data[1])));
                        break;
                    case KEY_PCSCF_ADDR:
                        cmcLineInfo.setPcscfAddrList(new ArrayList<>(getLocalPcscfAddrList(data[1])));
                        break;
                    case KEY_LINE_ID:
                        cmcLineInfo.setLineId(data[1]);
                        break;
                    default:
                        Log.e(LOG_TAG, "key is invalid : " + data[0]);
                        break;
                }
            } else {
                Log.e(LOG_TAG, "pair is invalid : key(" + (data.length > 0 ? data[0] : "") + "), length(" + data.length + ")");
            }
        }

        return cmcLineInfo;
    }

    public static ArrayList<CmcDeviceInfo> getDeviceInfoList(String deviceInfo) {
        // TextUtils.isEmpty treats null and a zero-length string alike, so both give null rather
        // than an empty list.
        if (TextUtils.isEmpty(deviceInfo)) {
            Log.e(LOG_TAG, "data is invalid");
            return null;
        }
        ArrayList<CmcDeviceInfo> retList = new ArrayList<CmcDeviceInfo>();

        // Rows keep their input order and each one yields a record, even a row with no valid
        // pairs, which keeps all its defaults.
        String[] rowList = deviceInfo.split(DELIMETER_FOR_ROW);
        for (int i = 0; i < rowList.length; i++) {
            CmcDeviceInfo cmcDeviceInfo = doGetDeviceInfoList(rowList[i]);
            retList.add(cmcDeviceInfo);
        }

        // split can still give no rows: "###" alone splits into only empty strings, all of them
        // trailing and so removed, leaving a zero-length array and a null result.
        if (retList.size() < 1) {
            return null;
        } else {
            return retList;
        }
    }

    /**
     * Mirrors getDeviceInfoList for line records, with the same null results for empty input or no
     * rows.
     */
    public static ArrayList<CmcLineInfo> getLineInfoList(String lineInfo) {
        if (TextUtils.isEmpty(lineInfo)) {
            Log.e(LOG_TAG, "data is invalid");
            return null;
        }
        ArrayList<CmcLineInfo> retList = new ArrayList<CmcLineInfo>();

        String[] rowList = lineInfo.split(DELIMETER_FOR_ROW);
        for (int i = 0; i < rowList.length; i++) {
            CmcLineInfo cmcLineInfo = doGetLineInfoList(rowList[i]);
            retList.add(cmcLineInfo);
        }

        if (retList.size() < 1) {
            return null;
        } else {
            return retList;
        }
    }

    private static List<String> getLocalActiveServices(String data) {

        // Returns a new list for any input, and that list is empty when the value is null or
        // empty.
        List<String> activeServicesList = new ArrayList<String>();

        if (!TextUtils.isEmpty(data)) {
            // Splits on each single space, so doubled spaces give empty entries and a leading
            // space gives an empty first entry, while trailing spaces add nothing; for example, "a
            // b" becomes [a, , b] and a value of only spaces gives an empty list.
            String[] servicesList = data.split(" ");
            for (int i = 0; i < servicesList.length; i++) {
                activeServicesList.add(servicesList[i]);
            }
        }

        return activeServicesList;
    }

    private static List<String> getLocalPcscfAddrList(String data) {

        List<String> pcscfAddrList = new ArrayList<String>();

        if (!TextUtils.isEmpty(data)) {
            // Same single-space splitting as getLocalActiveServices, so doubled or leading spaces
            // produce empty addresses.
            String[] addrList = data.split(" ");
            for (int i = 0; i < addrList.length; i++) {
                pcscfAddrList.add(addrList[i]);
            }
        }

        return pcscfAddrList;
    }

    private static List<String> getLocalWatchActiveServiceType(String data) {

        List<String> watchActiveServiceTypeList = new ArrayList<String>();

        if (!TextUtils.isEmpty(data)) {
            // Same single-space splitting again, producing one entry per space-separated token.
            String[] serviceTypeList = data.split(" ");
            for (int i = 0; i < serviceTypeList.length; i++) {
                watchActiveServiceTypeList.add(serviceTypeList[i]);
            }
        }

        return watchActiveServiceTypeList;
    }
}
