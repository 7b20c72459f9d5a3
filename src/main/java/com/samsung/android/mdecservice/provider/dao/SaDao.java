/*
 * Declares insert, update, delete-all, first-row, list and observable reads over SaEntity rows
 * kept in the sainfo table.
 */
package com.samsung.android.mdecservice.provider.dao;

import androidx.lifecycle.LiveData;

import com.samsung.android.mdecservice.provider.entity.SaEntity;

import java.util.List;

public interface SaDao {
    String TABLE = "sainfo";

    long insert(SaEntity info);

    int update(SaEntity info);

    int delete();

    SaEntity get();

    List<SaEntity> getList();

    LiveData<SaEntity> monitor();
}
