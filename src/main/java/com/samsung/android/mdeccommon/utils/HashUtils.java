/*
 * Produces lowercase hex SHA-256 digests of a target string followed by a salt. The public
 * variants differ only in whether the target is upper-cased first. Each of them delegates to one
 * private routine, which returns null when either input is null or when SHA-256 is unavailable.
 */
package com.samsung.android.mdeccommon.utils;

import android.os.Build;

import com.samsung.android.mdeccommon.tools.MdecLogger;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    private static final String LOG_TAG = "mdec/" + HashUtils.class.getSimpleName();

    private static String generateSHA256HashedResult(String targetData, String salt, boolean isTargetUPPERCASE) {
        String hashedData = null;

        if (targetData == null || salt == null) {
            MdecLogger.e(LOG_TAG, "no proper information");
            return null;
        }

        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.reset();
            // Target bytes go in first and the salt bytes last through digest(salt), so the hash
            // covers target then salt in UTF-8. With upper-casing, "ab:cd" and "AB:CD" give the
            // same digest.
            byte[] bytes = (isTargetUPPERCASE ? targetData.toUpperCase() : targetData).getBytes(StandardCharsets.UTF_8);
            md.update(bytes);
            byte[] byteData = md.digest(salt.getBytes(StandardCharsets.UTF_8));
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                // Masking with 0xff maps a negative byte to 0..255, and a one-digit result gets a
                // leading zero, so byte 0x0a becomes "0a". The 32 digest bytes therefore always
                // give 64 characters.
                String hex = Integer.toHexString(0xff & byteData[i]);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            hashedData = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        MdecLogger.d(LOG_TAG, "salt(" + MdecLogger.inspector(salt) + "), hashedData(" + hashedData + ")");
        return hashedData;
    }

    public static String generateHashedSerial() {
        // Build.getSerial throws SecurityException when the caller lacks the phone-state
        // permission it requires.
        return generateSHA256HashedResultForCommon(Build.getSerial(), "");
    }

    public static String generateSHA256HashedResultForBtId(
            String targetData, String salt) {
        return generateSHA256HashedResult(targetData, salt, true);
    }

    public static String generateSHA256HashedResultForCommon(
            String targetData, String salt) {
        return generateSHA256HashedResult(targetData, salt, false);
    }

    public static String generateSHA256HashedResultForDeviceId(
            String targetData, String salt) {
        return generateSHA256HashedResult(targetData, salt, true);
    }

}
