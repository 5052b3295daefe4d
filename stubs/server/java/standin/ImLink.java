// Stand-in for the app's IM long-connection server: text frames over TCP ("$<n>\r\n<json>\r\n" login,
// "+h\r\n" heartbeat); chat messages stored by the HTTP side are pushed to the recipient's connections, and
// a new login of a user sends that user's earlier connections offline.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class ImLink {
    private final StandInServer srv;
    private final ServerSocket server = new ServerSocket();
    private final Map<String, List<Socket>> byUser = new ConcurrentHashMap<>();

    ImLink(StandInServer srv, InetSocketAddress at) throws IOException {
        this.srv = srv;
        server.bind(at);
        Thread t = new Thread(this::accept, "standin-im");
        t.setDaemon(true);
        t.start();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                s.setSoTimeout(80_000); // about 2.5 heartbeat periods of silence
                Thread t = new Thread(() -> read(s), "standin-im-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void read(Socket s) {
        String uid = null;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                if (line.equals("+h")) {
                    write(s, "+h\r\n".getBytes(StandardCharsets.UTF_8));
                } else if (line.startsWith("$")) {
                    // the announced length counts chars, so the JSON is read up to its line end
                    JsonObject login = JsonParser.parseString(in.readLine()).getAsJsonObject();
                    String id = Store.s(login, "userid");
                    boolean ok;
                    synchronized (srv.store) {
                        ok = srv.store.count("tokens", "tk", Store.s(login, "user_token"), "uid", id) > 0;
                    }
                    if (!ok) {
                        write(s, "-invalid token\r\n".getBytes(StandardCharsets.UTF_8));
                        break;
                    }
                    uid = id;
                    List<Socket> mine = byUser.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
                    // a login elsewhere sends the earlier connections offline
                    JsonObject kick = new JsonObject();
                    kick.addProperty("notify_type", 100);
                    kick.addProperty("show", "你的账号已在其他设备登录，如非本人操作，请尽快修改密码");
                    for (Socket old : mine) {
                        write(old, frame(kick));
                        mine.remove(old);
                        old.close();
                    }
                    mine.add(s);
                }
            }
        } catch (Exception e) {
            // a dropped or silent connection ends here
        } finally {
            if (uid != null) {
                byUser.get(uid).remove(s);
            }
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Sends a notify frame to every live connection of the user, one write each. */
    void send(String uid, JsonObject notify) {
        byte[] frame = frame(notify);
        for (Socket s : byUser.getOrDefault(uid, List.of())) {
            write(s, frame);
        }
    }

    private static byte[] frame(JsonObject notify) {
        String json = notify.toString();
        return ("$" + json.getBytes(StandardCharsets.UTF_8).length + "\r\n" + json + "\r\n").getBytes(StandardCharsets.UTF_8);
    }

    private static void write(Socket s, byte[] bytes) {
        try {
            synchronized (s) {
                s.getOutputStream().write(bytes);
                s.getOutputStream().flush();
            }
        } catch (IOException e) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
