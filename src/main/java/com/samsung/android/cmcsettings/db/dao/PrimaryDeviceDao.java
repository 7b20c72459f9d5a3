/*
 * Declares storage of primary device records: adding one, reading and changing its active services
 * by device id, listing all devices once or as LiveData, checking for an exact five-field match,
 * and clearing the table.
 */
package com.samsung.android.cmcsettings.db.dao;

import androidx.lifecycle.LiveData;

import com.samsung.android.cmcsettings.db.entity.PrimaryDeviceModel;

import java.util.List;
import java.util.Optional;

public interface PrimaryDeviceDao {

    void addPrimaryDevice(PrimaryDeviceModel primaryDeviceModel);

    void updateActiveServices(String activeServices, String deviceId);

    String getActiveServices(String deviceId);

    List<PrimaryDeviceModel> getPrimaryDevice();

    LiveData<List<PrimaryDeviceModel>> getPrimaryDevices();

    Optional<String> getPrimaryDevice(String deviceId, String deviceName, String msisdn, String primaryKey, String activeServices);

    void deleteAllData();

}
