// Stand-in for the app's servers (passport, sns/circle/comment, payment, push, image, media, H5
// pages and the IM long connection), which can't be had here. It serves the API that the app's
// code uses (see README) on loopback, from in-memory state seeded by stubs/server/seed.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTP on {@code port}, HTTPS (the login call) on {@code port + 1}, the IM long connection on
 * {@code port + 2}, all on 127.0.0.1. Every JSON answer is HTTP 200 with {err, msg, data}.
 */
public class StandInServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final String DIR = System.getProperty("standin.dir", "stubs/server");

    private static StandInServer running;

    final Store store;
    final String base;
    final ImLink im;
    private final HttpServer http;
    private final HttpsServer https;
    private final List<Object[]> routes = new ArrayList<>();

    private StandInServer(int port) throws Exception {
        InetAddress lo = InetAddress.getLoopbackAddress();
        base = "http://" + lo.getHostAddress() + ":" + port;
        store = new Store(DIR + "/seed.json", base + "/image/f");
        Routes.install(this);
        http = HttpServer.create(new InetSocketAddress(lo, port), 0);
        http.createContext("/", this::serve);
        https = HttpsServer.create(new InetSocketAddress(lo, port + 1), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", this::serve);
        im = new ImLink(this, new InetSocketAddress(lo, port + 2));
        http.start();
        https.start();
    }

    /** Starts the stand-in in this process (once); answers the running one on later calls. */
    public static synchronized StandInServer start(int port) throws Exception {
        if (running == null) {
            running = new StandInServer(port);
        }
        return running;
    }

    public Store store() {
        return store;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        start(port);
        System.out.println("[stand-in] http " + port + ", https " + (port + 1) + ", im " + (port + 2)
                + "; start the app with -Dcyvalia.server=127.0.0.1:" + port);
    }

    private static SSLContext tls() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        char[] pw = "standin".toCharArray();
        try (InputStream in = new FileInputStream(DIR + "/standin.p12")) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---- routing ----

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A handler's answer that is sent as it is instead of in the JSON envelope. */
    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** An error answer: {err, msg}. */
    static final class Fail extends RuntimeException {
        final int err;

        Fail(int err, String msg) {
            super(msg);
            this.err = err;
        }
    }

    /** Registers a handler; "{}" in the path is one segment, handed on as r.p(i). First match wins. */
    void on(String method, String path, Handler h) {
        routes.add(new Object[]{method, Pattern.compile(path.replace("{}", "([^/]+)")), h});
    }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        String path = ex.getRequestURI().getRawPath();
        try {
            Req r = null;
            Handler h = null;
            for (Object[] route : routes) {
                Matcher m = ((Pattern) route[1]).matcher(path);
                if (route[0].equals(ex.getRequestMethod()) && m.matches()) {
                    List<String> p = new ArrayList<>();
                    for (int i = 1; i <= m.groupCount(); i++) {
                        p.add(decode(m.group(i)));
                    }
                    r = new Req(this, ex, p);
                    h = (Handler) route[2];
                    break;
                }
            }
            if (h == null) {
                throw new Fail(404, "no such api: " + ex.getRequestMethod() + " " + path);
            }
            synchronized (store) {
                checkSign(ex, r);
                out = h.handle(r);
            }
            if (!(out instanceof Raw)) {
                JsonObject env = new JsonObject();
                env.addProperty("err", 0);
                env.addProperty("msg", "ok");
                if (out != null) {
                    env.add("data", out instanceof JsonElement ? (JsonElement) out : GSON.toJsonTree(out));
                }
                out = env;
            }
        } catch (Fail f) {
            JsonObject env = new JsonObject();
            env.addProperty("err", f.err);
            env.addProperty("msg", f.getMessage());
            out = env;
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject env = new JsonObject();
            env.addProperty("err", 500);
            env.addProperty("msg", String.valueOf(e));
            out = env;
        }
        Raw raw = out instanceof Raw ? (Raw) out
                : new Raw("application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.bytes == null ? 404 : 200, raw.bytes == null ? -1 : raw.bytes.length);
        if (raw.bytes != null) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(raw.bytes);
            }
        }
        ex.close();
    }

    private static final String[] CLIENT_KEYS = {"CLIENT_KEY_ONLINE_PLACEHOLDER", "CLIENT_KEY_TEST_PLACEHOLDER"};

    /**
     * A signed call (sign after the signed params) must carry the app's sign: the MD5 of the method,
     * the base URL, the signed params (key and value, sorted, no separators), the body ("{}" when
     * none was signed), the token, the client key and the api key of the token's session. The
     * query before the sign is base-URL params followed by the signed ones: every split is tried.
     */
    private void checkSign(HttpExchange ex, Req r) throws Exception {
        String query = ex.getRequestURI().getRawQuery();
        int at = query == null ? -1 : query.lastIndexOf("sign=");
        if (at < 0 || (at > 0 && query.charAt(at - 1) != '&')) {
            return;
        }
        JsonObject me = r.viewer();
        String tk = r.token == null ? "" : r.token;
        String apiKey = me == null ? "" : "key" + Store.s(me, "uid");
        int end = query.indexOf('&', at);
        String sign = decode(query.substring(at + 5, end < 0 ? query.length() : end));
        String[] items = at == 0 ? new String[0] : query.substring(0, at - 1).split("&");
        String url = "http://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().getRawPath() + "?";
        MessageDigest md = MessageDigest.getInstance("MD5");
        for (int split = 0; split <= items.length; split++) {
            StringBuilder base = new StringBuilder(url);
            StringBuilder params = new StringBuilder();
            for (int i = 0; i < items.length; i++) {
                if (i < split) {
                    base.append(decode(items[i])).append('&');
                } else {
                    params.append(decode(items[i]).replaceFirst("=", ""));
                }
            }
            for (String body : new String[]{r.body, "{}"}) {
                for (String clientKey : CLIENT_KEYS) {
                    byte[] d = md.digest((r.method + base + params + body + tk + clientKey + apiKey)
                            .getBytes(StandardCharsets.UTF_8));
                    if (String.format("%032x", new BigInteger(1, d)).equals(sign)) {
                        return;
                    }
                }
            }
        }
        throw new Fail(401004, "sign invalid");
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** One request: path segments, a lenient query (first value of a key wins), body, caller. */
    static final class Req {
        final String method;
        final List<String> p;
        final Map<String, String> q = new HashMap<>();
        final byte[] raw;
        final String body;
        final String contentType;
        final String token;
        private final Store store;

        Req(StandInServer s, HttpExchange ex, List<String> p) throws IOException {
            this.store = s.store;
            this.method = ex.getRequestMethod();
            this.p = p;
            String query = ex.getRequestURI().getRawQuery();
            for (String part : query == null ? new String[0] : query.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    q.putIfAbsent(part.substring(0, eq), decode(part.substring(eq + 1)));
                }
            }
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(bo);
            raw = bo.toByteArray();
            body = new String(raw, StandardCharsets.UTF_8);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            contentType = ct == null ? "" : ct;
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String tk = auth != null && auth.startsWith("tk=") ? auth.substring(3) : q.get("tk");
            token = tk == null || tk.isEmpty() || tk.equals("null") ? null : tk;
        }

        String p(int i) {
            return p.get(i);
        }

        String q(String k) {
            String v = q.get(k);
            return v == null ? "" : v;
        }

        int qi(String k, int dflt) {
            try {
                return Integer.parseInt(q(k).trim());
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        /** The body as JSON (sent as application/json or as text/plain); {} when there is none. */
        JsonElement json() {
            try {
                JsonElement e = JsonParser.parseString(body);
                return e.isJsonNull() ? new JsonObject() : e;
            } catch (Exception e) {
                return new JsonObject();
            }
        }

        JsonObject obj() {
            JsonElement e = json();
            if (e.isJsonArray()) {
                return e.getAsJsonArray().size() > 0 ? e.getAsJsonArray().get(0).getAsJsonObject() : new JsonObject();
            }
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        String b(String k) {
            return Store.s(obj(), k);
        }

        /** The caller, or null when anonymous or the token is unknown. */
        JsonObject viewer() {
            JsonObject t = token == null ? null : store.get("tokens", "tk", token);
            return t == null ? null : store.get("users", "uid", Store.s(t, "uid"));
        }

        /** The caller, who must be logged in: a missing or unknown token fails with 401003. */
        JsonObject me() {
            JsonObject u = viewer();
            if (u == null) {
                throw new Fail(401003, "token invalid or expired");
            }
            return u;
        }
    }
}
