package com.samsung.android.mdeccommon.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This preference is intended to store the BT information (device ID, alias) of a list of watch<br>
 *
 * For example:<br>
 * result = getWatchBtAliasName(context, deviceID);
 * if (result.equals(""))   // No alias found for this device ID
 *     setWatchBtAliasName(context, deviceID, alias);   // Add a new entry with device ID and alias
 * else if (!result.equal(alias))   // Found alias for this device ID but the alias is different
 *     setWatchBtAliasName(context, deviceID, alias);   // Update the existing entry with device ID and alias
 * else  // Found alias for this device ID and the alias is same, do nothing
 *
 */
public class WatchInformation extends PreferenceBase
{
    /**
     * The preference file name comes from the ResetTable enum. The single key holds a JSON array
     * string of {"device_id", "alias_name"} objects.
     */
    private static final String PREF_NAME = PreferenceName.ResetTable.WatchInformation.toString();
    private static final String PREF_KEY_WATCH_BT_ALIAS_NAME = "watch_bt_alias_name_per_device_id";
    private static final String JSON_KEY_DEVICE_ID = "device_id";
    private static final String JSON_VALUE_ALIAS_NAME = "alias_name";

    /**
     * Writes a new one-element array, for example [{"device_id":"X","alias_name":"Y"}], and
     * replaces whatever was stored under the key. setWatchBtAliasName calls this only when the
     * stored string is empty.
     */
    private static void createSharedPreference(Context context, String deviceID, String aliasName)
            throws JSONException
    {
        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);

        JSONObject deviceIdAndAliasNamePairObject = new JSONObject();
        JSONArray deviceIdAndAliasNamePairArray = new JSONArray();

        deviceIdAndAliasNamePairObject
                .put(JSON_KEY_DEVICE_ID, deviceID)
                .put(JSON_VALUE_ALIAS_NAME, aliasName);
        deviceIdAndAliasNamePairArray.put(deviceIdAndAliasNamePairObject);

        editor.putString(PREF_KEY_WATCH_BT_ALIAS_NAME, deviceIdAndAliasNamePairArray.toString());
        // apply() updates the in-memory preference at once and writes to disk later, so a read
        // right after this sees the new value.
        editor.apply();
    }

    /**
     * Retrieves the alias name of the given BT Address of watch
     *
     * @param deviceID The BT address of watch(device) to retrieve its alias name
     * @return The alias name of give watch(device)<br>
     *         Empty String if not found<br>
     */
    public static String getWatchBtAliasName(Context context, String deviceID)
    {
        String str;

        // A null or empty device ID returns "" without reading the preference.
        if (TextUtils.isEmpty(deviceID))
            return "";

        str = PreferenceBase.getSharedPreference(context, PREF_NAME)
                .getString(PREF_KEY_WATCH_BT_ALIAS_NAME, "");
        if (TextUtils.isEmpty(str))
            return ""; // Not found

        // JSON parsing
        try {
            JSONArray deviceIdAndAliasNamePairArray = new JSONArray(str);

            for (int i = 0; i < deviceIdAndAliasNamePairArray.length(); i++) {
                JSONObject deviceIdAndAliasNamePairObject = deviceIdAndAliasNamePairArray
                        .getJSONObject(i);
                // The match ignores case, so "aa:bb" finds an entry stored as "AA:BB". The first
                // matching entry in array order is returned.
                if (deviceID.equalsIgnoreCase(deviceIdAndAliasNamePairObject
                        .optString(JSON_KEY_DEVICE_ID, ""))) {
                    // it means to find corresponding BT address of watch
                    return deviceIdAndAliasNamePairObject.optString(JSON_VALUE_ALIAS_NAME, "");
                }
            }
        } catch (JSONException e) {
            // A stored value that does not parse as an array of objects is logged and treated as
            // not found.
            e.printStackTrace();
        }
        return "";  // not found
    }

    /**
     * Stores the alias name of the given BT Address of watch in the alias name list<br>
     * This method will update the alias name if the given BT address of watch already has its entry
     *
     * @param deviceID The BT address of watch(device) to store its alias name
     * @param aliasName The alias name of the watch(device) to store
     */
    public static void setWatchBtAliasName(Context context, String deviceID, String aliasName)
    {
        // A null or empty ID or alias is ignored, so this method never stores an empty alias.
        if (TextUtils.isEmpty(deviceID)
                || TextUtils.isEmpty(aliasName))
            return;

        try {
            String str = PreferenceBase .getSharedPreference(context, PREF_NAME)
                    .getString(PREF_KEY_WATCH_BT_ALIAS_NAME, "");
            // An empty stored string means no array exists yet. updateSharedPreference needs a
            // parseable array to start from.
            if (!TextUtils.isEmpty(str))
                updateSharedPreference(context, deviceID, aliasName);
            else
                createSharedPreference(context, deviceID, aliasName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the Shared Preference which already exists
     *
     * Should not be called when the Shared Preference has not created yet
     *
     * @throws JSONException
     */
    private static void updateSharedPreference(Context context, String deviceID, String aliasName)
            throws JSONException
    {
        JSONArray deviceIdArray, keyInDeviceIdArray;
        JSONObject deviceIdArrayObj;
        String str;
        SharedPreferences preference = getSharedPreference(context, PREF_NAME);

        str = preference.getString(PREF_KEY_WATCH_BT_ALIAS_NAME, "");
        // A malformed stored value throws JSONException here. setWatchBtAliasName logs it, and the
        // stored value is left unchanged.
        deviceIdArray = new JSONArray(str); //consider always valid. No exception handling

        // map : BT address of watch alias name
        Map<String, String> map = new HashMap<>();
        // Map keys compare exactly, unlike the case-insensitive lookup in getWatchBtAliasName.
        // Entries with an identical ID collapse to the last one read. Stored entries whose ID
        // matches deviceID ignoring case are dropped, so the new pair replaces them.
        for (int i = 0; i < deviceIdArray.length(); i++) {
            deviceIdArrayObj = deviceIdArray.getJSONObject(i);
            if (deviceID.equalsIgnoreCase(deviceIdArrayObj.optString(JSON_KEY_DEVICE_ID, "")))
                continue;
            map.put(deviceIdArrayObj.optString(JSON_KEY_DEVICE_ID, ""),
                    deviceIdArrayObj.optString(JSON_VALUE_ALIAS_NAME, ""));
        }

        map.put(deviceID, aliasName); // this will overwrite the pair(key, value) if the key exists

        // update the shared preference
        keyInDeviceIdArray = new JSONArray();
        // HashMap iteration order decides the new array order, so entry order is not kept across
        // writes.
        for (Map.Entry<String, String> m : map.entrySet()) {
            deviceIdArrayObj = new JSONObject();
            deviceIdArrayObj.put(JSON_KEY_DEVICE_ID, m.getKey());
            deviceIdArrayObj.put(JSON_VALUE_ALIAS_NAME, m.getValue());
            keyInDeviceIdArray.put(deviceIdArrayObj);
        }

        SharedPreferences.Editor editor = getSharedPreferenceEditor(context, PREF_NAME);
        editor.putString(PREF_KEY_WATCH_BT_ALIAS_NAME, keyInDeviceIdArray.toString());
        editor.apply();
    }
}
