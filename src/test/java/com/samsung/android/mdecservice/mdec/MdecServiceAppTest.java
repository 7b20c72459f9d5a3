/*
 * Checks what MdecServiceApp.onCreate does with the cmc_oobe and cmc_activation global settings.
 * After changing the settings, onCreate is called again on the application Robolectric already
 * created. With both settings on, it starts MdecEventHandler in running mode and sends the
 * CMC_ACTIVATED broadcast. With only activation set, it turns the main switch off and starts no
 * handler. startedService searches the started-service queue for one class.
 */
package com.samsung.android.mdecservice.mdec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;

import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdecservice.mdec.services.MdecEventHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MdecServiceAppTest {

    /**
     * Takes started services off the queue one at a time until one is for cls. Intents passed over
     * are consumed, and null means no matching service was started.
     */
    private static Intent startedService(Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(MdecTestEnv.app()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void applicationFromTheManifestRunsItsOnCreate() {
        // Robolectric creates the Application the manifest names and calls its onCreate, which stores the instance
        // and the application context.
        MdecServiceApp app = (MdecServiceApp) MdecTestEnv.app();
        assertSame(app, MdecServiceApp.getInstance());
        assertSame(app.getApplicationContext(), MdecServiceApp.getAppContext());
    }

    @Test
    public void startWithOobeAnnouncesActivationAndStartsTheEventHandler() {
        MdecServiceApp app = (MdecServiceApp) MdecTestEnv.app();
        ContentResolver resolver = app.getContentResolver();
        // Both settings are written before onCreate reads them.
        Settings.Global.putInt(resolver, "cmc_oobe", 1);
        Settings.Global.putInt(resolver, "cmc_activation", 1);

        // This second call to onCreate, after Robolectric's own call, sees the settings just
        // written.
        app.onCreate();

        Intent handler = startedService(MdecEventHandler.class);
        assertNotNull(handler);
        assertTrue(handler.getBooleanExtra(MdecEventHandler.MDEC_EVT_RUNNING_MODE, false));
        // Any sent broadcast with the CMC_ACTIVATED action counts; it need not be the only one or
        // the last one.
        boolean announced = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            announced |= "com.samsung.android.mdecservice.CMC_ACTIVATED".equals(sent.getAction());
        }
        assertTrue(announced);
    }

    @Test
    public void startWithoutOobeTurnsLeftoverActivationOff() {
        MdecServiceApp app = (MdecServiceApp) MdecTestEnv.app();
        // cmc_oobe is left unset, so only the leftover activation value is present when onCreate
        // runs.
        Settings.Global.putInt(app.getContentResolver(), "cmc_activation", 1);

        app.onCreate();

        // isCmcMainOn reads false afterwards, showing that onCreate turned the activation off.
        assertFalse(ServiceActivationHelper.isCmcMainOn(app));
        assertEquals(null, startedService(MdecEventHandler.class));
    }
}
