/*
 * Declares the read, write and observe operations on the singleservers table, which holds
 * LOCAL_ACS_URI and ES_URI values keyed by _id.
 */
package com.samsung.android.mdecservice.provider.dao;

import androidx.lifecycle.LiveData;

import com.samsung.android.mdecservice.provider.entity.SingleServersEntity;

import java.util.List;

public interface SingleServersDao {
    /**
     * These strings match the table and column names used in the SQL of SingleServersDao_Impl.
     */
    public static final String ES = "ES_URI";
    public static final String LOCAL_ACS = "LOCAL_ACS_URI";
    public static final String TABLE = "singleservers";

    int delete();

    SingleServersEntity get();

    List<SingleServersEntity> getList();

    long insert(SingleServersEntity singleServersEntity);

    LiveData<SingleServersEntity> monitor();

    int update(SingleServersEntity singleServersEntity);

    int updateEs(String esUri);

    int updateLocalAcs(String localAcsUri);
}
