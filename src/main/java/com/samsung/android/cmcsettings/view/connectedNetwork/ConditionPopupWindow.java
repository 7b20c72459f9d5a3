/*
 * Network-type dropdown built on the base popup. The inflated custom view becomes the popup's
 * content, and the anchor view only decides where the popup appears. Callers first mark the
 * highlighted row and the check icon from the stored type, then call showPopup. showPopup either
 * centres the popup over the anchor or hands positioning to ConditionPopupWindowHelper.
 */
package com.samsung.android.cmcsettings.view.connectedNetwork;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.samsung.android.mdecservice.R;

public class ConditionPopupWindow extends BaseConditionPopupWindow {

    private View mRepeatBtn;
    private View mAnchorView;
    private View mCustomView;

    ConditionPopupWindow(final View anchorView, final View customView, final View repeatBtn, int networtype) {
        // The custom view, not the anchor, is passed up as the popup's content view.
        super(customView, networtype);
        initView(anchorView, customView, repeatBtn);
    }

    private void initView(View anchorView, View customView, View repeatBtn) {
        mAnchorView = anchorView;
        mCustomView = customView;
        mRepeatBtn = repeatBtn;
    }

    // Network type 1 is Wi-Fi only, 0 is Wi-Fi or mobile data
    void getSelectedNetworkTypeCheckIcon() {
        // Exactly one check icon becomes visible for types 0 and 1, and any other type hides both.
        mCustomView.findViewById(R.id.wifi_only_selected).setVisibility(
                (mNetworkType == 1) ? View.VISIBLE : View.INVISIBLE);
        mCustomView.findViewById(R.id.wifi_or_mobile_selected).setVisibility(
                (mNetworkType == 0) ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSelectedItem(int networkType) {
        TextView wifiOnlyText = mCustomView.findViewById(R.id.wifi_only_textview);
        TextView wifiOrMobileText = mCustomView.findViewById(R.id.wifi_or_mobile_textview);
        // Any value other than 1 highlights the Wi-Fi-or-mobile text instead.
        if (networkType == 1) {
            wifiOnlyText.setTextColor(
                    wifiOnlyText.getContext().getColor(R.color.network_dropdown_selected_item_text_color));
            wifiOnlyText.setTextAppearance(R.style.FontSemiBold);
        } else {
            wifiOrMobileText.setTextColor(
                    wifiOrMobileText.getContext().getColor(R.color.network_dropdown_selected_item_text_color));

            wifiOrMobileText.setTextAppearance(R.style.FontSemiBold);
        }
    }

    void showPopup(Context context) {
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

        // Without a repeat button the popup is centred over the anchor's window; otherwise the
        // helper places it as a dropdown at the anchor.
        if (mRepeatBtn == null) {
            showAtLocation(mAnchorView, Gravity.CENTER, 0, 0);
        } else {
            ConditionPopupWindowHelper.showPopupWindow(context, this, mAnchorView, mCustomView);
        }
    }
}
