/*
 * Carries an id, a path and an accepted flag, read from and written to JSON under "id", "path" and
 * "accepted".
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveFileJson {
    private int mId;
    private String mPath;
    /**
     * Stays false on a default-constructed object until fromJSON or the three-argument constructor
     * sets it.
     */
    private boolean mAccept;

    public ReceiveFileJson() {

    }

    public ReceiveFileJson(int id, String path, boolean accept) {
        mId = id;
        mPath = path;
        mAccept = accept;
    }

    public int getId() {
        return mId;
    }

    public String getPath() {
        return mPath;
    }

    public boolean isAccept() {
        return mAccept;
    }

    public void fromJSON(Object msg) throws JSONException {
        JSONObject jsonObject = new JSONObject((String) msg);
        mId = jsonObject.getInt("id");
        mPath = jsonObject.getString("path");
        mAccept = jsonObject.getBoolean("accepted");
    }


    /**
     * When the path is null, as on a default-constructed object, put drops the "path" key, so
     * fromJSON on this output would throw.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", mId);
        json.put("path", mPath);
        json.put("accepted", mAccept);
        return json;
    }
}
