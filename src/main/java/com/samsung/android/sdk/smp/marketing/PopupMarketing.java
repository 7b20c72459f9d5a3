/*
 * Holds the display settings of a popup-style marketing message (template, visibility flags,
 * colors, body text, button labels and links, web address and main image path) and turns them into
 * a Bundle for display. PopupMarketingParser fills the fields through the setters. getDisplayMeta
 * then copies them into the parent's display bundle under fixed keys. The support, pre-display and
 * pre-download checks each add popup-specific conditions after the parent's checks pass. The
 * overlay check records failure feedback when it rejects.
 */
package com.samsung.android.sdk.smp.marketing;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.constants.FeedbackEvent;
import com.samsung.android.sdk.smp.common.constants.MarketingConstants;
import com.samsung.android.sdk.smp.common.util.DeviceInfoUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;

import java.util.ArrayList;

class PopupMarketing extends Marketing {
	private static final String TAG = PopupMarketing.class.getSimpleName();

	/**
	 * Set from the userdata "disturb" flag by the parser, which forces it on for test messages.
	 */
	private boolean mIsDisturbOn = false;
	/**
	 * One-based template number. The initial 0 matches no template, so resource parsing fails
	 * until the parser sets it from the style's "pop" value.
	 */
	private int mTemplateType = 0;
	private boolean mIsBottomVisible;
	private boolean mIsCloseButtonVisible;
	private int mButtonAlign;
	private int mBackgroudColor;
	private int mBottomColor;
	private int mButtonTextColor;
	private int mTextColor;
	private int mLineColor;

	private CharSequence mBodyText = null;

	/**
	 * Landing links for each button. They stay null unless the parser reads that button, and only
	 * the first five of each list reach the display bundle.
	 */
	private ArrayList<MarketingLink> mButton1Links = null;
	private ArrayList<MarketingLink> mButton2Links = null;
	private String mButton1Text = null;
	private String mButton2Text = null;
	private String mMainImagePath;
	private String mWebUrl = null;

	protected boolean isDisturbOn() {
		return mIsDisturbOn;
	}

	protected void setIsDisturbOn(boolean isDisturbOn) {
		mIsDisturbOn = isDisturbOn;
	}

	protected int getTemplateType() {
		return mTemplateType;
	}

	protected void setTemplateType(int templateType) {
		mTemplateType = templateType;
	}

	protected boolean isBottomVisible() {
		return mIsBottomVisible;
	}

	protected void setIsBottomVisible(boolean isBottomVisible) {
		mIsBottomVisible = isBottomVisible;
	}

	protected boolean isCloseButtonVisible() {
		return mIsCloseButtonVisible;
	}

	protected void setIsCloseButtonVisible(boolean isCloseButtonVisible) {
		mIsCloseButtonVisible = isCloseButtonVisible;
	}

	protected int getButtonAlign() {
		return mButtonAlign;
	}

	protected void setButtonAlign(int alignType) {
		mButtonAlign = alignType;
	}

	protected int getBackgroudColor() {
		return mBackgroudColor;
	}

	protected void setBackgroudColor(int color) {
		mBackgroudColor = color;
	}

	protected int getBottomColor() {
		return mBottomColor;
	}

	protected void setBottomColor(int color) {
		mBottomColor = color;
	}

	protected int getButtonTextColor() {
		return mButtonTextColor;
	}

	protected void setButtonTextColor(int color) {
		mButtonTextColor = color;
	}

	protected int getTextColor() {
		return mTextColor;
	}

	protected void setTextColor(int color) {
		mTextColor = color;
	}

	protected int getLineColor() {
		return mLineColor;
	}

	protected void setLineColor(int lineColor) {
		mLineColor = lineColor;
	}

	protected CharSequence getBodyText() {
		return mBodyText;
	}

	protected void setBodyText(CharSequence bodyText) {
		mBodyText = bodyText;
	}

	protected ArrayList<MarketingLink> getButton1Links() {
		return mButton1Links;
	}

	protected void setButton1Links(ArrayList<MarketingLink> button1Links) {
		mButton1Links = button1Links;
	}

	protected ArrayList<MarketingLink> getButton2Links() {
		return mButton2Links;
	}

	protected void setButton2Links(ArrayList<MarketingLink> button2Links) {
		mButton2Links = button2Links;
	}

	protected String getButton1Text() {
		return mButton1Text;
	}

	protected void setButton1Text(String button1Text) {
		mButton1Text = button1Text;
	}

	protected String getButton2Text() {
		return mButton2Text;
	}

	protected void setButton2Text(String button2Text) {
		mButton2Text = button2Text;
	}

	protected String getWebUrl() {
		return mWebUrl;
	}

	protected void setWebUrl(String _mWebUrl) {
		mWebUrl = _mWebUrl;
	}

