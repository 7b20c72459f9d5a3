/*
 * Holds one remote peer agent: its identity strings, the accessory it runs on, and the MEX and
 * socket support flags. It moves between processes in two forms. The first is an Android Parcel,
 * whose leading int tells the reading constructor whether the two support ints follow. The second
 * is a flat string list, built by getContent and read back by the List constructor, with the
 * accessory's own fields after the first six entries. Size queries use the accessory when one is
 * set and fixed defaults otherwise, while equals and hashCode depend on peer id, container id and
 * accessory id.
 */
package com.samsung.android.sdk.accessory;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SAPeerAgent implements Parcelable{
        private String mPeerId;
        private String mContainerId;
        private String mFriendlyName;
        private String mProfileVersion;
        private SAPeerAccessory mPeerAccessory;
        private long mTransactionId;
        private static final String TAG = "[SA_SDK]SAPeerAgent";
        /**
         * Base status value that checkFeatureEnabled ORs extra bits into when reporting MEX
         * support.
         */
        private final int MEX_ERROR_NONE = 1792;
        /**
         * Stays at 0 when a Parcel's leading version is below 9, because the Parcel constructor
         * then skips both support ints.
         */
        private int mMexSupport = 0 ; 
        private int mSocketSupport = 1; 
        /**
         * 0 lets writeToParcel decide from SASdkConfig whether to write the support ints; 9 or
         * more always writes them, and any other value never does.
         */
        private int mCompatabilityVersion = 0; 

        void setCompatibilityVersion(int version) {
            this.mCompatabilityVersion = version;
        }

        int getCompatibilityVersion() {
            return this.mCompatabilityVersion;
        }

        /**
         * Falls back to a fixed size only when no accessory is attached; the same pattern is used
         * by getSsduSize and the two public size getters.
         */
        int getMxduSize() {
            if (mPeerAccessory != null)
                return mPeerAccessory.getMxduSize();
            else
                return  65524;
        }

        int getSsduSize() {
            if (mPeerAccessory != null)
                return mPeerAccessory.getSsduSize();
            else
                return 65530 ;
        }

        /**
         * Unlike its neighbours this has no fallback, so a non-null accessory is a precondition.
         */
        int getEncryptionPaddingLength() {
            return mPeerAccessory.getEncryptionPaddingLength();
        }

        /**
         * Returns the same value as getMaxAllowedDataSize: the accessory's APDU size, or 1048576
         * bytes (1 MiB) with no accessory.
         */
        public int getMaxAllowedMessageSize(){
            if (mPeerAccessory != null)
                return mPeerAccessory.getApduSize();
            else
                return 1048576 ;
        }

        public int getMaxAllowedDataSize(){
            if (mPeerAccessory != null)
                return mPeerAccessory.getApduSize();
            else
                return 1048576 ;
        }

        SAPeerAgent(String id, String containerId, String friendlyName,
                        String profileVersion, SAPeerAccessory peerAccessory,
                        int mexSupport , int socketSupport) {
            mFriendlyName = friendlyName;
            mProfileVersion = profileVersion;
            mPeerAccessory = peerAccessory;
            mPeerId = id;
            mContainerId = containerId;
            mMexSupport = mexSupport;
            mSocketSupport = socketSupport;
        }

        /**
         * Type 2 maps the MEX flag to a status code, so 1 gives 1792, 2 gives 1792|4 = 1796, 0
         * gives 1792|3 = 1795, and any other flag gives 0. Type 3 returns the raw socket flag, and
         * every other type throws IllegalArgumentException.
         */
        int checkFeatureEnabled(int type) {

            switch(type) {
            case 2 :
                    if (mMexSupport == 1) {
                        return (MEX_ERROR_NONE);
                    } else if (mMexSupport == 2){
                        return (MEX_ERROR_NONE | 4);
                    } else if (mMexSupport == 0) {
                        return (MEX_ERROR_NONE | 3);
                    } else {
                        return 0;
                    }
            case 3 :
                    return mSocketSupport;
            default :
                        throw new IllegalArgumentException();
            }
        }
        /**
         * Checks the specified feature is enabled or not
         * @param type  the feature type
         * @return  boolean
         */
        public boolean isFeatureEnabled(int type){
            // A flag counts as enabled only when it equals exactly 1, so a MEX flag of 2 reports
            // false here although checkFeatureEnabled gives it a nonzero status. Type 0 is always
            // true, and unknown types give false instead of throwing.
            boolean isEnabled = false;

            switch(type) {
            case 2 :
                    if (mMexSupport != 1) {
                        isEnabled = false;
                    } else {
                        isEnabled = true;
                    }
                    break;
            case 3 :
                    if (mSocketSupport != 1) {
                        isEnabled = false;
                    } else {
                        isEnabled = true;
                    }
                    break;
            case 0 :
                    isEnabled = true;
                    break;
            default :
                    isEnabled = false;
                    break;
            }

            return isEnabled;
        }
        /**
         * Retrieves the Application Name of this Peer Agent.
         *
         * @return the Application Name of this Peer Agent.
         */
        public String getAppName() {
            return mFriendlyName;
        }

        /**
         * Retrieves the Container ID of this Peer Agent.
         *
         * @return the container ID of this peer agent.
         */
        public String getContainerId() {
            return mContainerId;
        }

        public String getPeerId() {
            return mPeerId;
        }

        public SAPeerAccessory getAccessory() {
            return mPeerAccessory;
        }

        public long getAccessoryId(){
            return mPeerAccessory.getId();
        }

        /**
         * Retrieves the Profile Version of this Peer Agent.
         *
         * @return the Profile Version of this Peer Agent.
         */
        public String getProfileVersion() {
            return mProfileVersion;
        }

        /**
         * Compares this Peer Agent to the specified object.
         *
         * @param obj
         *            the object to compare this Peer Agent with.
         * @return {@code true} if the specified object is equal to this Peer
         *         Agent, {@code false} if otherwise.
         */
        public boolean equals(Object obj) {

            if (obj == null) {
                return false;
            }

            if (obj instanceof SAPeerAgent) {
                SAPeerAgent peerAgent = (SAPeerAgent) obj;

                // A null peer id on this side makes equals false even when compared with itself.
                if (this.getPeerId() == null) {
                    Log.w(TAG, "Invalid peerAgent instance."
                            + "Peer ID - this:" + this.getPeerId() + " PeerAgent:"
                            + peerAgent.getPeerId());
                    return false;
                }

                // This side is known to be non-null here, so String.equals also handles a null id
                // on the other side by returning false.
                if (!mPeerId.equals(peerAgent.getPeerId())) {
                    Log.w(TAG, "Invalid peerAgent instance."
                            + "Peer ID - this:" + mPeerId + " PeerAgent:"
                            + peerAgent.getPeerId());
                    return false;
                }

                // Null container ids match only each other; a null on one side only is a mismatch.
                if (getContainerId() == null) {
                    if (peerAgent.getContainerId() != null) {
                        Log.w(TAG, "Invalid peerAgent instance."
                                + "Container ID - this:" + this.getContainerId()
                                + " PeerAgent:" + peerAgent.getContainerId());
                        return false;
                    }
                } else {
                    if(!mContainerId.equals(peerAgent.getContainerId())) {
                        Log.w(TAG, "Invalid peerAgent instance."
                                + "Container ID - this:" + mContainerId
                                + " PeerAgent:" + peerAgent.getContainerId());
                        return false;
                    }
                }

                // Compares the accessory ids numerically, which requires both agents to have a
                // non-null accessory.
                if (peerAgent.getAccessory().getId() != this.getAccessory().getId()) {
                    Log.w(TAG, "Invalid peerAgent instance."
                            + "Accessory ID - this:" + this.getAccessory().getAccessoryId()
                            + " PeerAgent:" + peerAgent.getAccessory().getAccessoryId());
                    return false;
                }
            } else
                return false;

            return true;
        }

        /**
         * Retrieves the hash code value of this Peer Agent.
         *
         * @return the hash code value of this Peer Agent.
         */
        public int hashCode() {
            // Combines the same three fields equals compares, using the usual 17/31 scheme, so
            // equal agents hash alike. The peer id must be non-null.
            int result = 17;
            result = 31 * result + mPeerId.hashCode();
            result = 31 * result
                    + (mContainerId == null ? 0 : mContainerId.hashCode());
            // Folds the 64-bit accessory id into an int by XOR of its high and low halves, so id
            // 0x100000002 gives 0x100000002 ^ 0x1, truncated to 3.
            result = 31 * result
                    + (mPeerAccessory == null ? 0 : (int) (mPeerAccessory.getId() ^ (mPeerAccessory
                            .getId() >>> 32)));
            return result;
        }

        /**
         * Returns a string containing a concise, human-readable description of
         * this Peer Agent.
         *
         * @return a string representation of this Peer Agent.
         */
        public String toString() {
            StringBuffer strBuf = new StringBuffer();
            strBuf.append("PeerAgent - " + "id:" + mPeerId + " ");
            strBuf.append("containerId:" + mContainerId + " ");
            strBuf.append("FriendlyName:" + mFriendlyName + " ");
            strBuf.append("Profile Version:" + mProfileVersion + " ");
            // Requires a non-null accessory.
            strBuf.append(mPeerAccessory.toString() + " ");
            strBuf.append("MexSupport:" + mMexSupport + " ");
            strBuf.append("SocketSupport:" + mSocketSupport);
            return strBuf.toString();
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel out, int flags) {
            // Version header read back first by the Parcel constructor; the two support ints are
            // read there only when this is at least 9.
            out.writeInt(9);

            out.writeString(mPeerId);
            out.writeString(mContainerId);
            out.writeString(mFriendlyName);
            out.writeString(mProfileVersion);
            out.writeParcelable(mPeerAccessory, flags);

             Log.v(TAG, "mCompatibilityVersion = " + mCompatabilityVersion);
            // With no compatibility version set, the support ints are written only when the active
            // framework is version 1 with MEX support configured, or when the active framework
            // itself supports MEX.
            if (mCompatabilityVersion == 0) {
                if (((SASdkConfig.getActiveFrameworkVersion() == 1 &&
                        SASdkConfig.isMexSupported()))
                        || (SASdkConfig.isActiveFrameworkMexSupported())) {
                    out.writeInt(mMexSupport);
                    out.writeInt(mSocketSupport);
                    }
            } else if (mCompatabilityVersion >= 9) {
                out.writeInt(mMexSupport);
                out.writeInt(mSocketSupport);
            }
        }

        /**
         * Expects the layout produced by getContent: entries 0 to 3 are strings, and 4 and 5 are
         * decimal integers parsed with Integer.parseInt, which throws NumberFormatException on any
         * other text. Everything from index 6 on goes to the accessory. The list needs at least
         * six entries or get throws.
         */
        SAPeerAgent(List<String> string) {
            mPeerId = string.get(0);
            mContainerId = string.get(1);
            mFriendlyName = string.get(2);
            mProfileVersion = string.get(3);
            mMexSupport = Integer.parseInt(string.get(4));
            mSocketSupport = Integer.parseInt(string.get(5));
            mPeerAccessory = new SAPeerAccessory(string.subList(6, string.size()));
        }

        /**
         * The order here must stay identical to the indices read by the List constructor; the
         * transaction id and compatibility version are not included.
         */
        List<String> getContent() {
            List<String> obj = new ArrayList<String>();

            obj.add(mPeerId);
            obj.add(mContainerId);
            obj.add(mFriendlyName);
            obj.add(mProfileVersion);
            obj.add(Integer.toString(mMexSupport));
            obj.add(Integer.toString(mSocketSupport));
            obj.addAll(mPeerAccessory.getContent());

            return obj;
        }

        /**
         * The transaction id is kept only in memory and is not part of the Parcel, the string
         * list, equals or hashCode.
         */
        void setTransactionId(long transactionId) {
            mTransactionId = transactionId;
        }

        long getTransactionId() {
            return mTransactionId;
        }

        /**
         * Standard Parcelable factory that the Android runtime uses to rebuild agents through the
         * Parcel constructor.
         */
        public static final Parcelable.Creator<SAPeerAgent> CREATOR
                = new Parcelable.Creator<SAPeerAgent>() {
            public SAPeerAgent createFromParcel(Parcel in) {
                return new SAPeerAgent(in);
            }

            public SAPeerAgent[] newArray(int size) {
                return new SAPeerAgent[size];
            }
        };


        public SAPeerAgent(Parcel in) {
            // Must be read first because writeToParcel writes the version header before all other
            // fields.
            int providerVersion = in.readInt();

            Log.v(TAG, "Peeragent:Framework version:" + providerVersion);

            // The four strings and the accessory are read in exactly the order writeToParcel
            // writes them, and a change to either method must keep that order.
            mPeerId = in.readString();
            mContainerId = in.readString();
            mFriendlyName = in.readString();
            mProfileVersion = in.readString();
            mPeerAccessory = (SAPeerAccessory) in.readParcelable(SAPeerAccessory.class.getClassLoader());

            // MEX and socket support are only written by framework version 9 and later
            if (providerVersion >= 9) {
                mMexSupport = in.readInt();
                mSocketSupport = in.readInt();
            }
        }
}
