/*
 * Encodes a list of resource URLs as a bulk delete request,
 * {"bulkDelete":{"objects":{"objectReference":[{"resourceURL":...},...]}}}, keeping the list
 * order. encodeJSON must be called before getJsonObj.
 */
package com.samsung.android.mdecservice.nms.client.agent.object.bulk;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulkDeleteObject {

    public static final String KEY_ROOT_BULK_DELETE = "bulkDelete";
    public static final String KEY_OBJ_OBJECT_REFRENCE = "objectReference";
    public static final String KEY_OBJ_OBJECTS = "objects";
    public static final String KEY_OBJ_OBJECT_REFRENCE_URL = "resourceURL";

    private final List<String> mResourceUrlList;
    private JSONObject mJsonObj;

    public static final String LOG_TAG = "BulkDelObj";

    public BulkDeleteObject(List<String> resourceUrlList) {
        this.mResourceUrlList = resourceUrlList;
    }

    public void encodeJSON() {
        try {
            mJsonObj = new JSONObject();
            JSONObject jObject = new JSONObject();
            JSONObject jPayload = new JSONObject();
            JSONArray jArray = new JSONArray();
            // With an empty list the objectReference key is omitted entirely, giving
            // {"bulkDelete":{"objects":{}}} rather than an empty array. A null list throws a
            // NullPointerException here.
            if (mResourceUrlList.size() > 0) {
                for (int i = 0; i < mResourceUrlList.size(); i++) {
                    JSONObject jValue = new JSONObject();
                    // Two URLs, for example, yield an objectReference array of two objects, each
                    // with a single resourceURL member. A null URL entry becomes an empty object.
                    jValue.put(KEY_OBJ_OBJECT_REFRENCE_URL, this.mResourceUrlList.get(i));
                    jArray.put(jValue);
                }

                jPayload.put(KEY_OBJ_OBJECT_REFRENCE, jArray);
            }

            jObject.put(KEY_OBJ_OBJECTS, jPayload);
            mJsonObj.put(KEY_ROOT_BULK_DELETE, jObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJsonObj() {
        return mJsonObj;
    }
}
