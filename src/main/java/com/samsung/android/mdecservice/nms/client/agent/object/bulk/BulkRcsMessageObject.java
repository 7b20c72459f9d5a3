/*
 * Encodes a batch of RCS messages into one {"objectList":{"object":[...]}} body. The attribute and
 * correlation-id lists set through the setters and the inherited flag list are read in parallel by
 * index, so entry i combines attribute set i, flag i and correlation id i. Both setters must be
 * called before encodeJSON, and getJsonObj returns null until an encode passes validation.
 */
package com.samsung.android.mdecservice.nms.client.agent.object.bulk;

import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.attribute.RcsMessageAttribute;
import com.samsung.android.mdecservice.nms.common.object.rcs.RcsMessageObject;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulkRcsMessageObject extends RcsMessageObject {
    private static final String LOG_TAG = "BulkRcsMessageObj";
    private static final String KEY_ROOT_OBJECTS = "objectList";

    /**
     * One attribute set per message, in the same order as the flags.
     */
    private List<RcsMessageAttribute> mRcsMessageAttributeList;

    /**
     * One correlation id per message; ids beyond the flag count are ignored.
     */
    private List<String> mCorrelationIdList;

    private JSONObject mJsonObj;


    @Override
    public void encodeJSON() {
        try {
            // The attribute and flag lists must match in length; the correlation id list must be
            // non-empty and at least as long. On failure mJsonObj keeps its previous value, which is null
            // if never encoded.
            if (mCorrelationIdList == null || mCorrelationIdList.size() < 1 ||
                    mRcsMessageAttributeList == null || mRcsMessageAttributeList.size() < 1 || mFlagList == null ||
                    (mRcsMessageAttributeList.size() != mFlagList.size()) ||
                    mCorrelationIdList.size() < mFlagList.size()) {
                NMSLog.e(LOG_TAG, "correlation-id does not exist or length mismatch");
                return;
            }

            mJsonObj = new JSONObject();

            JSONObject  objectObject = new JSONObject();
            JSONArray objectArrayPayload = new JSONArray();

            // The loop is bounded by the flag count, which validation has made equal to the
            // attribute count.
            for (int index = 0; index < mFlagList.size(); index++) {
                JSONObject groupChatObj = new JSONObject();
                JSONObject attrJsonObj = new JSONObject();
                JSONArray attrJsonArray = new JSONArray();

                // The inherited mAttributeMap is replaced on each pass, sorted by name; after
                // encoding it holds the last message's attributes.
                mAttributeMap = new TreeMap<>(mRcsMessageAttributeList.get(index).getAttributeMap());
                for (Map.Entry<String, String[]> entry : mAttributeMap.entrySet()) {
                    JSONObject attrSubJsonObj = new JSONObject();
                    JSONArray attrValuesArray = new JSONArray();
                    String[] vals = entry.getValue();
                    for (String val : vals) {
                        // Empty values are dropped, and an attribute left with none is skipped.
                        // For example, {"a":["","x"],"b":[""]} becomes
                        // [{"name":"a","value":["x"]}].
                        if(!TextUtils.isEmpty(val)){
                            attrValuesArray.put(val);
                        }
                    }
                    if (attrValuesArray.length() > 0) {
                        attrSubJsonObj.put("name", entry.getKey());
                        attrSubJsonObj.put("value", attrValuesArray);
                        attrJsonArray.put(attrSubJsonObj);
                    }
                }

                // A message with no non-empty values gets no "attributes" key, but still gets its
                // flags and correlationId.
                if(attrJsonArray.length() > 0) {
                    attrJsonObj.put("attribute", attrJsonArray);
                    if(attrJsonObj.length() > 0) {
                        groupChatObj.put("attributes", attrJsonObj);
                    }
                }

                JSONArray flagList = new JSONArray();
                JSONObject flagInsideObject = new JSONObject();

                flagList.put(mFlagList.get(index));
                flagInsideObject.put("flag", flagList);

                groupChatObj.put("flags", flagInsideObject);
                groupChatObj.put("correlationId", mCorrelationIdList.get(index));

                objectArrayPayload.put(groupChatObj);
            }

            if(objectArrayPayload.length() > 0) {
                objectObject.put("object", objectArrayPayload);
                if(objectObject.length() >0) {
                    mJsonObj.put(KEY_ROOT_OBJECTS, objectObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getJsonObj() {
        return mJsonObj;
    }

    /**
     * Stores the list reference; it is read only when encodeJSON runs.
     */
    public void setCorrelationIdList(List<String> correlationIdList) {
        mCorrelationIdList = correlationIdList;
    }

    public void setRcsMessageAttributeList(List<RcsMessageAttribute> rcsMessageAttributeList) {
        mRcsMessageAttributeList = rcsMessageAttributeList;
    }
}
