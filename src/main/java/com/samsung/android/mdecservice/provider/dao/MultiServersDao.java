/*
 * Declares insert, update, delete-all, first-row, list and observable reads over
 * MultiServersEntity rows stored in the table whose name TABLE holds.
 */
package com.samsung.android.mdecservice.provider.dao;

import androidx.lifecycle.LiveData;

import com.samsung.android.mdecservice.provider.entity.MultiServersEntity;

import java.util.List;

public interface MultiServersDao {
        String TABLE = "multiservers";

        long insert(MultiServersEntity info);

        int update(MultiServersEntity info);

        int delete();

        MultiServersEntity get();

        List<MultiServersEntity> getList();

        LiveData<MultiServersEntity> monitor();
}
