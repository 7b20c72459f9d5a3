/*
 * Declares insert, update and lookup of UI state rows, each keyed by a long.
 */
package com.samsung.android.cmcsettings.db.dao;

import android.database.Cursor;

import com.samsung.android.cmcsettings.db.entity.MdecUIState;

public interface MdecUIStateDao {

    long insert(final MdecUIState mdecUIState);

    int update(final MdecUIState mdecUIState);

    Cursor selectById(long key);
}
