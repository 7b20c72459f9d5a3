package com.samsung.android.settings.external.DynamicActionBar;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.Objects;

public abstract class DynamicActionBarController {
    private String mAuthority;
    abstract public String getKey();
    abstract protected MetaData getMetaData();
    static Uri buildUri(String authority, String path, String key) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(authority)
                .appendPath(path)
                .appendPath(key)
                .build();
    }
    private void notifyChanged(Context context, String path) {
        Uri uri = buildUri(mAuthority, path, getKey());
        // A null observer means no registered observer is skipped, so every observer of this URI
        // is told.
        context.getContentResolver().notifyChange(uri, null /* observer */);
    }
    Bundle getBundle() {
        MetaData metaData = getMetaData();
        // A null metadata fails fast here with NullPointerException rather than later inside
        // build.
        Objects.requireNonNull(metaData, "Should not return null in getMetaData()");
        Bundle bundle = metaData.build();

        // This URI holds only the scheme and authority, with no path or key; the key travels
        // separately under the keyhint entry.
        final String actionUri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(mAuthority)
                .build()
                .toString();

        bundle.putString("com.android.settings.keyhint", getKey());
        bundle.putString("com.android.settings.action_uri", actionUri);

        // The title and action-button URIs are added only for subclasses that implement the
        // matching interface, and they reuse the same authority-only URI.
        if (this instanceof DynamicTitle) {
            bundle.putString("com.android.settings.title_uri", actionUri);
        }
        if (this instanceof DynamicActionButton) {
            bundle.putString("com.android.settings.action_button_uri", actionUri);
        }
        return bundle;
    }
    void setAuthority(String authority) {
        mAuthority = authority;
    }
    abstract public boolean onActionButtonClicked();
    public void notifyTitleChanged(Context context) {
        if (this instanceof DynamicTitle) {
            notifyChanged(context, "getDynamicTitle");
        }
    }
    public void notifyActionButtonChanged(Context context) {
        if (this instanceof DynamicActionButton) {
            notifyChanged(context, "getDynamicActionButton");
        }
    }
    /**
     * Chained builder for the entry's fixed fields; the category is the only value the constructor
     * demands.
     */
    protected static class MetaData {
        public MetaData(String category) {
            mCategory = category;
        }
        private int mOrder;
        private String mCategory;
        private int mTitleId;
        private int mActionButtonId;
        private String mActionButton;
        private String mTitle;
        private Bundle build() {
            Bundle bundle = new Bundle();
            bundle.putString("com.android.settings.category", mCategory);
            // The order is 0 when setOrder is never called.
            bundle.putInt("com.android.settings.order", mOrder);
            // A resource id takes precedence over plain text
            if (mTitleId != 0) {
                bundle.putInt("com.android.settings.title", mTitleId);
            } else if (mTitle != null) {
                bundle.putString("com.android.settings.title", mTitle);
            }
            // An id of 0 counts as unset, so the text is used instead; with neither set, the entry
            // is left out of the bundle.
            if (mActionButtonId != 0) {
                bundle.putInt("com.android.settings.actionbutton", mActionButtonId);
            } else if (mActionButton != null) {
                bundle.putString("com.android.settings.actionbutton", mActionButton);
            }
            return bundle;
        }
        public MetaData setOrder(int order) {
            mOrder = order;
            return this;
        }
        public MetaData setTitle(int titleId) {
            mTitleId = titleId;
            return this;
        }
        public MetaData setTitle(String titleText) {
            mTitle = titleText;
            return this;
        }
        public MetaData setActionButton(int actionButtonId) {
            mActionButtonId = actionButtonId;
            return this;
        }
        public MetaData setActionButton(String actionButtonText) {
            mActionButton = actionButtonText;
            return this;
        }
    }
}
