/*
 * Static helpers over MdecSettingsDatabase that keep the stored primary-device row and the
 * connected secondary-device rows in line with the device list in use. addNewDevices inserts or
 * refreshes each reported device, and deleteOldDevices removes stored devices missing from a given
 * id list. Active services are stored as a "call,message" string of 1s and 0s, alongside separate
 * per-device call and message activation integers. Each method gets the database through
 * getAppDatabase on every call and holds no state of its own.
 */
package com.samsung.android.cmcsettings.utils;

import android.content.Context;

import com.samsung.android.cmcsettings.db.MdecSettingsDatabase;
import com.samsung.android.cmcsettings.db.entity.PrimaryDeviceModel;
import com.samsung.android.cmcsettings.db.entity.SecondaryDeviceModel;
import com.samsung.android.mdeccommon.obj.ActiveServices;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.tools.MdecLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class MdecDatabaseUtils {
    private static final String LOG_TAG = "mdec/" + MdecDatabaseUtils.class.getSimpleName();

    /**
     * Only the active-services string is written, keyed by deviceId. The model built here and
     * isIMS do not affect the update.
     */
    public static void updateDeviceActiveService(Context context, String deviceId, ActiveServices activeServices, boolean isIMS) {
        String activeServiceValue = getActiveServicesString(activeServices);
        SecondaryDeviceModel secondaryDeviceModel = new SecondaryDeviceModel();
        secondaryDeviceModel.setDevice_id(deviceId);
        secondaryDeviceModel.setActive_services(activeServiceValue);

        MdecSettingsDatabase
                .getAppDatabase(context)
                .secondaryDeviceDao()
                .updateActiveServices(activeServiceValue, deviceId);
    }

    /**
     * A device with an empty name is skipped entirely. A new device is inserted with call and
     * message activation set from its supported services. An existing device gets its name
     * refreshed, and each activation value is overwritten only when it is not currently 2 or 3, so
     * those stored values survive a refresh.
     */
    private static void addDevice(Context context, String lineId, String deviceId, String deviceName, String phoneOrWatch, ActiveServices activeServices) {
        SecondaryDeviceModel secondaryDeviceDataModel = new SecondaryDeviceModel();
        secondaryDeviceDataModel.setLine_id(lineId);
        secondaryDeviceDataModel.setDevice_id(deviceId);
        secondaryDeviceDataModel.setDevice_name(deviceName);
        secondaryDeviceDataModel.setCall_active(activeServices.isCallSupported() ? 1 : 0);
        secondaryDeviceDataModel.setMessage_active(activeServices.isMessageSupported() ? 1 : 0);
        secondaryDeviceDataModel.setDevice_category(phoneOrWatch);

        MdecLogger.d(LOG_TAG, "addDevice::" + deviceId + " " + deviceName + " " + phoneOrWatch);

        boolean supported = !secondaryDeviceDataModel.getDevice_name().isEmpty();

        if (supported) {
            Optional<String> connectedDevice = MdecSettingsDatabase
                    .getAppDatabase(context)
                    .secondaryDeviceDao()
                    .getConnectedDevice(deviceId);

            if (!connectedDevice.isPresent()) {
                secondaryDeviceDataModel.setActive_services(getActiveServicesString(activeServices));
                MdecSettingsDatabase
                        .getAppDatabase(context)
                        .secondaryDeviceDao()
                        .addConnectedDevice(secondaryDeviceDataModel);
            } else {
                MdecSettingsDatabase
                        .getAppDatabase(context)
                        .secondaryDeviceDao()
                        .updateDeviceName(deviceId, deviceName);
                int call_active = getDeviceCallActivation(context, deviceId);
                int message_active = getDeviceMessageActivation(context, deviceId);

                if (call_active != 2 && call_active != 3) {
                    setDeviceCallActivation(context, deviceId, activeServices.isCallSupported() ? 1 : 0);
                }
                if (message_active != 2 && message_active != 3) {
                    setDeviceMessageActivation(context, deviceId, activeServices.isMessageSupported() ? 1 : 0);
                }
            }
        }
    }

    /**
     * Encodes call then message support as "1" or "0". For example, call supported without
     * messaging gives "1,0"; the else branch covers neither being supported, "0,0".
     */
    private static String getActiveServicesString(ActiveServices activeServices) {
        String activeServiceValueInString = "";
        if (activeServices.isCallSupported() && activeServices.isMessageSupported()) {
            activeServiceValueInString = "1,1";
        } else if (activeServices.isCallSupported() && !activeServices.isMessageSupported()) {
            activeServiceValueInString = "1,0";
        } else if (!activeServices.isCallSupported() && activeServices.isMessageSupported()) {
            activeServiceValueInString = "0,1";
        } else {
            activeServiceValueInString = "0,0";
        }
        return activeServiceValueInString;
    }

    /**
     * The stored msisdn is the phone number plus "," plus the selected slot type, and the primary
     * key is always "0". A row is inserted only if none matches all five values, so any changed
     * value leads to a second insert rather than an update.
     */
    public static void addThisPhoneDeviceData(Context context, String devAccountId, String devAlias, String devPhoneNo, String activeServicesValueInString) {
        boolean isPrimaryDeviceExists;
        String msisdn = devPhoneNo + "," + Utils.getStoredSelectedSlotType(context);
        PrimaryDeviceModel devData = new PrimaryDeviceModel();
        devData.setDevice_id(devAccountId);
        devData.setMsisdn(msisdn);
        devData.setDevice_name(devAlias);
        devData.setActive_services(activeServicesValueInString);
        devData.setPrimaryKey("0");
        Optional<String> primaryDevice = MdecSettingsDatabase
                .getAppDatabase(context)
                .primaryDeviceDao()
                .getPrimaryDevice(devAccountId,devAlias,msisdn,"0", activeServicesValueInString);
        isPrimaryDeviceExists = primaryDevice.isPresent();

        if (!isPrimaryDeviceExists) {
            MdecSettingsDatabase
                    .getAppDatabase(context)
                    .primaryDeviceDao()
                    .addPrimaryDevice(devData);
        }
    }
    /**
     * A stored id is kept if it matches any entry of devices, ignoring case; all other stored ids
     * are deleted in one DAO call. For example, stored A, B, C with devices ["b"] keeps B and
     * deletes A and C. An empty devices list deletes every stored device.
     */
    public static void deleteOldDevices(Context context, ArrayList<String> devices) {
        List<SecondaryDeviceModel> secondaryDeviceModelList = MdecSettingsDatabase
                .getAppDatabase(context)
                .secondaryDeviceDao()
                .getAllConnectedDevices();
        List<String> alldevicesInString = secondaryDeviceModelList
                .stream()
                .map(SecondaryDeviceModel::getDevice_id)
                .collect(Collectors.toList());

        Set<String> deviceIdsToKeep = new HashSet<>();
        for (int j = 0; j < devices.size(); j++) {
            for (int i = 0; i < alldevicesInString.size(); i++) {
                if (alldevicesInString.get(i).equalsIgnoreCase(devices.get(j))) {
                    MdecLogger.d(LOG_TAG, "deleteOldDevices::keep::" + alldevicesInString.get(i));
                    deviceIdsToKeep.add(alldevicesInString.get(i));
                } else {
                    MdecLogger.d(LOG_TAG, "deleteOldDevices::delete::" + alldevicesInString.get(i));
                }
            }
        }
        // Removing the kept ids after both loops, rather than deleting inside them, means an id is
        // kept when any entry matches, even though earlier non-matching entries logged it as
        // delete.
        alldevicesInString.removeAll(deviceIdsToKeep);
        MdecSettingsDatabase
                .getAppDatabase(context)
                .secondaryDeviceDao()
                .deleteOldDevices(alldevicesInString);
    }
    public static void addNewDevices(Context context, ArrayList<MdecDeviceInfo> devices) {
        for (MdecDeviceInfo entry : devices) {
            addDevice(context, entry.getLineId(),
                    entry.getDeviceId(),
                    entry.getDeviceName(),
                    entry.getDeviceCategoryStr(),
                    entry.getActiveServices());
        }
    }

    public static void deleteAllPDData(Context context) {
        MdecSettingsDatabase
                .getAppDatabase(context)
                .primaryDeviceDao()
                .deleteAllData();
    }

    public static void deleteAllSDData(Context context) {
        MdecSettingsDatabase
                .getAppDatabase(context)
                .secondaryDeviceDao()
                .deleteAllData();
    }

    private static String getActiveServicesForSD(Context context, String devAccountId) {
        String activeServices = MdecSettingsDatabase
                .getAppDatabase(context)
                .secondaryDeviceDao()
                .getActiveServices(devAccountId);
        return activeServices;
    }

    /**
     * A read-modify-write of one service in the stored string. CallMessageActiveServices parses
     * the current value, updates serviceToUpdate to value, and re-serialises it for the update.
     */
    public static void setActiveServicesForSD(Context context, String uuid, String serviceToUpdate, int value) {
        String activeServicesForSD = getActiveServicesForSD(context, uuid);
        CallMessageActiveServices activeServices = new CallMessageActiveServices(activeServicesForSD);
        activeServices.setActiveServices(serviceToUpdate, value);
        String updatedServicesForSD = activeServices.getActiveServiceValueInString();
        MdecSettingsDatabase
                .getAppDatabase(context)
                .secondaryDeviceDao()
                .updateActiveServices(updatedServicesForSD, uuid);
    }

    /**
     * Returns the raw stored call activation value; addDevice treats 2 and 3 as values not to be
     * overwritten on refresh.
     */
    public static int getDeviceCallActivation(Context context, String deviceId) {
        return MdecSettingsDatabase
                .getAppDatabase(context)
                .secondaryDeviceDao()
                .getCallActiveStatus(deviceId);
    }

    public static int getDeviceMessageActivation(Context context, String deviceId) {
        return MdecSettingsDatabase
                .getAppDatabase(context)
                .secondaryDeviceDao()
                .getMessageActiveStatus(deviceId);
    }

    public static void removeDevice(Context context, String deviceId) {
        MdecSettingsDatabase
                .getAppDatabase(context)
                .secondaryDeviceDao()
                .deleteDevice(deviceId);
    }

    public static void setDeviceCallActivation(Context context, String deviceId, int status) {
        MdecSettingsDatabase
                .getAppDatabase(context)
                .secondaryDeviceDao()
                .updateCallActiveStatus(deviceId, status);
    }

    public static void setDeviceMessageActivation(Context context, String deviceId, int status) {
        MdecSettingsDatabase
                .getAppDatabase(context)
                .secondaryDeviceDao()
                .updateMessageActiveStatus(deviceId, status);
    }
}
