/*
 * Hashes a UTF-8 string followed by a UTF-8 salt with a named MessageDigest algorithm and returns
 * the digest as lowercase hex. It returns null when the data or salt is missing or the algorithm
 * is unavailable.
 */
package com.samsung.android.mdecservice.entitlement.util;

import com.samsung.android.mdeccommon.utils.Logger;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
  public static final String TAG = HashUtil.class.getSimpleName();

  public static final String DIGEST_SHA256 = "SHA-256";
  public static final String DIGEST_MD5 = "MD5";
  public static final String DIGEST_SHA1 = "SHA-1";

  public static String generateSHA256(String data, String salt) {
    return generate(DIGEST_SHA256, data, salt);
  }

  public static String generate(String digestType, String data, String salt) {
    Logger.s(TAG, "data=[" + data + "] salt=[" + salt + "]");

    if (data == null || data.isEmpty()) {
      Logger.e(TAG, "failed to generate hash. invalid data");
      return null;
    }

    // Only a null salt is refused; an empty salt passes, and the hash then covers the data alone.
    if (salt == null) {
      Logger.e(TAG, "failed to generate hash. salt is null");
      return null;
    }

    MessageDigest messageDigest;
    try {
      messageDigest = MessageDigest.getInstance(digestType);
    } catch (NoSuchAlgorithmException e) {
      Logger.e(TAG, "failed to generate hash." + e.getMessage());
      return null;
    }

    messageDigest.reset();
    messageDigest.update(data.getBytes(StandardCharsets.UTF_8));

    // digest(salt) feeds the salt after the data before finishing, so the hashed input is data
    // followed by salt; SHA-256 yields 32 bytes, which is 64 hex characters.
    return ByteUtil.byteArrayToHexString(
        messageDigest.digest(salt.getBytes(StandardCharsets.UTF_8)));
  }
}