	protected String getMainImagePath() {
		return mMainImagePath;
	}

	protected void setMainImagePath(String mainImagePath) {
		mMainImagePath = mainImagePath;
	}

	protected PopupMarketing(String mid, String key, String skey, int appGroupId) {
		super(mid, key, skey, appGroupId);
	}

	@Override
	public boolean isSupportType() {
		// A popup is supported only if the parent accepts the message and the popup constants list
		// the template number as supported.
		return super.isSupportType() && MarketingConstants.PopupConst.isSupportType(mTemplateType);
	}

	@Override
	public boolean filterBeforeDisplay(Context context) {
		// The && short-circuits, so the overlay check and its failure feedback run only after the
		// parent's filter passes.
		return super.filterBeforeDisplay(context) && this.isPopupOverlayAvailable(context);
	}

	@Override
	public boolean filterBeforeResourceDownload(Context context) {
		// The same overlay gate applies before resource download, so resources are not fetched for
		// a popup that could not be shown.
		return super.filterBeforeResourceDownload(context) && this.isPopupOverlayAvailable(context);
	}

	@Override
	public Bundle getDisplayMeta() {
		// Adds popup keys on top of the parent's bundle. Null texts or paths are stored as null
		// values under their keys.
		Bundle bundle = super.getDisplayMeta();
		bundle.putInt("template_type", getTemplateType());
		bundle.putBoolean("bottom_visible", isBottomVisible());
		bundle.putBoolean("close_visible", isCloseButtonVisible());
		bundle.putInt("btn_align", getButtonAlign());

		bundle.putInt("color_bg", getBackgroudColor());
		bundle.putInt("color_bottom", getBottomColor());
		bundle.putInt("color_btn_text", getButtonTextColor());
		bundle.putInt("color_body", getTextColor());
		bundle.putInt("color_line", getLineColor());

		bundle.putCharSequence("body_text", getBodyText());

		bundle.putString("web", getWebUrl());

		bundle.putString("btn1_text", getButton1Text());
		bundle.putString("btn2_text", getButton2Text());

		bundle.putString("img_main", getMainImagePath());

        // Collects the non-empty URIs of both buttons' links into one list, button 1 first. Each
        // link is also stored as its own bundle under an indexed key, capped at five per button.
        // For example, a list of seven links yields btn1_link0 to btn1_link4, and the last two
        // links are dropped.
        ArrayList<String> linkUris = new ArrayList<String>();
        if (getButton1Links() != null) {
            for (int i = 0; i < 5 && i < getButton1Links().size(); i++) {
                MarketingLink link = getButton1Links().get(i);
                bundle.putBundle("btn1_link" + i, link.toBundle());
                String uri = link.getLinkUri();
                if (!TextUtils.isEmpty(uri)) {
                    linkUris.add(uri);
                }
            }
        }

        if (getButton2Links() != null) {
            for (int i = 0; i < 5 && i < getButton2Links().size(); i++) {
                MarketingLink link = getButton2Links().get(i);
                bundle.putBundle("btn2_link" + i, link.toBundle());
                String uri = link.getLinkUri();
                if (!TextUtils.isEmpty(uri)) {
                    linkUris.add(uri);
                }
            }
        }

        // The link_uris key is left out entirely when no link has a URI, rather than stored as an
        // empty array.
        if (!linkUris.isEmpty()) {
            bundle.putStringArray("link_uris", linkUris.toArray(new String[]{}));
        }

		bundle.putBoolean("disturb", isDisturbOn());
		return bundle;
	}



    /**
     * Checks in order the overlay permission, then the foreground service permission (only for
     * apps targeting Android P or later), then the notification setting of the message's channel.
     * Either permission failure records DISABLE_POPUP_OPTION feedback and returns false.
     */
    private boolean isPopupOverlayAvailable(Context context) {
        if (!DeviceInfoUtil.isWindowOverlayOpAllowed(context)) {
            SmpLog.e(TAG, getMid(), "cannot show popup : disabled window overlay option");
            this.setToFail(context, FeedbackEvent.DISABLE_POPUP_OPTION, null);
            return false;
        }

        // Apps targeting an SDK below P skip the foreground service check, since that permission
        // only exists from P on.
        if (DeviceInfoUtil.getTargetSdkVersion(context) < Build.VERSION_CODES.P) {
            return checkNotificationSettingOption(context, getChannelType());
        }

        if (context.getPackageManager().checkPermission(
                        Manifest.permission.FOREGROUND_SERVICE, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            SmpLog.e(TAG, getMid(), "cannot show popup : disabled fourground service");
            this.setToFail(context, FeedbackEvent.DISABLE_POPUP_OPTION, null);
            return false;
        }
        return checkNotificationSettingOption(context, getChannelType());
    }
}
