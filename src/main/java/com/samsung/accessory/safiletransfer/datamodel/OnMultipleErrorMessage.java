/*
 * Holds one error code and message shared by several transactions. Their ids travel as a JSON
 * array under "id" and are converted to and from an int array.
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnMultipleErrorMessage {
    private int[] mTransactionId = null;
    private int mErrorCode = -1;
    private String mErrorMsg = "";

    public OnMultipleErrorMessage() {
    }

    public OnMultipleErrorMessage(int[] transactionIds, int errorCode, String errorMsg) {
        this.mTransactionId = transactionIds;
        this.mErrorCode = errorCode;
        this.mErrorMsg = errorMsg;
    }

    public int[] getTransactionId() {
        return mTransactionId;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    String getErrorMsg() {
        return mErrorMsg;
    }

    /**
     * The int array is sized from the "id" list, so {"id":[3,7],"errorCode":2,"errorMsg":"x"}
     * yields ids {3, 7}. An empty list yields a zero-length array, and a missing key throws
     * JSONException before the ids are replaced.
     */
    public void fromJSON(Object msg) throws JSONException {
        JSONObject jsonObject = new JSONObject((String) msg);
        JSONArray list = jsonObject.getJSONArray("id");
        mErrorCode = jsonObject.getInt("errorCode");
        mErrorMsg = jsonObject.getString("errorMsg");
        mTransactionId = new int[list.length()];
        for (int i = 0; i < list.length(); i++) {
            mTransactionId[i] = list.getInt(i);
        }
    }

    /**
     * Requires ids set by the three-argument constructor or by fromJSON, because the null array of
     * a default-constructed object cannot be iterated.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray list = new JSONArray();
        for (int num : mTransactionId) {
            list.put(num);
        }
        json.put("id", list);
        json.put("errorCode", mErrorCode);
        json.put("errorMsg", mErrorMsg);
        return json;
    }
}
