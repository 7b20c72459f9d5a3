package com.samsung.android.mdecservice.mdec;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MdecServiceAppTest {

    @Test
    public void applicationFromTheManifestRunsItsOnCreate() {
        // Robolectric creates the Application the manifest names and calls its onCreate, which stores the instance
        // and the application context.
        MdecServiceApp app = (MdecServiceApp) RuntimeEnvironment.getApplication();
        assertSame(app, MdecServiceApp.getInstance());
        assertSame(app.getApplicationContext(), MdecServiceApp.getAppContext());
    }
}
