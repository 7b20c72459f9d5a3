/*
 * Holds the content of a notification-style marketing message (ticker, folded and expanded layout
 * types, texts, image paths, flipper image lists, click links and buttons) and hands it to the
 * display side as a Bundle through getDisplayMeta. The parser fills it through the protected
 * setters and put methods, and getDisplayMeta reads the values back through the getters. It
 * narrows the base class's display and download filters with the notification setting for the
 * channel, and display also needs the notification not to be showing already. When a displayed
 * message is cleared, it records a feedback event chosen from the platform level and from whether
 * the notification is still visible.
 */
package com.samsung.android.sdk.smp.marketing;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.constants.FeedbackEvent;
import com.samsung.android.sdk.smp.common.constants.MarketingConstants;
import com.samsung.android.sdk.smp.common.constants.MarketingState;
import com.samsung.android.sdk.smp.common.database.DBHandler;
import com.samsung.android.sdk.smp.common.util.DeviceInfoUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;

import java.util.ArrayList;

class NotificationMarketing extends Marketing {

    private static final String TAG = NotificationManager.class.getSimpleName();
    private String mTicker;
    private int mFoldedType;
    private int mExpandedType;

    private int mFoldedFlipPeriod;
    private int mFoldedFlipAnim;
    private int mExpandedFlipPeriod;
    private int mExpandedFlipAnim;
    /**
     * Filled one path at a time by putFoldedFlipperPaths and never replaced, so the list keeps the
     * order of the put calls. An empty list means no folded flipper keys are written to the
     * display bundle.
     */
    private final ArrayList<String> mFoldedFlipperPaths = new ArrayList<>();
    private final ArrayList<String> mExpandedFlipperPaths = new ArrayList<>();

    private String mContentTitle;
    private String mContentText;
    private String mSubContentText;
    private String mSmallIconPath;
    private String mLargeIconPath;
    private String mBigPicturePath;
    private String mBannerPicturePath;

    private boolean mIcon;

    /**
     * Stays null until setMarketingButtons is called, and getDisplayMeta then writes no button
     * keys.
     */
    private ArrayList<MarketingButton> mButtonLinks;

    private ArrayList<MarketingLink> mMarketingLinks;

    protected NotificationMarketing(String smpMid, String message, String setId, int count) {
        super(smpMid, message, setId, count);
    }

    @Override
    public void clearDisplayedMarketing(Context context) {
        // If the database cannot be opened, the method returns before the base clear runs, so
        // nothing is cleared in that case.
        final DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            SmpLog.e(TAG, "fail to clear. db open fail");
            return;
        }
        // Feedback is only generated for a message whose stored state is DISPLAYED, so clearing a
        // message in any other state records nothing.
        if (MarketingState.DISPLAYED.equals(dbHandler.getMarketingState(getMid()))) {
            // Both the app's target SDK and the device must be at least S for the visibility-based
            // choice. Otherwise the message always gets NONE_REACTION.
            if (DeviceInfoUtil.getTargetSdkVersion(context) >= Build.VERSION_CODES.S
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                boolean isVisible = checkNotificationVisible(context);
                boolean isRedirected = dbHandler.isMarketingLandingRedirected(getMid());
                SmpLog.i(TAG, getMid(), "clearDisplayedMarketing. visible to user:" + isVisible + ", isRedirected:" + isRedirected);
                // A notification still showing is counted as no reaction. One that is gone and
                // whose landing was not redirected is recorded as CLICKED. One that is gone after
                // a redirect adds no feedback here.
                if (isVisible) {
                    FeedbackManager.addFeedback(context, getMid(), FeedbackEvent.NONE_REACTION, null);
                } else {
                    if (!dbHandler.isMarketingLandingRedirected(getMid())) {
                        FeedbackManager.addFeedback(context, getMid(), FeedbackEvent.CLICKED, null);
                    }
                }
            } else {
                SmpLog.i(TAG, getMid(), "clearDisplayedMarketing. generate none_reaction feedback");
                FeedbackManager.addFeedback(context, getMid(), FeedbackEvent.NONE_REACTION, null);
            }
        }

