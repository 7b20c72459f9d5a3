/*
 * Caches the checkbox, icon, name and container views of one inflated list row, so a RecyclerView
 * adapter can rebind them without looking them up again. Each field is found once by resource id
 * in the constructor, and a layout without one of those ids leaves that field null.
 */
package com.samsung.android.cmcsettings.view.dialogFragments.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.mdecservice.R;

class DefaultAppListViewHolder extends RecyclerView.ViewHolder {

    ImageView appIconView;
    TextView appNameView;
    AppCompatCheckBox checkBox;
    LinearLayout containerView;

    DefaultAppListViewHolder(View itemView) {
        super(itemView);
        checkBox = itemView.findViewById(R.id.app_select_checkbox);
        appIconView = itemView.findViewById(R.id.app_icon);
        appNameView = itemView.findViewById(R.id.app_name);
        containerView = itemView.findViewById(R.id.default_cmc_supported_app_item_main_layout);
    }
}
