/*
 * Builds a filter from JSON: each element of the criterion array becomes a CriterionObject in the
 * same order, and the operator string is read when present. A JSONException, such as an array
 * element that is not an object, is logged and ends parsing, keeping the criteria already added.
 */
package com.samsung.android.mdecservice.notisync.object;

import com.samsung.android.mdeccommon.tools.MdecLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterObject {
    private static final String LOG_TAG = "mdec/" + FilterObject.class.getName();
    private List<CriterionObject> criterionList = new ArrayList<>();
    /**
     * Stays null when the key is absent or parsing stops while reading criteria.
     */
    private String operator;

    public FilterObject(JSONObject jsonObjFilter){
        try {
            if (jsonObjFilter.has("criterion")) {
                JSONArray criterionArray = jsonObjFilter.getJSONArray("criterion");
                for(int i=0; i< criterionArray.length(); i++){
                    criterionList.add(new CriterionObject(criterionArray.getJSONObject(i)));
                }
            }

            if (jsonObjFilter.has("oprerator")) {
                this.operator = jsonObjFilter.getString("oprerator");
            }
        }catch(JSONException e){
            MdecLogger.e(LOG_TAG, "FilterObject init exception " + e.getMessage());
        }

    }
}
