/*
 * Shows the open source license text, read from the
 * "OpenSourceAnnouncement_CallAndMessageCommunity" asset, under an action bar. The action bar has
 * a custom title view and an up button. Pressing up logs an analytics event and closes the screen.
 */
package com.samsung.android.cmcsettings.view.aboutpage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.samsung.android.cmcsettings.utils.ScreenConfigUtil;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.view.CMCBaseActivity;
import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdecservice.R;

public class OpenSourceLicenseActivity extends CMCBaseActivity {
    /**
     * Both dimensions use MATCH_PARENT, so the custom action bar view fills the bar.
     */
    private ActionBar.LayoutParams layout;
    private TextView ppContent;
    private Context context;
    private LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.opensource_layout);
        // The inflater and layout params are created before setActionBar, which uses both.
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        layout = new ActionBar.LayoutParams(
                android.app.ActionBar.LayoutParams.MATCH_PARENT, android.app.ActionBar.LayoutParams.MATCH_PARENT);

        setActionBar();
        ScreenConfigUtil.showHideStatusBar(this);

        ppContent = findViewById(R.id.samsung_pp_content);
        ppContent.setText(Utils.readTextFromAsset(getApplicationContext(), "OpenSourceAnnouncement_CallAndMessageCommunity"));
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The view is inflated with a null parent, so the size comes from the layout params
            // passed to setCustomView.
            View view = inflater.inflate(R.layout.action_bar_without_summary, null);
            actionBar.setCustomView(view, layout);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            TextView titleView = view.findViewById(R.id.title);
            titleView.setText(R.string.open_source_licences);
            // The title text size comes from a dimension resource and is passed to
            // Utils.setLargeTextSize.
            Utils.setLargeTextSize(this, titleView, getResources().getDimensionPixelSize(R.dimen.open_sources_title_text_size));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        finishAffinityBeforeOobe(context);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Logs the analytics event before finishing; other menu items go to the base
                // class.
                SamsungAnalyticsLogger.insertEventLog(115, 7161);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
