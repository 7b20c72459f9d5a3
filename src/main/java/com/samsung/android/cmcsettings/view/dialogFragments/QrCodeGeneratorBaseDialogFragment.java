/*
 * Shows the QR code for the settings URI in a dialog with an OK button. The bitmap is built once
 * in onCreate and kept in mQrBmp, so onCreateDialog only places it into the inflated layout. On
 * resume the dialog closes itself when the OOBE flag is not set.
 */
package com.samsung.android.cmcsettings.view.dialogFragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.view.CMCBaseDialogFragment;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.R;

/**
 * Dialog that shows the QR code used to link this device to a phone.
 */
public class QrCodeGeneratorBaseDialogFragment extends CMCBaseDialogFragment {
    private static final String LOG_TAG = "mdec/" + QrCodeGeneratorBaseDialogFragment.class.getSimpleName();

    /**
     * May be null when encoding failed; the ImageView then shows no image.
     */
    private Bitmap mQrBmp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentTag = "QRCodeGeneratorDialogTag";

        QrCodeGenerator qrCodeGenerator = new QrCodeGenerator(mContext);
        // A missing account id still yields a code, only with an empty said value.
        mQrBmp = qrCodeGenerator.createQrcodeImage(qrCodeGenerator.getUriForQrCode());

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.fragment_qr_code_generator, null);
        ImageView qrImage = dialogView.findViewById(R.id.qr_image);

        TextView description = dialogView.findViewById(R.id.qr_description);
        // Sizes the description text with the popup description dimension as its base.
        Utils.setLargeTextSize(mContext, description, getResources().getDimensionPixelSize(R.dimen.popup_desc_text_size));

        try {
            qrImage.setImageBitmap(mQrBmp);
        } catch (Exception e) {
            MdecLogger.d(LOG_TAG, "Set QR code image Bitmap exception " + e);
        }

        // Clearing the class name leaves accessibility services with no widget type to announce
        // for the image.
        qrImage.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName("");
            }
        });

        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setTitle(getString(R.string.link_this_tablet_to_your_phone));
        // The only button just closes the dialog.
        alertDialogBuilder.setNeutralButton(getString(R.string.ok),
                (dialog, which) -> {
                    dialog.dismiss();
                });
        return alertDialogBuilder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume, so the dialog also closes when setup was cleared while it was in
        // the background.
        if(!CMCDatabaseHelper.isOOBEset(mContext)) {
            dismiss();
        }
    }
}
