/*
 * Persists two semicolon-joined id lists and a primary device id in one ResetTable-named
 * preferences file. The plain list is written whole by setSdIdList and read by getSdIdList, with
 * empty entries dropped in both directions. The push list is read, then extended or filtered, and
 * then rewritten whole through setSdIdsFromPush.
 */
package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Manage connection of devices state */
public class ConnectionInfo extends PreferenceBase {

    private static final String PREF_NAME = PreferenceName.ResetTable.ConnectionInfo.toString();

    private static final String ID_DELIMITER = ";";

    private static final String KEY_SD_ID_LIST = "sd_id_list";
    private static final String KEY_SD_ID_LIST_FROM_PUSH = "sd_id_list_from_push";
    private static final String KEY_EXIST_PRIMARY_DEVICE_ID = "exist_primary_device_id";

    /**
     * @param context context
     * @param sdId sd id
     */
    public static void addSdIdFromPush(Context context, String sdId) {
        if (TextUtils.isEmpty(sdId)) {
            return;
        }
        String existingSdIdlist = getSharedPreference(context, PREF_NAME).getString(KEY_SD_ID_LIST_FROM_PUSH, "");
        // Adds the delimiter only when something is already stored: with "a;b" stored, adding "c"
        // writes "a;b;c", and with nothing stored it writes just "c". Duplicates are not checked,
        // so adding "a" again gives "a;b;a".
        if (!TextUtils.isEmpty(existingSdIdlist)) {
            existingSdIdlist += ID_DELIMITER;
        }
        setSdIdsFromPush(context, existingSdIdlist + sdId);
    }

    public static void clearSdIdList(Context context) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putString(KEY_SD_ID_LIST, "");
        editor.apply();
    }

    /**
     * Null yields an empty string, and null or empty elements are skipped, so ["a", "", "b"]
     * becomes "a;b" with no doubled delimiter.
     */
    private static String convertSdIdsFromListToString(ArrayList<String> list) {
        if (list == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String sdId : list) {
            if (TextUtils.isEmpty(sdId)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(ID_DELIMITER);
            }
            sb.append(sdId);
        }
        return sb.toString();
    }

    private static ArrayList<String> convertSdIdsFromStringToList(String sdIds) {
        ArrayList<String> sdIdList = new ArrayList<>();
        // Empty stored text gives an empty list; otherwise empty tokens, such as the one between
        // the delimiters of "a;;b", are dropped, giving [a, b].
        if (TextUtils.isEmpty(sdIds)) {
            return sdIdList;
        }

        String[] token = sdIds.split(ID_DELIMITER);
        for (String aToken : token) {
            if (!TextUtils.isEmpty(aToken)) {
                sdIdList.add(aToken);
            }
        }
        return sdIdList;
    }

    public static ArrayList<String> getSdIdListFromPush(Context context) {
        String sdIds = getSharedPreference(context, PREF_NAME).getString(KEY_SD_ID_LIST_FROM_PUSH, "");
        // No empty-token filtering happens here: an empty stored value yields a one-element list
        // holding "", and the result is a fresh ArrayList the caller may modify.
        return new ArrayList<>(Arrays.asList(sdIds.split(ID_DELIMITER)));
    }

    public static void removeSdIdListFromPush(Context context, List<String> remainedIdList) {
        // An empty argument returns before any read or write, leaving the push list unchanged.
        if (remainedIdList.size() <= 0) {
            return;
        }
        String existingSdIdlist = getSharedPreference(context, PREF_NAME).getString(KEY_SD_ID_LIST_FROM_PUSH, "");
        List<String> remainedList = Arrays.asList(existingSdIdlist.split(ID_DELIMITER));
        StringBuilder sb = new StringBuilder();
        // Keeps each stored id that is not in remainedIdList, so stored "a;b;c" with [b] is
        // rewritten as "a;c"; removing every id writes an empty string.
        for (String id : remainedList) {
            if (!remainedIdList.contains(id)) {
                if (sb.length() != 0) {
                    sb.append(ID_DELIMITER);
                }
                sb.append(id);
            }
        }
        setSdIdsFromPush(context, sb.toString());
    }

    public static void setExistPrimaryDeviceId(Context context, String id) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putString(KEY_EXIST_PRIMARY_DEVICE_ID, id);
        editor.apply();
    }

    public static void setSdIdList(Context context, ArrayList<String> sd_id_list) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putString(KEY_SD_ID_LIST, convertSdIdsFromListToString(sd_id_list));
        editor.apply();
    }

    private static void setSdIdsFromPush(Context context, String removeString) {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putString(KEY_SD_ID_LIST_FROM_PUSH, removeString);
        editor.apply();
    }

    public static String getExistPrimaryDeviceId(Context context) {
        // Returns an empty string when no primary device id has been stored.
        return getSharedPreference(context, PREF_NAME).getString(KEY_EXIST_PRIMARY_DEVICE_ID, "");
    }

    public static ArrayList<String> getSdIdList(Context context) {
        String sdIds = getSharedPreference(context, PREF_NAME).getString(KEY_SD_ID_LIST, "");
        return convertSdIdsFromStringToList(sdIds);
    }
}
