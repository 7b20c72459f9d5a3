/*
 * Parses one changedObject JSON entry into its sequence number, parent folder, resource URL,
 * correlation tag, device type, attribute map and flag list. Parsing happens once, in the
 * constructor, and every key is optional, so an absent key leaves its field null or its collection
 * empty. A JSONException stops parsing at the failing key and is only logged, so callers always
 * get an object, possibly partly filled.
 */
package com.samsung.android.mdecservice.notisync.object;

import com.samsung.android.mdeccommon.tools.MdecLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangedObject {
    private static final String LOG_TAG = "mdec/" + ChangedObject.class.getName();
    /**
     * Integer rather than int, so an absent key stays null instead of becoming 0.
     */
    private Integer lastModSeq;
    private String parentFolder;
    /**
     * Keyed by attribute name; a name that repeats in the input overwrites the earlier value.
     */
    private HashMap<String, String> attributeMap = new HashMap<>();
    private String resourceUrl;
    private List<String> flags = new ArrayList<>();
    private String correlationTag;
    private String deviceType;

    public ChangedObject(JSONObject jsonObjChangedEvent){
        parseJsonStr(jsonObjChangedEvent);
    }

    /**
     * Keys are read in a fixed order, so when one throws, every field later in the sequence stays
     * unset; for example, a non-numeric lastModSeq leaves all other fields empty.
     */
    private void parseJsonStr(JSONObject jsonObjChangedEvent){
        try {
            if (jsonObjChangedEvent.has("lastModSeq")) {
                this.lastModSeq = jsonObjChangedEvent.getInt("lastModSeq");
            }

            if (jsonObjChangedEvent.has("parentFolder")) {
                this.parentFolder = jsonObjChangedEvent.getString("parentFolder");
            }

            if (jsonObjChangedEvent.has("attributes")) {
                JSONObject jsonObjAttributes = jsonObjChangedEvent.getJSONObject("attributes");
                if (jsonObjAttributes.has("attribute")) {
                    JSONArray jsonArrayAttribute = jsonObjAttributes.getJSONArray("attribute");
                    for (int i = 0; i < jsonArrayAttribute.length(); i++) {
                        // For {"name":"Subject","value":["Hi","x"]} the map gets Subject -> Hi; an
                        // entry without a name or with an empty value array throws and ends
                        // parsing.
                        String key = jsonArrayAttribute.getJSONObject(i).getString("name");
                        //value is json array; only its first element is kept.
                        String value = jsonArrayAttribute.getJSONObject(i).getJSONArray("value").getString(0);
                        attributeMap.put(key, value);
                    }
                }
            }

            if (jsonObjChangedEvent.has("resourceURL")) {
                this.resourceUrl = jsonObjChangedEvent.getString("resourceURL");
            }

            if (jsonObjChangedEvent.has("flags")) {
                JSONObject jsonObjFlags = jsonObjChangedEvent.getJSONObject("flags");
                if (jsonObjFlags.has("flag")) {
                    JSONArray jsonArrayFlag = jsonObjFlags.getJSONArray("flag");
                    for (int i = 0; i < jsonArrayFlag.length(); i++) {
                        // Flags are appended in array order, after any already in the list.
                        this.flags.add(jsonArrayFlag.getString(i));
                    }
                }
            }

            if (jsonObjChangedEvent.has("correlationTag")) {
                this.correlationTag = jsonObjChangedEvent.getString("correlationTag");
            }

            if (jsonObjChangedEvent.has("deviceType")) {
                this.deviceType = jsonObjChangedEvent.getString("deviceType");
            }
        }catch(JSONException e){
            MdecLogger.e(LOG_TAG, "parseJsonStr exception " + e.getMessage());
        }

    }

    /**
     * Returns the live map rather than a copy, so a caller's changes alter this object.
     */
    public HashMap<String, String> getAttributeMap() {
        return attributeMap;
    }

    public String getCorrelationTag() {
        return correlationTag;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }
}
