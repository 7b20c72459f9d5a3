/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, deriving both the 16-byte
 * key and the IV from the second argument. encrypt returns URL-safe Base64 text and decrypt
 * expects the same, so a value round-trips only when both calls get the same input string.
 */
package com.samsung.android.mdeccommon.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtils {
    /**
     * Length in bytes of both the key and the IV, which makes this AES-128.
     */
    private static final int PADDING_LEN = 16;
    private static final String CIPHER_SET = "AES/CBC/PKCS5Padding";
    private static final String ENCRYPT_ALGO_AES = "AES";

    private static final String LOG_TAG = "mdec/" + EncryptionUtils.class.getSimpleName();

    /**
     * code is the Base64 ciphertext and input supplies the key. Key building must match encrypt
     * byte for byte; a different input usually surfaces as BadPaddingException.
     */
    public static String decrypt(String code, String input)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        Cipher cipher = Cipher.getInstance(CIPHER_SET);
        byte[] keyBytes = new byte[PADDING_LEN];

        byte[] b = input.getBytes(StandardCharsets.UTF_8);
        int len = b.length;

        // Input is cut to 16 bytes, so two inputs that share their first 16 UTF-8 bytes yield the
        // same key. A shorter input, say 5 bytes, fills bytes 0 to 4 and leaves the remaining 11
        // as zero.
        if (len > keyBytes.length) {
            len = keyBytes.length;
        }

        System.arraycopy(b, 0, keyBytes, 0, len);

        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, ENCRYPT_ALGO_AES);
        // The same byte array serves as key and IV, so the IV is also fixed by input.
        IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);

        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

        // Flag 8 is Base64.URL_SAFE, matching the alphabet encrypt produces.
        byte[] results = cipher.doFinal(Base64.decode(code, 8));
        return new String(results, StandardCharsets.UTF_8);
    }

    public static String encrypt(String code, String input)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(CIPHER_SET);
        byte[] keyBytes = new byte[PADDING_LEN];

        byte[] b = input.getBytes(StandardCharsets.UTF_8);
        int len = b.length;

        if (len > keyBytes.length) {
            len = keyBytes.length;
        }

        System.arraycopy(b, 0, keyBytes, 0, len);

        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, ENCRYPT_ALGO_AES);
        IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);

        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

        byte[] results = cipher.doFinal(code.getBytes(StandardCharsets.UTF_8));
        // Flag 8 selects the URL-safe alphabet but not NO_WRAP, so the encoded text contains
        // newline characters, which decrypt's decoder accepts.
        return Base64.encodeToString(results, 8);
    }

}
