package com.samsung.android.mdecservice.nms.common.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
    private static final String LOG_TAG = "JsonUtil";

    private JsonUtil() {
    }

    /** Parses a JSON object from its text; null when the text is empty or not a JSON object. */
    public static JSONObject getJSONObjectFromStr(String str) {
        if (str == null || str.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(str);
        } catch (JSONException e) {
            NMSLog.e(LOG_TAG, "getJSONObjectFromStr: " + e.getMessage());
            return null;
        }
    }
}
