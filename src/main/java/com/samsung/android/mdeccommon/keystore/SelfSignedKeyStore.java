package com.samsung.android.mdeccommon.keystore;

import a6.d_2;

import b6.b_2;

import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.Locale;

import q6.a_2;
import q6.c_2;

/**
 * Holds one in-memory PKCS12 keystore with a self-signed RSA key. Nothing here writes it to disk,
 * so each new process generates a new key.
 */
public class SelfSignedKeyStore {
    private static final String KEYSTORE_TYPE_PKCS12 = "PKCS12";
    private static final String ALIAS_KEY = "com.samsung.android.mdecservice.key";
    private static final String ALIAS_CERT = "com.samsung.android.mdecservice.cert";
    private static SelfSignedKeyStore sInstance;
    private KeyStore mKeyStore = null;

    private SelfSignedKeyStore() {
        // singleton
    }

    public static synchronized SelfSignedKeyStore getInstance() {
        if (sInstance == null) sInstance = new SelfSignedKeyStore();
        return sInstance;
    }

    /**
     * Self signed certificate를 이용한 key store 생성
     * @return Generated keystore
     */
    public synchronized KeyStore getKeyStore() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException, c_2 {
        // Reuses the cached store once the key entry exists. The method is synchronized so
        // concurrent callers never generate two different keys.
        if (mKeyStore != null && mKeyStore.containsAlias(ALIAS_KEY))
            return mKeyStore;

        // Step 1 : create key pair
        KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
        keyGen.initialize(2048, new SecureRandom());
        KeyPair rsaKey = keyGen.generateKeyPair();

        // Step 2 : create self-signed certificate
        d_2 certificateSubjectBuilder = new d_2(b_2.O);
        a6.c_2 subject = certificateSubjectBuilder
                .a(b_2.g, "MdecService")
                .a(b_2.d, "Samsung Electronics")
                .a(b_2.k, "Suwon")
                .a(b_2.c, "KR")
                .c();

        a6.c_2 issuer = new d_2(b_2.O)
                .a(b_2.g, "MdecService")
                .c();

        SecureRandom certificateSN = new SecureRandom();
        Instant now = Instant.now();
        // Backdated one day so peers whose clocks run behind still accept the certificate.
        // notAfter is 36500 days ahead, about 100 years.
        Date notBefore = Date.from(now.minus(24, ChronoUnit.HOURS));
        Date notAfter = Date.from(now.plus(36500, ChronoUnit.DAYS));

        Locale mLocale = Locale.getDefault();
        // The default locale is switched to English while the certificate is built. It is put back
        // after the keystore entry is stored.
        Locale.setDefault(Locale.ENGLISH);

        // BigInteger(64, random) gives a non-negative serial between 0 and 2^64-1.
        e6.b_2 builder = new f6.d_2(
                subject,
                new BigInteger(64, certificateSN),
                notBefore,
                notAfter,
                issuer,
                rsaKey.getPublic()
        );

        a_2 signer = new r6.a_2("SHA256WithRSAEncryption").a(rsaKey.getPrivate());
        f6.c_2 converter = new f6.c_2();
        X509Certificate x509Certificate = converter.a(builder.a(signer));

        // Step 3 : keystore
        mKeyStore = KeyStore.getInstance(KEYSTORE_TYPE_PKCS12);
        mKeyStore.load(null);
        // The chain holds only the self-signed certificate, and key recovery needs the same
        // password given here.
        mKeyStore.setKeyEntry(ALIAS_KEY, rsaKey.getPrivate(), "".toCharArray(), new Certificate[]{x509Certificate});

        Locale.setDefault(mLocale);

        return mKeyStore;
    }

    /**
     * Key store에 저장되어 있는 인증서 (ALIAS_KEY에 해당하는 인증서)
     */
    public X509Certificate getCertificate() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException, c_2 {
        // Returns the first certificate in the ALIAS_KEY chain. If the key does not exist yet,
        // this call generates it.
        return (X509Certificate)getKeyStore().getCertificate(ALIAS_KEY);
    }

    @Override
    public String toString() {
        X509Certificate certificate = null;
        try {
            certificate = this.getCertificate();
        } catch (Exception e) {
            // nothing to do
        }
        // Prints "null" when producing the certificate throws, because failures are swallowed
        // above.
        return ""+certificate;
    }
}
