/*
 * Declares the data-access contract for the cmcActivation table. It holds the column-name
 * constants, insert and delete, reads of one boolean or string column, a whole-row read, a
 * LiveData stream of that row, and per-column updates.
 */
package com.samsung.android.mdecservice.provider.dao;

import androidx.lifecycle.LiveData;

import com.samsung.android.mdecservice.provider.entity.CmcActivationEntity;

public interface CmcActivationDao {
    String TABLE = "cmcActivation";
    String CALL_ACTIVATION = "CMC_CALL_ACTIVATION";
    String WEARABLE_CAPABILITY = "WEARABLE_CAPABILITY";
    String REMOTE_CALL_ACTIVATION = "REMOTE_CALL_ACTIVATION";
    String IS_REMOTELY_CONNECTED = "IS_REMOTELY_CONNECTED";

    long insert(CmcActivationEntity entity);

    int delete();

    boolean getCmcCallActivation();

    boolean getRemoteCallActivation();

    String getWearableCapability();

    boolean isRemotelyConnected();

    CmcActivationEntity get();

    LiveData<CmcActivationEntity> monitor();

    int updateCallActivation(boolean callActivation);

    int updateWearableCapability(String wearableCapability);

    int updateRemotelyConnected(boolean remotelyConnected);
}
