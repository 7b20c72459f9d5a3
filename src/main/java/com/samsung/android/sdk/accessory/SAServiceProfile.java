/*
 * Carries the settings of one accessory service as values fixed at construction. The
 * package-private constructor stores each argument unchanged, the public getters return them, and
 * there are no setters. Role, version and implementation are kept as strings, while the limit,
 * timeout and transport type are ints matching the constants declared here.
 */
package com.samsung.android.sdk.accessory;

import java.util.ArrayList;
import java.util.List;

public class SAServiceProfile {
    public static final int FEATURE_DISABLED = 0;
    public static final int FEATURE_ENABLED = 1;
    public static final int ROLE_CONSUMER = 0;
    public static final int ROLE_PROVIDER = 1;
    public static final int SERVICE_LIMIT_ANY = 0;
    public static final int SERVICE_LIMIT_ONE_ACCESSORY = 1;
    public static final int SERVICE_LIMIT_ONE_PEERAGENT = 2;
    /**
     * The transport types are distinct bit values (1, 2, 4, 8), so they can be OR-ed into one
     * mask, for example BT | BLE = 5; this class stores the int without decoding it.
     */
    public static final int TRANSPORT_TYPE_BLE = 4;
    public static final int TRANSPORT_TYPE_BT = 1;
    public static final int TRANSPORT_TYPE_USB = 8;
    public static final int TRANSPORT_TYPE_WIFI = 2;
    private String mAppName;
    private String mId;
    private String mName;
    private String mRole;
    /**
     * The constructor replaces this empty list with its argument, so the stored list is null if
     * null is passed.
     */
    private List<SAServiceChannel> mServiceChannelList = new ArrayList<>();
    private String mServiceImpl;
    private int mServiceLimit;
    private int mServiceTimeout;
    private int mTransportType;
    private String mVersion;
    /**
     * Stored as ints; the boolean getters treat only the value 1 as true, so 0 or any other value
     * reads as false.
     */
    private int isMexSupported;
    private int isSocketSupported;
    protected static final String SDK_VERSION = "SDK_VERSION";

    SAServiceProfile(String appName, String id, String name, String role, String serviceImpl, String version, int serviceLimit, int
            serviceTimeout, int transportType, List<SAServiceChannel> serviceChannelList, int isMex, int isSocket) {
        this.mAppName = appName;
        this.mId = id;
        this.mName = name;
        this.mRole = role;
        this.mServiceImpl = serviceImpl;
        this.mVersion = version;
        this.mServiceLimit = serviceLimit;
        this.mServiceTimeout = serviceTimeout;
        this.mTransportType = transportType;
        // Keeps the caller's list reference, and getServiceChannelList returns that same list, so
        // changes made through either one show up in the profile.
        this.mServiceChannelList = serviceChannelList;
        this.isMexSupported = isMex;
        this.isSocketSupported = isSocket;
    }


    public String getAppName() {
        return this.mAppName;
    }

    public String getId() {
        return this.mId;
    }

    public String getName() {
        return this.mName;
    }

    public String getRole() {
        return this.mRole;
    }

    public List<SAServiceChannel> getServiceChannelList() {
        return this.mServiceChannelList;
    }

    public String getServiceImpl() {
        return this.mServiceImpl;
    }

    public int getServiceLimit() {
        return this.mServiceLimit;
    }

    public int getServiceTimeout() {
        return this.mServiceTimeout;
    }

    public int getTransportType() {
        return this.mTransportType;
    }

    public String getVersion() {
        return this.mVersion;
    }

    public boolean isMexSupported() {
        return this.isMexSupported == 1;
    }

    public boolean isSocketSupported() {
        return this.isSocketSupported == 1;
    }
}
