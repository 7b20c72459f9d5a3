/*
 * Classifies Android Uri values by scheme, authority, host, path and user info, with each check a
 * static predicate on the given Uri. Most checks compare the authority with a fixed provider
 * string. isMediaUri also rejects URIs whose numeric user info falls in a range, using
 * isUriFromSecureFolder.
 */
package com.samsung.android.mdecservice.nms.common.util;

import android.net.Uri;
import android.text.TextUtils;

public class UriUtils {
    private static final String LOG_TAG = "UriUtils";

    private static final int SECURE_FOLDER_USER_MIN = 150;
    private static final int SECURE_FOLDER_USER_MAX = 160;

    public static final String FILE_PROVIDER_AUTHORITIES = "com.samsung.android.messaging.ui.file";
    private static final String YOUR_PHONE_AUTHORITY = "com.microsoft.appmanager.FileProvider";

    private static final String EXTERNAL_STORAGE_DOCUMENTS_AUTHORITY =
            "com.android.externalstorage.documents";
    private static final String PROVIDERS_DOWNLONDS_DOCUMENTS_AUTORITY =
            "com.android.providers.downloads.documents";
    private static final String PROVIDERS_MEDIA_DOCUMENTS_AUTORITY =
            "com.android.providers.media.documents";
    private static final String GOOGLE_PHOTO_CONTENT_AUTORITY =
            "com.google.android.apps.photos.content";

    /**
     * The uri must not be null, unlike in isTempFileUri and isContentUri, which return false for
     * null. The host matches by prefix, so any host that starts with media counts.
     */
    public static boolean isMediaUri(Uri uri) {
        String uriAuthority = uri.getHost();
        if (!TextUtils.isEmpty(uriAuthority) &&
                uriAuthority.startsWith("media") &&
                !isUriFromSecureFolder(uri)) {
            return true;
        }
        return false;
    }

    public static boolean isTempFileUri(Uri uri) {
        if (uri != null) {
            final String uriAuthority = uri.getAuthority();
            // The authority only has to start with FILE_PROVIDER_AUTHORITIES. The path must begin
            // with one of three directories including the trailing slash, so a bare /temp does not
            // match.
            if (!TextUtils.isEmpty(uriAuthority) && uriAuthority.startsWith(FILE_PROVIDER_AUTHORITIES)) {
                final String uriPath = uri.getPath();
                if (!TextUtils.isEmpty(uriPath) && (uriPath.startsWith("/temp/") ||
                        uriPath.startsWith("/external_temp/") ||
                        uriPath.startsWith("/profile/"))) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isContentUri(Uri uri) {
        return (uri != null && "content".equals(uri.getScheme()));
    }

    /**
     * These authority checks use exact equality, so a null or different authority gives false, but
     * uri itself must be non-null.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return PROVIDERS_DOWNLONDS_DOCUMENTS_AUTORITY.equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return EXTERNAL_STORAGE_DOCUMENTS_AUTHORITY.equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return GOOGLE_PHOTO_CONTENT_AUTORITY.equals((uri.getAuthority()));
    }

    public static boolean isMediaDocument(Uri uri) {
        return PROVIDERS_MEDIA_DOCUMENTS_AUTORITY.equals(uri.getAuthority());
    }

    private static boolean isUriFromSecureFolder(Uri uri) {
        final String uriUserInfo = uri.getUserInfo();
        // Empty or absent user info counts as user 0, and non-numeric user info makes parseInt
        // throw NumberFormatException to the caller. The range check includes both ends, 150 and
        // 160.
        final int userId = TextUtils.isEmpty(uriUserInfo) ? 0 : Integer.parseInt(uriUserInfo);
        return (userId >= SECURE_FOLDER_USER_MIN && userId <= SECURE_FOLDER_USER_MAX);
    }

    public static boolean isYourPhoneUri(Uri uri) {
        return YOUR_PHONE_AUTHORITY.equals((uri.getAuthority()));
    }
}
