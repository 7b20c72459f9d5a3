/*
 * Helps consent and settings screens adapt to the display. It reads orientation, toggles full
 * screen, checks theme and pop-over state, and sizes top and middle header views as fractions of
 * the real display height. Tablet and phone results come from separate branches. Heights that
 * include the status bar subtract its size when it stays visible.
 */
package com.samsung.android.cmcsettings.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.samsung.android.view.SemView;
import com.samsung.android.mdeccommon.tools.MdecLogger;

public class ScreenConfigUtil {
    private static final String LOG_TAG = ScreenConfigUtil.class.getSimpleName();

    /**
     * Any orientation other than landscape, including undefined, returns false.
     */
    public static boolean isLandscapeMode(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Only phones in landscape go full screen; tablets and portrait phones always keep the status
     * bar. The context must be an Activity.
     */
    public static void showHideStatusBar(Context context) {
        if (!isLandscapeMode(context) || Utils.isTablet()) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Reads the platform dimen by name; if the lookup returns 0 the height is 0, so the callers
     * subtract nothing.
     */
    private static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * A non-empty value of this system setting means a theme package is active; a null or empty
     * value returns false.
     */
    public static boolean isOpenThemeEnabled(Context context) {
        String customIconPkg = Settings.System.getString(context.getContentResolver(),
                "current_sec_active_themepackage");
        return !TextUtils.isEmpty(customIconPkg);
    }

    /**
     * Any exception from the SemView call is logged and treated as not pop-over, so the method
     * never throws.
     */
    public static boolean isShowingMultiPaneView(Configuration newConfig) {
        boolean isPopOver = false;
        try {
            isPopOver = SemView.semIsPopOver(newConfig);
            MdecLogger.d(LOG_TAG, "onConfigurationChanged isPopOver = " + isPopOver);
        } catch (Exception e) {
            MdecLogger.e(LOG_TAG, "error " + e.getMessage());
        }
        return isPopOver;
    }

    /**
     * getRealSize includes system decorations, so the height is the full screen. Example: a phone
     * in portrait, 2400 px tall with an 84 px status bar, gets (int)(0.142*2400)=340 minus 84,
     * which is 256.
     */
    public static void setTopViewHeight(Context context, View topLayout, boolean isCmcMainView) {
        int screenOrientation = context.getResources().getConfiguration().orientation;
        Point point = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getRealSize(point);
        int height = point.y;
        int width = point.x;

        //Set top view height as per requirement
        int topLayoutHeight = 0;
        if (Utils.isTablet()) {
            if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Tablet landscape example: height 1600 and status bar 48 give (int)216.0 minus
                // 48, which is 168.
                topLayoutHeight = ((int) (0.135 * height)) - getStatusBarHeight(context);
            } else {
                topLayoutHeight = ((int) (0.210 * height)) - getStatusBarHeight(context);
            }
        } else {
            if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Phone landscape subtracts no status bar, matching showHideStatusBar, which hides
                // it in that case.
                topLayoutHeight = (int) (0.10 * height);
            } else if (isCmcMainView) {
                topLayoutHeight = ((int) (0.142 * height)) - getStatusBarHeight(context);
            } else {
                topLayoutHeight = ((int) (0.142 * height)) - getStatusBarHeight(context);
            }
        }
        MdecLogger.d(LOG_TAG, "setTopViewHeight height: " + topLayoutHeight);
        // The LayoutParams class must match the parent layout: LinearLayout for the main view,
        // RelativeLayout otherwise. The width is always the full display width, and a null view is
        // skipped.
        if (topLayout != null)
            topLayout.setLayoutParams(isCmcMainView ? new LinearLayout.LayoutParams(width, topLayoutHeight) :
                    new RelativeLayout.LayoutParams(width, topLayoutHeight));
    }

    /**
     * isLandscapeMode comes from the caller and is checked apart from the real orientation, giving
     * tablets four ratios. Example: a flag of false, portrait, height 2560 gives (int)243.2, which
     * is 243.
     */
    public static void setMiddleViewHeight(Context context, View middleLayout, boolean isCmcMainView,
                                           boolean isLandscapeMode) {
        int screenOrientation = context.getResources().getConfiguration().orientation;
        Point point = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getRealSize(point);
        int height = point.y;
        int width = point.x;

        //Set middle view height as per requirement
        int middleLayoutHeight = 0;
        if (Utils.isTablet()) {
            if (isLandscapeMode) {
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE)
                    middleLayoutHeight = (int) (0.075 * height);
                else
                    middleLayoutHeight = (int) (0.1 * height);
            } else {
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE)
                    middleLayoutHeight = (int) (0.067 * height);
                else
                    middleLayoutHeight = (int) (0.095 * height);
            }
        } else {
            // Phone landscape collapses the middle view to zero height.
            if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE)
                middleLayoutHeight = 0;
            else
                middleLayoutHeight = (int) (0.079 * height);
        }
        MdecLogger.d(LOG_TAG, "setMiddleViewHeight height: " + middleLayoutHeight);
        if (middleLayout != null)
            middleLayout.setLayoutParams(isCmcMainView ? new LinearLayout.LayoutParams(width, middleLayoutHeight) :
                    new RelativeLayout.LayoutParams(width, middleLayoutHeight));
    }
}
