/*
 * Declares the Room database type for the entitlement tables as an abstract class whose nine
 * abstract getters each return one table's DAO. EntitlementDatabaseAccessor builds the single
 * instance, and callers reach each table through the matching getter on it.
 */
package com.samsung.android.mdecservice.provider;

import androidx.room.RoomDatabase;

import com.samsung.android.mdecservice.provider.dao.CmcActivationDao;
import com.samsung.android.mdecservice.provider.dao.DefaultAcsDao;
import com.samsung.android.mdecservice.provider.dao.DeviceDao;
import com.samsung.android.mdecservice.provider.dao.FcmDao;
import com.samsung.android.mdecservice.provider.dao.GlobalSettingsDao;
import com.samsung.android.mdecservice.provider.dao.LineDao;
import com.samsung.android.mdecservice.provider.dao.MultiServersDao;
import com.samsung.android.mdecservice.provider.dao.SaDao;
import com.samsung.android.mdecservice.provider.dao.SingleServersDao;

/**
 * Room generates the concrete subclass and its getter bodies when the builder builds the database,
 * so none of them is written by hand.
 */
public abstract class EntitlementDatabase extends RoomDatabase {
    public abstract DeviceDao deviceDao();
    public abstract LineDao lineDao();
    public abstract SaDao saDao();
    public abstract DefaultAcsDao defaultAcsDao();
    public abstract FcmDao fcmDao();
    public abstract SingleServersDao singleServersDao();
    public abstract MultiServersDao multiServersDao();
    public abstract GlobalSettingsDao globalSettingsDao();
    public abstract CmcActivationDao cmcActivationDao();
}
