/*
 * Popup window that takes the view passed as its first argument as its content at its natural size
 * and keeps a network type for subclasses. It accepts touches, does not take focus, closes on
 * outside touches and dismisses itself when any view it listens to is clicked.
 */
package com.samsung.android.cmcsettings.view.connectedNetwork;

import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BaseConditionPopupWindow extends PopupWindow implements View.OnClickListener {

    protected int mNetworkType;

    BaseConditionPopupWindow(final View anchor, final int networkType) {
        super(anchor, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.mNetworkType = networkType;
        initView();
    }

    private void initView() {
        setTouchable(true);
        setFocusable(false);
        setOutsideTouchable(true);
    }

    @Override
    public void onClick(final View view) {
        dismiss();
    }
}
