package com.samsung.android.mdecservice.nms.common.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.samsung.android.mdecservice.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Utility methods for Image
 */
public class ImageUtil {
    private static final String LOG_TAG = "ImageUtil";

    /**
     * The static factory will retrieve image thumbnail from uri
     * @param context application context
     * @param uri image file's uri
     * @return bitmap
     */
    public static Bitmap getImageThumbnail(Context context, Uri uri) {
        int imageMaxWidth = context.getResources().
                getDimensionPixelSize(R.dimen.bubble_image_max_width);
        Bitmap result = null;

        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            if (is == null) {
                return null;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            result = BitmapFactory.decodeStream(is, null, options);
            // The orientation read opens the uri again because the decode has already consumed
            // this stream.
            int rotate = getOrientation(context, uri, options.outMimeType);
            if (result != null) {
                // The scale is capped at 1.01, so a narrow image grows by at most 1% while a wide
                // one shrinks to the max width. With a max width of 600, a 1200-wide bitmap gets
                // 0.5 and a 300-wide one gets 1.01 instead of 2.0.
                float scale = Math.min((float) imageMaxWidth / result.getWidth(), 1.01f);
                Matrix mtx = new Matrix();
                // Scaling applies only above the minimum-width threshold. Smaller images are only
                // rotated.
                if (options.outWidth > context.getResources().
                        getDimensionPixelSize(R.dimen.bubble_image_min_threshold)) {
                    mtx.setScale(scale, scale);
                }
                // Any other value, including 0, leaves the matrix unrotated.
                if (rotate == 90 || rotate == 270 || rotate == 180) {
                    mtx.postRotate(rotate);
                }
                Bitmap newResult = Bitmap.createBitmap(result, 0, 0,
                        result.getWidth(), result.getHeight(), mtx, true);
                // createBitmap can hand back the source itself when the matrix is identity, so the
                // source is recycled only if a distinct bitmap came back.
                recycleOldIfDifferent(result, newResult);
                NMSLog.d(LOG_TAG, "getImageThumbnail, rotate=" + rotate + ", scale=" + scale);
                result = newResult;
            }
        } catch (IOException e) {
            // The result stays null if opening or decoding failed. It can be the transformed
            // bitmap if only closing the stream failed.
            NMSLog.e(LOG_TAG, "Exception : " + e.getMessage());
        }
        return result;
    }

    /**
     * The static interface will retrieve image file's orientation from uri
     * @param context application context
     * @param uri image file's uri
     * @param mime image file's mime type
     * @return orientation
     */
    public static int getOrientation(Context context, final Uri uri, final String mime) {
        // Only media-store content uris read the provider's orientation column. Every other uri,
        // content or not, reads EXIF from the stream.
        if (UriUtils.isContentUri(uri)) {
            if (UriUtils.isMediaUri(uri)) {
                return getOrientationFromMediaContent(context, uri);
            } else {
                return getOrientationFromContent(context, uri, mime);
            }
        }

        return getOrientationFromContent(context, uri, mime);
    }

    /**
     * The static interface will retrieve image file's orientation from uri
     * @param context application context
     * @param uri image file's uri
     * @param mime image file's mime type
     * @return orientation
     */
    public static int getOrientationFromContent(Context context, Uri uri, String mime) {
        int rotation = 0;
        NMSLog.d(LOG_TAG, "getOrientation uri");
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            if (is != null) {
                // Empty streams and GIF/PNG are skipped and keep rotation 0.
                if (is.available() > 0 && !Exif.isNotSupportedMimeType(mime)) {
                    ExifInterface exif = new ExifInterface(is);
                    rotation = getOrientationFromExif(exif);
                }
            }
        } catch (IOException e) {
            NMSLog.v(LOG_TAG, "No EXIF tag in " + uri);
            // EXIF failures fall back to reading the HEIC orientation through a file path.
            return getOrientationFromHeic(context, uri);
        } catch (NumberFormatException nfe) {
            // ignore
        }

