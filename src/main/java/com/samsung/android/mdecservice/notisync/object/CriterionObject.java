/*
 * Fills a criterion's type, name and value from a JSON object, reading each key only when it is
 * present; a parse failure is logged instead of thrown.
 */
package com.samsung.android.mdecservice.notisync.object;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.notisync.restapiclient.ParameterKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One search criterion of a subscription filter. Fields are null when their keys are absent.
 */
public class CriterionObject {
    private static final String LOG_TAG = "mdec/" + CriterionObject.class.getName();

    private String type;
    private String name;
    private String value;

    public CriterionObject(JSONObject jsonObj) {
        try {
            // Each has() check comes before its read, so an absent key leaves its field null
            // rather than making getString throw.
            if (jsonObj.has(ParameterKey.SEARCH_CRITERION_TYPE)) {
                this.type = jsonObj.getString(ParameterKey.SEARCH_CRITERION_TYPE);
            }

            if (jsonObj.has(ParameterKey.SEARCH_CRITERION_NAME)) {
                this.name = jsonObj.getString(ParameterKey.SEARCH_CRITERION_NAME);
            }

            if (jsonObj.has(ParameterKey.SEARCH_CRITERION_VALUE)) {
                this.value = jsonObj.getString(ParameterKey.SEARCH_CRITERION_VALUE);
            }
        } catch (JSONException e) {
            // A JSONException skips the keys not yet read, so fields assigned before it keep their
            // values, the rest stay null, and the caller gets a partly filled object instead of an
            // error.
            MdecLogger.e(LOG_TAG, "CriterionObject init exception " + e.getMessage());
        }
    }
}
