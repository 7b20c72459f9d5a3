/*
 * Holds an error for one transaction as an id, an error code and a message, read from and written
 * to JSON under "id", "errorCode" and "errorMsg".
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class OnErrorMessage {
    /**
     * Until these are set, toJSON writes the placeholders id -1, errorCode -1 and an empty
     * errorMsg.
     */
    private int mTransactionId = -1;
    private int mErrorCode = -1;
    private String mErrorMsg = "";

    public OnErrorMessage() {

    }

    public OnErrorMessage(int transactionId, int errorCode, String errorMsg) {
        this.mTransactionId = transactionId;
        this.mErrorCode = errorCode;
        this.mErrorMsg = errorMsg;
    }

    public int getTransactionId() {
        return mTransactionId;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    String getErrorMsg() {
        return mErrorMsg;
    }

    /**
     * Fields are assigned one at a time, so if a later key is missing, the earlier fields are
     * already overwritten when JSONException is thrown.
     */
    public void fromJSON(Object msg) throws JSONException {
        JSONObject jsonObject = new JSONObject((String) msg);
        mTransactionId = jsonObject.getInt("id");
        mErrorCode = jsonObject.getInt("errorCode");
        mErrorMsg = jsonObject.getString("errorMsg");
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", mTransactionId);
        json.put("errorCode", mErrorCode);
        json.put("errorMsg", mErrorMsg);
        return json;
    }
}
