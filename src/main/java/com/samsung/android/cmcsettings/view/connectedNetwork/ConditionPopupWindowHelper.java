/*
 * Positions a popup as a dropdown at an anchor view. It measures the content at its natural size
 * and caps the width at the screen width minus the start offset on both sides. It then picks a
 * vertical offset so the popup covers the anchor row, or shifts upward when it would run past the
 * screen bottom.
 */
package com.samsung.android.cmcsettings.view.connectedNetwork;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.samsung.android.mdecservice.R;

public class ConditionPopupWindowHelper {
    public static void showPopupWindow(Context context, PopupWindow popupWindow, View anchorView, View customView) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        final int[] winLoc = new int[2];
        anchorView.getLocationOnScreen(winLoc);
        final int itemVisibleY = winLoc[1];
        final int listItemHeight = anchorView.getMeasuredHeight();

        // UNSPECIFIED specs let the content report its natural size before the window is shown.
        customView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int expectedHeight = customView.getMeasuredHeight();

        final DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;

        int xOffSet = (int) customView.getResources().getDimension(R.dimen.condition_dropdown_start_offset);
        int maxAllowedWidth = dm.widthPixels - (2 * xOffSet);

        if (customView.getMeasuredWidth() > maxAllowedWidth) {
            popupWindow.setWidth(maxAllowedWidth);
        }
        popupWindow.setHeight(expectedHeight);
        popupWindow.setElevation(context.getResources().getDimension(R.dimen.popup_elevation));
        boolean offsetY = (itemVisibleY + expectedHeight >= screenHeight);
        // Example: screen 2000, anchor at y 1800 and content 400, so 2200 >= 2000 and the popup
        // shifts up by 400. If it fits, it shifts up by the anchor's height so that it covers the
        // row.
        int yOffSet = (offsetY ? (screenHeight < expectedHeight ? (-1) * screenHeight : (-1) * expectedHeight) : (-1) * listItemHeight);

        popupWindow.showAsDropDown(anchorView, xOffSet, yOffSet);
        popupWindow.update();
    }
}
