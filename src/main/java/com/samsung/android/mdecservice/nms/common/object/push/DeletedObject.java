/*
 * Parses one deleted-object entry of a push notification into its resource URL, correlation id and
 * tag, plus a map from attribute name to values. parseJSON reads an already parsed object, and for
 * attributes it also builds a single debug line listing every name and value and writes it through
 * NMSLog. The getters return the three strings, each null when its key was absent or the parse
 * stopped early.
 */
package com.samsung.android.mdecservice.nms.common.object.push;

import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeletedObject {
    public static final String LOG_TAG = "DeletedObj";

    public static final String KEY_OBJ_RESOURCEURL = "resourceURL";

    public static final String KEY_OBJ_CORRELATIONID = "correlationId";

    public static final String KEY_OBJ_CORRELATIONTAG = "correlationTag";

    public static final String KEY_OBJ_LASTMODSEQ = "lastModSeq";

    public static final String KEY_OBJ_ATTRS = "attributes";

    public static final String KEY_OBJ_ATTR = "attribute";

    private String mResourceURL;

    private String mCorrelationId;

    private String mCorrelationTag;

    /**
     * Created once and filled only by parseJSON; a repeated attribute name replaces its earlier
     * values.
     */
    private final Map<String, String[]> mMsgAttrMap;

    public DeletedObject() {

        this.mMsgAttrMap = new HashMap<>();

    }

    public void parseJSON(JSONObject jsonObj) {

        try {
            if (jsonObj.has(KEY_OBJ_RESOURCEURL)) {
                this.mResourceURL = jsonObj.getString(KEY_OBJ_RESOURCEURL);
            }

            if (jsonObj.has(KEY_OBJ_CORRELATIONID)) {
                this.mCorrelationId = jsonObj.getString(KEY_OBJ_CORRELATIONID);
            }

            if (jsonObj.has(KEY_OBJ_CORRELATIONTAG)) {
                this.mCorrelationTag = jsonObj.getString(KEY_OBJ_CORRELATIONTAG);
            }

            if (jsonObj.has(KEY_OBJ_ATTRS)) {
                JSONObject attrsObj = jsonObj.getJSONObject(KEY_OBJ_ATTRS);
                if (attrsObj != null) {
                    JSONArray attrArray = attrsObj.getJSONArray(KEY_OBJ_ATTR);
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < attrArray.length(); i++) {
                        JSONObject attrObj = attrArray.getJSONObject(i);
                        String attrName = attrObj.getString("name");
                        JSONArray attrValArray = attrObj.getJSONArray("value");
                        // Sized max(10, n) as in ChangedObject: two values give ten slots, with
                        // indexes 2 to 9 null.
                        String[] attrValues = new String[Math.max(10, attrValArray.length())];

                        // For attribute a with values x and y, this appends "attrName=a,
                        // attrValue=x, attrValue=y/". Entries run on one after another, with only
                        // the slash between them.
                        sb.append("attrName=").append(attrName);
                        for (int j = 0; j < attrValArray.length(); j++) {
                            attrValues[j] = attrValArray.getString(j);
                            sb.append(", attrValue=").append(attrValArray.getString(j));
                        }
                        sb.append("/");
                        this.mMsgAttrMap.put(attrName, attrValues);
                    }
                    // The builder is empty only when the attribute array has no entries, so
                    // nothing is logged in that case.
                    if (!TextUtils.isEmpty(sb.toString())) {
                        NMSLog.d(LOG_TAG, sb.toString());
                    }
                }
            }

        } catch (JSONException e1) {
            // An error partway through the array skips the log line, so attributes already stored
            // are never logged.
            e1.printStackTrace();
        }
    }

    public String getCorrelationId() {
        return this.mCorrelationId;
    }

    public String getCorrelationTag() {
        return this.mCorrelationTag;
    }

    public String getResourceURL() {
        return this.mResourceURL;
    }
}
