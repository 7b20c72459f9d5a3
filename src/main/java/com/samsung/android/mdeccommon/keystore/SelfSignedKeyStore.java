/*
 * Lazily creates an in-memory PKCS12 KeyStore that holds a freshly generated RSA key pair and a
 * certificate signed by that same key, then hands out the cached store and its certificate. The
 * singleton from getInstance owns the store. getCertificate and toString both go through
 * getKeyStore, so whichever runs first pays the key-generation cost. Nothing is written to
 * storage, so each new process gets a new key and certificate.
 */
package com.samsung.android.mdeccommon.keystore;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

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

import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;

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
    public synchronized KeyStore getKeyStore() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException, OperatorCreationException {
        // Reuse path: a cached store that still contains ALIAS_KEY is returned as is. The method
        // is synchronized, so two threads never generate keys at the same time.
        if (mKeyStore != null && mKeyStore.containsAlias(ALIAS_KEY))
            return mKeyStore;

        // Step 1 : create key pair
        KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
        keyGen.initialize(2048, new SecureRandom());
        KeyPair rsaKey = keyGen.generateKeyPair();

        // Step 2 : create self-signed certificate
        X500NameBuilder certificateSubjectBuilder = new X500NameBuilder(BCStyle.INSTANCE);
        X500Name subject = certificateSubjectBuilder
                .addRDN(BCStyle.CN, "MdecService")
                .addRDN(BCStyle.O, "Samsung Electronics")
                .addRDN(BCStyle.L, "Suwon")
                .addRDN(BCStyle.C, "KR")
                .build();

        // The issuer carries the same RDNs as the subject, which makes the certificate
        // self-issued.
        X500Name issuer = new X500NameBuilder(BCStyle.INSTANCE)
                .addRDN(BCStyle.CN, "MdecService")
                .addRDN(BCStyle.O, "Samsung Electronics")
                .addRDN(BCStyle.L, "Suwon")
                .addRDN(BCStyle.C, "KR")
                .build();

        SecureRandom certificateSN = new SecureRandom();
        Instant now = Instant.now();
        // Validity starts 24 hours in the past, so a verifier whose clock is up to a day behind
        // still accepts it. It ends 36500 days (about 100 years) later.
        Date notBefore = Date.from(now.minus(24, ChronoUnit.HOURS));
        Date notAfter = Date.from(now.plus(36500, ChronoUnit.DAYS));

        Locale mLocale = Locale.getDefault();
        // The JVM-wide default locale is English while the certificate is built and signed, and is
        // put back once the store is filled; other threads see English in the meantime.
        Locale.setDefault(Locale.ENGLISH);

        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(
                subject,
                new BigInteger(64, certificateSN),
                notBefore,
                notAfter,
                issuer,
                rsaKey.getPublic()
        );

        // Signs with the new private key, so the public key inside the certificate verifies its
        // own signature.
        ContentSigner signer = new JcaContentSignerBuilder("SHA256WithRSAEncryption").build(rsaKey.getPrivate());
        JcaX509CertificateConverter converter = new JcaX509CertificateConverter();
        X509Certificate x509Certificate = converter.getCertificate(builder.build(signer));

        // Step 3 : keystore
        mKeyStore = KeyStore.getInstance(KEYSTORE_TYPE_PKCS12);
        mKeyStore.load(null);
        // The certificate becomes a one-element chain for the key entry; getCertificate reads it
        // back through the same ALIAS_KEY.
        mKeyStore.setKeyEntry(ALIAS_KEY, rsaKey.getPrivate(), "".toCharArray(), new Certificate[]{x509Certificate});

        Locale.setDefault(mLocale);

        return mKeyStore;
    }

    /**
     * Key store에 저장되어 있는 인증서 (ALIAS_KEY에 해당하는 인증서)
     */
    public X509Certificate getCertificate() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException, OperatorCreationException {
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
        // If the keystore cannot be built, the exception is dropped and the result is the string
        // "null".
        return ""+certificate;
    }
}
