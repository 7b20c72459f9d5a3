// Stand-in for the vendor framework's com.samsung.android.media.SemHEIFCodec (not served by any
// registry). There is no vendor HEIF codec here: no EXIF block is extracted.
package com.samsung.android.media;

public class SemHEIFCodec {
    public static byte[] getExifData(String fileName) {
        return null;
    }
}
