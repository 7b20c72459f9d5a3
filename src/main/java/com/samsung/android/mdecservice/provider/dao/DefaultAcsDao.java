/*
 * Declares access to the defaultAcs table: insert, update by entity, a no-argument delete,
 * first-row and all-row reads, and a LiveData stream.
 */
package com.samsung.android.mdecservice.provider.dao;

import androidx.lifecycle.LiveData;

import com.samsung.android.mdecservice.provider.entity.DefaultAcsEntity;

import java.util.List;

public interface DefaultAcsDao {
    String TABLE = "defaultAcs";

    long insert(DefaultAcsEntity entity);

    int update(DefaultAcsEntity entity);

    int delete();

    DefaultAcsEntity get();

    LiveData<DefaultAcsEntity> monitor();

    List<DefaultAcsEntity> getList();
}
