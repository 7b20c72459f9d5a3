/*
 * Stand-in for the accessory SDK's SAPeerAccessory: the remote device a peer agent runs on, as the
 * accessory framework describes it (parcel or string list; id, address, transport, frame sizes).
 */
package com.samsung.android.sdk.accessory;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SAPeerAccessory implements Parcelable {
    private static final int DEFAULT_APDU_SIZE = 1048576;
    private static final int DEFAULT_SSDU_SIZE = 65530;
    private static final int DEFAULT_MXDU_SIZE = 65524;

    private long mId;
    private String mAccessoryId;
    private String mName;
    private int mTransportType;
    private int mApduSize = DEFAULT_APDU_SIZE;
    private int mSsduSize = DEFAULT_SSDU_SIZE;
    private int mMxduSize = DEFAULT_MXDU_SIZE;
    private int mEncryptionPaddingLength;

    SAPeerAccessory(List<String> content) {
        mId = Long.parseLong(content.get(0));
        mAccessoryId = content.get(1);
        mName = content.get(2);
        mTransportType = Integer.parseInt(content.get(3));
        mApduSize = Integer.parseInt(content.get(4));
        mSsduSize = Integer.parseInt(content.get(5));
        mMxduSize = Integer.parseInt(content.get(6));
        mEncryptionPaddingLength = Integer.parseInt(content.get(7));
    }

    private SAPeerAccessory(Parcel in) {
        mId = in.readLong();
        mAccessoryId = in.readString();
        mName = in.readString();
        mTransportType = in.readInt();
        mApduSize = in.readInt();
        mSsduSize = in.readInt();
        mMxduSize = in.readInt();
        mEncryptionPaddingLength = in.readInt();
    }

    List<String> getContent() {
        List<String> content = new ArrayList<>();
        content.add(Long.toString(mId));
        content.add(mAccessoryId);
        content.add(mName);
        content.add(Integer.toString(mTransportType));
        content.add(Integer.toString(mApduSize));
        content.add(Integer.toString(mSsduSize));
        content.add(Integer.toString(mMxduSize));
        content.add(Integer.toString(mEncryptionPaddingLength));
        return content;
    }

    long getId() {
        return mId;
    }

    public String getAccessoryId() {
        return mAccessoryId;
    }

    public String getName() {
        return mName;
    }

    public int getTransportType() {
        return mTransportType;
    }

    int getApduSize() {
        return mApduSize;
    }

    int getSsduSize() {
        return mSsduSize;
    }

    int getMxduSize() {
        return mMxduSize;
    }

    int getEncryptionPaddingLength() {
        return mEncryptionPaddingLength;
    }

    @Override
    public String toString() {
        return "Accessory - id:" + mId + " accessoryId:" + mAccessoryId + " name:" + mName
                + " transport:" + mTransportType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(mId);
        out.writeString(mAccessoryId);
        out.writeString(mName);
        out.writeInt(mTransportType);
        out.writeInt(mApduSize);
        out.writeInt(mSsduSize);
        out.writeInt(mMxduSize);
        out.writeInt(mEncryptionPaddingLength);
    }

    public static final Creator<SAPeerAccessory> CREATOR = new Creator<SAPeerAccessory>() {
        @Override
        public SAPeerAccessory createFromParcel(Parcel in) {
            return new SAPeerAccessory(in);
        }

        @Override
        public SAPeerAccessory[] newArray(int size) {
            return new SAPeerAccessory[size];
        }
    };
}
