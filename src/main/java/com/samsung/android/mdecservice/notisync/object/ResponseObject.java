/*
 * Carries one per-object result (object id, code and reason) parsed from JSON, and can be passed
 * between processes as a Parcelable. The JSON constructor reads objectId, code and reason when
 * present. The Parcel constructor and writeToParcel must read and write the three strings in the
 * same order, or values land in the wrong fields.
 */
package com.samsung.android.mdecservice.notisync.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.mdeccommon.tools.MdecLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseObject implements Parcelable {
    String objectid;
    String code;
    String reason;

    public ResponseObject(JSONObject jsonObj){
        try {
            if (jsonObj.has("objectId")) {
                this.objectid = jsonObj.getString("objectId");
            }

            if (jsonObj.has("code")) {
                this.code = jsonObj.getString("code");
            }

            if (jsonObj.has("reason")) {
                this.reason = jsonObj.getString("reason");
            }
        }catch(JSONException e){
            MdecLogger.e("MDEC/", "init PushReference Object exception " + e.getMessage());
        }
    }

    /**
     * readString returns null for a string written as null, so fields absent from the JSON come
     * back null after a parcel round trip.
     */
    protected ResponseObject(Parcel in) {
        objectid = in.readString();
        code = in.readString();
        reason = in.readString();
    }

    /**
     * Android's Parcelable mechanism looks up this static CREATOR to rebuild instances; newArray
     * lets typed arrays of them be unmarshalled.
     */
    public static final Creator<ResponseObject> CREATOR = new Creator<ResponseObject>() {
        @Override
        public ResponseObject createFromParcel(Parcel in) {
            return new ResponseObject(in);
        }

        @Override
        public ResponseObject[] newArray(int size) {
            return new ResponseObject[size];
        }
    };

    public String getCode() {
        return code;
    }

    public String getObjectid() {
        return objectid;
    }

    @Override
    public int describeContents() {
        // 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(objectid);
        dest.writeString(code);
        dest.writeString(reason);
    }
}
