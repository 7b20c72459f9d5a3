/*
 * A single test of ServerAddressEditDialog. It stores a server address, opens the activity and
 * reads the platform AlertDialog it shows, whose text field is prefilled from the database. An
 * empty field disables OK. Pressing OK writes the edited text to the database and finishes the
 * activity.
 */
package com.samsung.android.cmcsettings.view.developmentsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.EditText;

import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The development settings' server address: the address the app's entitlement requests go to. */
@RunWith(RobolectricTestRunner.class)
public class ServerAddressEditDialogTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void okStoresTheEditedAddressAndAnEmptyOneCannotBeSaved() {
        // Seeded first, so the prefill can be checked against a known value.
        EntitlementProviderDao.updateSpecificDefaultAcs(mApp, "acs.old.example");
        ServerAddressEditDialog activity = Robolectric.buildActivity(ServerAddressEditDialog.class).setup().get();
        // ShadowAlertDialog returns the platform AlertDialog, which is why android.app.AlertDialog
        // is imported here rather than the appcompat one.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText address = dialog.findViewById(R.id.serverAddress);
        assertEquals("acs.old.example", address.getText().toString());

        address.setText("");
        // The check runs right after setText with no looper step, so the button state must follow
        // the text as it changes.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // A host:port value must be stored exactly as typed.
        address.setText("127.0.0.1:8443");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("127.0.0.1:8443", EntitlementProviderDao.getDefaultAcsAddrFromDb(mApp));
        assertTrue(activity.isFinishing());
    }
}
