/*
 * Stand-in backend (stubs/server): a small stand-in for the app's backend on the JDK's own HTTP
 * server, bound to 127.0.0.1 on a free port. The app's HTTP client sends the requests for all six
 * backend hosts here (path and query kept). Every endpoint answers HTTP 200 with the app's envelope
 * {"code":0,"data":...,"msg":""}; a refusal has a non-zero code and a message; a path it does not
 * know gets HTTP 404. It also serves the web view's pages and placeholder pictures, and holds
 * Adjust's stand-in (AdjustStandIn) on a second, TLS port. State lives in memory, per instance
 * (Backend, Account); the lists come from standin/data.json on the class path. Not part of the app.
 *
 * Run by hand: java -cp <classes>:<resources>:<gson jar> standin.StandInServer
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** Plain pages for the web view: path on the server -> resource under standin/. */
    private static final Map<String, String> PAGES = new HashMap<>();

    static {
        PAGES.put("/privacy.html", "privacy.html");
        PAGES.put("/terms.html", "terms.html");
        PAGES.put("/invite.html", "invite.html");
        PAGES.put("/web/bridge.html", "bridge.html");
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Backend backend;
    private final AdjustStandIn adjust;
    private final Set<String> unknownLogged = new HashSet<>();
    private final Map<String, byte[]> pictures = new HashMap<>();

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        backend = new Backend(loadData(baseUrl));
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        adjust = new AdjustStandIn(executor);
    }

    /**
     * Starts a new server with fresh state on 127.0.0.1 and a free port. Each system property
     * standin.global.KEY sets global info's KEY to its JSON value first (e.g. on the start command:
     * -Dstandin.global.informationFlag=0). standin.account (registered, loggedOut or cancelled) and
     * standin.expireSessionOn (a path) apply the hooks below of those names.
     */
    public static StandInServer start() {
        try {
            StandInServer server = new StandInServer();
            for (String name : System.getProperties().stringPropertyNames()) {
                if (name.startsWith("standin.global.")) {
                    server.setGlobal(name.substring("standin.global.".length()), System.getProperty(name));
                }
            }
            String account = System.getProperty("standin.account", "");
            if (account.equals("registered")) server.presetRegistered();
            if (account.equals("loggedOut")) server.presetLoggedOut();
            if (account.equals("cancelled")) server.presetCancelled();
            if (System.getProperty("standin.expireSessionOn") != null) server.expireSessionOn(System.getProperty("standin.expireSessionOn"));
            server.http.start();
            server.adjust.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("The stand-in server could not start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT" */
    public String baseUrl() {
        return baseUrl;
    }

    /** Adjust's stand-in (AdjustStandIn): "https://127.0.0.1:PORT", for the Adjust SDK's server setting. */
    public String adjustUrl() {
        return adjust.url();
    }

    public void stop() {
        http.stop(0);
        adjust.stop();
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer server = start();
        System.out.println(server.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ test hooks (no HTTP)

    /** The device has an account already (made now): register_login logs it in and reports isRegister=0. */
    public synchronized void presetRegistered() {
        backend.account();
    }

    /**
     * The session expires at the next call of this path: that call and every later one except the
     * session and global endpoints answer code 1011 until register_login or login hands out a new token.
     */
    public synchronized void expireSessionOn(String path) {
        backend.expireSessionOn = path;
    }

    /** The account (made now if there is none) is logged out: the next register_login reports isLogout=1. */
    public synchronized void presetLoggedOut() {
        backend.account().status = Account.LOGGED_OUT;
    }

    /** The account (made now if there is none) is cancelled: the next register_login reports isOnceLogout=1. */
    public synchronized void presetCancelled() {
        backend.account().status = Account.CANCELLED;
    }

    /** Global info's informationFlag: 0 puts the Articles tab in the second place, else Wish draw. */
    public synchronized void setInformationFlag(int flag) {
        backend.global.addProperty("informationFlag", flag);
    }

    /** Sets global info's key to a JSON value, e.g. versionInfo to {"versionCode":63,...}. */
    public synchronized void setGlobal(String key, String json) {
        backend.global.add(key, JsonParser.parseString(json));
    }

    /** Global info's popupWindowFlag: 1 sign-in popup, 2 gift box, other values none. */
    public synchronized void setPopupWindowFlag(int flag) {
        backend.global.addProperty("popupWindowFlag", flag);
    }

    /** Adds gold to the account (made now if there is none). */
    public synchronized void addGold(int gold) {
        backend.account().gold += gold;
    }

    /**
     * Adds n (negative to take away) to the account's balance that a reward key names: gold,
     * health (puzzle strength), jackpot_point (prize pool energy)... The account is made now if there is none.
     */
    public synchronized void addBalance(String rewardKey, int n) {
        backend.grant(backend.account(), rewardKey, n);
    }

    /** Adds activity points to the account (made now if there is none), as claimed tasks would. */
    public synchronized void addActive(int active) {
        backend.account().addActive(active);
    }

    /** Sets the account's wish tickets (made now if there is none). */
    public synchronized void setTickets(int tickets) {
        backend.account().tickets = tickets;
    }

    /** A copy of the state: global flags, counters, and the account as the app sees it ("user") and in full ("account"). */
    public synchronized JsonObject snapshot() {
        return backend.snapshot().deepCopy();
    }

    // ------------------------------------------------------------------ HTTP

    private static JsonObject loadData(String baseUrl) throws IOException {
        String text = new String(resource("data.json"), StandardCharsets.UTF_8).replace("{base}", baseUrl);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/" + name)) {
            if (in == null) throw new IOException("standin/" + name + " is not on the class path");
            return in.readAllBytes();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (PAGES.containsKey(path)) {
                send(ex, 200, "text/html; charset=utf-8", resource(PAGES.get(path)));
            } else if (path.endsWith(".png")) {
                send(ex, 200, "image/png", picture(path));
            } else {
                api(ex, path, new String(body, StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, envelope(500, null, "Server error"));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, String bodyText) throws IOException {
        JsonObject body = new JsonObject();
        String trimmed = bodyText.trim();
        if (trimmed.startsWith("{")) {
            try {
                body = JsonParser.parseString(trimmed).getAsJsonObject();
            } catch (RuntimeException e) {
                sendJson(ex, envelope(Backend.BAD_REQUEST, null, "The request body is not JSON"));
                return;
            }
        }
        Backend.Req req = new Backend.Req(path, body);
        if (Boolean.getBoolean("standin.log")) {
            // -Dstandin.log=true on the start command: each call the app makes, with its data
            System.out.println("(server) " + path + (req.data.size() > 0 ? " " + req.data : ""));
        }
        JsonObject reply;
        synchronized (this) {
            Backend.Handler handler = backend.routes.get(path);
            if (backend.sessionExpired(path)) {
                reply = envelope(Backend.LOGIN_EXPIRED, null, "Your login has expired. Please log in again.");
            } else if (handler == null) {
                // a path the stand-in does not know fails, so that a missing endpoint shows
                if (unknownLogged.add(path)) System.err.println("stand-in server: no endpoint for " + ex.getRequestMethod() + " " + path);
                if (Boolean.getBoolean("standin.log")) System.out.println("(server) " + path + ": 404, no such endpoint");
                send(ex, 404, "application/json; charset=utf-8", envelope(404, null, "No endpoint " + path).toString().getBytes(StandardCharsets.UTF_8));
                return;
            } else {
                try {
                    reply = envelope(0, handler.handle(req), "");
                } catch (Backend.Refusal r) {
                    reply = envelope(r.code, null, r.getMessage());
                }
            }
        }
        if (req.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", "token=" + req.setCookie + "; Path=/");
        sendJson(ex, reply);
    }

    private static JsonObject envelope(int code, JsonElement data, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.add("data", data == null ? com.google.gson.JsonNull.INSTANCE : data);
        o.addProperty("msg", msg);
        return o;
    }

    private static void sendJson(HttpExchange ex, JsonObject reply) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    // ------------------------------------------------------------------ placeholder pictures

    /**
     * A placeholder PNG for any picture path the data names. Puzzle pictures (/puzzle/...) are
     * 300x400 with twelve 100x100 cells (the game's 3x4 grid) in distinct colours, so a shuffled
     * board is visibly out of order; other pictures are 120x120 in one colour from the path.
     */
    private synchronized byte[] picture(String path) throws IOException {
        byte[] cached = pictures.get(path);
        if (cached != null) return cached;
        boolean puzzle = path.startsWith("/puzzle/");
        int w = puzzle ? 300 : 120;
        int h = puzzle ? 400 : 120;
        int seed = path.hashCode();
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int cell = puzzle ? (y / 100) * 3 + x / 100 : 0;
                int base = hsv((seed & 0xff) / 255f + cell / 12f);
                boolean edge = puzzle && (x % 100 < 2 || y % 100 < 2);
                img.setRGB(x, y, edge ? 0xffffff : shade(base, 0.75f + 0.25f * y / h));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        pictures.put(path, out.toByteArray());
        return out.toByteArray();
    }

    /** A soft colour of the given hue (0..1, wrapping). */
    private static int hsv(float hue) {
        float hh = (hue - (float) Math.floor(hue)) * 6f;
        int sector = (int) hh;
        float f = hh - sector;
        float v = 0.95f;
        float p = v * 0.45f;
        float q = v * (1f - 0.55f * f);
        float t = v * (1f - 0.55f * (1f - f));
        float[][] rgb = {{v, t, p}, {q, v, p}, {p, v, t}, {p, q, v}, {t, p, v}, {v, p, q}};
        float[] c = rgb[sector % 6];
        return ((int) (c[0] * 255) << 16) | ((int) (c[1] * 255) << 8) | (int) (c[2] * 255);
    }

    private static int shade(int rgb, float f) {
        int r = (int) (((rgb >> 16) & 0xff) * f);
        int g = (int) (((rgb >> 8) & 0xff) * f);
        int b = (int) ((rgb & 0xff) * f);
        return (r << 16) | (g << 8) | b;
    }
}
