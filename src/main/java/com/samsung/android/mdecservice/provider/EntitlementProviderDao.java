/*
 * Reads and writes entitlement state (line, devices, server addresses, push token, account info,
 * global settings and activation flags) through static helpers. Each helper fetches the database
 * from EntitlementDatabaseAccessor.getInstance and works through one of its per-table DAOs.
 * Getters return "", "0", null or an empty list when the row is absent, so callers must handle
 * those defaults. Setters either insert and throw IllegalArgumentException on a negative result,
 * or try an update first and insert only when no row changed. Device writes copy line fields onto
 * each device and refresh the activation row's call flags when the device id matches the own id
 * stored in global settings.
 */
package com.samsung.android.mdecservice.provider;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdeccommon.obj.ServerAddrInfo;
import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.provider.entity.CmcActivationEntity;
import com.samsung.android.mdecservice.provider.entity.DeviceEntity;
import com.samsung.android.mdecservice.provider.entity.FcmEntity;
import com.samsung.android.mdecservice.provider.entity.GlobalSettingsEntity;
import com.samsung.android.mdecservice.provider.entity.LineEntity;
import com.samsung.android.mdecservice.provider.entity.MultiServersEntity;
import com.samsung.android.mdecservice.provider.entity.SaEntity;
import com.samsung.android.mdecservice.provider.entity.SingleServersEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EntitlementProviderDao {
    public static final String TAG = "EntitlementProviderDao";

    /**
     * Names the tables that deleteTableData can clear, one constant per DAO cleared in
     * dropAllTable; mValue numbers them 0 to 8 in declaration order and is not read in this class.
     */
    public enum EntitleTable {
        LINE(0), DEVICE(1), SINGLESERVER(2), MULTISERVER(3), FCM(4),
        SA(5), DEFAULTACS(6), GLOBALSETTINGSDATA(7), CMCACTIVATION(8);

        public int mValue;

        EntitleTable(int value) {
            mValue = value;
        }
    }

    /**
     * A device counts as enrolled when the device table has a row keyed by the given identity.
     */
    public static boolean isEnrolled(Context context, String wmIdentity) {
        return EntitlementDatabaseAccessor.getInstance(context).deviceDao().get(wmIdentity) != null;
    }

    /**
     * Clears all nine tables that EntitleTable names, then removes two global settings entries, so
     * a full reset leaves no entitlement data in either store.
     */
    public static void dropAllTable(Context context) {
        Logger.i(TAG, "drop all table");
        EntitlementDatabase db = EntitlementDatabaseAccessor.getInstance(context);
        db.lineDao().delete();
        db.deviceDao().delete();
        db.singleServersDao().delete();
        db.multiServersDao().delete();
        db.fcmDao().delete();
        db.saDao().delete();
        db.defaultAcsDao().delete();
        db.globalSettingsDao().delete();
        db.cmcActivationDao().delete();

        // The cmc_activation and cmc_device_type entries in Settings.Global are deleted through
        // the content resolver, outside the database.
        context.getContentResolver().delete(
                Settings.Global.getUriFor("cmc_activation"), null);
        context.getContentResolver().delete(
                Settings.Global.getUriFor("cmc_device_type"), null);
    }

    public static boolean deleteTableData(Context context, EntitleTable entitleTable) {
        Logger.i(TAG, "drop table: " + entitleTable);
        // Starts at -1 so the method returns false if no case assigns a result. A delete that
        // removes zero rows still yields true, because only a negative count is treated as
        // failure.
        int result = -1;
        EntitlementDatabase db = EntitlementDatabaseAccessor.getInstance(context);
        switch (entitleTable) {
            case LINE:
                result = db.lineDao().delete();
                break;
            case DEVICE:
                result = db.deviceDao().delete();
                // Clearing devices also resets call activation in the activation row, since that
                // flag is derived from the own device's row when devices are written.
                db.cmcActivationDao().updateCallActivation(false);
                break;
            case SINGLESERVER:
                result = db.singleServersDao().delete();
                break;
            case MULTISERVER:
                result = db.multiServersDao().delete();
                break;
            case FCM:
                result = db.fcmDao().delete();
                break;
            case SA:
                result = db.saDao().delete();
                break;
            case DEFAULTACS:
                result = db.defaultAcsDao().delete();
                break;
            case GLOBALSETTINGSDATA:
                result = db.globalSettingsDao().delete();
                break;
            case CMCACTIVATION:
                result = db.cmcActivationDao().delete();
                break;
        }
        return result >= 0 ? true : false;
    }

    /**
     * Only a negative result throws. Deleting an id that has no row returns 0 and passes silently.
     */
    public static void deleteDevice(Context context, String deviceId) {
        long result = EntitlementDatabaseAccessor.getInstance(context).deviceDao().delete(deviceId);
        if (result < 0) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Ignores the context and returns the static flag held by EntitlementContract.
     */
    public static boolean isEmergencyCallSupported(Context context) {
        return EntitlementContract.isEmergencyCallSupported;
    }

    /**
     * Returns an empty string rather than null when no line row exists.
     */
    public static String getLineId(Context context) {
        LineEntity entity = EntitlementDatabaseAccessor.getInstance(context).lineDao().get();
        if (entity == null) {
            Logger.i(TAG, "entity is null");
            return "";
        }
        return entity.getLineId();
    }

    public static String getDeviceType(Context context, String deviceId) {
        DeviceEntity entity = EntitlementDatabaseAccessor.getInstance(context).deviceDao()
                .get(deviceId);
        if (entity == null) {
            Logger.i(TAG, "entity is null");
            return "";
        }
        return entity.getDeviceType();
    }

    /**
     * Unlike the string getters, this returns null when no row exists, so callers must null-check
     * the list.
     */
    public static ArrayList<String> getPcscfAddr(Context context) {
        MultiServersEntity entity = EntitlementDatabaseAccessor.getInstance(context)
                .multiServersDao().get();
        if (entity == null) {
            Logger.i(TAG, "entity is null");
            return null;
        }
        return entity.getPcscfList();
    }

    /**
     * Returns null when there is no single-servers row; otherwise the entity's converted
     * ServerAddrInfo.
     */
    public static ServerAddrInfo getSingleServerInfo(Context context) {
        SingleServersEntity entity = EntitlementDatabaseAccessor.getInstance(context)
                .singleServersDao().get();
        if (entity == null) {
            Logger.i(TAG, "entity is null");
            return null;
        }
        return entity.convert();
    }

    public static String getFcmPushToken(Context context) {
        FcmEntity entity = EntitlementDatabaseAccessor.getInstance(context).fcmDao().get();
        if (entity == null) {
            Logger.i(TAG, "entity is null");
            return "";
        }
        return entity.getPushToken();
    }

    public static SamsungAccountInfo getSaInfo(Context context) {
        SaEntity entity = EntitlementDatabaseAccessor.getInstance(context).saDao().get();
        if (entity == null) {
            Logger.i(TAG, "entity is null");
            return null;
        }
        return entity.convert();
    }

    public static boolean isRemotelyConnected(Context context) {
        return EntitlementDatabaseAccessor.getInstance(context).cmcActivationDao()
                .isRemotelyConnected();
    }

    public static String getCmcDeviceId(Context context) {
        GlobalSettingsEntity entity = EntitlementDatabaseAccessor.getInstance(context)
                .globalSettingsDao().get();
        if (entity == null) {
            Logger.i(TAG, "entity is null");
            return "";
        }
        return entity.getDeviceId();
    }

    /**
     * Falls back to "0" both when there is no settings row and when the stored version is empty.
     */
    public static String getCmcVersion(Context context) {
        GlobalSettingsEntity entity = EntitlementDatabaseAccessor.getInstance(context)
                .globalSettingsDao().get();
        if (entity == null || TextUtils.isEmpty(entity.getVersion())) {
            return "0";
        }
        return entity.getVersion();
    }

    /**
     * Builds a new list and copies the stored capabilities into it. Callers can change the result
     * without touching the entity, and get an empty list when there is no activation row.
     */
    public static List<String> getWearableCapability(Context context) {
        List<String> capabilities = new ArrayList<>();
        CmcActivationEntity entity = EntitlementDatabaseAccessor.getInstance(context)
                .cmcActivationDao().get();
        if (entity != null) {
            capabilities.addAll(entity.getWearableCapabilityList());
        }
        return capabilities;
    }

    /**
     * Replaces the stored line and device set with the given ones. It rejects a null line, a null
     * list, an empty line id or any device with an empty id before writing anything.
     */
    public static void setBulkLineAndDeviceInfo(Context context, LineEntity line,
            List<DeviceEntity> deviceList) {

        if (line == null) {
            throw new IllegalArgumentException("line is null");
        }
        if (deviceList == null) {
            throw new IllegalArgumentException("device-list is null");
        }
        if (TextUtils.isEmpty(line.getLineId())) {
            throw new IllegalArgumentException("lineId is empty");
        }

        EntitlementDatabase db = EntitlementDatabaseAccessor.getInstance(context);

        // Holds copies of the incoming devices stamped with the line's id, owner device id, MCC,
        // MNC and MSISDN. The caller's entities are left as passed.
        ArrayList<DeviceEntity> insertDeviceList = new ArrayList<>();
        List<String> deviceIdList = new ArrayList<String>();
        // Both flags stay false unless the own device id appears in the list. If it appears more
        // than once, the last matching entry wins.
        boolean cmcCallActivation = false;
        boolean remoteCmcActivation = false;

        for (DeviceEntity device : deviceList) {
            if (TextUtils.isEmpty(device.getDeviceId())) {
                throw new IllegalArgumentException("deviceId is empty");
            }
            deviceIdList.add(device.getDeviceId());
            insertDeviceList.add(
                    DeviceEntity.DeviceEntityBuilder.builder(device)
                            .lineId(line.getLineId())
                            .lineOwnerDeviceId(line.getLineOwnerDeviceId())
                            .pdMcc(line.getMcc())
                            .pdMnc(line.getMnc())
                            .pdMsisdn(line.getMsisdn())
                            .build());
            // The own device's call activation and call forking values count as true only when
            // they equal 1. For example, callActivation 1 and supportCallForking 0 give
            // cmcCallActivation true and remoteCmcActivation false.
            if (device.getDeviceId().equals(db.globalSettingsDao().getOwnDeviceId())) {
                cmcCallActivation = device.getCallActivation() == 1;
                remoteCmcActivation = device.isSupportCallForking() == 1;
            }
        }

        // If any stored device id is missing from the new list, the whole device table is emptied
        // first so stale devices are dropped. Example: stored {A,B}, new {A,C}; B is missing, so
        // all rows are deleted and A and C are inserted. Stored {A}, new {A,C} inserts without
        // deleting.
        if (!deviceIdList.containsAll(db.deviceDao().getDeviceIdList())) {
            Logger.i(TAG, "deviceIdList unmatched, replace deviceTable");
            db.deviceDao().delete();
        }
        // Devices are inserted together with an activation entity rebuilt from the current
        // activation row, with only the two call flags overridden.
        db.deviceDao().insert(insertDeviceList,
                CmcActivationEntity.CmcActivationEntityBuilder
                        .builder(db.cmcActivationDao().get())
                        .cmcCallActivation(cmcCallActivation)
                        .remoteCmcActivation(remoteCmcActivation)
                        .build());

        // The line table is cleared only when the stored line id differs from the incoming one, so
        // the insert below leaves one current line.
        if (!TextUtils.equals(db.lineDao().getLineId(), line.getLineId())) {
            Logger.i(TAG, "lineId unmatched, replace lineTable");
            db.lineDao().delete();
        }
        // If the line cannot be stored, the devices just written are removed before throwing, so
        // the device table is not left referring to a line that was never saved.
        if (db.lineDao().insert(line) < 0) {
            db.deviceDao().delete();
            throw new IllegalArgumentException("insert fail");
        }
    }

    /**
     * Writes one device and needs an existing line row to take the line fields from. It throws if
     * there is none.
     */
    public static void setDeviceInfo(Context context, DeviceEntity device) {
        if (device == null) {
            throw new IllegalArgumentException("device is null");
        }
        if (TextUtils.isEmpty(device.getDeviceId())) {
            throw new IllegalArgumentException("deviceId is empty");
        }
        EntitlementDatabase db = EntitlementDatabaseAccessor.getInstance(context);
        LineEntity line = db.lineDao().get();
        if (line == null) {
            throw new IllegalArgumentException("line is empty");
        }
        DeviceEntity insert = DeviceEntity.DeviceEntityBuilder
                                                .builder(device)
                                                .lineId(line.getLineId())
                                                .lineOwnerDeviceId(line.getLineOwnerDeviceId())
                                                .pdMcc(line.getMcc())
                                                .pdMnc(line.getMnc())
                                                .pdMsisdn(line.getMsisdn())
                                                .build();
        CmcActivationEntity.CmcActivationEntityBuilder activationBuilder =
                CmcActivationEntity.CmcActivationEntityBuilder
                        .builder(db.cmcActivationDao().get());
        // The activation flags change only when this device is the own device. For any other
        // device, the current activation row is rebuilt unchanged and written with it.
        if (insert.getDeviceId().equals(db.globalSettingsDao().getOwnDeviceId())) {
            activationBuilder = activationBuilder
                    .cmcCallActivation(insert.getCallActivation() == 1)
                    .remoteCmcActivation(insert.isSupportCallForking() == 1);
        }
        db.deviceDao().insert(insert, activationBuilder.build());
    }

    /**
     * Stores the P-CSCF addresses as one comma-joined string, e.g. ["a","b"] becomes "a,b", which
     * getPcscfAddr reads back as a list through the entity.
     */
    public static void setPcscfAddr(Context context, ArrayList<String> pcscfaddr) {
        EntitlementDatabase db = EntitlementDatabaseAccessor.getInstance(context);
        MultiServersEntity multi = new MultiServersEntity();
        multi.setPcscfUri(String.join(",", pcscfaddr));
        long result = db.multiServersDao().insert(multi);
        if (result < 0) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * The update returns the number of rows changed. Below 1 means no single-servers row exists
     * yet, so a new row holding only the local ACS address is inserted instead.
     */
    public static void setLocalAcsAddr(Context context, String localAcsAddr) {
        EntitlementDatabase db = EntitlementDatabaseAccessor.getInstance(context);
        if (db.singleServersDao().updateLocalAcs(localAcsAddr) < 1) {
            SingleServersEntity single = new SingleServersEntity();
            single.setLocalAcsUri(localAcsAddr);
            long result = db.singleServersDao().insert(single);
            if (result < 0) {
                throw new IllegalArgumentException();
            }
        }
    }

    /**
     * Same update-then-insert pattern as setLocalAcsAddr, applied to the ES address column.
     */
    public static void setEsAddr(Context context, String esAddr) {
        EntitlementDatabase db = EntitlementDatabaseAccessor.getInstance(context);
        if (db.singleServersDao().updateEs(esAddr) < 1) {
            SingleServersEntity single = new SingleServersEntity();
            single.setEsUri(esAddr);
            long result = db.singleServersDao().insert(single);
            if (result < 0) {
                throw new IllegalArgumentException();
            }
        }
    }

    /**
     * Inserts a new token entity each call; a negative insert result throws.
     */
    public static void setFcmPushToken(Context context, String pushToken) {
        long result = EntitlementDatabaseAccessor.getInstance(context).fcmDao()
                .insert(new FcmEntity(pushToken));
        if (result < 0) {
            throw new IllegalArgumentException();
        }
    }

    public static void setSaInfo(Context context, SamsungAccountInfo saInfo) {
        long result = EntitlementDatabaseAccessor.getInstance(context).saDao()
                .insert(new SaEntity(saInfo));
        if (result < 0) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Updates the remote-connection flag in place, or inserts a fresh activation row holding only
     * that flag. This setter does not check the insert result.
     */
    public static void setRemotelyConnected(Context context, boolean isRemotelyConnected) {
        EntitlementDatabase db = EntitlementDatabaseAccessor.getInstance(context);
        if (db.cmcActivationDao().updateRemotelyConnected(isRemotelyConnected) < 1) {
            CmcActivationEntity cmcActivation = new CmcActivationEntity();
            cmcActivation.setRemotelyConnected(isRemotelyConnected);
            db.cmcActivationDao().insert(cmcActivation);
        }
    }

    /**
     * Update-then-insert on global settings. When no settings row exists, the inserted row carries
     * only the device id.
     */
    public static void setCmcDeviceId(Context context, String cmcDeviceId) {
        EntitlementDatabase db = EntitlementDatabaseAccessor.getInstance(context);
        if (db.globalSettingsDao().updateDeviceId(cmcDeviceId) < 1) {
            GlobalSettingsEntity globalSettings = new GlobalSettingsEntity();
            globalSettings.setDeviceId(cmcDeviceId);
            db.globalSettingsDao().insert(globalSettings);
        }
    }

    /**
     * Same pattern for the version, which getCmcVersion reports as "0" until set.
     */
    public static void setCmcVersion(Context context, String version) {
        EntitlementDatabase db = EntitlementDatabaseAccessor.getInstance(context);
        if (db.globalSettingsDao().updateCmcVersion(version) < 1) {
            GlobalSettingsEntity globalSettings = new GlobalSettingsEntity();
            globalSettings.setVersion(version);
            db.globalSettingsDao().insert(globalSettings);
        }
    }

    /**
     * Adds a capability to the activation row's list if it is not already there, creating the
     * activation entity when no row exists. Example: stored [a] plus b gives [a,b]; adding a again
     * returns without writing.
     */
    public static void setWearableCapability(Context context, String capability) {
        EntitlementDatabase db = EntitlementDatabaseAccessor.getInstance(context);
        CmcActivationEntity cmcActivation = db.cmcActivationDao().get();
        if (cmcActivation == null) {
            cmcActivation = new CmcActivationEntity();
        }
        List<String> capabilities = cmcActivation.getWearableCapabilityList();
        if (capabilities == null || capabilities.isEmpty()) {
            // Wraps the singleton in a new ArrayList because Collections.singleton is immutable
            // and later adds would fail.
            capabilities = new ArrayList<String>(Collections.singleton(capability));
        } else {
            // Equality is checked with equals on the incoming capability, so a null capability
            // would fail here when the list is non-empty.
            for (String masterCapability : capabilities) {
                if (capability.equals(masterCapability)) {
                    return;
                }
            }
            capabilities.add(capability);
        }
        cmcActivation.setWearableCapabilityUsingList(capabilities);
        // The whole activation entity is written back, not just the capability column.
        db.cmcActivationDao().insert(cmcActivation);
    }

    /**
     * Returns false only when there is no activation row. It returns true even when the capability
     * was not in the list, so the result does not report whether anything was removed.
     */
    public static boolean removeWearableCapability(Context context, String capability) {
        EntitlementDatabase db = EntitlementDatabaseAccessor.getInstance(context);
        CmcActivationEntity cmcActivation = db.cmcActivationDao().get();
        if (cmcActivation == null) {
            return false;
        }
        List<String> capabilities = cmcActivation.getWearableCapabilityList();
        // Removes the first matching entry only. A null or empty list is passed back to the entity
        // unchanged.
        if (capabilities != null && !capabilities.isEmpty()) {
            capabilities.remove(capability);
        }
        cmcActivation.setWearableCapabilityUsingList(capabilities);
        // Unlike setWearableCapability, this writes only the serialized capability column, leaving
        // the other activation fields as stored.
        db.cmcActivationDao().updateWearableCapability(cmcActivation.getWearableCapability());
        return true;
    }

}
