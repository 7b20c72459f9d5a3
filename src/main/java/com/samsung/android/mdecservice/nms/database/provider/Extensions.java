package com.samsung.android.mdecservice.nms.database.provider;

import android.net.Uri;

public final class Extensions {
    private Extensions() {
    }

    public static final class ContentProvider {
        private ContentProvider() {
        }

        /** Adds the user id to the authority ("userId@authority"), as the framework's own call. */
        public static Uri maybeAddUserId(Uri uri, int userId) {
            return android.content.ContentProvider.maybeAddUserId(uri, userId);
        }
    }
}
