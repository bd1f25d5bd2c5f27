/*
 * Stand-in for Adjust's server (stubs/server): the Adjust SDK's own server can't be had, so the start
 * machinery points the SDK's server setting at this one. The SDK speaks only HTTPS: it listens on
 * 127.0.0.1 with a certificate made at its start (the JDK's keytool). Each package the SDK sends
 * (session, event, ad revenue, sdk_info, sdk_click, attribution...) is accepted as Adjust's server
 * accepts it; a session or attribution request gets the attribution (organic). A path it does not
 * know gets HTTP 404. -Dstandin.log=true prints each request with what the app put in it.
 * Not part of the app.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executor;

final class AdjustStandIn {

    private static final Set<String> PATHS = new HashSet<>(Arrays.asList("/session", "/event", "/ad_revenue",
            "/sdk_info", "/sdk_click", "/attribution", "/gdpr_forget_device", "/disable_third_party_sharing",
            "/third_party_sharing", "/measurement_consent", "/v2/purchase"));
    /** What the app puts in a package (the rest is the device's and the SDK's own). */
    private static final String SHOWN = "event_token|revenue|currency|partner_params|callback_params|source|push_token"
            + "|referrer|raw_referrer|install_referrer|deduplication_id|ad_revenue_.*|deeplink";
    private static final char[] PASSWORD = "standin".toCharArray();
    private static SSLContext ssl;

    private final HttpsServer https;

    AdjustStandIn(Executor executor) throws IOException {
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl()));
        https.setExecutor(executor);
        https.createContext("/", this::serve);
    }

    /** "https://127.0.0.1:PORT" */
    String url() {
        return "https://127.0.0.1:" + https.getAddress().getPort();
    }

    void start() {
        https.start();
    }

    void stop() {
        https.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        try (InputStream body = ex.getRequestBody()) {
            String path = ex.getRequestURI().getPath();
            String form = "GET".equals(ex.getRequestMethod()) ? ex.getRequestURI().getRawQuery()
                    : new String(body.readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> shown = new TreeMap<>();
            for (String pair : form == null ? new String[0] : form.split("&")) {
                String[] kv = pair.split("=", 2);
                String key = URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
                if (key.matches(SHOWN)) shown.put(key, kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            boolean known = PATHS.contains(path);
            if (Boolean.getBoolean("standin.log")) System.out.println("(adjust) " + path + " " + shown + (known ? "" : ": 404, no such endpoint"));
            JsonObject reply = Json.o("adid", "standin0adid", "message", known ? "OK" : "No endpoint " + path);
            if (path.equals("/session") || path.equals("/attribution")) {
                reply.add("attribution", Json.o("tracker_token", "standin", "tracker_name", "Organic", "network", "Organic"));
            }
            byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(known ? 200 : 404, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            ex.close();
        }
    }

    /** The TLS set-up: a key and self-signed certificate for 127.0.0.1, made once with the JDK's keytool. */
    private static synchronized SSLContext ssl() throws IOException {
        if (ssl != null) return ssl;
        File store = File.createTempFile("standin-adjust", ".p12");
        store.delete();
        store.deleteOnExit();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        try {
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-keystore", store.getPath(), "-storepass", new String(PASSWORD),
                    "-alias", "standin", "-keyalg", "EC", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "30")
                    .redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            if (p.waitFor() != 0) throw new IOException("keytool failed");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            ssl = context;
            return ssl;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException("The stand-in's certificate could not be made", e);
        }
    }
}
