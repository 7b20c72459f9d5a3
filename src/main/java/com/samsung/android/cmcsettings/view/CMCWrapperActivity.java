/*
 * Entry point for a URI, typically from a QR code, that opens the settings main screen. It reads
 * the "said" and "device_type" query parameters and decides whether the open came from a QR camera
 * scan or from the Samsung service. A QR open is refused unless the device type reported by Utils
 * is 1; in that case it shows a toast that depends on device_type, if one applies. Otherwise it
 * forwards the values to CMCMainActivity and finishes, so this activity never stays on screen.
 */
package com.samsung.android.cmcsettings.view;

import android.content.Intent;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.widget.Toast;

import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.R;

public class CMCWrapperActivity extends CMCBaseActivity{
    private static String LOG_TAG = "mdec/" +CMCWrapperActivity.class.getSimpleName();
    String mSaid;
    String mDeviceType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() == null) {
            MdecLogger.d(LOG_TAG,"no intent return...");
            finish();
            return;
        }

        Uri data = getIntent().getData();
        if (data == null) {
            MdecLogger.d(LOG_TAG,"no data return...");
            finish();
            return;
        }

        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
        // No parameters are registered with the sanitizer, so without this getValue would return
        // null for both keys.
        sanitizer.setAllowUnregisteredParamaters(true);
        sanitizer.parseUrl(data.toString());
        mSaid = sanitizer.getValue("said");
        mDeviceType = sanitizer.getValue("device_type");

        // Kept as QR_CAMERA unless "said" turns out to be the samsungservice marker.
        String openReason = "QR_CAMERA";

        if (mSaid == null) {
            MdecLogger.e(LOG_TAG,"query parameter is null");
            finish();
            return;
        } else if (mSaid.equals("samsungservice")) {
            mSaid = null;
            openReason = "SAMSUNG_SERVICE";
        }

        if(!openReason.equals("SAMSUNG_SERVICE")
                && (Utils.getMyDeviceType(getApplicationContext()) != 1)) {
            MdecLogger.e(LOG_TAG, "This feature is only for primary device");
            // Only null, Tablet and PC (ignoring case) get a toast; any other device_type finishes
            // silently.
            if(mDeviceType == null) {
                Toast.makeText(this, R.string.error_toast_qr_scan_default, Toast.LENGTH_LONG).show();
            } else if(mDeviceType.equalsIgnoreCase("Tablet")) {
                Toast.makeText(this,R.string.error_toast_qr_scan_for_tablet, Toast.LENGTH_LONG).show();
            } else if(mDeviceType.equalsIgnoreCase("PC")) {
                Toast.makeText(this,R.string.error_toast_qr_scan_for_pc, Toast.LENGTH_LONG).show();
            }
            finish();
            return;
        }

        Intent intent = new Intent(this, CMCMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("said", mSaid);
        intent.putExtra("device_type", mDeviceType);
        // Pass the open reason only when not launched from history
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            intent.putExtra("extra_reason_cmcopen", openReason);
        }
        startActivity(intent);
        finish();
    }
}
