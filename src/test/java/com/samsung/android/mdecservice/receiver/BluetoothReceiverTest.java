/*
 * Feeds two broadcasts straight into BluetoothReceiver.onReceive and reads the started services
 * from the Robolectric application shadow. A local-name change must start an update-device task
 * whose bundle reason carries the new name. An ACL-connected intent must start nothing.
 */
package com.samsung.android.mdecservice.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.samsung.android.mdecservice.launcher.TaskRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BluetoothReceiverTest {
    @Test
    public void localNameChangeStartsADeviceUpdate() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothReceiver receiver = new BluetoothReceiver();

        receiver.onReceive(app, new Intent(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_LOCAL_NAME, "Galaxy Watch"));
        // getNextStartedService takes the oldest started service off the shadow's queue, so the
        // assertNull below sees only services started after this one.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TaskRequest.ACTION_UPDATE_DEVICE, started.getAction());
        assertEquals("bluetooth local name changed=Galaxy Watch",
                started.getBundleExtra("extraBundle").getString("extraBundleReason"));

        // No extras are given, so this call shows that the connection action alone starts no task.
        receiver.onReceive(app, new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
