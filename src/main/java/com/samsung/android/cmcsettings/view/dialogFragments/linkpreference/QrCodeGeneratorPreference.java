/*
 * A preference row with its own layout, whose clickable view toggles a QR code dialog fragment.
 * Each click logs an analytics event, then removes the fragment if one is attached under the tag
 * QRCodeGeneratorDialogTag, or otherwise adds a new one under that tag. The host context must be a
 * FragmentActivity, because every click casts getContext() to one.
 */
package com.samsung.android.cmcsettings.view.dialogFragments.linkpreference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.cmcsettings.view.dialogFragments.QrCodeGeneratorBaseDialogFragment;
import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdecservice.R;

public class QrCodeGeneratorPreference extends Preference implements View.OnClickListener {

    public QrCodeGeneratorPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_qr_generate_layout);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Each rebind sets the listener again on the newly bound view; the layout must contain
        // clickable_view or this call throws.
        View sendClick = holder.findViewById(R.id.clickable_view);
        sendClick.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        SamsungAnalyticsLogger.insertEventLog(112, 7515);
        QrCodeGeneratorBaseDialogFragment qr_fragment = (QrCodeGeneratorBaseDialogFragment)
                ((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentByTag("QRCodeGeneratorDialogTag");
        if (qr_fragment != null) {
            ((FragmentActivity) getContext())
                    .getSupportFragmentManager().beginTransaction()
                    .remove(qr_fragment).commit();
        } else {
            // The pending transactions are run right after the commit so the add takes effect at
            // once, and a quick second click then finds the fragment by tag and removes it rather
            // than adding another.
            QrCodeGeneratorBaseDialogFragment qrCodeGeneratorBaseDialogFragment = new QrCodeGeneratorBaseDialogFragment();
            ((FragmentActivity) getContext())
                    .getSupportFragmentManager().beginTransaction()
                    .add(qrCodeGeneratorBaseDialogFragment, "QRCodeGeneratorDialogTag").commit();
            ((FragmentActivity) getContext())
                    .getSupportFragmentManager().executePendingTransactions();
        }
    }
}
