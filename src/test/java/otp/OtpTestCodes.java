package otp;

/** For tests elsewhere: the code an authenticator app shows now for a Base32 key. */
public final class OtpTestCodes {
    private OtpTestCodes() {
    }

    public static String now(String base32Key) {
        return OtpChecker.code(OtpChecker.decodeBase32(base32Key), System.currentTimeMillis() / 30_000L);
    }
}
