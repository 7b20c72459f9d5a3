/*
 * Groups three enums naming device categories, device roles and a two-way mode choice, nested in
 * one interface so they share one namespace.
 */
package com.samsung.android.mdeccommon.obj.constants;

public interface MdecDeviceInfoConstants {

    enum DeviceCategory {
        phone, tablet, bt_watch, watch, speaker, pc, tv, laptop, vst, undefined
    }

    enum DeviceType {
        PrimaryDevice,
        SecondaryDevice,
        ProvisionedDevice,
        PreregisteredDevice
    }

    enum AddPdMode {
        ChangePd,
        NotChangePd
    }
}
