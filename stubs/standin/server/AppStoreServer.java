// Stand-in for the app store's update server (the "stub" update-check and download-link API the About page asks):
// HTTPS on loopback (LoopbackHttps), state in memory. It knows the versions published per app id and answers
// stubUpdateCheck.as from the versionCode in the request (2 = a newer version exists, 1 = up to date, 0 = unknown
// app) and stubDownload.as with a download link for the published version. Free apps only: there is no purchase
// or licence in its answers.
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AppStoreServer {
    private final LoopbackHttps mHttps;
    private final Map<String, long[]> mVersionCodes = new ConcurrentHashMap<>();
    private final Map<String, String> mVersionNames = new ConcurrentHashMap<>();

    private AppStoreServer(LoopbackHttps https) {
        mHttps = https;
    }

    public static AppStoreServer start() throws IOException {
        AppStoreServer server = new AppStoreServer(LoopbackHttps.start());
        server.mHttps.handle("/stub/stubUpdateCheck.as", server::updateCheck);
        server.mHttps.handle("/stub/stubDownload.as", server::download);
        // Every path under /apk/ answers 200 with the three-byte body "apk" as the package,
        // whereas a real store's download link serves the app's actual package file.
        server.mHttps.handle("/apk/", exchange -> LoopbackHttps.send(exchange, 200,
                "application/vnd.android.package-archive", "apk"));
        return server;
    }

    /** Publishes a version of an app. */
    public void publish(String appId, long versionCode, String versionName) {
        mVersionCodes.put(appId, new long[] {versionCode});
        mVersionNames.put(appId, versionName);
    }

    /** Host and port of the server, e.g. "127.0.0.1:41234". */
    public String hostPort() {
        return mHttps.hostPort();
    }

    public void stop() {
        mHttps.stop();
    }

    private void updateCheck(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI());
        String appId = query.get("appId");
        long[] published = appId == null ? null : mVersionCodes.get(appId);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>");
        element(xml, "appId", appId);
        if (published == null) {
            element(xml, "resultCode", "0");
            element(xml, "resultMsg", "no matching application");
        } else {
            long given = parse(query.get("versionCode"));
            if (given < 0) {
                element(xml, "resultCode", "1000");
                element(xml, "resultMsg", "parameter missing");
            } else {
                element(xml, "resultCode", published[0] > given ? "2" : "1");
                element(xml, "resultMsg", published[0] > given ? "update available" : "update not necessary");
                element(xml, "versionCode", String.valueOf(published[0]));
                element(xml, "versionName", mVersionNames.get(appId));
            }
        }
        xml.append("</result>");
        LoopbackHttps.send(exchange, 200, "text/xml", xml.toString());
    }

    private void download(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI());
        String appId = query.get("appId");
        long[] published = appId == null ? null : mVersionCodes.get(appId);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>");
        element(xml, "appId", appId);
        if (published == null) {
            element(xml, "resultCode", "0");
            element(xml, "resultMsg", "no matching application");
        } else {
            element(xml, "resultCode", "1");
            element(xml, "resultMsg", "download available");
            element(xml, "versionCode", String.valueOf(published[0]));
            element(xml, "versionName", mVersionNames.get(appId));
            // contentSize is always 3, the length of the "apk" body served under /apk/, not the
            // size of a real package as a real store reports it.
            element(xml, "contentSize", "3");
            element(xml, "downloadURI", "https://" + hostPort() + "/apk/" + appId);
            element(xml, "productId", appId);
            element(xml, "productName", appId);
        }
        xml.append("</result>");
        LoopbackHttps.send(exchange, 200, "text/xml", xml.toString());
    }

    private static long parse(String number) {
        try {
            return Long.parseLong(number);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static void element(StringBuilder xml, String name, String value) {
        if (value == null) {
            return;
        }
        xml.append('<').append(name).append('>')
                .append(value.replace("&", "&amp;").replace("<", "&lt;"))
                .append("</").append(name).append('>');
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> map = new HashMap<>();
        String raw = uri.getRawQuery();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
