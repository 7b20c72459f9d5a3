/*
 * Holds one selectable app entry for a list: its icon, display name, package name and a checked
 * flag. Only the checked flag can change after construction.
 */
package com.samsung.android.cmcsettings.view.dialogFragments.adapter;

import android.graphics.drawable.Drawable;

public class DefaultAppItem {

    private boolean mIsChecked;

    private Drawable mAppIcon;

    private String mAppName;

    private String mPackageName;

    public DefaultAppItem(Drawable appIcon, String appName, boolean isChecked, String packageName) {
        this.mAppIcon = appIcon;
        this.mAppName = appName;
        this.mIsChecked = isChecked;
        this.mPackageName = packageName;
    }

    public Drawable getAppIcon() {
        return mAppIcon;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    /**
     * Only this item changes, so a caller that wants a single selection must clear the other items
     * itself.
     */
    public void setCheck(boolean check) {
        mIsChecked = check;
    }
}
