/*
 * Carries one agent identifier under the JSON key "AgentId": fromJSON parses it from a JSON string
 * and toJSON writes it into a new object.
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelAllRequest {
    private String mAgentId;

    public CancelAllRequest() {

    }

    public CancelAllRequest(String agentId) {
        this.mAgentId = agentId;
    }

    public String getAgentId() {
        return mAgentId;
    }

    /**
     * msg must be a String holding JSON, and a missing "AgentId" key throws JSONException.
     */
    public void fromJSON(Object msg) throws JSONException {
        JSONObject jsonObject = new JSONObject((String) msg);
        mAgentId = jsonObject.getString("AgentId");

    }

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("AgentId", mAgentId);
        return json;
    }
}
