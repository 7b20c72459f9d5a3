/*
 * Carries one integer transaction id under the JSON key "TransactionId": fromJSON parses it from a
 * JSON string and toJSON writes it into a new object.
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelFileRequest {
    private int mTransactionId;

    public CancelFileRequest() {

    }

    public CancelFileRequest(int transactionId) {
        this.mTransactionId = transactionId;
    }

    public int getTransactionId() {
        return mTransactionId;
    }

    /**
     * msg must be a String holding JSON, and a missing "TransactionId" throws JSONException before
     * the current id is changed.
     */
    public void fromJSON(Object msg) throws JSONException {
        JSONObject jsonObject = new JSONObject((String) msg);
        mTransactionId = jsonObject.getInt("TransactionId");

    }

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("TransactionId", mTransactionId);
        return json;
    }
}
