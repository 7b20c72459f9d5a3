/*
 * Declares reads, writes, a LiveData watch and single-column updates over the globalSettingsData
 * table, keeping its name and the device id and version column names as constants that
 * GlobalSettingsDao_Impl's SQL uses.
 */
package com.samsung.android.mdecservice.provider.dao;

import androidx.lifecycle.LiveData;

import com.samsung.android.mdecservice.provider.entity.GlobalSettingsEntity;

import java.util.List;

/**
 * <p>Helper to query the Device ID, CMC Version & provide update functions
 *
 */
public interface GlobalSettingsDao {
    String TABLE = "globalSettingsData";

    String DEVICE_ID = "CMC_DEVICE_ID";
    String VERSION = "CMC_VERSION";

    List<GlobalSettingsEntity> getList();

    GlobalSettingsEntity get();

    String getOwnDeviceId();

    long insert(GlobalSettingsEntity data);

    int update(GlobalSettingsEntity data);

    int delete();

    LiveData<GlobalSettingsEntity> monitor();

    int updateDeviceId(String device_id);

    int updateCmcVersion(String version);
}
