/*
 * Reports progress for one transaction as an id and a long value under the JSON keys "id" and
 * "progress".
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class OnTransferProgressMsg {
    /**
     * An unfilled object reports id -1 and progress 0.
     */
    private int mTransactionId = -1;
    private long mProgress = 0;

    public OnTransferProgressMsg() {

    }


    public OnTransferProgressMsg(int transactionId, long progress) {
        this.mTransactionId = transactionId;
        this.mProgress = progress;
    }

    public int getTransactionId() {
        return mTransactionId;
    }


    public long getProgress() {
        return mProgress;
    }

    /**
     * progress is read with getLong, so values beyond the int range are kept, and a missing key
     * throws JSONException.
     */
    public void fromJSON(Object msg) throws JSONException {
        JSONObject jsonObject = new JSONObject((String) msg);
        mTransactionId = jsonObject.getInt("id");
        mProgress = jsonObject.getLong("progress");
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", mTransactionId);
        json.put("progress", mProgress);
        return json;
    }
}
