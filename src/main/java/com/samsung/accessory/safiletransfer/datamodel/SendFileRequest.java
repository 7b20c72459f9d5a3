/*
 * Describes a send request: source and destination paths, peer, container and accessory
 * identifiers, and an optional package name and agent class name. fromJSON reads these from a JSON
 * string, and toJson writes them back under the same keys.
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class SendFileRequest {
    private String mSrcFilePath;
    private String mDestFilePath;
    private String mPeerID;
    private String mContainerID;
    private long mAccessoryID;
    private String mPackageName;
    private String mAgentClassName;

    public SendFileRequest() {

    }

    public SendFileRequest(String srcFilePath,
                           String destFilePath,
                           String peerID,
                           String containerID,
                           long accessoryID,
                           String packageName,
                           String agentClassName
                           ) {
        this.mSrcFilePath = srcFilePath;
        this.mDestFilePath = destFilePath;
        this.mPeerID = peerID;
        this.mContainerID = containerID;
        this.mAccessoryID = accessoryID;
        this.mPackageName = packageName;
        this.mAgentClassName = agentClassName;
    }

    public String getSrcFilePath() {
        return mSrcFilePath;
    }

    public String getDestFilePath() {
        return mDestFilePath;
    }

    public String getPeerID() {
        return mPeerID;
    }

    public String getContainerID() {
        return mContainerID;
    }

    public long getAccessoryID() {
        return mAccessoryID;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getAgentClassName() {
        return mAgentClassName;
    }

    /**
     * The first five keys are required and read in order, so a missing one throws JSONException
     * after earlier fields are already overwritten.
     */
    public void fromJSON(Object msg) throws JSONException {
        JSONObject jsonObject = new JSONObject((String) msg);
        mSrcFilePath = jsonObject.getString("SourcePath");
        mDestFilePath = jsonObject.getString("DestinationPath");
        mPeerID = jsonObject.getString("PeerId");
        mContainerID = jsonObject.getString("ContainerId");
        mAccessoryID = jsonObject.getLong("AccessoryId");
        // opt returns null for an absent key, so the two names are read only as a pair. If
        // "PackageName" is present, "AgentClassName" must be too, or JSONException is thrown. If
        // it is absent, both fields keep their prior values, which are null on a new object.
        if (jsonObject.opt("PackageName") != null) {
            mPackageName = jsonObject.getString("PackageName");
            mAgentClassName = jsonObject.getString("AgentClassName");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("SourcePath", mSrcFilePath);
        json.put("DestinationPath", mDestFilePath);
        json.put("PeerId", mPeerID);
        json.put("ContainerId", mContainerID);
        json.put("AccessoryId", mAccessoryID);
        // A null package name or agent class name makes put remove that key, so a request parsed
        // without them is serialized without them too.
        json.put("PackageName", mPackageName);
        json.put("AgentClassName", mAgentClassName);
        return json;
    }
}
