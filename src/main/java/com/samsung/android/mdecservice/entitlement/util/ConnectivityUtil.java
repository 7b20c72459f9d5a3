/*
 * Reads the default Bluetooth adapter's address and name, and logs every network the connectivity
 * service knows along with its capabilities. Each method looks up its system service on every call
 * and keeps no state.
 */
package com.samsung.android.mdecservice.entitlement.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.samsung.android.mdeccommon.utils.Logger;

public class ConnectivityUtil {
  public static final String TAG = ConnectivityUtil.class.getSimpleName();

  @SuppressLint("HardwareIds")
  public static String getBluetoothMacAddress() {
    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    if (bluetoothAdapter != null) {
      return bluetoothAdapter.getAddress();
    }
    Logger.e(TAG, "unsupported bluetooth");
    return null;
  }

  public static String getBluetoothName() {
    // The name falls back to "" both when no adapter exists and when the adapter reports no name,
    // so this method never returns null, unlike getBluetoothMacAddress.
    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    if (bluetoothAdapter != null) {
      String name = bluetoothAdapter.getName();
      return name != null ? name : "";
    }
    Logger.e(TAG, "unsupported bluetooth");
    return "";
  }

  public static void showCurrentNetworks(Context context) {
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
        Context.CONNECTIVITY_SERVICE);
    Network activeNetwork = connectivityManager.getActiveNetwork();
    for (Network network : connectivityManager.getAllNetworks()) {
      // The active network is logged at warning level so it stands out among the others.
      if (network.equals(activeNetwork)) {
        Logger.w(TAG, "" + network + " " + connectivityManager.getNetworkCapabilities(network));
      } else {
        Logger.i(TAG, "" + network + " " + connectivityManager.getNetworkCapabilities(network));
      }
    }
  }
}
