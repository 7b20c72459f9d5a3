/*
 * Declares access to the devices table. It offers single and batch inserts, including overloads
 * that also take a CmcActivationEntity, and deletes with and without a device id. It also has
 * update, and reads of the device id list, one device by id, getPd, the full list and a LiveData
 * stream of that list.
 */
package com.samsung.android.mdecservice.provider.dao;

import androidx.lifecycle.LiveData;

import com.samsung.android.mdecservice.provider.entity.CmcActivationEntity;
import com.samsung.android.mdecservice.provider.entity.DeviceEntity;

import java.util.ArrayList;
import java.util.List;

public interface DeviceDao {
    String TABLE = "devices";
    String DEVICE_ID = "DEVICE_ID";
    String CMC_VERSION = "CMC_VERSION";
    String IS_LINE_OWNER = "IS_LINE_OWNER";

    long insert(DeviceEntity entity);

    long[] insert(ArrayList<DeviceEntity> devices);

    void insert(ArrayList<DeviceEntity> devices, CmcActivationEntity cmcActivationEntity);

    void insert(DeviceEntity device, CmcActivationEntity cmcActivationEntity);

    int delete();

    int delete(String deviceId);

    int update(DeviceEntity entity);

    List<String> getDeviceIdList();

    DeviceEntity get(String deviceId);

    DeviceEntity getPd();

    LiveData<List<DeviceEntity>> monitor();

    List<DeviceEntity> getList();
}
