/*
 * Wraps a message as an integer "OpCode" and a nested "Parameters" JSON object. fromJSON splits a
 * received string into these two parts, and toJson rebuilds the envelope from them.
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class FTJson {
    private int opCode;
    private JSONObject params;

    public FTJson() {

    }

    public FTJson(int opCode, JSONObject params) {
        this.opCode = opCode;
        this.params = params;
    }

    public int getOpCode() {
        return this.opCode;
    }

    public JSONObject getParams() {
        return this.params;
    }

    /**
     * Both keys are required, so a missing "OpCode" or a "Parameters" value that is not an object
     * throws JSONException.
     */
    public void fromJSON(String msg) throws JSONException {
        JSONObject jsonObject = new JSONObject(msg);
        opCode = jsonObject.getInt("OpCode");
        params = jsonObject.getJSONObject("Parameters");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("OpCode", opCode);
        json.put("Parameters", params);
        return json;
    }
}
