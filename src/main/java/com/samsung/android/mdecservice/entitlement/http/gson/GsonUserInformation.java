package com.samsung.android.mdecservice.entitlement.http.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.samsung.android.mdeccommon.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * User information reply: the lines with their devices, plus the response status.
 */
public class GsonUserInformation implements Parcelable {

    public static final String TAG = GsonUserInformation.class.getSimpleName();
    @SerializedName("line")
    public List<GsonLine> mLines;

    @SerializedName("response")
    public GsonResponse mResponse;

    /**
     * Reads lines before response, in the same order writeToParcel writes them.
     */
    public GsonUserInformation(Parcel in) {
        mLines = in.createTypedArrayList(GsonLine.CREATOR);
        mResponse = in.readParcelable(GsonResponse.class.getClassLoader());
    }

    public List<GsonLine> getLines() {
        return mLines;
    }

    /**
     * Never returns null; it returns an empty list when there are no lines. A line is skipped if
     * it has no owner device, if the owner has no application data, or if it has no device list.
     * Both arguments must be non-null, because equalsIgnoreCase is called on them.
     */
    public List<GsonRemovableDevice> getRemovableDeviceList(String primaryDeviceId, String primaryDeviceGuid) {
        List<GsonRemovableDevice> removableDevices = new ArrayList<>();
        if (mLines == null) {
            return removableDevices;
        }
        for (GsonLine line : mLines) {
            GsonDevice lineOwnerDevice = line.getOwnerDevice();
            if (lineOwnerDevice == null) {
                Logger.e(TAG, "line owner device is not exist");
                continue;
            }
            GsonApplicationData userApplicationData = lineOwnerDevice.getApplicationData();
            if (userApplicationData != null && line.getDevices() != null) {
                for (GsonDevice serverDevice : line.getDevices()) {
                    if (!serverDevice.isLineOwner()) {
                        // Only non-owner devices whose CMC version is exactly "1" are examined.
                        if (serverDevice.getCmcVersion().equals("1")) {
                            GsonApplicationData otherApplicationData = serverDevice.getApplicationData();
                            if (otherApplicationData != null) {
                                String otherTypeRegisterType = otherApplicationData.getDeviceType();
                                // A device with application data stays a candidate only if its
                                // type is "gear", ignoring case. A device without application data
                                // also stays a candidate.
                                if (!"gear".equalsIgnoreCase(otherTypeRegisterType)) {
                                    continue;
                                }
                            }
                            // line owned by this primary device: every device except its companion is removable
                            if (primaryDeviceId.equalsIgnoreCase(userApplicationData.getPrimaryDeviceId())) {
                                // The companion is the device whose id equals the owner's
                                // secondary device id, ignoring case.
                                if (!serverDevice.getDeviceId().equalsIgnoreCase(userApplicationData.getSecondaryDeviceId())) {
                                    Logger.w(TAG, "removable=" + Logger.hide(serverDevice.getDeviceId()) + " is not companion device");
                                    // An entry that fails the builder's checks is logged and
                                    // skipped, and the scan of the remaining devices goes on.
                                    try {
                                        GsonRemovableDevice removableDevice = new GsonRemovableDevice.Builder()
                                                .lineId(line.getId())
                                                .device(serverDevice)
                                                .build();
                                        removableDevices.add(removableDevice);
                                    } catch (IllegalArgumentException e) {
                                        Logger.e(TAG, "exception=" + e.getMessage());
                                    }
                                }
                            } else {
                                // line of another owner: its companion device is kept unless it matches the given guid
                                if (!serverDevice.getDeviceId().equalsIgnoreCase(userApplicationData.getSecondaryDeviceId())
                                        || primaryDeviceGuid.equalsIgnoreCase(serverDevice.getDeviceId())) {
                                    // Reached for every non-companion device, and for the
                                    // companion only when its id equals primaryDeviceGuid. For
                                    // example, with secondary id "A", guid "a" makes device "A"
                                    // removable, while guid "B" keeps it.
                                    Logger.w(TAG, "removable=" + Logger.hide(serverDevice.getDeviceId()) + " is not companion device with other owner");
                                    try {
                                        GsonRemovableDevice removableDevice = new GsonRemovableDevice.Builder()
                                                .lineId(line.getId())
                                                .device(serverDevice)
                                                .build();
                                        removableDevices.add(removableDevice);
                                    } catch (IllegalArgumentException e) {
                                        Logger.e(TAG, "exception=" + e.getMessage());
                                    }

                                }
                            }
                        }

                    }
                }
            }
        }
        return removableDevices;
    }

