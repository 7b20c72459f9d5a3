/*
 * Base activity for the settings screens, with two helpers that subclasses call. One closes the
 * whole task when the Samsung account is not signed in or OOBE is not set. The other repaints the
 * window, toolbar and app bar in the multi-pane color when the screen shows multiple panes. Both
 * helpers act only on the activity's own window and views.
 */
package com.samsung.android.cmcsettings.view;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.ScreenConfigUtil;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.R;

public class CMCBaseActivity extends MdecEventListenerActivity {

    /**
     * Prefixed with "mdec/" so this class's logs share the module's tag namespace.
     */
    private String LOG_TAG = "mdec/" + CMCBaseActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Subclasses call this to leave the settings flow before onboarding is complete; if either
     * check fails, nothing after the call in the current task should be relied on.
     */
    protected void finishAffinityBeforeOobe(Context context) {
        // Close the task while the Samsung account is not logged in or OOBE is not set
        if (!Utils.isSamsungAccountLogin(context) || !CMCDatabaseHelper.isOOBEset(context)) {
            // finishAffinity finishes this activity and every activity below it in the task with
            // the same affinity, not just this screen.
            finishAffinity();
        }
    }

    protected void setMultiPanelLayoutDefaultWindowBackgroundColor() {
        // findViewById returns null when a layout lacks one of these ids, so a setBackgroundColor
        // call would throw; the catch logs it instead of crashing the activity.
        try {
            //Use the multi-pane background color in MultiPanel mode
            CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_app_bar);
            AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            // Outside multi-pane mode nothing is changed, so the layout's own colors stay in
            // effect.
            if(ScreenConfigUtil.isShowingMultiPaneView(getResources().getConfiguration())) {
                getWindow().getDecorView().setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.cmc_multi_pane_background_color));
                toolbar.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.cmc_multi_pane_background_color));
                collapsingToolbarLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this,R.color.cmc_multi_pane_background_color));
                appBarLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this,R.color.cmc_multi_pane_background_color));
            }
        }catch(Exception e) {
            MdecLogger.e(LOG_TAG,"error " + e.getMessage());
        }
    }
}
