// Stand-in plumbing for the app's servers (entitlement server, message store server): an HTTPS server on this
// machine's loopback address with a self-signed certificate made at run time (BouncyCastle), which the JVM is
// made to trust (trust store properties, default SSLContext and HttpsURLConnection defaults), so the app's own
// HTTP clients reach it unchanged. Shared by the server stand-ins in this package.
package standin.server;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class LoopbackHttps {
    private static final String PROP_KEYSTORE = "standin.loopback.keystore";
    private static final String PROP_TRUSTSTORE = "standin.loopback.truststore";
    private static final char[] PASSWORD = "standin".toCharArray();
    private static final String ALIAS = "loopback";

    private static SSLContext sServerContext;

    private final HttpsServer mServer;
    private final ExecutorService mExecutor;

    private LoopbackHttps(HttpsServer server, ExecutorService executor) {
        mServer = server;
        mExecutor = executor;
    }

    /** Starts a new HTTPS server on 127.0.0.1 with a free port; add handlers with {@link #handle}. */
    public static LoopbackHttps start() throws IOException {
        SSLContext serverContext = installTrust();
        HttpsServer server = HttpsServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "loopback-https");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        return new LoopbackHttps(server, executor);
    }

    public HttpContext handle(String path, HttpHandler handler) {
        return mServer.createContext(path, handler);
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    /** Host and port as the app stores bare server addresses, e.g. "127.0.0.1:41234". */
    public String hostPort() {
        return mServer.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    /** Full base URL without a trailing "/", e.g. "https://127.0.0.1:41234". */
    public String baseUrl() {
        return "https://" + hostPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** Reads a request body as UTF-8 text ("" when there is none). */
    public static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Sends a JSON (or other text) answer with the given status. */
    public static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /** The client-side SSLContext that trusts the loopback certificate (and the JDK's default roots). */
    public static synchronized SSLContext clientContext() {
        try {
            installTrust();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(load(System.getProperty(PROP_TRUSTSTORE)));
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, tmf.getTrustManagers(), new SecureRandom());
            return ctx;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Makes (once per JVM, shared across class loaders through system properties) the key and
     * certificate, a trust store holding the JDK's roots plus the certificate, and points the
     * JVM's defaults at it. Returns the server-side SSLContext.
     */
    private static synchronized SSLContext installTrust() {
        if (sServerContext != null) {
            return sServerContext;
        }
        try {
            String keyPath = System.getProperty(PROP_KEYSTORE);
            if (keyPath == null || !new File(keyPath).exists()) {
                makeIdentity();
                keyPath = System.getProperty(PROP_KEYSTORE);
            }
            KeyStore keyStore = load(keyPath);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, PASSWORD);
            SSLContext serverContext = SSLContext.getInstance("TLS");
            serverContext.init(kmf.getKeyManagers(), null, new SecureRandom());

            String trustPath = System.getProperty(PROP_TRUSTSTORE);
            System.setProperty("javax.net.ssl.trustStore", trustPath);
            System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(load(trustPath));
            SSLContext clientContext = SSLContext.getInstance("TLS");
            clientContext.init(null, tmf.getTrustManagers(), new SecureRandom());
            SSLContext.setDefault(clientContext);
            HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());
            sServerContext = serverContext;
            return serverContext;
        } catch (Exception e) {
            throw new IllegalStateException("loopback HTTPS setup failed", e);
        }
    }

    private static void makeIdentity() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048, new SecureRandom());
        KeyPair keyPair = kpg.generateKeyPair();
        X500Name name = new X500Name("CN=localhost, O=Loopback stand-in");
        long now = System.currentTimeMillis();
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name,
                BigInteger.valueOf(now), new Date(now - 86_400_000L), new Date(now + 3650L * 86_400_000L),
                name, keyPair.getPublic());
        builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(false));
        builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName[] {
                new GeneralName(GeneralName.iPAddress, "127.0.0.1"),
                new GeneralName(GeneralName.dNSName, "localhost")}));
        ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate());
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(builder.build(signer));

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setKeyEntry(ALIAS, keyPair.getPrivate(), PASSWORD, new Certificate[] {cert});
        File keyFile = File.createTempFile("loopback-key", ".p12");
        keyFile.deleteOnExit();
        store(keyStore, keyFile);

        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        File cacerts = new File(System.getProperty("java.home"), "lib/security/cacerts");
        if (cacerts.exists()) {
            KeyStore jdk = KeyStore.getInstance(KeyStore.getDefaultType());
            try (InputStream in = new FileInputStream(cacerts)) {
                jdk.load(in, "changeit".toCharArray());
            }
            for (String alias : Collections.list(jdk.aliases())) {
                if (jdk.isCertificateEntry(alias)) {
                    trustStore.setCertificateEntry(alias, jdk.getCertificate(alias));
                }
            }
        }
        trustStore.setCertificateEntry(ALIAS, cert);
        File trustFile = File.createTempFile("loopback-trust", ".p12");
        trustFile.deleteOnExit();
        store(trustStore, trustFile);

        System.setProperty(PROP_KEYSTORE, keyFile.getAbsolutePath());
        System.setProperty(PROP_TRUSTSTORE, trustFile.getAbsolutePath());
    }

    private static void store(KeyStore keyStore, File file) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            keyStore.store(out, PASSWORD);
        }
    }

    private static KeyStore load(String path) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, PASSWORD);
        }
        return keyStore;
    }
}
