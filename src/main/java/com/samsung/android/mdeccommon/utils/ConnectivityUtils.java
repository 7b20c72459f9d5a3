/*
 * Bluetooth identity helpers plus a network reachability check. The local adapter address is
 * hashed with the account user id from EntitlementProviderDao. A watch is found by hashing each
 * bonded device address with that same user id and matching the result case-insensitively against
 * a given hash. The alias of a matching device is written to WatchInformation, and the stored
 * value is what callers get back, so the stored alias stands in whenever the device can't be
 * found. isNetworkConnected shares no state with the Bluetooth helpers.
 */
package com.samsung.android.mdeccommon.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.preference.WatchInformation;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;

import java.util.Set;

public class ConnectivityUtils {

    private static final String LOG_TAG = "mdec/"
                            + ConnectivityUtils.class.getSimpleName();

    /**
     * Returns null when there is no adapter. The log line passes the address through
     * MdecLogger.inspector, while the raw address is what gets returned.
     */
    private static String getBluetoothMacAddr() {
        MdecLogger.d(LOG_TAG, "getBluetoothMacAddr");

        BluetoothAdapter bluetoothAdapter = null;
        bluetoothAdapter =
                BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            MdecLogger.e(LOG_TAG, "device does not support bluetooth");
            return null;
        }

        MdecLogger.d(LOG_TAG, "originalBluetoothMacAddress : "
                + MdecLogger.inspector(bluetoothAdapter.getAddress()));

        return bluetoothAdapter.getAddress();
    }

    /**
     * Returns "" rather than null for a null context, a missing adapter address or an empty user
     * id, so callers only need an isEmpty check. The result changes if the signed-in user id
     * changes, even on the same device.
     */
    public static String getHashedBluetoothMacAddr(Context context) {
        MdecLogger.d(LOG_TAG, "getHashedBluetoothMacAddr");

        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return "";
        }

        String originalBtMac = getBluetoothMacAddr();
        if (TextUtils.isEmpty(originalBtMac)) {
            MdecLogger.e(LOG_TAG, "original bt id is null");
            return "";
        }

        String guid = EntitlementProviderDao.getSaUserId(context);
        if (TextUtils.isEmpty(guid)) {
            MdecLogger.e(LOG_TAG, "guid is null");
            return "";
        }

        return HashUtils.generateSHA256HashedResultForBtId(
                        originalBtMac, guid);
    }

    /**
     * Looks up the bonded device first, then resolves the alias; a null device falls back to the
     * alias already stored for this hash.
     */
    public static String getWatchAliasName(Context context,
                                           String hashedBtId) {
        BluetoothDevice bluetoothDevice =
                getBluetoothDevice(context, hashedBtId);
        return getBluetoothAliasName(context, hashedBtId,
                bluetoothDevice);
    }

    /**
     * Returns null when the adapter is missing or off, the bonded set is null, the user id is
     * empty, no hash matches, or an exception is thrown. The hash passed in must come from the
     * same user id for any match to occur.
     */
    private static BluetoothDevice getBluetoothDevice(
            Context context, String hashedBtId) {
        BluetoothDevice bluetoothDevice = null;

        BluetoothAdapter bluetoothAdapter = null;
        bluetoothAdapter =
                BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return null;
        }

        if (!bluetoothAdapter.isEnabled()) {
            return null;
        }

        try {
            Set<BluetoothDevice> pairedDevices =
                    bluetoothAdapter.getBondedDevices();
            if (pairedDevices == null) {
                return null;
            }

            String guid =
                    EntitlementProviderDao.getSaUserId(context);
            if (TextUtils.isEmpty(guid)) {
                MdecLogger.e(LOG_TAG, "GUID is empty");
                return null;
            }

            // Stops at the first bonded device whose hash matches, so with duplicate matches the
            // earliest one in iteration order wins.
            for (BluetoothDevice device : pairedDevices) {
                String pairedDeviceId =
                        device.getAddress();
                String pairedHashedBtId = HashUtils.
                        generateSHA256HashedResultForDeviceId(
                                pairedDeviceId, guid);

                if (pairedHashedBtId != null
                        && pairedHashedBtId.equalsIgnoreCase(hashedBtId)) {
                    bluetoothDevice = device;
                    break;
                }
            }
        } catch (IllegalArgumentException e) {
            // Exceptions are only printed. The method then returns null, because a match always
            // breaks out of the loop at once.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bluetoothDevice;
    }

    /**
     * Reads the alias back from WatchInformation in both branches. A live device only refreshes
     * the stored value, and an empty alias or a failed read keeps the previous stored alias.
     */
    private static String getBluetoothAliasName(Context context,
                                                String hashedBluetoothMac,
                                                BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) {
            String conectedWatchAliasName =
                    WatchInformation.getWatchBtAliasName(
                            context, hashedBluetoothMac);
            return conectedWatchAliasName;
        } else {
            try {
                String aliasName =
                        SemUtils.getAliasName(bluetoothDevice);
                if (!TextUtils.isEmpty(aliasName)) {
                    WatchInformation.setWatchBtAliasName(
                            context, hashedBluetoothMac, aliasName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String conectedWatchAliasName = WatchInformation.
                getWatchBtAliasName(context, hashedBluetoothMac);
        return conectedWatchAliasName;
    }

    /**
     * True only when the active network has the INTERNET capability over a Wi-Fi or cellular
     * transport. For example, an active Ethernet-only network returns false. The context must not
     * be null.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isNetWorkConnected = false;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            Network network = connectivityManager.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
                if(nc != null) {
                    isNetWorkConnected =
                            nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                    && (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                    || nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));
                }
            }
        }

        MdecLogger.i(LOG_TAG, "isNetworkConnected " + isNetWorkConnected);
        return isNetWorkConnected;
    }
}
