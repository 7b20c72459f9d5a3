/*
 * Reads an image file's EXIF orientation by having SemHEIFCodec extract its EXIF bytes and parsing
 * them with ExifInterface. The result is 0 when the framework check fails, no EXIF data comes
 * back, or parsing throws.
 */
package com.samsung.android.mdecservice.nms.common.util;

import android.media.ExifInterface;
import android.util.Log;

import com.samsung.android.media.SemHEIFCodec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class HEIFCodecWrapper {
    private static final String LOG_TAG = HEIFCodecWrapper.class.getSimpleName();

    public static int getOrientation(String fileName) {
        if (!Framework.isSamsungSep()) {
            return 0;
        }

        byte[] byteArray = SemHEIFCodec.getExifData(fileName);
        if (byteArray == null) {
            Log.d(LOG_TAG, "exifdata is null!");
            return 0;
        }

        int orientation = 0;
        try (InputStream thumbStream = new ByteArrayInputStream(byteArray)) {
            // Parsed data without an orientation tag gives ORIENTATION_NORMAL (1), unlike the
            // early exits, which give 0.
            orientation = new ExifInterface(thumbStream).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            Log.e(LOG_TAG, "Exception : " + e.getMessage());
        }
        return orientation;
    }
}
