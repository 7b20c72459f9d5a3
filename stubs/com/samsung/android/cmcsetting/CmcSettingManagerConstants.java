// Stand-in for the vendor framework's com.samsung.android.cmcsetting.CmcSettingManagerConstants
// (not served by any registry): the enums the message store client reads.
package com.samsung.android.cmcsetting;

public class CmcSettingManagerConstants {
    public enum DeviceType {
        DEVICE_TYPE_UNDEFINED,
        DEVICE_TYPE_PD,
        DEVICE_TYPE_SD
    }

    public enum DeviceCategory {
        DEVICE_CATEGORY_UNDEFINED,
        DEVICE_CATEGORY_PHONE,
        DEVICE_CATEGORY_TABLET,
        DEVICE_CATEGORY_BT_WATCH,
        DEVICE_CATEGORY_SPEAKER,
        DEVICE_CATEGORY_PC,
        DEVICE_CATEGORY_TV,
        DEVICE_CATEGORY_LAPTOP
    }

    public enum NetworkMode {
        NETWORK_MODE_UNDEFINED,
        NETWORK_MODE_USE_MOBILE_NETWORK,
        NETWORK_MODE_WIFI_ONLY
    }
}
