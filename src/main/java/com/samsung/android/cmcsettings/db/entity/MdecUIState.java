/*
 * Describes one row of the mdec_Ui_States table: a numeric key stored in the standard _ID column
 * and a string value.
 */
package com.samsung.android.cmcsettings.db.entity;

import android.content.ContentValues;
import android.provider.BaseColumns;

public class MdecUIState {

    public static final String TABLE_NAME = "mdec_Ui_States";

    public static final String COLUMN_KEY = BaseColumns._ID;

    public static final String COLUMN_VALUE = "value";

    public long key;

    public String value;


    /**
     * Returns null when the values are null or have no "value" entry; otherwise copies only the
     * value, so key stays 0.
     */
    public static MdecUIState fromContentValues(ContentValues contentValues) {

        final MdecUIState uiStateRepo = new MdecUIState();

        if (contentValues != null && contentValues.containsKey(COLUMN_VALUE)) {
            uiStateRepo.value = contentValues.getAsString(COLUMN_VALUE);
        }else{
            return null;
        }

        return uiStateRepo;
    }
}
