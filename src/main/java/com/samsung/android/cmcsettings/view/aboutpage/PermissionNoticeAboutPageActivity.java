/*
 * Shows the permission notice page and adapts it to message sync support. When message sync is
 * supported, the contacts summary describes chat sync and the SMS section stays visible. When it
 * is not, the summary describes contacts sync and the SMS section is hidden. The up button logs an
 * analytics event and closes the screen.
 */
package com.samsung.android.cmcsettings.view.aboutpage;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.samsung.android.cmcsettings.utils.ScreenConfigUtil;
import com.samsung.android.cmcsettings.view.CMCBaseActivity;
import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.R;

public class PermissionNoticeAboutPageActivity extends CMCBaseActivity {

    private static final String LOG_TAG = "mdec/" + PermissionNoticeAboutPageActivity.class.getSimpleName();

    protected Context mContext;
    LinearLayout mSMSLayout;
    TextView mContactsSummary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MdecLogger.d(LOG_TAG, "onCreate");
        mContext = this;
        // The layout must be set before the toolbar and views are looked up, and initViews must
        // run before setViews, which uses its fields.
        setContentView(R.layout.about_page_permission_notice);
        setActionBar();
        initViews();
        setViews();
        ScreenConfigUtil.showHideStatusBar(mContext);
    }

    private void initViews() {
        mSMSLayout = findViewById(R.id.permission_sms_layout_ap);
        mContactsSummary = findViewById(R.id.contacts_summary_ap);
    }

    @Override
    protected void onResume() {
        super.onResume();
        finishAffinityBeforeOobe(mContext);
    }

    private void setActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The layout's toolbar becomes the action bar, so getSupportActionBar then returns it and
        // the up button can be enabled.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setViews() {
        boolean isMessageTextEnabled = ServiceConfigHelper.isMsgSyncCapabilitySupported();
        if (isMessageTextEnabled) {
            mContactsSummary.setText(mContext.getString(R.string.used_to_keep_your_chat_synced));
        } else {
            mContactsSummary.setText(mContext.getString(R.string.used_to_keep_your_contacts_synced));
            // GONE removes the SMS section from the layout rather than just hiding it.
            mSMSLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button logs the same event as the license screen and then finishes; other
                // items go to the base class.
                SamsungAnalyticsLogger.insertEventLog(115, 7161);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
