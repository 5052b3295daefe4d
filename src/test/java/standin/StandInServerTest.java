package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/** The server stand-in's rules that the app's jobs rest on: paging, tokens, writes seen by reads. */
public class StandInServerTest {
    private static int port;
    private static StandInServer server;

    @BeforeClass
    public static void start() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        server = StandInServer.start(port);
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    private static JsonObject call(String method, String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", "tk=" + token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "text/plain");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Logs in over TLS, trusting only the certificate that the app trusts (res/raw/fcprod_certificate). */
    private static String login(String user, String password) throws Exception {
        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        trust.load(null, null);
        try (InputStream in = new FileInputStream("src/main/res/raw/fcprod_certificate")) {
            trust.setCertificateEntry("trust", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://127.0.0.1:" + (port + 1)
                + "/passport/v1/user/login?appplt=aph&appver=1.0").openConnection();
        c.setSSLSocketFactory(ctx.getSocketFactory());
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream os = c.getOutputStream()) {
            os.write(("{\"username\":\"" + user + "\",\"password\":\"" + password + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JsonObject r = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return r.get("err").getAsInt() == 0 ? r.getAsJsonObject("data").get("token").getAsString() : null;
        }
    }

    @Test
    public void pagesFollowTheCursorAndCountTheWholeList() throws Exception {
        String list = "/circle/v1/rank/fans_by_pop/list?with_info=1&tk=&appplt=aph&action=0&appver=1.0&ps=2&nt=";
        Set<String> seen = new HashSet<>();
        String nt = "";
        int pages = 0;
        while (true) {
            JsonObject data = call("GET", list + nt, null, null).getAsJsonObject("data");
            JsonArray items = data.getAsJsonArray("list");
            assertEquals(3, data.get("count").getAsInt());
            assertEquals(3, data.get("total").getAsInt());
            if (items.size() == 0) {
                break;
            }
            items.forEach(i -> seen.add(i.getAsJsonObject().get("circle_id").getAsString()));
            nt = data.get("nt").getAsString();
            pages++;
        }
        assertEquals(2, pages);
        assertEquals(3, seen.size());
        // a missing cursor arrives as "null" and means the first page
        assertEquals(2, call("GET", list + "null", null, null).getAsJsonObject("data").getAsJsonArray("list").size());
    }

    @Test
    public void tokensAreCheckedAndRefreshed() throws Exception {
        String profile = "/aggre/v1/fans/user/1002/profile/com?tk=%s&appplt=aph&appver=1.0";
        assertEquals(null, login("13800000001", "wrong"));
        String token = login("13800000001", "123456");
        assertEquals(0, call("GET", String.format(profile, token), null, null).get("err").getAsInt());
        assertEquals(401003, call("GET", String.format(profile, "stale"), null, null).get("err").getAsInt());
        assertEquals(401003, call("POST", "/circle/v1/user/1002/follow?appplt=aph", null, "{\"add\":[\"11\"]}")
                .get("err").getAsInt());

        String refresh = "/passport/v1/user/%s/tk?tk=%s&appplt=aph";
        assertEquals(401003, call("GET", String.format(refresh, "1003", token), null, null).get("err").getAsInt());
        JsonObject fresh = call("GET", String.format(refresh, "1002", token), null, null);
        String next = fresh.getAsJsonObject("data").get("token").getAsString();
        assertEquals(0, call("GET", String.format(profile, next), null, null).get("err").getAsInt());
    }

    @Test
    public void registrationNeedsTheSmsCodeAndAFreeName() throws Exception {
        String body = "{\"username\":\"13900000001\",\"password\":\"abcdef\",\"registerType\":\"1\",\"checkcode\":\"%s\"}";
        call("POST", "/passport/v1/sms/2?appplt=aph", null, "{\"mobile\":\"13900000001\"}");
        assertEquals(1123, call("POST", "/passport/v1/user", null, String.format(body, "x")).get("err").getAsInt());
        String code = server.store().get("sms", "mobile", "13900000001", "type", "2").get("code").getAsString();
        assertEquals(0, call("POST", "/passport/v1/user", null, String.format(body, code)).get("err").getAsInt());
        assertEquals(1170, call("POST", "/passport/v1/user", null, String.format(body, code)).get("err").getAsInt());
        assertEquals(1170, call("GET", "/passport/v1/username/13900000001?appplt=aph", null, null).get("err").getAsInt());
        assertTrue(login("13900000001", "abcdef") != null);
    }

    @Test
    public void writesAreSeenByTheNextRead() throws Exception {
        String token = login("13800000002", "123456");
        String comments = "/comment/v1/ref/post_22/comment/list?asc=1&owner_only=0&tk=&appplt=aph&action=0&appver=1.0&ps=20&nt=";
        int before = call("GET", comments, null, null).getAsJsonObject("data").get("count").getAsInt();
        JsonObject added = call("POST", "/comment/v1/comment/info?appplt=aph", token,
                "{\"ref_id\":\"post_22\",\"user_id\":\"1003\",\"content\":\"see you there\"}");
        String id = added.get("data").getAsString();
        JsonObject data = call("GET", comments, null, null).getAsJsonObject("data");
        assertEquals(before + 1, data.get("count").getAsInt());
        JsonObject last = data.getAsJsonArray("list").get(before).getAsJsonObject();
        assertEquals(id, last.get("id").getAsString());
        assertEquals("see you there", last.get("content").getAsString());
        assertEquals(before + 1, last.get("floor_no").getAsInt());

        // an up counts once however often it is sent, and tells the post's owner
        String post = "/post/v1/fans/post/info/22?tk=" + token + "&appplt=aph";
        int ups = call("GET", post, null, null).getAsJsonObject("data").get("up_ct").getAsInt();
        call("POST", "/up/v1/fans/ref/post_22/info?appplt=aph", token, "{}");
        call("POST", "/up/v1/fans/ref/post_22/info?appplt=aph", token, "{}");
        JsonObject p = call("GET", post, null, null).getAsJsonObject("data");
        assertEquals(ups + 1, p.get("up_ct").getAsInt());
        assertEquals(1, p.get("up_flag").getAsInt());
        String owner = login("13800000001", "123456");
        assertTrue(call("GET", "/aggre/v1/fans/user/1002/msg/up/newcount?appplt=aph", owner, null).get("data").getAsInt() > 0);
    }
}
