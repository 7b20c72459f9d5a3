/*
 * Holds a reference made of a resource URL and a parent folder read from JSON, each null when
 * absent. Unlike the other parsed objects it is mutable: setters let callers replace either value
 * after parsing. A JSONException is logged and leaves the later field unset.
 */
package com.samsung.android.mdecservice.notisync.object;

import com.samsung.android.mdeccommon.tools.MdecLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferenceObject {

    private String resourceURL;
    private String parentFolder;

    public ReferenceObject(JSONObject jsonObj) {
        try {
            if (jsonObj.has("resourceURL")) {
                this.resourceURL = jsonObj.getString("resourceURL");
            }

            if (jsonObj.has("parentFolder")) {
                this.parentFolder = jsonObj.getString("parentFolder");
            }
        } catch (JSONException e) {
            MdecLogger.e("MDEC/", "init PushReference Object exception " + e.getMessage());
        }
    }

    public String getParentFolder() {
        return parentFolder;
    }

    public String getResourceURL() {
        return resourceURL;
    }

    public void setParentFolder(String parentFolder) {
        this.parentFolder = parentFolder;
    }

    public void setResourceURL(String resourceURL) {
        this.resourceURL = resourceURL;
    }
}
