/*
 * Builds the JSON body of a search request from a cursor, a minimum date and an object type. The
 * setters only store values, and encodeJSON must run after them to build mJsonObj. getJsonObj
 * returns null until encodeJSON has run. The contact-search flag fixed at construction picks the
 * entry limit and decides whether the object-type criterion may be added.
 */
package com.samsung.android.mdecservice.nms.client.agent.object.search;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchObject {
    private final boolean isContactSearch;

    public static class Calllog {
        public static final String FILTER_CRITERION_VALUE_XCALLLOG = "x-call-log";
        public static final String FILTER_CRITERION_VALUE_XMESSAGELOG = "x-message-log";
    }

    public final static int DEFAULT_SEARCH_MAX_ENTRIES = 100;
    public final static int DEFAULT_SEARCH_MAX_ENTRIES_FOR_CONTACT = 0;
    public final static String KEY_ROOT_SELECTIONCRITERIA = "selectionCriteria";
    public final static String KEY_OBJ_FROMCURSOR = "fromCursor";
    public final static String KEY_OBJ_MAXENTRIES = "maxEntries";
    public final static String KEY_OBJ_SEARCHCRITERIA = "searchCriteria";
    public final static String KEY_OBJ_OPERATOR = "operator";
    public final static String KEY_OBJ_CRITERION = "criterion";
    public final static String KEY_OBJ_CRITERION_TYPE = "type";
    public final static String KEY_OBJ_CRITERION_NAME = "name";
    public final static String KEY_OBJ_CRITERION_VALUE = "value";

    public static final String SEARCHCRITERIA_OPERATOR_AND = "And";

    public static final String SEARCHCRITERIA_CRITERION_TYPE_PRESETSEARCH = "PresetSearch";
    public static final String SEARCHCRITERIA_CRITERION_NAME_OBJTYPE = "ObjectType";
    public static final String SEARCHCRITERIA_CRITERION_TYPE_DATE = "Date";

    public static final String LOG_TAG = "SearchObj";

    private String mFromCursor;
    private JSONObject mJsonObj;
    private String mDate;
    private String mObjectType;

    public SearchObject(final boolean isContactSearch) {
        this.isContactSearch = isContactSearch;
        mFromCursor = null;
        mDate = null;
        mObjectType = null;
    }

    /**
     * For a non-contact search with cursor c1, date d and type t the result is
     * {selectionCriteria:{fromCursor:c1, maxEntries:100, searchCriteria:{criterion:[{type:Date,
     * value:minDate=d},{type:PresetSearch, name:ObjectType, value:t}], operator:And}}}.
     */
    public void encodeJSON() {
        try {
            boolean canBeIasRequest = !isContactSearch;

            mJsonObj = new JSONObject();
            JSONObject jSelectionCriteria = new JSONObject();

            // A null or empty cursor leaves fromCursor out entirely instead of sending an empty
            // value.
            if (!TextUtils.isEmpty(mFromCursor)) {
                jSelectionCriteria.put(SearchObject.KEY_OBJ_FROMCURSOR, mFromCursor);
            }

            // Contact searches send maxEntries 0 and every other search sends 100.
            if (!isContactSearch) {
                jSelectionCriteria.put(SearchObject.KEY_OBJ_MAXENTRIES, DEFAULT_SEARCH_MAX_ENTRIES);
            } else {
                jSelectionCriteria.put(SearchObject.KEY_OBJ_MAXENTRIES, DEFAULT_SEARCH_MAX_ENTRIES_FOR_CONTACT);
            }

            {
                JSONObject j;
                JSONArray jCriterionList = new JSONArray();

                // Date criterion
                j = new JSONObject();
                j.put(SearchObject.KEY_OBJ_CRITERION_TYPE, SearchObject.SEARCHCRITERIA_CRITERION_TYPE_DATE);

                // The date criterion is always present; when setDate was never called, the
                // concatenation yields the text minDate=null.
                String dateStr = "minDate=" + mDate;
                j.put(SearchObject.KEY_OBJ_CRITERION_VALUE, dateStr);
                jCriterionList.put(j);

                // Added only for non-contact searches with a non-empty type, so a contact search
                // always sends just the date criterion.
                if (canBeIasRequest && !TextUtils.isEmpty(mObjectType)) {
                    j = new JSONObject();
                    j.put(SearchObject.KEY_OBJ_CRITERION_TYPE, SearchObject.SEARCHCRITERIA_CRITERION_TYPE_PRESETSEARCH);
                    j.put(SearchObject.KEY_OBJ_CRITERION_NAME, SearchObject.SEARCHCRITERIA_CRITERION_NAME_OBJTYPE);
                    j.put(SearchObject.KEY_OBJ_CRITERION_VALUE, mObjectType);
                    jCriterionList.put(j);
                }

                JSONObject jSearchCriteria = new JSONObject();
                jSearchCriteria.put(SearchObject.KEY_OBJ_CRITERION, jCriterionList);
                // All criteria in the list are combined with the And operator.
                jSearchCriteria.put(SearchObject.KEY_OBJ_OPERATOR, SearchObject.SEARCHCRITERIA_OPERATOR_AND);
                jSelectionCriteria.put(SearchObject.KEY_OBJ_SEARCHCRITERIA, jSearchCriteria);
            }

            mJsonObj.put(SearchObject.KEY_ROOT_SELECTIONCRITERIA, jSelectionCriteria);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJsonObj() {
        return mJsonObj;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public void setFromCursor(String fromCursor) {
        mFromCursor = fromCursor;
    }

    public void setObjectType(String objectType) {
        mObjectType = objectType;
    }
}