    public GsonResponse getResponse() {
        return mResponse;
    }

    /**
     * Returns the first line whose owner's application data names primaryDeviceId as primary and
     * primaryDeviceGuid as secondary, ignoring case. Returns null if no line matches. Both
     * arguments must be non-null.
     */
    public GsonLine getUserLineV1(String primaryDeviceId, String primaryDeviceGuid) {
        if (mLines != null) {
            for (GsonLine line : mLines) {
                GsonDevice lineOwnerDevice = line.getOwnerDevice();
                if (lineOwnerDevice == null) {
                    Logger.e(TAG, "line owner device is not exist");
                    continue;
                }
                GsonApplicationData applicationData = lineOwnerDevice.getApplicationData();
                if (applicationData != null
                        && primaryDeviceId.equalsIgnoreCase(applicationData.getPrimaryDeviceId())
                        && primaryDeviceGuid.equalsIgnoreCase(applicationData.getSecondaryDeviceId())) {
                    return line;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first line whose owner device reports CMC version "2", without checking any
     * device ids. Returns null if there is none.
     */
    public GsonLine getUserLineV2() {
        if (mLines != null) {
            for (GsonLine line : mLines) {
                GsonDevice lineOwnerDevice = line.getOwnerDevice();
                if (lineOwnerDevice == null) {
                    Logger.e(TAG, "line owner device is not exist");
                    continue;
                }
                if (lineOwnerDevice.getCmcVersion().equals("2")) {
                    return line;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (mLines != null) {
            for (GsonLine line : mLines) {
                sb.append("lineId[").append(Logger.hide(line.getId())).append("]").append("\n");
                List<GsonDevice> devices = line.getDevices();
                if (devices != null) {
                    for (GsonDevice device : devices) {
                        // Any missing link in this chain gives 0, shown as "deactivation"; only 1
                        // counts as active.
                        int activation = Optional.of(device).map(GsonDevice::getDeviceData)
                                .map(GsonDeviceData::getCmcState)
                                .map(GsonCmcState::getActivationInfo)
                                .map(GsonCmcStateActivationInfo::getActivation).orElse(0);
                        String status = (activation == 1) ?
                                "activation" : "deactivation";
                        int activationCall  = Optional.of(device).map(GsonDevice::getDeviceData)
                                .map(GsonDeviceData::getCmcState)
                                .map(GsonCmcState::getActivationInfo)
                                .map(GsonCmcStateActivationInfo::getActivationCall).orElse(0);
                        String call = (activationCall == 1) ?
                                "call" : "";
                        // Missing network info counts as non-cellular.
                        boolean isCellular  = Optional.of(device).map(GsonDevice::getDeviceData)
                                .map(GsonDeviceData::getDeviceProperty)
                                .map(GsonDeviceProperty::getNetworkInfo)
                                .map(GsonDevicePropertyNetworkInfo::isCellularDevice).orElse(false);

                        // The owner flag is written as 1 or 0 straight after the device type.
                        // Device id and push token go through Logger.hide.
                        sb.append("  Id[").append(Logger.hide(device.getDeviceId())).append("] ")
                                .append(device.getDeviceType())
                                .append((device.isLineOwner())?"1":"0")
                                .append(" v").append(device.getCmcVersion())
                                .append(" cellular").append((isCellular)?"1":"0")
                                .append(" ").append(device.getActiveServices())
                                .append(" ").append(status).append("[").append(call).append("]")
                                .append(" pt[").append(Logger.hide(device.getPushToken())).append("]")
                                .append("\n");
                    }
                }
            }
        }

        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mLines);
        dest.writeParcelable(mResponse, flags);
    }

    public static final Creator<GsonUserInformation> CREATOR = new Creator<GsonUserInformation>() {
        @Override
        public GsonUserInformation createFromParcel(Parcel in) {
            return new GsonUserInformation(in);
        }

        @Override
        public GsonUserInformation[] newArray(int size) {
            return new GsonUserInformation[size];
        }
    };
}
