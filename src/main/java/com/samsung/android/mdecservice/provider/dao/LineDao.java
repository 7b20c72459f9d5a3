/*
 * Declares first-row and list reads, insert, update, delete-all and a LiveData watch over the
 * lines table, with its name and the LINE_ID column kept as constants.
 */
package com.samsung.android.mdecservice.provider.dao;

import androidx.lifecycle.LiveData;

import com.samsung.android.mdecservice.provider.entity.LineEntity;

import java.util.List;

/**
 * <p>Helper to query the Line ID & provide update functions
 *
 */
public interface LineDao {
    String TABLE = "lines";

    String LINE_ID = "LINE_ID";

    List<LineEntity> getList();

    LineEntity get();

    String getLineId();

    long insert(LineEntity data);

    int update(LineEntity data);

    int delete();

    LiveData<LineEntity> monitor();
}
