package otp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The developer entry's one-time password: TOTP as RFC 6238 (SHA-1, 30 s, 6 digits), one step of drift. */
public class OtpCheckerTest {
    // RFC 6238's SHA-1 seed "12345678901234567890" in Base32
    private static final String KEY = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";

    @Test
    public void rfcVectorsAndDriftWindow() {
        OtpChecker checker = new OtpChecker();
        assertTrue(checker.check(KEY, "287082", 59_000L));
        assertTrue(checker.check(KEY, "081804", 1_111_111_109_000L));
        // one step later still passes, two steps later does not
        assertTrue(checker.check(KEY, "081804", 1_111_111_109_000L + 30_000L));
        assertFalse(checker.check(KEY, "081804", 1_111_111_109_000L + 60_000L));
    }

    @Test
    public void malformedInputIsRefused() {
        OtpChecker checker = new OtpChecker();
        assertFalse(checker.check(KEY, "28708", 59_000L));
        assertFalse(checker.check("not base32!", "287082", 59_000L));
        assertFalse(checker.check(null, "287082", 59_000L));
    }
}
