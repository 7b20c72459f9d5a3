/*
 * Parses and edits a two-flag string of the form "a,b", where each flag is 0 or 1. The first value
 * is stored in a map under callforking and the second under message. The constructor normalises
 * the input, falling back to "1,1" for anything malformed, then builds the map. setActiveServices
 * changes one flag and rebuilds both the map and the string that getActiveServiceValueInString
 * returns.
 */
package com.samsung.android.cmcsettings.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CallMessageActiveServices {

    private final String LOG_TAG = "mdec/" + CallMessageActiveServices.class.getSimpleName();

    private String activeServiceValue;
    private HashMap<String, Integer> activeServiceMap;

    public CallMessageActiveServices(String activeServiceValue) {
        this.activeServiceValue = activeServiceValue;
        createActiveServicesMap();
    }

    private void createActiveServicesMap() {
        int[] vals;
        activeServiceMap = new HashMap<String, Integer>();

        // The validated value replaces the field, so a bad input such as "2,1" is also stored as
        // "1,1" and parseInt only ever sees "0" or "1". For example, "0,1" gives callforking=0 and
        // message=1.
        activeServiceValue = validateActiveServiceValueFormat();
        String[] strVals = activeServiceValue.split(",");
        vals = new int[strVals.length];
        for (int i = 0; i < strVals.length; i++) {
            vals[i] = Integer.parseInt(strVals[i]);
        }

        for (int j = 0; j < vals.length; j++) {
            if (j == 0)
                activeServiceMap.put("callforking", vals[j]);
            if (j == 1)
                activeServiceMap.put("message", vals[j]);
        }
        Log.d(LOG_TAG, "parseActiveServicesToMap : " + activeServiceMap.toString());
    }

    private String validateActiveServiceValueFormat() {
        String defaultValue = "1,1";
        if (activeServiceValue == null || activeServiceValue.equals(""))
            return defaultValue;
        String[] strVals = activeServiceValue.split(",");
        // Rejects inputs such as "1" or "1,0,1"; null and empty input were already given the
        // default above.
        if (strVals.length != 2)
            return defaultValue;

        for (String str : strVals) {
            if (!str.equals("0") && !str.equals("1"))
                return defaultValue;
        }
        return activeServiceValue;
    }

    public void setActiveServices(String key, int newval) {
        // Values other than 0 or 1 are ignored, leaving both the map and the string unchanged. A
        // key that is not in the map changes no value, though the string is still rebuilt.
        if (newval == 0 || newval == 1) {
            StringBuilder strbf = new StringBuilder();
            HashMap<String, Integer> tmp = new HashMap<String, Integer>();

            // Values are joined in the HashMap's iteration order, each followed by a comma. For
            // example, setting message to 0 in {callforking=1, message=1} gives the map
            // {callforking=1, message=0}.
            for (Map.Entry<String,Integer> entry : activeServiceMap.entrySet()) {
                if (entry.getKey().equals(key)) {
                    strbf.append(newval);
                    tmp.put(key, newval);
                }
                else {
                    strbf.append(entry.getValue());
                    tmp.put(entry.getKey(), entry.getValue());
                }
                strbf.append(",");
            }
            // Drops the trailing comma. The map holds two entries from construction, so the
            // builder is never empty here.
            strbf = new StringBuilder(strbf.substring(0, strbf.length() - 1));

            Log.d(LOG_TAG, "parseActiveServicesToString : " + strbf);
            activeServiceValue = strbf.toString();
            activeServiceMap = tmp;
        }
    }

    public HashMap<String, Integer> getActiveServiceMap() {
        return activeServiceMap;
    }

    public String getActiveServiceValueInString() {
        return activeServiceValue;
    }
}
