/*
 * Parses one deletedObject JSON entry into its sequence number, resource URL, attribute map,
 * correlation tag, device type and payload URL. Each key is optional, and a missing key leaves its
 * field null. A JSONException is logged and halts parsing at the failing key. No getters are
 * declared, so the parsed values are held only inside the instance.
 */
package com.samsung.android.mdecservice.notisync.object;

import com.samsung.android.mdeccommon.tools.MdecLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeletedObject {
    private static final String LOG_TAG = "mdec/" + DeletedObject.class.getName();

    /**
     * Integer, so an absent sequence number stays null rather than 0.
     */
    private Integer lastModSeq;
    private HashMap<String, String> attributeMap = new HashMap<>();
    private String resourceUrl;
    private List<String> flags = new ArrayList<>();

    private String correlationTag;
    private String deviceType;
    private String payloadUrl;

    public DeletedObject(JSONObject jsonObjDeletedEvent){
        parseJsonStr(jsonObjDeletedEvent);
    }

    /**
     * The order is lastModSeq, resourceURL, attributes, correlationTag, deviceType, payloadURL; a
     * failure at any key leaves the later ones unset, so one bad attribute entry also drops the
     * correlation tag, device type and payload URL.
     */
    private void parseJsonStr(JSONObject jsonObjDeletedEvent){
        try {
            if (jsonObjDeletedEvent.has("lastModSeq")) {
                this.lastModSeq = jsonObjDeletedEvent.getInt("lastModSeq"); //integer
            }

            if (jsonObjDeletedEvent.has("resourceURL")) {
                this.resourceUrl = jsonObjDeletedEvent.getString("resourceURL"); //string
            }


            if (jsonObjDeletedEvent.has("attributes")) {
                JSONObject jsonObjAttributes = jsonObjDeletedEvent.getJSONObject("attributes");
                if (jsonObjAttributes.has("attribute")) {
                    JSONArray jsonArrayAttribute = jsonObjAttributes.getJSONArray("attribute");
                    for (int i = 0; i < jsonArrayAttribute.length(); i++) {
                        // A duplicate attribute name keeps the last value seen; an entry lacking a
                        // name or with an empty value array throws.
                        String key = jsonArrayAttribute.getJSONObject(i).getString("name");
                        //value is json array; only its first element is kept.
                        String value = jsonArrayAttribute.getJSONObject(i).getJSONArray("value").getString(0);
                        attributeMap.put(key, value);
                    }
                }
            }

            if (jsonObjDeletedEvent.has("correlationTag")) {
                this.correlationTag = jsonObjDeletedEvent.getString("correlationTag"); //string
            }

            if (jsonObjDeletedEvent.has("deviceType")) {
                this.deviceType = jsonObjDeletedEvent.getString("deviceType"); //string
            }

            if (jsonObjDeletedEvent.has("payloadURL")) {
                this.payloadUrl = jsonObjDeletedEvent.getString("payloadURL"); //string
            }
        }catch(JSONException e){
            MdecLogger.e(LOG_TAG, "parseJsonStr exception " + e.getMessage());
        }
    }

}
