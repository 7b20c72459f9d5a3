/*
 * Reacts to two kinds of Bluetooth broadcasts. A change of the adapter's local name starts an
 * entitlement task that updates the device, with the new name carried in the reason text. ACL
 * connect and disconnect events only produce a log line, and only for devices whose class marks
 * them as smartphones.
 */
package com.samsung.android.mdecservice.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.launcher.EntitlementServiceLauncher;
import com.samsung.android.mdecservice.launcher.TaskRequest;

public class BluetoothReceiver extends BroadcastReceiver {
    public static final String TAG =
            BluetoothReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i(TAG, "" + intent);

        // The comparison starts from the constant, so a null action fails the test instead of
        // throwing.
        if (BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED.equals(intent.getAction())) {
            String localName = intent.getStringExtra(BluetoothAdapter.EXTRA_LOCAL_NAME);

            new EntitlementServiceLauncher
                    .Builder(context)
                    .action(TaskRequest.ACTION_UPDATE_DEVICE)
                    .reason("bluetooth local name changed=" + localName)
                    .build()
                    .launch();
        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction())
                || BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
            // One flag covers both ACL actions, because the test above guarantees the action is
            // one of the two.
            boolean isConnected = BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction());
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // If the device extra or its class is missing, handling ends silently; nothing is
            // launched on this path in any case.
            if (bluetoothDevice != null) {
                BluetoothClass bluetoothClass = bluetoothDevice.getBluetoothClass();
                if (bluetoothClass != null) {
                    // Only smartphones are logged
                    if (bluetoothClass.getDeviceClass() == BluetoothClass.Device.PHONE_SMART
                            && bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.PHONE) {
                        String bt_device_name = bluetoothDevice.getName();
                        // Both classes are printed in hex, so a smartphone logs as class=200/20c,
                        // and a device with no name shows as [null].
                        Logger.i(TAG, bluetoothDevice.getAddress() + "[" + bt_device_name + "] isConnected=" + isConnected + " class=" + Integer.toHexString(bluetoothClass.getMajorDeviceClass()) + "/" + Integer.toHexString(bluetoothClass.getDeviceClass()));
                    }
                }
            }
        }
    }
}
