package otp;

import java.nio.ByteBuffer;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Checks a one-time password against a shared key with TOTP (RFC 6238: HMAC-SHA1, 30-second steps,
 * 6 digits). The key is Base32 text as authenticator apps take it; the step before and after the
 * current one are accepted too, for clock drift.
 */
public class OtpChecker {
    private static final long STEP_MILLIS = 30_000L;
    private static final int DIGITS = 6;
    private static final int WINDOW = 1;

    public boolean check(String authKey, String otp) {
        return check(authKey, otp, System.currentTimeMillis());
    }

    boolean check(String authKey, String otp, long nowMillis) {
        if (authKey == null || otp == null || otp.trim().length() != DIGITS) {
            return false;
        }
        byte[] key = decodeBase32(authKey);
        if (key == null || key.length == 0) {
            return false;
        }
        long step = nowMillis / STEP_MILLIS;
        for (int i = -WINDOW; i <= WINDOW; i++) {
            if (code(key, step + i).equals(otp.trim())) {
                return true;
            }
        }
        return false;
    }

    static String code(byte[] key, long step) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
            int offset = hash[hash.length - 1] & 0x0f;
            int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            return String.format(Locale.ROOT, "%0" + DIGITS + "d", binary % 1_000_000);
        } catch (Exception e) {
            return "";
        }
    }

    /** Base32 (RFC 4648) without padding or spaces; null for a character outside the alphabet. */
    static byte[] decodeBase32(String text) {
        String s = text.replace(" ", "").replace("=", "").toUpperCase(Locale.ROOT);
        ByteBuffer out = ByteBuffer.allocate(s.length() * 5 / 8);
        int buffer = 0;
        int bits = 0;
        for (char c : s.toCharArray()) {
            int value = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(c);
            if (value < 0) {
                return null;
            }
            buffer = (buffer << 5) | value;
            bits += 5;
            if (bits >= 8) {
                out.put((byte) (buffer >> (bits - 8)));
                bits -= 8;
            }
        }
        return out.array();
    }
}