        return rotation;
    }

    /**
     * The static interface will retrieve image file's orientation from ExifInterface
     * @param exif ExifInterface include image attribution.
     * @return orientation
     */
    public static int getOrientationFromExif(ExifInterface exif) {
        int rotation;
        // A missing tag yields 0. Flipped and transposed values also land in the default 0.
        Short exifOrientation = (short)exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, 0);

        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;

            default:
                rotation = 0;
                break;
        }

        return rotation;
    }

    /**
     * The static interface will retrieve image file's orientation from Heic
     * @param context application context
     * @param uri image file's uri
     * @return orientation
     */
    private static int getOrientationFromHeic(Context context, Uri uri) {
        // A resolved path is used only if the file exists. Otherwise the path is rebuilt from the
        // uri itself.
        String filePath = FileUtil.getFilePath(context, uri);
        if (filePath != null && new File(filePath).exists()) {
            return getOrientationFromHeic(filePath);
        }

        // if could not get filepath from uri, it will parse path from uri directly.
        String path = uri.getPath();
        // "/root-path/sdcard/a.heic" becomes "/sdcard/a.heic". "/external" is swapped for the
        // app's external files directory.
        if (path.startsWith("/root-path")) {
            path = path.replace("/root-path", "");
        } else if (path.startsWith("/external")) {
            path = path.replace("/external",
                            context.getExternalFilesDir("").toString());
        }

        return getOrientationFromHeic(path);
    }

    /**
     * Interface definition for exif's some operations.
     */
    public interface Exif {
        /**
         * We do not support exif orientation for gif and png
         * @param mimeType
         * @return mimeType is gif and png or not
         */
        static boolean isNotSupportedMimeType(String mimeType) {
            return "image/gif".equals(mimeType) || "image/png".equals(mimeType);
        }
    }

    private static int getOrientationFromHeic(String filePath) {
        int orientation = 0;
        // An empty or absent path returns 0 without calling the codec.
        if (TextUtils.isEmpty(filePath) || !(new File(filePath).exists())) {
            NMSLog.d(LOG_TAG, "getOrientationFromHeic, filePath null");
            return orientation;
        }

        int value = HEIFCodecWrapper.getOrientation(filePath);
        // Codes follow EXIF orientation numbering. The mirror-only codes 2 and 4 give 0, and the
        // combined codes 5 and 7 keep only a rotation.
        switch (value) {
            case 1 :
                orientation = 0;
                break;
            case 2 :
                // FLIP_HORIZONTAL
                orientation = 0;
                break;
            case 3 :
                orientation = 180;
                break;
            case 4 :
                // FLIP_VERTICAL
                orientation = 0;
                break;
            case 5 :
                // TRANSPOSE
                orientation = 90;
                break;
            case 6 :
                orientation = 90;
                break;
            case 7 :
                // TRANSVERSE
                orientation = 270;
                break;
            case 8 :
                orientation = 270;
                break;
            default:
                orientation = 0;
                break;
        }
        NMSLog.d(LOG_TAG, "getOrientationByMediaApi, value=" + orientation);

        return orientation;
    }

    /**
     * The static interface will retrieve image file's orientation from mediaprovider
     *                        It can just only operate with media uri.
     * @param context application context
     * @param uri image file's uri
     * @return orientation
     */
    private static int getOrientationFromMediaContent(Context context, Uri uri) {
        NMSLog.d(LOG_TAG, "getOrientationFromMediaContent");
        final String[] columns = { MediaStore.Images.ImageColumns.ORIENTATION };

        try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null)) {
            if (cursor != null && cursor.moveToNext()) {
                // A missing column throws IllegalArgumentException, which is caught below. No row,
                // a null cursor or a query error all give 0.
                return (cursor.getInt(cursor.getColumnIndexOrThrow(columns[0])));
            }
        } catch (SQLiteException ex) {
            NMSLog.d(LOG_TAG, "SQLiteException caught in Orientation. "
                    + "It will be handed default orientation");
        } catch (IllegalArgumentException iae) {
            NMSLog.d(LOG_TAG, "IllegalArgumentException caught in Orientation. "
                    + "It will be handed default orientation");
        } catch (IllegalStateException ise) {
            NMSLog.d(LOG_TAG, "IllegalStateException caught in Orientation. "
                    + "It will be handed default orientation");
        }

        return 0;
    }

    /**
     * The static interface will recycle the bitmap
     * @param bitmap the bitmap will be recycled.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // Null or already recycled bitmaps are ignored, so repeated calls are harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * The static interface will scale the bitmap to pointed height.
     * @param bitmap the bitmap will be scaled.
     * @param height the dest bitmap height
     * @return the dest bitmap
     */
    public static Bitmap scaleToHeight(Bitmap bitmap, int height) {
        // This skips null input, a bitmap already at the target height, and zero height, which
        // would divide by zero.
        if (bitmap != null && bitmap.getHeight() != height && bitmap.getHeight() > 0) {
            float scale = ((float) height) / bitmap.getHeight();
            // Width is truncated: 1000x400 to height 200 gives scale 0.5 and width 500. If
            // truncation gives 0, the input is returned unchanged. The input is never recycled
            // here.
            int width = (int) (bitmap.getWidth() * scale);
            if (height > 0 && width > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                return bitmap;
            }
        }

        NMSLog.w(LOG_TAG, "Skip scaleToWidth:" + bitmap);
        return bitmap;
    }

    /**
     * The static interface will scale the bitmap to pointed width and height.
     * @param bitmap the bitmap will be scaled.
     * @param width the maximum witdh of dest bitmap
     * @param height the maximum height of dest bitmap
     * @return the dest bitmap
     */
    public static Bitmap scaleToWidth(Bitmap bitmap, int width, int height) {
        // A zero limit disables scaling. Landscape is checked against width, portrait and square
        // against height. 2000x1000 with limits 800x800 becomes 800x400. The bitmap must be
        // non-null, and a replaced input is recycled, so callers must use only the returned one.
        if (width != 0 && height != 0) {
            if (bitmap.getWidth() > bitmap.getHeight()) {
                if (bitmap.getWidth() > width) {
                    Bitmap scaledBitmap = scaleToWidth(bitmap, width);
                    recycleOldIfDifferent(bitmap, scaledBitmap);
                    bitmap = scaledBitmap;

                    NMSLog.e(LOG_TAG, "loadBitmap, scaled by width");
                }
            } else if (bitmap.getHeight() > height) {
                Bitmap scaledBitmap = scaleToHeight(bitmap, height);
                recycleOldIfDifferent(bitmap, scaledBitmap);
                bitmap = scaledBitmap;

                NMSLog.e(LOG_TAG, "loadBitmap, scaled by height");
            }
        }

        return bitmap;
    }

    /**
     * The static interface will recycle the old bitmap if it's not same with new one.
     * @param oldOne
     * @param newOne
     */
    public static void recycleOldIfDifferent(Bitmap oldOne, Bitmap newOne) {
        if (oldOne != null && oldOne != newOne) {
            recycleBitmap(oldOne);
        }
    }

    /**
     * The static interface will scale the bitmap to pointed width.
     * @param bitmap the bitmap will be scaled.
     * @param width the dest bitmap width
     * @return the dest bitmap
     */
    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        if (bitmap != null && bitmap.getWidth() != width && bitmap.getWidth() > 0) {
            float scale = ((float) width) / bitmap.getWidth();
            // 1000x400 to width 250 gives scale 0.25 and height 100.
            int height = (int) (bitmap.getHeight() * scale);
            if (height > 0 && width > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                return bitmap;
            }
        }

        NMSLog.w(LOG_TAG, "Skip scaleToWidth:" + bitmap);
        return bitmap;
    }
}
