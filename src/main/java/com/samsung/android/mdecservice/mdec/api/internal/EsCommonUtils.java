/*
 * Static helpers that read device and line rows from the entitlement provider and preferences and
 * write derived state back. Several of them treat the first pd entry from
 * EntitlementProviderDao.getDeviceInfoList as the reference device. updateSimInfo chains
 * getPdInfo, isSimInfoUpdateNeeded and a server line update, and writes the new SIM values locally
 * only after the server accepts them. storeServerCountryCode checks the connected networks for a
 * VPN, fetches the server country code (over non-VPN networks bound one at a time when a VPN is
 * present) and records the outcome through storeVpnState, at most once per 24 hours.
 * getTotalLineInfoFromDb walks the Lines table and builds a device summary for each line through
 * insertDevicesInfo.
 */
package com.samsung.android.mdecservice.mdec.api.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.eventsender.EventSenderToUI;
import com.samsung.android.mdeccommon.obj.DeviceData;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.obj.SimData;
import com.samsung.android.mdeccommon.preference.ConnectionInfo;
import com.samsung.android.mdeccommon.preference.ServerCountryCodeStore;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.DefaultApplicationUtils;
import com.samsung.android.mdeccommon.utils.DeviceDataGenerator;
import com.samsung.android.mdeccommon.utils.OobeUtils;
import com.samsung.android.mdeccommon.utils.SimDataGenerator;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.entitlement.internalprocess.SamsungAccountServerRequest;
import com.samsung.android.mdecservice.entitlement.provider.EntitlementContract;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;
import com.samsung.android.mdecservice.mdec.api.internal.obj.InternalLineInfo;
import com.samsung.android.mdecservice.mdec.api.internal.obj.UpdateLineRequestParameters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class EsCommonUtils {
    private static final String LOG_TAG = "mdec/" + EsCommonUtils.class.getSimpleName();

    /**
     * Compares the SD ids saved in ConnectionInfo with the sd rows now in the provider. It
     * notifies the UI only of ids that were not saved before, then overwrites the saved list with
     * the current one so that ids of removed devices drop out. Example: saved [a, b] and current
     * [b, c] sends [c] and saves [b, c].
     */
    static void checkNewSdConnected(Context context) {
        ArrayList<String> oldConnectedSdIdList = ConnectionInfo.getSdIdList(context);
        ArrayList<String> newConnectedSdIdList = new ArrayList<>();
        ArrayList<String> addedNewSdIdList = new ArrayList<>();

        ArrayList<MdecDeviceInfo> connectedSdList =
                EntitlementProviderDao.getDeviceInfoList(context, EntitlementProviderDao.SEARCH_DEVICE_TYPE.sd);
        for (MdecDeviceInfo sdInfo : connectedSdList) {
            // Null entries are skipped, so they neither trigger an event nor enter the saved list.
            if (sdInfo == null) {
                continue;
            }

            String deviceId = sdInfo.getDeviceId();
            if (!oldConnectedSdIdList.contains(deviceId)) {
                addedNewSdIdList.add(deviceId);
            }

            newConnectedSdIdList.add(deviceId);
        }

        // No event is sent when nothing was added, but the list is still saved below, which is how
        // removals get recorded.
        if (addedNewSdIdList.size() > 0) {
            EventSenderToUI.sendAddedNewSdEvent(context, addedNewSdIdList);
        }

        ConnectionInfo.setSdIdList(context, newConnectedSdIdList);
    }

    /**
     * Values are stored as strings through name(). NONE marks an empty set, and UNKNOWN marks a
     * network with none of the checked transports.
     */
    private enum TRANSPORT_TYPE {
        TRANSPORT_CELLULAR, TRANSPORT_WIFI, TRANSPORT_BLUETOOTH, TRANSPORT_ETHERNET, TRANSPORT_USB, UNKNOWN, NONE
    }

    /**
     * Checks transports in a fixed order and returns the first match, so a network reporting both
     * cellular and Wi-Fi is labelled TRANSPORT_CELLULAR.
     */
    private static String convertTransportToString(NetworkCapabilities networkCapabilities) {
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return TRANSPORT_TYPE.TRANSPORT_CELLULAR.name();
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return TRANSPORT_TYPE.TRANSPORT_WIFI.name();
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            return TRANSPORT_TYPE.TRANSPORT_BLUETOOTH.name();
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return TRANSPORT_TYPE.TRANSPORT_ETHERNET.name();
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_USB)) {
            return TRANSPORT_TYPE.TRANSPORT_USB.name();
        } else {
            return TRANSPORT_TYPE.UNKNOWN.name();
        }
    }

    /**
     * Collapses the per-network labels into a deduplicated, sorted list string. For example, two
     * Wi-Fi networks and one cellular network give "[TRANSPORT_CELLULAR, TRANSPORT_WIFI]", and an
     * empty input gives "NONE" rather than "[]".
     */
    private static String convertTransportsToString(ArrayList<NetworkCapabilities> networkCapabilitiesArrayList) {
        HashSet<String> transportHashSet = new HashSet<>();

        for (NetworkCapabilities networkCapabilities : networkCapabilitiesArrayList) {
            transportHashSet.add(convertTransportToString(networkCapabilities));
        }

        if (transportHashSet.size() == 0) {
            return TRANSPORT_TYPE.NONE.name();
        }

        ArrayList<String> transportArrayList = new ArrayList<>(transportHashSet);
        // Sorting makes the stored text independent of HashSet iteration order, so equal sets
        // produce equal strings.
        Collections.sort(transportArrayList);
        return transportArrayList.toString();
    }

    /**
     * Returns the line id of the first pd entry, or an empty string when no pd entry exists.
     */
    public static String findLineId(Context context) {
        String lineId = "";

        ArrayList<MdecDeviceInfo> pdInfoList =
                EntitlementProviderDao.getDeviceInfoList(context, EntitlementProviderDao.SEARCH_DEVICE_TYPE.pd);
        if (pdInfoList.isEmpty()) {
            return lineId;
        }
        lineId = pdInfoList.get(0).getLineId();

        return lineId;
    }

    /**
     * Builds this device's line id from the stored CMC device id, the slot and the account user id
     * from getSaUserId. Each failed check logs and returns an empty string, so callers must treat
     * "" as failure.
     */
    static String generateOwnLineId(Context context, int slotIndex) {
        // Accepts slots 0 to 2 inclusive, so -1 and 3 are both rejected.
        if ((0 > slotIndex) || (2 < slotIndex)) {
            MdecLogger.e(LOG_TAG, "invalid sim slot index");
            return "";
        }
        String userId = EntitlementProviderDao.getSaUserId(context);
        if (TextUtils.isEmpty(userId)) {
            MdecLogger.e(LOG_TAG, "SamsungAccount user id is null");
            return "";
        }
        String deviceId = EntitlementProviderDao.getCmcDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            MdecLogger.e(LOG_TAG, "hashedDeviceId is not incorrect");
            return "";
        }
        // The line id carries the sim slot index between the device id and the user id.
        String ownLineId = deviceId + "_" + slotIndex + "_" + userId;
        // Example: device id "d1", slot 1 and user id "u2" give "d1_1_u2".
        return ownLineId;
    }

    /**
     * Maps the first pd entry to a support status. It returns no_line when there is no pd entry
     * and none when the entry or its device data is null. Otherwise it returns support or
     * not_support from the device data flag.
     */
    public static ServiceConfigEnums.AUTOMATIC_SUPPORT_STATUS getAutoRegiFeatureSupportedInPD(Context context) {
        ServiceConfigEnums.AUTOMATIC_SUPPORT_STATUS currentAutoRegiSupportedStatusInPD =
                ServiceConfigEnums.AUTOMATIC_SUPPORT_STATUS.none;
        ArrayList<MdecDeviceInfo> pdInfoList =
                EntitlementProviderDao.getDeviceInfoList(context, EntitlementProviderDao.SEARCH_DEVICE_TYPE.pd);
        if (pdInfoList.size() == 0) {
            return ServiceConfigEnums.AUTOMATIC_SUPPORT_STATUS.no_line;
        }
        MdecDeviceInfo pdInfo = pdInfoList.get(0);
        if (pdInfo == null) {
            return currentAutoRegiSupportedStatusInPD;
        }
        DeviceData pdDeviceData = pdInfo.getDeviceData();
        if (pdDeviceData == null) {
            return currentAutoRegiSupportedStatusInPD;
        }
        return (pdDeviceData.isAutoRegistrationSupported())
                ? ServiceConfigEnums.AUTOMATIC_SUPPORT_STATUS.support
                : ServiceConfigEnums.AUTOMATIC_SUPPORT_STATUS.not_support;
    }

    /**
     * Returns the first pd entry only when its device id equals this device's CMC device id. With
     * no pd entry, or with a different id, it logs and returns null.
     */
    private static MdecDeviceInfo getPdInfo(Context context) {
        ArrayList<MdecDeviceInfo> pdInfoList =
                EntitlementProviderDao.getDeviceInfoList(context, EntitlementProviderDao.SEARCH_DEVICE_TYPE.pd);
        if (pdInfoList.size() <= 0) {
            MdecLogger.e(LOG_TAG, "pdInfoList is 0");
            return null;
        }
        MdecDeviceInfo pdInfo = pdInfoList.get(0);

        String pdDeviceId = pdInfo.getDeviceId();
        String deviceId = EntitlementProviderDao.getCmcDeviceId(context);

        if (!pdDeviceId.equals(deviceId)) {
            MdecLogger.e(LOG_TAG, "pd is not matched");
            return null;
        }

        return pdInfo;
    }

    /**
     * Reads every LINE_ID from the Lines table and builds one InternalLineInfo per line through
     * insertDevicesInfo, which opens its own Devices cursor for each line. A null cursor yields an
     * empty list, and an exception stops the walk and returns the lines gathered so far.
     */
    static List<InternalLineInfo> getTotalLineInfoFromDb(Context context) {
        List<InternalLineInfo> lineInfoList = new ArrayList<>();
        Cursor lineCursor = context.getContentResolver().query(EntitlementContract.Lines.TABLE_URI, null, null, null,
                null);
        if (lineCursor == null) {
            return lineInfoList;
        }
        try {
            while (lineCursor.moveToNext()) {
                String lindeId = lineCursor.getString(lineCursor.getColumnIndexOrThrow("LINE_ID"));
                InternalLineInfo lineInfo = insertDevicesInfo(context, lindeId);
                lineInfoList.add(lineInfo);
            }
        } catch (Exception ee) {
            MdecLogger.e(LOG_TAG, "error is occurred");
            ee.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the normal path and the exception
            // path.
            lineCursor.close();
        }

        return lineInfoList;
    }

    /**
     * Lists the packages that declare a service for the android.net.VpnService action, sorted and
     * joined by List.toString, for example "[a.b, c.d]". It returns an empty string when the
     * package manager or query result is null, or when no package is found.
     */
    private static String getVpnApplications(Context context) {
        Intent intent = new Intent("android.net.VpnService");
        String vpnServices = "";
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            MdecLogger.e(LOG_TAG, "packageManager is null");
            return vpnServices;
        }
        List<ResolveInfo> resolveInfo = packageManager.queryIntentServices(intent, 0);
        if (resolveInfo == null) {
            MdecLogger.e(LOG_TAG, "resolveInfo is null");
            return vpnServices;
        }
        MdecLogger.d(LOG_TAG, "resolveInfo size : " + resolveInfo.size());
        ArrayList<String> vpnServicesArr = new ArrayList<>();
        // Entries without a ResolveInfo or ServiceInfo are skipped, so the list can be shorter
        // than resolveInfo.size().
        for (int i = 0; i < resolveInfo.size(); i++) {
            if (resolveInfo.get(i) == null) {
                continue;
            }
            ServiceInfo serviceInfo = resolveInfo.get(i).serviceInfo;
            if (serviceInfo == null) {
                continue;
            }
            vpnServicesArr.add(serviceInfo.packageName);
        }
        if (vpnServicesArr.size() != 0) {
            Collections.sort(vpnServicesArr);
            vpnServices = vpnServicesArr.toString();
        }
        MdecLogger.d(LOG_TAG, "vpnServices : " + vpnServices);
        return vpnServices;
    }

    /**
     * With no pd entry, clears the stored primary device id. Otherwise it sends the UI a
     * connection notification for the first pd entry.
     */
    static void handleNotificationForConnectedPdSdOnSd(Context context) {
        MdecLogger.i(LOG_TAG, "handleNotificationForConnectedPdSdOnSd");
        ArrayList<MdecDeviceInfo> pdInfoList = EntitlementProviderDao.getDeviceInfoList(context,
                EntitlementProviderDao.SEARCH_DEVICE_TYPE.pd);
        if (pdInfoList.isEmpty()) {
            ConnectionInfo.setExistPrimaryDeviceId(context, "");
        } else {
            EventSenderToUI.sendPdSdConnectionNotification(context, pdInfoList.get(0));
        }
    }

    /**
     * Scans the Devices rows of one line. The owner row (IS_LINE_OWNER 1) sets pdVersion and, for
     * versions other than "1", the serial from its device data. A non-owner Watch row whose own
     * CMC_VERSION is "1" supplies the phase-1 watch id. Every other non-owner row whose device
     * data parses and does not allow migration is appended to the remanent list.
     */
    private static InternalLineInfo insertDevicesInfo(Context context, String lineId) {
        InternalLineInfo lineInfo = new InternalLineInfo();
        lineInfo.setLineId(lineId);
        Cursor deviceCursor = context.getContentResolver().query(EntitlementContract.Devices.TABLE_URI, null,
                "LINE_ID = ?", new String[]{lineId}, null);
        // A null cursor returns the info with only the line id set.
        if (deviceCursor == null) {
            return lineInfo;
        }
        try {
            // Set before the loop so the id is "" when no matching watch row is found. A later
            // matching row overwrites it, so the last one wins.
            lineInfo.setPhase1WatchDeviceId("");
            String nonMigratables = "";
            String pdVersion;
            while (deviceCursor.moveToNext()) {
                pdVersion = deviceCursor.getString(deviceCursor.getColumnIndexOrThrow
                        ("CMC_VERSION"));
                // An empty CMC_VERSION is treated as version "1".
                if ("".equals(pdVersion)) {
                    pdVersion = "1";
                }

                if (deviceCursor.getInt(deviceCursor.getColumnIndexOrThrow
                        ("IS_LINE_OWNER")) == 1) {
                    lineInfo.setPdVersion(pdVersion);
                    if (!"1".equalsIgnoreCase(pdVersion)) {
                        String deviceDataStr = deviceCursor.getString(deviceCursor.getColumnIndexOrThrow
                                ("DEVICE_DEVICE_DATA"));
                        DeviceData deviceData = DeviceDataGenerator.getDeviceDataFromString(deviceDataStr);
                        if (deviceData == null) {
                            // Unparseable device data leaves the serial unset. Nothing follows in
                            // the loop body, so continue simply moves to the next row.
                            continue;
                        }
                        lineInfo.setNotPhase1PdSerial(deviceData.getSerial());
                    }
                } else {
                    String deviceType = deviceCursor.getString(deviceCursor.getColumnIndexOrThrow
                            ("DEVICE_TYPE"));
                    // pdVersion here is this row's own CMC_VERSION, not the owner's, so the test
                    // depends on the watch row's version.
                    if ("Watch".equals(deviceType)
                            && "1".equals(pdVersion)) {
                        lineInfo.setPhase1WatchDeviceId(deviceCursor.getString(deviceCursor.getColumnIndexOrThrow
                                ("DEVICE_ID")));
                        // Phase-1 watches are kept out of the remanent list.
                        continue;
                    }

                    String deviceId = deviceCursor.getString(deviceCursor.getColumnIndexOrThrow
                            ("DEVICE_ID"));
                    String deviceDataStr = deviceCursor.getString(deviceCursor.getColumnIndexOrThrow
                            ("DEVICE_DEVICE_DATA"));
                    DeviceData deviceData = DeviceDataGenerator.getDeviceDataFromString(deviceDataStr);
                    // Rows with unparseable data, or rows that allow migration, are left out of
                    // the list.
                    if (deviceData == null || deviceData.isMigrateAllowed()) {
                        // not add into nonMigratables deviceIds
                    } else {
                        // The separator is omitted for the first id, which gives, for example,
                        // "d1;d2" for two non-migratable devices.
                        String delimeter = ";";
                        if (TextUtils.isEmpty(nonMigratables)) {
                            delimeter = "";
                        }
                        nonMigratables += delimeter + deviceId;
                    }
                }
            }
            // Reached only when the loop finishes, so after an exception the remanent devices stay
            // unset.
            lineInfo.setRemanentDevices(nonMigratables);
        } catch (Exception ee) {
            MdecLogger.e(LOG_TAG, "error is occurred");
            ee.printStackTrace();
        } finally {
            deviceCursor.close();
        }
        return lineInfo;
    }

    /**
     * An update is needed when the msisdn, mcc or mnc differs from the pd entry. If they match,
     * the parsed current SIM data is compared with the stored SIM data string. Unparseable current
     * SIM data counts as no change. equals is called on msisdn, mcc and mnc, so they must be
     * non-null.
     */
    private static boolean isSimInfoUpdateNeeded(Context context, MdecDeviceInfo pdInfo, String msisdn, String mcc, String mnc, String simDataStr) {
        String dbMsisdn = pdInfo.getMsisdn();
        String dbMcc = pdInfo.getMcc();
        String dbMnc = pdInfo.getMnc();

        if (!msisdn.equals(dbMsisdn) || !mcc.equals(dbMcc) || !mnc.equals(dbMnc)) {
            return true;
        }

        String storedSimDataStr = EntitlementProviderDao.getSimDataStr(context);
        MdecLogger.d(LOG_TAG, "storedSimDataStr : " + storedSimDataStr);
        MdecLogger.d(LOG_TAG, "curSimDataStr : " + simDataStr);
        // Check if deep-comparison is needed.
        SimData simData = SimDataGenerator.getSimDataFromString(simDataStr);
        if (simData == null) {
            return false;
        }
        SimData storedSimData = SimDataGenerator.getSimDataFromString(storedSimDataStr);
        if (!simData.isEquals(storedSimData)) {
            return true;
        }

        return false;
    }

    /**
     * Runs only on an sd device and at most once per 24 hours, measured as 86,400,000 ms since the
     * stored check time. Every run that reaches storeVpnState stores the check time even when the
     * fetched code is empty, so an empty result is not retried before the next interval.
     */
    static void storeServerCountryCode(Context context) {
        ServiceConfigEnums.CMC_DEVICE_TYPE curCmcDeviceType = ServiceConfigHelper.getCmcDeviceType(context);
        if (curCmcDeviceType != ServiceConfigEnums.CMC_DEVICE_TYPE.sd) {
            MdecLogger.i(LOG_TAG, "server country code is invalid from non sd");
            return;
        }
        long curTime = System.currentTimeMillis();
        long timeDiff = curTime - ServerCountryCodeStore.getServerCountryCodeCheckTime(context);
        // The comparison is strictly greater, so a check exactly 24 hours after the last one still
        // waits.
        boolean enoughTimeForCheckSystemTime = timeDiff > 86400000L;
        if (!enoughTimeForCheckSystemTime) {
            MdecLogger.i(LOG_TAG, "dont get server country code because of time");
            return;
        }

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            MdecLogger.e(LOG_TAG, "connManager is null");
            return;
        }
        Network[] networkArr = connManager.getAllNetworks();
        if (networkArr == null) {
            MdecLogger.e(LOG_TAG, "network arr is empty");
            return;
        }

        MdecLogger.i(LOG_TAG, "check vpn");
        boolean isVpn = false;
        // A network counts as a VPN if it has the VPN transport or lacks NET_CAPABILITY_NOT_VPN.
        // The first such network ends the scan.
        for (Network network : networkArr) {
            NetworkCapabilities networkCapabilities = connManager.getNetworkCapabilities(network);
            if (networkCapabilities == null) {
                MdecLogger.e(LOG_TAG, "networkCapability is null");
                continue;
            }
            MdecLogger.i(LOG_TAG, "vpn or not, network : " + network.toString() +
                    ", networkCapabilities : " + networkCapabilities);

            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
                    !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)) {
                MdecLogger.i(LOG_TAG, "detect vpn network. network : " + network.toString() +
                        ", networkCapabilities : " + networkCapabilities);
                isVpn = true;
                break;
            }
        }

        // The VPN flag is saved before the fetch, even when no country code is obtained later.
        ServerCountryCodeStore.setUsedVpn(context, isVpn);

        // Without a VPN, the code is fetched over the default route. Both transport fields are
        // stored as "NONE", with no VPN application list.
        if (!isVpn) {
            String serverCountryCode = SamsungAccountServerRequest.getServerCountryCode(context);
            storeVpnState(context, serverCountryCode,
                    TRANSPORT_TYPE.NONE.name(),
                    TRANSPORT_TYPE.NONE.name(), "", curTime);
            return;
        }

        ArrayList<Network> useInternetNetworks = new ArrayList<>();
        ArrayList<NetworkCapabilities> useInternetNetworksCapability = new ArrayList<>();
        // This second pass collects networks that are not VPNs, offer internet and are validated.
        // Their capabilities feed the detected-transports string.
        for (Network network : networkArr) {
            //Get all of network capability
            NetworkCapabilities networkCapabilities = connManager.getNetworkCapabilities(network);
            if (networkCapabilities == null) {
                MdecLogger.e(LOG_TAG, "networkCapability is null");
                continue;
            }

            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN) &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {

                MdecLogger.i(LOG_TAG, "detect not vpn network having internet capability." +
                        " network : " + network.toString() + ", networkCapabilities : " + networkCapabilities);
                useInternetNetworks.add(network);
                useInternetNetworksCapability.add(networkCapabilities);
            }
        }

        String serverCountryCode = "";
        ArrayList<NetworkCapabilities> bindedNetworksCapability = new ArrayList<>();
        for (Network network : useInternetNetworks) {
            // Binding the whole process routes the country code request over this network.
            // Networks that fail to bind are skipped.
            boolean result = connManager.bindProcessToNetwork(network);
            if (!result) {
                continue;
            }
            serverCountryCode = SamsungAccountServerRequest.getServerCountryCode(context);
            bindedNetworksCapability.add(connManager.getNetworkCapabilities(network));
            // Unbinds right after each request so the process's later traffic is no longer pinned
            // to this network.
            connManager.bindProcessToNetwork(null);

            // Stops at the first network that returns a non-empty code. Otherwise the next
            // candidate is tried, and the last, empty, result is kept.
            if (!serverCountryCode.equalsIgnoreCase("")) {
                break;
            }
        }

        // bindedNetworks lists only the networks actually tried, which can be fewer than the
        // detected ones when an earlier network returned a code.
        storeVpnState(context, serverCountryCode, convertTransportsToString(useInternetNetworksCapability), convertTransportsToString(bindedNetworksCapability), getVpnApplications(context), curTime);
    }

    /**
     * Writes the country code and its lowercase ISO 3166 alpha-3 form, for example "US" becomes
     * "usa", or "" when the code is empty. It also writes the two transport strings, the VPN
     * package list and the check time that throttles the next run.
     */
    private static void storeVpnState(Context context, String serverCountryCode, String detectedTransports, String bindedNetworks, String vpnApplications, long checkTime) {
        ServerCountryCodeStore.setServerCountryCode(context, serverCountryCode);
        ServerCountryCodeStore.setIso3ServerCountryCode(context, !TextUtils.isEmpty(serverCountryCode) ? new Locale("", serverCountryCode).getISO3Country().toLowerCase() : "");
        ServerCountryCodeStore.setDetectedTransports(context, detectedTransports);
        ServerCountryCodeStore.setBindedNetworks(context, bindedNetworks);
        ServerCountryCodeStore.setVpnApplications(context, vpnApplications);
        ServerCountryCodeStore.setServerCountryCodeCheckTime(context, checkTime);
    }

    /**
     * Marks OOBE on and records it in the OOBE history. It sets message and call activation from
     * isMessageAppCMCDefault and isCallAppCMCDefault, then sets the network type to wifiOnly.
     */
    static void updateGlobalDataForInitialOobe(Context context) {
        // OOBE
        ServiceConfigHelper.setCmcOobe(context, ServiceConfigEnums.CMC_OOBE.on);

        // Log - OOBE history
        OobeUtils.addOOBEHistory(context);

        // Service Activation
        boolean isDefaultMsgApp = DefaultApplicationUtils.isMessageAppCMCDefault(context);
        boolean isDefaultCallApp = DefaultApplicationUtils.isCallAppCMCDefault(context);

        ServiceActivationHelper
                .setMsgActivation(context, isDefaultMsgApp ? ServiceConfigEnums.CMC_ACTIVATION.on : ServiceConfigEnums.CMC_ACTIVATION.off);
        ServiceActivationHelper
                .setCallActivation(context, isDefaultCallApp ? ServiceConfigEnums.CMC_ACTIVATION.on : ServiceConfigEnums.CMC_ACTIVATION.off);
        // Main activation is on when at least one of the two services is. For example, being the
        // default call app only gives call on, message off and main on.
        ServiceActivationHelper
                .setMainActivation(context, (isDefaultMsgApp || isDefaultCallApp) ? ServiceConfigEnums.CMC_ACTIVATION.on : ServiceConfigEnums.CMC_ACTIVATION.off);

        // Network Setting
        ServiceConfigHelper.setCmcNetworkType(context, ServiceConfigEnums.CMC_NETWORK_TYPE.wifiOnly);
    }

    /**
     * Looks up the pd entry that matches this device. If it is absent, refreshes user information
     * from the server once and retries before returning REASON_HAS_NO_PRIMARY_DEVICE.
     */
    static MdecInterface.Reason updateSimInfo(Context context, ArrayList<Integer> priorityList) {
        MdecDeviceInfo pdInfo = getPdInfo(context);
        if (pdInfo == null) {
            if (EsRestApiServiceHandler.getUserInformationInternal(context) == MdecInterface.Reason.REASON_ERROR_NONE) {
                pdInfo = getPdInfo(context);
            }
            if (pdInfo == null) {
                return MdecInterface.Reason.REASON_HAS_NO_PRIMARY_DEVICE;
            }
        }

        // msisdn, mcc and mnc come from the highest-priority slot, while the SIM data string
        // covers the whole priority list. A slot index of -1 means no usable slot.
        int highPriorityIndex = SimUtils.getHighPrioritySlot(priorityList);
        if (highPriorityIndex == -1) {
            MdecLogger.e(LOG_TAG, "invalid priority slot");
            return MdecInterface.Reason.REASON_INVALID_VALUE;
        }
        String msisdn = SimUtils.getMsisdn(context, highPriorityIndex);
        String mcc = SimUtils.getConvertedMccForEs(context, highPriorityIndex);
        String mnc = SimUtils.getConvertedMncForEs(context, highPriorityIndex);

        String simDataStr = SimDataGenerator.getSimDataStr(context, priorityList);
        if (TextUtils.isEmpty(simDataStr)) {
            return MdecInterface.Reason.REASON_INVALID_VALUE;
        }
        // When nothing changed, returns REASON_ERROR_NONE without a server call.
        if (!isSimInfoUpdateNeeded(context, pdInfo, msisdn, mcc, mnc, simDataStr)) {
            return MdecInterface.Reason.REASON_ERROR_NONE;
        }

        UpdateLineRequestParameters parameters =
                new UpdateLineRequestParameters.Builder(pdInfo.getLineId())
                        .setMsisdn(msisdn)
                        .setMcc(mcc)
                        .setMnc(mnc)
                        .setSimDataStr(simDataStr)
                        .build();

        // The local store is updated only after the server accepts the line update. A failed
        // request leaves the old values in place, so the next call sees the difference again and
        // retries.
        MdecInterface.Reason updateLineResult = EsRestApiServiceHandler.updateLineInfoInternal(context, parameters);
        if (updateLineResult == MdecInterface.Reason.REASON_ERROR_NONE) {
            EntitlementProviderDao.updateSimInfo(context, msisdn, mcc, mnc, simDataStr);
        }
        return updateLineResult;
    }
}
