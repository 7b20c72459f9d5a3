/*
 * Shows DevelopmentSettingsFragment inside the activity_developer_settings layout, replacing
 * whatever the developer_settings container holds each time onCreate runs, including after
 * recreation.
 */
package com.samsung.android.cmcsettings.view.developmentsettings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.mdecservice.R;

public class DevelopmentSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_developer_settings);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.developer_settings, new DevelopmentSettingsFragment())
                .commit();
    }
}