        // The base clear runs before the handler is closed, so the handler is still open during
        // that call.
        super.clearDisplayedMarketing(context);
        dbHandler.close();
    }

    @Override
    public Bundle getDisplayMeta() {
        // Starts from the base class's bundle and adds notification keys on top, so the base keys
        // stay present.
        Bundle displayMetaBundle = super.getDisplayMeta();

        displayMetaBundle.putString("ticker", getTicker());

        displayMetaBundle.putInt("f_type", getFoldedType());
        displayMetaBundle.putInt("e_type", getExpandedType());
        displayMetaBundle.putString("content_title", getContentTitle());
        displayMetaBundle.putString("content_text", getContentText());
        displayMetaBundle.putString("sub_content_text", getSubContentText());

        displayMetaBundle.putString("small_icon", getSmallIconPath());
        displayMetaBundle.putString("large_icon", getLargeIconPath());
        displayMetaBundle.putString("big_picture", getBigPicturePath());
        displayMetaBundle.putString("banner", getBannerPicturePath());
        displayMetaBundle.putBoolean("noti_big_icon", getIcon());

        // Flipper period and animation are written only together with a non-empty path list, so
        // non-flipper layouts carry none of the f_flip keys.
        if (!getFoldedFlipperPaths().isEmpty()) {
            displayMetaBundle.putStringArrayList("f_flip_path", getFoldedFlipperPaths());
            displayMetaBundle.putInt("f_flip_period", getFoldedFlipPeriod());
            displayMetaBundle.putInt("f_flip_anim", getFoldedFlipAnim());
        }

        if (!getExpandedFlipperPaths().isEmpty()) {
            displayMetaBundle.putStringArrayList("e_flip_path", getExpandedFlipperPaths());
            displayMetaBundle.putInt("e_flip_period", getExpandedFlipPeriod());
            displayMetaBundle.putInt("e_flip_anim", getExpandedFlipAnim());
        }
        // Links go in as click_link0..click_link4, so at most five are kept. A link with an empty
        // URI still gets its bundle but is left out of link_uris, and link_uris is omitted when it
        // would be empty. Example: seven links with one empty URI among the first five, and no
        // buttons, give click_link0..4 and a link_uris array of 4.
        ArrayList<String> linkUris = new ArrayList<>();
        if (getMarketingLinks() != null) {
            // at most 5 click links
            for (int i = 0; i < 5
                    && i < getMarketingLinks().size(); i++) {
                MarketingLink link = getMarketingLinks().get(i);
                displayMetaBundle.putBundle("click_link" + i, link.toBundle());
                String linkUri = link.getLinkUri();
                if (!TextUtils.isEmpty(linkUri)) {
                    linkUris.add(linkUri);
                }
            }
        }

        // Buttons go in as noti_button0..noti_button2, so at most three are kept. A null list adds
        // no button keys. The kept buttons' non-empty link URIs follow the click links' in link_uris.
        if (getMarketingButton() != null) {
            // at most 3 notification buttons
            for (int i = 0; i < 3
                    && i < getMarketingButton().size(); i++) {
                MarketingButton button = getMarketingButton().get(i);
                displayMetaBundle.putBundle("noti_button" + i, button.toBundle());
                // Every link of a kept button is scanned, with no cap per button. The null check
                // used for the click links is not applied to a button's link list.
                for (int j = 0; j < button.getMarketingLinks().size(); j++) {
                    String linkUri = button.getMarketingLinks().get(j).getLinkUri();
                    if (!TextUtils.isEmpty(linkUri)) {
                        linkUris.add(linkUri);
                    }
                }
            }
        }
        if (!linkUris.isEmpty()) {
            displayMetaBundle.putStringArray("link_uris", linkUris.toArray(new String[0]));
        }

        return displayMetaBundle;
    }

    /**
     * Looks up visibility by this message's display id, so the answer is about this notification
     * only.
     */
    protected boolean checkNotificationVisible(Context context) {
        return DeviceInfoUtil.isNotificationVisible(context, this.getDisplayId());
    }

    @Override
    public boolean filterBeforeDisplay(Context context) {
        // The checks short-circuit left to right: the setting check runs only if the base filter
        // passes, and the visibility check only if both pass. Display is refused while this
        // notification is already visible.
        return super.filterBeforeDisplay(context)
                && checkNotificationSettingOption(context, getChannelType())
                && !checkNotificationVisible(context);
    }

    @Override
    public boolean filterBeforeGetMarketingStatus(Context context) {
        // Adds no notification-specific check and returns the base result unchanged.
        return super.filterBeforeGetMarketingStatus(context);
    }


    @Override
    public boolean filterBeforeResourceDownload(Context context) {
        // Unlike the display filter, there is no visibility check here, so resources can be
        // downloaded while the notification is showing.
        return super.filterBeforeResourceDownload(context)
                && checkNotificationSettingOption(context, getChannelType());
    }

    protected String getBannerPicturePath() {
        return mBannerPicturePath;
    }

    protected String getBigPicturePath() {
        return mBigPicturePath;
    }

    protected String getContentText() {
        return mContentText;
    }

    protected String getContentTitle() {
        return mContentTitle;
    }

    protected int getExpandedFlipAnim() {
        return mExpandedFlipAnim;
    }

    protected int getExpandedFlipPeriod() {
        return mExpandedFlipPeriod;
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller show up in later
     * getDisplayMeta calls.
     */
    protected ArrayList<String> getExpandedFlipperPaths() {
        return mExpandedFlipperPaths;
    }

    protected int getExpandedType() {
        return mExpandedType;
    }


    protected int getFoldedFlipAnim() {
        return mFoldedFlipAnim;
    }

    protected int getFoldedFlipPeriod() {
        return mFoldedFlipPeriod;
    }

    protected ArrayList<String> getFoldedFlipperPaths() {
        return mFoldedFlipperPaths;
    }

    protected int getFoldedType() {
        return mFoldedType;
    }

    protected boolean getIcon() {
        return mIcon;
    }

    protected String getLargeIconPath() {
        return mLargeIconPath;
    }

    /**
     * May return null when no buttons were set.
     */
    protected ArrayList<MarketingButton> getMarketingButton() {
        return mButtonLinks;
    }

    protected ArrayList<MarketingLink> getMarketingLinks() {
        return mMarketingLinks;
    }

    protected String getSmallIconPath() {
        return mSmallIconPath;
    }

    protected String getSubContentText() {
        return mSubContentText;
    }

    protected String getTicker() {
        return mTicker;
    }


    @Override
    public boolean isSupportType() {
        // Both the base check and the notification layout check must pass. The layout check is
        // given the folded and expanded type pair together.
        return super.isSupportType()
                && MarketingConstants.NotificationConst.isSupportType(mFoldedType, mExpandedType);
    }

    /**
     * Appends without checking for duplicates or null. The call order sets the order of the
     * flipper images.
     */
    protected void putExpandedFlipperPaths(String path) {
        this.mExpandedFlipperPaths.add(path);
    }

    protected void putFoldedFlipperPaths(String path) {
        this.mFoldedFlipperPaths.add(path);
    }

    protected void setBannerPicturePath(String mBannerPicturePath) {
        this.mBannerPicturePath = mBannerPicturePath;
    }

    protected void setBigPicturePath(String mBigPicturePath) {
        this.mBigPicturePath = mBigPicturePath;
    }

    protected void setContentText(String mContentText) {
        this.mContentText = mContentText;
    }

    protected void setContentTitle(String mContentTitle) {
        this.mContentTitle = mContentTitle;
    }

    protected void setExpandedFlipAnim(int mExpandedFlipAnim) {
        this.mExpandedFlipAnim = mExpandedFlipAnim;
    }

    protected void setExpandedFlipPeriod(int mExpandedFlipPeriod) {
        this.mExpandedFlipPeriod = mExpandedFlipPeriod;
    }

    protected void setExpandedType(int mExpandedType) {
        this.mExpandedType = mExpandedType;
    }

    protected void setFoldedFlipAnim(int mFoldedFlipAnim) {
        this.mFoldedFlipAnim = mFoldedFlipAnim;
    }

    protected void setFoldedFlipPeriod(int mFoldedFlipPeriod) {
        this.mFoldedFlipPeriod = mFoldedFlipPeriod;
    }

    protected void setFoldedType(int mFoldedType) {
        this.mFoldedType = mFoldedType;
    }

    protected void setIcon(boolean mIcon) {
        this.mIcon = mIcon;
    }

    protected void setLargeIconPath(String mLargeIconPath) {
        this.mLargeIconPath = mLargeIconPath;
    }

    /**
     * Keeps the given list reference, and null is accepted.
     */
    protected void setMarketingButtons(ArrayList<MarketingButton> buttons) {
        this.mButtonLinks = buttons;
    }

    protected void setMarketingLinks(ArrayList<MarketingLink> links) {
        this.mMarketingLinks = links;
    }

    protected void setSmallIconPath(String mSmallIconPath) {
        this.mSmallIconPath = mSmallIconPath;
    }

    protected void setSubContentText(String mSubContentText) {
        this.mSubContentText = mSubContentText;
    }

    protected void setTicker(String mTicker) {
        this.mTicker = mTicker;
    }
}
