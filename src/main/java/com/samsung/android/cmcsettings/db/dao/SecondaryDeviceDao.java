/*
 * Declares storage operations for connected secondary devices, keyed by device id. They cover
 * adding a device, reading all devices as a list or as LiveData, reading or updating fields such
 * as active status, call and message status, services and name, and deleting one, several or all
 * devices.
 */
package com.samsung.android.cmcsettings.db.dao;

import androidx.lifecycle.LiveData;

import com.samsung.android.cmcsettings.db.entity.SecondaryDeviceModel;

import java.util.List;
import java.util.Optional;

public interface SecondaryDeviceDao {

    void addConnectedDevice(SecondaryDeviceModel secondaryDeviceModel);

    List<SecondaryDeviceModel> getAllConnectedDevices();

    /**
     * The observable form of the list read; getAllConnectedDevices above returns its list once.
     */
    LiveData<List<SecondaryDeviceModel>> getAllConnectedDevice();

    LiveData<SecondaryDeviceModel> getConnectedDeviceData(String deviceId);

    void deleteDevice(String deviceId);

    Optional<String> getConnectedDevice(String deviceId);

    int getDeviceActiveStatus(String deviceId);

    String getActiveServices(String deviceId);

    void updateActiveStatus(String deviceId, int activeStatus);

    void updateActiveServices(String deviceId, String activeServices);

    void updateDeviceName(String deviceId, String deviceName);

    void deleteAllData();

    void updateMessageActiveStatus(String deviceId, int activeStatus);

    int getMessageActiveStatus(String deviceId);

    void updateCallActiveStatus(String deviceId, int activeStatus);

    int getCallActiveStatus(String deviceId);

    int deleteOldDevices(List<String> deviceIdList);
}
