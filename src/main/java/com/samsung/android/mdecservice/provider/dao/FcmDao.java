/*
 * Declares access to the fcm table: insert, update, delete, single-entity and list reads, and a
 * LiveData stream of one entity.
 */
package com.samsung.android.mdecservice.provider.dao;

import androidx.lifecycle.LiveData;

import com.samsung.android.mdecservice.provider.entity.FcmEntity;

import java.util.List;

public interface FcmDao {
    String TABLE = "fcm";

    long insert(FcmEntity entity);

    int update(FcmEntity entity);

    int delete();

    FcmEntity get();

    LiveData<FcmEntity> monitor();

    List<FcmEntity> getList();
}
