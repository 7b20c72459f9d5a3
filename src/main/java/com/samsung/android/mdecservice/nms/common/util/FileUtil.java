/*
 * Moves file content between content URIs, byte arrays and app-owned files, and resolves content,
 * document and file URIs to filesystem paths. Reads go through the ContentResolver (byteFromUri,
 * getFileFromUri, getFileNameFromUri), and writes go through FileOutputStream into the app's files
 * directory (getExternalFilePath, or writeToFile via getFilePath); both copy loops move data in 16
 * KiB blocks. getFilePath(Context, Uri) dispatches on document provider kind or URI scheme and
 * relies on getDataColumn queries. When those give nothing, it falls back to files already present
 * in the cache or files directories. Most failures are logged and reported as null, an empty
 * string or an empty array; getExternalFilePath instead throws IllegalStateException when it
 * cannot create its file.
 */
package com.samsung.android.mdecservice.nms.common.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {
    public static final String TAG_EXTERNAL_FILE_PATH = "/external";
    public static final String TAG_ROOT_PATH = "/root-path";

    private static final String LOG_TAG = FileUtil.class.getSimpleName();
    private static final String FILENAME_PREFIX = "cmc_";
    /**
     * Passed to FileProvider.getUriForFile, which resolves it against a provider declared with
     * this authority; a file outside that provider's configured paths makes the call throw, and
     * getPermissionGrantedUriForFile turns that into null.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.samsung.android.mdecservice.nms.fileprovider";
    /**
     * Chunk size in bytes (16 KiB) for both copy loops, so each copy holds one buffer of this size
     * whatever the content length.
     */
    private static final int RAW_DATA_BLOCK_SIZE = 16384;

    /**
     * Projection for getFileNameFromUri, so column 0 of its cursor is the display name.
     */
    private static final String[] NAME_META_COLUMNS = {OpenableColumns.DISPLAY_NAME};

    /**
     * Drains the stream to its end in RAW_DATA_BLOCK_SIZE chunks, writing only the count each read
     * filled: a 40000-byte stream is copied as 16384 + 16384 + 7232. The whole content ends up in
     * memory, and the caller closes the stream.
     */
    private static byte[] InputStreamToByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int inByte;
        byte[] buffer = new byte[RAW_DATA_BLOCK_SIZE];

        while ((inByte = input.read(buffer, 0, buffer.length)) != -1) {
            output.write(buffer, 0, inByte);
        }
        output.flush();
        return output.toByteArray();
    }

    public static byte[] byteFromUri(Context context, Uri uri) {
        InputStream input = null;
        // Stays empty when the resolver gives no stream or any read fails, because the assignment
        // below only happens after the full read succeeds; an empty source and a failure look the
        // same to callers.
        byte[] result = new byte[0];
        try {
            input = context.getContentResolver().openInputStream(uri);
            if (input != null) {
                result = InputStreamToByteArray(input);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The file name joins mimetype, with each '/' replaced by an underscore, and mediaId with an
     * underscore. A file already there under that name is overwritten.
     */
    public static String createMediaFileAndGetFilePath(Context context, String mediaId, String mimetype) {
        Uri uri = Uri.parse("content://mms/part/" + mediaId);
        byte[] fileInBytes = FileUtil.byteFromUri(context, uri);
        // For mediaId "12" and mimetype "image/jpeg" the name is "image_jpeg_12", and a null
        // mimetype becomes the text "null"; an empty byte array from a failed read still yields an
        // empty file.
        return getExternalFilePath(context, String.valueOf(mimetype).replace('/', '_') + "_" + mediaId, fileInBytes);
    }

    public static boolean deleteFileByUri(@Nullable Uri uri) {
        NMSLog.v(LOG_TAG, "deleteFileByUri: uri=" + uri);
        if (uri == null) {
            return false;
        }
        String path = uri.getPath();
        if (!TextUtils.isEmpty(path) && path != null) {
            // Removes every "/root" occurrence, not only a leading one, so a URI path
            // "/root/data/a.jpg" becomes "/data/a.jpg".
            path = path.replace("/root", "");
            if (new File(path).delete()) {
                NMSLog.v(LOG_TAG, "file deleted! path=" + path);
                return true;
            }
        }
        return false;
    }

    public static void deleteTempFile(@Nullable File tempFile) {
        if (tempFile != null) {
            NMSLog.d(LOG_TAG, "deleteTempFile: " + tempFile.getAbsolutePath());
            // The delete result is only logged and never reported to the caller.
            NMSLog.d(LOG_TAG, "deleted: " + tempFile.delete());
        }
    }

    public static String getCacheDirPath(Context context) {
        File path = context.getCacheDir();
        // Falls back to the download cache directory so callers get a path string instead of null.
        if (path == null) {
            NMSLog.e(LOG_TAG, "getCacheDir returned null");
            return Environment.getDownloadCacheDirectory().getPath();
        }
        return path.getPath();
    }

    private static Uri getContentUriFromType(String type) {
        if ("image".equals(type)) {
            return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if ("video".equals(type)) {
            return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if ("audio".equals(type)) {
            return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        return null;
    }

    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context       The context.
     * @param uri           The Uri to query.
     * @param selection     (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path.
     */
    private static String getDataColumn(Context context, Uri uri,
                                        String selection, String[] selectionArgs) {

        // MediaStore's _data column; only the first row of the result is read.
        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = {
                column
        };

        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider lacks
                // the column; that case, permission and database errors, and a null or empty
                // cursor all yield null.
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } catch (final IllegalArgumentException e) {
            NMSLog.d(LOG_TAG, "getDataColumn - column '_data' does not exist");
        } catch (final SecurityException e) {
            NMSLog.e(LOG_TAG, "Exception : " + e.getMessage());
        } catch (final SQLiteException e) {
            NMSLog.e(LOG_TAG, "Exception : " + e.getMessage());
        }
        return null;
    }

    static String getExternalCacheDirPath(Context context) {
        // Same fallback as getCacheDirPath, starting from the external cache directory;
        // getFilePath(Context, Uri) uses it as its last resort.
        File path = context.getExternalCacheDir();
        if (path == null) {
            NMSLog.e(LOG_TAG, "getCacheDir returned null");
            return Environment.getDownloadCacheDirectory().getPath();
        }
        return path.getPath();
    }

    public static String getExternalFilePath(Context context, String filename, byte[] fileContent) {
        // Takes each character's low byte as ISO-8859-1 and decodes the bytes as UTF-8, so "Ã©"
        // (0xC3 0xA9) becomes "é"; characters outside ISO-8859-1 turn into '?' first.
        String convertedName = new String(filename.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        File externalFile = new File(context.getFilesDir(), convertedName);
        // An existing file is reused and truncated when content is written below; null content
        // leaves an existing file unchanged or a new one empty.
        if (!externalFile.exists()) {
            try {
                externalFile.createNewFile();
            } catch (IOException e) {
                throw new IllegalStateException("Unable to create new file: ");
            }
        }
        String filePath = externalFile.getPath();
        NMSLog.d(LOG_TAG, "externalFile path =" + filePath);

        if (fileContent != null) {
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(filePath);
                outputStream.write(fileContent);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filePath;
    }

    public static String getExternalFilesDirPath(Context context) {
        // An empty type names the root of the app-specific external files directory; when that is
        // unavailable the call gives null and the shared external storage root is used.
        File path = context.getExternalFilesDir("");
        if (path == null) {
            NMSLog.e(LOG_TAG, "getFilesDir returned null");
            return Environment.getExternalStorageDirectory().getPath();
        }
        return path.getPath();
    }

    public static File getFileFromUri(Context context, Uri uri, File file) {
        if (file == null) {
            NMSLog.e(LOG_TAG, "temp file cannot be write");
            return null;
        }
        // The target is deleted before the copy, and the delete result is only logged.
        NMSLog.d(LOG_TAG, "getFileFromUri" + file.getAbsolutePath() + ", file deleted=" + file.delete());
        // try-with-resources closes all three streams; any IOException removes the partial file
        // and returns null, so a non-null result means the copy reached end of stream.
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
             BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
             OutputStream outputStream = new FileOutputStream(file)) {
            int inByte;
            byte[] buffer = new byte[RAW_DATA_BLOCK_SIZE];

            while ((inByte = bufferedInputStream.read(buffer, 0, buffer.length)) != -1) {
                outputStream.write(buffer, 0, inByte);
            }
            outputStream.flush();
        } catch (IOException e) {
            deleteTempFile(file);
            return null;
        }
        return file;
    }

    public static String getFileNameFromUri(Context context, Uri uri) {
        String fileName = "";
        if (context != null && uri != null) {
            ContentResolver contentResolver = context.getContentResolver();

            try (final Cursor cursor = contentResolver.
                    query(uri, NAME_META_COLUMNS, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    fileName = cursor.getString(0);
                    // Without UNICODE_CHARACTER_CLASS, \P{Print} matches everything outside
                    // printable ASCII, so control characters and non-ASCII letters are dropped:
                    // "café.jpg" becomes "caf.jpg". A path prefix in the name is then cut to its
                    // last segment.
                    fileName = (fileName == null) ?
                            "" : fileName.replaceAll("\\P{Print}", "");
                    fileName = getFilenameFromPath(fileName);
                }
            } catch (Exception exception) {
                NMSLog.e(LOG_TAG, "getFileNameFromUri is failed : " + uri);
                NMSLog.e(LOG_TAG, exception.getMessage());
            }
            // An empty name, whether from no row or a thrown query, falls back to the URI path's
            // last segment; "" remains only for a null context or URI, and a URI without a path
            // gives null.
            if (TextUtils.isEmpty(fileName)) {
                fileName = getFilenameFromPath(uri.getPath());
            }
        }

        return fileName;
    }

    public static String getFilePath(Context context, String extension) {
        File cacheDir = context.getFilesDir();
        File tempFile;

        // Files go in the internal files directory, with extension as the temp-file suffix: ".jpg"
        // gives a name like "cmc_<digits>.jpg".
        if ((cacheDir == null) || (extension == null)) {
            return null;
        }

        // mkdir creates only the last directory level; null is returned when it fails.
        if (!cacheDir.exists() && !cacheDir.mkdir()) {
            return null;
        }

        try {
            tempFile = File.createTempFile(FILENAME_PREFIX, extension, cacheDir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        String filePath = tempFile.getPath();
        NMSLog.d(LOG_TAG, "file path for download: " + filePath);
        return filePath;
    }

    public static String getFilenameFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        // "a/b/c.txt" gives "c.txt", a path without '/' is returned whole, and "a/" gives ""; only
        // '/' counts as a separator.
        int index = path.lastIndexOf('/');
        return (index == -1) ? path : path.substring(index + 1);
    }

    public static String getPathFromBitmap(Context context, Bitmap bitmap, String filename) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // JPEG at quality 25 of 100 keeps the output small; the bytes are stored under filename in
        // the files directory by getExternalFilePath.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 25, bytes);
        return getExternalFilePath(context, filename, bytes.toByteArray());
    }

    public static Uri getPermissionGrantedUriForFile(Context context, String packageName, String filePath) {
        if (filePath == null) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        try {
            Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
            // Grants read access only, and only to packageName; any exception from building the
            // URI or granting is logged and returns null.
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri;
        } catch (Exception e) {
            NMSLog.e(LOG_TAG, "grantPermission failed. " + e);
        }
        return null;
    }

    public static File getTempFile() {
        NMSLog.d(LOG_TAG, "getTempFile");
        try {
            // With no directory given, the file goes in the JVM's default temporary directory as
            // "cmc_", random digits and "_usrtmp".
            return File.createTempFile(FILENAME_PREFIX, "_usrtmp");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String writeToFile(Context context, byte[] fileContent, String fileName) {
        String filePath;
        if (fileContent == null) {
            NMSLog.d(LOG_TAG, "no file content");
            return "";
        }
        // fileName becomes the suffix, so content named "a.jpg" lands in a file like
        // "cmc_<digits>a.jpg".
        filePath = getFilePath(context, fileName);
        NMSLog.d(LOG_TAG, "filePath =" + filePath);
        try (FileOutputStream outputStream = new FileOutputStream(filePath)) {
            outputStream.write(fileContent);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A write failure is only logged, so the returned path may name an empty or partial file.
        return filePath;
    }

    /**
     * Get the absolute path for a given Uri
     *
     * @param context The current context
     * @param uri     The given Uri which used to find the last path segment.
     * @return The absolute path which means the physical file path.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (UriUtils.isExternalStorageDocument(uri)) {
                // ExternalStorageProvider
                final String docId = DocumentsContract.getDocumentId(uri);
                // A docId "primary:DCIM/a.jpg" gives the external storage root plus "/DCIM/a.jpg";
                // any other volume prefix falls through to the final null.
                final String[] split = docId.split(":");
                final String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (UriUtils.isDownloadsDocument(uri)) {
                // DownloadsProvider
                final String id = DocumentsContract.getDocumentId(uri);
                // "raw:" ids already hold the path. Any other id that is not numeric gives null.
                if (id.startsWith("raw:")) {
                    return id.replace("raw:", "");
                }
                final long downloadId;
                try {
                    downloadId = Long.parseLong(id);
                } catch (NumberFormatException e) {
                    return null;
                }
                final Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), downloadId);
                return getDataColumn(context, contentUri, null, null);
            } else if (UriUtils.isMediaDocument(uri)) {
                // MediaProvider
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                // An unknown media type gives a null table URI, and then null is returned.
                final Uri contentUri = getContentUriFromType(type);
                if (contentUri == null) {
                    return null;
                }
                // A docId "image:35" queries the images table with _id = "35".
                final String selection = "_id=?";
                final String[] selectionArgs = new String[]{
                        split[1]
                };
                return getDataColumn(context, contentUri, selection, selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            //MediaProvider
            if (UriUtils.isGooglePhotosUri(uri)) {
                // The last path segment is returned as the path, with no query.
                return uri.getLastPathSegment();
            }
            String path = getDataColumn(context, uri, null, null);
            // The fallback only runs when _data gave nothing and the URI is a temp-file or
            // your-phone URI. It tries an existing file with the display name in the cache
            // directory, then in the external files directory. A your-phone URI then tries its
            // path with "/root-path" removed. Last comes a path in the external cache directory,
            // which need not exist.
            if (TextUtils.isEmpty(path) && (UriUtils.isTempFileUri(uri) || UriUtils.isYourPhoneUri(uri))) {
                String fileName = getFileNameFromUri(context, uri);
                if (!TextUtils.isEmpty(fileName)) {
                    File file = new File(getCacheDirPath(context), fileName);
                    if (!file.exists()) {
                        file = new File(getExternalFilesDirPath(context), fileName);
                    }
                    if (file.exists()) {
                        path = file.getPath();
                    }
                }
                if (TextUtils.isEmpty(path)) {
                    if (UriUtils.isYourPhoneUri(uri)) {
                        path = uri.getPath();
                        if (path != null && path.startsWith(TAG_ROOT_PATH)) {
                            path = path.replace(TAG_ROOT_PATH, "");
                        }
                    }
                }
                if (TextUtils.isEmpty(path)) {
                    // With an empty fileName this path ends in the separator.
                    path = FileUtil.getExternalCacheDirPath(context) + File.separator + fileName;
                }
            }
            return path;
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            //File
            return uri.getPath();
        }

        return null;
    }

    public static String getFileName(String filePath) {
        // Apache Commons IO treats both '/' and '\' as separators and returns null for null input.
        return org.apache.commons.io.FilenameUtils.getName(filePath);
    }
}
