/*
 * Parses a search response holding an objectList with an optional cursor and an optional object
 * array. parseJson is not run by the constructor and must be called explicitly. Before that call,
 * or when the text is not valid JSON or lacks objectList, getCursor returns null and
 * getAttributesArray returns an empty array.
 */
package com.samsung.android.mdecservice.nms.client.agent.object.search;

import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResponseObject {
    public final static String KEY_ROOT_OBJECTLIST = "objectList";
    public final static String KEY_OBJ_CURSOR = "cursor";
    public final static String KEY_OBJ_OBJECT = "object";
    public static final String LOG_TAG = "SearchRespObj";

    private final String mJsonStr;
    private String mCursor;
    private JSONArray mAttributesArray;

    public SearchResponseObject(String jsonStr) {
        mJsonStr = jsonStr;
        mCursor = null;
        mAttributesArray = new JSONArray();
    }

    public void parseJson() {
        try {
            JSONObject jResp = new JSONObject(mJsonStr);
            JSONObject jObjList = jResp.getJSONObject(SearchResponseObject.KEY_ROOT_OBJECTLIST);

            if(jObjList.has(SearchResponseObject.KEY_OBJ_CURSOR)) {
                mCursor = jObjList.getString(SearchResponseObject.KEY_OBJ_CURSOR);
                NMSLog.d(LOG_TAG, "mCursor=" + mCursor);
            }

            if(jObjList.has(SearchResponseObject.KEY_OBJ_OBJECT)) {
                // The array is kept unconverted, leaving the meaning of each element to the
                // caller.
                mAttributesArray = jObjList.getJSONArray(SearchResponseObject.KEY_OBJ_OBJECT);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONArray getAttributesArray() {
        return mAttributesArray;
    }

    public String getCursor() {
        return mCursor;
    }
}
