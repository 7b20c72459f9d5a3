/*
 * Encodes a bulk "UpdateFlag" request as JSON, turning a list of resource URLs and a list of flag
 * strings into one bulkUpdate object. Both lists come from the constructor and are read only when
 * encodeJSON runs. encodeJSON stores the result for getJsonObj, and before that the getter returns
 * null.
 */
package com.samsung.android.mdecservice.nms.client.agent.object.bulk;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulkUpdateObject {

    public static final String LOG_TAG = "BulkUpdateObj";

    public static final String KEY_ROOT_BULK_UPDATE = "bulkUpdate";
    public static final String KEY_OBJ_OBJECTS = "objects";
    public static final String KEY_OBJ_OBJECT_REFRENCE = "objectReference";
    public static final String KEY_OBJ_OBJECT_REFRENCE_URL = "resourceURL";
    public static final String KEY_OBJ_OBJECT_OPERATION = "operation";
    public static final String KEY_OBJ_OBJECT_FLAGS = "flags";
    public static final String KEY_OBJ_OBJECT_FLAG = "flag";

    public static final String OPERATION_UPDATE_FLAG = "UpdateFlag";

    private final List<String> mResourceUrlList;
    private final List<String> mFlagList;
    private JSONObject mJsonObj;

    public BulkUpdateObject(List<String> url, List<String> flag) {
        mResourceUrlList = url;
        mFlagList = flag;
    }

    public void encodeJSON() {
        try {
            mJsonObj = new JSONObject();
            JSONObject childObj = new JSONObject();
            JSONObject subObj = new JSONObject();
            JSONArray subObjArray = new JSONArray();

            // With an empty URL list the "objects" entry is still written, but it holds an empty
            // object with no "objectReference" key. For URLs [a, b] it becomes
            // {"objectReference":[{"resourceURL":a},{"resourceURL":b}]}.
            if (mResourceUrlList.size() > 0) {
                for (int i = 0; i < mResourceUrlList.size(); i++) {
                    JSONObject temp = new JSONObject();
                    temp.put(KEY_OBJ_OBJECT_REFRENCE_URL, mResourceUrlList.get(i));
                    subObjArray.put(temp);
                }

                subObj.put(KEY_OBJ_OBJECT_REFRENCE, subObjArray);
            }
            childObj.put(KEY_OBJ_OBJECTS, subObj);
            childObj.put(KEY_OBJ_OBJECT_OPERATION, OPERATION_UPDATE_FLAG);

            // Unlike "objects", the "flags" entry is left out entirely when the flag list is
            // empty. For flags [x] it becomes {"flag":[x]}.
            JSONArray flagsArray = new JSONArray();
            if (mFlagList.size() > 0) {
                for (int j = 0; j < mFlagList.size(); j++) {
                    flagsArray.put(mFlagList.get(j));
                }
                JSONObject flagsObj = new JSONObject();
                flagsObj.put(KEY_OBJ_OBJECT_FLAG, flagsArray);
                childObj.put(KEY_OBJ_OBJECT_FLAGS, flagsObj);
            }
            // A JSONException leaves mJsonObj as a partly filled object rather than null, because
            // it was created before the puts.
            mJsonObj.put(KEY_ROOT_BULK_UPDATE, childObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJsonObj() {
        return mJsonObj;
    }
}
