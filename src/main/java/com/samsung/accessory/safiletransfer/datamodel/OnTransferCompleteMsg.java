/*
 * Reports a finished transfer as a transaction id with a source path and a destination path,
 * mapped to the JSON keys "id", "sourcePath" and "destPath".
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class OnTransferCompleteMsg {
    private int mTransactionId;
    private String mSrcPath;
    private String mDestPath;

    /**
     * Starts from id 0 and empty paths rather than nulls, so toJSON on an unfilled object still
     * writes all three keys.
     */
    public OnTransferCompleteMsg() {
        this.mTransactionId = 0;
        this.mSrcPath = "";
        this.mDestPath = "";
    }

    public OnTransferCompleteMsg(int transactionId, String srcPath, String destPath) {
        this.mTransactionId = transactionId;
        this.mSrcPath = srcPath;
        this.mDestPath = destPath;
    }

    public int getTransactionId() {
        return mTransactionId;
    }

    public String getSourcePath() {
        return mSrcPath;
    }

    public String getDestPath() {
        return mDestPath;
    }

    /**
     * All three keys are required, and a missing one throws JSONException after any earlier fields
     * have already been overwritten.
     */
    public void fromJSON(Object msg) throws JSONException {
        JSONObject jsonObject = new JSONObject((String) msg);
        this.mTransactionId = jsonObject.getInt("id");
        this.mSrcPath = jsonObject.getString("sourcePath");
        this.mDestPath = jsonObject.getString("destPath");
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", this.mTransactionId);
        json.put("sourcePath", this.mSrcPath);
        json.put("destPath", this.mDestPath);
        return json;
    }
}
