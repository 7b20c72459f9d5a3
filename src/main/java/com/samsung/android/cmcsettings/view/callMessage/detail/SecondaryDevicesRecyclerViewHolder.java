/*
 * Holds one secondary device row's views, looked up once from the inflated item layout so the
 * adapter can rebind recycled rows without repeated lookups.
 */
package com.samsung.android.cmcsettings.view.callMessage.detail;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.mdecservice.R;

class SecondaryDevicesRecyclerViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView summary;
    SwitchCompat sdSwitchWidget;
    LinearLayout sdMainLayout;
    ProgressBar progressBar;
    public CheckBox mCheckBox;

    /**
     * The item view must contain every id looked up here; findViewById returns null for a missing
     * one, and the adapter uses all six views unchecked.
     */
    SecondaryDevicesRecyclerViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
        summary = itemView.findViewById(com.samsung.android.mdecservice.R.id.summary);
        sdMainLayout = itemView.findViewById(com.samsung.android.mdecservice.R.id.sd_main_layout);
        progressBar = itemView.findViewById(com.samsung.android.mdecservice.R.id.sd_progress_bar);
        sdSwitchWidget = itemView.findViewById(com.samsung.android.mdecservice.R.id.sd_switch_widget);
        mCheckBox = itemView.findViewById(com.samsung.android.mdecservice.R.id.checkbox);
    }
}
