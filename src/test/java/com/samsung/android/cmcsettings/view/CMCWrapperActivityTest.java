package com.samsung.android.cmcsettings.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The deep link / QR entry cmc://setting?said=...&device_type=... in front of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CMCWrapperActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private CMCWrapperActivity open(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Restricting the intent to this package keeps it to the app's own handler.
        intent.setPackage(context.getPackageName());
        return Robolectric.buildActivity(CMCWrapperActivity.class, intent).setup().get();
    }

    @Test
    public void qrCodeOnThePhoneOpensTheMainScreenWithTheScannedAccount() {
        ServiceConfigHelper.setCmcDeviceType(context, ServiceConfigEnums.CMC_DEVICE_TYPE.pd);

        // On a pd device, a QR link with device_type Tablet is passed on with the reason QR_CAMERA
        // and both query values unchanged.
        CMCWrapperActivity activity = open("cmc://setting?said=ENCRYPTED&device_type=Tablet");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CMCMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("QR_CAMERA", next.getStringExtra("extra_reason_cmcopen"));
        assertEquals("ENCRYPTED", next.getStringExtra("said"));
        assertEquals("Tablet", next.getStringExtra("device_type"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serviceLinkOpensTheMainScreenWithoutAnAccount() {
        ServiceConfigHelper.setCmcDeviceType(context, ServiceConfigEnums.CMC_DEVICE_TYPE.sd);

        // This fixed said value is read as a keyword, not an account: it becomes the
        // SAMSUNG_SERVICE reason and no said extra is forwarded.
        CMCWrapperActivity activity = open("cmc://setting?said=samsungservice");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("SAMSUNG_SERVICE", next.getStringExtra("extra_reason_cmcopen"));
        assertNull(next.getStringExtra("said"));
    }

    @Test
    public void qrCodeScannedOnAnotherDeviceIsRefused() {
        ServiceConfigHelper.setCmcDeviceType(context, ServiceConfigEnums.CMC_DEVICE_TYPE.sd);

        // On an sd device, a link with device_type PC takes the refusal path: nothing is started,
        // the PC-scan error toast is shown and the wrapper finishes.
        CMCWrapperActivity activity = open("cmc://setting?said=ENCRYPTED&device_type=PC");

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(context.getString(com.samsung.android.mdecservice.R.string.error_toast_qr_scan_for_pc),
                ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
