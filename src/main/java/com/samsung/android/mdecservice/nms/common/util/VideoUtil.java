package com.samsung.android.mdecservice.nms.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Util for getting a video thumbnail image.
 */
public class VideoUtil {
    private static final String LOG_TAG = VideoUtil.class.getSimpleName();

    /**
     * Gets video thumnail of the given uri.
     *
     * @param context The application context.
     * @param uri The video uri.
     *
     * @return the video thumbnail image.
     */
    public static Bitmap createVideoThumbnail(final Context context, final Uri uri) {
        // Width and height of 0 are passed unchanged to ImageUtil.scaleToWidth.
        return createVideoThumbnail(context, uri, 0, 0);
    }

    /**
     * Gets video thumbnail of the given uri, width and height.
     *
     * @param context The application context.
     * @param uri The video uri.
     * @param width The desired width of thumbnail
     * @param height The desired height of thumbnail
     *
     * @return the video thumbnail image.
     */
    @SuppressWarnings({"PMD.NPathComplexity", "checkstyle:JavaNCSS"})
    public static Bitmap createVideoThumbnail(final Context context, final Uri uri,
                                              final int width,
                                              final int height) {
        Bitmap thumbnail = null;
        final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

        try {
            // Content URIs go through the context's resolver. Any URI starting with "http", so
            // https too, is read by URL with no extra headers. Everything else is treated as a
            // local file path.
            if (UriUtils.isContentUri(uri)) {
                mediaMetadataRetriever.setDataSource(context, uri);
            } else if (uri.toString().startsWith("http")) {
                final HashMap<String, String> headers = new HashMap<>();
                mediaMetadataRetriever.setDataSource(uri.toString(), headers);
            } else {
                // A null path throws NullPointerException, which the catch below turns into a null
                // result.
                final String uriPath = new File(uri.getPath()).getAbsolutePath();
                NMSLog.d(LOG_TAG, "createVideoThumbnail rcs file path = " + uriPath);
                mediaMetadataRetriever.setDataSource(uriPath);
            }
            // Frame at time 0 microseconds. May be null when no frame can be decoded.
            thumbnail = mediaMetadataRetriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // release() runs on every path. It is declared to throw IOException, so that is caught
            // too.
            try {
                mediaMetadataRetriever.release();
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
            }
        }

        // Scales only on success. Any failure returns null.
        if (thumbnail != null) {
            thumbnail = ImageUtil.scaleToWidth(thumbnail, width, height);
        }

        return thumbnail;
    }
}
